// Stand-in for the server's ApiFactoryProvider; it is its own scheduler API, which logs the task it is given.
package com.me.devicemanagement.framework.server.factory;

import com.me.devicemanagement.framework.server.fileaccess.FileAccessUtil;

import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ApiFactoryProvider {

	private static Logger logger = Logger.getLogger("SchedulerLogger");

	public static FileAccessUtil getFileAccessAPI() {
		return new FileAccessUtil();
	}

	public static ApiFactoryProvider getSchedulerAPI() {
		return new ApiFactoryProvider();
	}

	public void executeAsynchronously(String className, HashMap taskInfo, Properties properties) {
		logger.log(Level.INFO, "Queued {0} with {1}", new Object[]{className, taskInfo});
	}
}
