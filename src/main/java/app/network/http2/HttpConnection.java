/*
 * Sends an HttpRequest over HttpURLConnection and wraps the reply in an HttpResponse. A static
 * initializer replaces the default HTTPS socket factory once, before any request runs. send
 * applies a fixed timeout and calls executeWithRedirects. That method opens the connection through
 * openConnection2, follows a 301 or 302 once by opening the Location target with the same request,
 * and logs the status. It returns a body stream only for 200, unwrapped from gzip when the content
 * encoding asks for it. openConnection2 copies headers, sets the method and timeouts, and for POST
 * writes form-encoded params through writeRequestBody before connecting.
 */
package app.network.http2;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.ads.interstitial.Logger;

import app.ads.interstitial.TimeUtils;

import app.io.IoUtils;

import strings.decode.StringDecoder;
import strings.decode.TextDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpConnection
  implements RequestExecutor
{
  /**
   * Three seconds expressed in milliseconds; send uses it as both the connect and the read
   * timeout.
   */
  public static final int DEFAULT_TIMEOUT = 3 * TimeUtils.MILLIS_PER_SECOND;
  
  /**
   * Runs once on class load and affects every HttpsURLConnection in the process, not only those
   * made here. If the context cannot be created or initialized, the exception surfaces from the
   * anonymous factory's initializer, is printed, and the platform default factory stays in place.
   */
  static
  {
    try
    {
      // Every socket made by the default HTTPS factory gets its enabled protocols set explicitly.
      HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory()
      {
        // Every overridden method forwards to this factory from the freshly initialized context.
        public SSLSocketFactory delegate;
        
        {
          SSLContext sslContext = SSLContext.getInstance(StringDecoder.decode(new byte[]{}, 42));
          // Null key managers, trust managers and random source make init fall back to the
          // platform defaults.
          sslContext.init(null, null, null);
          delegate = sslContext.getSocketFactory();
        }
        
        @Override
        public String[] getDefaultCipherSuites()
        {
          return delegate.getDefaultCipherSuites();
        }
        
        @Override
        public String[] getSupportedCipherSuites()
        {
          return delegate.getSupportedCipherSuites();
        }
        
        @Override
        public Socket createSocket(String host, int port)
          throws IOException, UnknownHostException
        {
          return enableTls(delegate.createSocket(host, port));
        }
        
        @Override
        public Socket createSocket(String host, int port, InetAddress localAddress, int localPort)
          throws IOException, UnknownHostException
        {
          return enableTls(delegate.createSocket(host, port, localAddress, localPort));
        }
        
        @Override
        public Socket createSocket(InetAddress address, int port)
          throws IOException
        {
          return enableTls(delegate.createSocket(address, port));
        }
        
        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
          throws IOException
        {
          return enableTls(delegate.createSocket(address, port, localAddress, localPort));
        }
        
        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
          throws IOException
        {
          return enableTls(delegate.createSocket(socket, host, port, autoClose));
        }
        
        // Every createSocket overload routes through here, so no path skips the protocol setting.
        // Only SSLSocket instances are changed; plain sockets and null pass through as they are.
        public final Socket enableTls(Socket socket)
        {
          if ((socket != null) && ((socket instanceof SSLSocket))) {
            ((SSLSocket)socket).setEnabledProtocols(new String[]{});
          }
          return socket;
        }
      });
    }
    catch (KeyManagementException e)
    {
      e.printStackTrace();
    }
    catch (NoSuchAlgorithmException e)
    {
      e.printStackTrace();
    }
  }
  
  @Override
  public HttpResponse send(HttpRequest request)
  {
    return executeWithRedirects(request, DEFAULT_TIMEOUT);
  }
  
  /**
   * setDoOutput is set even when nothing is written. A null or empty param list writes no body.
   * Any exception from encoding or writing is swallowed, so the request continues with whatever
   * reached the stream.
   */
  public final void writeRequestBody(HttpURLConnection connection, HttpRequest request)
  {
    OutputStreamWriter writer = null;
    try
    {
      connection.setDoOutput(true);
      List<KeyValuePair> params = request.getParams();
      if ((params != null) && (params.size() > 0))
      {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < params.size(); i++)
        {
          KeyValuePair param = params.get(i);
          // Null entries and pairs with an empty key or value are skipped. If every pair is
          // skipped, an empty string is still written.
          if ((param != null) && (!TextUtils.isEmpty(param.getFirst())) && (!TextUtils.isEmpty(param.getSecond())))
          {
            builder.append(URLEncoder.encode(param.getFirst(), StringDecoder.decode(new byte[]{}, 203)));
            // Each kept pair becomes the encoded key, a separator, the encoded value, and a
            // trailing separator, which is removed after the loop.
            builder.append(TextDecoder.decode(new byte[]{}, 123));
            builder.append(URLEncoder.encode(param.getSecond(), StringDecoder.decode(new byte[]{}, 38)));
            builder.append(TextDecoder.decode(new byte[]{}, 250));
          }
        }
        // Drop the trailing separator.
        if (builder.length() > 0) {
          builder = builder.deleteCharAt(builder.length() - 1);
        }
        writer = new OutputStreamWriter(connection.getOutputStream());
        writer.write(builder.toString());
        writer.flush();
      }
    }
    catch (Exception e) {}
    finally
    {
      // Runs on every path, including when encoding throws before the writer exists, so the writer
      // may still be null here.
      IoUtils.closeQuietly(writer);
    }
  }
  
  /**
   * Returns null on any exception, including connection failures and a redirect without a Location
   * header (new URL rejects null). Callers must check for null.
   */
  public HttpResponse executeWithRedirects(HttpRequest request, int timeout)
  {
    try
    {
      HttpURLConnection connection = openConnection2(request.buildUrl(), request, timeout);
      int code = connection.getResponseCode();
      String message = connection.getResponseMessage();
      // A single redirect is followed.
      if ((code == 301) || (code == 302))
      {
        String location = connection.getHeaderField(StringDecoder.decode(new byte[]{}, 69));
        connection.disconnect();
        Logger.info(TextDecoder.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 84) + code + TextDecoder.decode(new byte[]{}, 237) + message + TextDecoder.decode(new byte[]{}, 148) + location + TextDecoder.decode(new byte[]{}, 181));
        // The redirect reuses the original request's headers, method and params, so a POST body is
        // sent again to the new location.
        connection = openConnection2(location, request, timeout);
        code = connection.getResponseCode();
        message = connection.getResponseMessage();
      }
      String tag;
      StringBuilder builder;
      // The branches differ only in the log text: without a message, only the code is logged.
      if (TextUtils.isEmpty(message))
      {
        tag = TextDecoder.decode(new byte[]{}, 181);
        builder = new StringBuilder();
        builder.append(StringDecoder.decode(new byte[]{}, 105));
        builder.append(code);
      }
      else
      {
        tag = StringDecoder.decode(new byte[]{}, 137);
        builder = new StringBuilder();
        builder.append(TextDecoder.decode(new byte[]{}, 153));
        builder.append(code);
        builder.append(TextDecoder.decode(new byte[]{}, 191));
        builder.append(message);
      }
      Logger.info(tag, builder.toString());
      // Any status other than 200, including other 2xx codes, yields a response with length 0 and
      // no stream.
      if (code != 200) {
        return new HttpResponse(code, message, 0L, null);
      }
      InputStream inputStream = connection.getInputStream();
      if (!TextUtils.isEmpty(connection.getContentEncoding()))
      {
        // Lower-casing the encoding lets any casing of the marker match. The wrapper is built on a
        // fresh getInputStream call.
        String encoding = connection.getContentEncoding().toLowerCase(Locale.getDefault());
        if ((!TextUtils.isEmpty(encoding)) && (encoding.indexOf(StringDecoder.decode(new byte[]{}, 28)) >= 0)) {
          inputStream = new GZIPInputStream(connection.getInputStream());
        }
      }
      // The content length is -1 when the server sends none. For a gzip body it is the compressed
      // size, not the decoded one.
      return new HttpResponse(code, message, connection.getContentLength(), inputStream);
    }
    catch (Exception e)
    {
      Logger.error(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 216), e);
      return null;
    }
  }
  
  /**
   * Order matters here: headers, method and timeouts are set before writeRequestBody opens the
   * output stream, because HttpURLConnection rejects setup changes once the connection has
   * started. A null header list is allowed.
   */
  public final HttpURLConnection openConnection2(String url, HttpRequest request, int timeout)
    throws Exception
  {
    HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
    List<KeyValuePair> headers = request.getHeaders();
    if (headers != null)
    {
      for (KeyValuePair header : headers) {
        connection.setRequestProperty(header.getFirst(), header.getSecond());
      }
    }
    // Only GET maps to the first method name; every other method, POST included, gets the second.
    connection.setRequestMethod(request.getMethod() == HttpRequest.Method.GET ? TextDecoder.decode(new byte[]{}, 11) : TextDecoder.decode(new byte[]{}, 157));
    connection.setConnectTimeout(timeout);
    connection.setReadTimeout(timeout);
    if (request.getMethod() == HttpRequest.Method.POST) {
      writeRequestBody(connection, request);
    }
    connection.connect();
    return connection;
  }
}
