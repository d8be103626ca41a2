/*
 * Each getter returns one part of the reward-video template: the container, the video and image
 * areas, app info, score, brand and download texts, the skip countdown and the end page. Binding
 * code can therefore fill any layout that provides these parts.
 */
package ad.reward.loader;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import ad.template.view.TemplateVideoView;

/**
 * 激励视频模板布局的各个视图：绑定代码只通过这个接口取视图，与具体布局无关。
 */
public interface AppContext {
    EventRecordRelativeLayout getAdContainer();

    RelativeLayout getAnimView();

    /**
     * Returns a number, the app icon's rounding radius, rather than a view.
     */
    int getAppIconRoundingRadius();

    ViewFlipper getAppIconView();

    MimoTemplateAppInfoView getAppInfoView();

    ViewGroup getBottomContentView();

    TextView getBrandView();

    TextView getDownloadView();

    TextView getDspView();

    EndPageView getEndPageView();

    MimoTemplateFiveElementsView getFiveElementsView();

    HandGuideBtn getHandGuideView();

    FrameLayout getImageVideoContainer();

    ViewGroup getMainPageView();

    MimoTemplateMarkView getMarkView();

    MimoTemplateScoreView getScoreView();

    RewardSkipCountDownView getSkipCountDownView();

    TextView getSummaryView();

    ProgressBar getVideoProgressView();

    TemplateVideoView getVideoView();

    ImageView getVolumeBtnView();

    /**
     * The only member that takes input; the orientation is passed as an int.
     */
    void setScreenOrientation(int orientation);
}
