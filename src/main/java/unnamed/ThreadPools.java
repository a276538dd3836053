/*
 * Static holder for one shared Executor and one ThreadFactory, both created when the class loads.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;

public abstract class ThreadPools {
	static final ThreadFactory threadFactory = new ExecutorThreadFactory();

	public static final Executor executor = new ThreadExecutor();
}
