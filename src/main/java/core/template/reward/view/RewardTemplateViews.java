/*
 * Accessor contract for one end-page layout. Each getter returns a single view typed to the widget
 * class it must be, so binding code needs no layout ids. It extends EndPageView, and
 * setScreenOrientation passes the orientation to the implementation.
 */
package core.template.reward.view;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import ad.reward.loader.EndPageView;

/**
 * 激励视频结束页（应用截图翻页）布局的各个视图。
 */
public interface RewardTemplateViews extends EndPageView {
    EventRecordRelativeLayout getAdContainer();

    /**
     * Returns a number, not a view, used for rounding the app icon's corners.
     */
    int getAppIconRoundingRadius();

    /**
     * Typed as ViewFlipper, so the icon slot can switch between its child views.
     */
    ViewFlipper getAppIconView();

    TextView getBrandView();

    ImageView getCloseBtnView();

    ViewGroup getContentInfoView();

    TextView getDownloadView();

    TextView getDspView();

    MimoTemplateMarkView getMarkView();

    MimoTemplatePagerIndicatorView getPagerIndicatorView();

    RecyclerView getRecyclerView();

    MimoTemplateScoreView getScoreView();

    TextView getSummaryView();

    ImageView getVideoBackgroundView();

    void setScreenOrientation(int orientation);
}
