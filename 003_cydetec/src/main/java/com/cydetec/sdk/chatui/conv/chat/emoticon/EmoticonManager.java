/*
 * Keeps one process-wide store of emoticon data (sticker bags, the stickers of each bag, the
 * user's custom list and a locally parsed emoji list) and updates it from the emotion API. Network
 * calls are built as RxJava observables, subscribed on the IM scheduler and delivered on the
 * Android main thread. There the shared lists in mEmoticonInfo are cleared and refilled in place
 * before the caller's CallBackListener is told. queryEmoticonBagList has to run before
 * getEmoticonBagList or getStickerList return data; collect, delete and upload then patch
 * customList locally on success instead of reloading it. Downloaded sticker files go under the
 * app's files directory, one folder per bag.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.init.ContextHolder;
import com.cydetec.sdk.chatui.net.api.EmotionApi;
import com.cydetec.sdk.chatui.net.response.EmoticonBagInfo;
import com.cydetec.sdk.chatui.net.response.EmoticonBagList;
import com.cydetec.sdk.chatui.net.response.EmotionList;
import com.cydetec.sdk.chatui.util.DpUtil;
import com.cydetec.sdk.chatui.util.PhotoUtils;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.util.IMExecutor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Singleton whose constructor is private; every caller shares the same lists through getInstance.
 */
public class EmoticonManager {

    public static final int MAX_CUSTOM_COUNT = 150;
    private static final String TAG = EmoticonManager.class.getSimpleName();

    /**
     * The holder class is only initialised on the first call, so the instance is created lazily
     * and exactly once, because JVM class initialisation runs a single time even with concurrent
     * first calls.
     */
    public static EmoticonManager getInstance() {
        return SingletonHolder.sInstance;
    }

    private static class SingletonHolder {
        static EmoticonManager sInstance = new EmoticonManager();
    }

    /**
     * Upload compression bounds: IMAGE_BOUNDARY is in dp and is turned into pixels for the device
     * in uploadCustomImg, and IMAGE_SIZE, 20 * 1024 = 20480, is passed as the size limit.
     */
    private static final int IMAGE_BOUNDARY = 145;
    private static final int IMAGE_SIZE = 20 * 1024;
    private final Context mContext;
    private static final String STICKER_SAVE_DIR = "stickers";
    private static final String DOWNLOADED_STICKER_DIR = "downloaded";
    /**
     * Root folder for sticker files, <filesDir>/stickers; downloaded bags live in its downloaded
     * subfolder.
     */
    private final File mStickerSaveBaseDir;

    /**
     * One instance for the life of the manager; its lists are cleared and refilled in place, so
     * references handed out by the getters stay valid and show later updates.
     */
    private final EmoticonInfo mEmoticonInfo; // 表情类别 emoticon-
    // bag集合;
    // 自定义集合;
    // 特定表情包集合

    private EmoticonManager() {
        // ContextHolder must already hold a context when getInstance is first called, because the
        // constructor reads it once and keeps it.
        mContext = ContextHolder.appContext();
        mStickerSaveBaseDir = new File(mContext.getFilesDir(), STICKER_SAVE_DIR);
        mEmoticonInfo = new EmoticonInfo();
    }

    // 在文件系统中存储表情数据
    public File getExternalGifEmoticonFilePath(int pId, int id) {
        // Gives <filesDir>/stickers/downloaded/<pId>/<id>; for example pId 3 and id 17 give
        // .../downloaded/3/17. Only the bag folder is created here, not the file itself.
        File fromPath = getExternalGifEmoticonDir(pId);
        return new File(fromPath, String.valueOf(id));
    }

    private File getExternalGifEmoticonDir(int pId) {
        File file = new File(mStickerSaveBaseDir, DOWNLOADED_STICKER_DIR);
        file = new File(file, String.valueOf(pId));
        // Creates the bag folder and any missing parents on first use; the same File is returned
        // whether or not mkdirs succeeds.
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public List<EmoticonBagInfo> getEmoticonBagList() {
        // Returns the live list, not a copy: a later queryEmoticonBagList clears and refills this
        // same object, so anyone holding it sees the new bags.
        return mEmoticonInfo.emoticonBagList;
    }

    /**
     * stickerMap is cleared and refilled by queryEmoticonBagList, and only bags whose sticker
     * response succeeded get an entry there; for any other bag this returns null.
     */
    @Nullable
    public List<GifEmoticonManageBean> getStickerList(int bagId) {
        return mEmoticonInfo.stickerMap.get(bagId);
    }

    public List<GifEmoticonManageBean> getCustomList() {
        // Live list that collectEmotion and uploads prepend to at index 0 and that deleteEmotions
        // removes from by id.
        return mEmoticonInfo.customList;
    }

    /**************************************** 加载表情 ***********************************************/
    // 加载自定义表情
    private Observable<BaseResponse<EmotionList>> getQueryCustomObservable() {
        // Only builds the request; each caller adds its own schedulers and subscribes.
        return IMNetManager.getInstance().createApi(EmotionApi.class).queryEmotionList();
    }

    // 加载emoticonBag表情
    private Observable<Map<Integer, BaseResponse<EmotionList>>> getQueryStickerObservable(
            final int bagId) {
        // toMap keys each emitted response by the bagId captured here, which pairs the response
        // with its bag. It emits one map only after the request completes, and a second emission
        // would replace the first under the same key.
        return IMNetManager.getInstance().createApi(EmotionApi.class)
                .queryEmotionList(bagId).toMap(new Func1<BaseResponse<EmotionList>, Integer>() {
                    @Override
                    public Integer call(BaseResponse<EmotionList> emotionListBaseResponse) {
                        return bagId;
                    }
                });
    }

    /**
     * 加载bag下的表情列表
     */
    private Observable<List<Map<Integer, BaseResponse<EmotionList>>>> getQueryStickerListObservable(
            List<EmoticonBagInfo> list) {
        // concatMap subscribes to each bag's request only after the previous one completes, so
        // requests run one at a time and the results keep the bag order. toList then emits a
        // single list once all are done; an empty bag list gives an empty list at once.
        return Observable.from(list).concatMap(
                new Func1<EmoticonBagInfo, Observable<Map<Integer, BaseResponse<EmotionList>>>>() {
                    @Override
                    public Observable<Map<Integer, BaseResponse<EmotionList>>> call(EmoticonBagInfo emoticonBagInfo) {
                        return getQueryStickerObservable(emoticonBagInfo.id);
                    }
                }).toList();
    }

    /**
     * 加载表情包列表
     */
    public Subscription queryEmoticonBagList(final CallBackListener<EmoticonInfo> callback) {
        // Chains the bag-list request, then one sticker request per bag, and zips the result with
        // the custom-list request. The returned Subscription lets the caller cancel the whole
        // chain.
        return IMNetManager.getInstance().createApi(EmotionApi.class).queryEmotionBagList()
                .concatMap(new Func1<BaseResponse<EmoticonBagList>, Observable<List<Map<Integer,
                        BaseResponse<EmotionList>>>>>() {
                    @Override
                    public Observable<List<Map<Integer, BaseResponse<EmotionList>>>> call
                            (BaseResponse<EmoticonBagList> listBaseResponse) {
                        // Only a successful response (errno 0 with data.list present) replaces the
                        // bag list. On failure the previous bags stay and their stickers are still
                        // queried below, so a failed refresh reloads stickers for bags already
                        // known.
                        if (listBaseResponse != null && listBaseResponse.errno == 0 && listBaseResponse.data != null &&
                                listBaseResponse.data.list != null) {
                            mEmoticonInfo.emoticonBagList.clear();
                            mEmoticonInfo.emoticonBagList.addAll(listBaseResponse.data.list);
                        }
                        // The server's error text is toasted whenever it is present, independent
                        // of errno.
                        if (listBaseResponse != null && !TextUtils.isEmpty(listBaseResponse.error)) {
                            ToastUtil.toast(mContext, listBaseResponse.error);
                        }
                        return getQueryStickerListObservable(mEmoticonInfo.emoticonBagList);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).zipWith(getQueryCustomObservable().observeOn(AndroidSchedulers.mainThread()),
                new Func2<List<Map<Integer, BaseResponse<EmotionList>>>, BaseResponse<EmotionList>,
                        EmoticonInfo>() {
                    // This runs once, after both the sticker chain and the custom-list query have
                    // produced their result. Both sources are observed on the main thread, so the
                    // shared lists are rewritten on the main thread here. If either source fails,
                    // this step is skipped and the error callback runs.
                    @Override
                    public EmoticonInfo call(List<Map<Integer, BaseResponse<EmotionList>>> list,
                                             BaseResponse<EmotionList> emotionListBaseResponse) {

                        // customList is replaced only on success; a failed custom query keeps the
                        // old entries while stickers are still refreshed.
                        if (emotionListBaseResponse != null && emotionListBaseResponse.errno == 0 &&
                                emotionListBaseResponse.data != null && emotionListBaseResponse.data.list != null) {
                            mEmoticonInfo.customList.clear();
                            mEmoticonInfo.customList.addAll(convertMsgBeanList(emotionListBaseResponse.data.list));
                        }
                        BaseResponse<EmotionList> resp = null;
                        int bagId = 0;
                        // Cleared before refilling, so a bag whose sticker request failed loses
                        // its entry, and getStickerList then returns null for it.
                        mEmoticonInfo.stickerMap.clear();
                        // Each map holds the single entry made by getQueryStickerObservable; the
                        // inner loop copies it into resp and bagId, e.g. {5: response} gives bagId
                        // 5.
                        for (Map<Integer, BaseResponse<EmotionList>> map : list) {
                            for (Map.Entry<Integer, BaseResponse<EmotionList>> entry : map.entrySet()) {
                                resp = entry.getValue();
                                bagId = entry.getKey();
                            }
                            if (resp != null && resp.errno == 0 && resp.data != null && resp.data.list != null) {
                                mEmoticonInfo.stickerMap.put(bagId, convertMsgBeanList(resp.data.list));
                            }
                            if (resp != null && !TextUtils.isEmpty(resp.error)) {
                                ToastUtil.toast(mContext, resp.error);
                            }
                        }
                        return mEmoticonInfo;
                    }
                }).subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EmoticonInfo>() {
                    @Override
                    public void call(EmoticonInfo emoticonInfo) {
                        // Runs on the main thread with the same mEmoticonInfo object that the
                        // getters expose, so the callback and the getters see the same data.
                        Logg.i(TAG, "queryEmotionBagList success :", emoticonInfo);
                        if (callback != null) {
                            callback.onResponse(emoticonInfo);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure in the bag, sticker or custom request ends the whole chain
                        // here. The bag list may already have been replaced, because that step
                        // runs before the sticker requests.
                        Logg.e(TAG, "queryEmotionBagList error :", throwable);
                        if (callback != null) {
                            callback.onError(new IMException(throwable));
                        }
                    }
                });
    }

    public Subscription loadCustomEmotionList(final CallBackListener<BaseResponse<EmotionList>>
                                                      callBackListener) {
        // Refreshes only the custom list. The listener receives the raw response on every
        // emission, including null or a non-zero errno, so callers must check errno themselves.
        return getQueryCustomObservable().subscribeOn(
                IMExecutor.getIMScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                                                                                                         Action1<BaseResponse<EmotionList>>() {
                                                                                                             @Override
                                                                                                             public
                                                                                                             void call
                                                                                                                     (BaseResponse<EmotionList> response) {
                                                                                                                 Logg.i
                                                                                                                         (TAG, "queryEmotionList success :",
                                                                                                                                 response);
                                                                                                                 // customList is replaced in place only when errno is
                                                                                                                 // 0 and data.list is present; otherwise the old
                                                                                                                 // entries stay.
                                                                                                                 if (response
                                                                                                                         !=
                                                                                                                         null &&
                                                                                                                         response
                                                                                                                                 .errno ==
                                                                                                                                 0 &&
                                                                                                                         response
                                                                                                                                 .data !=
                                                                                                                                 null &&
                                                                                                                                 response
                                                                                                                                         .data
                                                                                                                                         .list
                                                                                                                                         !=
                                                                                                                                         null) {
                                                                                                                     mEmoticonInfo
                                                                                                                             .customList
                                                                                                                             .clear();
                                                                                                                     mEmoticonInfo
                                                                                                                             .customList
                                                                                                                             .addAll
                                                                                                                                     (convertMsgBeanList
                                                                                                                                             (response
                                                                                                                                                     .data
                                                                                                                                                     .list));
                                                                                                                 }
                                                                                                                 // The server's error text is toasted whenever
                                                                                                                 // present, even alongside a successful errno.
                                                                                                                 if (response
                                                                                                                         !=
                                                                                                                         null &&
                                                                                                                         !TextUtils
                                                                                                                                 .isEmpty
                                                                                                                                         (response
                                                                                                                                                 .error)) {
                                                                                                                     ToastUtil
                                                                                                                             .toast
                                                                                                                                     (mContext,
                                                                                                                                             response
                                                                                                                                                     .error);
                                                                                                                 }
                                                                                                                 if
                                                                                                                         (callBackListener
                                                                                                                                 !=
                                                                                                                                 null)
                                                                                                                     callBackListener
                                                                                                                             .onResponse
                                                                                                                                     (response);
                                                                                                             }
                                                                                                         }, new
                                                                                                         Action1<Throwable>() {
                                                                                                             @Override
                                                                                                             public
                                                                                                             void call
                                                                                                                     (Throwable
                                                                                                                              throwable) {
                                                                                                                 // A transport or parsing failure leaves customList
                                                                                                                 // unchanged and goes to onError.
                                                                                                                 Logg
                                                                                                                         .e(TAG, "queryEmotionList error :",
                                                                                                                                 throwable);
                                                                                                                 if
                                                                                                                         (callBackListener
                                                                                                                                 !=
                                                                                                                                 null)
                                                                                                                     callBackListener
                                                                                                                             .onError
                                                                                                                                     (new
                                                                                                                                             IMException(throwable));
                                                                                                             }
                                                                                                         });
    }

    /**
     * 收藏自定义表情
     */
    public Subscription collectEmotion(int id, final CallBackListener<GifEmoticonMsgBean>
            callBackListener) {
        // callBackListener is called without a null check in both paths, so a non-null listener is
        // required.
        return IMNetManager.getInstance().createApi(EmotionApi.class).
                collectEmotion(id).subscribeOn(IMExecutor.getIMScheduler()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BaseResponse<GifEmoticonMsgBean>>() {
            @Override
            public void call(BaseResponse<GifEmoticonMsgBean> response) {
                Logg.i(TAG, "collectEmotion success :", response);
                // A null response does nothing: no toast, no list change and no listener call.
                if (response != null) {
                    if (response.errno == 0) {
                        // The collected sticker goes to the front of customList; the list is not
                        // reloaded from the server.
                        mEmoticonInfo.customList.add(0, new GifEmoticonManageBean(response.data));
                        ToastUtil.toast(mContext, mContext.getResources().getString(R.string.chatui_chat_add_success));
                        callBackListener.onResponse(response.data);
                    } else {
                        // On a non-zero errno only a failure toast is shown; the listener gets
                        // neither onResponse nor onError.
                        ToastUtil.toast(mContext, mContext.getResources().getString(R.string.chatui_chat_add_faild));
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logg.e(TAG, "collectEmotion error :", throwable);
                callBackListener.onError(new IMException(throwable));
                EventBus.getDefault().unregister(this);
            }
        });
    }

    // 删除已收藏集合
    private void removeCustomEmotion(int id) {
        // Removes only the first entry with this id and then stops, since removing shifts the
        // later indices; an id not in the list changes nothing.
        for (int i = 0; i < mEmoticonInfo.customList.size(); i++) {
            if (mEmoticonInfo.customList.get(i).id == id) {
                mEmoticonInfo.customList.remove(i);
                break;
            }
        }
    }

    /**
     * 删除自定义表情
     *
     * @param ids 以逗号分隔的表情id
     */
    public Subscription deleteEmotions(final String ids, final CallBackListener<BaseResponse> callBackListener) {
        // ids is sent to the server as given and reused for local removal; callBackListener must
        // be non-null.
        return IMNetManager.getInstance().createApi(EmotionApi.class).
                deleteEmotion(ids).subscribeOn(IMExecutor.getIMScheduler()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse response) {
                Logg.i(TAG, "deleteEmotions success :", response);
                if (response != null) {
                    if (response.errno == 0) {
                        // Local removal parses the same string the request used, e.g. "12,34"
                        // removes ids 12 and 34. Each part must be a plain integer: a space or an
                        // empty part makes Integer.valueOf throw NumberFormatException.
                        String[] listIds = ids.split(",");
                        for (int i = 0; i < listIds.length; i++) {
                            removeCustomEmotion(Integer.valueOf(listIds[i]));
                        }
                        // The listener hears only of errno 0; a failed deletion shows the server
                        // error if any but calls neither onResponse nor onError.
                        callBackListener.onResponse(response);
                    }

                    if (!TextUtils.isEmpty(response.error)) {
                        ToastUtil.toast(mContext, response.error);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logg.e(TAG, "deleteEmotions error :", throwable);
                callBackListener.onError(new IMException(throwable));
            }
        });
    }

    /**
     * 上传自定义表情
     *
     * @param image_path       文件所在本地路径
     */
    public Subscription uploadCustomImg(final String image_path, final CallBackListener<BaseResponse<GifEmoticonMsgBean>> callBackListener) {
        // The dp boundary is turned into pixels for this device before compression, so the bound
        // scales with screen density.
        Observable<String> compressTask = PhotoUtils.compressImage(image_path, DpUtil.dip2px(mContext, IMAGE_BOUNDARY),
                IMAGE_SIZE);
        // A null task returns null without calling the listener, so callers must handle a null
        // Subscription.
        if (compressTask == null) {
            return null;
        }

        // Compression runs on a scheduler wrapping the IM executor, and its result is handled on
        // the main thread. The returned Subscription covers only this compression step, not the
        // upload started afterwards.
        return compressTask.subscribeOn(Schedulers.from(IMExecutor.getIMExecutor())).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String path) {
                // An empty compressed path falls back to uploading the original file unchanged.
                if (TextUtils.isEmpty(path)) {
                    uploadEmotionAfterCompressed(new File(image_path), callBackListener);
                } else {
                    uploadEmotionAfterCompressed(new File(path), callBackListener);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A compression failure shows a toast and passes the error to callBackListener.
                Logg.i(TAG, "CompressedEmotion, compress fail", throwable);
                ToastUtil.toast(mContext, "压缩图片失败");
                callBackListener.onError(new IMException(throwable));
            }
        });
    }

    /**
     * 上传自定义表情压缩
     */
    private void uploadEmotionAfterCompressed(final File file, final CallBackListener<BaseResponse<GifEmoticonMsgBean>> callBackListener) {
        // The file is sent as the multipart form field "file" under its own name, with
        // MultipartBody.FORM as the media type of the part.
        RequestBody requestFile = RequestBody.create(MultipartBody.FORM, file);

        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // The upload's Subscription is not kept, so once started it cannot be cancelled through
        // the value returned by uploadCustomImg.
        IMNetManager.getInstance().createApi(EmotionApi.class).
                uploadEmotion(body).subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BaseResponse<GifEmoticonMsgBean>>() {
            @Override
            public void call(BaseResponse<GifEmoticonMsgBean> response) {
                Logg.i(TAG, "uploadEmotion success :", response);
                // Success puts the uploaded sticker at the front of customList; failure only shows
                // a toast.
                if (response != null) {
                    if (response.errno == 0) {
                        mEmoticonInfo.customList.add(0, new GifEmoticonManageBean(response.data));
                        ToastUtil.toast(mContext, mContext.getResources().getString(R.string.chatui_chat_add_success));
                    } else {
                        ToastUtil.toast(mContext, mContext.getResources().getString(R.string.chatui_chat_add_faild));
                    }
                }
                // Unlike collectEmotion, the listener receives every response here, including null
                // and a non-zero errno, so it must check errno itself.
                callBackListener.onResponse(response);
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logg.i(TAG, "uploadEmotion error :", throwable);
                callBackListener.onError(new IMException(throwable));
            }
        });
    }

    public List<GifEmoticonManageBean> getEmojiList() {
        // Builds the emoji list once from the EmojiList.json asset and caches it in emojiList.
        // Later calls return the cached live list while it is non-empty, so an empty parse result
        // is tried again on the next call.
        if(mEmoticonInfo.emojiList.size() != 0){
            return mEmoticonInfo.emojiList;
        }

        // If the asset cannot be read, readAssetsFile returns a plain-text message, the JSONObject
        // constructor throws JSONException, and the list stays empty.
        String jsonString = readAssetsFile(mContext, "EmojiList.json");
        List<GifEmoticonManageBean> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray emojis = jsonObject.optJSONArray("emoji_list");
            if (emojis != null) {
                int size = emojis.length();
                int page = 1;
                for (int i = 0; i < emojis.length(); i++) {
                    JSONObject emoji = emojis.optJSONObject(i);
                    if (emoji != null) {
                        GifEmoticonManageBean bean = new GifEmoticonManageBean();
                        // pId -1 marks a plain emoji; its pngPath holds the character itself,
                        // built from the "unicode" code point, with 0 used when the key is
                        // missing.
                        bean.pId = -1;
                        bean.pngPath = String.valueOf(Character.toChars(emoji.optInt
                                ("unicode", 0)));
                        list.add(bean);
                        // A delete entry (pId -2) follows every 26th emoji and the last one, so
                        // each page holds 26 emojis plus delete. For example, 60 emojis get
                        // deletes after indexes 25, 51 and 59, giving 63 entries. Null JSON
                        // entries are skipped but still count toward i.
                        if (i + 1 == page * 26 || i == size - 1) {
                            list.add(buildDeleteEmojiBean());
                            page++;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Filled in place so references from earlier calls see the same list.
        mEmoticonInfo.emojiList.clear();
        mEmoticonInfo.emojiList.addAll(list);

        return list;
    }

    /**
     * A null input gives an empty list, never null; each message bean is wrapped in a new manage
     * bean.
     */
    private List<GifEmoticonManageBean> convertMsgBeanList(List<GifEmoticonMsgBean> list) {
        List<GifEmoticonManageBean> manageList = new ArrayList<>();
        if (list != null) {
            for (GifEmoticonMsgBean msgBean : list) {
                manageList.add(new GifEmoticonManageBean(msgBean));
            }
        }
        return manageList;
    }

    /**
     * pId -2 marks the delete key that getEmojiList inserts after each page; no other field is
     * set.
     */
    private GifEmoticonManageBean buildDeleteEmojiBean() {
        GifEmoticonManageBean bean = new GifEmoticonManageBean();
        bean.pId = -2;
        return bean;
    }

    /**
     * 读取assets下的文件,JSON格式
     *
     * @param context  上下文对象
     * @param fileName 文件名
     * @return 文件内容
     */
    private String readAssetsFile(Context context, String fileName) {
        // Reads the whole asset as UTF-8 text. On IOException the result is a fixed message
        // instead of JSON, which getEmojiList's parser then rejects.
        String result = "";
        try {
            InputStream is = context.getAssets().open(fileName);
            int lenght = is.available();
            byte[] buffer = new byte[lenght];
            is.read(buffer);
            is.close();
            result = new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            result = "读取错误，请检查文件是否存在";
        }
        return result;
    }
}
