/*
 * Builds one image view per picture inside a LinearLayout and loads each bitmap asynchronously
 * into the slot of mBitmaps that matches its index. Two templates are offered, and choosing one
 * sets the layout's orientation and mSelected. On next, join draws the bitmaps loaded so far into
 * one ARGB_8888 bitmap in the chosen direction. That bitmap goes to PuzzleTemplateActivity with
 * the parsed template data and the "manager" flag, and this screen closes.
 */
package com.cydetec.link.platform.puzzle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.model.platform.PuzzleTemplateVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.imageloader2.config.SingleConfig;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.puzzle.adapter.PuzzlePlayingTempAdapter;
import com.cydetec.link.platform.puzzle.model.Template;
import com.google.gson.reflect.TypeToken;
import com.torneza.newlink.libcore.model.response.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture stitching of a house's chosen pictures (extras: "data" the pictures as JSON of
 * ImageItems, "from" the house's PuzzleTemplateVo as JSON, "manager"): the pictures in the template
 * chosen in the row under them (one under another, or side by side); next joins them as the
 * template lays them out and opens the house template screen with the picture. Without pictures
 * the screen says so and closes.
 */
public class PuzzlePlayingActivity extends PluginBaseActivity implements PuzzlePlayingTempAdapter.Callback {

    /**
     * Index 0 is the column template and index 1 the row template; the position, not the object,
     * decides the layout.
     */
    private final List<Template.Temp> mTemplates = new ArrayList<>();
    private PuzzlePlayingTempAdapter mAdapter;
    private LinearLayout mPictures;
    /**
     * One slot per picture, in list order; a slot stays null until its load succeeds, and stays
     * null if the load fails.
     */
    private Bitmap[] mBitmaps;
    /**
     * Position of the chosen template, read by join: 0 stacks the pictures vertically, any other
     * value puts them side by side.
     */
    private int mSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<ImageItem> items = JsonTools.fromJson(getIntent().getStringExtra("data"), new TypeToken<List<ImageItem>>() {
        }.getType());
        if (items == null || items.isEmpty()) {
            ToastUtilWrapper.toast(R.string.pl_puzzle_no_picture);
            finish();
            return;
        }
        setContentView(R.layout.pl_activity_puzzle_playing);
        mPictures = findViewById(R.id.ll_puzzle_pictures);
        mBitmaps = new Bitmap[items.size()];
        for (int i = 0; i < items.size(); i++) {
            // Copied into a final variable so that each callback writes its own slot even though
            // the loop variable moves on.
            final int index = i;
            final ImageView image = new ImageView(this);
            mPictures.addView(image);
            ImageUtil.loadWithBitmapListener(this, items.get(i).getImageUrl(), new SingleConfig.BitmapListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    mBitmaps[index] = bitmap;
                    image.setImageBitmap(bitmap);
                }

                @Override
                public void onFail() {
                }
            });
        }
        mTemplates.add(new Template.Temp(R.drawable.pl_puzzle_temp_column, R.drawable.pl_puzzle_temp_column_selected));
        mTemplates.add(new Template.Temp(R.drawable.pl_puzzle_temp_row, R.drawable.pl_puzzle_temp_row_selected));
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_puzzle_templates);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new PuzzlePlayingTempAdapter(this, mTemplates);
        mAdapter.setCallback(this);
        list.setAdapter(mAdapter);
        // Runs only after the image views exist and mAdapter is set, because it lays out the
        // children and refreshes the adapter; the screen starts on the column template.
        onTemplateClick(0, mTemplates.get(0));
        final PuzzleTemplateVo vo = JsonTools.fromJson(getIntent().getStringExtra("from"), PuzzleTemplateVo.class);
        findViewById(R.id.btn_puzzle_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // join uses only the bitmaps loaded by the time of the click, and returns null
                // when none has loaded yet.
                PuzzleTemplateActivity.startActivityWithBitmap(PuzzlePlayingActivity.this, join(),
                        vo, getIntent().getBooleanExtra("manager", false));
                finish();
            }
        });
    }

    @Override
    public void onTemplateClick(int pos, Template.Temp template) {
        for (Template.Temp temp : mTemplates) {
            // Compares by reference, so exactly the clicked entry is marked as selected.
            temp.isSelected = temp == template;
        }
        mSelected = pos;
        mAdapter.notifyDataSetChanged();
        mPictures.setOrientation(pos == 0 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        for (int i = 0; i < mPictures.getChildCount(); i++) {
            // Weight 1 with a zero length along the orientation splits the space evenly. In column
            // mode each picture gets the full width and an equal share of the height; in row mode
            // it is the reverse.
            mPictures.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(pos == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : 0,
                    pos == 0 ? 0 : ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * The loaded pictures in one bitmap: one under another at the first one's width, or side by
     * side at its height, each scaled keeping its aspect.
     */
    private Bitmap join() {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (Bitmap bitmap : mBitmaps) {
            if (bitmap != null) {
                bitmaps.add(bitmap);
            }
        }
        if (bitmaps.isEmpty()) {
            return null;
        }
        boolean column = mSelected == 0;
        int side = column ? bitmaps.get(0).getWidth() : bitmaps.get(0).getHeight();
        int[] sizes = new int[bitmaps.size()];
        int length = 0;
        for (int i = 0; i < sizes.length; i++) {
            Bitmap b = bitmaps.get(i);
            // Scales each picture so that its cross side equals side, with integer division
            // rounding down. Example: in column mode a first picture of 1000x500 gives side 1000,
            // and a second of 500x1000 becomes 1000*1000/500 = 2000 tall. length is then 500 +
            // 2000 = 2500, and the result is 1000x2500.
            sizes[i] = column ? b.getHeight() * side / b.getWidth() : b.getWidth() * side / b.getHeight();
            length += sizes[i];
        }
        Bitmap joined = Bitmap.createBitmap(column ? side : length, column ? length : side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(joined);
        int offset = 0;
        for (int i = 0; i < sizes.length; i++) {
            // A null source rect draws the whole bitmap into the target rect, which has the aspect
            // computed above; offset then moves past each drawn picture.
            canvas.drawBitmap(bitmaps.get(i), null, column ? new Rect(0, offset, side, offset + sizes[i])
                    : new Rect(offset, 0, offset + sizes[i], side), null);
            offset += sizes[i];
        }
        return joined;
    }
}
