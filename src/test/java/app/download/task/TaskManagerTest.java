package app.download.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

    @Test
    public void workerEventsReachTheTaskListenerAndSubmitStopsAtTheHiddenUrlSplit() {
        Context context = RuntimeEnvironment.getApplication();
        try {
            WorkManager.initialize(context, new Configuration.Builder().build());
        } catch (IllegalStateException alreadyInitialised) {
            // another test of this run started it
        }
        TaskManager manager = TaskManager.getInstance(context);
        List<TaskEvent> events = new ArrayList<>();
        manager.registerListener(7L, events::add);

        // DownloadWorker posts its progress and done events on the EventBus
        EventBus.getDefault().post(new TaskEvent(7L, 1, 40, 0));
        EventBus.getDefault().post(new TaskEvent(8L, 1, 40, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(1, events.size());
        assertEquals(40, events.get(0).progress);

        // the file name is cut from the URL at hidden separators; with them empty the cut runs past
        // the end, so no work is enqueued
        try {
            manager.submitTask(new TaskManager.TaskInfo("http://127.0.0.1:1/files/game.apk"));
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
            assertTrue(manager.tasks.isEmpty());
        }
    }
}
