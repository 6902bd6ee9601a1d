/*
 * Lets the user choose one of ten bundled backgrounds in a horizontal Gallery, shows it in a large
 * preview and applies it on a button press. Selecting an item updates selectedPosition, the
 * preview and the highlight. The button stores the chosen drawable id as the background and as
 * each of the six image slots, clearing any stored custom file paths, and then closes the host
 * activity. The title is set through the static titleBar of SettingPreferenceActivity.
 */
package com.draronor.cube.shivalivewallpaper.cubescene;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.draronor.cube.shivalivewallpaper.vq2.dummy.PreferenceStore;

public class GalleryFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private GalleryAdapter galleryAdapter;
    private Gallery gallery;
    private ImageView switcher;
    /**
     * Index into backgrounds, shared by the preview, the highlight in getView and onClick; it
     * stays 0 until a selection arrives.
     */
    private int selectedPosition;
    private final int[] backgrounds = {R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4, R.drawable.bg5, R.drawable.bg6, R.drawable.bg7, R.drawable.bg8, R.drawable.bg9, R.drawable.bg10};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gallery_layout, container, false);
        SettingPreferenceActivity.titleBar.setTitle(getString(R.string.default_settings));
        gallery = view.findViewById(R.id.gallery);
        switcher = view.findViewById(R.id.switcher);
        galleryAdapter = new GalleryAdapter();
        gallery.setAdapter(galleryAdapter);
        gallery.setOnItemSelectedListener(this);
        // Starts on the first background.
        gallery.setSelection(0);
        view.findViewById(R.id.btnBackground).setOnClickListener(this);
        return view;
    }

    class GalleryItemHolder {
        ImageView imageView;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        selectedPosition = gallery.getSelectedItemPosition();
        switcher.setImageResource(backgrounds[selectedPosition]);
        // Refreshing the adapter redraws every visible item, which moves the highlight to the new
        // position.
        galleryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onClick(View view) {
        // ImagePickerFragment decodes a stored imgfile path first and falls back to the img
        // drawable id, so clearing the paths lets the new ids take effect.
        PreferenceStore.remove("bgfile", getActivity().getApplicationContext());
        PreferenceStore.putInt("bg", backgrounds[selectedPosition], getActivity().getApplicationContext());
        // Writes keys img1 to img6, all with the same drawable id.
        for (int i = 0; i < 6; i++) {
            PreferenceStore.remove("imgfile" + (i + 1), getActivity().getApplicationContext());
            PreferenceStore.putInt("img" + (i + 1), backgrounds[selectedPosition], getActivity().getApplicationContext());

        }

        Toast.makeText(getActivity(), "Set Default Setting Successfully !", Toast.LENGTH_SHORT).show();
        // Closes the host activity once the choice is saved.
        getActivity().finish();
    }

    /**
     * Supplies one view per background, and the item for each position is the drawable resource id
     * itself.
     */
    private class GalleryAdapter extends BaseAdapter {
        public int getCount() {
            return backgrounds.length;
        }

        public Object getItem(int position) {
            return backgrounds[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View view, ViewGroup parent) {
            GalleryItemHolder holder;
            if (view == null) {
                holder = new GalleryItemHolder();
                view = getActivity().getLayoutInflater().inflate(R.layout.gallery_item, null);
                holder.imageView = view.findViewById(R.id.imgGalleryItem);
                view.setTag(holder);
                holder.imageView.setImageResource(backgrounds[position]);
            } else {
                holder = (GalleryItemHolder) view.getTag();
            }
            // Only the selected item gets the AliceBlue background; every other item is set
            // transparent, so a reused view loses any old highlight.
            if (selectedPosition == position) {
                holder.imageView.setBackgroundColor(getResources().getColor(R.color.AliceBlue));
            } else {
                holder.imageView.setBackgroundColor(Color.TRANSPARENT);
            }
            return view;
        }
    }
}
