package com.me.edr.onprem;

import com.me.edr.framework.factory.EDRApiFactoryProvider;
import com.me.edr.onprem.addon.EDROnPremAddonImpl;
import com.me.edr.onprem.license.EDROnPremPromoHandler;
import com.me.edr.onprem.resource.EDROnPremUtilImpl;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;

/**
 * A server home in a test's temporary folder, as the sample one in stubs/server, and this module
 * registered with the server as the example does it.
 */
public class TestServer {

	/**
	 * Each archive is written with its own name as content, so the three have different SHA-256
	 * values.
	 */
	public static final String[] ARCHIVES = {"edrComponent.zip", "Standalone32.zip", "Standalone64.zip"};
	/**
	 * Shared by every test class in the run; each call to start replaces it.
	 */
	public static Path home;

	public static void start(Path serverHome) throws Exception {
		home = serverHome;
		// Set before any file is written or any implementation is registered, so code reading
		// server.home sees this folder.
		System.setProperty("server.home", home.toString());
		conf("");
		details("{\"details\": [{\"buildNumber\": \"110000\", \"devicesCount\": 100, \"activationType\": \"enablePromo\"}]}");
		for (String archive : ARCHIVES) {
			write("webapps/agent/" + archive, archive);
		}
		EDRApiFactoryProvider.setEDRUtilAPI(new EDROnPremUtilImpl());
		EDRApiFactoryProvider.setEDRPromoAPI(EDROnPremPromoHandler.getInstance());
		EDRApiFactoryProvider.setEDRAddonAPI(new EDROnPremAddonImpl());
		EDRApiFactoryProvider.getEDRUtilAPI().registerEnvSpecificListeners();
	}

	/** Writes product.conf: the sample's settings, then the given lines, which win over them. */
	public static void conf(String lines) throws Exception {
		// conf("") restores the sample settings, and tests call it to undo an override.
		write("conf/product.conf", "activeproductcodes=DCEE\nbuildnumber=110000\ncustomers=1,2\ncomponentVersion=1.2.3\n"
				+ "installdetailsurl=EDR/edr-install-details.json\n" + lines);
	}

	/** Writes the install details JSON where installdetailsurl names it. */
	public static void details(String json) throws Exception {
		write("EDR/edr-install-details.json", json);
	}

	public static void write(String file, String content) throws Exception {
		Files.createDirectories(home.resolve(file).getParent());
		// Overwrites an existing file, which is how tests replace conf and details between calls.
		Files.writeString(home.resolve(file), content);
	}

	public static String sha256(String file) throws Exception {
		// Lowercase hex of the file's SHA-256, the form the checksum meta values are compared
		// against.
		return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(home.resolve(file))));
	}
}
