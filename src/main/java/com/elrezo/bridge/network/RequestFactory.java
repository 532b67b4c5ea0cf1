/*
 * Turns an HttpRequestVO into a Volley request and routes its outcome to an HttpResponseCallback.
 * create stores the request and the callback and must run before execute. setProgressHandler, if
 * called, adds a dialog that shows from execute until delivery. The inner GsonRequest reads these
 * shared fields at each step: method, URL, headers and body come from the request, parsing targets
 * requestVO.getType(), and the callback methods run on success or failure. Failures become an
 * HttpNetworkError that carries the server's description when there is one.
 */
package com.elrezo.bridge.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.elrezo.bridge.model.Result;
import com.elrezo.bridge.util.HttpUtil;
import com.elrezo.bridge.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.apache.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends one HttpRequestVO on the app's Volley queue and reads the JSON answer with Gson into the
 * requested type. GET params go in the query; POST and PUT params go as a form unless a payload is
 * set, which goes as a JSON body. The stored session cookie goes with every request.
 */
public class RequestFactory {

    /**
     * One Gson instance serves every request and the error parsing; Gson instances may be shared
     * across threads.
     */
    private static final Gson gson = new Gson();

    /**
     * Shown to the user when a failed answer carries no description of its own.
     */
    private static final String DEFAULT_ERROR_MESSAGE = "네트워크 연결이 원활하지 않습니다. 잠시 후 다시 시도해 주세요.";

    /**
     * Optional; while it is null, no dialog is shown.
     */
    private ProgressHandler progressHandler;

    private HttpRequestVO requestVO;

    /**
     * Raw type, so the inner request can hand it the Object that Gson produced for
     * requestVO.getType().
     */
    private HttpResponseCallback callback;

    public void setProgressHandler(ProgressHandler progressHandler) {
        this.progressHandler = progressHandler;
    }

    /**
     * Returns this, so create(...).execute() chains. A second call replaces both the request and
     * the callback, and it also gives the new callback its context.
     */
    public <T> RequestFactory create(HttpRequestVO requestVO, HttpResponseCallback<T> callback) {
        this.requestVO = requestVO;
        this.callback = callback;
        callback.context = requestVO.getContext();
        return this;
    }

    /**
     * The request reads requestVO and callback both when it is built and when it is delivered, so
     * create must have been called first.
     */
    public void execute() {
        GsonRequest request = new GsonRequest();
        // Points are spent by POSTs, so a slow answer is never sent a second time.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        if (progressHandler != null) {
            progressHandler.onStart();
        }
        // Tagging with the URL lets Volley cancel every request for one URL at once.
        RequestManager.addRequest(request, requestVO.getUrl());
    }

    /**
     * Any other value, null included, becomes GET.
     */
    private static int toVolleyMethod(HttpMethod method) {
        if (method == HttpMethod.POST) {
            return Request.Method.POST;
        } else if (method == HttpMethod.PUT) {
            return Request.Method.PUT;
        }
        return Request.Method.GET;
    }

    /**
     * name=value pairs joined with "&", URL-encoded. Pairs with a null value are left out.
     */
    private static String encodeParams(List<NameValuePair> params) {
        // Example: (a,1), (b,null), (q,"x y") gives "a=1&q=x+y", because URLEncoder turns a space
        // into "+".
        StringBuilder builder = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (NameValuePair param : params) {
                if (param.getValue() == null) {
                    continue;
                }
                // The builder is tested rather than the loop index, so a skipped null pair at the
                // start leaves no leading "&".
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(param.getName(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    /**
     * Only GET puts params in the URL; POST and PUT send them through getBody. Example:
     * "/list?page=1" with the pair (sort,new) gives "/list?page=1&sort=new".
     */
    private static String getRequestUrl(HttpRequestVO requestVO) {
        String url = requestVO.getUrl();
        if (requestVO.getMethod() == HttpMethod.GET) {
            String query = encodeParams(requestVO.getParams());
            if (StringUtil.isNotEmpty(query)) {
                url += (url.contains("?") ? "&" : "?") + query;
            }
        }
        return url;
    }

    /**
     * Runs the parsing on Volley's worker thread and every callback on the main thread.
     */
    private class GsonRequest extends Request<Object> {

        /**
         * Written during parsing and read during delivery, which Volley runs later for the same
         * request.
         */
        private NetworkResponse networkResponse;

        GsonRequest() {
            // There is no error listener, because failures are handled by the overridden
            // deliverError.
            super(toVolleyMethod(requestVO.getMethod()), getRequestUrl(requestVO), null);
        }

        @Override
        public Map<String, String> getHeaders() {
            // The request's headers are copied, so adding Cookie leaves the HttpRequestVO's map
            // unchanged. A stored session cookie overwrites any Cookie entry already in those
            // headers.
            Map<String, String> headers = new HashMap<>(requestVO.getHeaders());
            String cookie = HttpUtil.getSessionCookie(requestVO.getContext());
            if (StringUtil.isNotEmpty(cookie)) {
                headers.put("Cookie", cookie);
            }
            return headers;
        }

        @Override
        public String getBodyContentType() {
            // The payload decides both the content type and the body, so this method and getBody
            // must test the same condition.
            if (requestVO.getPayloadEntity() != null) {
                return "application/json; charset=utf-8";
            }
            return "application/x-www-form-urlencoded; charset=UTF-8";
        }

        @Override
        public byte[] getBody() {
            if (requestVO.getPayloadEntity() != null) {
                return gson.toJson(requestVO.getPayloadEntity()).getBytes(StandardCharsets.UTF_8);
            }
            // With no params, encodeParams returns "" and the body is an empty array.
            return encodeParams(requestVO.getParams()).getBytes(StandardCharsets.UTF_8);
        }

        @Override
        protected Response<Object> parseNetworkResponse(NetworkResponse response) {
            networkResponse = response;
            try {
                // The charset comes from the Content-Type header, with UTF-8 as the fallback when
                // the header names none.
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                // A blank body yields a null result instead of a Gson error, so onResponse must
                // accept null. The null cache entry fits the NoCache queue that RequestManager
                // uses.
                Object result = json.trim().isEmpty() ? null : gson.fromJson(json, requestVO.getType());
                return Response.success(result, null);
            } catch (UnsupportedEncodingException | JsonParseException e) {
                // Both failures become a ParseError, which Volley routes to deliverError.
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(Object response) {
            // The dialog is dismissed before any callback runs, so a callback that opens a screen
            // or a dialog finds it already gone.
            if (progressHandler != null) {
                progressHandler.onCancel();
            }
            // onParse runs first, so a callback can use the headers, such as a Set-Cookie, before
            // it handles the parsed value.
            callback.onParse(networkResponse.statusCode, networkResponse.headers, networkResponse.data, networkResponse.data.length);
            callback.onResponse(response);
            callback.onFinish();
        }

        @Override
        public void deliverError(VolleyError error) {
            if (progressHandler != null) {
                progressHandler.onCancel();
            }
            // A failure with no server answer reaches onError with status 0.
            callback.onError(toHttpNetworkError(error));
            callback.onFinish();
        }
    }

    /**
     * A failed answer that is a Result with a description shows that description.
     */
    private static HttpNetworkError toHttpNetworkError(VolleyError error) {
        // The response is null when the server never answered, as on a timeout or with no
        // connection.
        NetworkResponse response = error.networkResponse;
        if (response == null) {
            return new HttpNetworkError(0, DEFAULT_ERROR_MESSAGE);
        }
        String message = DEFAULT_ERROR_MESSAGE;
        try {
            // The error body is decoded as UTF-8 whatever its header says. An empty body makes
            // Gson return null, which keeps the default message.
            Result result = gson.fromJson(new String(response.data, StandardCharsets.UTF_8), Result.class);
            if (result != null && StringUtil.isNotEmpty(result.getDescription())) {
                message = result.getDescription();
            }
        } catch (JsonParseException e) {
            // Not a Result: the default message stays.
        }
        return new HttpNetworkError(response.statusCode, message);
    }
}
