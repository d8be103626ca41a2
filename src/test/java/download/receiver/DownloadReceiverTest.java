package download.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.miui.zeus.landingpage.sdk.DownloadListener;

import app.download.DownloadMonitor;
import app.landing.intent.AppContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
// Plain Application: under the full start the debug receiver listens on the same (hidden, so empty)
// action, and its own broadcast reaches it again without end.
@Config(application = Application.class)
public class DownloadReceiverTest {

    /**
     * DownloadMonitor.addListener registers the receiver for the download action and hands it the listener.
     * The action name (and the extras' names) are hidden strings, empty here: the broadcast of that action
     * reaches onReceive, which stops at its empty-action check, so no listener is called and no state is kept.
     */
    @Test
    public void addListenerRegistersTheReceiverWhichStopsAtTheHiddenAction() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.context = app;
        final List<String> calls = new ArrayList<String>();
        DownloadListener listener = new DownloadListener() {
            public void onDownloadStarted(String p) { calls.add("started " + p); }
            public void onDownloadProgressUpdated(String p, int progress) { calls.add("progress " + p); }
            public void onDownloadPaused(String p) { calls.add("paused " + p); }
            public void onDownloadFailed(String p, int reason) { calls.add("failed " + p); }
            public void onCancelDownload(String p) { calls.add("cancel " + p); }
            public void onDownloadFinished(String p) { calls.add("finished " + p); }
            public void onInstallStart(String p) { calls.add("install " + p); }
            public void onInstallFailed(String p, int status) { calls.add("install failed " + p); }
            public void onInstallSuccess(String p) { calls.add("installed " + p); }
        };

        DownloadMonitor monitor = DownloadMonitor.getInstance();
        monitor.addListener(listener);

        DownloadReceiver receiver = monitor.packageReceiver;
        assertTrue(receiver.listeners.contains(listener));
        boolean registered = false;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            registered |= w.getBroadcastReceiver() == receiver && w.getIntentFilter().hasAction("");
        }
        assertTrue(registered);

        app.sendBroadcast(new Intent(""));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(new ArrayList<String>(), calls);
        assertTrue(monitor.listeners.isEmpty());

        monitor.removeListener(listener);
        assertTrue(receiver.listeners.isEmpty());
    }
}
