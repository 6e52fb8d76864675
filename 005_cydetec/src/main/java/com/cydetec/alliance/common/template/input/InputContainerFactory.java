/*
 * Builds form input containers from template items and then collects the filled form for
 * submission. createInput picks a container class from the item's input and type and records it in
 * creation order. For select items it also keeps each key's name and value, so that dependent
 * selects can look up their parents. getUploadData gathers the pictures of every file-upload
 * container. When any picture lacks an id, it uploads the containers one after another, first
 * asking for confirmation on mobile data when the batch is large. Only after the last upload
 * succeeds does it validate all containers and hand the key to value-and-display map to the
 * listener.
 */
package com.cydetec.alliance.common.template.input;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.MapInfoVo;
import com.cydetec.alliance.common.template.TemplateInputItemVo;
import com.cydetec.alliance.common.util.FileCacheUtil;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.PhoneStatusUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.photocollection.PictureEntity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InputContainerFactory {
    private Context mContext;
    /**
     * Containers in the order createInput made them; validate, getQueryMap and the upload chain
     * all walk them in this order.
     */
    List<BaseInputContainer> mInputContainers;
    /**
     * Each entry holds the name and value the select item had when it was created; later picks are
     * not written back here, and clear() leaves this map untouched.
     */
    private Map<String, Pair<String, String>> mSelectMap;//保存已经初始化的输入项,用于异步下拉找对应的父项

    /**
     * Chooses the upload endpoint in doUpload: "contract" uses the contract endpoint, and any
     * other value is sent as the "type" parameter.
     */
    private String mType;

    /**
     * Receives the form as key to (value, display text), built by getQueryMap once validation
     * passes.
     */
    public interface OnDataPreparedListener {
        void onDataPrepared(Map<String, Pair<String, String>> queryMap);
    }

    public InputContainerFactory(Context context, String type) {
        mContext = context;
        mInputContainers = new ArrayList<>();
        mSelectMap = new HashMap<>();
        mType = type;
    }

    /**
     * Only the container list is emptied, so select lookups through mSelectMap still find keys
     * from earlier forms.
     */
    public void clear() {
        mInputContainers.clear();
    }

    public BaseInputContainer createInput(Context context, TemplateInputItemVo item, @Nullable ViewGroup parent) {
        BaseInputContainer container;
        // Dispatches on the item's input kind; for "text" the item's type further picks a date,
        // date-time or plain text container.
        switch (item.input) {
            case "text":
                if ("date".equals(item.type)) {
                    container = new DateInputContainer(context, item, parent);
                } else if ("datetime".equals(item.type)) {
                    container = new DateTimeInputContainer(context, item, parent);
                } else {
                    container = new TextInputContainer(context, item, parent);
                }
                break;
            case "textarea":
                container = new TextAreaInputContainer(context, item, parent);
                break;
            case "file":
                container = new FileUploadInputContainer(context, item, parent);
                break;
            case "select":
                // The entry is stored before the container is built, so any select created
                // afterwards can find this key from its own constructor.
                mSelectMap.put(item.key, new Pair<>(item.name, item.value));
                container = new SelectInputContainer(context, item, parent, new OnSelectInitListener() {
                    @Override
                    public Pair<String, String> getParentNameValue(String id) {
                        if (mSelectMap.containsKey(id))
                            return mSelectMap.get(id);
                        return null;
                    }
                });
                break;
            default:
                // Unknown input kinds yield null and are not tracked, so they take no part in
                // validation or the query map.
                return null;
        }
        mInputContainers.add(container);
        return container;
    }

    /**
     * 上传文件
     */
    public void getUploadData(OnDataPreparedListener onDataPreparedListener) {
        List<PictureEntity> picList = new ArrayList<>();
        List<FileUploadInputContainer> containers = new ArrayList<>();
        //收集所有上传项的图片
        for (BaseInputContainer container : mInputContainers) {
            if (container instanceof FileUploadInputContainer) {
                FileUploadInputContainer uploadContainer = (FileUploadInputContainer) container;
                picList.addAll(uploadContainer.getPicList());
                containers.add(uploadContainer);
            }
        }
        //判断无未上传的图片
        boolean hasNew = false;
        // A picture with an empty id has not been uploaded yet; one such picture is enough to
        // require the upload path.
        for (PictureEntity picture : picList) {
            if (TextUtils.isEmpty(picture.getId())) {
                hasNew = true;
                break;
            }
        }
        // With nothing new to send, the upload step is skipped and the form goes straight to
        // validation and the listener.
        if (!hasNew) {
            if (validate()) {
                onDataPreparedListener.onDataPrepared(getQueryMap());
            }
            return;
        }
        //判断是否使用4g流量上传
        if (picList.size() > 3) {
            if (!NetworkUtil.isWifiConnected(mContext)) {
                float size = 0;
                for (PictureEntity pic : picList) {
                    // The total counts every collected picture, including those already uploaded.
                    size += FileCacheUtil.calFileSize(new File(pic.getPath()));
                }
                String hint;
                // A total above 1024 is shown in MB: for example 2048 becomes 2048 / 1024 = 2.0,
                // formatted by MathUtils.getNumber with a second argument of 0; 800 is shown as
                // "800.0KB".
                if (size > 1024) {
                    hint = MathUtils.getNumber(size / 1024.0f, 0) + "MB";
                } else {
                    hint = size + "KB";
                }
                new MyAlertDialog(mContext)
                        .setMessage(mContext.getString(R.string.house_paper_size_hint, hint))
                        .setNegativeButton(R.string.abandon, null)
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A return value of 1 from the analytics bridge means the click is
                                // consumed, and nothing else happens.
                                if(1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which))
                                    return;
                                ToastUtilWrapper.toast(R.string.paper_upload_failed_hint);
                                // Records that mobile-data upload is allowed before starting the
                                // chain.
                                PhoneStatusUtils.setCanUploadOn4G();
                                doUpload(containers, onDataPreparedListener);
                            }
                        }).show();
            } else {
                // On Wi-Fi the large batch uploads without asking; only a hint toast is shown.
                ToastUtilWrapper.toast(R.string.house_paper_upload_hint);
                doUpload(containers, onDataPreparedListener);
            }
        } else {
            doUpload(containers, onDataPreparedListener);
        }
    }

    /**
     * containers is never empty here: a picture without an id can only come from an upload
     * container. The containers are uploaded one after another, starting with the first.
     */
    private void doUpload(List<FileUploadInputContainer> containers, OnDataPreparedListener onDataPreparedListener) {
        // Every upload container is sent, not only those holding new pictures; each success starts
        // the next one.
        FileUploadInputContainer container = containers.get(0);
        FileUploadInputContainer.OnUploadListener listener = new FileUploadInputContainer
                .OnUploadListener() {

            @Override
            public void onSuccess() {
                if (containers.size() > 1) {
                    // subList drops the finished head, so each recursive call again uploads
                    // element 0 of a list that is one shorter.
                    doUpload(containers.subList(1, containers.size()), onDataPreparedListener);
                    return;
                }
                // The form is handed over only after the last container's upload succeeds and
                // every container validates.
                if (validate())
                    onDataPreparedListener.onDataPrepared(getQueryMap());
            }
        };
        switch (mType) {
            case "contract"://合同文件
                // The contract endpoint takes no extra parameters.
                container.startUpload("contract/file/create.json", null,
                        listener);
                break;
            default://其他默认参数上传
                // Other form types send a single "type" parameter carrying mType.
                List<MapInfoVo<String, String>> params = new ArrayList<>();
                MapInfoVo<String, String> typeParam = new MapInfoVo<>();
                typeParam.key = "type";
                typeParam.val = mType;
                params.add(typeParam);
                container.startUpload("secondhand/house/papers/upload.json", params,
                        listener);
                break;
        }
    }

    /**
     * 对container的值校验
     */
    public boolean validate() {
        // Stops at the first container that fails, so only that container's message is shown.
        for (BaseInputContainer container : mInputContainers) {
            if (!container.validate())
                return false;
        }
        return true;
    }

    /**
     * 获取表单上传参数
     */
    public Map<String, Pair<String, String>> getQueryMap() {
        Map<String, Pair<String, String>> params = new HashMap<>();
        for (BaseInputContainer container : mInputContainers) {
            Pair<String, String> value = container.getValue();
            // Containers returning null are left out; a key repeated by a later container
            // overwrites the earlier entry.
            if (value != null)
                params.put(value.first, new Pair<>(value.second, container.getDisplayValue()));
        }
        return params;
    }
}
