/*
 * Implements the on-prem side of the EDR add-on contract by delegating to EDROnPremAddonUtil,
 * EDRCoreAddonHandler and the promo and checksum helpers. Status reads prefer the value held by
 * EDRCoreAddonHandler and fall back to the agent table queried by EDROnPremAddonUtil. Enabling
 * runs four steps in order: the util's enable path, early-access enablement, a status write with
 * the caller's value, and post-enable handling. Disabling runs the util's disable path and a
 * status write, with no post handling.
 */
package com.me.edr.onprem.addon;

import com.me.edr.core.addon.handler.EDRAddonInterface;
import com.me.edr.core.addon.handler.EDRCoreAddonHandler;
import com.me.edr.onprem.checksum.EDROPAgentChecksumMetaGenerator;
import com.me.edr.onprem.license.EDROnPremPromoHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EDROnPremAddonImpl implements EDRAddonInterface {

    private static Logger logger = Logger.getLogger("EDRCommonLogger");

    @Override
    public boolean getEDRAddonStatus(Long customerId) throws Exception {
        // Codes 1 and 2 both count as enabled; 0 or any other code gives false.
        int status = getEDRAddonStatusAsInt(customerId);
        return status == 1 || status == 2;
    }

    @Override
    public Integer getEDRAddonStatusAsInt(Long customerId) throws Exception {
        return getEDRAddonStatusForOnPrem(customerId);
    }

    @Override
    public Map getAddonStatus(Long customerId) throws Exception {
        return new HashMap<String, Object>() {{
        	put("result", EDRCoreAddonHandler.getInstance().getAddonStatusAsString(getEDRAddonStatusAsInt(customerId)));
        }};
    }

    private Integer getEDRAddonStatusForOnPrem(Long customerId) throws Exception {
    	// A null local value means none is recorded, so the agent table is consulted; a recorded
    	// value, even 0, is returned as is.
    	Integer localStatus =  EDRCoreAddonHandler.getInstance().getEDRAddonStatusLocal(customerId);
        return localStatus == null ? EDROnPremAddonUtil.getInstance().getEDRAddonStatus(customerId) : localStatus;
    }

    @Override
    public void enableAddon(Long customerId, int status) throws Exception {
        EDROnPremAddonUtil.getInstance().enableEDRAddon(customerId);
        EDROnPremPromoHandler.getInstance().enableEDRAddonEarlyAccess(customerId);
        // Runs after enableEDRAddon, which already stored 1, so the caller's status is the value
        // left in place.
        EDRCoreAddonHandler.getInstance().addOrUpdateEDRAddonStatus(customerId, status);
        invokePostEnableHandling(customerId);
    }

    @Override
    public void disableAddon(Long customerId, int status) throws Exception {
        EDROnPremAddonUtil.getInstance().disableEDRAddon(customerId);
        EDRCoreAddonHandler.getInstance().addOrUpdateEDRAddonStatus(customerId, status);
    }
    @Override
    public int getEDRAddonStatusValue(Long customerId) throws Exception {
        // Reads the agent table directly and ignores any locally recorded status, unlike
        // getEDRAddonStatusAsInt.
        return EDROnPremAddonUtil.getInstance().getEDRAddonStatus(customerId);
    }

    @Override
    public void invokePreEnableHandling(Long customerId) {
        return;
    }

    @Override
    public void invokePostEnableHandling(Long customerId) {
        // Any exception from these three steps is logged and swallowed, so enableAddon completes
        // even when post-enable work fails.
        try {
            EDROPAgentChecksumMetaGenerator.getInstance().generateEDRAgentChecksumFiles(customerId);
            EDRCoreAddonHandler.getInstance().invokePostEnableTasks(customerId);
            EDROnPremPromoHandler.getInstance().enableEDRAddonEarlyAccess(customerId);
        } catch(Exception exception) {
            logger.log(Level.SEVERE, "Exception occurred while generating EDR Agent Checksum Files", exception);
        }
    }

    @Override
    public void invokePreDisableHandling(Long customerId) {
        return;
    }

    @Override
    public void invokePostDisableHandling(Long customerId) {
        return;
    }

}
