package app.update.dialog;

import android.view.View;

import com.talmetec.Analytics2;

import java.util.HashMap;
import java.util.Map;

/**
 * Click listener that reports the click, removes the pending download task and exits the app
 * @see View.OnClickListener
 * @see #onClick(View)
 */
public class ExitClickListener implements View.OnClickListener {

    public final int reportCode;
    public final PromptDialogTask promptTask;

    /**
     * Parameterized constructor for ExitClickListener
     * @param promptTask {@link PromptDialogTask} task holding the helper, the activity and the update progress bar
     * @param reportCode value sent with the analytics event
     */
    public ExitClickListener(PromptDialogTask promptTask, int reportCode){
        this.promptTask=promptTask;
        this.reportCode=reportCode;
    }

    /**
     * <p>Dialog actions click listener onClick(View v)</p>
     * <p>Sends an event that depends on whether the update is forced, removes the download task
     * of the url if a downloader exists, finishes the activity and exits the process.</p>
     *
     * @param v {@link View} dialog control elements
     */
    @Override
    public void onClick(View v) {
        Map<String, Object> map;
        String eventName;
        if(promptTask.download.isForced()){
            map=new HashMap<>();
            map.put(app.strings.ByteStringDecoder.decode(new byte[]{},172),reportCode);
            eventName=app.strings.StringDecoder.decode(new byte[]{},152);
        }else {
            map=new HashMap<>();
            map.put(app.strings.ByteStringDecoder.decode(new byte[]{},122),reportCode);
            eventName=app.strings.ByteStringDecoder.decode(new byte[]{},121);
        }
        Analytics2.trackEvent(eventName, map);
        if(promptTask.helper.downloader!=null) promptTask.helper.downloader.removeTask(promptTask.download.getUrl());
        promptTask.activity.finish();
        System.exit(0);
    }
}
