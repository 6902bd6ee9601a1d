// Stand-in for Volley's AuthFailureError under its shortened name.
package com.android.volley;

public class a_2 extends AuthFailureError {
}
