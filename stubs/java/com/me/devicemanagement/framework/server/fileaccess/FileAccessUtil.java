// Stand-in for the server's file access API: plain file I/O.
package com.me.devicemanagement.framework.server.fileaccess;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public class FileAccessUtil {

	public static Properties readProperties(String fileName) throws Exception {
		Properties properties = new Properties();
		try (InputStream input = new FileInputStream(fileName)) {
			properties.load(input);
		}
		return properties;
	}

	public String readFileIntoString(String fileName) throws Exception {
		return Files.readString(Path.of(fileName));
	}

	public void writeFile(String fileName, byte[] content) throws Exception {
		Path path = Path.of(fileName);
		Files.createDirectories(path.toAbsolutePath().getParent());
		Files.write(path, content);
	}
}
