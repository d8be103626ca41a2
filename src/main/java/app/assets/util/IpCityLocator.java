/*
 * Fetches a city name and IP address with an asynchronous JSON POST and keeps them on a lazily
 * created shared instance. The callback parses the response body into the city and ip fields,
 * which stay empty until a response parses; getCity and getIp only read those fields.
 */
package app.assets.util;

import android.text.TextUtils;

import org.json.JSONObject;

import app.network.http.HttpClientManager;
import app.network.http.HttpResponse;
import app.network.http.NetworkApi;
import app.util.codec.string.decode.AltStringDecoder;
import app.util.codec.string.decode.StringDecoder;

public class IpCityLocator {
	public static String TAG = "NetIpCityUtils";
	
	public static IpCityLocator instance;
	public static IpCityLocator getInstance(){
		if(instance == null){
			instance = new IpCityLocator();
		}
		return instance;
	}
	
	
	public String city = "";
	public String getCity(){
		return city;
	}
	
	public String ip = "";

	public void fetchIpCity() {
		HttpClientManager httpclient = HttpClientManager.getInstance();
		final NetworkApi.ResponseCallback responseCallback = new NetworkApi.ResponseCallback() {
			@Override
			public void onResponse(HttpResponse response) {
				if (!TextUtils.isEmpty(response.getBody())) {
					try {
						JSONObject jObject = new JSONObject(response.getBody());

						// getJSONObject throws when the nested object is absent, which leaves both
						// city and ip unchanged.
						JSONObject cityObject = jObject.getJSONObject(AltStringDecoder.decode(new byte[]{}, 16));
					
						city = cityObject.optString(StringDecoder.decode(new byte[]{}, 136));
						// optString yields an empty string for a missing key instead of throwing.
						ip = jObject.optString(AltStringDecoder.decode(new byte[]{}, 59));
					} catch (Exception e) {
						e.printStackTrace();
						AppLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 177) + e.getMessage());
					}
				} else {
					AppLog.warn(TAG, StringDecoder.decode(new byte[]{}, 217));
				}
			}
		};
		
		httpclient.postJsonAsync(StringDecoder.decode(new byte[]{}, 85), null, responseCallback,
				AltStringDecoder.decode(new byte[]{}, 96));
	}
	
	public String getIp(){
		return ip;
	}
}
