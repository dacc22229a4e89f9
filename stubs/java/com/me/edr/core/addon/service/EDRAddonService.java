// Stand-in for the EDR core's EDRAddonService: hands a disable on to the registered add-on API.
package com.me.edr.core.addon.service;

import com.me.edr.core.addon.handler.EDRAddonInterface;
import com.me.edr.framework.factory.EDRApiFactoryProvider;

public class EDRAddonService {

	private static EDRAddonService instance = null;

	public static EDRAddonService getInstance() {
		if (instance == null) {
			instance = new EDRAddonService();
		}
		return instance;
	}

	public void disableEDRAddon(Long customerId) throws Exception {
		EDRAddonInterface addonAPI = EDRApiFactoryProvider.getEDRAddonAPI();
		addonAPI.invokePreDisableHandling(customerId);
		addonAPI.disableAddon(customerId, 0);
		addonAPI.invokePostDisableHandling(customerId);
	}
}
