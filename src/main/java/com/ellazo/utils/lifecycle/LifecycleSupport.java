package com.ellazo.utils.lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a component's listeners and tells them of its events, in the order they were added.
 */
public class LifecycleSupport {
	private final Lifecycle source;
	private final List<LifecycleListener> listeners = new ArrayList<LifecycleListener>();

	public LifecycleSupport(Lifecycle source) {
		this.source = source;
	}

	public synchronized void addLifecycleListener(LifecycleListener listener) {
		listeners.add(listener);
	}

	public synchronized LifecycleListener[] findLifecycleListeners() {
		return listeners.toArray(new LifecycleListener[0]);
	}

	public synchronized void removeLifecycleListener(LifecycleListener listener) {
		listeners.remove(listener);
	}

	/** Tells every listener; the first that throws stops the rest. */
	public void fireLifecycleEvent(String type, Object data) throws LifecycleException {
		for (LifecycleListener l : findLifecycleListeners())
			l.lifecycleEvent(source, type, data);
	}
}
