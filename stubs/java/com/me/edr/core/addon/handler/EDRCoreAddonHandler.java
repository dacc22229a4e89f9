// Stand-in for the EDR core's EDRCoreAddonHandler: local add-on statuses kept in memory.
package com.me.edr.core.addon.handler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EDRCoreAddonHandler {

	private static Logger logger = Logger.getLogger("EDRCommonLogger");
	private static EDRCoreAddonHandler instance = null;
	private final Map<Long, Integer> statuses = new HashMap<>();

	public static EDRCoreAddonHandler getInstance() {
		if (instance == null) {
			instance = new EDRCoreAddonHandler();
		}
		return instance;
	}

	public synchronized Integer getEDRAddonStatusLocal(Long customerId) {
		return statuses.get(customerId);
	}

	public synchronized void addOrUpdateEDRAddonStatus(Long customerId, int status) {
		statuses.put(customerId, status);
	}

	public String getAddonStatusAsString(Integer status) {
		return status == 1 || status == 2 ? "enabled" : "disabled";
	}

	public void invokePostEnableTasks(Long customerId) {
		logger.log(Level.INFO, "Post enable tasks for customer {0}", customerId);
	}

	public List<String> getEDRRoles() {
		return List.of("EDR_Read", "EDR_Write", "EDR_Admin");
	}
}
