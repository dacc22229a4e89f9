/*
 * Runs EDROnPremService.start repeatedly with different install details and checks when the promo
 * add-on status moves from "1" to "3". It also checks that a default policy for customer 1 appears
 * only once that customer is enabled. Each run uses a new service object, so all carried state
 * lives in the params and persistence written between runs.
 */
package com.me.edr.onprem.service;

import static org.junit.jupiter.api.Assertions.*;

import com.me.devicemanagement.framework.server.license.LicenseProvider;
import com.me.devicemanagement.framework.server.util.SyMUtil;
import com.me.edr.core.preferences.EDRPreferenceHandler;
import com.me.edr.core.util.EDRParamHandler;
import com.me.edr.framework.factory.EDRApiFactoryProvider;
import com.me.edr.onprem.TestServer;

import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EDROnPremServiceUpgradeTest {

	@TempDir
	static Path home;

	@Test
	void promoActivatesOnlyForAnEligibleBuild() throws Exception {
		TestServer.start(home);
		// The promo add-on status is set to "1" and the license to R with 200 before any run.
		SyMUtil.updateSyMParameter("EDR_PROMO_ADDON_STATUS", "1");
		LicenseProvider.getInstance().setLicense("R", "200");

		TestServer.details("{\"details\": [{\"buildNumber\": \"110000\", \"devicesCount\": 100, \"activationType\": \"enablePromo\"}]}");
		new EDROnPremService().start();
		// An entry for the current build 110000 with devicesCount 100 is expected to leave the
		// status at "1".
		assertEquals("1", SyMUtil.getSyMParameter("EDR_PROMO_ADDON_STATUS"));

		TestServer.details("{\"details\": [{\"buildNumber\": \"109000\", \"devicesCount\": 500, \"activationType\": \"enablePromo\", \"stopPromo\": true}]}");
		new EDROnPremService().start();
		// An entry for build 109000 that has stopPromo true is also expected to leave it at "1".
		assertEquals("1", SyMUtil.getSyMParameter("EDR_PROMO_ADDON_STATUS"));

		// Here the first entry, for 120000, has no other fields, and the second is for 109000
		// without stopPromo. This run is expected to set the status to "3" and PROMO_LICENSE_STATE
		// to "1".
		TestServer.details("{\"details\": [{\"buildNumber\": \"120000\"}, {\"buildNumber\": \"109000\", \"devicesCount\": 500, \"activationType\": \"enablePromo\"}]}");
		new EDROnPremService().start();
		assertEquals("3", SyMUtil.getSyMParameter("EDR_PROMO_ADDON_STATUS"));
		assertEquals("1", EDRParamHandler.getInstance().getEDRParam("PROMO_LICENSE_STATE"));
		// Activating the promo alone is expected not to create a default policy for customer 1.
		assertNull(EDRPreferenceHandler.getInstance().getDefaultPolicy(1L));

		EDRApiFactoryProvider.getEDRAddonAPI().enableAddon(1L, 1);
		new EDROnPremService().start();
		// After customer 1 is enabled, a further start is expected to create a default policy with
		// only ARW on.
		assertEquals(Map.of("ARW", true, "ML", false, "BEHAVIOUR", false), EDRPreferenceHandler.getInstance().getDefaultPolicy(1L));
	}
}
