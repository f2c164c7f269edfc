package kr.co.solledor.sasapi;

import kr.co.solledor.sasapi.common.Logger;

/**
 * One request run in the thread pool (a job named in the parallel configuration): it runs on an
 * unqueued manager of its own and hands the output to the manager that took the request.
 */
class AsyncRunTask implements Runnable {
	private final SASManager manager;
	private final int key;
	private final String inputJsonString;

	AsyncRunTask(SASManager manager, int key, String inputJsonString) {
		this.manager = manager;
		this.key = key;
		this.inputJsonString = inputJsonString;
		synchronized (SASManager.class) {
			SASManager.submittedAsyncCount++;
		}
	}

	@Override
	public void run() {
		String output = "";
		try {
			SASManager worker = SASManager.getInstance(false);
			output = worker.run(key, inputJsonString);
			worker.release();
		} catch (Exception e) {
			Logger.err("AsyncRunTask : " + e.getMessage());
		}
		synchronized (SASManager.class) {
			SASManager.pendingAsyncCount++;
		}
		manager.deliverResult(key, output, true);
	}
}
