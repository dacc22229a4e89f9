/*
 * Supplies the on-premises answers to the EDR utility interface. Several hooks do nothing or
 * return fixed values. Task permission and the agent version come from EDRUtil and the conf
 * handler. The ARW grace expiry is read from the downloaded installation-details JSON and
 * converted to epoch milliseconds.
 */
package com.me.edr.onprem.resource;

import com.me.devicemanagement.framework.server.customgroup.CustomGroupUtil;
import com.me.edr.core.listeners.EDRCGListener;
import com.me.edr.core.util.EDRConfHandler;
import com.me.edr.framework.EDRUtilInterface;
import com.me.edr.onprem.util.EDRUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class EDROnPremUtilImpl implements EDRUtilInterface{
	private static Logger logger = Logger.getLogger("EDRCommonLogger");
	@Override
	public JSONObject getEnvSpecificMETrack() {
		return null;
	}
	
	@Override
	public void addEventDataToCustomLog(JSONObject eventData, Float version){}

	@Override
	public void addToZLogData(String loggerMsg, Object[] loggerObjArr) {
	}

	@Override
	public boolean isEDRTasksAllowed() {
		return EDRUtil.getInstance().isEDRTasksAllowed();
	}
	@Override
	public void registerEnvSpecificListeners() {
		CustomGroupUtil.getInstance().addCustomGroupListener(new EDRCGListener());
		logger.log(Level.INFO, "[EDROnPremUtilImpl] Completed Registration of OnPrem Listeners");

	}

	@Override
	public boolean isSelectiveEnableActivated() {
		return true;
	}

	@Override
	public String getEDRAgentVersionFromConf() {
		// Yields an empty string when the conf has no componentVersion entry.
		return (String) EDRConfHandler.getInstance().getFromConf("componentVersion", "");
	}

	@Override
	public Long getARWGraceExpiry() {
		// Returns null when the file can't be read or parsed, when arwGraceExpiryDate is absent or
		// empty, or when the date doesn't match the dd-MMM-yyyy pattern; failures are logged, not
		// thrown.
		try {
			JSONObject edrPatchDetailsJSON = EDRUtil.getInstance().getEDRInstallationDetailsJSON();
			String expDateStr = edrPatchDetailsJSON.optString("arwGraceExpiryDate", null);
			if(expDateStr == null || expDateStr.isEmpty()){
				return null;
			}
			return EDRUtil.getInstance().convertStrDateToLong(expDateStr);
		} catch (Exception exception) {
			logger.log(Level.SEVERE, "Exception in Parsing EDR Patch Details");
		}
		return null;
	}

}
