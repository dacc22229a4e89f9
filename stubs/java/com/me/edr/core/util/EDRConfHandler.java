// Stand-in for the EDR core's EDRConfHandler: reads product.conf.
package com.me.edr.core.util;

import com.me.devicemanagement.framework.server.util.SyMUtil;

public class EDRConfHandler {

	private static EDRConfHandler instance = null;

	public static EDRConfHandler getInstance() {
		if (instance == null) {
			instance = new EDRConfHandler();
		}
		return instance;
	}

	public Object getFromConf(String key, Object defaultValue) {
		String value = SyMUtil.getProductProperty(key);
		return value != null ? value : defaultValue;
	}
}
