/*
 * Binds a list of ImageItem objects to RecyclerView rows, showing each item's label and bitmap.
 * onCreateViewHolder and onBindViewHolder only pass their work on to createRow and bindRow. A row
 * click only logs the position and label; ImagePickerFragment handles taps with its own touch
 * listener.
 */
package com.draronor.cube.shivalivewallpaper.cubescene;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    private final ArrayList<ImageItem> images;
    private final int layoutId;


    public ImageAdapter(ArrayList<ImageItem> images) {
        layoutId = R.layout.listview_image_row;
        this.images = images;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != images ? images.size() : 0);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createRow(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder viewHolder, int position) {
        bindRow(viewHolder, position);
    }

    public ImageViewHolder createRow(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself, while the layout params still
        // come from the parent.
        return new ImageViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(layoutId, viewGroup, false));
    }

    public void bindRow(ImageViewHolder viewHolder, int position) {
        viewHolder.nameText.setText(images.get(position).getLabel());
        // Reads from the list shared with the caller, so replacing an item's bitmap and then
        // notifying the adapter shows the new image.
        viewHolder.thumbnail.setImageBitmap(images.get(position).getBitmap());
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView nameText;
        public final ImageView thumbnail;

        public ImageViewHolder(View row) {
            super(row);
            row.setOnClickListener(this);
            thumbnail = row.findViewById(R.id.imgcircle);
            nameText = row.findViewById(R.id.txtappname);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be NO_POSITION (-1) while a layout update is pending.
            Log.d("onclick", "onClick " + getAdapterPosition() + " " + nameText.getText());
        }
    }
}
