/*
 * Offers an order payment through one of two other SDK plugins (ids 11 and 10) and sends analytics
 * events about it. show() first builds a non-cancelable MessageDialog with a close handler. It
 * then asks setUpLeftPay and setUpRightPay to attach a pay button for each plugin that is
 * registered and initialized. With both plugins available the dialog is shown, with one the
 * payment starts directly through DirectPay, and with none an error result is delivered. Every
 * reporting path reads the same PayFacade order info, adds the package name and device id, merges
 * any parsed notify parameters and dispatches one event.
 */
package com.torlavio.pay;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.device.DeviceInfoHelper;
import com.directpay.DirectPay;
import com.evtelin.dispatch.AnalyticsDispatcher;
import com.ws.plugin.SdkPlugin;

import app.assets.util.AppLog;
import app.assets.util.FileRegistry;
import app.core.HostState;
import app.config.xml.MessageDialog;
import app.config.xml.PayFacade;
import app.config.xml.SdkManager;
import app.config.xml.SettingsState;
import app.strings.StringDecoder;
import app.strings.TextDecoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * SDK plugin with id 13 that routes a pay request to the plugins with ids 10 and 11. It must be
 * initialized through init() before show() will do anything but report an error.
 */
public class OrderPayDialog extends SdkPlugin {

    @Override
    public int getAdType() {
        // Constant type code for this plugin. The copied states built in setUpLeftPay and
        // setUpRightPay are also given type 2.
        return 2;
    }

    @Override
    public String getVersion() {
        return StringDecoder.decode(new byte[]{}, 150);
    }

    @Override
    public void show(final Activity activity, final SettingsState state) {
        // Without a successful init() the caller still gets a result: error code -2 is delivered
        // at once, and no dialog or payment is started.
        if(!isInitialized()){
            state.setErrorCode(-2);
            deliverResult(state);
            return;
        }

        // The dialog is built first because both setup calls attach listeners to it. Both setups
        // always run, since each result is stored before they are combined, so every available
        // plugin gets its button and result listener.
        MessageDialog dialog = createDialog(state);
        boolean leftShow = setUpLeftPay(dialog,state);
        boolean rightShow = setUpRightPay(dialog,state);

        // Both plugins are usable, so the user picks one in the dialog. Only this branch shows the
        // dialog and sends the "shown" analytics event.
        if(leftShow && rightShow) {
            dialog.show();
            HashMap<String,String> orderTempInfo = PayFacade.getInstance().getOrderTempInfo();

            // The event is skipped when PayFacade holds no order info, whether it returns null or
            // an empty map.
            if(orderTempInfo != null && !orderTempInfo.isEmpty()){
                HashMap params = new HashMap();

                String key_app_package_name = DeviceInfoHelper.getAppPackageName();
                // Package name and device id come from the device, not from the order info. The
                // order info can lack a field, and then a null value is stored under that key.
                params.put(StringDecoder.decode(new byte[]{},98), key_app_package_name);
                String key_deviceid = DeviceInfoHelper.getDeviceId();
                params.put(TextDecoder.decode(new byte[]{},142), key_deviceid);

                Object key_trade_type = orderTempInfo.get(TextDecoder.decode(new byte[]{},5));
                params.put(StringDecoder.decode(new byte[]{},254), key_trade_type);
                Object key_out_order_nr = orderTempInfo.get(TextDecoder.decode(new byte[]{},8));
                params.put(TextDecoder.decode(new byte[]{},102), key_out_order_nr);
                Object key_total_fee = orderTempInfo.get(StringDecoder.decode(new byte[]{},30));
                params.put(StringDecoder.decode(new byte[]{},239), key_total_fee);
                Object key_goods_name = orderTempInfo.get(TextDecoder.decode(new byte[]{},151));
                params.put(TextDecoder.decode(new byte[]{},74), key_goods_name);

                Object key_client_ip = orderTempInfo.get(StringDecoder.decode(new byte[]{},221));
                params.put(TextDecoder.decode(new byte[]{},82), key_client_ip);
                // Notify parameters are a serialized string that FileRegistry.parseMap turns into
                // a map. They are merged last, so a parsed key with the same name as a fixed field
                // overwrites that field.
                String key_notify_params = orderTempInfo.get(StringDecoder.decode(new byte[]{},228));
                if(key_notify_params != null && key_notify_params.length() > 0){
                    try {
                        HashMap<String,String> deserialize = FileRegistry.parseMap(key_notify_params);
                        params.putAll(deserialize);
                    }
                    catch (Exception ex){
                        // A parse failure is only logged. The event is still sent, without the
                        // notify parameters.
                        AppLog.debug(TextDecoder.decode(new byte[]{},18),TextDecoder.decode(new byte[]{},22)+ex.toString());
                    }

                }
                AnalyticsDispatcher.getInstance().event(HostState.getManager().getAdContext(),StringDecoder.decode(new byte[]{},191),params);
            }


        }
        else if(leftShow || rightShow){
            // Only one side is available: pay through it directly
            int position = 10;
            // The position matches the plugin id that was found: 11 for the left plugin, else 10.
            // For example, if only plugin 10 is initialized, leftShow is false and the position
            // stays 10. The dialog that was created is never shown on this path.
            if(leftShow){
                position = 11;
            }
            // The payment starts from the caller's own state values, not from the copied payState
            // built in the setup methods.
            DirectPay.startPay(state.getCenter(), state.getAppId(), position, state.getText(), state.getSdkAppId());

        }
        else {
            // 两个通道都不可用：按失败返回
            state.setErrorCode(1);
            // Neither plugin is registered and initialized. Error code 1 is delivered and the
            // dialog is never shown.
            deliverResult(state);
        }

    }

    @Override
    public boolean init(Context context){
        // Repeated calls are cheap: once initialized, init() returns true without touching the SDK
        // or the registry again.
        if(isInitialized()){
            return true;
        }

        // On success the plugin is registered with SdkManager before onInitialized() marks it
        // ready. On failure nothing is registered and false is returned, so a later show()
        // delivers error code -2.
        if(initSdk(context)){
            SdkManager.getInstance().registerPlugin(this);
            onInitialized();
            return true;
        }
        return false;
    }

    @Override
    public int getSdkId() {
        // Plugin id 13 differs from ids 10 and 11, which the setup methods look up through
        // SdkManager.findPlugin.
        return 13;
    }


    /**
     * Builds the pay dialog from the caller's app id and pay app key, and wires a close control
     * that reports, delivers error code 2 and dismisses. It returns null when the dialog has no
     * window, so no close handler or progress is set in that case.
     */
    public final MessageDialog createDialog(SettingsState state) {
        MessageDialog dialogPay = new MessageDialog(HostState.getManager().getAdContext(),state.getAppId(),state.getPayAppKey());
        // Because the dialog is not cancelable it cannot be dismissed by canceling it. It closes
        // through the close handler or through a pay plugin's result listener.
        dialogPay.setCancelable(false);
        dialogPay.setTitle(StringDecoder.decode(new byte[]{},201));

        final SettingsState finalState = state;
        final MessageDialog dialog = dialogPay;
        if(dialog.getWindow() == null){
            return null;
        }
        // The close control is looked up by a resource name in DeviceInfoHelper's resource
        // package. The first lookup expects an ImageButton.
        View closeView = (ImageButton) dialog.getWindow().findViewById(HostState.getManager().getAdContext().getResources().getIdentifier(TextDecoder.decode(new byte[]{},72), StringDecoder.decode(new byte[]{},95), DeviceInfoHelper.getResourcePackage()));
        if(closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 广告数据上报
                    HashMap<String,String> orderTempInfo = PayFacade.getInstance().getOrderTempInfo();
                    // The close report has the same shape as show()'s report, but it also copies
                    // one more order info field (key_order_info).
                    if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                        HashMap params = new HashMap();

                        String key_app_package_name = DeviceInfoHelper.getAppPackageName();
                        params.put(TextDecoder.decode(new byte[]{}, 48), key_app_package_name);
                        String key_deviceid = DeviceInfoHelper.getDeviceId();
                        params.put(StringDecoder.decode(new byte[]{}, 101), key_deviceid);

                        Object key_trade_type = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 147));
                        params.put(TextDecoder.decode(new byte[]{}, 21), key_trade_type);
                        Object key_out_order_nr = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 74));
                        params.put(StringDecoder.decode(new byte[]{}, 188), key_out_order_nr);
                        Object key_total_fee = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 84));
                        params.put(StringDecoder.decode(new byte[]{}, 227), key_total_fee);

                        Object key_goods_name = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 119));
                        params.put(StringDecoder.decode(new byte[]{}, 75), key_goods_name);
                        Object key_client_ip = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 36));
                        params.put(StringDecoder.decode(new byte[]{}, 184), key_client_ip);
                        Object key_order_info = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 88));
                        params.put(StringDecoder.decode(new byte[]{}, 162), key_order_info);
                        String key_notify_params = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 159));
                        if (key_notify_params != null && key_notify_params.length() > 0) {
                            try {
                                HashMap<String, String> deserialize = FileRegistry.parseMap(key_notify_params);
                                params.putAll(deserialize);
                            } catch (Exception ex) {
                                AppLog.debug(TextDecoder.decode(new byte[]{}, 87), TextDecoder.decode(new byte[]{}, 35) + ex.toString());
                            }

                        }
                        AnalyticsDispatcher.getInstance().event(HostState.getManager().getAdContext(), StringDecoder.decode(new byte[]{}, 198), params);
                    }

                  // The steps run in order: set error code 2 on the caller's state, deliver it,
                  // then dismiss. The caller therefore receives the result while the dialog is
                  // still on screen.
                  finalState.setErrorCode(2);
                   deliverResult(finalState);
                    dialog.dismiss();
                }
            });
        }
        else{
            // If the first identifier resolves to no view, a second resource name is tried as an
            // ImageView. A debug line is logged on this fallback path.
            closeView = (ImageView) dialog.getWindow().findViewById(HostState.getManager().getAdContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{},97), TextDecoder.decode(new byte[]{},207), DeviceInfoHelper.getResourcePackage()));
            AppLog.logDebug(TextDecoder.decode(new byte[]{},53),StringDecoder.decode(new byte[]{},114));
           // If neither lookup finds a view, no close handler is set, and the dialog can then only
           // be closed by a pay plugin's result.
           if(closeView != null) {
               closeView.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {

                       // Debug line logged when the fallback close view is clicked.
                       AppLog.logDebug(StringDecoder.decode(new byte[]{},183),StringDecoder.decode(new byte[]{},106));

                       // 广告数据上报
                       HashMap<String,String> orderTempInfo = PayFacade.getInstance().getOrderTempInfo();
                       // Identical reporting to the ImageButton close handler. A maintainer
                       // changing reported fields should change both handlers and the three other
                       // reporting blocks.
                       if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                           HashMap params = new HashMap();

                           String key_app_package_name = DeviceInfoHelper.getAppPackageName();
                           params.put(StringDecoder.decode(new byte[]{}, 185), key_app_package_name);
                           String key_deviceid = DeviceInfoHelper.getDeviceId();
                           params.put(TextDecoder.decode(new byte[]{}, 108), key_deviceid);
                           Object key_trade_type = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 178));
                           params.put(TextDecoder.decode(new byte[]{}, 73), key_trade_type);
                           Object key_out_order_nr = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 240));
                           params.put(TextDecoder.decode(new byte[]{}, 57), key_out_order_nr);
                           Object key_total_fee = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 251));
                           params.put(TextDecoder.decode(new byte[]{}, 103), key_total_fee);

                           Object key_goods_name = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 139));
                           params.put(StringDecoder.decode(new byte[]{}, 47), key_goods_name);

                           Object key_client_ip = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 176));
                           params.put(StringDecoder.decode(new byte[]{}, 86), key_client_ip);
                           Object key_order_info = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 230));
                           params.put(TextDecoder.decode(new byte[]{}, 61), key_order_info);
                           String key_notify_params = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 107));
                           if (key_notify_params != null && key_notify_params.length() > 0) {
                               try {
                                   HashMap<String, String> deserialize = FileRegistry.parseMap(key_notify_params);
                                   params.putAll(deserialize);
                               } catch (Exception ex) {
                                   AppLog.debug(TextDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 122) + ex.toString());
                               }

                           }
                           AnalyticsDispatcher.getInstance().event(HostState.getManager().getAdContext(), TextDecoder.decode(new byte[]{}, 77), params);
                       }

                       // The same result and order as the primary close handler: error code 2 is
                       // delivered before dismiss.
                       finalState.setErrorCode(2);
                       deliverResult(finalState);


                       dialog.dismiss();
                   }
               });
           }
        }
        // The caller's progress value is passed to the dialog before it is returned. The dialog
        // itself is shown only by show().
        dialog.setProgress(state.getProgress());
        return dialog;
    }

    /**
     * Wires the right button to plugin 10 when SdkManager has that plugin and it is initialized.
     * It returns true only in that case, and otherwise leaves the dialog untouched. The dialog
     * must be non-null on the success path, because a click listener is set on it.
     */
    public final boolean setUpRightPay(MessageDialog dialog,SettingsState state) {
        SdkPlugin deliciouslySdk = SdkManager.getInstance().findPlugin(10);
        if(deliciouslySdk != null && deliciouslySdk.isInitialized()) {

            final MessageDialog finalDialog = dialog;
            // When plugin 10 reports any result, the dialog is dismissed. The null check covers a
            // null dialog, but the listener is still registered in that case.
            deliciouslySdk.setResultListener(new SdkPlugin.ResultListener(){
                @Override
                public void onResult(SettingsState state) {
                    if(finalDialog != null) {
                        finalDialog.dismiss();
                    }
                }
            });

            // payState is a new SettingsState built from the map form of state. Setting type 2 and
            // position 10 therefore changes the new object, not the caller's state.
            HashMap<String,String> map = SettingsState.toMap(state);
            final SettingsState payState = new SettingsState(map);
            payState.setType(2);
            payState.setPosition(10);

            // On click the order parameters are built from payState and sent to
            // PayFacade.orderPay, and then the click is reported.
            dialog.setRightClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Map<String, Object> params = new HashMap();

                    Integer centerValue = payState.getCenter();
                    params.put(TextDecoder.decode(new byte[]{}, 120), centerValue);
                    Integer appIdValue = payState.getAppId();
                    params.put(TextDecoder.decode(new byte[]{}, 101), appIdValue);
                    // The pay app key is read from the caller's state, while every other fixed
                    // value comes from payState.
                    String payAppKeyValue = state.getPayAppKey();
                    params.put(TextDecoder.decode(new byte[]{}, 202), payAppKeyValue);
                    Integer positionValue = payState.getPosition();
                    params.put(StringDecoder.decode(new byte[]{}, 32), positionValue);
                    String textValue = payState.getText();
                    params.put(StringDecoder.decode(new byte[]{}, 223), textValue);
                    String appidValue = payState.getSdkAppId();
                    params.put(StringDecoder.decode(new byte[]{}, 173), appidValue);

                    // Extra parameters are copied after the fixed ones. An extra key that equals a
                    // fixed key replaces that fixed value in the map sent to orderPay.
                    HashMap<String, String> extraParams = payState.getExtraParams();
                    if (extraParams != null && !extraParams.isEmpty()) {
                        Iterator<String> iter = extraParams.keySet().iterator();

                        while (iter.hasNext()) {
                            String extraKey = iter.next();
                            String extraValue = extraParams.get(extraKey);

                            params.put(extraKey, extraValue);
                        }
                    }
                    // Payment is requested before the analytics event, so the order info below is
                    // read after orderPay returns.
                    PayFacade.getInstance().orderPay(params);

                    // 广告数据上报
                    HashMap<String,String> orderTempInfo = PayFacade.getInstance().getOrderTempInfo();
                    if(orderTempInfo != null && !orderTempInfo.isEmpty()){
                        HashMap params2 = new HashMap();

                        String key_app_package_name = DeviceInfoHelper.getAppPackageName();
                        params2.put(TextDecoder.decode(new byte[]{},37), key_app_package_name);
                        String key_deviceid = DeviceInfoHelper.getDeviceId();
                        params2.put(StringDecoder.decode(new byte[]{},42), key_deviceid);

                        Object key_trade_type = orderTempInfo.get(TextDecoder.decode(new byte[]{},139));
                        params2.put(StringDecoder.decode(new byte[]{},236), key_trade_type);
                        Object key_out_order_nr = orderTempInfo.get(TextDecoder.decode(new byte[]{},106));
                        params2.put(StringDecoder.decode(new byte[]{},193), key_out_order_nr);
                        Object key_total_fee = orderTempInfo.get(TextDecoder.decode(new byte[]{},177));
                        params2.put(TextDecoder.decode(new byte[]{},9), key_total_fee);
                        Object key_goods_name = orderTempInfo.get(TextDecoder.decode(new byte[]{},134));
                        params2.put(TextDecoder.decode(new byte[]{},64), key_goods_name);
                        Object key_client_ip = orderTempInfo.get(StringDecoder.decode(new byte[]{},82));
                        params2.put(TextDecoder.decode(new byte[]{},188), key_client_ip);

                        // The position goes into the event as the text "10", while orderPay
                        // received it as an Integer.
                        String positionText = String.valueOf(10);
                        params2.put(TextDecoder.decode(new byte[]{},191),positionText);

                        String key_notify_params = orderTempInfo.get(TextDecoder.decode(new byte[]{},29));
                        // A failure to parse the notify parameters is logged, and the event is
                        // still dispatched with the fields gathered so far.
                        if(key_notify_params != null && key_notify_params.length() > 0){
                            try {
                                HashMap<String,String> deserialize = FileRegistry.parseMap(key_notify_params);
                                params2.putAll(deserialize);
                            }
                            catch (Exception ex){
                                AppLog.debug(TextDecoder.decode(new byte[]{},159),TextDecoder.decode(new byte[]{},109)+ex.toString());
                            }

                        }
                        // The event is sent once per click. Repeated clicks send repeated orderPay
                        // calls and repeated events.
                        AnalyticsDispatcher.getInstance().event(HostState.getManager().getAdContext(),StringDecoder.decode(new byte[]{},89),params2);

                    }


                }
            });

            // Signals to show() that the right channel is available.
            return true;

        }

        return false;
    }

    /**
     * Mirror of setUpRightPay for plugin 11 and the left button. The only differences are the
     * plugin id, the position (11) and the listener setter. Changes to one method usually belong
     * in both.
     */
    public final boolean setUpLeftPay(MessageDialog dialog,SettingsState state) {
        SdkPlugin deliciouslySdk = SdkManager.getInstance().findPlugin(11);
        if(deliciouslySdk != null && deliciouslySdk.isInitialized()) {

            final MessageDialog finalDialog = dialog;
            // Dismisses the dialog when plugin 11 reports a result. The result itself is not
            // delivered from here.
            deliciouslySdk.setResultListener(new SdkPlugin.ResultListener(){
                @Override
                public void onResult(SettingsState state) {
                    if(finalDialog != null) {
                        finalDialog.dismiss();
                    }
                }
            });

            HashMap<String,String> map = SettingsState.toMap(state);
            final SettingsState payState = new SettingsState(map);
            payState.setType(2);
            // Position 11 matches the value show() passes to DirectPay when only the left plugin
            // is available.
            payState.setPosition(11);

            dialog.setLeftClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Map<String, Object> params = new HashMap();

                    Integer centerValue = payState.getCenter();
                    params.put(StringDecoder.decode(new byte[]{},166), centerValue);
                    Integer appIdValue = payState.getAppId();
                    params.put(TextDecoder.decode(new byte[]{},38), appIdValue);
                    // As on the right side, only the pay app key comes from the caller's state
                    // rather than from payState.
                    String payAppKeyValue = state.getPayAppKey();
                    params.put(TextDecoder.decode(new byte[]{},6), payAppKeyValue);
                    Integer positionValue = payState.getPosition();
                    params.put(StringDecoder.decode(new byte[]{},58), positionValue);
                    String textValue = payState.getText();
                    params.put(TextDecoder.decode(new byte[]{},51), textValue);
                    String appidValue = payState.getSdkAppId();
                    params.put(StringDecoder.decode(new byte[]{},219), appidValue);

                    HashMap<String, String> extraParams = payState.getExtraParams();
                    // Extra parameters overwrite fixed keys of the same name, because they are put
                    // after them.
                    if (extraParams != null && !extraParams.isEmpty()) {
                        Iterator<String> iter = extraParams.keySet().iterator();

                        while (iter.hasNext()) {
                            String extraKey = iter.next();
                            String extraValue = extraParams.get(extraKey);

                            params.put(extraKey, extraValue);
                        }
                    }
                    // The order is requested first. The analytics event that follows depends on
                    // PayFacade still holding order info.
                    PayFacade.getInstance().orderPay(params);

                    // 广告数据上报
                    HashMap<String,String> orderTempInfo = PayFacade.getInstance().getOrderTempInfo();
                    if(orderTempInfo != null && !orderTempInfo.isEmpty()){
                        HashMap params2 = new HashMap();

                        String key_app_package_name = DeviceInfoHelper.getAppPackageName();
                        params2.put(TextDecoder.decode(new byte[]{},79), key_app_package_name);
                        String key_deviceid = DeviceInfoHelper.getDeviceId();
                        params2.put(TextDecoder.decode(new byte[]{},182), key_deviceid);

                        Object key_trade_type = orderTempInfo.get(TextDecoder.decode(new byte[]{},254));
                        params2.put(TextDecoder.decode(new byte[]{},22), key_trade_type);
                        Object key_out_order_nr = orderTempInfo.get(StringDecoder.decode(new byte[]{},75));
                        params2.put(TextDecoder.decode(new byte[]{},112), key_out_order_nr);
                        Object key_total_fee = orderTempInfo.get(StringDecoder.decode(new byte[]{},108));
                        params2.put(StringDecoder.decode(new byte[]{},185), key_total_fee);
                        Object key_goods_name = orderTempInfo.get(TextDecoder.decode(new byte[]{},62));
                        params2.put(StringDecoder.decode(new byte[]{},181), key_goods_name);
                        Object key_client_ip = orderTempInfo.get(TextDecoder.decode(new byte[]{},83));
                        params2.put(TextDecoder.decode(new byte[]{},156), key_client_ip);

                        // The event records position "11" as text, which tells the left channel's
                        // events apart from the right channel's "10".
                        String positionText = String.valueOf(11);
                        params2.put(TextDecoder.decode(new byte[]{},72),positionText);

                        String key_notify_params = orderTempInfo.get(StringDecoder.decode(new byte[]{},198));
                        if(key_notify_params != null && key_notify_params.length() > 0){
                            try {
                                HashMap<String,String> deserialize = FileRegistry.parseMap(key_notify_params);
                                params2.putAll(deserialize);
                            }
                            catch (Exception ex){
                                // A parse failure only costs the notify fields in this event.
                                AppLog.debug(TextDecoder.decode(new byte[]{},32),TextDecoder.decode(new byte[]{},93)+ex.toString());
                            }

                        }

                        // Dispatched with the host's ad context. Each click yields one event when
                        // order info exists and none when it is missing or empty.
                        AnalyticsDispatcher.getInstance().event(HostState.getManager().getAdContext(),StringDecoder.decode(new byte[]{},210),params2);

                    }


                }
            });


            return true;

        }

        // Plugin 11 is missing or not initialized, so no left button listener is set.
        return false;
    }

}
