/*
 * Writes conf/log-config.xml and runs LogTest as a program. The logs/test.log file must then hold
 * the debug line from the logger named for the LogTest class, and logs/audit.log the info line
 * from the "audit" logger. cleanUp removes the conf and logs folders afterwards.
 */
package com.ellazo.logging.test;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Test;

/** LogTest reads "./conf/log-config.xml" and writes a debug line by class and an audit line by id to their files. */
public class LogTestProgramTest {
	/**
	 * log.dir is set to "logs" and substituted into both file paths. Level DEBUG maps to debug and
	 * AUDIT to info, so the audit line is printed with "[INFO]".
	 */
	static final String CONFIG = "<LogConfig>\n"
			+ " <Properties><Version>1.0</Version><Issuer>test</Issuer><Created>2024-01-01</Created>"
			+ "<LastModified>2024-01-02</LastModified><Comment>test</Comment>\n"
			+ "  <GlobalVariables><Property name=\"log.dir\">logs</Property></GlobalVariables></Properties>\n"
			+ " <Loggers>\n"
			+ "  <LogLevel><Level name=\"DEBUG\" value=\"debug\"/><Level name=\"AUDIT\" value=\"info\"/></LogLevel>\n"
			+ "  <Logger id=\"com.ellazo.logging.test.LogTest\" level=\"DEBUG\" file=\"${log.dir}/test.log\"/>\n"
			+ "  <Logger id=\"audit\" level=\"AUDIT\" file=\"${log.dir}/audit.log\"/>\n"
			+ " </Loggers>\n"
			+ "</LogConfig>\n";

	@After
	public void cleanUp() throws IOException {
		for (String f : new String[] { "conf", "logs" })
			if (new File(f).exists())
				try (Stream<Path> s = Files.walk(Paths.get(f))) {
					// Paths are deleted in reverse order so that files go before the folders that
					// hold them, since a folder that is not empty is not deleted.
					s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
				}
	}

	@Test
	public void writesTheDebugAndAuditLinesToTheConfiguredFiles() throws Exception {
		Files.createDirectories(Paths.get("conf"));
		Files.write(Paths.get("conf/log-config.xml"), CONFIG.getBytes(StandardCharsets.UTF_8));
		LogTest.main(new String[0]);
		String test = new String(Files.readAllBytes(Paths.get("logs/test.log")), StandardCharsets.UTF_8);
		String audit = new String(Files.readAllBytes(Paths.get("logs/audit.log")), StandardCharsets.UTF_8);
		assertTrue(test, test.contains("[DEBUG] com.ellazo.logging.test.LogTest - 이것은 테스트 로그입니다."));
		// The audit logger's name, "audit", is the logger id, not a class name.
		assertTrue(audit, audit.contains("[INFO] audit - 감사기록 테스트 입니다. aaaaa"));
	}
}
