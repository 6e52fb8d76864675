/*
 * Shows how much space the app's cache, its internal files and its downloaded premises resource
 * packs take, and lets the user delete them. initData measures the directories and writes three
 * formatted sizes. Each clear button asks for confirmation, deletes its directories, then calls
 * initData again so the figures match what is left.
 */
package com.telreza.fxb;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.telreza.app.PushApplication;
import com.telreza.common.util.DataCleanManager;
import com.telreza.common.util.F;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.GetFileSizeUtil;

import java.io.File;

public class ClearDataActivity extends BaseActivity {

    /**
     * These labels show the size of the internal cache plus files, the size of the download
     * directory, and the sum of both.
     */
    TextView cacheDataTextView;
    TextView buildingDataTextView;
    TextView allDataTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleardata);
		initStatusStyle(R.drawable.bg_title_new);
        initView();
        initData();
        FontManager.changeFonts(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    void initView() {
        TextView titleTextView = (TextView) findViewById(R.id.tv_main_title_bar);
        titleTextView.setText(getResources().getString(R.string.tv_cleardata));
        ImageButton btnLeft = (ImageButton) findViewById(R.id.imageBtn_left);
        PushApplication.setReturnIcon(this, btnLeft);

        cacheDataTextView = (TextView) findViewById(R.id.tv_cachedata);
        buildingDataTextView = (TextView) findViewById(R.id.tv_buildingdata);
        allDataTextView = (TextView) findViewById(R.id.tv_alldata);
    }

    @Override
    void initData() {
        // Sizes start at zero, so a directory that does not exist adds nothing to the totals.
        long innerCacheSize = 0L;
        long innerFileSize = 0L;
        try {

            if (getCacheDir().exists()) {
                innerCacheSize = GetFileSizeUtil.getInstance()
                        .getFileSize(getCacheDir());
            }

            if (getFilesDir().exists()) {
                innerFileSize = GetFileSizeUtil.getInstance()
                        .getFileSize(getFilesDir());
            }

            String strInnerSize = GetFileSizeUtil.getInstance()
                    .FormetFileSize(innerCacheSize + innerFileSize);
            // Falls back to "0KB" when the formatter gives empty text. The other two labels have
            // no such fallback.
            if (strInnerSize.isEmpty()) {
                strInnerSize = "0KB";
            }
            cacheDataTextView.setText(strInnerSize);

            long outerDirSize = 0L;
            File buildingFile = new File(F.DOWNLOAD_PATH);
            if (buildingFile.exists()) {
                outerDirSize = GetFileSizeUtil.getInstance().getFileSize(
                        buildingFile);
            }

            String strOuterSize = GetFileSizeUtil.getInstance().FormetFileSize(
                    outerDirSize);
            buildingDataTextView.setText(strOuterSize);

            // The total is the two internal sizes plus the download directory, each measured once
            // above.
            String allSize = GetFileSizeUtil.getInstance().FormetFileSize(
                    innerCacheSize + innerFileSize + outerDirSize);
            allDataTextView.setText(allSize);

        } catch (Exception e) {

            // If measuring or formatting throws, the labels already set keep their new text and
            // the rest keep their earlier values.
            e.printStackTrace();
        }

    }

    @Override
    void initListener() {

    }

    ///////////////// button click ////////////////
    public void onLeftButton(View v) {
        finish();
    }

    // 清除缓存
    public void OnClearCacheClick(View v) {
        Dialog alertDialog = new AlertDialog.Builder(this)
                .setMessage("是否要删除缓存数据？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes both the cache and the files directory, then measures again so
                        // the label shows what actually remains.
                        DataCleanManager.deleteDirectory(getCacheDir());
                        DataCleanManager.deleteDirectory(getFilesDir());

                        // After a deletion, initData is the only thing that updates the labels.
                        // Without this call they would keep showing the old sizes.
                        initData();

                    }
                })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            // The negative button does nothing beyond closing the dialog.
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        }).create();
        alertDialog.show();
    }

    // 清除楼盘资源包
    public void OnClearBuildingClick(View v) {
        Dialog alertDialog = new AlertDialog.Builder(this)
                .setMessage("是否要删除楼盘资源包数据？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears only the premises resource packs under F.DOWNLOAD_PATH and leaves
                        // the internal cache and files alone.
                        DataCleanManager.deleteDirectory(new File(
                                F.DOWNLOAD_PATH));
                        initData();

                    }
                })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        }).create();
        alertDialog.show();
    }

    // 清除所有数据
    public void OnClearAllClick(View v) {
        Dialog alertDialog = new AlertDialog.Builder(this)
                .setMessage("是否要删除所有数据？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes all three locations, the same ones the other two buttons clear,
                        // then measures again.
                        DataCleanManager.deleteDirectory(getCacheDir());
                        DataCleanManager.deleteDirectory(getFilesDir());
                        DataCleanManager.deleteDirectory(new File(
                                F.DOWNLOAD_PATH));
                        initData();
                    }
                })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        }).create();
        alertDialog.show();
    }
}
