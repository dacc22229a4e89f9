/*
 * Registers this module's util, promo and add-on implementations with EDRApiFactoryProvider, then
 * treats each command-line token as one action run against those registered objects. The enable,
 * disable and status actions read the token after them as a customer ID, so the loop index moves
 * two places for them and one place otherwise. Each action has its own try block, so a failing
 * action prints its message and the loop goes on with the next token. The registration calls must
 * come first, because the lookups that follow read back what they set.
 */
package com.me.edr.onprem;

import com.me.edr.core.addon.handler.EDRAddonInterface;
import com.me.edr.framework.EDRUtilInterface;
import com.me.edr.framework.factory.EDRApiFactoryProvider;
import com.me.edr.onprem.addon.EDROnPremAddonImpl;
import com.me.edr.onprem.license.EDROnPremPromoHandler;
import com.me.edr.onprem.resource.EDROnPremUtilImpl;
import com.me.edr.onprem.scheduler.EDROnpremScheduler;
import com.me.edr.onprem.service.EDROnPremService;

/**
 * Plays the server's part: registers this module's implementations, then runs the actions of its
 * command line in order, for example "info start enable 1 status 1 schedule license disable 1 status 1".
 */
public class EDROnPremExample {

	public static void main(String[] args) {
		// The three setters must run before registerEnvSpecificListeners and before the getters
		// below, which return whatever was registered here.
		EDRApiFactoryProvider.setEDRUtilAPI(new EDROnPremUtilImpl());
		EDRApiFactoryProvider.setEDRPromoAPI(EDROnPremPromoHandler.getInstance());
		EDRApiFactoryProvider.setEDRAddonAPI(new EDROnPremAddonImpl());
		EDRApiFactoryProvider.getEDRUtilAPI().registerEnvSpecificListeners();

		EDRUtilInterface util = EDRApiFactoryProvider.getEDRUtilAPI();
		EDRAddonInterface addon = EDRApiFactoryProvider.getEDRAddonAPI();
		// Taken as the concrete EDROnPremPromoHandler type because the license action calls its
		// methods directly rather than through the factory interface.
		EDROnPremPromoHandler promo = EDROnPremPromoHandler.getInstance();
		// The body may advance index with ++index, so "enable 1 status 1" runs as two actions of
		// two tokens each rather than four actions.
		for (int index = 0; index < args.length; index++) {
			String action = args[index];
			try {
				switch (action) {
				case "start":
					new EDROnPremService().start();
					System.out.println("start: done");
					break;
				case "schedule":
					new EDROnpremScheduler().invokeSchedulerTasks(new Object[0]);
					System.out.println("schedule: done");
					break;
				case "enable":
					// Consumes the next token as the ID. If the action is the last token, the
					// array access throws; if the token is not a number, Long.valueOf throws. Both
					// go to the catch below, and a bad ID token is still consumed, so the loop
					// resumes after it.
					Long enableId = Long.valueOf(args[++index]);
					addon.enableAddon(enableId, 1);
					System.out.println("enable " + enableId + ": done");
					break;
				case "disable":
					Long disableId = Long.valueOf(args[++index]);
					addon.disableAddon(disableId, 0);
					System.out.println("disable " + disableId + ": done");
					break;
				case "status":
					Long statusId = Long.valueOf(args[++index]);
					// Prints two readings for the same customer: the result of getAddonStatus and
					// the boolean from getEDRAddonStatus.
					System.out.println("status " + statusId + ": " + addon.getAddonStatus(statusId) + ", enabled " + addon.getEDRAddonStatus(statusId));
					break;
				case "license":
					System.out.println("license: details " + promo.getEDRLicenseDetails() + ", promo state " + promo.getPromoState()
							+ ", expiry '" + promo.getPromoExpiryDate() + "', pending days " + promo.getLicensePendingDays()
							+ ", permanent disable " + promo.isPermanentDisable() + ", doc link " + promo.getEarlyAccessExpDocLink());
					break;
				case "info":
					System.out.println("info: tasks allowed " + util.isEDRTasksAllowed() + ", agent version '" + util.getEDRAgentVersionFromConf()
							+ "', ARW grace expiry " + util.getARWGraceExpiry() + ", selective enable " + util.isSelectiveEnableActivated());
					break;
				default:
					// An unknown token prints the usage line and does not stop the loop, so later
					// valid actions still run.
					System.out.println("usage: EDROnPremExample [info] [start] [schedule] [enable ID] [disable ID] [status ID] [license] ...");
				}
			} catch (Exception exception) {
				// getMessage can be null, and it then prints as "null" after the action name.
				System.out.println(action + ": " + exception.getMessage());
			}
		}
	}
}
