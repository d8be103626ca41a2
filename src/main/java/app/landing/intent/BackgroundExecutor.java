/*
 * Holds one process-wide thread pool, built once in a static initializer and shared through a
 * public field with any caller that submits background work.
 */
package app.landing.intent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor {
    public static final ExecutorService executor;

    static {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        if (cpuCount < 4) {
            cpuCount = 4;
        }
        // With 2 CPUs the floor of 4 gives 5 core and 9 maximum threads. Extra threads start only
        // after the 128-slot queue fills.
        executor = new ThreadPoolExecutor(
                cpuCount + 1,
                cpuCount * 2 + 1,
                1,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(128)
        );
        Executors.newSingleThreadExecutor();
    }
}
