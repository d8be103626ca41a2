/*
 * Keeps two stored digest strings and a width in dp in shared static fields. matchesTag hashes a
 * caller's tag and compares the result with both stored strings. measureLayoutWidth waits for a
 * view's first layout pass, then writes the view's width into layoutWidth and saves it through
 * FileRegistry.
 */
package ads.cache.config;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import ad.core.manager.AdManager2;
import app.common.toast.DensityUtils;
import app.assets.util.DigestUtils;
import app.assets.util.FileRegistry;
import app.security.strings.codec.decoder.SecondaryStringDecoder;
import app.security.strings.codec.decoder.StringDecoder;

public class ScreenWidthHelper {
    public static String primaryTag = "";
    public static String secondaryTag = "";
    /**
     * Callers that read this before the layout listener has run get the default of 320.
     */
    public static int layoutWidth = 320;

    // True when the digest of the given tag equals one of the stored tags
    public static boolean matchesTag(String adTag) {
        // A null or empty tag returns false before hashing, so digestHex is never called with it.
        if (TextUtils.isEmpty(adTag)) {
            return false;
        }
        String hashed = DigestUtils.digestHex(adTag);
        return primaryTag.equals(hashed) || secondaryTag.equals(hashed);
    }

    // After the first layout pass, converts the view's width, keeps it in layoutWidth and stores it
    public static void measureLayoutWidth(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the body run only once; without it, every
                // later layout pass would measure and save the width again.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // view.getWidth() is in pixels. pxToDp converts it using the current activity, and
                // the one result is both assigned to the static field and passed on to be saved.
                int dpWidth = layoutWidth = DensityUtils.pxToDp(AdManager2.getManager().getCurrentActivity(),
                        view.getWidth());
                FileRegistry.saveValue(
                        StringDecoder.decode(new byte[]{}, 157),
                        SecondaryStringDecoder.decode(new byte[]{}, 43), dpWidth);
            }
        });
    }
}
