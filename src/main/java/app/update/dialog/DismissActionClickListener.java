/*
 * Handles a click on a dialog action by closing the dialog and then, depending on the download's
 * state, asking the shared helper to update the button using the message view, progress bar and
 * index passed in at construction. All fields are final and come from the constructor; promptTask
 * supplies the activity, the download and the helper for each click.
 */
package app.update.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.device.DeviceInfoHelper;

import app.assets.util.AppLog;
import app.assets.util.FileRegistry;

public class DismissActionClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final ProgressBar progressBar;
    public final TextView messageView;
    public final int index;

    public final PromptDialogTask promptTask;

    public DismissActionClickListener(PromptDialogTask promptTask, Dialog dialog, TextView messageView, ProgressBar progressBar,int index){
        this.promptTask=promptTask;
        this.dialog=dialog;
        this.messageView = messageView;
        this.progressBar = progressBar;
        this.index=index;
    }

    /**
     *<p>Dialog actions click listener</p>
     * Dismisses the dialog, then updates the button state: directly in state 0, in state 1 only if the
     * app is not installed, in state 2 only if the url could not be opened. Any other state does nothing.
     * @param v {@link View}
     */
    @Override
    public void onClick(View v) {
        // The dialog is dismissed before any state check, so it closes even when no branch runs or
        // when the install or browser check succeeds.
        dialog.dismiss();
        String path=promptTask.download.getUrl();
        // Computed once before the state checks and passed to the helper in whichever branch calls
        // it; the third argument is an empty string.
        String md5=FileRegistry.resolveUrl(app.strings.ByteStringDecoder.decode(new byte[]{},46),path, "");
        if(promptTask.download.getState()==0){
            promptTask.helper.updateButtonState(promptTask.activity,md5,promptTask.download,messageView,progressBar,index);
        }else if(promptTask.download.getState()==1){
            AppLog.logDebug(app.strings.StringDecoder.decode(new byte[]{}, 20),app.strings.ByteStringDecoder.decode(new byte[]{},202));
            // Initialized with the activity just before isAppInstalled is queried with the
            // activity's own package name.
            DeviceInfoHelper.initialize(promptTask.activity);
            if(!DeviceInfoHelper.isAppInstalled(promptTask.activity.getPackageName())){
                promptTask.helper.updateButtonState(promptTask.activity,md5,promptTask.download,messageView,progressBar,index);
            }
        }else if(promptTask.download.getState()==2){
            AppLog.logDebug(app.strings.ByteStringDecoder.decode(new byte[]{},221),app.strings.StringDecoder.decode(new byte[]{},240));
            if(!DeviceInfoHelper.openBrowser(promptTask.download.getUrl())){
                promptTask.helper.updateButtonState(promptTask.activity,md5,promptTask.download,messageView,progressBar,index);
            }
        }
    }

}
