/*
 * Runs the scheduler twice with an early-access stop in the install details. With a future expiry
 * it only marks early access as ended; with a past expiry it is expected to store the expiry and
 * disable both enabled customers.
 */
package com.me.edr.onprem.scheduler;

import static org.junit.jupiter.api.Assertions.*;

import com.me.edr.core.addon.handler.EDRAddonInterface;
import com.me.edr.core.util.EDRParamHandler;
import com.me.edr.framework.factory.EDRApiFactoryProvider;
import com.me.edr.onprem.TestServer;

import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EDROnpremSchedulerTest {

	@TempDir
	static Path home;

	@Test
	void endedEarlyAccessDisablesOnlyOnceExpired() throws Exception {
		TestServer.start(home);
		EDRAddonInterface addon = EDRApiFactoryProvider.getEDRAddonAPI();
		addon.enableAddon(1L, 1);
		addon.enableAddon(2L, 1);

		// Ten days ahead, in the same dd-MMM-yyyy pattern the details file uses.
		String inTenDays = new SimpleDateFormat("dd-MMM-yyyy").format(System.currentTimeMillis() + 10L * 24 * 60 * 60 * 1000);
		TestServer.details("{\"stopEarlyAccess\": true, \"earlyAccessExpiryDate\": \"" + inTenDays + "\"}");
		new EDROnpremScheduler().invokeSchedulerTasks(new Object[0]);
		// The first run is expected to record EARLY_ACCESS_ENDED as "True" while leaving both
		// customers enabled, because the expiry has not yet passed.
		assertEquals("True", EDRParamHandler.getInstance().getEDRParam("EARLY_ACCESS_ENDED"));
		assertTrue(addon.getEDRAddonStatus(1L));
		assertTrue(addon.getEDRAddonStatus(2L));

		// The server clears the finished handling, so the next run takes the new expiry date.
		EDRParamHandler.getInstance().addOrUpdateEDRParams("Promo_Expiry_Handling", "");
		// This date is already past, so this run is expected to act on the expiry.
		TestServer.details("{\"stopEarlyAccess\": true, \"earlyAccessExpiryDate\": \"05-Mar-2025\"}");
		new EDROnpremScheduler().invokeSchedulerTasks(new Object[0]);
		// The stored PROMO_EXPIRY_DATE is expected as epoch milliseconds for the start of that day
		// in the system default zone, written as a decimal string.
		long expiry = LocalDate.of(2025, 3, 5).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		assertEquals(String.valueOf(expiry), EDRParamHandler.getInstance().getEDRParam("PROMO_EXPIRY_DATE"));
		// After the expiry, the promo license state is expected to be "2", where enabling alone
		// gives "1".
		assertEquals("2", EDRParamHandler.getInstance().getEDRParam("PROMO_LICENSE_STATE"));
		assertFalse(addon.getEDRAddonStatus(1L));
		assertFalse(addon.getEDRAddonStatus(2L));
	}
}
