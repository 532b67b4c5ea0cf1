/*
 * Carries everything needed to send one call: address, method, params or JSON payload, headers,
 * the type the answer is read into, and a context. It is a plain mutable holder with no checks, so
 * a request is only as complete as the setters called on it.
 */
package com.elrezo.bridge.network;

import android.content.Context;

import org.apache.http.NameValuePair;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request as RequestFactory sends it. Built by HttpUtil.getHttpRequestVO, which has already
 * pointed the url at the app's server. type is the class or generic type the JSON answer is read
 * into.
 */
public class HttpRequestVO {

    private String url;

    /**
     * A Type rather than a Class, so it can also describe a parameterized answer such as a List of
     * User.
     */
    private Type type;

    private List<NameValuePair> params;

    /**
     * Starts as GET, so a request that never calls setMethod goes out as GET.
     */
    private HttpMethod method = HttpMethod.GET;

    private Map<String, String> headers = new HashMap<>();

    /**
     * When set, it is sent as the JSON body instead of the params form.
     */
    private Object payloadEntity;

    /**
     * Application context, for the session cookie and the default error message.
     */
    private Context context;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public List<NameValuePair> getParams() {
        return params;
    }

    public void setParams(List<NameValuePair> params) {
        this.params = params;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    /**
     * There is no setter; headers are added through the returned map, which is this object's own
     * map.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public Object getPayloadEntity() {
        return payloadEntity;
    }

    public void setPayloadEntity(Object payloadEntity) {
        this.payloadEntity = payloadEntity;
    }

    public Context getContext() {
        return context;
    }

    /**
     * An application context is expected here, because an Activity stored in this field would stay
     * reachable for as long as this object does.
     */
    public void setContext(Context context) {
        this.context = context;
    }
}
