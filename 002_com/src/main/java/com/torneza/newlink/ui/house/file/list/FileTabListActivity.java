/*
 * A paged list screen on BaseListActivity: buildRequest fetches one page of the project's files
 * using getPageSize and getOffset, and the answer goes back to the base class through setDatas or
 * error. The adapter gets this activity to set up its item presenter in getAdapter, and onDestroy
 * releases that presenter along with any pending page call.
 */
package com.torneza.newlink.ui.house.file.list;

import android.support.v7.widget.RecyclerView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.com.homelink.newlink.libbase.base.BaseListActivity;
import com.com.homelink.newlink.libbase.recyclerview.BaseListPageAdapter;
import com.torneza.newlink.R;
import com.torneza.newlink.api.HouseApi;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.house.model.ProjectFileInfo;

/**
 * A project's datum files (opened from the house detail with the project's "id"), page by page:
 * a row opens its preview once the server allows it, and its thumb likes it.
 */
public class FileTabListActivity extends BaseListActivity<ProjectFileInfo.Card> {

    private FileListAdapter mFileAdapter;
    private String mProjectId;
    /**
     * Only the latest page call is kept, so a newer request or onDestroy can cancel it.
     */
    private HttpCall<Result<ProjectFileInfo>> mCall;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_file_tab_list);
        setTitle(R.string.plain_title_file_tab_list);
        // A missing "id" extra leaves mProjectId null, and it is sent to the request as is.
        mProjectId = getIntent().getStringExtra("id");
    }

    @Override
    protected BaseListPageAdapter<ProjectFileInfo.Card, ? extends RecyclerView.ViewHolder> getAdapter() {
        mFileAdapter = new FileListAdapter();
        mFileAdapter.initPresenter(this);
        return mFileAdapter;
    }

    @Override
    public void buildRequest() {
        // Cancelling the previous call keeps a slow answer for an older page from landing after a
        // newer request, e.g. after a refresh.
        if (mCall != null) {
            mCall.cancel();
        }
        mCall = ApiClient.create(HouseApi.class).getProjectFiles(mProjectId, getPageSize(), getOffset());
        mCall.enqueue(new SimpleCallback<Result<ProjectFileInfo>>() {
            @Override
            protected void onNetworkError(HttpCall<Result<ProjectFileInfo>> call, Throwable error) {
                // true on a network failure and false on a bad server answer below, so the base
                // screen can tell the two apart.
                error(true);
            }

            @Override
            public void onResponse(HttpCall<Result<ProjectFileInfo>> call, Result<ProjectFileInfo> result) {
                // Answers arriving while the activity is finishing are dropped.
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.errno == 0 && result.data != null) {
                    // The page rows and the more flag go straight to the base class, which decides
                    // whether further pages can load.
                    setDatas(result.data.list, result.data.more);
                } else {
                    error(false);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCall != null) {
            mCall.cancel();
        }
        // Releases the presenter the adapter set up in getAdapter, after the pending page call is
        // cancelled.
        mFileAdapter.onDetchPresenter();
    }
}
