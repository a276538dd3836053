/*
 * Names each new thread "Executors #1", "Executors #2" and so on; the AtomicInteger keeps numbers
 * unique when threads are created concurrently.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class ExecutorThreadFactory implements ThreadFactory {
	private final AtomicInteger threadCount;

	ExecutorThreadFactory() {
		threadCount = new AtomicInteger(1);
	}

	@Override
	public Thread newThread(Runnable runnable) {
		return new Thread(runnable, "Executors #" + threadCount.getAndIncrement());
	}
}
