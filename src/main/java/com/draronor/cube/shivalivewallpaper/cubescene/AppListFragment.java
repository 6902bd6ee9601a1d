/*
 * Fetches a list of apps from a remote server with one POST through the shared Volley queue and
 * shows them in a RecyclerView, as a single column or as a grid. onCreate reads the column count
 * and a type from the arguments, and onCreateView inflates the layout, shows a blocking progress
 * dialog and starts loadApps. The response listener parses the JSON into the apps list, adding
 * extra type-2 items among the real entries, and then calls onLoaded. onLoaded shows either a "no
 * related app" message or the adapter. A failed request shows a connection message instead.
 */
package com.draronor.cube.shivalivewallpaper.cubescene;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draronor.cube.shivalivewallpaper.vq2.dummy.AppController;
import com.draronor.cube.shivalivewallpaper.vq2.dummy.AppItem;
import com.draronor.cube.shivalivewallpaper.vq2.dummy.AppListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListFragment extends Fragment {
    /**
     * Each fragment has its own type and list, so two lists at once keep their own apps.
     */
    private String type;
    /**
     * Created empty in the constructor and only appended to by the response listener; onLoaded
     * hands this same list to the adapter.
     */
    private List<AppItem> apps;
    private RecyclerView recyclerView;
    private ProgressDialog pdialog;
    /**
     * Values of 1 or less make onCreateView use a linear list instead of a grid.
     */
    private int columnCount = 2;

    public AppListFragment() {
        apps = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, columnCount stays at 2 and no type is set.
        if (getArguments() != null) {
            // When the bundle exists but lacks this key, getInt returns 0, which onCreateView
            // treats as a one-column list.
            columnCount = getArguments().getInt("column-count");
            type = getArguments().getString("type");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.item_layout, container, false);
        recyclerView = view.findViewById(R.id.list);

        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), columnCount));
        }
        // The dialog cannot be cancelled. It is dismissed by onLoaded, by the error listener or
        // when the answer does not parse.
        pdialog = new ProgressDialog(getActivity());
        pdialog.setMessage("Loading Pl's Wait ...");
        pdialog.setCancelable(false);
        pdialog.show();
        // loadApps returns at once; this callback runs later, on the main thread where Volley
        // delivers responses, and only when the body parses.
        loadApps(new LoadCallback() {
            @Override
            public void onLoaded() {
                // As in the error listener, nothing is shown once the fragment has lost its view.
                if (getView() == null) {
                    return;
                }
                // Uses the view captured from this call rather than getView(), which the guard
                // above has already checked.
                TextView txtconnection = view.findViewById(R.id.txtconnection);
                if (apps.size() == 0) {
                    txtconnection.setVisibility(View.VISIBLE);
                    txtconnection.setText(getString(R.string.no_related_app_found));
                    pdialog.dismiss();
                } else {
                    recyclerView.setAdapter(new AppListAdapter(apps, getActivity().getApplicationContext()));
                    // Clears the type after a non-empty load, so any later request from this
                    // instance would send an empty type.
                    type = "";
                    pdialog.dismiss();
                }
            }
        });
        return view;
    }

    private void loadApps(final LoadCallback callback) {
        // The form fields for this POST come from getParams below.
        StringRequest postRequest = new StringRequest(Request.Method.POST, AppController.appsServer() + "/AndroidApps/getAppdata.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Throws JSONException when the body is not a JSON object or has no "result"
                    // array, and also for any entry that lacks app_name, app_url or app_logo.
                    JSONObject jsonObj = new JSONObject(response);
                    JSONArray result = jsonObj.getJSONArray("result");
                    // Counts real apps since the last extra item. With five apps the list becomes
                    // A B C, extra, D E, which is six items; no extra item follows the last group.
                    int counter = 0;
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject app = result.getJSONObject(i);
                        String app_name = app.getString("app_name");
                        String app_url = app.getString("app_url");
                        // The logo field holds a file name, which is joined onto the uploads path
                        // on the same server.
                        String app_logo = AppController.appsServer() + "/AndroidApps/uploads/" + app.getString("app_logo");

                        // after every three apps an entry of type 2 is inserted
                        if (counter == 3) {
                            AppItem item = new AppItem();
                            item.setType(2);
                            apps.add(item);
                            counter = 0;
                        }

                        AppItem item = new AppItem();
                        item.setLogoUrl(app_logo);
                        item.setName(app_name);
                        item.setUrl(app_url);
                        item.setType(1);
                        apps.add(item);
                        counter++;
                    }
                    // Runs only after the whole array parses. A JSONException skips it, prints the
                    // stack trace and closes the dialog.
                    callback.onLoaded();
                } catch (JSONException e) {
                    e.printStackTrace();
                    pdialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Views and the dialog are touched only while the fragment still has its view.
                if (getView() != null) {
                    TextView txtconnection = getView().findViewById(R.id.txtconnection);
                    txtconnection.setText(AppListFragment.this.getString(R.string.check_your_connection));
                    txtconnection.setVisibility(View.VISIBLE);
                    pdialog.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Sends the fragment's type and the host app's package name as form parameters.
                params.put("type", type);
                params.put("apppackage", AppListFragment.this.getActivity().getPackageName());
                return params;
            }
        };

        // Volley runs the request off the main thread and posts both listeners back to it.
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Lets loadApps report a parsed response to the closure in onCreateView, which holds the
     * inflated view.
     */
    interface LoadCallback {
        void onLoaded();
    }

}
