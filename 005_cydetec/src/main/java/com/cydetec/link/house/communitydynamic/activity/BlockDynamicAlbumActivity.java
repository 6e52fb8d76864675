/*
 * Lists every image the media store reports, newest first, as thumbnails in a multi-choice
 * ListView, and returns the checked paths when the done text is tapped. Paths are read once in
 * onCreate into mPaths, which backs the adapter, so list positions are indexes into mPaths; the
 * done handler relies on that to map checked positions back to paths. The limit comes from the
 * launching intent and is checked only on done, not while picking.
 */
package com.cydetec.link.house.communitydynamic.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.common.utils.base.BitmapUtil;
import com.cydetec.link.house.R;

import java.util.ArrayList;

/**
 * Shows the device's pictures and picks up to a given number of them; their file paths go back as an
 * ArrayList&lt;String&gt; under "data".
 */
public class BlockDynamicAlbumActivity extends PluginBaseActivity {

    private static final String KEY_MAX_COUNT = "max_count";

    private final ArrayList<String> mPaths = new ArrayList<>();

    /**
     * The caller receives the paths in onActivityResult under requestCode; maxCount caps how many
     * may be returned.
     */
    public static void startActivity(Activity activity, int requestCode, int maxCount) {
        Intent intent = new Intent(activity, BlockDynamicAlbumActivity.class);
        intent.putExtra(KEY_MAX_COUNT, maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_block_dynamic_album_layout);
        // Without a limit from the caller, one picture is allowed.
        final int maxCount = getIntent().getIntExtra(KEY_MAX_COUNT, 1);
        final ListView listView = (ListView) findViewById(R.id.house_block_dynamic_album_list);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        // Only the DATA column, the file path, is queried. A null cursor leaves mPaths and the
        // list empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mPaths.add(cursor.getString(0));
            }
            cursor.close();
        }
        // Row height, also passed to BitmapUtil with each path.
        final int pictureSize = getResources().getDimensionPixelSize(R.dimen.dimen_80dp);
        // Layout id 0 is never inflated, because getView builds its own ImageView rows.
        listView.setAdapter(new ArrayAdapter<String>(this, 0, mPaths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // each picture as a thumbnail; the list marks a chosen one activated
                ImageView picture = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                // Layout, padding and background are set only on new rows; recycled rows keep them
                // and get just the new bitmap.
                if (convertView == null) {
                    picture.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pictureSize));
                    picture.setPadding(8, 8, 8, 8);
                    picture.setBackgroundResource(R.drawable.house_block_dynamic_album_item);
                }
                picture.setImageBitmap(BitmapUtil.getBitmapFromFile(getItem(position), pictureSize));
                return picture;
            }
        });
        TextView doneTv = (TextView) findViewById(R.id.house_block_dynamic_album_done_tv);
        doneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> picked = new ArrayList<>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                // Walks every position of mPaths. The array returned by the list holds only
                // positions the user touched, and get gives false for the rest.
                for (int i = 0; i < mPaths.size(); i++) {
                    if (checked != null && checked.get(i)) {
                        picked.add(mPaths.get(i));
                    }
                }
                // Too many picks keep the screen open, with a toast naming the limit. For example,
                // with maxCount 3 and four rows checked, the user must uncheck one before done
                // succeeds.
                if (picked.size() > maxCount) {
                    ToastUtilWrapper.toast(getString(R.string.house_block_dynamic_album_max, maxCount));
                    return;
                }
                Intent data = new Intent();
                // With nothing checked this still returns RESULT_OK, carrying an empty list.
                data.putExtra("data", picked);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
