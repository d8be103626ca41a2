/*
 * Callbacks for ad clicks, exposure, video start, resume, pause and end, plus string-named events
 * and reports tied to a view.
 */
package app.ad.template.view;

import android.view.View;

public interface VideoPlaybackListener {

    void onAdClicked();

    void onAdExposed(View view);

    void onVideoStart();

    void onVideoResume();

    void onVideoPause();

    void onVideoEnd();

    void onAdEvent(View view, String event);

    void onAdReport(View view, String event);

}
