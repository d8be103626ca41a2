/*
 * Shows a dialog with a text field, a send button and a close button, built from an inflated
 * layout when the dialog is created. onCreate builds the views, sizes the window to 90% of screen
 * width with content height, and lets an outside touch cancel it. A click on send hands non-empty
 * text to the registered SubmitListener, or shows a short toast when the field is empty; a click
 * on close dismisses the dialog. With no listener set, non-empty input is dropped without any
 * feedback.
 */
package app.bridge;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ss.qjgs.mi.R;

import app.lib.text.codec.strings.ByteStringDecoder;
import app.lib.text.codec.strings.StringDecoder;

/**
 * 自定义Dialog
 */
public class InputDialog extends Dialog implements View.OnClickListener {

    public ImageView closeButton;             //关闭按钮
    /**
     * May be null; onClick checks for that before calling it.
     */
    public SubmitListener listener;//确认监听
    public EditText inputField;            //输入框
    public ImageView sendButton;           //发送按钮
    public LayoutInflater inflater;

    // 构造函数
    public InputDialog(Context context, int themeResId) {
        // themeResId is handed straight to Dialog; no views exist until onCreate runs initViews.
        super(context, themeResId);
    }

    /**
     * 初始化视图
     */
    public void initViews() {
        Context context = getContext();
        String packageName = context.getPackageName();
        // The service name comes from a decoded string, and the result is cast to LayoutInflater.
        inflater = (LayoutInflater) context.getSystemService(ByteStringDecoder.decode(new byte[]{}, 101));
        // Inflated with no parent, so the root's own layout params are not applied; the window
        // width is set separately in setWidthRatio.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.tl8, null);
        closeButton = layout.findViewById(R.id.sqb);
        inputField = layout.findViewById(R.id.ii4);
        sendButton = layout.findViewById(R.id.yd8);
        // Both buttons route to this dialog's onClick, which tells them apart by view id.
        sendButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setContentView(layout);
        // 设置透明背景
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Replaces any earlier listener; passing null silences submissions.
     */
    public void setListener(SubmitListener listener) {
        this.listener = listener;
    }

    /**
     * 按屏幕宽度比例设置窗口宽度，高度自适应
     */
    public void setWidthRatio(float widthRatio) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Context context = getContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double screenWidth = dm.widthPixels;
        // For a screen 1080 px wide and a ratio of 0.9, the width becomes (int) 972.0 = 972 px.
        params.width = (int) (screenWidth * widthRatio);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Writing the params back is what makes the new size take effect on the window.
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Every click on either button first fades that view from transparent to opaque over 300
        // ms.
        ObjectAnimator.ofFloat(v, View.ALPHA, new float[]{0f, 1f})
                .setDuration(300)
                .start();
        if (v.getId() == R.id.yd8) {
            String inputText = inputField.getText().toString();
            // Only zero-length text counts as empty, so whitespace-only input still reaches the
            // listener.
            if (TextUtils.isEmpty(inputText)) {
                Toast.makeText(getContext(), StringDecoder.decode(new byte[]{}, 110), Toast.LENGTH_SHORT).show();
                return;
            }
            if (listener != null) {
                // The dialog stays open after submitting; closing it is left to the listener or
                // the close button.
                listener.onSubmit(inputText);
            }
        } else if (v.getId() == R.id.sqb) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are built and the content set before the window is resized.
        initViews();
        setWidthRatio(0.9f);
        setCanceledOnTouchOutside(true);
    }

    public interface SubmitListener {
        void onSubmit(String value);
    }

}
