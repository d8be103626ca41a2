/*
 * Builds a POST request describing one ad request: device, hardware, package and event JSON plus
 * the ad id. It parses the server reply into an AdResponse and reports each outcome to
 * AnalyticsTracker. submitReport stores the context, the request data and a start time, then calls
 * fetch through loadCache. createRequest, onResponse and parseBody override ApiClient hooks and
 * dereference requestData, so they rely on submitReport having set these fields first. Every
 * analytics event carries the ad id, and all but the failed-HTTP event use startTime as their
 * time.
 */
package app.ad.loader;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.ads.interstitial.AppContext;
import app.ads.interstitial.Logger;
import app.device.info.DeviceInfoJson;
import app.tracking.AnalyticsTracker;
import app.network.http2.ApiClient;
import app.network.http2.ApiResult;
import app.network.http2.HttpResponse;
import app.sdk.ad.core.impl.loader.model.AdRequestData;
import app.sdk.ad.core.impl.loader.model.AdResponse;

import decoder.strings.ByteStringDecoder;
import decoder.strings.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type argument makes fetch results ApiResult<AdResponse>, with parseBody supplying the value.
 */
public class ReportRequest extends ApiClient<AdResponse> {
   /**
    * Shared state for one submission, overwritten by each submitReport call; startTime is the
    * timestamp sent with the analytics events.
    */
   public Context appContext;
   public AdRequestData requestData;
   public long startTime;

   public ReportRequest(String tag) {
      super(tag);
   }

   /**
    * Returns a one-element array holding an event with the ad id and version; on any failure it
    * logs the exception and returns the array as it stands.
    */
   public final JSONArray buildEventList() {
      JSONArray events = new JSONArray();

      Exception error;
      // Each break skips the remaining steps and falls through to the error log after the block;
      // only the fully successful path returns from inside.
      buildEvent: {
         JSONObject event;
         try {
            event = new JSONObject();
         } catch (Exception e) {
            error = e;
            break buildEvent;
         }

         String key = StringDecoder.decode(new byte[]{}, 69);

         try {
            event.put(key, this.requestData.adId);
         } catch (Exception e) {
            error = e;
            break buildEvent;
         }

         key = ByteStringDecoder.decode(new byte[]{}, 175);

         try {
            event.put(key, this.requestData.version);
            // The event is added only after both puts succeed, so an earlier failure leaves the
            // returned array empty.
            events.put(event);
            return events;
         } catch (Exception e) {
            error = e;
         }
      }

      String tag = StringDecoder.decode(new byte[]{}, 189);
      String message = StringDecoder.decode(new byte[]{}, 213);
      Logger.error(tag, message, error);
      return events;
   }

   /**
    * Holds a single fixed key/value pair; if the put throws, the exception is dropped and an empty
    * object is returned.
    */
   public final JSONObject buildExtraInfo() {
      JSONObject extra = new JSONObject();

      try {
         extra.put(ByteStringDecoder.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 212));
      } catch (Exception e) {
         // a failed put leaves the object empty
      }

      return extra;
   }

   /**
    * Extends the hardware JSON with one fixed field; a JSONException propagates to createRequest,
    * where it stops the body from being built.
    */
   public final JSONObject buildDeviceInfo() throws JSONException {
      JSONObject deviceInfo = DeviceInfoJson.buildHardwareInfo(this.appContext);
      deviceInfo.put(ByteStringDecoder.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 241));
      return deviceInfo;
   }

   @Override
   public String getApiName() {
      return ByteStringDecoder.decode(new byte[]{}, 44);
   }

   /**
    * Delegates to the inherited fetch with the stored context and two fixed strings, so appContext
    * must already be set.
    */
   public ApiResult<AdResponse> loadCache() {
      return this.fetch(this.appContext, StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 159));
   }

   /**
    * A null result reports nothing and is returned as is. Otherwise exactly one of three events is
    * reported: a success event with an empty detail, a failure event naming the error, or a status
    * event carrying the server's code.
    */
   public ApiResult<AdResponse> submitReport(Context context, AdRequestData data) {
      this.appContext = context;
      this.requestData = data;
      this.startTime = System.currentTimeMillis();
      ApiResult<AdResponse> result = this.loadCache();
      if (result != null) {
         if (result.isSuccess()) {
            String adId = this.requestData.adId;
            long time = this.startTime;
            String category = ByteStringDecoder.decode(new byte[]{}, 172);
            String action = StringDecoder.decode(new byte[]{}, 31);
            String detail = "";
            AnalyticsTracker.reportEvent(adId, category, action, time, detail);
         } else if (result.getValue() == null || result.getValue().getStatus() == 0) {
            String adId = this.requestData.adId;
            long time = this.startTime;
            String detail = result.getError().name();
            String category = ByteStringDecoder.decode(new byte[]{}, 32);
            String action = StringDecoder.decode(new byte[]{}, 125);
            AnalyticsTracker.reportEvent(adId, category, action, time, detail);
         } else {
            // the server answered with a non-zero code
            String adId = this.requestData.adId;
            long time = this.startTime;
            // String concatenation turns the status into text, e.g. status 3 gives detail "3".
            String detail = "" + result.getValue().getStatus();
            String category = StringDecoder.decode(new byte[]{}, 155);
            String action = ByteStringDecoder.decode(new byte[]{}, 191);
            AnalyticsTracker.reportEvent(adId, category, action, time, detail);
         }
      }

      return result;
   }

   @Override
   public AdResponse parseBody(String body) {
      try {
         AdResponse response = AdResponse.parse(body);
         if (response.isSuccess() && response.getExtras() != null) {
            AnalyticsTracker.setEnabled(response.getExtras().optBoolean(StringDecoder.decode(new byte[]{}, 35), true));
         }
         return response;
      } catch (Exception e) {
         Logger.error(ByteStringDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 160), e);
         String adId = this.requestData.adId;
         long time = this.startTime;
         String message = e.getMessage();
         AnalyticsTracker.reportEvent(adId, ByteStringDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 164), time, message);
         return null;
      }
   }

   @Override
   public void onResponse(HttpResponse response, long time) {
      // The base handling runs first, whatever the status.
      super.onResponse(response, time);
      // A null response is ignored; an unsuccessful one is logged and reported. Its detail is a
      // fixed prefix plus the status code, e.g. prefix plus 404, and its time is the callback's
      // time argument, not startTime.
      if (response != null && !response.isSuccessful()) {
         String tag = ByteStringDecoder.decode(new byte[]{}, 211);
         String message = StringDecoder.decode(new byte[]{}, 129);
         Logger.verbose(tag, message);
         String adId = this.requestData.adId;
         String detail = ByteStringDecoder.decode(new byte[]{}, 171) + response.getStatusCode();
         AnalyticsTracker.reportEvent(adId, ByteStringDecoder.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 94), time, detail);
      }

   }

   @Override
   public HttpRequest createRequest() {
      HttpRequest request = HttpRequest.create(this.tag);
      request.setMethod(HttpRequest.Method.POST);

      Exception error;
      buildBody: {
         JSONObject body;
         try {
            body = new JSONObject();
         } catch (Exception e) {
            error = e;
            break buildBody;
         }

         String key = StringDecoder.decode(new byte[]{}, 194);

         try {
            body.put(key, this.buildDeviceInfo());
         } catch (Exception e) {
            error = e;
            break buildBody;
         }

         key = ByteStringDecoder.decode(new byte[]{}, 90);

         try {
            body.put(key, DeviceInfoJson.buildDeviceInfo(this.appContext));
         } catch (Exception e) {
            error = e;
            break buildBody;
         }

         key = ByteStringDecoder.decode(new byte[]{}, 5);

         try {
            body.put(key, DeviceInfoJson.buildCurrentPackageInfo(this.appContext));
         } catch (Exception e) {
            error = e;
            break buildBody;
         }

         key = ByteStringDecoder.decode(new byte[]{}, 55);

         try {
            body.put(key, this.buildEventList());
         } catch (Exception e) {
            error = e;
            break buildBody;
         }

         key = ByteStringDecoder.decode(new byte[]{}, 188);

         try {
            body.put(key, this.buildExtraInfo());
         } catch (Exception e) {
            error = e;
            break buildBody;
         }

         key = ByteStringDecoder.decode(new byte[]{}, 92);

         try {
            body.put(key, app.device2.DeviceInfoJson.build(this.appContext, this.requestData.adType));
         } catch (Exception e) {
            error = e;
            break buildBody;
         }

         key = ByteStringDecoder.decode(new byte[]{}, 173);

         // The whole body object becomes a single string parameter, so every nested entry has to
         // be added before this point.
         try {
            request.addParam(key, body.toString());
         } catch (Exception e) {
            error = e;
            break buildBody;
         }

         key = StringDecoder.decode(new byte[]{}, 172);

         try {
            request.addParam(key, this.requestData.adId);
         } catch (Exception e) {
            error = e;
            break buildBody;
         }

         key = StringDecoder.decode(new byte[]{}, 237);

         try {
            // String.valueOf(2.1D) yields "2.1".
            request.addParam(key, String.valueOf(2.1D));
            request.addHeader(StringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 54));
            // the request is only logged in debug mode
            if (!AppContext.isDebugOn()) {
               return request;
            }
         } catch (Exception e) {
            error = e;
            break buildBody;
         }

         key = StringDecoder.decode(new byte[]{}, 131);

         try {
            Logger.debug(key, StringDecoder.decode(new byte[]{}, 177), body.toString());
         } catch (Exception e) {
            error = e;
            break buildBody;
         }

         key = ByteStringDecoder.decode(new byte[]{}, 254);

         try {
            Logger.debug(key, StringDecoder.decode(new byte[]{}, 36), request.toString());
            return request;
         } catch (Exception e) {
            error = e;
         }
      }

      // Reached only through a break, after the failing step's exception has been stored in error.
      String tag = StringDecoder.decode(new byte[]{}, 135);
      String message = StringDecoder.decode(new byte[]{}, 100);
      Logger.error(tag, message, error);
      return request;
   }
}
