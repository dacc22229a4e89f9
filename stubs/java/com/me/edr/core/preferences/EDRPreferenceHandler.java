// Stand-in for the EDR core's EDRPreferenceHandler: keeps each customer's default policy.
package com.me.edr.core.preferences;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EDRPreferenceHandler {

	private static Logger logger = Logger.getLogger("EDRCommonLogger");
	private static EDRPreferenceHandler instance = null;
	private final Map<Long, Map<String, Boolean>> policies = new HashMap<>();

	public static EDRPreferenceHandler getInstance() {
		if (instance == null) {
			instance = new EDRPreferenceHandler();
		}
		return instance;
	}

	public synchronized void populateDefaultPolicy(Long customerId, Map<String, Boolean> enabledStatus) {
		policies.put(customerId, enabledStatus);
		logger.log(Level.INFO, "Default policy for customer {0}: {1}", new Object[]{customerId, enabledStatus});
	}

	public synchronized Map<String, Boolean> getDefaultPolicy(Long customerId) {
		return policies.get(customerId);
	}
}
