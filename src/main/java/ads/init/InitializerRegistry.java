/*
 * Builds the ordered list of startup steps and runs them. initAll creates each step by reflection.
 * Following runsOnMainThread, it hands the step either to ThreadUtils for the main thread or to
 * ThreadPools.threadPool. Both paths pass a Runnable to another executor, so the list fixes the
 * order of submission. The order in which steps finish depends on ThreadUtils and the pool.
 */
package ads.init;

import android.app.Application;

import app.ads.interstitial.ThreadPools;
import app.ads.interstitial.Logger;
import app.ads.interstitial.ThreadUtils;

import support.strings.ByteStringDecoder;

import java.util.ArrayList;
import java.util.List;

public class InitializerRegistry {
    public static List<Class<? extends AppInitializer>> getInitializers() {
        // Filled on the first call and cached in the public static field; later calls return that
        // same list, including any changes callers made to it.
        if (initializers == null) {
            initializers = new ArrayList<>();
            initializers.add(ToolInitializer.class);
            initializers.add(ServiceManagerInitializer.class);
            initializers.add(ContextInitializer.class);
            initializers.add(PackageReceiverInitializer.class);
            initializers.add(DebugInitializer.class);
            initializers.add(ServiceStartInitializer.class);
            initializers.add(LandingPageInitializer.class);
        }
        return initializers;
    }

    public static void initAll(final Application application) {
        final List<Class<? extends AppInitializer>> descriptors = getInitializers();
        for (final Class<? extends AppInitializer> descriptor : descriptors) {
            // Null entries are skipped rather than failing the whole loop.
            if (descriptor == null) {
                continue;
            }
            AppInitializer initializer = null;
            try {
                // newInstance needs an accessible no-argument constructor; each initAll builds
                // fresh instances, so per-instance flags such as registered start false.
                initializer = descriptor.newInstance();
            } catch (final Exception e) {
                // A failed instantiation is logged at verbose level with the exception message;
                // initializer stays null and that step is skipped while the loop continues.
                final String info = e.getMessage();
                Logger.verbose(ByteStringDecoder.decode(new byte[] {}, 164), info);
            }
            if (initializer == null) {
                continue;
            }
            // For example, ContextInitializer returns true and is posted to the main thread, while
            // ToolInitializer returns false and goes to the pool.
            if (initializer.runsOnMainThread()) {
                initOnMainThread(initializer, application);
                continue;
            }
            initOnPool(initializer, application);

        }
    }

    public static void initOnMainThread(final AppInitializer initializer, final Application application) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // init runs later, inside the posted Runnable on the main thread; a null
                // initializer is ignored there.
                if (initializer != null) {
                    initializer.init(application);
                }
            }
        });
    }

    public static void initOnPool(final AppInitializer initializer, final Application application) {
        ThreadPools.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (initializer != null) {
                    // Runs on a pool thread, so the step must not touch views.
                    initializer.init(application);
                }
            }
        });
    }

    /**
     * Null until getInitializers first runs.
     */
    public static List<Class<? extends AppInitializer>> initializers;
}
