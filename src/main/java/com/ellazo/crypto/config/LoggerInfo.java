/*
 * Turns a "Loggers" XML element into a LoggerConfig. The LogLevel/Level children fill a map from
 * level name to value. Each Logger child becomes a map of its attributes plus ClassName and
 * MessageFormat, stored under its id. getLoggerConfig passes both maps and the "all" default level
 * to LoggerConfig.
 */
package com.ellazo.crypto.config;

import com.ellazo.logging.LoggerConfig;
import com.sg.welleza.common.util.XmlUtils;

import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class LoggerInfo {
	/**
	 * Maps each logger id to that logger's map of settings.
	 */
	HashMap loggers = new HashMap();
	String defaultLevel = "all";
	HashMap levels = new HashMap();
	
	public LoggerInfo(Element loggers) {
		init(loggers);
	}

	private void init(Element loggers) {
		if (!loggers.getTagName().equals("Loggers")) {
			throw new IllegalArgumentException("Illegal Configuration Data, Not Crypto Element");
		}
		
		Element level_list = XmlUtils.getFirstChildElement(loggers, "LogLevel");
		List level = XmlUtils.getChildElements(level_list, "Level");
		for (int i = 0 ; i < level.size(); i++) {
			Element one_level = (Element) level.get(i);
			levels.put(one_level.getAttribute("name"), one_level.getAttribute("value"));
		}
				
		List loggerList = XmlUtils.getChildElements(loggers, "Logger");
		for (int i = 0 ; i < loggerList.size(); i++) {
			Element one_logger = (Element) loggerList.get(i);
			HashMap logger = new HashMap();
			NamedNodeMap attrs = one_logger.getAttributes();

			for (int j = 0 ; j < attrs.getLength(); j++) {
				Node one_attr = attrs.item(j);
				// Each attribute value has its "${name}" placeholders replaced from
				// GlobalProperties.
				logger.put(one_attr.getNodeName(), GlobalProperties.getInstance().getGlobalValue(one_attr.getNodeValue()));
			}
			
			// The id is required because it becomes the key in loggers.
			if (logger.get("id") == null) {
				throw new IllegalStateException("cannot find 'id' attribute in logger configure");
			}
			
			logger.put("classname", XmlUtils.getChildElementValue(one_logger, "ClassName"));
			logger.put("MessageFormat", XmlUtils.getChildElementValue(one_logger, "MessageFormat"));
			
			// A logger whose id is "audit", in any letter case, is dropped. A repeated id replaces
			// the earlier entry.
			if ("audit".equalsIgnoreCase((String)logger.get("id"))) {
				continue;
			} else {
				this.loggers.put(logger.get("id"), logger);
			}
		}
	}

	public LoggerConfig getLoggerConfig() {
		return new LoggerConfig(loggers, levels, defaultLevel);
	}
	
}
