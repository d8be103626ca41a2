/*
 * RelativeLayout that passes every touch event to a TouchRecorder before normal dispatch.
 * getViewEventInfo returns whatever the recorder has collected.
 */
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.ad.tracking.AdEventParams;

/**
 * 记录落在自己上的点击（位置、大小、时长），点击打点时由 getViewEventInfo 取出。
 */
public class EventRecordRelativeLayout extends RelativeLayout {
    private final TouchRecorder recorder = new TouchRecorder();

    public EventRecordRelativeLayout(Context context) {
        super(context);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The style-attribute constructor only delegates; each instance owns its own recorder.
     */
    public EventRecordRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Recording happens before super dispatch, so events that children consume are still
        // recorded.
        recorder.record(this, event);
        return super.dispatchTouchEvent(event);
    }

    public AdEventParams getViewEventInfo() {
        return recorder.get();
    }
}
