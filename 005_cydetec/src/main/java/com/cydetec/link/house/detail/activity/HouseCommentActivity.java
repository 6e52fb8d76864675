/*
 * Loads one comment-history record for a house and draws it as a status tag, a title and a list of
 * comments. starWithHouseId passes the id in the intent, and initView reads it and creates the API
 * service. getLinkCall turns the id into a single request, and fillView renders the record it
 * returns. Unlike the paged booking list, the whole history comes back as one result.
 */
package com.cydetec.link.house.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.alliance.common.view.tag.TagLayout;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.detail.adapter.HouseCommentAdapter;
import com.cydetec.link.house.detail.bean.CommentHistoryVo;

public class HouseCommentActivity extends PluginBaseLinkActivity<CommentHistoryVo> {

    private HouseSourceApi houseSourceApi;
    private String houseId;

    /**
     * A null or empty id throws a NullPointerException, since TextUtils.isEmpty treats both the
     * same way. The id is stored under "house_id", the key initView reads back.
     */
    public static void starWithHouseId(Context context, String houseId) {
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }
        Intent intent = new Intent(context, HouseCommentActivity.class);
        intent.putExtra("house_id", houseId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_comment_layout;
    }

    @Override
    protected HttpCall<Result<CommentHistoryVo>> getLinkCall() {
        return houseSourceApi.getHouseCommentHistory(houseId);
    }

    @Override
    protected void initView(View view) {
        houseId = getIntent().getStringExtra("house_id");
        houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
    }

    @Override
    protected void fillView(@NonNull CommentHistoryVo data) {
        TagLayout statusTagLayout = (TagLayout) findViewById(R.id.house_source_comment_layout_status_taglayout);
        TagItemVo tagItemVo = new TagItemVo();
        tagItemVo.name = data.status.name;
        tagItemVo.color = data.status.color;
        tagItemVo.borderColor = data.status.borderColor;
        tagItemVo.backgroundColor = data.status.backgroundColor;
        statusTagLayout.addView(new TagColorView(this, tagItemVo));

        TextView page_title_tv = (TextView) findViewById(R.id.house_source_comment_layout_title_tv);
        page_title_tv.setText(data.title);

        RecyclerView commentRecyclerView = (RecyclerView) findViewById(R.id.house_source_comment_layout_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Auto-measure lets the list size itself to its rows. Turning off nested scrolling below
        // keeps the list out of nested-scroll handling.
        linearLayoutManager.setAutoMeasureEnabled(true);
        commentRecyclerView.setLayoutManager(linearLayoutManager);

        // The adapter receives the record's commentList as it is.
        HouseCommentAdapter adapter = new HouseCommentAdapter(this, data.commentList);
        commentRecyclerView.setAdapter(adapter);
        commentRecyclerView.setNestedScrollingEnabled(false);
    }
}
