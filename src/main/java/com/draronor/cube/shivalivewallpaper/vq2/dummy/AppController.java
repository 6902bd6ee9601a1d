/*
 * The application class keeps a static reference to itself and a Volley request queue that is
 * created on the first request. appsServer gives the base address of the apps list.
 */
package com.draronor.cube.shivalivewallpaper.vq2.dummy;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: it holds the app's one Volley request queue.
 */
public class AppController extends Application {
    /**
     * Null until onCreate has run.
     */
    private static AppController instance;
    private RequestQueue requestQueue;

    public static synchronized AppController getInstance() {
        return instance;
    }

    /**
     * The apps server's address: the system property "apps.server", else https://apps.example.
     */
    public static String appsServer() {
        // The property is read on every call, so a value set before a screen starts takes effect
        // for that screen.
        return System.getProperty("apps.server", "https://apps.example");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // The queue is created on the first request and then reused for every later one.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }
}
