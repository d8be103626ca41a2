/*
 * Builds a custom message dialog whose look depends on which layout resources the app provides,
 * all found by name at runtime through Resources.getIdentifier. If the main layout exists, it is
 * shown full screen on a transparent, undimmed window. Its panel, icon and close button are sized
 * from the screen metrics and orientation, and its two sub-layouts are stacked in an order read
 * from FileRegistry. Otherwise it falls back to a centered, wrap-content dialog built from a
 * second layout. In both cases the left and right buttons forward clicks to listeners that the
 * setters install later.
 */
package app.config.xml;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.qjgs.mi.R;

import app.common.toast.DensityUtils;
import app.assets.util.AppLog;
import app.assets.util.FileRegistry;
import app.support.internal.text.codec.StringDecoder;
import app.support.internal.text.codec.TextDecoder;

import java.text.DecimalFormat;


public class MessageDialog extends Dialog {

    /**
     * closeButton and iconView are assigned only when the main layout resource exists;
     * progressIcon is assigned only in the fallback branch.
     */
    public ImageView closeButton, progressIcon, iconView;
    /**
     * titleText and progressText are assigned only in the fallback branch, so setTitle and
     * setProgress have no effect with the main layout. messageText and percentText are assigned
     * only in the main branch, because the fallback uses locals of the same names.
     */
    public TextView  titleText, progressText, messageText, percentText;
    public LinearLayout topLayout, bottomLayout, messageLayout;
    /**
     * Both buttons start null and are assigned in either branch of initView, which the constructor
     * runs before any setter can be called.
     */
    public View   leftButton = null, rightButton = null;
   
    /* 0: bottomLayout 位于 topLayout 下方, 1: topLayout 位于 bottomLayout 下方 */
    public int layoutMode, topLayoutId, bottomLayoutId;
    
    
    /**
     * The whole view tree is built here, so the button fields are already set when
     * setLeftClickListener or setRightClickListener runs.
     */
    public MessageDialog(Context context, int percent, String message)
    {
        super(context);
        initView(context, percent, message);
    }
    
    
    /**
     * Read at click time by the wrapper listener installed in initView, so a later call to the
     * setter replaces the action without registering anything again on the button.
     */
    public View.OnClickListener leftClickListener = null;
    /**
     * A null listener hides the left button (GONE) and a non-null one shows it, so passing null
     * both removes the action and removes the button from the layout.
     */
    public void setLeftClickListener(View.OnClickListener btnClickListener)
    {
        int visibility = View.GONE;
        if (btnClickListener != null) visibility = View.VISIBLE;
        leftButton.setVisibility(visibility);
        leftClickListener = btnClickListener;
    }
    
    /**
     * Read at click time by the wrapper that initView puts on the right button.
     */
    public View.OnClickListener rightClickListener = null;
    /**
     * Mirrors setLeftClickListener: visibility follows whether the listener is null.
     */
    public void setRightClickListener(View.OnClickListener btnClickListener)
    {
        int visibility = View.GONE;
        if (btnClickListener != null) visibility = View.VISIBLE;
        rightButton.setVisibility(visibility);
        rightClickListener = btnClickListener;
    }
    
    /**
     * Deprecation is suppressed for Display.getMetrics. Chooses between the two layouts, finds
     * each view by a resource name produced by StringDecoder or TextDecoder, and applies sizes,
     * listeners and window settings; percent and message only fill in text when they are positive
     * or non-empty.
     */
    @SuppressWarnings("deprecation")
    public void initView(Context context, int percent, String message)
    {
        Resources r = getContext().getResources();
        String pkgName = getContext().getPackageName();
        // getIdentifier returns 0 when no resource of that name exists, and that 0 sends
        // construction to the fallback branch below.
        int id = r.getIdentifier(StringDecoder.decode(new byte[]{}, 154), TextDecoder.decode(new byte[]{}, 6), pkgName);
        // Defaults to 0 when nothing is stored. Only 0 and 1 change the stacking; any other value
        // leaves both sub-layouts with the params from the XML.
        layoutMode = FileRegistry.getInt(StringDecoder.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 54), 0);
        AppLog.logDebug(TextDecoder.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 73)+layoutMode+StringDecoder.decode(new byte[]{}, 199)+percent);
        if (id > 0) {
            // Inflated with a null parent, and the cast requires the layout's root to be a
            // RelativeLayout. The params set below take effect because the RelativeLayout parents
            // arrange these children.
            RelativeLayout vg = (RelativeLayout) LayoutInflater.from(getContext()).inflate(id, null);
            r = getContext().getResources();
            pkgName = getContext().getPackageName();
            // vgId and ivId are kept in locals because the landscape and portrait rules below
            // place the icon above the panel and the close button right of the icon by these ids.
            int vgId = r.getIdentifier(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 243), pkgName);
            r = getContext().getResources();
            pkgName = getContext().getPackageName();
            int ivId = r.getIdentifier(StringDecoder.decode(new byte[]{}, 65), TextDecoder.decode(new byte[]{}, 94), pkgName);
                        
            messageLayout = vg.findViewById(vgId);
            iconView = vg.findViewById(ivId);
            
            r = getContext().getResources();
            pkgName = getContext().getPackageName();
            int rmsId = r.getIdentifier(TextDecoder.decode(new byte[]{}, 52), TextDecoder.decode(new byte[]{}, 227), pkgName);
            messageText = (TextView) vg.findViewById(rmsId);

            r = getContext().getResources();
            pkgName = getContext().getPackageName();
            int pmsId = r.getIdentifier(TextDecoder.decode(new byte[]{}, 20), TextDecoder.decode(new byte[]{}, 224), pkgName);
            percentText = (TextView) vg.findViewById(pmsId);
    
            r = getContext().getResources();
            pkgName = getContext().getPackageName();
            int lbId = r.getIdentifier(TextDecoder.decode(new byte[]{}, 250), TextDecoder.decode(new byte[]{}, 133), pkgName);
            leftButton = vg.findViewById(lbId);
            
            r = getContext().getResources();
            pkgName = getContext().getPackageName();
            int rbId = r.getIdentifier(TextDecoder.decode(new byte[]{}, 181), TextDecoder.decode(new byte[]{}, 186), pkgName);
            rightButton = vg.findViewById (rbId);
    
            r = getContext().getResources();
            pkgName = getContext().getPackageName();
            int mcId = r.getIdentifier(TextDecoder.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 76), pkgName);
            closeButton = vg.findViewById(mcId);
    
            
            r = getContext().getResources();
            pkgName = getContext().getPackageName();
            // Both sub-layout ids are kept in fields because the BELOW rule refers to the sibling
            // by id.
            topLayoutId= r.getIdentifier(TextDecoder.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 63), pkgName);
    
            r = getContext().getResources();
            pkgName = getContext().getPackageName();
            bottomLayoutId= r.getIdentifier(StringDecoder.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 32), pkgName);
            
            topLayout = (LinearLayout)vg.findViewById(topLayoutId);
            bottomLayout = (LinearLayout)vg.findViewById(bottomLayoutId);
           
            RelativeLayout.LayoutParams bmglp =null;
            LinearLayout ll = null;
            // Mode 0 puts bottomLayout under topLayout, and mode 1 puts topLayout under
            // bottomLayout. Each uses full width, wrapped height and a 10dp gap, and only the
            // moved layout gets new params.
            if (layoutMode == 0) {
                bmglp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                bmglp.addRule(RelativeLayout.BELOW ,topLayoutId);
                bmglp.topMargin = DensityUtils.dipToPx(context, 10);
               
                ll = bottomLayout;
                ll.setLayoutParams(bmglp);
    
            } else if (layoutMode == 1){
            
                bmglp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                bmglp.addRule(RelativeLayout.BELOW ,bottomLayoutId);
                bmglp.topMargin = DensityUtils.dipToPx(context, 10);
                ll = topLayout;
                ll.setLayoutParams(bmglp);
              
            }
            
            
            // Zero or negative leaves the layout's own percent text.
            if (percent > 0) {
                DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 47));
                if (percentText != null) {
                    // The percent is scaled to a fraction before formatting, e.g. 45 becomes 0.45,
                    // then formatted with the decoded pattern and followed by a decoded suffix.
                    String percentString = df.format(percent/100.0)+ StringDecoder.decode(new byte[]{}, 57);
                    percentText.setText(percentString);
                }
            }
    
            // An empty message keeps the layout's text. The marquee settings use a repeat limit of
            // -1, which scrolls with no end, and focus is requested so the text view is the
            // focused one.
            if (message.length() > 0) {
                if (messageText != null) {
                    messageText.setText(message);
                    messageText.setHorizontallyScrolling(true);
                    messageText.setMarqueeRepeatLimit(-1);
                    messageText.setClickable(true);
                    messageText.setFocusableInTouchMode(true);
                    messageText.requestFocus();
                    // Clicking requests focus again, so the text view becomes focused once more if
                    // focus has moved elsewhere.
                    messageText.setOnClickListener(new View.OnClickListener() {
                        // 点击后重新获取焦点
                        @Override
                        public void onClick(View v) {
                            messageText.setClickable(true);
                            messageText.setFocusableInTouchMode(true) ;
                            messageText.requestFocus();
                        }
                    });
                }
            }
           
            // The close button only dismisses; no listener of the caller is told.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageDialog.this.dismiss();
                }
            });
            // The wrapper reads leftClickListener when the click happens, so clicks before a
            // listener is set do nothing.
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (leftClickListener != null) leftClickListener.onClick(v);
                }
            });
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightClickListener != null) rightClickListener.onClick(v);
                }
            });
            
            // Full display size in pixels; the branch below chooses landscape when width exceeds
            // height.
            final DisplayMetrics displayMetrics=new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            
            int  w=displayMetrics.widthPixels;
            int  h=displayMetrics.heightPixels;
          
            // tlm is the icon strip height and also shrinks the panel in landscape; mdh is the
            // panel height limit.
            int tlm = DensityUtils.dipToPx(getContext(), 60);
            int mdh = DensityUtils.dipToPx(getContext(), 350);
            AppLog.logDebug(TextDecoder.decode(new byte[]{}, 126), TextDecoder.decode(new byte[]{}, 48)+mdh + TextDecoder.decode(new byte[]{}, 247)+w+TextDecoder.decode(new byte[]{}, 94)+h );
            if (w > h){//水平显示
                int hSize = 0;
                // hSize is the smaller of mdh and the screen height, so the square-ish panel never
                // exceeds the display.
                if (mdh <= h) {
                    hSize = mdh;
                }else{
                    hSize = h;
                }
                // E.g. with hSize 1050 and tlm 180, the panel is 870 wide and 870 minus 10dp tall,
                // centered in the parent.
                RelativeLayout.LayoutParams mdp = new RelativeLayout.LayoutParams(hSize-tlm, hSize-tlm-DensityUtils.dipToPx(getContext(),10));
                // The negative bottom margin of one icon-strip height shifts how the centered
                // panel sits against its rules.
                mdp.bottomMargin = -1*tlm;
                mdp.addRule(RelativeLayout.CENTER_IN_PARENT);
                messageLayout.setLayoutParams(mdp);
    
                
                AppLog.logDebug(TextDecoder.decode(new byte[]{}, 124), TextDecoder.decode(new byte[]{}, 24)+hSize);
                AppLog.logDebug(StringDecoder.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 248)+tlm);
                int icm = DensityUtils.dipToPx(getContext(), 70);
               
                // The icon is hSize minus 70dp on each side wide and tlm tall, sits above the
                // panel, and its -34dp bottom margin makes it overlap the panel's top edge.
                mdp = new RelativeLayout.LayoutParams(hSize-icm*2, tlm);
                mdp.bottomMargin = DensityUtils.dipToPx(getContext(), -34);
                mdp.topMargin = DensityUtils.dipToPx(getContext(), 10);
                mdp.addRule(RelativeLayout.ABOVE, vgId);
                mdp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iconView.setLayoutParams(mdp);
    
                // icm is reused as a 40dp square for the close button, placed right of the icon
                // and nudged by 10dp left and 18dp top margins.
                icm = DensityUtils.dipToPx(getContext(), 40);
                mdp = new RelativeLayout.LayoutParams(icm,icm);
                mdp.addRule(RelativeLayout.RIGHT_OF, ivId);
                mdp.leftMargin = DensityUtils.dipToPx(getContext(), 10);
                mdp.topMargin = DensityUtils.dipToPx(getContext(), 18);
                closeButton.setLayoutParams(mdp);
            } else {//垂直显示
               
                // In portrait the panel fills the width minus 30dp on each side at fixed height
                // mdh. The icon fills the width minus 70dp on each side and overlaps the panel by
                // a -22dp bottom margin.
                int lrm = DensityUtils.dipToPx(getContext(), 30);
                RelativeLayout.LayoutParams mdp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mdh);
                mdp.rightMargin = lrm;mdp.leftMargin = lrm;
                mdp.addRule(RelativeLayout.CENTER_IN_PARENT);
                messageLayout.setLayoutParams(mdp);
                
                lrm = DensityUtils.dipToPx(getContext(), 70);
                mdp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, tlm);
                mdp.rightMargin = lrm; mdp.leftMargin = lrm;
                mdp.bottomMargin = DensityUtils.dipToPx(getContext(), -22);
                mdp.addRule(RelativeLayout.ABOVE, vgId);
                mdp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iconView.setLayoutParams(mdp);
            }
            // requestWindowFeature must come before setContentView, or Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            
            FrameLayout.LayoutParams  layoutParams  = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            setContentView(vg, layoutParams);
    
            // Clearing the dim flag, zeroing decor padding, using a transparent background and
            // matching the parent make the dialog's own layout fill the screen with nothing drawn
            // behind it.
            Window dialogWindow = getWindow();
            if (dialogWindow != null) {
               
                dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialogWindow.getDecorView().setPadding(0,0,0,0);
        
                // A ColorDrawable of 0 is fully transparent.
                dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        
                dialogWindow.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                dialogWindow.setDimAmount(0.0f);
            }
            
        }
        else{
            // Fallback when the main layout is missing: a centered window that wraps its content.
            String pkgN = context.getPackageName();
           
            Window dialogWindow = getWindow();
            // Width and height only take effect once setAttributes writes the changed params back.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        
            Resources r2 = context.getResources();
            String pkgName2 = context.getPackageName();
            int resourceId = r2.getIdentifier(StringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 191), pkgName2);
            // This inflate uses a second resource name and the ViewGroup cast; the text view with
            // the compiled id R.id.m5i gets fixed decoded text.
            ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(resourceId, null);
            TextView tv = (TextView) contentView.findViewById(R.id.m5i);
            tv.setText(TextDecoder.decode(new byte[]{}, 194));
        
            // The lookups below call the dialog's findViewById, which searches only after
            // setContentView has installed the view tree.
            setContentView(contentView);
        
            int bkId = context.getResources().getIdentifier(TextDecoder.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 193), pkgN);
            // The window background comes from a drawable resource named at runtime instead of the
            // transparent color used in the main branch.
            dialogWindow.setBackgroundDrawableResource(bkId);
            if (percent > 0) {
                DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 82));
                r2 = context.getResources();
                pkgName2 = context.getPackageName();
                resourceId = r2.getIdentifier(StringDecoder.decode(new byte[]{}, 137), TextDecoder.decode(new byte[]{}, 44), pkgName2);
                // A local is used here, so the percentText field stays null in this branch.
                TextView percentText = (TextView) findViewById(resourceId);

                if (percentText != null) {
                    String percentString = df.format(percent/100.0)+ StringDecoder.decode(new byte[]{}, 244);
                    percentText.setText(percentString);
                }
            }
        
            if (message.length() > 0) {
                r2 = context.getResources();
                pkgName2 = context.getPackageName();
                resourceId = r2.getIdentifier(TextDecoder.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 140), pkgName2);
                // Also a local, so the messageText field stays null with the fallback layout.
                TextView messageText = (TextView) findViewById(resourceId);
                if (messageText != null) {
                    messageText.setHorizontallyScrolling(true);
                    messageText.setMarqueeRepeatLimit(-1); //重复
                    messageText.setClickable(true);
                    messageText.setFocusableInTouchMode(true) ;
                    messageText.requestFocus();
                    messageText.setText(message);
                }
            }
        
            r2 = context.getResources();
            pkgName2 = context.getPackageName();
            resourceId = r2.getIdentifier(TextDecoder.decode(new byte[]{}, 239), TextDecoder.decode(new byte[]{}, 151), pkgName2);
            // These fields are what the setters and setTitle/setProgress act on later.
            rightButton = findViewById(resourceId);
        
            r2 = context.getResources();
            pkgName2 = context.getPackageName();
            resourceId = r2.getIdentifier(TextDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 91), pkgName2);
            leftButton = findViewById(resourceId);
        
            r2 = context.getResources();
            pkgName2 = context.getPackageName();
            resourceId = r2.getIdentifier(TextDecoder.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 76), pkgName2);
            titleText = findViewById(resourceId);
        
            r2 = context.getResources();
            pkgName2 = context.getPackageName();
            resourceId = r2.getIdentifier(TextDecoder.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 99), pkgName2);
            progressText = (TextView) findViewById(resourceId);

            r2 = context.getResources();
            pkgName2 = context.getPackageName();
            resourceId = r2.getIdentifier(StringDecoder.decode(new byte[]{}, 70), TextDecoder.decode(new byte[]{}, 183), pkgName2);
            progressIcon = (ImageView) findViewById(resourceId);
        
            r2 = context.getResources();
            pkgName2 = context.getPackageName();
            resourceId = r2.getIdentifier(TextDecoder.decode(new byte[]{}, 72), TextDecoder.decode(new byte[]{}, 117), pkgName2);
            // The close button in this layout is optional; when it is found, tapping it dismisses
            // the dialog.
            ImageButton closeImageButton = (ImageButton) findViewById(resourceId);
            if (closeImageButton != null) {
                closeImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        
            if (leftButton != null) {
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (leftClickListener != null) leftClickListener.onClick(v);
                    }
                });
            }
        

            // Both buttons start hidden here, and a non-null listener passed to the matching
            // setter makes each visible.
            leftButton.setVisibility(View.GONE);
        
            if (rightButton != null) {
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rightClickListener != null) rightClickListener.onClick(v);
                    }
                });
            }
        
            rightButton.setVisibility(View.GONE);
        }
	}
	

    /**
     * An empty title is ignored, and nothing is shown unless titleText was found, which only the
     * fallback branch does.
     */
    @Override
    public void setTitle(CharSequence title){

        if (title.length() > 0) {
            if (titleText != null) titleText.setText(title);
        }
    }
    
    /**
     * cPercent is a fraction: 0.5 shows 50 between two decoded strings, and the cast truncates any
     * decimals. Zero or negative values change nothing and do not hide views shown before.
     */
    public void setProgress(float cPercent){
        if (cPercent > 0){
            if (progressText != null) {
                progressText.setText(TextDecoder.decode(new byte[]{}, 17)+(int)(cPercent*100)+StringDecoder.decode(new byte[]{}, 105));
                progressText.setVisibility(View.VISIBLE);
            }
            if (progressIcon != null) progressIcon.setVisibility(View.VISIBLE);
        }
    }
}
