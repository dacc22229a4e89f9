/*
 * Checks EDROnPremAddonImpl through the factory interface: enabling then disabling a customer,
 * refusal on another product code, and how a locally stored status is weighed against the agent
 * table. All tests share one static temporary server home set up once, so any test that changes
 * product.conf writes the sample settings back before it returns.
 */
package com.me.edr.onprem.addon;

import static org.junit.jupiter.api.Assertions.*;

import com.me.devicemanagement.framework.addons.AddOnHandler;
import com.me.devicemanagement.framework.server.util.SyMUtil;
import com.me.edr.api.util.EDRAPIException;
import com.me.edr.core.addon.handler.EDRAddonInterface;
import com.me.edr.core.addon.handler.EDRCoreAddonHandler;
import com.me.edr.core.util.EDRParamHandler;
import com.me.edr.framework.factory.EDRApiFactoryProvider;
import com.me.edr.onprem.TestServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EDROnPremAddonImplTest {

	@TempDir
	static Path home;
	static EDRAddonInterface addon;

	@BeforeAll
	static void setUp() throws Exception {
		TestServer.start(home);
		// The object returned is the EDROnPremAddonImpl that TestServer.start registered.
		addon = EDRApiFactoryProvider.getEDRAddonAPI();
	}

	@Test
	void enableThenDisable() throws Exception {
		addon.enableAddon(1L, 1);
		assertTrue(addon.getEDRAddonStatus(1L));
		assertEquals("enabled", addon.getAddonStatus(1L).get("result"));
		// Besides the status itself, enabling is expected to set these two EDR params and the
		// promo add-on SyM parameter.
		assertEquals("Enabled", EDRParamHandler.getInstance().getEDRParam("Antiransomware_Promo_License"));
		assertEquals("1", EDRParamHandler.getInstance().getEDRParam("PROMO_LICENSE_STATE"));
		assertEquals("3", SyMUtil.getSyMParameter("EDR_PROMO_ADDON_STATUS"));
		// Enabling is also expected to write the checksum meta JSON. Each value is compared with
		// the SHA-256 hex digest of the archive that TestServer.start wrote.
		JSONObject meta = new JSONObject(Files.readString(home.resolve("EDR/edr-checksum-meta.json")));
		assertEquals(TestServer.sha256("webapps/agent/edrComponent.zip"), meta.getString("checksum_value"));
		assertEquals(TestServer.sha256("webapps/agent/Standalone32.zip"), meta.getString("checksum_standalone32_value"));
		assertEquals(TestServer.sha256("webapps/agent/Standalone64.zip"), meta.getString("checksum_standalone64_value"));

		addon.disableAddon(1L, 0);
		assertFalse(addon.getEDRAddonStatus(1L));
		assertEquals("disabled", addon.getAddonStatus(1L).get("result"));
	}

	@Test
	void enableRefusedOnAnotherProduct() throws Exception {
		// Only the product code changes, from DCEE to DCMSP, while the other sample settings stay
		// in place.
		TestServer.conf("activeproductcodes=DCMSP\n");
		// The status is read before the attempt, so the test checks that it did not change rather
		// than assuming a fixed value.
		Object before = addon.getAddonStatus(2L).get("result");
		EDRAPIException refused = assertThrows(EDRAPIException.class, () -> addon.enableAddon(2L, 1));
		assertEquals("EDRADDON003", refused.getErrorCode());
		assertEquals(before, addon.getAddonStatus(2L).get("result"));
		// A refused enable is expected to leave the stored status value at 0.
		assertEquals(0, addon.getEDRAddonStatusValue(2L));
		TestServer.conf("");
	}

	@Test
	void localStatusWinsOverAgentTable() throws Exception {
		// Customer 3 is added because MEAgentHandler.getMeApplicationAgents returns rows only for
		// customers listed in product.conf.
		TestServer.conf("customers=1,2,3\n");
		// The agent table says enabled, and no local status is stored yet.
		AddOnHandler.getInstance().updateAddOnStatusForCustomers(new JSONObject().put("add_on_name", "EDR").put("status", 1).put("customer_id", 3L));
		assertTrue(addon.getEDRAddonStatus(3L));
		// Storing a local status of 0 is expected to turn getEDRAddonStatus to false even though
		// the agent row still says 1, while getEDRAddonStatusValue is expected to give 1.
		EDRCoreAddonHandler.getInstance().addOrUpdateEDRAddonStatus(3L, 0);
		assertFalse(addon.getEDRAddonStatus(3L));
		assertEquals(1, addon.getEDRAddonStatusValue(3L));
		// With the sample conf back, the customers are only 1 and 2, so customer 4 gets an empty
		// agent array.
		TestServer.conf("");
		// No local status and no agent record: disabled.
		assertFalse(addon.getEDRAddonStatus(4L));
	}
}
