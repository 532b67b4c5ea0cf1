/*
 * Uploads form fields and files to the app's server as one multipart/form-data POST. The caller
 * adds fields with addStringParams and files with addAttachment, and then must call buildRequest,
 * which reads the files and stores the finished body. getBody only returns that stored array.
 * Fields come first and then files, each kind in the order added, separated by a boundary that is
 * fixed at construction and also named in getBodyContentType. The session cookie goes in the
 * headers, and the answer reaches the listener as a UTF-8 string.
 */
package com.elrezo.bridge.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.elrezo.bridge.util.HttpUtil;
import com.elrezo.bridge.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A multipart/form-data POST: string fields and file parts, built into the body by buildRequest.
 * Its URL goes to the app's server like every other request. The answer is delivered as text.
 */
public class VolleyMultipartRequest extends Request<String> {

    /**
     * Media type for JPEG file parts, passed as the mediaType argument of addAttachment.
     */
    public static final String MEDIA_TYPE_JPEG = "image/jpeg";

    /**
     * Lines in a multipart body end with CRLF.
     */
    private static final String LINE_END = "\r\n";

    /**
     * Taken from the clock at construction; the server splits the body on this text, so it must
     * not appear inside any field value or file.
     */
    private final String boundary = "BridgeBoundary" + System.currentTimeMillis();

    private final Response.Listener<String> listener;

    /**
     * LinkedHashMap keeps the order in which fields were added. A repeated key keeps its first
     * position but takes the last value.
     */
    private final Map<String, String> stringParams = new LinkedHashMap<>();

    private final List<Attachment> attachments = new ArrayList<>();

    private byte[] body;

    public VolleyMultipartRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The URL is rewritten with the context RequestManager holds, so
        // RequestManager.getInstance must have run before construction.
        super(Method.POST, HttpUtil.getServerUrl(url, RequestManager.getContext()), errorListener);
        this.listener = listener;
    }

    /**
     * Keys and values pass through String.valueOf, so a null value is sent as the text "null".
     */
    public void addStringParams(Map params) {
        for (Object key : params.keySet()) {
            stringParams.put(String.valueOf(key), String.valueOf(params.get(key)));
        }
    }

    /**
     * The file is read only when buildRequest runs, so it must still exist at that point.
     */
    public void addAttachment(String mediaType, String name, File file) {
        attachments.add(new Attachment(mediaType, name, file));
    }

    /**
     * Writes the fields, then the files, each as one part between boundaries.
     */
    public void buildRequest() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> param : stringParams.entrySet()) {
                // Each field part is the boundary line, a Content-Disposition line with the name,
                // a blank line, and then the value. Example with boundary B and the field age=30:
                // "--B", "Content-Disposition: form-data; name="age"", "", "30".
                write(out, "--" + boundary + LINE_END);
                write(out, "Content-Disposition: form-data; name=\"" + param.getKey() + "\"" + LINE_END);
                write(out, LINE_END);
                write(out, param.getValue() + LINE_END);
            }
            for (Attachment attachment : attachments) {
                write(out, "--" + boundary + LINE_END);
                // The file part also carries the file's own name on disk as its filename.
                write(out, "Content-Disposition: form-data; name=\"" + attachment.name + "\"; filename=\""
                        + attachment.file.getName() + "\"" + LINE_END);
                write(out, "Content-Type: " + attachment.mediaType + LINE_END);
                write(out, LINE_END);
                // The file is copied in 8 KB chunks into out, so the whole upload is held in
                // memory: every file plus the part headers.
                InputStream in = new FileInputStream(attachment.file);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    // The stream is closed even when a read fails.
                    in.close();
                }
                // This CRLF ends the file bytes before the next boundary line.
                write(out, LINE_END);
            }
            // The closing delimiter is the boundary with two trailing dashes, and it ends the
            // body.
            write(out, "--" + boundary + "--" + LINE_END);
        } catch (IOException e) {
            // A missing or unreadable file ends buildRequest with an unchecked exception, and body
            // keeps its earlier value.
            throw new IllegalStateException("Cannot read the upload file", e);
        }
        body = out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        // Encodes as UTF-8, so non-ASCII field names, values and file names are written as UTF-8
        // bytes.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Only Cookie is set here; the Content-Type comes from getBodyContentType.
        Map<String, String> headers = new HashMap<>();
        String cookie = HttpUtil.getSessionCookie(RequestManager.getContext());
        if (StringUtil.isNotEmpty(cookie)) {
            headers.put("Cookie", cookie);
        }
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() {
        // Returns the array from the last buildRequest, which is null before the first call.
        return body;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The body is decoded as UTF-8 whatever charset the headers name, and no cache entry is
        // kept.
        return Response.success(new String(response.data, StandardCharsets.UTF_8), null);
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }

    private static class Attachment {
        private final String mediaType;
        private final String name;
        private final File file;

        Attachment(String mediaType, String name, File file) {
            this.mediaType = mediaType;
            this.name = name;
            this.file = file;
        }
    }
}
