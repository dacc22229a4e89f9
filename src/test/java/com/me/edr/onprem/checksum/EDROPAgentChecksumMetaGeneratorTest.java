/*
 * Runs checksum generation twice for customer 1, changing one archive and deleting another in
 * between. It then checks the rows in EDRChecksumValues and the meta JSON written under EDR.
 */
package com.me.edr.onprem.checksum;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.me.devicemanagement.framework.server.util.SyMUtil;
import com.me.edr.onprem.TestServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EDROPAgentChecksumMetaGeneratorTest {

	@TempDir
	static Path home;

	@BeforeAll
	static void setUp() throws Exception {
		TestServer.start(home);
	}

	@Test
	void regenerationUpdatesRowsAndSkipsMissingArchives() throws Exception {
		// The first run sees all three archives that TestServer.start wrote.
		EDROPAgentChecksumMetaGenerator.getInstance().generateEDRAgentChecksumFiles(1L);
		TestServer.write("webapps/agent/Standalone32.zip", "a newer build");
		Files.delete(home.resolve("webapps/agent/Standalone64.zip"));
		EDROPAgentChecksumMetaGenerator.getInstance().generateEDRAgentChecksumFiles(1L);

		// No criteria is set, so every stored EDRChecksumValues row comes back.
		Iterator rows = SyMUtil.getPersistence().get(new SelectQueryImpl(new Table("EDRChecksumValues"))).getRows("EDRChecksumValues");
		int count = 0;
		// Each pass of the update step calls next, so count ends as the number of rows.
		for (; rows.hasNext(); rows.next()) {
			count++;
		}
		// Three rows after two runs means the second run is expected not to add another full set
		// of rows.
		assertEquals(3, count);
		JSONObject meta = new JSONObject(Files.readString(home.resolve("EDR/edr-checksum-meta.json")));
		assertEquals(TestServer.sha256("webapps/agent/edrComponent.zip"), meta.getString("checksum_value"));
		assertEquals(TestServer.sha256("webapps/agent/Standalone32.zip"), meta.getString("checksum_standalone32_value"));
		// A missing archive is expected to leave its key out of the meta JSON, not write an empty
		// or stale value.
		assertFalse(meta.has("checksum_standalone64_value"));
	}
}
