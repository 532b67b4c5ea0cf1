// Stand-in for the app's backend server: one request as its handlers read it (query and form
// params, a JSON body, multipart fields and files, the session cookie) and how it is answered.
package com.elrezo.bridge.stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Call {

    /**
     * A refused request: answered with this status and a Result of code and description.
     */
    static final class Fail extends RuntimeException {
        final int status;
        final String code;

        Fail(int status, String code, String description) {
            super(description);
            this.status = status;
            this.code = code;
        }
    }

    final Store store;
    final String method;
    final String path;
    /**
     * What follows a route ending in "/", such as the id of /appeal/view/{id}.
     */
    String rest = "";
    final Map<String, String> params = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    private final byte[] body;
    private final String contentType;
    private String session;

    int status = 200;
    String responseType = "application/json; charset=utf-8";
    String setCookie;

    Call(HttpExchange exchange, Store store) throws IOException {
        this.store = store;
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getRawPath();
        form(exchange.getRequestURI().getRawQuery());
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            body = out.toByteArray();
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        contentType = type == null ? "" : type;
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8));
        } else if (contentType.startsWith("multipart/form-data")) {
            multipart();
        }
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                if (cookie.trim().startsWith("SESSION=")) {
                    session = cookie.trim().substring("SESSION=".length());
                }
            }
        }
    }

    private void form(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /**
     * Parts between "--boundary" lines: a part with a filename is a file, any other a field.
     */
    private void multipart() {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!boundary.find()) {
            return;
        }
        byte[] delimiter = ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, blank, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + blank.length, Math.max(headersEnd + blank.length, next - 2));
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (headers.contains("filename=")) {
                    files.put(name.group(1), content);
                } else {
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    String param(String name) {
        String value = params.get(name);
        if (value == null) {
            throw new Fail(400, "MissingParameter", name + " 값이 없습니다");
        }
        return value;
    }

    String opt(String name) {
        return params.get(name);
    }

    /**
     * The JSON body the app sends for a payload entity.
     */
    JsonObject payload() {
        try {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(400, "InvalidPayload", "요청 내용을 읽을 수 없습니다");
        }
    }

    /**
     * The member of the session cookie.
     */
    Store.Member me() {
        String id = session == null ? null : store.sessions.get(session);
        Store.Member m = id == null ? null : store.members.get(id);
        if (m == null || !Store.active(m)) {
            throw new Fail(401, "NoSession", "다시 로그인해 주세요");
        }
        return m;
    }

    Store.Member member(String id) {
        Store.Member m = store.members.get(id);
        if (m == null) {
            throw new Fail(404, "NoUser", "회원 정보를 찾을 수 없습니다");
        }
        return m;
    }
}
