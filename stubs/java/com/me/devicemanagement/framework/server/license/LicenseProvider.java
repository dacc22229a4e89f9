// Stand-in for the server's LicenseProvider: a trial licence for unlimited computers, unless a test sets another.
package com.me.devicemanagement.framework.server.license;

public class LicenseProvider {

	private static LicenseProvider instance = null;
	private String licenseType = "T";
	private String computersManaged = "unlimited";

	public static LicenseProvider getInstance() {
		if (instance == null) {
			instance = new LicenseProvider();
		}
		return instance;
	}

	public String getLicenseType() {
		return licenseType;
	}

	public String getNoOfComutersManaged() {
		return computersManaged;
	}

	public void setLicense(String licenseType, String computersManaged) {
		this.licenseType = licenseType;
		this.computersManaged = computersManaged;
	}
}
