// Stand-in for the EDR core's EDRServiceUtil: records the agent component version from product.conf.
package com.me.edr.core.service;

import com.me.devicemanagement.framework.server.util.SyMUtil;

import java.util.Objects;

public class EDRServiceUtil {

	private static EDRServiceUtil instance = null;
	private String componentVersion = null;

	public static EDRServiceUtil getInstance() {
		if (instance == null) {
			instance = new EDRServiceUtil();
		}
		return instance;
	}

	public synchronized Boolean generateDefaultFiles() {
		String confVersion = SyMUtil.getProductProperty("componentVersion");
		boolean changed = !Objects.equals(confVersion, componentVersion);
		componentVersion = confVersion;
		return changed;
	}

	public synchronized String getWindowsComponentVersionFromDB() {
		return componentVersion;
	}
}
