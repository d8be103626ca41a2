/*
 * Rewarded-video page for the new templates. It behaves like RewardVideoAdActivity, then locks the
 * screen orientation to the ad's template.
 */
package com.miui.zeus.mimo.sdk.ad.reward;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * 新样式模板的激励视频播放页：与 RewardVideoAdActivity 相同，屏幕方向随模板（横屏模板横屏，其余竖屏）。
 */
public class RewardVideoAdActivityNew extends RewardVideoAdActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null adInfo means the parent already finished the activity, so no orientation is set.
        // TEMPLATE_6_HORIZONTAL gives landscape; everything else gives portrait.
        if (adInfo != null) {
            setRequestedOrientation(RewardTemplateType.typeOf(adInfo) == RewardTemplateType.TEMPLATE_6_HORIZONTAL
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
