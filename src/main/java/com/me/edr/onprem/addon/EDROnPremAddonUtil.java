/*
 * Switches the EDR add-on on or off for a customer through the framework add-on handler, and reads
 * its status from the application-agent records. Enabling first checks that EDR tasks are allowed
 * and stops with an EDRAPIException before any change if they are not. Each switch goes through
 * modifyAddonStatus, which provisions the agent and refreshes modules only when the framework
 * accepts the change, then regenerates the customer meta JSON. Afterwards the same value is
 * written to EDRCoreAddonHandler.
 */
package com.me.edr.onprem.addon;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.manageengine.service.MEAgentHandler;
import com.manageengine.service.MeAgentApiFactoryProvider;
import com.me.devicemanagement.framework.addons.AddOnHandler;
import com.me.devicemanagement.framework.server.common.DMApplicationHandler;
import com.me.edr.api.util.EDRAPIException;
import com.me.edr.core.addon.handler.EDRCoreAddonHandler;
import com.me.edr.framework.factory.EDRApiFactoryProvider;
import com.me.edr.framework.metadata.EDRMetaDataGenerator;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class EDROnPremAddonUtil {

    private static Logger logger = Logger.getLogger("EDRCommonLogger");

    private static EDROnPremAddonUtil edrOnPremAddonUtil = null;

    /**
     * Creates the shared instance on first use and returns that same instance on later calls.
     */
    public static EDROnPremAddonUtil getInstance() {
        if (EDROnPremAddonUtil.edrOnPremAddonUtil == null) {
            edrOnPremAddonUtil = new EDROnPremAddonUtil();
        }
        return edrOnPremAddonUtil;
    }

    public void enableEDRAddon(Long customerId) throws Exception {
        validateProductCode();
        modifyAddonStatus(1, customerId);
        // Written even if the framework switch failed, since modifyAddonStatus logs that case
        // instead of throwing.
        EDRCoreAddonHandler.getInstance().addOrUpdateEDRAddonStatus(customerId, 1);
    }

    public void disableEDRAddon(Long customerId) throws Exception {
        modifyAddonStatus(0, customerId);
        EDRCoreAddonHandler.getInstance().addOrUpdateEDRAddonStatus(customerId, 0);
    }

    public int getEDRAddonStatus(Long customerId) throws DataAccessException {
        // Both criteria are handed to MEAgentHandler to pick the EDR agent records of this
        // customer's tenant.
        Criteria targetIdCriteria = new Criteria(Column.getColumn("MeTenantDetails", "TENANT_REF_ID"), customerId, 0);
        Criteria addonNameCriteria = new Criteria(Column.getColumn("MeApplicationAgent", "APPLICATION_AGENT_NAME"), "EDR", 0);
        JSONArray meAgentArray = MEAgentHandler.getInstance().getMeApplicationAgents(addonNameCriteria, targetIdCriteria);
        // Takes the first matching agent only; an empty result or a missing STATUS gives 0.
        return meAgentArray.isEmpty() ? 0 : meAgentArray.getJSONObject(0).optInt("STATUS",0);
    }

    private void modifyAddonStatus(int addonStatus, Long customerId) throws Exception {
        logger.log(Level.INFO, "Changing Status of {0} addon to {1}",
                new Object[]{"EDR", addonStatus});

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("add_on_name", "EDR");
        jsonObject.put("status", addonStatus);
        jsonObject.put("customer_id", customerId);
        // The same JSON payload drives both the switch and, on success, the per-customer status
        // update.
        boolean addonStatusBool = AddOnHandler.getInstance().enableOrDisableAddOns(jsonObject);

        if (addonStatusBool) {
            MeAgentApiFactoryProvider.getMeAgentProvisioningAPI().applicationAgentProvisioning("EDR");
            AddOnHandler.getInstance().updateAddOnStatusForCustomers(jsonObject);
            DMApplicationHandler.setDCModulesInExtn();
        } else {
            logger.log(Level.SEVERE, "Failed updating status of addon");
        }
        // Sits outside the success check, so the customer meta is regenerated after a failed
        // switch as well.
        EDRMetaDataGenerator.getInstance().updateAndGenerateCustomerMetaJSON("me-fw-agent", customerId);
    }

    /**
     * Throws EDRAPIException with code EDRADDON003 when EDR tasks are not allowed; otherwise
     * returns without side effects.
     */
    private void validateProductCode() throws EDRAPIException {
        if(!EDRApiFactoryProvider.getEDRUtilAPI().isEDRTasksAllowed()) {
            throw new EDRAPIException("EDRADDON003","Product Code Check to Enable Addon has failed");
        }
    }
}
