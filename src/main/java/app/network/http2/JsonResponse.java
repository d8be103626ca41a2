/*
 * Parses a JSON reply string into code, message and status, defaulting to -1, an empty string and
 * 0. It then passes the whole object to the subclass's parseBody. isSuccess holds only when code
 * is exactly 0.
 */
package app.network.http2;

import org.json.JSONException;
import org.json.JSONObject;

import strings.decode.StringDecoder;
import strings.decode.TextDecoder;

public abstract class JsonResponse
{
  public int code = -1;
  public String message;
  public int status = 0;
  
  public JsonResponse(String json) throws JSONException
  {
    JSONObject object = new JSONObject(json);
    code = object.optInt(TextDecoder.decode(new byte[]{}, 120), -1);
    message = object.optString(StringDecoder.decode(new byte[]{}, 71), "");
    status = object.optInt(TextDecoder.decode(new byte[]{}, 245), 0);
    // Runs before the subclass's field initializers, which can overwrite whatever it sets.
    parseBody(object);
  }
  
  public final int getStatus()
  {
    return status;
  }
  
  public abstract boolean isValid();
  
  public final String getMessage()
  {
    return message;
  }
  
  public final boolean isSuccess()
  {
    return code == 0;
  }
  
  public abstract void parseBody(JSONObject object);
}
