/*
 * Runs each task on a new thread from ThreadPools.threadFactory, with no pooling or queue.
 */
package unnamed;

import java.util.concurrent.Executor;

final class ThreadExecutor implements Executor {
	@Override
	public void execute(Runnable runnable) {
		ThreadPools.threadFactory.newThread(runnable).start();
	}
}
