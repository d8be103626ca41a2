package app.update.dialog;

import android.app.Dialog;
import android.view.View;

import com.talmetec.Analytics2;

import java.util.HashMap;
import java.util.Map;

/**
 * Click listener that reports the click, removes the pending download task and dismisses the dialog
 * @see View.OnClickListener
 * @see #onClick(View)
 */
public class DialogReportClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final PromptDialogTask promptTask;
    public final int reportCode;

    /**
     * Parameterized constructor for DialogReportClickListener
     * @param promptTask {@link PromptDialogTask} task holding the helper and the update progress bar
     * @param reportCode value sent with the analytics event
     * @param dialog {@link Dialog} dialog object which need to dismiss
     */
    public DialogReportClickListener(PromptDialogTask promptTask,int reportCode, Dialog dialog){
        this.promptTask=promptTask;
        this.reportCode=reportCode;
        this.dialog = dialog;
    }

    /**
     * <p>Dialog actions click listener onClick(View v)</p>
     * <p>Sends an event that depends on whether the update is forced, removes the download task
     * of the url if a downloader exists and dismisses the dialog.</p>
     *
     * @param v {@link View} dialog control elements
     */
    @Override
    public void onClick(View v) {
        Map<String,Object> reportParameters;
        String eventName;
        if(promptTask.download.isForced()){
            reportParameters=new HashMap<>();
            reportParameters.put(app.strings.StringDecoder.decode(new byte[]{},177),reportCode);
            eventName=app.strings.ByteStringDecoder.decode(new byte[]{},208);
        }else {
            reportParameters=new HashMap<>();
            reportParameters.put(app.strings.StringDecoder.decode(new byte[]{},107),reportCode);
            eventName=app.strings.StringDecoder.decode(new byte[]{},148);
        }
        Analytics2.trackEvent(eventName,reportParameters);
        if(promptTask.helper.downloader!=null) promptTask.helper.downloader.removeTask(promptTask.download.getUrl());
        dialog.dismiss();
    }


}
