/*
 * Initializes logging with the current directory as root, then writes a debug message through a
 * logger looked up by class and an info message through the logger with id "audit".
 */
package com.ellazo.logging.test;

import com.ellazo.logging.LoggerFactory;
import com.ellazo.logging.config.DefaultLogInitialize;

public class LogTest {
	
	public static void main(String[] args) throws Exception {
		
		String rootPath = "./";

		DefaultLogInitialize.init(rootPath);

		LoggerFactory.getInstance().getLogger(LogTest.class)
				.debug("이것은 테스트 로그입니다.");

		LoggerFactory.getInstance().getLogerById("audit")
				.info("감사기록 테스트 입니다. aaaaa");
	}
}
