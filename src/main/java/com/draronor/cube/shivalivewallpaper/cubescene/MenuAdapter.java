package com.draronor.cube.shivalivewallpaper.cubescene;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows one text row per string. The list is kept as given, not copied, so its size and order set
 * the row count and the row positions.
 */
public class MenuAdapter extends RecyclerView.a_2 {
    private final ArrayList<String> items;

    @Override
    public RecyclerView.w b(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    @Override
    public void a(RecyclerView.w holder, int position) {
        bindViewHolder((MenuViewHolder) holder, position);
    }


    public MenuAdapter(ArrayList<String> items) {
        this.items = items;
    }

    public MenuViewHolder createViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because parent only supplies layout params; RecyclerView attaches
        // the row itself.
        View view = inflater.inflate(R.layout.listview_item_row, parent, false);
        return new MenuViewHolder(view);
    }


    public void bindViewHolder(MenuViewHolder holder, int position) {
        // position must be below items.size(), the count that a() reports.
        holder.label.setText(items.get(position));
    }


    @Override
    public int a() {
        return items.size();
    }

    public class MenuViewHolder extends RecyclerView.w {
        private final TextView label;

        public MenuViewHolder(View itemView) {
            super(itemView);

            label = ((TextView) itemView.findViewById(R.id.tv_listname));
        }
    }
}
