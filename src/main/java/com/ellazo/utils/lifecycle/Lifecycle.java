package com.ellazo.utils.lifecycle;

/**
 * A component whose lifecycle events can be listened to.
 */
public interface Lifecycle {
	void addLifecycleListener(LifecycleListener listener);

	LifecycleListener[] findLifecycleListeners();

	void removeLifecycleListener(LifecycleListener listener);
}
