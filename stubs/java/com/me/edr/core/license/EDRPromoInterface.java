// Stand-in for the EDR core's EDRPromoInterface.
package com.me.edr.core.license;

public interface EDRPromoInterface {

	String getPromoExpiryDate();

	int getLicensePendingDays();

	int getPromoState();

	void updateLicenseExpiryStatus();

	void checkAndStartPromoExpirationProcess();

	boolean isAddonEnabledAtleastOnce();

	String getEarlyAccessExpDocLink() throws Exception;

	boolean isPermanentDisable();

	void initiateInstallationProcess();
}
