/*
 * Performs EDR start-up when the service is started; create, stop and destroy do nothing. Start-up
 * runs only where EDR tasks are allowed and the deployment is not SAS. It regenerates agent
 * checksum metadata if default file generation reported a change, then begins the promo
 * installation process, queues an asynchronous exclusion migration and turns off the ARW grace
 * period for eligible licensed customers.
 */
package com.me.edr.onprem.service;

import com.adventnet.persistence.DataObject;
import com.me.devicemanagement.framework.server.customer.CustomerInfoUtil;
import com.me.devicemanagement.framework.server.factory.ApiFactoryProvider;
import com.me.edr.core.license.arw.EDRARWLicenseUtil;
import com.me.edr.core.service.EDRServiceInterface;
import com.me.edr.core.service.EDRServiceUtil;
import com.me.edr.framework.factory.EDRApiFactoryProvider;
import com.me.edr.onprem.checksum.EDROPAgentChecksumMetaGenerator;

import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EDROnPremService implements EDRServiceInterface {
	
	private static Logger logger = Logger.getLogger("EDRCommonLogger");

	@Override
	public void create(DataObject dataObject) throws Exception {

	}

	@Override
	public void start() throws Exception {
		edrStartTasks();
	}

	@Override
	public void stop() throws Exception {

	}

	@Override
	public void destroy() {

	}
	
	private void edrStartTasks(){
		// An exception from the version check or the installation process lands here and skips the
		// later steps; the migration and grace steps catch their own errors, so their failure does
		// not stop what follows.
		try {
			if(EDRApiFactoryProvider.getEDRUtilAPI().isEDRTasksAllowed() && !CustomerInfoUtil.isSAS()){
				logger.log(Level.INFO, "EDR OnPrem Service Starts");
				checkAndUpdateAgentVersion(EDRServiceUtil.getInstance().generateDefaultFiles());
				EDRApiFactoryProvider.getEDRPromoAPI().initiateInstallationProcess();
				initiateExclusionMigration();
				checkAndDisableArwGrace();
				logger.log(Level.INFO, "EDR OnPrem Service Ends");
			}
		} catch (Exception exp) {
			logger.log(Level.SEVERE,
					"Exception occurred in EDROnPremService", exp);
		}
	}
	
	/**
	 * This method updates meta file with new agent version 
	 * @param ischanged
	 */
	private void checkAndUpdateAgentVersion(Boolean ischanged){
		// Each customer gets its own checksum files, so all are regenerated when the version
		// changes; with no change nothing is written.
		if(ischanged){
			for(Long customerId : CustomerInfoUtil.getInstance().getCustomers()){
				EDROPAgentChecksumMetaGenerator.getInstance().generateEDRAgentChecksumFiles(customerId);
			}
			logger.log(Level.INFO, "[EDROnPremService] Agent Version Updated and meta regenerated");
		}
	}

	private void initiateExclusionMigration() {

		try {
			logger.log(Level.INFO, "Scheduling Async task for EDR Migration");
			HashMap taskInfoMap = new HashMap();
			taskInfoMap.put("taskName", "EDRExclusionMigration");
			taskInfoMap.put("schedulerTime", System.currentTimeMillis());
			// The migration is started by class name on the scheduler, so start-up returns without
			// waiting for it; the map carries the task name and the current time as the schedule
			// time.
			ApiFactoryProvider.getSchedulerAPI().executeAsynchronously("com.me.edr.core.service.EDRMigrationService", taskInfoMap, new Properties());
		} catch (Exception exception) {
			logger.log(Level.SEVERE,"Exception in Migrating Exclusions", exception);
		}
	}

	private void checkAndDisableArwGrace() {
		try {
			// Grace is disabled only when the customer is both ARW-licensed and grace-eligible.
			if(EDRARWLicenseUtil.getInstance().isArwLicensedCustomer()){
				if(EDRARWLicenseUtil.getInstance().isArwGraceEligible()){
					EDRARWLicenseUtil.getInstance().disableARWGracePeriod();
				}
			}
		} catch (Exception exception) {
			logger.log(Level.SEVERE,"Exception in Disabling Grace",exception);
		}

	}
}
