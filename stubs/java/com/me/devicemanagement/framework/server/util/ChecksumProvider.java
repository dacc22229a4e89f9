// Stand-in for the server's ChecksumProvider: SHA-256 in lower-case hex.
package com.me.devicemanagement.framework.server.util;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;

public class ChecksumProvider {

	private static ChecksumProvider instance = null;

	public static ChecksumProvider getInstance() {
		if (instance == null) {
			instance = new ChecksumProvider();
		}
		return instance;
	}

	public String GetSHA256HashFromFile(String filePath, boolean isLocalFile) {
		try {
			return sha256(Files.readAllBytes(Path.of(filePath)));
		} catch (Exception exception) {
			return "--";
		}
	}

	public String GetSHA256hashFromString(String value) throws Exception {
		return sha256(value.getBytes(StandardCharsets.UTF_8));
	}

	private String sha256(byte[] bytes) throws Exception {
		return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes));
	}
}
