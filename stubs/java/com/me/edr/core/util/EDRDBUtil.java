// Stand-in for the EDR core's EDRDBUtil: the server's shared Persistence.
package com.me.edr.core.util;

import com.adventnet.persistence.Persistence;
import com.me.devicemanagement.framework.server.util.SyMUtil;

public class EDRDBUtil {

	public static Persistence getPersistence() {
		return SyMUtil.getPersistence();
	}
}
