/*
 * Builds HttpRequestVO objects for RequestFactory and keeps the session cookie. getHttpRequestVO
 * points the URL at the configured server, records the answer type, params and method, and makes
 * sure RequestManager exists before any request is sent. checkSessionCookie stores the cookie a
 * response sets, and getSessionCookie reads it back for RequestFactory and VolleyMultipartRequest
 * to send.
 */
package com.elrezo.bridge.util;

import android.content.Context;
import android.net.Uri;

import com.elrezo.bridge.R;
import com.elrezo.bridge.network.HttpMethod;
import com.elrezo.bridge.network.HttpRequestVO;
import com.elrezo.bridge.network.RequestManager;

import org.apache.http.NameValuePair;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class HttpUtil {

    /**
     * Preference key of the session cookie, kept as "name=value".
     */
    private static final String SESSION_COOKIE = "SESSION_COOKIE";

    /**
     * A shorthand for GET.
     */
    public static HttpRequestVO getHttpRequestVO(String url, Type type, List<NameValuePair> params, Context context) {
        return getHttpRequestVO(url, type, params, HttpMethod.GET, context);
    }

    /**
     * type is the class or generic type the answer is read into. The URL is pointed at the app's
     * server. The first request also sets up the app's RequestManager.
     */
    public static HttpRequestVO getHttpRequestVO(String url, Type type, List<NameValuePair> params, HttpMethod method, Context context) {
        // The application context is stored instead of the caller's, so a pending request does not
        // hold an Activity.
        Context applicationContext = context.getApplicationContext();
        // Called only for its side effect; addRequest later reads the singleton directly.
        RequestManager.getInstance(applicationContext);

        HttpRequestVO requestVO = new HttpRequestVO();
        requestVO.setUrl(getServerUrl(url, applicationContext));
        requestVO.setType(type);
        requestVO.setParams(params);
        requestVO.setMethod(method);
        requestVO.setContext(applicationContext);
        return requestVO;
    }

    /**
     * Replaces the scheme and host of url with the server setting R.string.server_url and keeps the
     * path and query. With the setting "http://127.0.0.1:18080",
     * "https://api.example/card/view?userid=3" becomes "http://127.0.0.1:18080/card/view?userid=3".
     */
    public static String getServerUrl(String url, Context context) {
        String server = context.getString(R.string.server_url);
        // Dropping a trailing slash leaves one slash before the path, since Uri returns the path
        // with its own leading slash.
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        Uri uri = Uri.parse(url);
        // The encoded forms keep percent escapes as they are, so nothing is decoded and encoded
        // again. The fragment and any user info in url are dropped.
        String path = uri.getEncodedPath();
        String query = uri.getEncodedQuery();
        // A URL with no path and no query gives just the server setting.
        return server + (path == null ? "" : path) + (query == null ? "" : "?" + query);
    }

    /**
     * Keeps the session cookie a response sets; RequestFactory sends it with every later request.
     * Only the "name=value" part is kept, not its attributes.
     */
    public static void checkSessionCookie(Map<String, String> headers, Context context) {
        // The map holds one string per header name, so only one Set-Cookie value is seen.
        String setCookie = headers.get("Set-Cookie");
        if (StringUtil.isNotEmpty(setCookie)) {
            // Example: "SID=abc; Path=/; HttpOnly" is stored as "SID=abc", and a later Set-Cookie
            // replaces it.
            SharedPrefHelper.getInstance(context).setSharedPreferences(SESSION_COOKIE, setCookie.split(";")[0].trim());
        }
    }

    /**
     * "" while no session cookie is kept.
     */
    public static String getSessionCookie(Context context) {
        return SharedPrefHelper.getInstance(context).getSharedPreferences(SESSION_COOKIE, "");
    }
}
