// Stand-in for the server's CustomGroupUtil: keeps the listeners it is given.
package com.me.devicemanagement.framework.server.customgroup;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CustomGroupUtil {

	private static Logger logger = Logger.getLogger("CustomGroupLogger");
	private static CustomGroupUtil instance = null;
	private final List<Object> listeners = new ArrayList<>();

	public static CustomGroupUtil getInstance() {
		if (instance == null) {
			instance = new CustomGroupUtil();
		}
		return instance;
	}

	public void addCustomGroupListener(Object listener) {
		listeners.add(listener);
		logger.log(Level.INFO, "Custom group listener added: {0}", listener.getClass().getName());
	}
}
