/*
 * Runs EDROnPremService.start twice against a build history row for build 110000: once with
 * isProbeServer=true, then with the sample conf. Nothing is expected to happen on the probe
 * server; on the second run the first customer is expected to be enabled and the fresh install
 * marked done.
 */
package com.me.edr.onprem.service;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.devicemanagement.framework.server.util.SyMUtil;
import com.me.edr.core.util.EDRParamHandler;
import com.me.edr.framework.factory.EDRApiFactoryProvider;
import com.me.edr.onprem.TestServer;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EDROnPremServiceFreshInstallTest {

	@TempDir
	static Path home;

	@Test
	void freshInstallEnablesFirstCustomerButNotOnProbe() throws Exception {
		TestServer.start(home);
		// The row's BUILD_NUMBER matches buildnumber in the sample product.conf, and BUILD_TYPE is
		// set to 1.
		Row build = new Row("DCServerBuildHistory");
		build.set("BUILD_NUMBER", "110000");
		build.set("BUILD_TYPE", 1);
		DataObject buildHistory = SyMUtil.getPersistence().constructDataObject();
		buildHistory.addRow(build);
		SyMUtil.getPersistence().add(buildHistory);

		TestServer.conf("isProbeServer=true\n");
		new EDROnPremService().start();
		// On a probe server, start is expected to leave FRESH_SERVER_INSTALL_STATUS unset and
		// customer 1 disabled.
		assertNull(EDRParamHandler.getInstance().getEDRParam("FRESH_SERVER_INSTALL_STATUS"));
		assertFalse(EDRApiFactoryProvider.getEDRAddonAPI().getEDRAddonStatus(1L));

		TestServer.conf("");
		new EDROnPremService().start();
		// Customers are 1,2 in the sample conf; only the first, 1, is expected to be enabled.
		assertTrue(EDRApiFactoryProvider.getEDRAddonAPI().getEDRAddonStatus(1L));
		assertFalse(EDRApiFactoryProvider.getEDRAddonAPI().getEDRAddonStatus(2L));
		assertEquals("Completed", EDRParamHandler.getInstance().getEDRParam("FRESH_SERVER_INSTALL_STATUS"));
	}
}
