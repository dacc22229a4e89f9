/*
 * Hashes an agent file with SHA-256 and keeps the result in the EDRChecksumValues table, keyed by
 * the normalized download path. addOrUpdateSHA256CheckSumValues hashes both the file and the path
 * string. It then either updates the row whose id the caller passes or adds a new one. It returns
 * the persisted data object so callers can read CHECKSUM_VALUE from it.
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
import com.adventnet.persistence.WritableDataObject;
import com.me.devicemanagement.framework.server.util.ChecksumProvider;
import com.me.devicemanagement.framework.server.util.DCMetaDataUtil;
import com.me.devicemanagement.framework.server.util.SyMUtil;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EDROPAgentChecksumUtil {

    private static Logger logger = Logger.getLogger("EDRCommonLogger");
    public static final String CHECKSUM_SHA256 ="sha256";

    private EDROPAgentChecksumUtil()
    {}

    private static EDROPAgentChecksumUtil edrAgentChecksumUtil = null;

    public static EDROPAgentChecksumUtil getInstance()
    {
        if (edrAgentChecksumUtil == null)
        {
            edrAgentChecksumUtil = new EDROPAgentChecksumUtil();
        }
        return edrAgentChecksumUtil;
    }

    public  DataObject addOrUpdateSHA256CheckSumValues(Long checksumID ,String downloadURL ,String storePath) throws Exception
    {
        logger.log(Level.INFO, "In addOrUpdateSHA256CheckSumValues(): checksumID: {0}, downloadURL: {1}, storePath: {2}", new Object[]{checksumID, downloadURL, storePath});
        // A non-null storePath is the exact file hashed; only a null storePath falls back to the
        // client data folder joined with downloadURL.
        String checksumValue =  getSHA256ChecksumFromFile(storePath,downloadURL);
        String sanitizedDownloadURL = downloadURL.replace('\\', '/');
        // The hash of the normalized path is stored alongside it in DOWNLOAD_URL_CHECKSUM.
        String downloadURLChecksum = ChecksumProvider.getInstance().GetSHA256hashFromString(sanitizedDownloadURL);
        // A file checksum of "--" stores nothing and returns an empty data object with no
        // EDRChecksumValues row.
        return (checksumValue.equals("--")) ?(new WritableDataObject()):
                addOrUpdateDB(checksumID,sanitizedDownloadURL,checksumValue,downloadURLChecksum);
    }

    private String getSHA256ChecksumFromFile(String storePath,String downloadURL) throws Exception
    {
        String agentFilePath = DCMetaDataUtil.getInstance().getClientDataParentDir() + File.separator + downloadURL;
        String fullFilePath = (storePath != null) ? storePath : agentFilePath ;
        return ChecksumProvider.getInstance().GetSHA256HashFromFile(fullFilePath,true);
    }

    private DataObject addOrUpdateDB(Long checksumID ,String sanitizedDownloadURL ,String checksumValue,String downloadURLChecksum) throws DataAccessException {
        DataObject checksumDO = SyMUtil.getPersistence().constructDataObject();
        // Paths longer than 254 characters are rejected before any query or write; a 254-character
        // path passes, while a 255-character one throws IllegalArgumentException.
        if(sanitizedDownloadURL.length() > 254){
            throw new IllegalArgumentException("downloadURL Length Greater than 254 characters");
        }
        if(checksumID!=null){
            // An existing id is reloaded and its row rewritten in place, so repeat runs that pass
            // the looked-up id keep updating the same row.
            SelectQuery sq = getChecksumSQ(getChecksumCriteria(checksumID));
            checksumDO = SyMUtil.getPersistenceLite().get(sq);
            Row checksumTableRow = checksumDO.getRow("EDRChecksumValues", (Criteria) null);
            checksumTableRow = getChecksumRow(checksumTableRow , checksumValue, sanitizedDownloadURL, downloadURLChecksum);
            checksumDO.updateRow(checksumTableRow);
            checksumDO = SyMUtil.getPersistence().update(checksumDO);
        }else{
            Row checksumTableRow = getChecksumRow(null , checksumValue ,sanitizedDownloadURL,downloadURLChecksum );
            checksumDO.addRow(checksumTableRow);
            // Without an id a fresh row is inserted, and the object returned is the one
            // persistence hands back after the add.
            checksumDO = SyMUtil.getPersistence().add(checksumDO);
        }
        return checksumDO;
    }
    private Row getChecksumRow(Row currentChecksumTableRow,String checksumVal,String sanitizedDownloadURL,String downloadURLChecksum) {
        // Reuses the loaded row for updates and creates an EDRChecksumValues row only for inserts;
        // every field, including CHECKSUM_TYPE fixed at 1, is set either way.
        Row checksumTableRow = (currentChecksumTableRow != null) ? currentChecksumTableRow :
                new Row("EDRChecksumValues");
        checksumTableRow.set("CHECKSUM_VALUE", checksumVal);
        checksumTableRow.set("DOWNLOAD_URL", sanitizedDownloadURL);
        checksumTableRow.set("DOWNLOAD_URL_CHECKSUM", downloadURLChecksum);
        checksumTableRow.set("CHECKSUM_TYPE", 1);
        return checksumTableRow;
    }

    private SelectQuery  getChecksumSQ(Criteria checksumCriteria) {
        SelectQuery query = new SelectQueryImpl(new Table("EDRChecksumValues"));
        query.setCriteria(checksumCriteria);
        query.addSelectColumn(new Column("EDRChecksumValues","*"));
        return query;
    }
    private Criteria getChecksumCriteria(Long checksumID) {
        // Selects the row by CHECKSUM_ID so it can be reloaded before an update.
        return new Criteria(Column.getColumn("EDRChecksumValues", "CHECKSUM_ID"), checksumID, 0);
    }

}
