// Stand-in for the EDR core's EDRDownloadUtil: copies the install details from installdetailsurl (a URL, or a path under the server home).
package com.me.edr.core.download;

import com.me.devicemanagement.framework.server.util.SyMUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EDRDownloadUtil {

	private static Logger logger = Logger.getLogger("EDRCommonLogger");
	private static EDRDownloadUtil instance = null;

	public static EDRDownloadUtil getInstance() {
		if (instance == null) {
			instance = new EDRDownloadUtil();
		}
		return instance;
	}

	public String getLicenseJSONDownloadDestinationPath() {
		return SyMUtil.getInstallationDir() + File.separator + "EDR" + File.separator + "edr-install-details.json";
	}

	public void downloadEDROpInstallDetailsFile() {
		try {
			String source = SyMUtil.getProductProperty("installdetailsurl");
			Path destination = Path.of(getLicenseJSONDownloadDestinationPath());
			Files.createDirectories(destination.toAbsolutePath().getParent());
			if (source.contains("://")) {
				try (InputStream input = new URL(source).openStream()) {
					Files.copy(input, destination, StandardCopyOption.REPLACE_EXISTING);
				}
			} else {
				Files.copy(Path.of(SyMUtil.getInstallationDir()).resolve(source), destination, StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (Exception exception) {
			logger.log(Level.SEVERE, "Downloading EDR install details failed", exception);
		}
	}
}
