// Stand-in for the server's DMApplicationHandler: logs what it is asked.
package com.me.devicemanagement.framework.server.common;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DMApplicationHandler {

	private static Logger logger = Logger.getLogger("DMApplicationLogger");

	public static void setDCModulesInExtn() {
		logger.log(Level.INFO, "Modules set in extension");
	}

	public static void updateDMApplicationStatus(String application, Boolean status) {
		logger.log(Level.INFO, "Application {0} status {1}", new Object[]{application, status});
	}
}
