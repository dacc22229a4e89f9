// Stand-in for the server's AddOnHandler: a customer's add-on status goes to the agent table.
package com.me.devicemanagement.framework.addons;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.devicemanagement.framework.server.util.SyMUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AddOnHandler {

	private static Logger logger = Logger.getLogger("AddOnLogger");
	private static AddOnHandler instance = null;

	public static AddOnHandler getInstance() {
		if (instance == null) {
			instance = new AddOnHandler();
		}
		return instance;
	}

	public boolean enableOrDisableAddOns(JSONObject addonDetails) {
		logger.log(Level.INFO, "Switching add-on {0}", addonDetails);
		return true;
	}

	public void updateAddOnStatusForCustomers(JSONObject addonDetails) throws DataAccessException {
		Row row = new Row("MeApplicationAgent");
		row.set("APPLICATION_AGENT_NAME", addonDetails.get("add_on_name"));
		row.set("TENANT_REF_ID", addonDetails.get("customer_id"));
		row.set("STATUS", addonDetails.get("status"));
		DataObject dataObject = SyMUtil.getPersistence().constructDataObject();
		dataObject.addRow(row);
		SyMUtil.getPersistence().add(dataObject);
	}
}
