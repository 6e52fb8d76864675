/*
 * Turns the "data" extra into a list of picture URLs and shows each one as a centre-cropped cell
 * in a grid. On confirm it collects the URLs at the grid's checked positions into an ArrayList and
 * returns it as "data" with RESULT_OK. The URL list is shared by the adapter and the confirm
 * handler, so grid position i always names urls.get(i).
 */
package com.cydetec.link.platform.puzzle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.link.platform.R;
import com.google.gson.reflect.TypeToken;
import com.torneza.newlink.libcore.model.response.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The house's pictures to stitch (platform/puzzleGallery, extra "data": the pictures as JSON of
 * ImageItems) in a grid to choose among; 确定 returns the chosen URLs under "data", back returns
 * nothing.
 */
public class PuzzleGalleryActivity extends PluginBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pl_activity_puzzle_gallery);
        // Final so that the adapter and the confirm listener read the same list; its order follows
        // the JSON array.
        final ArrayList<String> urls = new ArrayList<>();
        List<ImageItem> items = JsonTools.fromJson(getIntent().getStringExtra("data"), new TypeToken<List<ImageItem>>() {
        }.getType());
        for (ImageItem item : items) {
            urls.add(item.getImageUrl());
        }
        final GridView grid = findViewById(R.id.gv_puzzle_pictures);
        grid.setAdapter(new ArrayAdapter<String>(this, 0, urls) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // A recycled cell is reused as it is and only a fresh one is inflated; either way
                // its image is reloaded for this position.
                ImageView image = (ImageView) (view != null ? view
                        : getLayoutInflater().inflate(R.layout.pl_puzzle_gallery_item, parent, false));
                ImageUtil.loadCenterCrop(PuzzleGalleryActivity.this, getItem(position), R.drawable.img_default_banner,
                        R.drawable.img_default_banner, image);
                return image;
            }
        });
        findViewById(R.id.btn_puzzle_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> chosen = new ArrayList<>();
                // Walks every position, so chosen keeps the grid's order; with nothing checked the
                // result is an empty list, still sent with RESULT_OK.
                for (int i = 0; i < urls.size(); i++) {
                    if (grid.isItemChecked(i)) {
                        chosen.add(urls.get(i));
                    }
                }
                setResult(RESULT_OK, new Intent().putExtra("data", chosen));
                finish();
            }
        });
    }
}
