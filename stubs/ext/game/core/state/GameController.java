// Stand-in for the game engine's state bridge (outside code): whether the engine asks for the
// channel login now, and the engine's own exit.
package ext.game.core.state;

import android.app.Activity;

public class GameController {
    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void exitGame(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }
}
