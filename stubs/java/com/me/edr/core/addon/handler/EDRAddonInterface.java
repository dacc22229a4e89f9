// Stand-in for the EDR core's EDRAddonInterface.
package com.me.edr.core.addon.handler;

import java.util.Map;

public interface EDRAddonInterface {

	boolean getEDRAddonStatus(Long customerId) throws Exception;

	Integer getEDRAddonStatusAsInt(Long customerId) throws Exception;

	Map getAddonStatus(Long customerId) throws Exception;

	void enableAddon(Long customerId, int status) throws Exception;

	void disableAddon(Long customerId, int status) throws Exception;

	int getEDRAddonStatusValue(Long customerId) throws Exception;

	void invokePreEnableHandling(Long customerId);

	void invokePostEnableHandling(Long customerId);

	void invokePreDisableHandling(Long customerId);

	void invokePostDisableHandling(Long customerId);
}
