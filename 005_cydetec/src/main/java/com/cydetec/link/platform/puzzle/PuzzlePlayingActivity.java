package com.cydetec.link.platform.puzzle;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.puzzle.adapter.PuzzlePlayingTempAdapter;
import com.cydetec.link.platform.puzzle.model.Template;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picture stitching with a photo taken or picked before (extra "data": its file path): the photo
 * with the row of templates under it; the chosen template and the photo go on to the template
 * screen. Without a readable photo the screen says so and closes.
 */
public class PuzzlePlayingActivity extends PluginBaseActivity implements PuzzlePlayingTempAdapter.Callback {
    public static final String EXTRA_DATA = "data";

    private final List<Template.Temp> mTemplates = new ArrayList<>();
    private PuzzlePlayingTempAdapter mAdapter;
    private String mImagePath;
    private int mSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImagePath = getIntent().getStringExtra(EXTRA_DATA);
        if (TextUtils.isEmpty(mImagePath) || !new File(mImagePath).exists()) {
            ToastUtilWrapper.toast(R.string.pl_puzzle_no_picture);
            finish();
            return;
        }
        setContentView(R.layout.pl_activity_puzzle_playing);
        Bitmap bitmap = BitmapFactory.decodeFile(mImagePath);
        if (bitmap != null) {
            ((ImageView) findViewById(R.id.iv_puzzle_picture)).setImageBitmap(bitmap);
        }
        mTemplates.add(new Template.Temp(R.drawable.pl_puzzle_temp_other, R.drawable.pl_puzzle_temp_other_selected));
        mTemplates.add(new Template.Temp(R.drawable.pl_puzzle_temp_house, R.drawable.pl_puzzle_temp_house_selected));
        mTemplates.get(0).isSelected = true;
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_puzzle_templates);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new PuzzlePlayingTempAdapter(this, mTemplates);
        mAdapter.setCallback(this);
        list.setAdapter(mAdapter);
        findViewById(R.id.btn_puzzle_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PuzzleTemplateActivity.startActivityWithFile(PuzzlePlayingActivity.this, mImagePath,
                        mSelected == 1 ? PuzzleTemplateActivity.FROM_HOUSE : PuzzleTemplateActivity.FROM_OTHER);
                finish();
            }
        });
    }

    @Override
    public void onTemplateClick(int pos, Template.Temp template) {
        for (Template.Temp temp : mTemplates) {
            temp.isSelected = temp == template;
        }
        mSelected = pos;
        mAdapter.notifyDataSetChanged();
    }
}
