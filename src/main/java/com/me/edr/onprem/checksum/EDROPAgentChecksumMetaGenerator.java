/*
 * Computes SHA-256 checksums for the three EDR agent archives under the web app's agent folder and
 * publishes them as checksum meta for a customer. generateEDRAgentChecksumFiles gathers the
 * component version and each archive's checksum into an EDROPAgentChecksumBean and turns it into
 * JSON. It writes that JSON to a file, then registers the file's client path in the customer's
 * edr-meta.json. Each checksum goes through the EDRChecksumValues table: an existing row for the
 * archive path is found first, so EDROPAgentChecksumUtil updates it rather than adding another.
 * Exceptions are logged, not thrown, so callers are not interrupted.
 */
package com.me.edr.onprem.checksum;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.devicemanagement.framework.server.factory.ApiFactoryProvider;
import com.me.devicemanagement.framework.server.util.SyMUtil;
import com.me.edr.core.checksum.EDRCoreChecksumMetaUtil;
import com.me.edr.core.service.EDRServiceUtil;
import com.me.edr.framework.metadata.EDRMetaDataGenerator;
import com.me.edr.framework.metadata.EDRMetaDataUtil;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class EDROPAgentChecksumMetaGenerator extends EDRCoreChecksumMetaUtil {

    private static Logger logger = Logger.getLogger("EDRComponentRegistrationLogger");
    private static EDROPAgentChecksumMetaGenerator instance = null;

    public static EDROPAgentChecksumMetaGenerator getInstance(){
        if(instance == null){
            instance = new EDROPAgentChecksumMetaGenerator();
        }
        return instance;
    }

    /**
     * Catches any exception from gathering or writing; nothing reaches the caller beyond the log
     * entry.
     */
    public void generateEDRAgentChecksumFiles(Long customerId){
        try {
            EDROPAgentChecksumBean agentChecksumBean = getAgentChecksumValues();
            generateEDRChecksumJSON(agentChecksumBean, customerId);
        }catch (Exception exp){
            logger.log(Level.SEVERE,"Exception occurred while generating EDRChecksumMetaJSON",exp);
        }
    }

    private EDROPAgentChecksumBean getAgentChecksumValues(){
        String componentVersion = EDRServiceUtil.getInstance().getWindowsComponentVersionFromDB();
        // Each archive is handled separately; one that fails yields a null checksum without
        // stopping the other two.
        String edrComponentChecksum = getOrGenerateEDRAgentChecksum(getEDRComponentUrl());
        String standalone32Checksum = getOrGenerateEDRAgentChecksum(getStandAlone32Url());
        String standalone64Checksum = getOrGenerateEDRAgentChecksum(getStandAlone64Url());
        return getEDRAgentChecksumBean(componentVersion,edrComponentChecksum,standalone32Checksum,standalone64Checksum);
    }

    private String getOrGenerateEDRAgentChecksum(String downloadUrl){
        try{
            // Stays null when no row matches the path, which makes the util insert a new row
            // instead of updating one.
            Long checksumID = null;
            DataObject DO = getChecksumDO(downloadUrl);
            if(!DO.isEmpty()){
                Row checkSumRow = DO.getRow("EDRChecksumValues");
                checksumID = (Long)(checkSumRow.get("CHECKSUM_ID"));
            }
            // The full path serves as both the lookup URL and the store path, so the file is
            // hashed at exactly this location.
            DataObject checkSumDo = EDROPAgentChecksumUtil.getInstance().addOrUpdateSHA256CheckSumValues(checksumID,downloadUrl,downloadUrl);
            Row checkSumRow = checkSumDo.getRow("EDRChecksumValues");
            return (String)(checkSumRow.get("CHECKSUM_VALUE"));

        }
        catch(Exception e)
        {
            logger.log(Level.SEVERE,"Exception occurred while generating Agent Checksum ", e);
            // The null ends up in the bean, and putting null into the org.json object drops that
            // archive's key from the meta JSON.
            return null;
        }
    }

    private DataObject getChecksumDO(String downloadURL) throws DataAccessException {
        // Backslashes become forward slashes to match how EDROPAgentChecksumUtil stores
        // DOWNLOAD_URL, e.g. C:\dc\agent\edrComponent.zip is looked up as
        // C:/dc/agent/edrComponent.zip.
        downloadURL = downloadURL.replace('\\','/');
        return SyMUtil.getPersistenceLite().get(getEDRCheckSumValuesSQ(downloadURL));
    }

    private SelectQuery getEDRCheckSumValuesSQ(String downloadURL) {
        SelectQuery query = new SelectQueryImpl(new Table("EDRChecksumValues"));
        query.setCriteria(getEDRChecksumValuesCri(downloadURL));
        query.addSelectColumn(new Column("EDRChecksumValues", "*"));
        return query;
    }

    private Criteria getEDRChecksumValuesCri(String downloadURL) {
        return new Criteria(new Column("EDRChecksumValues", "DOWNLOAD_URL"), downloadURL, 0,false);
    }

    private EDROPAgentChecksumBean getEDRAgentChecksumBean(String componentVersion,String edrComponentChecksum,String edrStandalone32Checksum,
                                                             String edrStandalone64Checksum){
        EDROPAgentChecksumBean edrAgentChecksumBean = new EDROPAgentChecksumBean();
        edrAgentChecksumBean.setComponentVersion(componentVersion);
        edrAgentChecksumBean.setEdrComponentChecksum(edrComponentChecksum);
        edrAgentChecksumBean.setEdrStandalone32Checksum(edrStandalone32Checksum);
        edrAgentChecksumBean.setEdrStandalone64Checksum(edrStandalone64Checksum);
        return edrAgentChecksumBean;

    }

    private JSONObject getEDRChecksumMetaJSON(EDROPAgentChecksumBean agentChecksumBean) {
        JSONObject metaJson = new JSONObject();
        metaJson.put("component_version",agentChecksumBean.getComponentVersion());
        metaJson.put("checksum_value",agentChecksumBean.getEdrComponentChecksum());
        metaJson.put("checksum_standalone32_value",agentChecksumBean.getEdrStandalone32Checksum());
        metaJson.put("checksum_standalone64_value",agentChecksumBean.getEdrStandalone64Checksum());
        return metaJson;
    }

    private void generateEDRChecksumJSON(EDROPAgentChecksumBean agentChecksumBean, Long customerId) throws Exception {

        logger.log(Level.INFO,"Generating EDR Agent Files Checksum");

        JSONObject checkSumMetaJSON = getEDRChecksumMetaJSON(agentChecksumBean);
        // The meta file is written before the core meta is updated, so the registered client path
        // already points at current content.
        ApiFactoryProvider.getFileAccessAPI().writeFile(getEDRChecksumMetaFullFilePath(),checkSumMetaJSON.toString().getBytes());

        // Registers the client-side path of the checksum file under EDRComponentMeta in the
        // customer's edr-meta.json.
        EDRMetaDataGenerator.getInstance().updateAndGenerateEDRCoreMeta("EDRComponentMeta", getEDRChecksumMetaClientFilePath(), "edr-meta.json",customerId);
    }

    private String getEDRComponentUrl(){
        // Resolves to the web app parent dir, then agent, then edrComponent.zip, joined with the
        // platform separator; the two standalone paths differ only in file name.
        return getEDRAgentFolderPath() + File.separator + "edrComponent.zip";
    }

    private String getStandAlone32Url(){
        return getEDRAgentFolderPath() + File.separator + "Standalone32.zip";
    }

    private String getStandAlone64Url(){
        return getEDRAgentFolderPath() + File.separator + "Standalone64.zip";
    }

    private String getEDRAgentFolderPath(){
        return EDRMetaDataUtil.getInstance().getDCWebAppParentDir() + File.separator + "agent";
    }
}
