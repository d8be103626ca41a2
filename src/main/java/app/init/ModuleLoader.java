/*
 * Instantiates startup tasks from class names and signals a single completion. init loads each
 * name in moduleClassNames by reflection and keeps the tasks whose shouldRun accepts the host
 * application. It then reports completion: at once as stage 1 when the name list is empty,
 * otherwise as stage 2 after 5 seconds. The callback is posted through HandlerUtils and cleared
 * after one call.
 */
package app.init;

import app.manager.BaseManager;
import app.assets.util.AppLog;
import app.assets.util.HandlerUtils;
import app.core.HostState;
import app.protect.strings.decode.impl.ByteStringDecoder;
import app.protect.strings.decode.impl.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class ModuleLoader extends BaseManager {
    /**
     * A static list shared by every instance; it must be filled before init, which reads it only
     * once.
     */
    public static final List<String> moduleClassNames = new ArrayList<>();

    public final List<StartupTask> modules = new ArrayList<>();

    public boolean initialized = false;

    public Callback callback = null;

    static {
        StringDecoder.decode(new byte[]{}, 161);
    }

    public static ModuleLoader getShared() {
        return (ModuleLoader) BaseManager.getInstance(ModuleLoader.class);
    }

    public final void loadModules() {
        for (String className : moduleClassNames) {
            loadModule(className);
        }
    }

    /**
     * Returns true whenever the class is a StartupTask, even if shouldRun rejects it. Returns
     * false for null, unknown or non-task classes, and for failed construction, where the
     * exception is printed rather than thrown. Instantiation needs an accessible no-arg
     * constructor.
     */
    public final boolean loadModule(String className) {
        if (className == null) return false;
        boolean result = false;
        Class cls = null;
        try {
            cls = Class.forName(className);
            if (StartupTask.class.isAssignableFrom(cls)) {
                StartupTask task = (StartupTask) cls.newInstance();
                if (task.shouldRun(HostState.getManager().getApplication())) {
                    modules.add(task);
                }
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void scheduleInit() {
        HandlerUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                // Completion is reported after a fixed 5000 ms delay, regardless of the state of
                // the loaded tasks.
                reportStage(2);
            }
        }, 5000L);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void reportStage(int stage) {
        String stageLabel = StringDecoder.decode(new byte[]{}, 196) + stage;
        AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 162), stageLabel);

        // If no callback is set when a stage is reported, nothing is queued and that completion
        // signal is lost.
        if (callback != null) {
            if (stage == 2) {
                AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 111));
            }
            HandlerUtils.post2(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onComplete();
                        // Cleared after firing, so onComplete runs at most once even if
                        // reportStage is called again.
                        callback = null;
                    }
                }
            });
        }
    }

    public void init() {
        // A second call returns early, so modules are loaded and completion is scheduled only
        // once.
        if (initialized) return;
        initialized = true;
        loadModules();
        if (ModuleLoader.moduleClassNames.size() > 0) {
            scheduleInit();
        } else {
            reportStage(1);
        }
    }

    public interface Callback {
        public void onComplete();
    }

    public interface ModuleMarker {
    }
}
