/*
 * RecyclerView adapter that shows each string of a list as one text row; onCreateViewHolder and
 * onBindViewHolder forward to createRow and bindRow, which build a MenuViewHolder from
 * listview_item_row and set its label.
 */
package com.draronor.cube.shivalivewallpaper.cubescene;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter {
    private final ArrayList<String> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRow(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createRow is the only place holders are made, and it ignores
        // viewType.
        bindRow((MenuViewHolder) holder, position);
    }


    public MenuAdapter(ArrayList<String> items) {
        // The list is kept by reference, so getItemCount reads its current size.
        this.items = items;
    }

    public MenuViewHolder createRow(ViewGroup parent, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_row, parent, false));
    }


    public void bindRow(MenuViewHolder holder, int position) {
        // position must be below items.size(), the count that getItemCount() reports.
        holder.label.setText(items.get(position));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder, so binding only sets the text.
         */
        private final TextView label;

        public MenuViewHolder(View itemView) {
            super(itemView);

            label = itemView.findViewById(R.id.tv_listname);
        }
    }
}
