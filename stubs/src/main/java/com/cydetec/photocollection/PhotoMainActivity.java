// Stand-in for the maker's photo-picker library (com.cydetec.photocollection.PhotoMainActivity): a plain
// screen that shows how many pictures it was given and hands the list back unchanged when it closes
// (the real picker lets the user add, sort and delete pictures).
package com.cydetec.photocollection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PhotoMainActivity extends Activity {

    public interface OnDataBack {
        void onDataBack(List<PictureEntity> picList);
    }

    private static OnDataBack sOnDataBack;
    private ArrayList<PictureEntity> mList;

    public static Intent getStartActivityIntent(List<PictureEntity> list, PageName pageName, int maxCount,
                                                int maxSizeKb, Context context, boolean canSort, OnDataBack onDataBack) {
        sOnDataBack = onDataBack;
        Intent intent = new Intent(context, PhotoMainActivity.class);
        intent.putExtra("list", list == null ? new ArrayList<PictureEntity>() : new ArrayList<>(list));
        intent.putExtra("page", pageName == null ? PageName.MainPage.name() : pageName.name());
        intent.putExtra("maxCount", maxCount);
        return intent;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mList = (ArrayList<PictureEntity>) getIntent().getSerializableExtra("list");
        if (mList == null) {
            mList = new ArrayList<>();
        }
        TextView text = new TextView(this);
        text.setText(mList.size() + " / " + getIntent().getIntExtra("maxCount", 0));
        setContentView(text);
    }

    @Override
    public void finish() {
        OnDataBack back = sOnDataBack;
        sOnDataBack = null;
        if (back != null) {
            back.onDataBack(mList);
        }
        super.finish();
    }
}
