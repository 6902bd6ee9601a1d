/*
 * A RecyclerView adapter over a list of AppItem rows, each inflated from listview_image_row.
 * Binding sets the name, queues a Volley ImageRequest for the logo through AppController, and sets
 * a click handler that sends an ACTION_VIEW for the app's url. A spacer row is made invisible and
 * gets none of this.
 */
package com.draronor.cube.shivalivewallpaper.vq2.dummy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.draronor.cube.shivalivewallpaper.cubescene.R;

import java.util.List;

/**
 * Shows each app with its logo and name; a tap opens the app's address. A type 2 entry is an empty
 * spacer.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {
    /**
     * The caller's list is kept itself, not copied, so item count and binding follow that list.
     */
    private final List<AppItem> apps;
    private final Context context;

    public AppListAdapter(List<AppItem> apps, Context context) {
        this.apps = apps;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_image_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final AppViewHolder holder, int position) {
        final AppItem app = apps.get(position);
        // INVISIBLE, not GONE, so the spacer still takes its cell in the grid.
        if (app.getType() == 2) {
            holder.itemView.setVisibility(View.INVISIBLE);
            return;
        }
        holder.name.setText(app.getName());
        // The logo comes through the app's one request queue.
        AppController.getInstance().addToRequestQueue(new ImageRequest(app.getLogoUrl(),
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap logo) {
                        holder.logo.setImageBitmap(logo);
                    }
                }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, null));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url is parsed only when the row is clicked, not when it is bound.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getUrl()));
                // The context is the application's, so the address opens in a task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {
        final ImageView logo;
        final TextView name;

        AppViewHolder(View row) {
            super(row);
            // The ids come from listview_image_row, the layout that onCreateViewHolder inflates.
            logo = row.findViewById(R.id.imgcircle);
            name = row.findViewById(R.id.txtappname);
        }
    }
}
