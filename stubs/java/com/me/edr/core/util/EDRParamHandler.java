// Stand-in for the EDR core's EDRParamHandler: EDR parameters kept in memory.
package com.me.edr.core.util;

import java.util.HashMap;
import java.util.Map;

public class EDRParamHandler {

	private static EDRParamHandler instance = null;
	private final Map<String, String> params = new HashMap<>();

	public static EDRParamHandler getInstance() {
		if (instance == null) {
			instance = new EDRParamHandler();
		}
		return instance;
	}

	public synchronized String getEDRParam(String name) {
		return params.get(name);
	}

	public synchronized void addOrUpdateEDRParams(String name, String value) {
		params.put(name, value);
	}
}
