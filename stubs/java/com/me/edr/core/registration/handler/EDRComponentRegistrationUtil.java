// Stand-in for the EDR core's EDRComponentRegistrationUtil: no agent registers with the stand-in server.
package com.me.edr.core.registration.handler;

public class EDRComponentRegistrationUtil {

	private static EDRComponentRegistrationUtil instance = null;

	public static EDRComponentRegistrationUtil getInstance() {
		if (instance == null) {
			instance = new EDRComponentRegistrationUtil();
		}
		return instance;
	}

	public int getRegisteredComponentsCount() {
		return 0;
	}
}
