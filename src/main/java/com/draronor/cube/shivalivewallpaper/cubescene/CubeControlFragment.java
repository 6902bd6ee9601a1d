/*
 * Builds, in code and without a layout file, a label and a SeekBar for each of three integer
 * settings and writes every move straight to PreferenceStore. KEYS, LABELS and RANGES are parallel
 * arrays that share one index. A SeekBar only counts up from 0, so each bar's progress is the
 * setting minus its least value. The title goes through the static titleBar, so this screen
 * expects SettingPreferenceActivity to have run onCreate first; otherwise titleBar is null.
 */
package com.draronor.cube.shivalivewallpaper.cubescene;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draronor.cube.shivalivewallpaper.vq2.dummy.PreferenceStore;

/**
 * One control each for the cube's size and its turn speeds about x and y, saved where CubeRenderer
 * reads them on every frame.
 */
public class CubeControlFragment extends Fragment {
    private static final String[] KEYS = {"cube", "xsize", "ysize"};
    private static final String[] LABELS = {"Cube Size", "X Speed", "Y Speed"};
    /**
     * Least, greatest and default value of each key. CubeRenderer fits the background to a cube size
     * from 5 to 13.
     */
    private static final int[][] RANGES = {{5, 13, 9}, {0, 10, 1}, {0, 10, 1}};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SettingPreferenceActivity.titleBar.setTitle(getString(R.string.cube_control));
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        // The index k picks one entry from each of the three parallel arrays, so all three arrays
        // must stay the same length.
        for (int k = 0; k < KEYS.length; k++) {
            final String key = KEYS[k];
            final int least = RANGES[k][0];
            TextView label = new TextView(getActivity());
            label.setText(LABELS[k]);
            layout.addView(label);
            SeekBar seekBar = new SeekBar(getActivity());
            // The range becomes 0 to greatest minus least; for the cube size that is 13 minus 5,
            // so the bar runs from 0 to 8.
            seekBar.setMax(RANGES[k][1] - least);
            // The default of 9 shows as progress 4. Because the listener is attached only after
            // this line, showing the saved value writes nothing back.
            seekBar.setProgress(PreferenceStore.getInt(key, RANGES[k][2], getContext()) - least);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Adds the least value back: progress 4 on the cube bar saves 9. Every step of
                    // a drag is saved, not only the value where the drag ends.
                    PreferenceStore.putInt(key, least + progress, getContext());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(seekBar);
        }
        return layout;
    }
}
