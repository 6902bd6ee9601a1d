// Stand-in for Google's interstitial ad (shortened names); no ad service is reached. It finishes
// loading on a later turn of the main looper; shown, it shows nothing and closes at once.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class h {
    private a_2 listener;
    private boolean loaded;

    public h() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) {
                listener.a();
            }
        });
    }

    /** Sets the listener. */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Whether it is loaded. */
    public boolean a() {
        return loaded;
    }

    /** Shows it. */
    public void b() {
        listener.c();
    }
}
