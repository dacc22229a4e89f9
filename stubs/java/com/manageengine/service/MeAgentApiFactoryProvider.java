// Stand-in for the server's agent service MeAgentApiFactoryProvider; it is its own provisioning API.
package com.manageengine.service;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MeAgentApiFactoryProvider {

	private static Logger logger = Logger.getLogger("MeAgentLogger");

	public static MeAgentApiFactoryProvider getMeAgentProvisioningAPI() {
		return new MeAgentApiFactoryProvider();
	}

	public void applicationAgentProvisioning(String applicationName) {
		logger.log(Level.INFO, "Provisioning application agent {0}", applicationName);
	}
}
