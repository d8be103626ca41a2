/*
 * Mutable result that HttpClientManager fills field by field after a request. Any field left unset
 * keeps its default, so a failed request still yields a usable object.
 */
package app.network.http;

import app.core.security.text.codec.StringCipher;
import app.core.security.text.codec.StringDecoder;

public class HttpResponse {
    /**
     * Stays 500 when the request throws before a status is set, as on executeRequest's catch path.
     */
    public int statusCode = 500;
    public String contentType = "";
    /**
     * Filled only by postFormAsBytes. Text requests set body instead and leave this null.
     */
    public byte[] rawBody;
    public String body = "";
    public long contentLength = 0;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setRawBody(byte[] body) {
        this.rawBody = body;
    }

    public byte[] getRawBody() {
        return this.rawBody;
    }



    public String getContentType() {
        return contentType;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 170) +
                body + "'" +
                StringCipher.decode(new byte[]{}, 255) + statusCode +
                StringCipher.decode(new byte[]{}, 118) + contentLength +
                StringDecoder.decode(new byte[]{}, 244) + contentType +
                "'}";
    }


}
