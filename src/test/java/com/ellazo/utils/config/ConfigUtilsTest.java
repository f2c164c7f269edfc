/*
 * Checks that setting dotted property names on one Properties root, through
 * ConfigUtils.setProperty or SGConfig.setProperty, keeps the properties set before them, and that
 * ConfigUtils.getInstance reads each one back by the same name.
 */
package com.ellazo.utils.config;

import static org.junit.Assert.assertEquals;

import com.sg.welleza.config.SGConfig;

import org.junit.Test;

/** Properties set by dotted name and read back by the same name. */
public class ConfigUtilsTest {
	@Test
	public void setPropertyKeepsTheOtherPropertiesOfItsContainer() throws Exception {
		Properties root = Properties.defaultProperties();
		ConfigUtils.setProperty(root, "Name", "root");
		// The two Crypto.Provider names share a container, so setting the second must not drop the
		// first. The top-level Name is checked alongside them.
		ConfigUtils.setProperty(root, "Crypto.Provider.Name", "ZenveTia_advance");
		ConfigUtils.setProperty(root, "Crypto.Provider.Class", "zenvetia.core.provider.ZenveTia");

		ConfigUtils config = ConfigUtils.getInstance(root);
		assertEquals("root", config.getString("Name"));
		assertEquals("ZenveTia_advance", config.getString("Crypto.Provider.Name"));
		assertEquals("zenvetia.core.provider.ZenveTia", config.getString("Crypto.Provider.Class"));
	}

	@Test
	public void sgConfigSetPropertyKeepsTheOtherPropertiesOfItsContainer() throws Exception {
		Properties root = Properties.defaultProperties();
		SGConfig.setProperty(root, "Crypto.Provider.Name", "ZenveTia_advance");
		SGConfig.setProperty(root, "Crypto.Provider.Class", "zenvetia.core.provider.ZenveTia");

		ConfigUtils config = ConfigUtils.getInstance(root);
		assertEquals("ZenveTia_advance", config.getString("Crypto.Provider.Name"));
		assertEquals("zenvetia.core.provider.ZenveTia", config.getString("Crypto.Provider.Class"));
	}
}
