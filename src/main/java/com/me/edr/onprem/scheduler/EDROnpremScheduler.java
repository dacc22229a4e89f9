/*
 * Runs the periodic on-premises EDR jobs in a fixed order: refresh the installation-details file,
 * then the promo expiration and license expiry checks, then malware tracking.
 */
package com.me.edr.onprem.scheduler;

import com.me.edr.core.download.EDRDownloadUtil;
import com.me.edr.core.scheduler.EDRSchedulerInterface;
import com.me.edr.framework.factory.EDRApiFactoryProvider;
import com.me.edr.onprem.license.EDROnPremPromoHandler;

import java.util.logging.Level;
import java.util.logging.Logger;

public class EDROnpremScheduler implements EDRSchedulerInterface {

	private static Logger logger = Logger.getLogger("EDRCommonLogger");

	@Override
	public void invokeSchedulerTasks(Object[] schedulerArgs) throws Exception {
		logger.log(Level.INFO, "EDROnpremScheduler Starts");
		// This method catches nothing, so an exception thrown by any step propagates to the caller
		// and skips the steps after it.
		EDRDownloadUtil.getInstance().downloadEDROpInstallDetailsFile();
		EDROnPremPromoHandler.getInstance().checkAndStartPromoExpirationProcess();
		EDROnPremPromoHandler.getInstance().updateLicenseExpiryStatus();
		EDRApiFactoryProvider.getEDRMalwareTrackerAPI().startTracking();
		logger.log(Level.INFO, "EDROnpremScheduler Ends");
	}

}
