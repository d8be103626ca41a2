/*
 * A lazily created shared holder for a public launchTime field that callers set and read directly;
 * nothing here assigns it.
 */
package app.info.session;

/**
 * 记录本次启动的时间
 */
public class LaunchTracker {

    public static LaunchTracker instance;

    public long launchTime;

    public static synchronized LaunchTracker getInstance() {
        if (instance == null) {
            instance = new LaunchTracker();
        }
        return instance;
    }
}
