/*
 * Checks that EDROnPremPromoHandler returns empty license details until customer 1 is enabled, and
 * then the expected fields for an expiry date set 40 days ahead.
 */
package com.me.edr.onprem.license;

import static org.junit.jupiter.api.Assertions.*;

import com.me.edr.core.util.EDRParamHandler;
import com.me.edr.framework.factory.EDRApiFactoryProvider;
import com.me.edr.onprem.TestServer;

import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EDROnPremPromoHandlerTest {

	@TempDir
	static Path home;

	@Test
	void licenseDetailsShowOnceEnabled() throws Exception {
		// The server is started inside the test, so the empty-details check sees a fresh home with
		// nothing enabled yet.
		TestServer.start(home);
		assertTrue(EDROnPremPromoHandler.getInstance().getEDRLicenseDetails().isEmpty());

		EDRApiFactoryProvider.getEDRAddonAPI().enableAddon(1L, 1);
		// The expiry is 40 days plus one minute ahead, which is 3,456,060,000 ms. The extra minute
		// keeps the remaining time above 40 whole days even after the small delay before the
		// details are computed, so rounding down still gives 40.
		long expiry = System.currentTimeMillis() + 40L * 24 * 60 * 60 * 1000 + 60000;
		EDRParamHandler.getInstance().addOrUpdateEDRParams("PROMO_EXPIRY_DATE", String.valueOf(expiry));
		Map<String, Object> details = EDROnPremPromoHandler.getInstance().getEDRLicenseDetails();
		assertEquals(1, details.get("isEnabled"));
		assertEquals(true, details.get("showPromoMsg"));
		// The expected date uses the pattern dd-MMM-yyyy in the JVM's default locale and time
		// zone.
		assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(expiry), details.get("licenseExpiryDate"));
		assertEquals(40, details.get("promoLicenseRemainingDays"));
		assertNotNull(details.get("edrLicenseEdition"));
		// The expected edrDetails are purchased "unlimited" and managed 0.
		assertEquals(Map.of("purchased", "unlimited", "managed", 0), details.get("edrDetails"));
	}
}
