package app.update.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.device.DeviceInfoHelper;

import app.assets.util.AppLog;
import app.assets.util.FileRegistry;

/**
 * Implementation of click listener for action button in package dialog
 * @see View.OnClickListener
 * @see #onClick(View)
 */
public class PackageActionClickListener implements View.OnClickListener {

    public final TextView messageView;
    public final ProgressBar progressBar;
    public final TextView titleView;
    public final int index;
    public final PromptDialogTask promptTask;

    /**
     * Parameterized constructor for PackageActionClickListener
     * @param promptTask {@link PromptDialogTask} task holding the helper, the activity and the update progress bar
     * @param titleView {@link TextView} for dialog title text
     * @param messageView {@link TextView} for dialog message text
     * @param progressBar {@link ProgressBar} showing the download progress
     * @param index value passed on to the helper
     */
    public PackageActionClickListener(PromptDialogTask promptTask, TextView titleView, TextView messageView, ProgressBar progressBar, int index){
        this.promptTask=promptTask;
        this.titleView=titleView;
        this.messageView = messageView;
        this.progressBar = progressBar;
        this.index=index;
    }

    /**
     * <p>Dialog actions click listener onClick(View v)</p>
     * <p>State 0 refreshes the download state directly. State 1 first checks whether the app is installed,
     * state 2 first tries to open the url; the download state is refreshed only if that check fails.
     * Any other state does nothing.</p>
     *
     * @param v {@link View} dialog control elements
     */
    @Override
    public void onClick(View v) {
        String path=promptTask.download.getUrl();
        String md5=FileRegistry.resolveUrl(app.strings.StringDecoder.decode(new byte[]{},120),path, "");
        if(promptTask.download.getState()==0){
            promptTask.helper.refreshDownloadState(promptTask.activity,md5,promptTask.download,titleView,messageView,progressBar,index);
        }else if(promptTask.download.getState()==1){
            AppLog.logDebug(app.strings.StringDecoder.decode(new byte[]{}, 147),app.strings.StringDecoder.decode(new byte[]{},211));
            String packageName=promptTask.activity.getPackageName();
            DeviceInfoHelper.initialize(promptTask.activity);
            if(!DeviceInfoHelper.isAppInstalled(packageName)){
                promptTask.helper.refreshDownloadState(promptTask.activity,md5,promptTask.download,titleView,messageView,progressBar,index);
            }
        }else if(promptTask.download.getState()==2){
            AppLog.logDebug(app.strings.ByteStringDecoder.decode(new byte[]{},206),app.strings.StringDecoder.decode(new byte[]{},80));
            if(!DeviceInfoHelper.openBrowser(promptTask.download.getUrl())){
                promptTask.helper.refreshDownloadState(promptTask.activity,md5,promptTask.download,titleView,messageView,progressBar,index);
            }
        }
    }

}
