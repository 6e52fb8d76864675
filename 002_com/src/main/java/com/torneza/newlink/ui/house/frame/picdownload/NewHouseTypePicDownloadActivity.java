/*
 * Lets the user pick house-type frame images from a grid and download the chosen ones. The list
 * comes from the launching intent under "data" and is given to NewHouseTypeAdapter, which reports
 * taps back through onPicSelect. A selection tap refreshes the save button's count. An image tap
 * opens NewHouseFrameSelectActivity with the list and index for a result, and a returned list
 * replaces the current one. Saving with at least one pick passes the selected image URLs to
 * BitmapDownloadHelper, then finishes with RESULT_OK. Saving with none shows a toast and leaves
 * the screen open.
 */
package com.torneza.newlink.ui.house.frame.picdownload;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.R;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libcore.util.BitmapDownloadHelper;
import com.torneza.newlink.ui.house.album.OnSelectPicListener;
import com.torneza.newlink.ui.house.model.NewHouseFrameBean;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.view.CommonTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewHouseTypePicDownloadActivity extends BaseActivity implements OnSelectPicListener {

    private NewHouseTypeAdapter adapter;
    @BindView(R.id.btn_back)
    LinearLayout mBtnBack;
    @BindView(R.id.btn_save)
    CommonTextView mBtnSave;
    @BindView(R.id.gd_downLoad)
    GridView mGdDownload;
    /**
     * The frame list shown in the grid; it must be non-null because onCreate, the save click and
     * the counters iterate it without checks.
     */
    private List<NewHouseFrameBean> listBeans;

    private String status = DOWNLOAD_EDIT;
    //常量值
    public static final String STATUS_KEY = "statusKey";
    public static final String DOWNLOAD_EDIT = "downloadEdit";
    public static final String VIEW_INDEX = "viewIndex";
    public static final String DOWNLOAD_DISPLAY = "downloadDisplay";

    /**
     * Request code used when opening NewHouseFrameSelectActivity, checked in onActivityResult.
     */
    public static final int REQUEST_FRAME_SELECT = 300;
    /**
     * Result code that NewHouseFrameSelectActivity can return to make this screen close with
     * RESULT_OK as well.
     */
    public static final int RESULT_FRAME_SELECT = 301;


    @Override
    protected void initIntentData(Bundle bundle) {
        super.initIntentData(bundle);
        // The cast is unchecked; the sender must put a serializable List of NewHouseFrameBean
        // under "data".
        listBeans = (List<NewHouseFrameBean>) bundle.getSerializable("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newhouse_type_download);
        ButterKnife.bind(this);
        setTitle(R.string.album_house_type_select);

        mBtnSave.setVisibility(View.VISIBLE);
        // The save label starts at 0 selected, and every later change rewrites it with the current
        // count.
        mBtnSave.setText(getResources().getString(R.string.album_select_save, 0));
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Counts at click time, so the download runs only when at least one bean is
                // selected.
                if (countselectFramePic(listBeans) != 0) {
                    //执行下载逻辑
                    List<String> picUrlList = getPicUrlList(listBeans);
                    BitmapDownloadHelper.downloadPic(picUrlList);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.toast(NewHouseTypePicDownloadActivity.this, R.string.album_zero_toast);
                }
            }
        });

        // The activity serves as both the context and the selection listener for the adapter.
        adapter = new NewHouseTypeAdapter(this, this);
        adapter.setDatas(listBeans);
        mGdDownload.setAdapter(adapter);
    }

    @Override
    public void onPicSelect(int fromwhere, int position, boolean isDelete) {

        if (fromwhere == NewHouseTypeAdapter.FROM_SELECT) {
            // Recounts the whole list on every toggle; for example, 5 frames with 2 selected turns
            // the label into the album_select_save text with 2.
            mBtnSave.setText(getResources().getString(R.string.album_select_save, countselectFramePic(listBeans)));
        } else if (fromwhere == NewHouseTypeAdapter.FROM_SHOW) {
            Bundle bundle = new Bundle();
            bundle.putInt(VIEW_INDEX, position);

            // The cast requires the list object itself to be serializable so it can travel in the
            // bundle to the selection screen.
            bundle.putSerializable("data", (Serializable) listBeans);
            IntentUtil.goToOthersForResult(this, NewHouseFrameSelectActivity.class, bundle, REQUEST_FRAME_SELECT);
        }
    }

    private int countselectFramePic(List<NewHouseFrameBean> listBeans) {
        int count = 0;
        for (NewHouseFrameBean frameBean : listBeans) {
            if (frameBean.selected) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FRAME_SELECT) {
            if (resultCode == RESULT_OK) {
                //select index 更新grid数据 更新下部button
                listBeans = (List<NewHouseFrameBean>) data.getSerializableExtra("data");
                adapter.setDatas(listBeans);
                adapter.notifyDataSetChanged();//更新UI
                mBtnSave.setText(getResources().getString(R.string.album_select_save, countselectFramePic(listBeans)));//更新计数
            } else if (resultCode == RESULT_FRAME_SELECT) {
                setResult(RESULT_OK);
                finish();
            }
        }

    }

    /**
     * Collects the images value of each selected bean in list order; for example, selections at
     * positions 0 and 3 give a two-element list in that order.
     */
    private List<String> getPicUrlList(List<NewHouseFrameBean> listBeans) {

        List<String> picList = new ArrayList<>();
        for (NewHouseFrameBean bean : listBeans) {
            if (bean.selected)
                picList.add(bean.images);
        }
        return picList;
    }
}
