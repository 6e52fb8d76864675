/*
 * Shows what the owner said about one house: a text, a grid of images and an update time. It loads
 * one ProprietorSpeakVo with getProprietorSpeakDetail, using the id passed in the "house_id"
 * extra. initView creates the service, reads the id, finds the views and sets up a four-column
 * grid with spacing. fillView shows the "none" state if the result has no content, no images and
 * no time. Otherwise it fills the text and time and gives the images to a new
 * ProprietorSpeakAdapter.
 */
package com.cydetec.link.house.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.detail.adapter.ProprietorSpeakAdapter;
import com.cydetec.link.house.detail.bean.ProprietorSpeakVo;

/**
 * 业主说
 */
public class HouseProprietorSpeckActivity extends PluginBaseLinkActivity<ProprietorSpeakVo>   {

    /**
     * A null or empty id throws NullPointerException, so the detail request always has an id.
     */
    public static void starWithHouseId(Context context, String houseId) {
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }
        Intent intent = new Intent(context, HouseProprietorSpeckActivity.class);
        intent.putExtra("house_id",houseId);
        context.startActivity(intent);
    }

    private HouseSourceApi houseSourceApi;
    private String houseId;

    private TextView detailTv;
    private RecyclerView recyclerView;
    private TextView timeTv;

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_proprietor_speak_layout;
    }

    @Override
    protected HttpCall<Result<ProprietorSpeakVo>> getLinkCall() {
        return houseSourceApi.getProprietorSpeakDetail(houseId);
    }

    @Override
    protected void initView(View containerView) {
        // getLinkCall uses houseSourceApi and houseId, so both must be set here before the
        // request.
        houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        houseId = getIntent().getStringExtra("house_id");

        detailTv = (TextView) findViewById(R.id.house_source_proprietor_speak_detail_tv);
        recyclerView = (RecyclerView) findViewById(R.id.house_source_proprietor_speak_recyclerview);
        timeTv = (TextView) findViewById(R.id.house_source_proprietor_speak_time_tv);

        // Four images per row. The same manager is used in the decoration below to find each
        // item's column.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The column is the layout position modulo the span count. For example, position 6
                // gives 6 % 4 = 2, the third column.
                int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() % gridLayoutManager.getSpanCount();
                // Every item gets margin_4 below it, which spaces out the rows.
                outRect.bottom = getResources().getDimensionPixelSize(R.dimen.margin_4);
                switch (pos) {
                    case 0:
                    case 1:
                    case 2:
                        // Columns 0 to 2 get margin_12 on the right to make gaps between images.
                        // Column 3 gets none, so the last image sits flush with the edge.
                        outRect.right = getResources().getDimensionPixelSize(R.dimen.margin_12);
                        break;
                    case 3:
                    default:
                        break;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void fillView(@NonNull ProprietorSpeakVo item) {
        // The screen counts as empty only if content is null, imageList is null or empty, and
        // updateTime is null. A non-null empty content string still counts as data.
        if (item.content == null && (item.imageList == null || item.imageList.size() == 0) &&  item.updateTime == null) {
            mProgressLayout.showNone();
            return;
        }
        detailTv.setText(item.content);
        // A new adapter is built for each fill, and it gets imageList exactly as received.
        recyclerView.setAdapter(new ProprietorSpeakAdapter(this, item.imageList));
        timeTv.setText(item.updateTime);
    }
}
