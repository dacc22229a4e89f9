/*
 * Decides whether on-premises EDR work may run, and offers helpers for reading the
 * installation-details JSON and parsing its dates. Work is allowed only on a DCEE product that is
 * neither a probe nor a summary server, and that is not running as a free or trial plugin whose
 * add-on was never enabled. The plugin flag comes from plugin_properties.conf under the
 * installation directory. One instance is created lazily on first use and reused after that.
 */
package com.me.edr.onprem.util;

import com.me.devicemanagement.framework.server.factory.ApiFactoryProvider;
import com.me.devicemanagement.framework.server.fileaccess.FileAccessUtil;
import com.me.devicemanagement.framework.server.license.LicenseProvider;
import com.me.devicemanagement.framework.server.util.SyMUtil;
import com.me.edr.core.download.EDRDownloadUtil;
import com.me.edr.framework.factory.EDRApiFactoryProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class EDRUtil {
	
	private static Logger logger = Logger.getLogger("EDRCommonLogger");

	private static EDRUtil edrUtil = null;
	
	public static final String PRODUCT_TYPE_REGISTERED = "R";
	public static final String PRODUCT_TYPE_TRIAL = "T"; 
	public static final String PRODUCT_TYPE_FREE = "F"; 
	
	public static EDRUtil getInstance(){
		if(edrUtil == null){
			edrUtil = new EDRUtil();
		}
		return edrUtil;
	}
	
	public boolean isEDRTasksAllowed() {
		// The product code comparison ignores case, so dcee also matches.
		boolean isDCProduct = SyMUtil.getProductProperty("activeproductcodes").equalsIgnoreCase("DCEE");
		boolean onPremCheck = isDCProduct && !SyMUtil.isProbeServer() && !SyMUtil.isSummaryServer() && !isDCAsPlugin();
		return onPremCheck;
	}
	
	private String getValueFromProperties(String propFileName, String key) {
		String value = null;
		try {
			Properties props = FileAccessUtil.readProperties(propFileName);
			logger.log(Level.INFO, "Plugin_properties for EDR : {0} ", props);
			value = props.getProperty(key);
		} catch (Exception exception) {
			logger.log(Level.SEVERE,
					"Exception in reading plugin_properties file for EDR : ",
					exception);
		}
		return value;
	}
	
	public Boolean isDCAsPlugin() {
		// All three conditions must hold for plugin mode: for example, isPlugin=true with a trial
		// license and no add-on ever enabled counts as plugin mode and so blocks EDR tasks.
		return getIsPluginProperty("isPlugin")
				&& (isFreeEdition() || isTrialAddition())
				&& (!EDRApiFactoryProvider.getEDRPromoAPI()
								.isAddonEnabledAtleastOnce());
	}

	public Boolean getIsPluginProperty(String key) {
		try {
			String propFileName = SyMUtil.getInstallationDir()
					+ File.separator + "conf" + File.separator
					+ "plugin_properties.conf";
			// A missing file, a missing key or any value other than true (in any case) yields
			// false, because a failed read gives null.
			return "true".equalsIgnoreCase(getValueFromProperties(propFileName,
					key));
		} catch (Exception exception) {
			logger.log(Level.SEVERE,
					"Exception in getIsPluginProperty EDR : ", exception);
		}
		return Boolean.FALSE;
	}
	
	private boolean isFreeEdition() {
		// The free check matches case-sensitively, while the trial check below ignores case.
		return LicenseProvider.getInstance().getLicenseType().equals(PRODUCT_TYPE_FREE);
	}

	private boolean isTrialAddition() {
		return LicenseProvider.getInstance().getLicenseType().equalsIgnoreCase("T");
	}
	
	public JSONObject getEDRInstallationDetailsJSON() throws Exception{
		String jsonObjectStr = ApiFactoryProvider.getFileAccessAPI().readFileIntoString(EDRDownloadUtil.getInstance().getLicenseJSONDownloadDestinationPath());
		JSONObject edrPatchDetailsJSON = new JSONObject(jsonObjectStr);
		return edrPatchDetailsJSON;
	}
	
	public Long convertStrDateToLong(String currentDate) throws Exception{
		// Parsing uses the default locale for month abbreviations and the default time zone, so
		// the result is that day's local midnight in epoch milliseconds; a string that doesn't
		// match the pattern throws.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
		Date date = null;
		date = dateFormat.parse(currentDate);
		return date.getTime();
	}

}
