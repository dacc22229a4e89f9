// Stand-in for the EDR framework's EDRMetaDataGenerator: logs what it would regenerate.
package com.me.edr.framework.metadata;

import java.util.logging.Level;
import java.util.logging.Logger;

public class EDRMetaDataGenerator {

	private static Logger logger = Logger.getLogger("EDRMetaLogger");
	private static EDRMetaDataGenerator instance = null;

	public static EDRMetaDataGenerator getInstance() {
		if (instance == null) {
			instance = new EDRMetaDataGenerator();
		}
		return instance;
	}

	public void updateAndGenerateCustomerMetaJSON(String metaName, Long customerId) {
		logger.log(Level.INFO, "Customer meta {0} regenerated for {1}", new Object[]{metaName, customerId});
	}

	public void updateAndGenerateEDRCoreMeta(String key, String clientFilePath, String fileName, Long customerId) {
		logger.log(Level.INFO, "Core meta {0} from {1} into {2} for {3}", new Object[]{key, clientFilePath, fileName, customerId});
	}
}
