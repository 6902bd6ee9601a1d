// Stand-in for Volley's StringRequest under its shortened names, handing on to Volley's own: m() gives
// the POST parameters.
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.a_2;
import com.android.volley.n;
import com.android.volley.s;

import java.util.Map;

public class k extends StringRequest {

    public k(int method, String url, n.b<String> listener, n.a_2 errorListener) {
        super(method, url, listener::a, error -> errorListener.a(new s(error)));
    }

    /** The POST parameters. */
    protected Map<String, String> m() throws a_2 {
        return null;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return m();
    }
}
