/*
 * Shows a two-column grid of contract attachment images: already-uploaded files, newly picked
 * photos uploading with live progress, and tiles to delete or retry. An insertion-ordered map from
 * file path to UploadData holds all state. The adapter binds position i to the map's i-th value,
 * and progress lookups turn a path back into that same index. Picked images go through
 * addImageCallback, are copied to a cache folder and sent as multipart uploads whose calls are
 * kept per path so they can be cancelled. Responses and progress callbacks update the map and
 * refresh the grid. initData must run before any upload so the form sent with each file is set,
 * and onDestroy cancels whatever is still in flight.
 */
package com.cydetec.link.platform.contract;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.gallery.PictureViewerActivity;
import com.cydetec.alliance.storage.StorageUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.FullyGridLayoutManager;
import com.cydetec.common.utils.io.FileUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.progress.ProgressListener;
import com.cydetec.lib.network.progress.UploadService;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.contract.model.AccessoryItemVo;
import com.cydetec.link.platform.contract.model.AccessoryUploadForm;
import com.cydetec.link.platform.contract.view.UploadImageLayout;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Response;

/**
 * Serves two roles: each UploadImageLayout reports taps and delete requests here, and the upload
 * service created in the constructor reports byte progress here.
 */
public class ContractUploadHolder implements UploadImageLayout.UploadImageListener, ProgressListener {
    public TextView mTvTitle;
    public RecyclerView mRvContract;
    Activity mActivity;
    ContractApi mProgressService;
    AccessoryUploadForm mAccessoryUploadForm;
    MyAdapter mAdapter;
    /**
     * Keys are local file paths while a file waits or uploads, and become the server path after
     * success; iteration order is grid order, and uploadCallback replaces the whole map, so
     * references to the old map go stale.
     */
    Map<String, UploadData> mUploadDataMap;
    /**
     * In-flight upload calls keyed by the local path they send; an entry is removed when its
     * response arrives.
     */
    Map<String, HttpCall<Result<AccessoryItemVo>>> mCallMap;
    /**
     * Set only when the hosting activity implements the interface; otherwise clicks and
     * server-side deletes are not forwarded anywhere.
     */
    private OnImageEventListener mOnImageEventListener;


    public ContractUploadHolder(Activity activity, View headView) {
        this.mActivity = activity;
        if (activity instanceof OnImageEventListener) {
            mOnImageEventListener = (OnImageEventListener) activity;
        }
        // The service is built with this holder as its ProgressListener, which is how onProgress
        // receives per-file byte counts.
        mProgressService = ServiceGenerator.createUpProgressService(ContractApi.class, this);
        mCallMap = new HashMap<>();
        bindView(headView);
        // bindView must have run first, because it is what assigns mRvContract.
        mRvContract.setLayoutManager(new FullyGridLayoutManager(activity, 2));
        mRvContract.setHasFixedSize(true);
        // The map must exist before setAdapter, since the adapter's item count reads its size.
        mUploadDataMap = new LinkedHashMap<>();
        mAdapter = new MyAdapter();
        mRvContract.setAdapter(mAdapter);
    }

    private void bindView(View view) {
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mRvContract = (RecyclerView) view.findViewById(R.id.rv_contract);
    }

    /**
     * Replaces the grid contents with the server's list: each entry is keyed by its server
     * filePath and marked complete. If two items share a filePath, the later one overwrites the
     * earlier but keeps the first one's position. canAddOrSignIn 1 or 2 hides the trailing add
     * cell; any other value, for example 0, shows it.
     */
    public void initData(final int canAddOrSignIn, AccessoryUploadForm accessoryUploadForm, List<AccessoryItemVo> initItemList) {
        mAccessoryUploadForm = accessoryUploadForm;
        mUploadDataMap.clear();
        if (initItemList != null && initItemList.size() > 0) {
            UploadData uploadData;
            for (AccessoryItemVo vo : initItemList) {
                uploadData = new UploadData(vo.filePath);
                uploadData.setFileShow(vo.filePath);
                uploadData.accessoryId = vo.fileId;
                uploadData.uploadTime = vo.uploadTime;
                uploadData.reviewStatus = vo.statusValue;
                uploadData.reviewStatusKey = vo.statusKey;
                mUploadDataMap.put(uploadData.filePath, uploadData);
            }
        }
        // canAdd only notifies when the flag actually changes, so this refresh is what redraws the
        // new entries when it stays the same.
        mAdapter.notifyDataSetChanged();
        switch (canAddOrSignIn) {
            case 1:
            case 2:
                mAdapter.canAdd(false);
                break;
            default:
                mAdapter.canAdd(true);
                break;
        }
    }

    @Override
    public void delImage(final UploadImageLayout uploadImageLayout, String delHint) {
        MyAlertDialog dialog = new MyAlertDialog(mActivity);
        dialog.setMessage(delHint);
        dialog.setNegativeButton(UIUtils.getString(R.string.cancel), null);
        dialog.setPositiveButton(UIUtils.getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When the analytics hook returns 1, the click is consumed and nothing is deleted.
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                String imagePath = uploadImageLayout.getImagePath();
                if (!TextUtils.isEmpty(uploadImageLayout.getUrl())) {
                    UploadData uploadData = mUploadDataMap.get(uploadImageLayout.getUrl());
                    if (uploadData != null) {
                        if (mOnImageEventListener != null) {
                            // filePath is passed as null here; the contract id goes in the
                            // businessVoucher slot.
                            mOnImageEventListener.onDelPhoto(ContractUploadHolder.this, null, mAccessoryUploadForm.contractId, uploadData.accessoryId);
                        }
                    }
                } else {
                    // 取消上传
                    cancelCall(imagePath);
                    // Once cancelled, the call's response no longer marks the entry as failed (see
                    // uploadImage), so removing it here is final.
                    delCallback(null, imagePath);
                }
            }
        });
        dialog.show();
    }

    /**
     * Does nothing when no call is tracked for the path, for example after its response already
     * arrived.
     */
    private void cancelCall(String imagePath) {
        HttpCall<Result<AccessoryItemVo>> call = mCallMap.get(imagePath);
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    @Override
    public void onImageClick(UploadImageLayout uploadImageLayout, int state) {
        if (mOnImageEventListener != null) {
            mOnImageEventListener.onImageClick(this, state);
        }
        switch (state) {
            case UploadImageLayout.STATE_PREPER_UPLOAD:
            case UploadImageLayout.STATE_UPLOADING:
                delImage(uploadImageLayout, UIUtils.getString(R.string.ht_cancel_confirm));
                break;
            case UploadImageLayout.STATE_SHOW:
                String imagePath = uploadImageLayout.getImagePath();
                ArrayList list = new ArrayList<>();
                // The suffix is appended to the stored path, so "x/y" becomes "x/y.1280x.jpg"; the
                // viewer gets a single-item list opened at index 0.
                list.add(imagePath + ".1280x.jpg");
                PictureViewerActivity.startActivity(mActivity, list, 0, true, true, true);
                break;
            case UploadImageLayout.STATE_UPLOAD_FAILED:
                List<String> uploadList = new ArrayList<>();
                uploadList.add(uploadImageLayout.getImageFile().getAbsolutePath());
                // The retry calls uploadImage directly, skipping the duplicate check and the cache
                // copy; the existing entry is reset there by clear.
                uploadImage(uploadList);
                break;
        }
    }

    /**
     * Modifies the caller's list in place: paths already in the map are dropped, and the rest are
     * swapped for their cached copies.
     */
    public void addImageCallback(List<String> uploadList) {
        boolean hasExist = false;
        Iterator<String> iterator = uploadList.iterator();
        // Removal goes through the iterator, so the list can shrink while it is being walked.
        while (iterator.hasNext()) {
            if (mUploadDataMap.containsKey(iterator.next())) {
                iterator.remove();
                hasExist = true;
            }
        }
        if (hasExist) {
            ToastUtilWrapper.toast("不可上传同一张图片");
        }
        String dir = StorageUtil.getCacheDirectory(mActivity, "accessory").getPath();
        String newFileName;
        for (int i = 0; i < uploadList.size(); i++) {
            // With i = 1 the name is dir/accessory_<millis>_1.jpg. The index keeps names distinct
            // when several copies share the same millisecond.
            newFileName = dir + "/accessory_" + new Date().getTime() + "_" + i + ".jpg";
            // If the copy fails, the original path stays in the list and is uploaded as is.
            if (FileUtil.copyFile(uploadList.get(i), newFileName)) {
                uploadList.set(i, newFileName);
            }
        }
        uploadImage(uploadList);
    }

    private void uploadImage(List<String> uploadList) {
        for (final String filePath : uploadList) {
            // An existing key means a retry: clear resets the state and progress but keeps the
            // accessory id and review fields.
            if (mUploadDataMap.containsKey(filePath)) {
                mUploadDataMap.get(filePath).clear();
            } else {
                mUploadDataMap.put(filePath, new UploadData(filePath));
            }
            // The JSON of mAccessoryUploadForm goes in a "formData" part next to the file body.
            // Its value is taken at enqueue time, so initData must have set the form.
            final HttpCall call = mProgressService.uploadAccessory(filePath, UploadService.getMultipartBody(filePath), MultipartBody.Part.createFormData("formData", GsonUtils.getInstance().toJson(mAccessoryUploadForm)));
            mCallMap.put(filePath, call);
            call.enqueue(new LinkCallbackAdapter<Result<AccessoryItemVo>>(mActivity) {
                @Override
                public void onResponse(Result<AccessoryItemVo> result, Response<?> rawData, Throwable failedTr) {
                    super.onResponse(result, rawData, failedTr);
                    // dataCorrect is inherited from LinkCallbackAdapter and read after
                    // super.onResponse. On failure, an entry whose call was cancelled is left
                    // alone instead of being marked failed. Either way the call stops being
                    // tracked.
                    if (dataCorrect) {
                        AccessoryItemVo itemVo = result.data;
                        uploadCallback(filePath, itemVo);
                    } else if (!call.isCanceled()) {
                        uploadCallback(filePath, null);
                    }
                    mCallMap.remove(filePath);
                }
            });
        }
        // One refresh after everything is enqueued shows the new entries in their waiting state.
        mAdapter.notifyDataSetChanged();
    }

    public void uploadCallback(String filePath, AccessoryItemVo itemVo) {
        UploadData uploadData = mUploadDataMap.get(filePath);
        // An unknown path, for example one deleted while uploading, is ignored.
        if (uploadData == null) return;

        if (itemVo == null) {
            uploadData = mUploadDataMap.get(filePath);
            uploadData.state = UploadData.STATE_UPLOAD_FAILED;
        } else {
            uploadData.state = UploadData.STATE_UPLOAD_COMPLETE;
            uploadData.accessoryId = itemVo.fileId;
            uploadData.uploadTime = itemVo.uploadTime;
            uploadData.reviewStatusKey = itemVo.statusKey;
            uploadData.reviewStatus = itemVo.statusValue;
            uploadData.filePath = itemVo.filePath;
            // A LinkedHashMap cannot rename a key in place, so the map is rebuilt in order with
            // the local key swapped for the server path. The tile keeps its grid position: keys
            // [A, local, B] become [A, server, B].
            Map<String, UploadData> uploadDataMapTemp = new LinkedHashMap<>();
            for (Map.Entry<String, UploadData> entry : mUploadDataMap.entrySet()) {
                if (entry.getKey().equals(filePath)) {
                    uploadDataMapTemp.put(uploadData.filePath, uploadData);
                } else {
                    uploadDataMapTemp.put(entry.getKey(), entry.getValue());
                }
            }
            mUploadDataMap = uploadDataMapTemp;
        }
        // The refresh goes through runOnUiThread so the adapter is notified on the main thread
        // whichever thread delivers the callback.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A non-empty filePath takes precedence over accessoryId; when both are empty nothing happens.
     */
    public void delCallback(String accessoryId, String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            mUploadDataMap.remove(filePath);
            mAdapter.notifyDataSetChanged();
        } else if (!TextUtils.isEmpty(accessoryId)) {
            for (UploadData uploadData : mUploadDataMap.values()) {
                if (accessoryId.equals(uploadData.accessoryId)) {
                    // The entry is removed through the values view and the loop breaks
                    // immediately, so iteration never continues over the changed map; only the
                    // first matching accessory is removed.
                    mUploadDataMap.values().remove(uploadData);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onProgress(final String filePath, long currentBytes, long contentLength, final boolean done) {
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final UploadData uploadData = mUploadDataMap.get(filePath);
                    if (uploadData == null) return;
                    // done marks the entry complete locally before the server replies;
                    // uploadCallback later overwrites it with server data or marks it failed.
                    uploadData.state = done ? UploadData.STATE_UPLOAD_COMPLETE : UploadData.STATE_UPLOAD_ING;
                    uploadData.currentBytes = currentBytes;
                    uploadData.contentLength = contentLength;
                    // Only a tile currently laid out is updated directly; an offscreen row picks
                    // up the stored bytes from UploadData when it is next bound.
                    final UploadImageLayout uploadImageLayout = getUploadImageLayout(filePath);
                    if (uploadImageLayout == null || uploadImageLayout.getImageFile() == null) {
                        return;
                    }
                    String uploadPath = uploadImageLayout.getImageFile().getAbsolutePath();
                    // The path comparison skips a recycled holder that now shows a different file.
                    if (uploadPath.equals(filePath)) {
                        uploadImageLayout.setUploadProgress(currentBytes, contentLength, done);
                    }
                }
            });
        }
    }

    /**
     * A key's index in map order equals its adapter position, because onBindViewHolder reads
     * values in the same order: the third key maps to position 2. Returns null when the path is
     * absent or its row is not laid out.
     */
    private UploadImageLayout getUploadImageLayout(String filePath) {
        int i = 0;
        boolean found = false;
        for (Map.Entry<String, UploadData> d : mUploadDataMap.entrySet()) {
            if (d.getKey().equals(filePath)) {
                found = true;
                break;
            }
            i++;
        }
        if (!found) return null;
        ViewHolder holder = (ViewHolder) mRvContract.findViewHolderForAdapterPosition(i);
        return holder == null ? null : holder.uploadImageLayout;
    }

    /**
     * Cancels every upload still tracked and drops the activity and listener references.
     */
    public void onDestroy() {
        if (mCallMap != null) {
            Collection<HttpCall<Result<AccessoryItemVo>>> httpCalls = mCallMap.values();
            for (HttpCall<Result<AccessoryItemVo>> call : httpCalls) {
                if (call != null && !call.isCanceled()) {
                    call.cancel();
                }
            }
        }
        mActivity = null;
        mOnImageEventListener = null;
    }

    class MyAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * When true, one extra add cell follows the entries.
         */
        boolean canAdd = true;

        public MyAdapter() {
        }

        @Override
        public ContractUploadHolder.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            ViewHolder holder = new ViewHolder(new UploadImageLayout(mActivity));
            holder.uploadImageLayout.setUploadImageListener(ContractUploadHolder.this);
            holder.uploadImageLayout.titleView.setText("");
            holder.uploadImageLayout.subTitleView.setText("");
            return holder;
        }

        @Override
        public void onBindViewHolder(final ContractUploadHolder.ViewHolder viewHolder, int i) {
            // With 3 entries and canAdd set, positions 0 to 2 are images and position 3 is the add
            // cell.
            if (canAdd && i == mUploadDataMap.size()) {//上传状态，且到了最后一个，显示add
                viewHolder.uploadImageLayout.clear();
                viewHolder.uploadImageLayout.titleView.setText("请上传证件");
                viewHolder.uploadImageLayout.subTitleView.setText("");
            } else {
                // The values are copied to an array on every bind, and position i takes the i-th
                // inserted entry.
                UploadData uploadData = (UploadData) (mUploadDataMap.values().toArray()[i]);
                if (null == uploadData) return;
                // A leading "/" marks a local file; any other path is handed over as a string.
                if (uploadData.filePath.startsWith("/")) {
                    viewHolder.uploadImageLayout.setImageFile(new File(uploadData.filePath));
                } else {
                    viewHolder.uploadImageLayout.setImageFile(uploadData.filePath);
                }
                viewHolder.uploadImageLayout.setState(uploadData.state);
                switch (uploadData.state) {
                    case UploadData.STATE_UPLOAD_WAITING:
                        break;
                    case UploadData.STATE_UPLOAD_ING:
                        // 显示百分比
                        boolean done = uploadData.currentBytes == uploadData.contentLength;
                        viewHolder.uploadImageLayout.setUploadProgress(uploadData.currentBytes, uploadData.contentLength, done);
                        break;
                    case UploadData.STATE_UPLOAD_COMPLETE:
                        // 显示时间，显示删除
                        viewHolder.uploadImageLayout.titleView.setText(uploadData.reviewStatus);
                        viewHolder.uploadImageLayout.subTitleView.setText(uploadData.uploadTime);
                        // reviewStatusKey 1 or 2 blocks deleting a shown tile; any other key
                        // allows it.
                        switch (uploadData.reviewStatusKey) {
                            case 1:
                            case 2:
                                viewHolder.uploadImageLayout.setCanDelWhenShow(false);
                                break;
                            default:
                                viewHolder.uploadImageLayout.setCanDelWhenShow(true);
                                break;
                        }
                        break;
                    case UploadData.STATE_UPLOAD_FAILED:
                        break;
                }
            }
        }


        @Override
        public int getItemCount() {
            // Entry count plus one when the add cell is shown.
            return mUploadDataMap.size() + (canAdd ? 1 : 0);
        }

        public void canAdd(boolean canAdd) {
            // Notifies only on an actual change, so repeated calls with the same value do not
            // redraw.
            if (this.canAdd != canAdd) {
                this.canAdd = canAdd;
                notifyDataSetChanged();
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        UploadImageLayout uploadImageLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            uploadImageLayout = (UploadImageLayout) itemView;
            // The image is a square whose side is 2/5 of the display width: 1080 px gives 432 px.
            int width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((width * 2) / 5, (width * 2) / 5);
            uploadImageLayout.uploadImage.setLayoutParams(lp);
        }
    }

    /**
     * One tile's upload and review state; state takes one of the four constants below.
     */
    class UploadData {

        String filePath;
        String accessoryId;
        String uploadTime;
        int state;
        long currentBytes;
        long contentLength;
        int reviewStatusKey;
        String reviewStatus;

        public UploadData(String filePath) {
            this.filePath = filePath;
            this.state = STATE_UPLOAD_WAITING;
        }

        /**
         * Used before a retry; the accessory id and review fields are kept.
         */
        public void clear() {
            this.state = STATE_UPLOAD_WAITING;
            this.uploadTime = null;
            this.currentBytes = 0;
            this.contentLength = 0;
        }

        /**
         * Marks a server-provided file as already uploaded so it is drawn in the complete state.
         */
        public void setFileShow(String filePath) {
            this.filePath = filePath;
            this.state = STATE_UPLOAD_COMPLETE;
        }

        private static final int STATE_UPLOAD_WAITING = 1;
        private static final int STATE_UPLOAD_ING = 2;
        private static final int STATE_UPLOAD_COMPLETE = 3;
        private static final int STATE_UPLOAD_FAILED = 4;
    }

    /**
     * onDelPhoto receives the holder itself, the contract id and the accessory id; delImage always
     * passes filePath as null.
     */
    public interface OnImageEventListener {
        public void onImageClick(ContractUploadHolder holder, int operate);

        public void onDelPhoto(ContractUploadHolder holder, String filePath, String businessVoucher, String accessoryId);
    }

}
