// Stand-in for Google's ad listener (shortened names); no ad service is reached.
package com.google.android.gms.ads;

public abstract class a_2 {

    /** The ad loaded. */
    public void a() {
    }

    /** The ad failed to load. */
    public void a(int errorCode) {
    }

    /** The ad closed. */
    public void c() {
    }
}
