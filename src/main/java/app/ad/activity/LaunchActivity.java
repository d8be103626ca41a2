/*
 * An activity that performs only the base Activity setup when created and shows nothing itself.
 */
package app.ad.activity;

import android.app.Activity;
import android.os.Bundle;

public class LaunchActivity extends Activity {

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
    }
}
