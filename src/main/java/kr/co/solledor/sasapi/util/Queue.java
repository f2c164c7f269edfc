package kr.co.solledor.sasapi.util;

import java.util.concurrent.LinkedBlockingQueue;

/** A named blocking FIFO: pull waits until something is put. */
public class Queue {
	private final String name;
	private final LinkedBlockingQueue<Object> items = new LinkedBlockingQueue<>();

	public Queue(String name) {
		this.name = name;
	}

	public void put(Object item) {
		items.add(item);
	}

	public Object pull() throws InterruptedException {
		return items.take();
	}

	public int size() {
		return items.size();
	}

	@Override
	public String toString() {
		return name + items;
	}
}
