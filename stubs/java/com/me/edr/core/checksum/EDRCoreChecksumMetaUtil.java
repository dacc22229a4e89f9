// Stand-in for the EDR core's EDRCoreChecksumMetaUtil: where the checksum meta file goes.
package com.me.edr.core.checksum;

import com.me.devicemanagement.framework.server.util.SyMUtil;

import java.io.File;

public class EDRCoreChecksumMetaUtil {

	public String getEDRChecksumMetaFullFilePath() {
		return SyMUtil.getInstallationDir() + File.separator + getEDRChecksumMetaClientFilePath();
	}

	public String getEDRChecksumMetaClientFilePath() {
		return "EDR" + File.separator + "edr-checksum-meta.json";
	}
}
