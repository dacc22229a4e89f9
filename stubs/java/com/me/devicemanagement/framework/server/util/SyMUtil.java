// Stand-in for the server's SyMUtil: settings from <server.home>/conf/product.conf, parameters in memory, the real clock.
package com.me.devicemanagement.framework.server.util;

import com.adventnet.persistence.Persistence;
import com.me.devicemanagement.framework.server.fileaccess.FileAccessUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class SyMUtil {

	private static final Persistence persistence = new Persistence();
	private static final Map<String, String> parameters = new HashMap<>();

	public static String getInstallationDir() {
		return System.getProperty("server.home", ".");
	}

	public static String getProductProperty(String key) {
		try {
			return FileAccessUtil.readProperties(getInstallationDir() + File.separator + "conf" + File.separator + "product.conf").getProperty(key);
		} catch (Exception exception) {
			return null;
		}
	}

	public static boolean isProbeServer() {
		return Boolean.parseBoolean(getProductProperty("isProbeServer"));
	}

	public static boolean isSummaryServer() {
		return Boolean.parseBoolean(getProductProperty("isSummaryServer"));
	}

	public static Persistence getPersistence() {
		return persistence;
	}

	public static Persistence getPersistenceLite() {
		return persistence;
	}

	public static synchronized String getSyMParameter(String name) {
		return parameters.get(name);
	}

	public static synchronized void updateSyMParameter(String name, String value) {
		parameters.put(name, value);
	}

	public static Long getCurrentTime() {
		return System.currentTimeMillis();
	}

	public static long getCurrentTimeInMillis() {
		return System.currentTimeMillis();
	}

	public static String getDate(Long time) {
		return new SimpleDateFormat("dd-MMM-yyyy").format(time);
	}
}
