package com.ellazo.utils.lifecycle;

/**
 * Told of a component's lifecycle events ("load", "after_load", ...).
 */
public interface LifecycleListener {
	void lifecycleEvent(Lifecycle source, String type, Object data) throws LifecycleException;
}
