// Stand-in for Volley's VolleyError under its shortened name: wraps Volley's own error.
package com.android.volley;

public class s extends VolleyError {

    public s(VolleyError cause) {
        super(cause.getMessage(), cause);
    }
}
