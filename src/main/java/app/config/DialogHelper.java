package app.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.DisplayMetrics;

import com.ss.qjgs.mi.R;

import app.assets.util.CacheUtils;

import app.strings.ByteStringDecoder;
import app.strings.StringDecoder;

import java.io.IOException;

public class DialogHelper {

    public static void showConfirmDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 4);
        builder.setTitle(activity.getResources().getString(R.string.n2l));
        builder.setMessage(activity.getResources().getString(R.string.cm0));
        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                showRestartDialog(activity);
            }
        };
        builder.setPositiveButton(ByteStringDecoder.decode(new byte[]{}, 76), confirmListener);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        };
        builder.setNegativeButton(StringDecoder.decode(new byte[]{}, 57), cancelListener);
        builder.create().show();
    }

    public static int dpToPx(Context context, float f) {
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static void showRestartDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 4);
        builder.setTitle(activity.getResources().getString(R.string.scl));
        String messageFormat = activity.getResources().getString(R.string.ap6);
        builder.setMessage(Html.fromHtml(String.format(messageFormat, StringDecoder.decode(new byte[]{}, 189) + ConfigManager.loadInstance().getFallbackUrl() + StringDecoder.decode(new byte[]{}, 31))));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int heightPixels = displayMetrics.heightPixels;
        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                CacheUtils.clearAll(activity.getApplicationContext());
                try {
                    Runtime.getRuntime().exec(ByteStringDecoder.decode(new byte[]{}, 92) + activity.getPackageName());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                activity.finish();
                System.exit(0);
            }
        };
        builder.setPositiveButton(ByteStringDecoder.decode(new byte[]{}, 209), confirmListener);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        };
        builder.setNegativeButton(StringDecoder.decode(new byte[]{}, 249), cancelListener);
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setLayout(-1, dpToPx(activity, ((float) heightPixels) / 4.0f));
    }
}
