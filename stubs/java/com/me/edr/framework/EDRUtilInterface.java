// Stand-in for the EDR framework's EDRUtilInterface.
package com.me.edr.framework;

import org.json.JSONObject;

public interface EDRUtilInterface {

	JSONObject getEnvSpecificMETrack();

	void addEventDataToCustomLog(JSONObject eventData, Float version);

	void addToZLogData(String loggerMsg, Object[] loggerObjArr);

	boolean isEDRTasksAllowed();

	void registerEnvSpecificListeners();

	boolean isSelectiveEnableActivated();

	String getEDRAgentVersionFromConf();

	Long getARWGraceExpiry();
}
