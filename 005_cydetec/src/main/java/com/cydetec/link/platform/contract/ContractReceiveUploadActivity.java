/*
 * Shows the receipt and payment-proof images for one paid-up record and lets the user add, retry,
 * preview and delete them. On create, the server's existing images are loaded into an
 * insertion-ordered map keyed by file path; that map is the single source for the two-column grid,
 * whose positions follow the map's order. New picks are queued one by one to a background handler
 * thread. That thread runs each upload synchronously and reports success or failure back to the UI
 * thread. Byte progress arrives through the progress listener, and `uploadingFile` tells it which
 * image the bytes belong to. When the record is in the success state the grid is read-only and has
 * no trailing add cell.
 */
package com.cydetec.link.platform.contract;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.gallery.PictureViewerActivity;
import com.torneza.newlink.libcore.model.response.ImageItem;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.FullyGridLayoutManager;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.pickerview.TakePhotoDialog;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.progress.ProgressListener;
import com.cydetec.lib.network.rxcompat.SimpleSubscriber;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.contract.model.PaidUpImgVo;
import com.cydetec.link.platform.contract.model.PaidUpImgsVo;
import com.cydetec.link.platform.contract.model.PaidUpVo;
import com.cydetec.link.platform.contract.view.UploadImageLayout;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.functions.Func1;

public class ContractReceiveUploadActivity extends PluginBaseActivity implements UploadImageLayout.UploadImageListener,
    ProgressListener {
    /**
     * These values are compared with `mPaidUpVo.checkAccount`, so the record's account-check code
     * picks the mode: 0 allows adding, 2 is read-only.
     */
    private static final int STATE_WAIT = 0;
    private static final int STATE_FAILURE = 1;
    private static final int STATE_SUCCESS = 2;
    private TextView tv_title;
    private TextView tvImgTitle;
    private RecyclerView rvCard;
    MyAlertDialog netTypeDialog;
    TakePhotoDialog photoDialog;
    private PaidUpVo mPaidUpVo;
    MyAlertDialog saveValidateFailedDialog1;
    MyAlertDialog saveValidateFailedDialog2;
    MyAlertDialog saveValidateFailedDialog3;
    /**
     * Set from the intent data in onCreate; it decides the title, whether an add cell exists,
     * whether images can be deleted and how the previewer is fed.
     */
    private int mState = STATE_WAIT;
    MyAdapter adapter;
    ContractApi service;
    ContractApi progressService;
    /**
     * Becomes true once the user accepts mobile-data uploads or has opened the picker while on
     * Wi-Fi; after that the network prompt is no longer shown.
     */
    boolean canUploadOn4G = false;
    /**
     * Ordered by insertion, so iteration order equals adapter position; keys are local absolute
     * paths or server file paths, and both the UI thread and the upload thread read it.
     */
    Map<String, UploadData> uploadDataMap;

    /**
     * Uploads run on this single looper, so queued images are sent strictly one after another in
     * the order they were added.
     */
    HandlerThread handlerThread;
    Handler uploadHandler;

    /**
     * The in-flight call is kept so that deleting the current image or leaving the screen can
     * cancel it.
     */
    HttpCall<Result<PaidUpImgVo>> uploadFileCall;
    /**
     * Written by the upload thread before each request, and read by onProgress and doUploadFailed
     * to attribute results to an image.
     */
    String uploadingFile;//显示progress用的
    List<String> fileIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The caller must pass a PaidUpVo under "data"; its id keys every server request and its
        // amount is shown in the header.
        mPaidUpVo = (PaidUpVo) getIntent().getSerializableExtra("data");
        mState = mPaidUpVo.checkAccount;
        setContentView(R.layout.activity_contract_receive_upload);
        bindView();
        uploadDataMap = new LinkedHashMap<>();
        initView();
        initDialog();
        initService();
    }

    private void bindView() {
        tv_title = findViewById(R.id.tv_title);
        tvImgTitle = findViewById(R.id.tv_imgTitle);
        rvCard = findViewById(R.id.rv_card);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is treated as consumed and the
                // normal handling is skipped; the same rule applies to every dialog button here.
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                onBackClick();
            }
        });
    }

    private void onBackClick() {
        finish();
    }


    private void initView() {
        tv_title.setText(mState == STATE_SUCCESS ? "查看收据和收款凭证" : "上传收据和收款凭证");
        // The amount is formatted to two decimals, so a value of 1500 shows as 1500.00 in
        // parentheses after the heading text.
        tvImgTitle.setText(getString(R.string.contract_receive_upload_title) + "(" + String.format("%.2f", Double.valueOf(mPaidUpVo.amount)) + ")");
        // FullyGridLayoutManager with span count 2 lays the images out two per row.
        rvCard.setLayoutManager(new FullyGridLayoutManager(this, 2));
        rvCard.setHasFixedSize(true);
        adapter = new MyAdapter();
        rvCard.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * The three validation dialogs only carry a message and an acknowledge button; the network
     * dialog cannot be dismissed by back or outside touch, so the user must choose.
     */
    private void initDialog() {
        saveValidateFailedDialog1 = new MyAlertDialog(this);
        saveValidateFailedDialog1.setMessage(getString(R.string.ht_has_failed));
        saveValidateFailedDialog1.setNegativeButton(getString(R.string.i_know), null);

        saveValidateFailedDialog2 = new MyAlertDialog(this);
        saveValidateFailedDialog2.setMessage(getString(R.string.ht_has_upload));
        saveValidateFailedDialog2.setNegativeButton(getString(R.string.i_know), null);

        saveValidateFailedDialog3 = new MyAlertDialog(this);
        saveValidateFailedDialog3.setMessage(getString(R.string.ht_less));
        saveValidateFailedDialog3.setNegativeButton(getString(R.string.i_know), null);

        netTypeDialog = new MyAlertDialog(this);
        netTypeDialog.setMessage(getString(R.string.ht_3g_4g));
        netTypeDialog.setNegativeButton(getString(R.string.current_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                canUploadOn4G = false;
            }
        });
        // Accepting mobile data both remembers the choice and opens the photo picker straight
        // away.
        netTypeDialog.setPositiveButton(getString(R.string.continue_do), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                canUploadOn4G = true;
                photoDialog.show();
            }
        });
        netTypeDialog.setCancelable(false);
        netTypeDialog.setCanceledOnTouchOutside(false);
        photoDialog = new TakePhotoDialog(this);
    }

    /**
     * The image list request and the upload machinery are started together; uploads can only be
     * queued after uploadImg has created the handler.
     */
    private void initService() {
        getImgList();
        uploadImg();
    }

    /**
     * Fetches the images already stored for this record and merges them into the shared map as
     * finished (STATE_SHOW) entries.
     */
    private void getImgList() {
        service = ServiceGenerator.createService(ContractApi.class);
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        service.getPaidVoImg(mPaidUpVo.id).enqueue(new LinkCallbackAdapter<Result<PaidUpImgsVo>>(this) {
            @Override
            public void onResponse(Result<PaidUpImgsVo> response, Response<?> rawResponse, Throwable t) {
                progressBar.dismiss();
                super.onResponse(response, rawResponse, t);
                if (dataCorrect) {
                    if (response.data == null) {
                        return;
                    }
                    if (response.data.voList == null) {
                        return;
                    }
                    // In read-only mode an empty list changes nothing, so the grid is left
                    // untouched.
                    if (response.data.voList.size() == 0 && mState == STATE_SUCCESS) {
                        return;
                    }
                    // Each server item becomes an UploadData keyed by its filePath with its fileId
                    // kept for later deletion; a server path that repeats collapses into one
                    // entry.
                    Observable.from(response.data.voList)
                        .flatMap(new Func1<PaidUpImgVo, Observable<UploadData>>() {
                            @Override
                            public Observable<UploadData> call(PaidUpImgVo paidUpImgVo) {
                                UploadData uploadData = new UploadData(paidUpImgVo.filePath);
                                uploadData.fileId = paidUpImgVo.fileId;
                                uploadData.state = UploadImageLayout.STATE_SHOW;
                                return Observable.just(uploadData);
                            }
                        })
                        .collect(new Func0<Map>() {
                            @Override
                            public Map call() {
                                if (uploadDataMap == null) {
                                    uploadDataMap = new LinkedHashMap<String, UploadData>();
                                }
                                return uploadDataMap;
                            }
                        }, new Action2<Map, UploadData>() {
                            @Override
                            public void call(Map map, UploadData uploadData) {
                                map.put(uploadData.filePath, uploadData);
                            }
                        })
                        .subscribe(new SimpleSubscriber<Map>() {
                            @Override
                            public void onNext(Map map) {
                                adapter.notifyDataSetChanged();
                            }
                        });
                }
            }
        });
    }

    /**
     * Builds a second service whose requests report upload progress to this activity, then starts
     * the thread that consumes the upload queue.
     */
    private void uploadImg() {
        service = ServiceGenerator.createService(ContractApi.class);
        progressService = ServiceGenerator.createUpProgressService(ContractApi.class, this);
        handlerThread = new HandlerThread("upload");
        handlerThread.start();
        uploadHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message object is the image path, queued by uploadImage; setting the field
                // first lets progress callbacks for this request find their entry.
                uploadingFile = (String) msg.obj;
                uploadFileCall = progressService.uploadPaidUpImg(RequestBody.create(MultipartBody.FORM, mPaidUpVo.id), getMultipartBody(uploadingFile));
                try {
                    // execute() blocks this background thread until the response arrives; a null
                    // body or null data counts as a failure.
                    Result<PaidUpImgVo> result = uploadFileCall.execute().body();
                    final PaidUpImgVo vo = result != null ? result.data : null;
                    if (vo != null) {
                        //成功
                        Runnable task = new Runnable() {
                            // The path is copied when the runnable is built, so a later upload
                            // that overwrites uploadingFile cannot redirect this result.
                            String filePath = uploadingFile;

                            @Override
                            public void run() {
                                // The entry may have been deleted while the request was in flight;
                                // in that case the result is dropped.
                                UploadData uploadData = uploadDataMap.get(filePath);
                                if (uploadData == null) {
                                    return;
                                }
                                uploadData.state = UploadImageLayout.STATE_SHOW;
                                uploadData.fileId = vo.fileId;
                                adapter.notifyDataSetChanged();
                            }
                        };
                        runOnUiThread(task);
                    } else {
                        doUploadFailed();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A cancelled call also ends in IOException; it is not marked as failed
                    // because cancellation comes from deleting the image or destroying the screen.
                    if (!uploadFileCall.isCanceled()) {
                        doUploadFailed();
                    }
                }
            }
        };
    }

    /**
     * Sends the file as multipart field "file" with its own file name and an image media type.
     */
    private MultipartBody.Part getMultipartBody(String filePath) {
        final File file = new File(filePath);
        final RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData("file", file.getName(), requestBody);
    }

    /**
     * Marks the current image as failed on the UI thread, so the cell offers a retry tap.
     */
    private void doUploadFailed() {
        Runnable task = new Runnable() {
            String filePath = uploadingFile;

            @Override
            public void run() {
                UploadData uploadData = uploadDataMap.get(filePath);
                if (uploadData != null) {
                    uploadData.state = UploadImageLayout.STATE_UPLOAD_FAILED;
                    adapter.notifyDataSetChanged();
                }
            }
        };
        runOnUiThread(task);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the current call makes its blocked execute() fail, and quitting the thread
        // drops any uploads still queued.
        if (uploadFileCall != null) {
            uploadFileCall.cancel();
        }
        handlerThread.quit();
    }

    /**
     * Called as request bytes are written; the total is the request length and done signals the
     * end.
     */
    @Override
    public void onProgress(String url, long progress, final long total, final boolean done) {
        // The path is read now because the field changes when the next upload starts; nothing is
        // done before the first upload begins.
        final String filePath = uploadingFile;
        if (filePath == null) {
            return;
        }
        final long cur = progress;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UploadData uploadData = uploadDataMap.get(filePath);
                if (uploadData == null) {
                    return;
                }
                // Updating the stored state keeps a later rebind consistent with the progress
                // already shown.
                uploadData.state = done ? UploadImageLayout.STATE_SHOW : UploadImageLayout.STATE_UPLOADING;
                uploadData.currentBytes = cur;
                uploadData.contentLength = total;

                // Only the cell currently on screen is updated directly, avoiding a full refresh
                // on every progress tick.
                UploadImageLayout uploadImageLayout = getUploadImageLayout(filePath);
                if (uploadImageLayout == null || uploadImageLayout.getImageFile() == null) {
                    return;
                }
                // The holder at that position may have been rebound to another image, so the path
                // is checked before drawing progress.
                if (uploadImageLayout.getImageFile().getAbsolutePath().equals(filePath)) {
                    uploadImageLayout.setUploadProgress(cur, total, done);
                }
            }
        });
    }

    /**
     * Holds the upload state of one grid cell; filePath is also its key in the map, and the byte
     * counts feed the progress display when the cell is rebound.
     */
    class UploadData {
        String filePath;
        int state;
        long currentBytes;
        long contentLength;
        String fileId;

        public UploadData(String filePath) {
            this.filePath = filePath;
            this.state = UploadImageLayout.STATE_PREPER_UPLOAD;
        }

        /**
         * Resets the entry for a retry: back to the waiting state with no server id and zero
         * progress.
         */
        public void clear() {
            this.state = UploadImageLayout.STATE_PREPER_UPLOAD;
            this.fileId = null;
            this.currentBytes = 0;
            this.contentLength = 0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        UploadImageLayout uploadImageLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            uploadImageLayout = (UploadImageLayout) itemView;
        }
    }

    @Override
    public void delImage(final UploadImageLayout uploadImage, String msg) {
        MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setMessage(msg);
        dialog.setNegativeButton(UIUtils.getString(R.string.cancel), null);
        dialog.setPositiveButton(UIUtils.getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                if (uploadImage.state == UploadImageLayout.STATE_SHOW) {
                    deleteImage(uploadImage);
                } else {
                    deleteLocalImg(uploadImage);
                }
            }
        });
        dialog.show();
    }

    /**
     * Removes an image from the grid without a server call; this also runs after a successful
     * server delete.
     */
    private void deleteLocalImg(UploadImageLayout uploadImageLayout) {
        String filePath = uploadImageLayout.getImagePath();
        // If this image is the one being sent, its call is cancelled, and the upload thread then
        // skips the failure mark.
        if (filePath.equals(uploadingFile)) {
            uploadFileCall.cancel();
        }
        // Drops queued upload messages whose object is this path, so an image that has not started
        // yet is never sent.
        uploadHandler.removeMessages(1, filePath);
        uploadDataMap.remove(filePath);
        adapter.notifyDataSetChanged();
        ToastUtilWrapper.toast("删除图片成功");
    }

    /**
     * Deletes a finished image on the server by its fileId and removes it locally only when errno
     * is 0.
     */
    private void deleteImage(final UploadImageLayout uploadImage) {
        service = ServiceGenerator.createService(ContractApi.class);
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        service.deletePaidUpImg(uploadImage.getFileId()).enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result response, Response<?> rawResponse, Throwable t) {
                super.onResponse(response, rawResponse, t);
                progressBar.dismiss();
                if (dataCorrect) {
                    if (response.errno == 0) {
                        deleteLocalImg(uploadImage);
                    } else {
                        ToastUtilWrapper.toast("删除图片失败");
                    }
                }
            }
        });
    }

    @Override
    public void onImageClick(UploadImageLayout uploadImageLayout, int type) {
        switch (type) {
            case UploadImageLayout.STATE_ADD:
                // Off Wi-Fi, and without earlier consent, the user is asked before any picture is
                // chosen.
                if (!canUploadOn4G && !NetworkUtil.isWifiConnected(this)) {
                    netTypeDialog.show();
                } else {
                    // Reaching the picker on Wi-Fi also sets the flag, so a later switch to mobile
                    // data is not prompted.
                    canUploadOn4G = true;
                    photoDialog.show();
                }
                break;
            case UploadImageLayout.STATE_PREPER_UPLOAD:
            case UploadImageLayout.STATE_UPLOADING:
                delImage(uploadImageLayout, UIUtils.getString(R.string.ht_cancel_confirm));
                break;
            // In read-only mode the previewer gets every image, starting at the tapped one;
            // otherwise it gets only the tapped image.
            case UploadImageLayout.STATE_SHOW:
                String imagePath = null;
                if (uploadImageLayout.getImageFile() != null) {
                    imagePath = uploadImageLayout.getImageFile().getAbsolutePath();
                } else if (uploadImageLayout.getUrl() != null) {
                    imagePath = uploadImageLayout.getUrl();
                }
                int curIndex = 0;
                List<String> gl_paths = new ArrayList<String>();
                if (mState == STATE_WAIT) {
                    gl_paths.add(imagePath);
                } else {
                    int index = 0;
                    // The index is the tapped image's position in map order; if no path matches,
                    // it ends equal to the map size.
                    for (UploadData uploadData : uploadDataMap.values()) {
                        if (uploadData.filePath.equals(imagePath)) {
                            break;
                        }
                        index++;
                    }
                    curIndex = index;
                    for (UploadData uploadData : uploadDataMap.values()) {
                        // Paths without a leading slash are server paths and get the ".1280x.jpg"
                        // suffix; local files are passed unchanged.
                        gl_paths.add(uploadData.filePath.startsWith("/") ? uploadData.filePath : uploadData.filePath + ".1280x.jpg");
                    }
                }
                PictureViewerActivity.startActivity(this, gl_paths, curIndex, false, true, true);
                break;
            // A retry sends the single failed local file through the normal queue again.
            case UploadImageLayout.STATE_UPLOAD_FAILED:
                List<String> imgList = new ArrayList<>();
                imgList.add(uploadImageLayout.getImageFile().getAbsolutePath());
                uploadImage(imgList);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<ImageItem> list = TakePhotoDialog.onActivityResult(requestCode, resultCode, data);
        if (list != null && list.size() > 0) {
            Observable.from(list)
                .flatMap(new Func1<ImageItem, Observable<String>>() {
                    @Override
                    public Observable<String> call(ImageItem item) {
                        return Observable.just(item.getImagePath());
                    }
                })
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String path) {
                        if (uploadDataMap.containsKey(path)) {
                            ToastUtilWrapper.toast("不可上传同一张图片");
                            return false;
                        }
                        return true;
                    }
                })
                .collect(new Func0<List<String>>() {
                    @Override
                    public List<String> call() {
                        return new ArrayList<String>();
                    }
                }, new Action2<List<String>, String>() {
                    @Override
                    public void call(List<String> pathList, String path) {
                        pathList.add(path);
                    }
                })
                .subscribe(new SimpleSubscriber<List<String>>() {
                    @Override
                    public void onNext(List<String> pathList) {
                        uploadImage(pathList);
                    }
                });
        }
    }

    /**
     * Puts each path into the map in the waiting state and queues one upload message for it; a
     * path that is already present is reset in place and keeps its grid position.
     */
    private void uploadImage(List<String> imagePaths) {
        for (String imagePath : imagePaths) {
            if (uploadDataMap.containsKey(imagePath)) {
                uploadDataMap.get(imagePath).clear();
            } else {
                uploadDataMap.put(imagePath, new UploadData(imagePath));
            }

            // `what` is 1 so deleteLocalImg can remove the same messages by code and path.
            Message message = new Message();
            message.what = 1;
            message.obj = imagePath;
            uploadHandler.sendMessage(message);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Maps a path to its adapter position by counting map entries in order, then returns the
     * layout only if that position currently has a bound view holder.
     */
    private UploadImageLayout getUploadImageLayout(String filePath) {
        int index = -1;
        boolean found = false;
        Iterator iterator = uploadDataMap.entrySet().iterator();
        while (iterator.hasNext()) {
            index++;
            Map.Entry<String, UploadData> entry = (Map.Entry<String, UploadData>) iterator.next();
            if (entry.getKey().equals(filePath)) {
                found = true;
                break;
            }
        }
        if (!found) {
            index = -1;
        }
        if (index == -1) {
            return null;
        }
        // findViewHolderForAdapterPosition returns null for cells that are off screen or not yet
        // laid out.
        ViewHolder holder = (ViewHolder) rvCard.findViewHolderForAdapterPosition(index);
        return holder != null ? holder.uploadImageLayout : null;
    }

    /**
     * Binds the map's entries by position; outside read-only mode one extra last cell serves as
     * the add button.
     */
    class MyAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = new ViewHolder(new UploadImageLayout(ContractReceiveUploadActivity.this));
            holder.uploadImageLayout.subTitleView.setVisibility(View.GONE);
            // Each image is a square two fifths of the screen width, for example 432 px on a 1080
            // px wide display.
            int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            int uploadImgWidth = screenWidth * 2 / 5;
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(uploadImgWidth, uploadImgWidth);
            holder.uploadImageLayout.uploadImage.setLayoutParams(ll);
            holder.uploadImageLayout.setUploadImageListener(ContractReceiveUploadActivity.this);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Position equal to the map size is the trailing add cell, which exists only outside
            // read-only mode.
            if (mState == STATE_SUCCESS || position != uploadDataMap.size()) {
                // Position is converted to an entry through the map's value order, the same order
                // getUploadImageLayout counts.
                UploadData uploadData = (UploadData) uploadDataMap.values().toArray()[position];
                if (uploadData != null) {
                    if (mState == STATE_SUCCESS) {
                        holder.uploadImageLayout.setCanDelWhenShow(false);
                    } else {
                        holder.uploadImageLayout.setCanDelWhenShow(true);
                    }
                    // A leading slash marks a local file; anything else is handed over as a server
                    // path string.
                    if (uploadData.filePath.startsWith("/")) {
                        holder.uploadImageLayout.setImageFile(new File(uploadData.filePath));
                    } else {
                        holder.uploadImageLayout.setImageFile(uploadData.filePath);
                    }
                    holder.uploadImageLayout.setFileId(uploadData.fileId);
                    holder.uploadImageLayout.setState(uploadData.state);
                    switch (uploadData.state) {
                        case UploadImageLayout.STATE_SHOW:
                            holder.uploadImageLayout.titleView.setVisibility(View.INVISIBLE);
                            break;
                        case UploadImageLayout.STATE_UPLOADING:
                            // Progress is treated as done when the current bytes equal the length,
                            // so a rebind of a just-finished entry shows it complete.
                            holder.uploadImageLayout.setUploadProgress(uploadData.currentBytes, uploadData.contentLength, uploadData.currentBytes == uploadData.contentLength);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                holder.uploadImageLayout.clear();
                holder.uploadImageLayout.titleView.setText("");
            }
        }

        @Override
        public int getItemCount() {
            return mState == STATE_SUCCESS ? uploadDataMap.size() : uploadDataMap.size() + 1;
        }
    }

}
