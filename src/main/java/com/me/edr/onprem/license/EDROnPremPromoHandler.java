/*
 * Tracks the on-premise early-access (promo) license of the EDR add-on, keeping its state in EDR
 * params and in the SyM parameter EDR_PROMO_ADDON_STATUS. initiateInstallationProcess downloads
 * the installer JSON and then either enables the add-on directly on a fresh server or runs
 * promoActivationProcess. That path matches the build number and device count against the JSON,
 * sets the status to "2", and then enables the promo and sets it to "3".
 * checkAndStartPromoExpirationProcess copies the expiry date from the JSON and sets
 * EARLY_ACCESS_ENDED, which later lets updateLicenseExpiryStatus disable the add-on for each
 * customer. getEDRLicenseDetails reads the same params to build a display map.
 */
package com.me.edr.onprem.license;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.devicemanagement.framework.server.common.DMApplicationHandler;
import com.me.devicemanagement.framework.server.customer.CustomerInfoUtil;
import com.me.devicemanagement.framework.server.factory.ApiFactoryProvider;
import com.me.devicemanagement.framework.server.license.LicenseProvider;
import com.me.devicemanagement.framework.server.roles.handler.RoleHandlerImpl;
import com.me.devicemanagement.framework.server.util.SyMUtil;
import com.me.edr.core.addon.handler.EDRCoreAddonHandler;
import com.me.edr.core.addon.service.EDRAddonService;
import com.me.edr.core.download.EDRDownloadUtil;
import com.me.edr.core.license.EDRPromoInterface;
import com.me.edr.core.license.EDRPromoLicenseHandler;
import com.me.edr.core.license.arw.EDRARWLicenseUtil;
import com.me.edr.core.preferences.EDRPreferenceHandler;
import com.me.edr.core.registration.handler.EDRComponentRegistrationUtil;
import com.me.edr.core.util.EDRDBUtil;
import com.me.edr.core.util.EDRParamHandler;
import com.me.edr.framework.factory.EDRApiFactoryProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class EDROnPremPromoHandler extends EDRPromoLicenseHandler implements EDRPromoInterface {
	/**
	 * Shared instance, created on the first getInstance call and reused after that.
	 */
	private static EDROnPremPromoHandler handler;
	private static Logger logger = Logger.getLogger("EDRCommonLogger");
	public static EDROnPremPromoHandler getInstance() {
		if (handler == null) {
			handler = new EDROnPremPromoHandler();
		}
		return handler;
	}

	/**
	 * Any failure is logged and swallowed, so callers never see an exception from enabling.
	 */
	public void enableEDRAddonEarlyAccess(Long customerId) {
		try {
			enableEDRPromo(customerId);
			logger.log(Level.INFO, "[PROMO] Promo License enabled successfully");
		} catch (Exception e) {
			logger.log(Level.SEVERE,"Exception while enabling promo", e);
		}
	}
	
	private void enableEDRPromo(Long customerId) {
		String promoStatus = EDRParamHandler.getInstance().getEDRParam("Antiransomware_Promo_License");
		// Runs only while the promo param is unset or blank, so once it has been set to "Enabled"
		// the grace period is not granted again. Status "3" then makes isDownloadCheckAvailable
		// return false.
		if (isParamValueNull(promoStatus)) {
			EDRARWLicenseUtil.getInstance().enableARWGracePeriod(30, true);
			addPromoEDRParams();
			SyMUtil.updateSyMParameter("EDR_PROMO_ADDON_STATUS", "3");
		}
	}
	
	
	private void addPromoEDRParams() {
		EDRParamHandler.getInstance().addOrUpdateEDRParams("PROMO_LICENSE_STATE", "1"); //No I18N
		EDRParamHandler.getInstance().addOrUpdateEDRParams("Antiransomware_Promo_License", "Enabled"); //No I18N
	}
	
	public Map<String, Object> getEDRLicenseDetails() {
		HashMap edrLicenseDetails = new HashMap<>();
		try {
			String promoStatus = EDRParamHandler.getInstance().getEDRParam("Antiransomware_Promo_License");
			// Details are filled only when the param is "Enabled". When it is unset or holds
			// another value, an empty map is returned.
			if (promoStatus != null && promoStatus.equals("Enabled")) {
			// Stored as 1 or 0 from the add-on status of the current customer, not as a boolean.
			edrLicenseDetails.put("isEnabled", (EDRApiFactoryProvider.getEDRAddonAPI().getEDRAddonStatus(CustomerInfoUtil.getInstance().getCustomerId()))? 1:0);
			edrLicenseDetails.put("showPromoMsg", promoMsgStatus());
			edrLicenseDetails.put("licenseExpiryDate", getPromoExpiryDate());
			edrLicenseDetails.put("promoLicenseRemainingDays", getLicensePendingDays());
			edrLicenseDetails.put("edrLicenseEdition", getLicenseType());
			edrLicenseDetails.put("edrDetails", getLicensedDevicesMap());
			}
		} catch (Exception exp) {
			logger.log(Level.SEVERE,"Exception occurred in getting EDRLicense Details", exp);
		}
		return edrLicenseDetails;
	}

	private boolean promoMsgStatus() {
		// getPromoExpiryDate returns "" when no date is stored, and isParamValueNull treats that
		// as null, so the message shows only after an expiry date exists.
		String expDate = getPromoExpiryDate();
		return isParamValueNotNull(expDate);
	}

	@Override
	public String getPromoExpiryDate() {
		// The param holds epoch milliseconds as text; a non-numeric value makes parseLong throw to
		// the caller.
		String dateInLongStr = EDRParamHandler.getInstance().getEDRParam("PROMO_EXPIRY_DATE");
		if(dateInLongStr!=null) {
			Long dataLong = Long.parseLong(dateInLongStr);
			return SyMUtil.getDate(dataLong);
		}
		return "";
	}

	@Override
	public int getLicensePendingDays() {
		String dateInLongStr = EDRParamHandler.getInstance().getEDRParam("PROMO_EXPIRY_DATE");
		if(dateInLongStr!=null) {
		Long dataLong = Long.parseLong(dateInLongStr);
		Long currentDate = SyMUtil.getCurrentTime();
		return getTimeDifferenceIndays(dataLong, currentDate);
				
		}
		return 0;
	}

	private String getLicenseType() {
		// Both paths use the same message key, so the label is the trial text whatever
		// getPromoState returns.
		String licenseType =I18N.getMsg("dc.es_addon.trial");
		if(getPromoState()==1) {
			licenseType =I18N.getMsg("dc.es_addon.trial");
		}
		return licenseType;
	}

	private Map getLicensedDevicesMap() throws Exception {
		Map licensedDeviceDetail = new HashMap();
		// "purchased" is the raw license count string, which can be "unlimited"; "managed" is the
		// registered component count.
		licensedDeviceDetail.put("purchased",LicenseProvider.getInstance().getNoOfComutersManaged());
		licensedDeviceDetail.put("managed", EDRComponentRegistrationUtil.getInstance().getRegisteredComponentsCount());
		return licensedDeviceDetail;
	}

	@Override
	public int getPromoState() {
		// State 1 is written on enable and 2 on expiry; an unset param reads as 3, and a
		// non-numeric value throws.
		String stateStr = EDRParamHandler.getInstance().getEDRParam("PROMO_LICENSE_STATE");
		if (stateStr != null) {
			return Integer.parseInt(stateStr);
		}
		return 3;
	}

	private int getTimeDifferenceIndays(long fromTime, long toTime) {
		long difference_In_Time = fromTime - toTime;

		// One day is 86,400,000 ms and integer division truncates toward zero. A gap of 3.5 days
		// gives 3, a gap of -0.5 days gives 0, and -2 days gives -2. The % 365 wraps large gaps,
		// so 400 days gives 35.
		int difference_In_Days = (int) ((difference_In_Time
				/ (1000 * 60 * 60 * 24)) % 365);

		return difference_In_Days;
	}
	
	public void promoActivationProcess() throws Exception {
		// checkAndAddPromoLicenseStatus must run first, because updateEDRAddonStatus reads the
		// activationType and status values it writes.
		if (isDownloadCheckAvailable()) {
			checkAndAddPromoLicenseStatus();
			updateEDRAddonStatus();
		}
	}

	private boolean isDownloadCheckAvailable() {
		boolean status = false;
		String currentPromoStatus = SyMUtil.getSyMParameter("EDR_PROMO_ADDON_STATUS");
		// An unset status and "3" (promo already handled) both deny the download check.
		if (isParamValueNotNull(currentPromoStatus) && !currentPromoStatus.equals("3")) {
			status = true;
			logger.log(Level.INFO, "[PROMO] Download permission available");
		}
		logger.log(Level.INFO, "[PROMO] Current Promo Status {0}",currentPromoStatus);
		return status;
	}

	public void downloadOpInstallerJSON() {
		EDRDownloadUtil.getInstance().downloadEDROpInstallDetailsFile();
	}

	private void checkAndAddPromoLicenseStatus() {
		try {
			// A build mismatch or a failed device-count check throws inside
			// getActivationDetailsMap. It is logged here and leaves both params unchanged, so
			// updateEDRAddonStatus acts on the earlier status.
			Map activationDetailsMap = getActivationDetailsMap(getEDRInstallationDetailsJSON());
			if (activationDetailsMap != null) {
				String activationType = (String) activationDetailsMap.get("activationType"); //No I18N
				if (isParamValueNotNull(activationType)) {
					EDRParamHandler.getInstance().addOrUpdateEDRParams("activationType", activationType); //No I18N
					SyMUtil.updateSyMParameter(
							"EDR_PROMO_ADDON_STATUS",
							(String) activationDetailsMap
									.get("EDR_PROMO_ADDON_STATUS"));
				}
			}
		} catch (Exception exp) {
			logger.log(Level.SEVERE, "Exception occurred in Downloading File", exp);
		}
	}

	private Map getActivationDetailsMap(JSONObject edrInstallationDetailsJSON) throws Exception {
		Map installDetailsMap = null;
		String currentBuildNumber = SyMUtil.getProductProperty("buildnumber");
		String licensedComputerCountStr = LicenseProvider.getInstance().getNoOfComutersManaged();
		// "unlimited", in any case, counts as 0 devices, so any non-negative devicesCount passes
		// the check below.
		int licensedComputersCount = (licensedComputerCountStr.equalsIgnoreCase("unlimited")) ? 0 : Integer.parseInt(licensedComputerCountStr);
		JSONObject installDetailsJSON = getInstallSpecJSON(edrInstallationDetailsJSON, currentBuildNumber);
		Integer permittedDevicesCount = null;
		// A null here means no build entry matched or the matching entry had stopPromo set.
		if (installDetailsJSON == null) {
			throw new Exception("Build Number Match Not Found - Addon Inactive");
		}
		installDetailsMap = new HashMap();
		permittedDevicesCount = installDetailsJSON.getInt("devicesCount"); //No I18N
		// For example, a license of 50 computers with devicesCount 100 passes (100 >= 50), giving
		// the JSON activationType and status "2"; a license of 150 fails and throws.
		if (permittedDevicesCount != null && permittedDevicesCount >= licensedComputersCount) {
			installDetailsMap.put("activationType",installDetailsJSON.getString("activationType")); //No I18N
			installDetailsMap.put("EDR_PROMO_ADDON_STATUS","2");
			logger.log(Level.INFO, "[Promo License] Device Count Criteria Satisfied"); //No I18N
		} else {
			if (licensedComputerCountStr.equals("unlimited")) {
				throw new Exception("Trial License Case - Addon Inactive"); //No I18N
			} else if (permittedDevicesCount == null) {
				throw new Exception("Selective Activation Not Available - Addon Inactive"); //No I18N
			} else{
			throw new Exception("Device Count Criteria Dissatisfied - Addon Inactive"); //No I18N
			}
		}
		return installDetailsMap;
	}

	private JSONObject getEDRInstallationDetailsJSON() throws Exception {
			// Reads the file written by downloadOpInstallerJSON; a missing file or invalid JSON
			// throws to the caller.
			String jsonObjectStr = ApiFactoryProvider.getFileAccessAPI().readFileIntoString(EDRDownloadUtil.getInstance().getLicenseJSONDownloadDestinationPath());
			JSONObject edrInstallationDetailsJSON = new JSONObject(jsonObjectStr);
			return edrInstallationDetailsJSON;
	}

	private JSONObject getInstallSpecJSON(JSONObject productJSON, String currBuildNumber) {
		int currBuildNumberInt = Integer.parseInt(currBuildNumber);
		// If "details" is absent, optJSONArray returns null and the length call below throws.
		JSONArray detailsJSON = productJSON.optJSONArray("details");
		for (int itr = 0; itr < detailsJSON.length(); itr++) {
			JSONObject buildDetailsJSON = detailsJSON.getJSONObject(itr);
			int jsonBuildNumberInt = Integer.parseInt((buildDetailsJSON.getString("buildNumber")));
			// The first entry in array order whose buildNumber is not above the current build
			// wins. With entries 1200 then 1100 and current build 1150, 1200 is skipped and 1100
			// is returned. Later entries are never checked, even when the chosen one carries
			// stopPromo.
			if (currBuildNumberInt >= jsonBuildNumberInt) {
				if (buildDetailsJSON.optBoolean("stopPromo")) {
					logger.log(Level.INFO, "[PROMO] Promo Activation - Stopped");
					return null;
				}
				logger.log(Level.INFO, "[PROMO] Promo Activation - Available");
				return buildDetailsJSON;
			}
		}
		logger.log(Level.INFO, "[PROMO] Promo Activation - Unavailable");
		return null;
	}

	private void updateEDRAddonStatus() throws DataAccessException {
		String addonEnableStatus = SyMUtil.getSyMParameter("EDR_PROMO_ADDON_STATUS");
		String activationType = EDRParamHandler.getInstance().getEDRParam("activationType"); //No I18N
		// Reached only through promoActivationProcess, whose download check has already ensured
		// this status is non-null.
		if (addonEnableStatus.equals("2")) {
			logger.log(Level.INFO, "[PROMO] License Param Status - Enable On Start");
			// The match against "enablePromo" ignores case; any other activationType leaves the
			// add-on off and the status at "2".
			if (activationType.equalsIgnoreCase("enablePromo")) {
				enableAntiRansomwarePromo();
				logger.log(Level.INFO, "[PROMO] License Activation - Enable Promo");
			}
		}
	}
	
	private void enableAntiRansomwarePromo() throws DataAccessException {
		// Setting the status to "3" last makes later installation runs skip the download check, so
		// enabling happens once.
		DMApplicationHandler.updateDMApplicationStatus("EDR", Boolean.TRUE); //No I18N
		RoleHandlerImpl.getInstance().populateRolesinAAAAuthorizedTable(EDRCoreAddonHandler.getInstance().getEDRRoles()); //No I18N
		EDRParamHandler.getInstance().addOrUpdateEDRParams("PROMO_LICENSE_STATE", "1"); //No I18N
		SyMUtil.updateSyMParameter("EDR_PROMO_ADDON_STATUS", "3"); //No I18N
	}

	@Override
	public void updateLicenseExpiryStatus() {
		try {
			String earlyAccessParam = EDRParamHandler.getInstance().getEDRParam("EARLY_ACCESS_ENDED");
			// Acts only after checkAndStartPromoExpirationProcess has set EARLY_ACCESS_ENDED.
			if (earlyAccessParam != null && earlyAccessParam.equals("True")) {
				int licensePendingDays = getInstance().getLicensePendingDays();
				List customerList = CustomerInfoUtil.getInstance().getCustomerIdList();
				Iterator item = customerList.iterator();
				// With 10 days left, only a message is logged. With -1 day and the expiry millis
				// in the past, the state becomes 2 and the add-on is disabled per customer.
				// Because days truncate, an expiry half a day ago reads as 0 and still takes this
				// first branch.
				if (licensePendingDays < 30 && licensePendingDays >= 0) {
					logger.log(Level.INFO, "[License] Promo Expiry Msg Activated");
				} else if (isPermanentDisable()){
					EDRParamHandler.getInstance().addOrUpdateEDRParams("PROMO_LICENSE_STATE", "2"); //No I18N
					while (item.hasNext()) {
						Long customerId = (Long) item.next();
						EDRAddonService.getInstance().disableEDRAddon(customerId);
					}
					logger.log(Level.INFO, "[License] Promo License Expired");
					logger.log(Level.INFO, "[License] Promo License Status updated & addon Deactivated");
				}
			}
		} catch (Exception exp) {
			logger.log(Level.SEVERE,"Exception occurred in EDRLicenseUtil",exp);
		}
	}
	
	@Override
	public void checkAndStartPromoExpirationProcess() {
		try {
			// The Promo_Expiry_Handling flag makes this run at most once. The date is stored
			// before the flags, so a parse failure writes neither flag and the next call retries.
			if(!isPromoExpiryHandlingDone() && isPromoEnded()) {
				updateEarlyAccessExpDate();
				EDRParamHandler.getInstance().addOrUpdateEDRParams("Promo_Expiry_Handling", "Completed");
				EDRParamHandler.getInstance().addOrUpdateEDRParams("EARLY_ACCESS_ENDED", "True");
			}
		} catch (Exception exp) {
			logger.log(Level.SEVERE,"Exception occurred in checkAndStartPromoExpirationProcess ",exp);
		}
	}
	
	private boolean isPromoExpiryHandlingDone() {
		String promoStatus = EDRParamHandler.getInstance().getEDRParam("Promo_Expiry_Handling");
		if(promoStatus!=null && !promoStatus.isEmpty()) {
			return true;
		}
		return false;
	}
	
	public boolean isEarlyAccessStopped() throws Exception {
		// optBoolean yields false when the key is absent.
		return getEDRInstallationDetailsJSON().optBoolean("stopEarlyAccess");
	}

	private boolean isPromoEnded() throws Exception {
		String paramVal = EDRParamHandler.getInstance().getEDRParam("EARLY_ACCESS_ENDED"); //No I18N
		// A stored "True" avoids reading the downloaded file; otherwise the JSON flag decides.
		boolean status = isParamValueNotNull(paramVal) && paramVal.equals("True");
		if (!status) {
			status = isEarlyAccessStopped();
		}
		return status;
	}
	
	private void updateEarlyAccessExpDate() throws Exception {
		JSONObject promoDetailsJSON = getEDRInstallationDetailsJSON();
		// optString yields "" for a missing key, which makes the parse below throw a
		// ParseException.
		String expDateStr = promoDetailsJSON.optString("earlyAccessExpiryDate"); //No I18N
		Long expDateLong = convertStrDateToLong(expDateStr);
		EDRParamHandler.getInstance().addOrUpdateEDRParams("PROMO_EXPIRY_DATE", expDateLong.toString());
	}

	private Long convertStrDateToLong(String currentDate) throws Exception {
		// The pattern is day, abbreviated month name, four-digit year. It is parsed in the default
		// locale and time zone, so the stored value is midnight local time of that day.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
		Date parsedDate = dateFormat.parse(currentDate);
		Long milliseconds = parsedDate.getTime();
		return milliseconds;
	}
	
	@Override
	public boolean isAddonEnabledAtleastOnce() {
		String promoStatus = EDRParamHandler.getInstance().getEDRParam("Antiransomware_Promo_License");
		// True once enableEDRPromo has stored any non-blank value; nothing in this class clears
		// it.
		return isParamValueNotNull(promoStatus);
	}

	@Override
	public String getEarlyAccessExpDocLink() throws Exception {
		JSONObject installDetailsJSON = getEDRInstallationDetailsJSON();
		return installDetailsJSON.getString("promoExpDocLink");
	}

	public boolean isParamValueNotNull(String paramValue) {
		return !isParamValueNull(paramValue);
	}

	public boolean isParamValueNull(String paramValue) {
		// Whitespace-only values count as null.
		return paramValue == null || paramValue.trim().length() == 0;
	}
	
	@Override
	public boolean isPermanentDisable() {
		String expDateStr = EDRParamHandler.getInstance().getEDRParam("PROMO_EXPIRY_DATE");
		// True only when the stored expiry millis are strictly before the current time.
		return isParamValueNotNull(expDateStr) && (Long.parseLong(expDateStr) < SyMUtil.getCurrentTimeInMillis());
	}
	
	public boolean isFreshInstallationServer() throws Exception{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("DCServerBuildHistory"));
		selectQuery.addSelectColumn(Column.getColumn("DCServerBuildHistory", "*"));
		selectQuery.setCriteria(new Criteria(Column.getColumn("DCServerBuildHistory", "BUILD_NUMBER"), null, 1));
		DataObject DO = EDRDBUtil.getPersistence().get(selectQuery);
		int rowsCount = 0;
		int installationType = 0;
		// installationType ends up as the BUILD_TYPE of the last row read. The result is true only
		// when exactly one row matched and that type is 1.
		if (!DO.isEmpty()) {
			Iterator itr = DO.getRows("DCServerBuildHistory");
			while (itr.hasNext()) {
			Row row = (Row)itr.next();
			rowsCount++;
			installationType = row.getInt("BUILD_TYPE");
			}
		}
		return ((installationType == 1) && (rowsCount == 1));
	}
	
	public void initiateFreshInstallationProcess()  throws Exception{
		String serverStatus = EDRParamHandler.getInstance().getEDRParam("FRESH_SERVER_INSTALL_STATUS");
		// The Completed marker written below limits the add-on enabling to the first run on a
		// fresh server.
		if ( serverStatus == null || serverStatus.isEmpty()) {
			Long customerID = CustomerInfoUtil.getInstance().getCustomerId();
			EDRApiFactoryProvider.getEDRAddonAPI().enableAddon(customerID,1);
			EDRParamHandler.getInstance().addOrUpdateEDRParams("FRESH_SERVER_INSTALL_STATUS", "Completed");
		}
	}

	@Override
	public void initiateInstallationProcess() {
	try {
		logger.log(Level.INFO, "[EDRPromoLicenseHandler] Installation Process Task initiated ");
		if (EDRApiFactoryProvider.getEDRUtilAPI().isEDRTasksAllowed()
				&& !CustomerInfoUtil.isSAS()) {
			// The download must come first, because isEarlyAccessStopped and the activation path
			// read the file it writes.
			downloadOpInstallerJSON();
			if (!isAddonEnabledAtleastOnce()) {
				if (!isEarlyAccessStopped()) {
					logger.log(Level.INFO, "[EDRPromoLicenseHandler] New Installation ");
					if (isFreshInstallationServer()) {
						logger.log(Level.INFO, "[EDRPromoLicenseHandler] Fresh Server Installation ");
						initiateFreshInstallationProcess();
					} else {
						logger.log(Level.INFO, "[EDRPromoLicenseHandler] PPM Installation ");
						promoActivationProcess();
					}
				} else {
					logger.log(Level.INFO, "[EDRPromoLicenseHandler] early Access ended ");
				}
			} else { 
				// Once the promo has been enabled at least once, each run applies the default
				// policy again instead of going through activation.
				enableDefaultPolicy();
				logger.log(Level.INFO, "[EDRPromoLicenseHandler] already Installed ");
				}
			}
	} catch (Exception exp) {
		logger.log(Level.SEVERE,
				"[EDRPromoLicenseHandler] Exception in Activation handling process ", exp);
	} finally {
		logger.log(Level.INFO, "[EDRPromoLicenseHandler] Installation Process Task completed ");
		}
	}
	
	private void enableDefaultPolicy() {
		// Anti-ransomware is turned on; ML and behaviour detection are turned off for the current
		// customer.
		Map<String,Boolean> enabledStatus = new HashMap();
		enabledStatus.put("ARW", Boolean.TRUE);
		enabledStatus.put("ML", Boolean.FALSE);
		enabledStatus.put("BEHAVIOUR", Boolean.FALSE);
		Long customerId = CustomerInfoUtil.getInstance().getCustomerId();
		EDRPreferenceHandler.getInstance().populateDefaultPolicy(customerId,enabledStatus);
	}
	
}
