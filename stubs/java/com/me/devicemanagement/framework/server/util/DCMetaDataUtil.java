// Stand-in for the server's DCMetaDataUtil: client data sits in <server.home>/client-data.
package com.me.devicemanagement.framework.server.util;

import java.io.File;

public class DCMetaDataUtil {

	private static DCMetaDataUtil instance = null;

	public static DCMetaDataUtil getInstance() {
		if (instance == null) {
			instance = new DCMetaDataUtil();
		}
		return instance;
	}

	public String getClientDataParentDir() {
		return SyMUtil.getInstallationDir() + File.separator + "client-data";
	}
}
