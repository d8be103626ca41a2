/*
 * Builds a horizontal row of five TextViews (name, developer, version, then the privacy and
 * permission links) and fills it through setElements, which also keeps the two link URLs. A tap on
 * either link reaches the single listener with the URL stored at tap time, because the click
 * handlers read the fields only when clicked. setTextColor and setElements cast every child to
 * TextView, so any child added later must be a TextView.
 */
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 应用“五要素”：应用名、开发者、版本，以及可点开的隐私政策与权限说明。
 */
public class MimoTemplateFiveElementsView extends LinearLayout {
    private final TextView nameView;
    private final TextView developerView;
    private final TextView versionView;
    private final TextView privacyView;
    private final TextView permissionView;
    private String privacyUrl;
    private String permissionUrl;
    /**
     * Null until setOnItemClickListener is called; link taps made before then are ignored.
     */
    private OnItemClickListener listener;

    /** 隐私与权限被点击。 */
    public interface OnItemClickListener {
        void onPrivacyClick(View view, String url);

        void onPermissionClick(View view, String url);
    }

    public MimoTemplateFiveElementsView(Context context) {
        this(context, null);
    }

    public MimoTemplateFiveElementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The order of these calls fixes the order of the children, which is the order the row
        // displays them in.
        nameView = addText(context);
        developerView = addText(context);
        versionView = addText(context);
        privacyView = addText(context);
        privacyView.setText("隐私");
        permissionView = addText(context);
        permissionView.setText("权限");
        privacyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPrivacyClick(v, privacyUrl);
                }
            }
        });
        permissionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPermissionClick(v, permissionUrl);
                }
            }
        });
    }

    private TextView addText(Context context) {
        TextView view = new TextView(context);
        addView(view);
        return view;
    }

    public void setTextColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(color);
        }
    }

    // 填入五要素；showLinks 为 false 时不显示隐私与权限，shadow 时文字带阴影
    public void setElements(String appName, String developer, String version, String privacy, String permission,
                  boolean showLinks, boolean shadow) {
        setText(nameView, appName);
        setText(developerView, developer);
        setText(versionView, version);
        this.privacyUrl = privacy;
        this.permissionUrl = permission;
        // A link shows only when showLinks is true and its URL is non-empty; for example,
        // showLinks true with an empty permission string hides only the permission view.
        privacyView.setVisibility(showLinks && !TextUtils.isEmpty(privacy) ? VISIBLE : GONE);
        permissionView.setVisibility(showLinks && !TextUtils.isEmpty(permission) ? VISIBLE : GONE);
        // Radius 2 with a one-pixel downward offset turns the gray shadow on; radius 0 removes it,
        // so a later call with shadow false undoes an earlier true.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setShadowLayer(shadow ? 2f : 0f, 0f, 1f, Color.GRAY);
        }
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        // Null or empty text hides the view with GONE, so the remaining items close up instead of
        // leaving a gap.
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
