// Stand-in for the server's I18N: no message bundles here, so a key is its own message.
package com.adventnet.i18n;

public class I18N {

	public static String getMsg(String key) {
		return key;
	}
}
