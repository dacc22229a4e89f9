// Stand-in for the EDR framework's EDRMetaDataUtil: web apps sit in <server.home>/webapps.
package com.me.edr.framework.metadata;

import com.me.devicemanagement.framework.server.util.SyMUtil;

import java.io.File;

public class EDRMetaDataUtil {

	private static EDRMetaDataUtil instance = null;

	public static EDRMetaDataUtil getInstance() {
		if (instance == null) {
			instance = new EDRMetaDataUtil();
		}
		return instance;
	}

	public String getDCWebAppParentDir() {
		return SyMUtil.getInstallationDir() + File.separator + "webapps";
	}
}
