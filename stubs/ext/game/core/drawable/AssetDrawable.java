// Stand-in for the game engine's asset drawable (outside code): a bitmap read from the app's assets.
package ext.game.core.drawable;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;

public class AssetDrawable extends BitmapDrawable {
    public AssetDrawable(Activity activity, String assetPath) {
        super(activity.getResources(), open(activity, assetPath));
    }

    private static android.graphics.Bitmap open(Activity activity, String path) {
        try (InputStream in = activity.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
