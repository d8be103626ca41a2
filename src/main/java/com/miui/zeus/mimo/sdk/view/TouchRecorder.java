/*
 * Accumulates one gesture's touch data into a single reused AdEventParams, filled in stages by
 * record as DOWN, extra pointers and UP arrive, and read back with get. get returns the live
 * object rather than a copy, so a caller that keeps it will see the next gesture overwrite it.
 */
package com.miui.zeus.mimo.sdk.view;

import android.view.MotionEvent;
import android.view.View;

import app.ad.tracking.AdEventParams;

/**
 * 记录一次点击：按下与抬起的位置（相对视图，像素）、视图大小与按住的时长，供点击监测填宏。
 * 字段对应：position/sourceId = 按下 x/y，adType/style = 抬起 x/y，width/height = 视图宽高，
 * duration = 按住毫秒，interactionType = 这次点击的触点数。
 */
final class TouchRecorder {
    private final AdEventParams params = new AdEventParams();
    private long downTime;

    void record(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Kept so that UP can compute the hold time; for example, DOWN at 1000 ms and UP
                // at 1180 ms gives a duration of 180.
                downTime = event.getEventTime();
                params.position = (int) event.getX();
                params.sourceId = (int) event.getY();
                params.width = view.getWidth();
                params.height = view.getHeight();
                params.interactionType = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                params.interactionType = Math.max(params.interactionType, event.getPointerCount());
                break;
            case MotionEvent.ACTION_UP:
                params.adType = (int) event.getX();
                params.style = (int) event.getY();
                params.duration = (int) (event.getEventTime() - downTime);
                break;
            default:
                break;
        }
    }

    AdEventParams get() {
        return params;
    }
}
