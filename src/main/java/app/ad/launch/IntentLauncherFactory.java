/*
 * Supplies the IntentLauncher that callers use, which is always a new DefaultIntentLauncher.
 */
package app.ad.launch;

public class IntentLauncherFactory {
    public static IntentLauncher create() {
        return new DefaultIntentLauncher();
    }
}
