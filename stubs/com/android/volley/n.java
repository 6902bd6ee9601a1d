// Stand-in for Volley's Response listeners under their shortened names; toolbox.k hands them on to
// Volley's own.
package com.android.volley;

public class n {

    /** Response listener. */
    public interface b<T> {
        void a(T response);
    }

    /** Error listener. */
    public interface a_2 {
        void a(s error);
    }
}
