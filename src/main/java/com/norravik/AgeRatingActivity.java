/*
 * Shows a centered age-rating and agreement prompt that the back key cannot dismiss. SplashConfig
 * decides the orientation, the warning texts and the rating badge, and the result code from
 * ConfigManager decides which buttons and confirmation paths appear. onCreate builds the view
 * once, and createSpannableString produces agreement text whose clickable ranges open pages for
 * companyIndex. onClick dispatches on each button's integer tag: the positive button clears the
 * session and shuts its manager down, while the close and negative buttons either call closeDialog
 * directly or go through showCancelDialog first. showCancelDialog hides the root view behind a
 * confirmation dialog whose controls end the prompt or bring the root view back.
 */
package com.norravik;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.ss.qjgs.mi.R;

import platform.ui.base.AdController;

import app.assets.util.AppLog;
import app.core.StatsReporter;
import sdk.security.text.codec.string.StringDecoder;
import sdk.security.text.codec.string.TextDecoder;
import sdk.session.SessionController;
import sdk.session.dialog.CustomDialog;
import app.remote.config.SplashConfig;
import app.config.ConfigManager;
import app.assets.util.InstallerHelper;

/**
 * One listener handles all three buttons and the rating badge; buttons are told apart by tag, the
 * badge by id.
 */
public class AgeRatingActivity extends AdController implements View.OnClickListener {
    private View rootView = null;
    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    /**
     * Holds the display type read in onCreate and is reused when the badge is tapped, so the label
     * always matches the badge shown.
     */
    public int flag = 0;
    /**
     * Read from the launching intent (default 0) and passed to every page opened from the
     * agreement links.
     */
    public int companyIndex = 0;
    /**
     * Kept as a field so the listeners built inside showCancelDialog can cancel it; it is assigned
     * before the dialog is shown, so no listener can run while it is unset.
     */
    private Dialog cancelDialog;
    private ImageView ageAppropriateTips;
    private final String TAG = StringDecoder.decode(new byte[]{}, 3);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On Android 8.x devices (API 26 and 27) with an app targeting API 28 or higher, no
        // orientation is requested and only a debug line is logged; every other combination
        // applies the configured orientation.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P)) {
            AppLog.logDebug(StringDecoder.decode(new byte[]{}, 87), TextDecoder.decode(new byte[]{}, 13));
        } else {
            setRequestedOrientation(SplashConfig.getInstance().getOrientation());
        }
        // Full-screen settings go on the window before super.onCreate and setContentView run.
        SplashConfig.getInstance().applyFullScreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_age_rating);
        rootView = findViewById(R.id.root_view);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the window spans the screen width and its
        // height wraps the content.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(Gravity.CENTER);
        TextView tvCommonProtecitonWarnInfo = findViewById(R.id.tv_common_protection_warn_info);
        TextView tvMinorProtecitonWarnInfo = findViewById(R.id.tv_minor_protection_warn_info);
        TextView tvCostWarningInfo = findViewById(R.id.tv_cost_warning_info);
        // All three warnings start hidden, so only those matched by a keyword end up visible.
        tvCommonProtecitonWarnInfo.setVisibility(View.GONE);
        tvMinorProtecitonWarnInfo.setVisibility(View.GONE);
        tvCostWarningInfo.setVisibility(View.GONE);
        String[] keywords = SplashConfig.getInstance().getKeywords();
        // A null or empty keyword list falls back to the else branch, which shows the
        // minor-protection warning alone.
        if (keywords != null && keywords.length > 0) {
            // The three checks are independent, so one keyword can turn on several warnings, and a
            // warning matched by several keywords just gets the same text again; each text is its
            // title followed directly by its info, with no separator.
            for (int i = 0; i < SplashConfig.getInstance().getKeywords().length; i++) {
                String code = SplashConfig.getInstance().getKeywords()[i];
                if (code.contains(TextDecoder.decode(new byte[]{}, 120))) {
                    tvMinorProtecitonWarnInfo.setVisibility(View.VISIBLE);
                    tvMinorProtecitonWarnInfo.setText(getResources().getString(R.string.minor_protection_warn_title) + getResources().getString(R.string.minor_protection_warn_info));
                }
                if (code.contains(StringDecoder.decode(new byte[]{}, 84))) {
                    tvCommonProtecitonWarnInfo.setVisibility(View.VISIBLE);
                    tvCommonProtecitonWarnInfo.setText(getResources().getString(R.string.common_protection_warn_title) + getResources().getString(R.string.common_protection_warn_info));
                }
                if (code.contains(StringDecoder.decode(new byte[]{}, 13))) {
                    tvCostWarningInfo.setVisibility(View.VISIBLE);
                    tvCostWarningInfo.setText(getResources().getString(R.string.cost_warning_title) + getResources().getString(R.string.cost_warning_info));
                }
            }
        } else {
            tvMinorProtecitonWarnInfo.setVisibility(View.VISIBLE);
            tvMinorProtecitonWarnInfo.setText(getResources().getString(R.string.minor_protection_warn_title) + getResources().getString(R.string.minor_protection_warn_info));
        }
        companyIndex = getIntent().getIntExtra(StringDecoder.decode(new byte[]{}, 97), 0);
        TextView privValue = findViewById(R.id.priv_value);
        privValue.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod is what lets the ClickableSpans receive taps; type 0 selects the
        // main-prompt message and offsets.
        privValue.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);
        closeBtn = findViewById(R.id.close_btn);
        // Tags 1 (close), 2 (positive) and 3 (negative) are the values onClick switches on.
        closeBtn.setTag(1);
        nagativeBtn = findViewById(R.id.negative_btn);
        nagativeBtn.setTag(3);
        positiveBtn = findViewById(R.id.positive_btn);
        positiveBtn.setTag(2);
        ageAppropriateTips = findViewById(R.id.age_appropriate_tips);
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 71) + SplashConfig.getInstance().getDisplayType());
        flag = SplashConfig.getInstance().getDisplayType();
        // Display types 1 to 3 each pick a badge drawable; any other value hides the badge, and a
        // hidden view gets no taps even though it is given a listener below.
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.age_appropriate_tips_1));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.age_appropriate_tips_2));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.age_appropriate_tips_3));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }
        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);
        // The negative button shows only for codes 4, 5 and 6; because getAgreementFlag maps -1 to
        // 6, a -1 result shows it too.
        int agreementFlag = getAgreementFlag();
        if (agreementFlag == 4 || agreementFlag == 5 || agreementFlag == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }

        InstallerHelper.attach(this);
        StatsReporter.recordEvent(TextDecoder.decode(new byte[]{}, 100));
    }

    /**
     * Ends the prompt by releasing the session and closing its manager when one exists; accepting
     * instead clears the session and shuts the manager down.
     */
    private void closeDialog() {
        SessionController.get(AgeRatingActivity.this).release();
        if (SessionController.get(AgeRatingActivity.this).manager != null) {
            SessionController.get(AgeRatingActivity.this).manager.close();
        }
        finish();
    }

    /**
     * The text comes from createSpannableString(1); message labels the OK button and btnOkMsg
     * labels the cancel button. A null listener leaves that control without a handler.
     */
    private Dialog createMyDialog(Context context, String title, String message, String btnOkMsg, View.OnClickListener okListener, View.OnClickListener cancelListener, View.OnClickListener cancelTipListener) {
        Dialog dialog = new CustomDialog(context, 330.0F, -2.0F, R.layout.dialog_cancel_agreement, R.style.cancel_agreement_dialog);
        dialog.setContentView(R.layout.dialog_cancel_agreement);
        TextView dialogTitleMsg = dialog.findViewById(R.id.dialog_title_msg);
        Button dialogOkBtn = dialog.findViewById(R.id.dialog_ok_btn);
        Button dialogCancelBtn = dialog.findViewById(R.id.dialog_cancel_btn);
        AppCompatImageView closeIcon = dialog.findViewById(R.id.dialog_close_icon);

        dialogTitleMsg.setMovementMethod(LinkMovementMethod.getInstance());
        dialogTitleMsg.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        dialogOkBtn.setText(message);
        dialogCancelBtn.setText(btnOkMsg);
        if (okListener != null) {
            dialogOkBtn.setOnClickListener(okListener);
        }
        if (cancelListener != null) {
            dialogCancelBtn.setOnClickListener(cancelListener);
        }
        if (cancelTipListener != null) {
            closeIcon.setOnClickListener(cancelTipListener);
        }
        return dialog;
    }

    /**
     * Offsets are fixed per type and must line up with the wording of the string resources; a
     * string shorter than a range makes setSpan throw IndexOutOfBoundsException. For type 0 the
     * agreement link covers [7,13), the privacy link [14,20) and the extra link [21,29); for type
     * 1 they are [2,6), [7,11) and [12,18).
     */
    private SpannableStringBuilder createSpannableString(int type) {
        int privacyLen = 0, agreementIndexLen = 0;
        int agreementInfoStartIndex, privacyInfoStartIndex, privacyInfoEndIndex;
        String userAgreementMsg;
        // A non-empty extra URL selects the _with_extra strings and adds a third colored,
        // clickable range starting at privacyInfoEndIndex.
        String url = SplashConfig.getInstance().getExtraAgreementUrl();
        // Start offsets and lengths of the highlighted link ranges inside the message text
        if (type == 1) {
            userAgreementMsg = TextUtils.isEmpty(url) ? getResources().getString(R.string.cancel_agreement_msg) : getResources().getString(R.string.cancel_agreement_msg_with_extra);
            privacyLen = 6;
            agreementIndexLen = 4;
            privacyInfoStartIndex = 7;
            agreementInfoStartIndex = 2;
            privacyInfoEndIndex = 12;
        } else {
            userAgreementMsg = TextUtils.isEmpty(url) ? getResources().getString(R.string.agreement_msg) : getResources().getString(R.string.agreement_msg_with_extra);
            agreementIndexLen = 6;
            agreementInfoStartIndex = 7;
            privacyLen = 8;
            privacyInfoStartIndex = 14;
            privacyInfoEndIndex = 21;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(userAgreementMsg);
        // The foreground colors cover the same ranges as the clickable spans below, which also set
        // a color in updateDrawState.
        if (TextUtils.isEmpty(url)) {
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 27)));
            ssb.setSpan(colorSpan1, agreementInfoStartIndex, agreementInfoStartIndex + agreementIndexLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor(TextDecoder.decode(new byte[]{}, 36)));
            ssb.setSpan(colorSpan2, privacyInfoStartIndex, privacyInfoStartIndex + agreementIndexLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor(TextDecoder.decode(new byte[]{}, 56)));
            ssb.setSpan(colorSpan1, agreementInfoStartIndex, agreementInfoStartIndex + agreementIndexLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 188)));
            ssb.setSpan(colorSpan2, privacyInfoStartIndex, privacyInfoStartIndex + agreementIndexLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 66)));
            ssb.setSpan(colorSpan3, privacyInfoEndIndex, privacyInfoEndIndex + privacyLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // The first link, over the agreement range, records an event and then opens the secondary
        // page for companyIndex.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                StatsReporter.recordEvent(StringDecoder.decode(new byte[]{}, 175));
                ConfigManager.loadInstance().openSecondaryPage(AgeRatingActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 39)));
                // Underline is removed so the links stand out by color alone.
                ds.setUnderlineText(false);
            }
        }, agreementInfoStartIndex, agreementInfoStartIndex + agreementIndexLen, 0);

        // The second link, over the privacy range, opens the primary page and then records its
        // event.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ConfigManager.loadInstance().openPrimaryPage(AgeRatingActivity.this, companyIndex);
                StatsReporter.recordEvent(TextDecoder.decode(new byte[]{}, 39));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 155)));
                ds.setUnderlineText(false);
            }
        }, privacyInfoStartIndex, privacyInfoStartIndex + agreementIndexLen, 0);
        if (!TextUtils.isEmpty(url)) {
            // The third link exists only when the extra URL is set and opens the base page.
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    ConfigManager.loadInstance().openBasePage(AgeRatingActivity.this, companyIndex);
                    StatsReporter.recordEvent(StringDecoder.decode(new byte[]{}, 199));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 76)));
                    ds.setUnderlineText(false);
                }
            }, privacyInfoEndIndex, privacyInfoEndIndex + privacyLen, 0);
        }
        return ssb;
    }

    /**
     * A -1 result is treated as 6 and every other value passes through unchanged; the code is
     * fetched again on each call, so clicks use its current value.
     */
    private int getAgreementFlag() {
        int localeCode = ConfigManager.loadInstance().getResultCode();
        return localeCode == -1 ? 6 : localeCode;
    }

    /**
     * localeCode decides whether the dialog's cancel button ends the prompt or returns to it. The
     * dialog cannot be dismissed by back or an outside touch, so only its three controls close it,
     * and the root view is hidden only after the dialog is shown.
     */
    private void showCancelDialog(final int localeCode) {
        StatsReporter.recordEvent(TextDecoder.decode(new byte[]{}, 160));
        cancelDialog = createMyDialog(this, "", getString(R.string.cancel_dialog_ok), getString(R.string.cancel_dialog_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK button takes the same path as the positive button: record an event, clear
                // the session, shut the manager down, finish.
                StatsReporter.recordEvent(StringDecoder.decode(new byte[]{}, 252));
                cancelDialog.cancel();
                SessionController.get(AgeRatingActivity.this).clear();
                if (SessionController.get(AgeRatingActivity.this).manager != null) {
                    SessionController.get(AgeRatingActivity.this).manager.shutdown();
                }
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.recordEvent(TextDecoder.decode(new byte[]{}, 118));
                // For codes 3 and 6 (including -1 mapped to 6) cancel ends the prompt through
                // closeDialog; for other codes it dismisses the dialog and shows the prompt again.
                if (localeCode == 3 || localeCode == 6) {
                    closeDialog();
                } else {
                    cancelDialog.cancel();
                    rootView.setVisibility(View.VISIBLE);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon always returns to the prompt, whatever the code.
                StatsReporter.recordEvent(TextDecoder.decode(new byte[]{}, 99));
                cancelDialog.cancel();
                rootView.setVisibility(View.VISIBLE);
            }
        });
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Not calling super skips Activity's default handling, which can finish a floating
        // activity when the user touches outside it; returning false reports the touch as
        // unhandled.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            // The tags were set as Integer values in onCreate, so the unboxing cast holds for the
            // three buttons.
            int index = (int) v.getTag();
            switch (index) {
                case 1:
                    StatsReporter.recordEvent(TextDecoder.decode(new byte[]{}, 219));
                    // The close button asks for confirmation for codes 2, 3, 5 and 6 and closes
                    // directly otherwise. For example, with code 3 it shows the dialog, and that
                    // dialog's cancel button then closes the prompt too.
                    int localeCode = getAgreementFlag();
                    if (localeCode == 2 || localeCode == 3 || localeCode == 5 || localeCode == 6) {
                        showCancelDialog(localeCode);
                    } else {
                        closeDialog();
                    }
                    break;
                case 3:
                    StatsReporter.recordEvent(TextDecoder.decode(new byte[]{}, 26));
                    // This local shadows the flag field; the negative button confirms only for
                    // codes 5 and 6, and the button is visible only for 4, 5 and 6.
                    int flag = getAgreementFlag();
                    if ((flag == 5 || flag == 6)) {
                        showCancelDialog(flag);
                    } else {
                        closeDialog();
                    }
                    break;
                case 2:
                    StatsReporter.recordEvent(TextDecoder.decode(new byte[]{}, 19));
                    SessionController.get(this).clear();
                    if (SessionController.get(this).manager != null) {
                        SessionController.get(this).manager.shutdown();
                    }
                    finish();
                    break;
            }
        } else if (v.getId() == R.id.age_appropriate_tips) {
            // The label is resolved from the display type stored in onCreate; an empty label shows
            // no dialog.
            String ageAppropriateMsg = SplashConfig.getInstance().resolveLabel(this, flag);
            if (!TextUtils.isEmpty(ageAppropriateMsg)) {
                SplashConfig.getInstance().showInfoDialog(AgeRatingActivity.this, ageAppropriateMsg);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed so the prompt cannot be dismissed that way
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
