/*
 * Shows a contract's attachments in three tabs (seller, buyer, others), each backed by a
 * ContractAccessoryFragment. When the window is attached, the attachment detail is loaded.
 * initData then works out one status key on an IO thread and hands each fragment its subject lists
 * on the main thread. Upload holders report taps through OnImageEventListener: the activity
 * remembers the holder, asks for consent to use mobile data if wifi is off, and opens the photo
 * dialog. onActivityResult returns the picked image paths to that remembered holder, and deletions
 * go to the server before the holder is told.
 */
package com.cydetec.link.platform.contract;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.torneza.newlink.libcore.model.response.ImageItem;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.pickerview.TakePhotoDialog;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.rxcompat.SimpleSubscriber;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.contract.model.AccessoryDelVo;
import com.cydetec.link.platform.contract.model.AccessoryDetailVo;
import com.cydetec.link.platform.contract.model.AccessoryItemVo;
import com.cydetec.link.platform.contract.model.AccessorySubjectVo;
import com.cydetec.link.platform.contract.model.AccessoryTypeVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @Description ：合同附件
 */
public class ContractAccessoryActivity extends BaseTitleTabsPagerActivity implements ContractUploadHolder.OnImageEventListener {

    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();
    /**
     * Key used both for the launching intent extra and for the bundle each tab fragment receives.
     */
    private static final String INTENT_CONTRACT_ID = "0";
    /**
     * getTabs copies whatever this holds when it runs. The field starts empty and is set from the
     * intent only after super.onCreate returns.
     */
    private String mContractId = "";
    /**
     * Holder that last reported an image click. It receives the paths from the next activity
     * result.
     */
    ContractUploadHolder contractUploadHolder;
    MyProgressBar mProgressBar;
    public static void startActivity(Context context, String contractId) {
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_CONTRACT_ID, contractId);
        Intent intent = new Intent(context, ContractAccessoryActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected List<TabInfo> getTabs() {
        // Tab order matters: initData casts fragments 0, 1 and 2 as seller, buyer and others.
        List<TabInfo> tabInfos = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_CONTRACT_ID, mContractId);
        tabInfos.add(new TabInfo(R.string.accessory_sellerinfo, ContractAccessoryFragment.class, bundle));
        tabInfos.add(new TabInfo(R.string.accessory_buyerinfo, ContractAccessoryFragment.class, bundle));
        tabInfos.add(new TabInfo(R.string.accessory_othersinfo, ContractAccessoryFragment.class, bundle));
        return tabInfos;
    }

    ContractApi mService;
    private Subscription mAccessorySubscription;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        mContractId = intent.getStringExtra(INTENT_CONTRACT_ID);
        mProgressBar  = new MyProgressBar(this);
        // Consent to upload over mobile data resets each time the activity is created.
        canUploadOn4G = false;
        initDialog();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The service is created here, not in onCreate. onDelPhoto uses it, so a deletion needs an
        // attach to have happened first.
        mService = ServiceGenerator.createService(ContractApi.class);
        mProgressBar.show();
        // Cancels any earlier load, so each attach leaves only one request running.
        if (mAccessorySubscription != null) {
            mAccessorySubscription.unsubscribe();
        }
        // Network call on the IO scheduler; results are delivered on the main thread.
        mAccessorySubscription = mService
                .getAccessory(mContractId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<Result<AccessoryDetailVo>>() {
                    @Override
                    public void onError(Throwable e) {
                        mProgressBar.dismiss();
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Result<AccessoryDetailVo> response) {
                        mProgressBar.dismiss();
                        // A null response is dropped silently. A response without data shows its
                        // error text as a toast.
                        if (null == response) return;
                        if (null == response.data) {
                            ToastUtilWrapper.toast(response.error);
                            return;
                        }
                        initData(response.data);
                    }
                });
    }

    @Override
    public void onDetachedFromWindow() {
        // Unsubscribing on detach stops the result from reaching fragments after the window is
        // gone.
        if (mAccessorySubscription != null) {
            mAccessorySubscription.unsubscribe();
            mAccessorySubscription = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Waits for the status key and then fills all three tabs with that same key.
     */
    private void initData(final AccessoryDetailVo accessoryVo) {
        calStatusKey(accessoryVo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<Integer>() {
                    // The others tab gets only othersInfo. The seller and buyer tabs each get
                    // three lists: the party itself, its owner info and its agent info.
                    @Override
                    public void onNext(Integer statusKey) {
                        ((ContractAccessoryFragment)mAdapter.fragments.get(0)).initData(statusKey, accessoryVo.sellerInfo, accessoryVo.sellerOwnerInfo, accessoryVo.sellerAgentInfo);
                        ((ContractAccessoryFragment)mAdapter.fragments.get(1)).initData(statusKey, accessoryVo.buyerInfo, accessoryVo.buyerOwnerInfo, accessoryVo.buyerAgentInfo);
                        ((ContractAccessoryFragment)mAdapter.fragments.get(2)).initData(statusKey, accessoryVo.othersInfo);
                    }
                });
    }

    /**
     * Walks the seven subject lists from seller to others, then subjects, types and items,
     * skipping any null list, typeList or items at each level. For example, with seller lists
     * null, no types or items under buyer, and one buyer-owner item whose statusKey is 2, the key
     * is 2. It is 0 when no item exists anywhere.
     */
    private Observable<Integer> calStatusKey(AccessoryDetailVo accessoryVo) {
        List<List<AccessorySubjectVo>> xx = new ArrayList<>();
        xx.add(accessoryVo.sellerInfo);
        xx.add(accessoryVo.sellerOwnerInfo);
        xx.add(accessoryVo.sellerAgentInfo);
        xx.add(accessoryVo.buyerInfo);
        xx.add(accessoryVo.buyerOwnerInfo);
        xx.add(accessoryVo.buyerAgentInfo);
        xx.add(accessoryVo.othersInfo);

        return Observable.from(xx)
                .subscribeOn(Schedulers.io())
                .filter(new Func1<List<AccessorySubjectVo>, Boolean>() {
                    @Override
                    public Boolean call(List<AccessorySubjectVo> accessorySubjectVos) {
                        return accessorySubjectVos != null;
                    }
                })
                .flatMap(new Func1<List<AccessorySubjectVo>, Observable<AccessorySubjectVo>>() {
                    @Override
                    public Observable<AccessorySubjectVo> call(List<AccessorySubjectVo> accessorySubjectVos) {
                        return Observable.from(accessorySubjectVos);
                    }
                })
                .filter(new Func1<AccessorySubjectVo, Boolean>() {
                    @Override
                    public Boolean call(AccessorySubjectVo s) {
                        return s.typeList != null;
                    }
                })
                .flatMap(new Func1<AccessorySubjectVo, Observable<AccessoryTypeVo>>() { // 遍历类型
                    @Override
                    public Observable<AccessoryTypeVo> call(AccessorySubjectVo s) {
                        return Observable.from(s.typeList);
                    }
                })
                .filter(new Func1<AccessoryTypeVo, Boolean>() {
                    @Override
                    public Boolean call(AccessoryTypeVo accessoryTypeVo) {
                        return accessoryTypeVo.items != null;
                    }
                })
                .flatMap(new Func1<AccessoryTypeVo, Observable<AccessoryItemVo>>() { // 遍历其他选项
                    @Override
                    public Observable<AccessoryItemVo> call(AccessoryTypeVo obj) {
                        return Observable.from(obj.items);
                    }
                })
                .take(1)
                .map(new Func1<AccessoryItemVo, Integer>() {
                    @Override
                    public Integer call(AccessoryItemVo item) {
                        return item.statusKey;
                    }
                })
                .defaultIfEmpty(0);
    }

    TakePhotoDialog photoDialog;
    MyAlertDialog netTypeDialog;
    /**
     * True once the user accepts mobile data or a tap happens on wifi. The No button sets it back
     * to false.
     */
    public boolean canUploadOn4G;

    /**
     * Builds the photo picker and the mobile-data warning. The warning cannot be cancelled or
     * dismissed by touching outside it, so the user must pick one of its two buttons.
     */
    private void initDialog() {
        Resources ca = getResources();
        photoDialog = new TakePhotoDialog(this);
        netTypeDialog = new MyAlertDialog(this);
        netTypeDialog.setMessage(ca.getString(R.string.ht_3g_4g));
        netTypeDialog.setNegativeButton(ca.getString(R.string.current_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The analytics bridge can return 1 to stop the click from being handled.
                if(1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                canUploadOn4G = false;
            }
        });
        netTypeDialog.setPositiveButton(ca.getString(R.string.continue_do), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                // Continue both records consent and opens the photo dialog directly.
                canUploadOn4G = true;
                photoDialog.show();
            }
        });
        netTypeDialog.setCancelable(false);
        netTypeDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TakePhotoDialog extracts the picked images from the result. A null or empty result is
        // ignored.
        List<ImageItem> result = TakePhotoDialog.onActivityResult(requestCode, resultCode, data);
        if (result != null && result.size() > 0) {
            List<String> imgPaths = new ArrayList<>();
            for (ImageItem imageItem : result) {
                imgPaths.add(imageItem.getImagePath());
            }
            // Still null if no holder has reported a click, in which case the paths are dropped.
            if (contractUploadHolder != null) {
                contractUploadHolder.addImageCallback(imgPaths);
            }
        }
    }
    /**
     * Only type 0 opens the picker. On mobile data the first tap shows the warning. After
     * Continue, later taps skip it for the life of this activity.
     */
    @Override
    public void onImageClick(ContractUploadHolder holder, int type) {
        contractUploadHolder = holder;
        if (type == 0) {
            if (!canUploadOn4G && !NetworkUtil.isWifiConnected(this)) {
                netTypeDialog.show();
            } else {
                // Tapping on wifi also records consent, so a later tap on mobile data does not
                // ask.
                canUploadOn4G = true;
                photoDialog.show();
            }
        }
    }


    /**
     * A server delete happens only when imgPath is empty; a non-empty path does nothing here.
     * Success needs both a data object and ret set to true, and then the holder is told with a
     * null second argument.
     */
    @Override
    public void onDelPhoto(final ContractUploadHolder holder, String imgPath, String contractId, final String itemCode) {
        if (TextUtils.isEmpty(imgPath)) {
            HttpCall<Result<AccessoryDelVo>> call = mService.delAccessory(contractId, itemCode);
            mProgressBar.show();
            call.enqueue(new LinkCallbackAdapter<Result<AccessoryDelVo>>(this){
                @Override
                public void onResponse(Result<AccessoryDelVo> accessoryResult, Response<?> response, Throwable throwable) {
                    mProgressBar.dismiss();
                    if (accessoryResult != null && accessoryResult.data != null && accessoryResult.data.ret) {
                        holder.delCallback(itemCode, null);
                    } else {
                        ToastUtilWrapper.toast("删除失败");
                    }
                }
            });
        }
    }
}
