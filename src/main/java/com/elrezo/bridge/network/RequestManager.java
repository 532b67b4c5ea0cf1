/*
 * Holds the single Volley RequestQueue and ImageLoader of the process, tied to one application
 * context. getInstance builds them, or rebuilds them for a new application. addRequest,
 * getImageLoader and getContext read the current instance, so getInstance must have run before
 * addRequest or getContext is called. Image URLs are rewritten to the configured server in the
 * same way HttpUtil rewrites API URLs.
 */
package com.elrezo.bridge.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NoCache;
import com.elrezo.bridge.util.HttpUtil;

/**
 * The app's one Volley queue and image loader. Set up on the first getInstance, with the
 * application context; HttpUtil.getHttpRequestVO does that before the app's first request.
 */
public class RequestManager {

    private static RequestManager instance;

    /**
     * The application context the queue was built for; getInstance compares it by identity to
     * notice a new application.
     */
    private final Context context;

    private final RequestQueue requestQueue;

    private final ImageLoader imageLoader;

    private RequestManager(final Context context) {
        this.context = context;
        // Built by hand rather than by Volley.newRequestQueue, whose pre-Gingerbread branch needs
        // the Apache HttpClient that newer Android no longer has.
        requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        // Starts the dispatcher threads; queued requests are processed only after this call.
        requestQueue.start();
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // Holds up to 50 bitmaps, counted by entry because sizeOf is not overridden, and
            // evicts the least recently used first.
            private final LruCache<String, Bitmap> cache = new LruCache<>(50);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        }) {
            // Image URLs come from the server's answers, and they too go to the app's server.
            @Override
            protected Request<Bitmap> makeImageRequest(String requestUrl, int maxWidth, int maxHeight,
                                                       ImageView.ScaleType scaleType, String cacheKey) {
                // Volley computed cacheKey from the URL the caller passed, so the memory cache is
                // keyed by that URL while the download goes to the rewritten one.
                return super.makeImageRequest(HttpUtil.getServerUrl(requestUrl, context), maxWidth, maxHeight, scaleType, cacheKey);
            }
        };
    }

    /**
     * A new application (as each Robolectric test has) gets a new queue; the old one is stopped.
     */
    public static synchronized RequestManager getInstance(Context context) {
        // Any context is reduced to its application context, so the singleton never holds an
        // Activity and the identity check below compares like with like.
        Context applicationContext = context.getApplicationContext();
        if (instance == null || instance.context != applicationContext) {
            if (instance != null) {
                // Stopping ends the old queue's dispatcher threads, so requests still waiting
                // there are not processed.
                instance.requestQueue.stop();
            }
            instance = new RequestManager(applicationContext);
        }
        return instance;
    }

    /**
     * The tag is set before add, so it is already in place when a dispatcher picks the request up.
     */
    public static void addRequest(Request<?> request, Object tag) {
        request.setTag(tag);
        instance.requestQueue.add(request);
    }

    /**
     * Null until the first request has set the manager up; NetworkImageView accepts that for an
     * empty URL.
     */
    public static ImageLoader getImageLoader() {
        return instance == null ? null : instance.imageLoader;
    }

    public static Context getContext() {
        return instance.context;
    }
}
