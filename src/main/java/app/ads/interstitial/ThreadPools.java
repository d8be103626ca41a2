/*
 * Builds, at class load, one shared bounded worker pool and one single-thread scheduler for
 * background work. Pool sizes scale with the CPU count, with a floor of four processors.
 */
package app.ads.interstitial;

import strings.codec.ByteStringDecoder;
import strings.codec.StringDecoder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {
    public static final ExecutorService threadPool;
    public static final ScheduledExecutorService scheduler;

    static class WorkerThreadFactory implements ThreadFactory {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        WorkerThreadFactory() {
        }

        public Thread newThread(Runnable runnable) {
            // Each worker is named with a prefix plus a counter that starts at 1. Priority 7 is
            // above Thread.NORM_PRIORITY (5).
            Thread thread = new Thread(runnable, ByteStringDecoder.decode(new byte[]{}, 0) + this.threadNumber.getAndIncrement());
            thread.setPriority(7);
            return thread;
        }
    }

    static class SchedulerThreadFactory implements ThreadFactory {
        SchedulerThreadFactory() {
        }

        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, StringDecoder.decode(new byte[]{}, 242));
            // Priority 1 is Thread.MIN_PRIORITY, so scheduled work yields to workers and the UI.
            thread.setPriority(1);
            return thread;
        }
    }

    static {
        // Example: 8 cores give 9 core threads and at most 17. 2 cores count as 4, giving 5 core
        // threads and at most 9.
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        if (availableProcessors < 4) {
            availableProcessors = 4;
        }
        int i = (availableProcessors * 2) + 1;
        ThreadFactory workerThreadFactory = new WorkerThreadFactory();
        // The pool only grows past its core size once the 256-slot queue is full. When all threads
        // are busy and the queue is full, DiscardPolicy drops new tasks silently. Threads above
        // the core size die after 1 idle second.
        threadPool = new ThreadPoolExecutor(availableProcessors + 1, i, 1, TimeUnit.SECONDS, new LinkedBlockingQueue(256), workerThreadFactory, new ThreadPoolExecutor.DiscardPolicy());
        scheduler = Executors.newSingleThreadScheduledExecutor(new SchedulerThreadFactory());
    }
}
