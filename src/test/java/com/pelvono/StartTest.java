package com.pelvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;

import com.norravik.AgeRatingActivity;
import com.realname.RealNameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.bridge.AdController;
import app.core.HostState;
import app.core.HostApplication;
import game.engine.GameActivity;
import sdk.session.SessionController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        SessionController.get(app).release();
        // a new process starts with the ad manager's init not yet finished
        HostState.getInstance().setFinishedInit(false);
    }

    private DeeplinkActivity launch(Intent intent) {
        DeeplinkActivity splash = Robolectric.buildActivity(DeeplinkActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private Intent launcherIntent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    // the activities started since the last call, in the order started
    private List<Intent> started() {
        List<Intent> list = new ArrayList<>();
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (i.getComponent() != null) list.add(0, i);
        }
        return list;
    }

    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    // the user grants the permission dialog the splash opened
    private void grant(Activity splash) {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    @Test
    public void startReachesSplashThenGame() {
        assertEquals(HostApplication.class, app.getClass());
        // agreed in an earlier run: what the gate's agree button records
        SessionController.get(app).clear();
        DeeplinkActivity splash = launch(launcherIntent());
        grant(splash);
        List<Intent> next = started();
        assertEquals(GameActivity.class.getName(), name(next.get(0)));
        // the real-name screen (anti-addiction, on unless configured off) opens on top of the game
        assertEquals(RealNameActivity.class.getName(), name(next.get(1)));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deeplinkQueryReachesStore() {
        SessionController.get(app).clear();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open/x?campaign=spring&level=3"))
                .setClass(app, DeeplinkActivity.class).putExtra("from", "push");
        grant(launch(link));
        Intent game = started().get(0);
        assertEquals(GameActivity.class.getName(), name(game));
        assertTrue(AdController.getInstance().getDeeplinkParams().get("campaign") == null);
        Robolectric.buildActivity(GameActivity.class, game).setup();
        assertEquals("spring", AdController.getInstance().getDeeplinkParams().get("campaign"));
        assertEquals("3", AdController.getInstance().getDeeplinkParams().get("level"));
        assertEquals("push", AdController.getInstance().getDeeplinkParams().get("from"));
    }

    @Test
    public void reentryFinishesLauncher() {
        Intent again = launcherIntent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        DeeplinkActivity splash = launch(again);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void ageGateShowsAndRefusingKeepsGameOut() {
        DeeplinkActivity splash = launch(launcherIntent());
        Intent gate = shadowOf(app).getNextStartedActivity();
        assertEquals(AgeRatingActivity.class.getName(), gate.getComponent().getClassName());
        assertNull(shadowOf(splash).getLastRequestedPermission());
        // The gate's screen cannot be drawn here: its link colours are hidden strings and
        // Color.parseColor("") throws in onCreate. Refusing is what its refuse buttons call (closeDialog).
        SessionController session = SessionController.get(app);
        session.release();
        session.manager.close();
        assertTrue(splash.isFinishing());
        // a permission result arriving without the agreement does not start the game either
        splash.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertTrue(started().isEmpty());
    }

    // the game screen's destroy reaches the ad side, which drops that screen's ad containers
    @Test
    public void gameDestroyReachesAdListener() {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        ad.core.manager.AdManager2 ads = ad.core.manager.AdManager2.getManager();
        // the containers that getAdContainer keeps for a screen (it cannot build them here: the window
        // service's name is a hidden string)
        String key = "" + game.get().hashCode();
        ads.layoutCache.put(key, new HashMap<String, FrameLayout>());
        game.destroy();
        assertFalse(ads.layoutCache.containsKey(key));
    }
}
