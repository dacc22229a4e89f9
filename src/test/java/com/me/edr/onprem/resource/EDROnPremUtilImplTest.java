/*
 * Checks EDROnPremUtilImpl as registered by TestServer: whether EDR tasks may run under plugin and
 * license settings, and values read from the install details JSON and product.conf.
 */
package com.me.edr.onprem.resource;

import static org.junit.jupiter.api.Assertions.*;

import com.me.devicemanagement.framework.server.license.LicenseProvider;
import com.me.edr.framework.EDRUtilInterface;
import com.me.edr.framework.factory.EDRApiFactoryProvider;
import com.me.edr.onprem.TestServer;

import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EDROnPremUtilImplTest {

	@TempDir
	static Path home;
	static EDRUtilInterface util;

	@BeforeAll
	static void setUp() throws Exception {
		TestServer.start(home);
		util = EDRApiFactoryProvider.getEDRUtilAPI();
	}

	@Test
	void pluginOnTrialLicenceRunsNoTasks() throws Exception {
		// With the sample files alone, tasks are allowed.
		assertTrue(util.isEDRTasksAllowed());
		// A plugin_properties.conf containing isPlugin=true is expected to block tasks until the
		// license is set to R with 100, after which they are allowed again.
		TestServer.write("conf/plugin_properties.conf", "isPlugin=true\n");
		assertFalse(util.isEDRTasksAllowed());
		// This license setting is never reset, so it stays in force for the other test in this
		// class.
		LicenseProvider.getInstance().setLicense("R", "100");
		assertTrue(util.isEDRTasksAllowed());
	}

	@Test
	void graceExpiryAndAgentVersionFromConf() throws Exception {
		TestServer.details("{\"arwGraceExpiryDate\": \"05-Mar-2025\"}");
		// "05-Mar-2025" is expected back as epoch milliseconds at the start of that day in the
		// system default zone.
		assertEquals(LocalDate.of(2025, 3, 5).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), util.getARWGraceExpiry());
		TestServer.details("{}");
		// A details JSON without arwGraceExpiryDate gives null, not zero.
		assertNull(util.getARWGraceExpiry());
		assertEquals("1.2.3", util.getEDRAgentVersionFromConf());
		TestServer.conf("componentVersion=\n");
		// An empty componentVersion value comes back as an empty string, not null.
		assertEquals("", util.getEDRAgentVersionFromConf());
		TestServer.conf("");
	}
}
