/*
 * A list entry pairing an int icon, a display name and a key, with a selection flag toggled via
 * setSelected.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.data;

public class MyItem {
	private int icon;
	private String name;
	private String key;
	private boolean selected;
	public MyItem(int icon, String name, String key) {
		super();
		this.icon = icon;
		this.name = name;
		this.key = key;
		// Every new item starts unselected.
		selected = false;
	}
	public String getKey() { return key; }
	public int getIcon() { return icon; }
	public String getName() { return name; }
	public boolean getSelected() { return selected; }
	public void setSelected(boolean s) { selected = s; }
}
