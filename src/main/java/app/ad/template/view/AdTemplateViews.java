/*
 * Interface through which ad template code reaches the parts of one ad layout: a root view group,
 * a bottom content area, an image and video container with its video, progress, volume and
 * background views, skip countdown, close button, app info, brand, summary, download, score and
 * mark views. Besides the getters it declares one setter, for screen orientation, and one int
 * value for rounding app icons.
 */
package app.ad.template.view;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.template.ad.TemplateVideoView;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface AdTemplateViews {

    int getAppIconRoundingRadius();

    /**
     * The only setter in the interface; every other method reads a view or a value.
     */
    void setScreenOrientation(int screenOrientation);

    ViewGroup get();

    ViewGroup getBottomContentView();

    MimoTemplateAppInfoView getAppInfoView();

    FrameLayout getImageVideoContainer();

    ImageView getVideoBackgroundView();

    TemplateVideoView getVideoView();

    ProgressBar getVideoProgressView();

    ImageView getVolumeBtnView();

    InterstitialSkipCountDownView getSkipCountDownView();

    EventRecordRelativeLayout getAdContainer();

    /**
     * Returns a ViewFlipper rather than an ImageView, so the icon slot holds switchable child
     * views.
     */
    ViewFlipper getAppIconView();

    MimoTemplateFiveElementsView getFiveElementsView();

    TextView getBrandView();

    MimoTemplateMarkView getMarkView();

    ImageView getCloseBtnView();

    TextView getSummaryView();

    TextView getDownloadView();

    ImageView getImageView();

    MimoTemplateScoreView getScoreView();

    TextView getDspView();
}
