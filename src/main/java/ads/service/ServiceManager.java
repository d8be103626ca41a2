/*
 * Eager singleton holding the Application. init must run before any FileRegistry read or write,
 * because those throw until it registers a context.
 */
package ads.service;

import android.app.Application;

import app.assets.util.FileRegistry;

/**
 * 广告服务的公共部分：应用上下文和广告的本地记录。
 */
public class ServiceManager {
    private static final ServiceManager instance = new ServiceManager();

    /**
     * Null until init is called.
     */
    public Application application;

    public static ServiceManager getInstance() {
        return instance;
    }

    public void init(Application app) {
        application = app;
        FileRegistry.register(app);
    }
}
