// Stand-in for the EDR framework's EDRApiFactoryProvider: gives what the server registered; it is also the core's malware tracker, which logs.
package com.me.edr.framework.factory;

import com.me.edr.core.addon.handler.EDRAddonInterface;
import com.me.edr.core.license.EDRPromoInterface;
import com.me.edr.framework.EDRUtilInterface;

import java.util.logging.Level;
import java.util.logging.Logger;

public class EDRApiFactoryProvider {

	private static Logger logger = Logger.getLogger("EDRMalwareTrackerLogger");
	private static EDRUtilInterface utilAPI;
	private static EDRPromoInterface promoAPI;
	private static EDRAddonInterface addonAPI;

	public static EDRUtilInterface getEDRUtilAPI() {
		return utilAPI;
	}

	public static void setEDRUtilAPI(EDRUtilInterface api) {
		utilAPI = api;
	}

	public static EDRPromoInterface getEDRPromoAPI() {
		return promoAPI;
	}

	public static void setEDRPromoAPI(EDRPromoInterface api) {
		promoAPI = api;
	}

	public static EDRAddonInterface getEDRAddonAPI() {
		return addonAPI;
	}

	public static void setEDRAddonAPI(EDRAddonInterface api) {
		addonAPI = api;
	}

	public static EDRApiFactoryProvider getEDRMalwareTrackerAPI() {
		return new EDRApiFactoryProvider();
	}

	public void startTracking() {
		logger.log(Level.INFO, "Malware tracking started");
	}
}
