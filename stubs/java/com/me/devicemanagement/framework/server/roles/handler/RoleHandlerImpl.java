// Stand-in for the server's RoleHandlerImpl: logs the roles it is given.
package com.me.devicemanagement.framework.server.roles.handler;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RoleHandlerImpl {

	private static Logger logger = Logger.getLogger("RoleLogger");
	private static RoleHandlerImpl instance = null;

	public static RoleHandlerImpl getInstance() {
		if (instance == null) {
			instance = new RoleHandlerImpl();
		}
		return instance;
	}

	public void populateRolesinAAAAuthorizedTable(List<String> roles) {
		logger.log(Level.INFO, "Roles authorized: {0}", roles);
	}
}
