package kr.co.solledor.sasapi.common;

import java.util.HashMap;

/**
 * The sessions (cookies and values) a script keeps between requests of one manager. setRoot marks
 * the start of a request from the manager's queue: a root request starts from the manager's saved
 * session, if any.
 */
public class SASSessions {
	private final HashMap<String, Object> values = new HashMap<>();
	private boolean root;
	private Object owner;

	public synchronized void setRoot(boolean root, Object owner) {
		this.root = root;
		this.owner = owner;
	}

	public synchronized boolean isRoot() {
		return root;
	}

	public synchronized Object getOwner() {
		return owner;
	}

	public synchronized Object get(String name) {
		return values.get(name);
	}

	public synchronized void put(String name, Object value) {
		values.put(name, value);
	}

	public synchronized void clear() {
		values.clear();
	}
}
