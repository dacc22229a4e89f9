// Stand-in for the EDR core's EDRARWLicenseUtil: the grace period is kept in memory; no customer holds an ARW licence here.
package com.me.edr.core.license.arw;

import java.util.logging.Level;
import java.util.logging.Logger;

public class EDRARWLicenseUtil {

	private static Logger logger = Logger.getLogger("EDRCommonLogger");
	private static EDRARWLicenseUtil instance = null;
	private Long graceExpiry = null;

	public static EDRARWLicenseUtil getInstance() {
		if (instance == null) {
			instance = new EDRARWLicenseUtil();
		}
		return instance;
	}

	public synchronized void enableARWGracePeriod(int days, boolean isPromo) {
		graceExpiry = System.currentTimeMillis() + days * 24L * 60 * 60 * 1000;
		logger.log(Level.INFO, "ARW grace period enabled for {0} days", days);
	}

	public synchronized boolean isArwGraceEligible() {
		return graceExpiry != null && graceExpiry > System.currentTimeMillis();
	}

	public synchronized void disableARWGracePeriod() {
		graceExpiry = null;
	}

	public boolean isArwLicensedCustomer() {
		return false;
	}
}
