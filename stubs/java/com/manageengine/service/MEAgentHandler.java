// Stand-in for the server's agent service MEAgentHandler: the agent table is kept in the shared Persistence.
package com.manageengine.service;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.me.devicemanagement.framework.server.customer.CustomerInfoUtil;
import com.me.devicemanagement.framework.server.util.SyMUtil;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class MEAgentHandler {

	private static MEAgentHandler instance = null;

	public static MEAgentHandler getInstance() {
		if (instance == null) {
			instance = new MEAgentHandler();
		}
		return instance;
	}

	public JSONArray getMeApplicationAgents(Criteria agentNameCriteria, Criteria tenantCriteria) throws DataAccessException {
		JSONArray agents = new JSONArray();
		if (CustomerInfoUtil.getInstance().getCustomerIdList().contains(tenantCriteria.getValue())) {
			SelectQuery query = new SelectQueryImpl(new Table("MeApplicationAgent"));
			query.setCriteria(tenantCriteria);
			JSONObject agent = new JSONObject();
			Iterator rows = SyMUtil.getPersistence().get(query).getRows("MeApplicationAgent");
			while (rows.hasNext()) {
				agent.put("STATUS", ((Row) rows.next()).get("STATUS"));
			}
			agents.put(agent);
		}
		return agents;
	}
}
