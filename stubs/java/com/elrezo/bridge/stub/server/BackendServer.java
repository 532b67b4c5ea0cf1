// Stand-in for the app's backend server (every *.example API host, the image upload host and the
// image host, which HttpUtil maps to the server setting R.string.server_url): a small HTTP server on
// loopback that keeps its state in memory (Store, seeded from backend-seed.json) and answers each
// request the app sends with JSON made from the app's own model classes. Refused requests answer a
// 4xx status with a Result whose description the app shows. Tests and the start command run it in
// the app's process with start(); stop() ends it and drops its state.
package com.elrezo.bridge.stub.server;

import android.content.Context;

import com.elrezo.bridge.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class BackendServer {

    /**
     * The app's server setting, R.string.server_url.
     */
    public static final String DEFAULT_URL = "http://127.0.0.1:18080";

    interface Handler {
        Object handle(Store store, Call call) throws Exception;
    }

    private static final Map<String, Handler> ROUTES = new HashMap<>();

    static {
        AccountApi.routes(ROUTES);
        CardApi.routes(ROUTES);
        AppealApi.routes(ROUTES);
        ProfileApi.routes(ROUTES);
        ChatApi.routes(ROUTES);
        ROUTES.put("GET /images/", BackendServer::image);
    }

    private static HttpServer server;
    private static Store store;

    private BackendServer() {
    }

    /**
     * Starts the server at the app's server setting, unless it is running already.
     */
    public static void start(Context context) {
        start(context.getString(R.string.server_url));
    }

    public static void start() {
        start(DEFAULT_URL);
    }

    private static synchronized void start(String url) {
        if (server != null) {
            return;
        }
        URI uri = URI.create(url);
        try {
            store = new Store(url.replaceAll("/+$", ""));
            server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
            server.createContext("/", BackendServer::serve);
            server.start();
            store.log("listening at " + url);
        } catch (IOException e) {
            server = null;
            throw new IllegalStateException("Cannot start the backend stand-in at " + url, e);
        }
    }

    /**
     * Also takes back the chat channel documents it wrote, so the next start begins afresh.
     */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            for (Store.Channel channel : store.channels.values()) {
                store.channelDoc(channel.a, channel.id).delete();
                store.channelDoc(channel.b, channel.id).delete();
            }
            server = null;
            store = null;
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Store store = BackendServer.store;
        Call call = new Call(exchange, store);
        Object answer;
        try {
            answer = route(call).handle(store, call);
        } catch (Call.Fail fail) {
            call.status = fail.status;
            call.responseType = "application/json; charset=utf-8";
            answer = store.result( fail.code, fail.getMessage());
        } catch (Exception e) {
            call.status = 500;
            answer = store.result( "ServerError", e.toString());
        }
        store.log(call.method + " " + call.path + " " + call.params + " -> " + call.status);
        byte[] body = answer instanceof byte[] ? (byte[]) answer
                : (answer instanceof String ? (String) answer : store.gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", call.responseType);
        if (call.setCookie != null) {
            exchange.getResponseHeaders().set("Set-Cookie", call.setCookie);
        }
        exchange.sendResponseHeaders(call.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * "METHOD /path" exactly, else the longest route ending in "/" that the path starts with.
     */
    private static Handler route(Call call) {
        String key = call.method + " " + call.path;
        Handler handler = ROUTES.get(key);
        String best = null;
        if (handler == null) {
            for (String route : ROUTES.keySet()) {
                if (route.endsWith("/") && key.startsWith(route) && key.length() > route.length()
                        && (best == null || route.length() > best.length())) {
                    best = route;
                }
            }
            if (best == null) {
                throw new Call.Fail(404, "NotFound", "없는 요청입니다: " + key);
            }
            call.rest = key.substring(best.length());
            handler = ROUTES.get(best);
        }
        return handler;
    }

    /**
     * An uploaded image, or a generated picture for the seed's photo paths ("..._300x300.png").
     */
    private static Object image(Store store, Call call) throws IOException {
        byte[] uploaded = store.uploads.get(call.rest);
        if (uploaded != null) {
            call.responseType = "image/jpeg";
            return uploaded;
        }
        Matcher size = Pattern.compile("(.+)_(\\d{2,4})x(\\d{2,4})\\.png").matcher(call.rest);
        if (!size.matches()) {
            throw new Call.Fail(404, "NoImage", "이미지가 없습니다");
        }
        int width = Integer.parseInt(size.group(2)), height = Integer.parseInt(size.group(3));
        BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        Color back = Color.getHSBColor((size.group(1).hashCode() & 0xffff) / 65535f, 0.3f, 0.95f);
        g.setColor(back);
        g.fillRect(0, 0, width, height);
        g.setColor(back.darker());
        g.fillOval(width * 3 / 8, height / 5, width / 4, height / 4);
        g.fillOval(width / 4, height / 2, width / 2, height * 2 / 3);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", out);
        call.responseType = "image/png";
        return out.toByteArray();
    }
}
