/*
 * Runs the sign-in dialog for a house viewing. While open, it shows a QR code for a deep link
 * built from the schedule id, the house id and the house type picked in a radio group, and it
 * polls the sign-in list every five seconds to show avatars with a status icon. On commit it asks
 * the Baidu location client for a position and posts a sign-in. If there is no location, or the
 * server reports a status other than 1, the user may confirm a forced retry. A successful sign-in
 * dismisses the dialog and notifies the Callback, and dismissal stops the polling and releases the
 * location client.
 */
package com.cydetec.link.customer.bookshow.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.cydetec.alliance.common.base.BaseRecyclerAdapter;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.SafeDialog;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.BDLocationUtil;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.rxcompat.SimpleSubscriber;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.SigninCardVo;
import com.cydetec.link.customer.bookshow.model.SigninCreateVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BookShowSignDialog extends SafeDialog {

    /**
     * Polling period in milliseconds: 5 × 1000 = 5000 ms between sign-in list requests.
     */
    private static final int GET_SIGN_INTERVAL = 5 * 1000;
    /**
     * Same path that BookShowApi.createSign posts to.
     */
    public static final String SIGN_URL = "bookshow/signin/create.json";
    private ImageView mIvQrcode;
    private RadioGroup mRgHoustType;
    private RecyclerView mRvAgent;

    /**
     * Sent as "id" to both sign-in endpoints and placed in the QR link together with mHouseId.
     */
    private String mDkId;
    private String mHouseId;

    /**
     * A Handler created with no arguments binds to the looper of the thread that builds the
     * dialog, so both the polling and the adapter updates run there.
     */
    private Handler mHandler;
    private Runnable mGetSignRunnable;
    private Callback mCallback;
    private BaseRecyclerAdapter<SigninCardVo, AvatarViewHolder> mAgentAdapter;
    /**
     * Kept so that updateQrcode can cancel a QR encoding still in flight before starting a new
     * one.
     */
    private Subscription mQrcodeSubscription;
    /**
     * The pending post that starts the encoding; it is removed from the view if the selection
     * changes before it runs.
     */
    private Runnable mQrcodeRunnable;
    /**
     * Created lazily on the first commit, reused on later clicks and released in dismiss().
     */
    private LocationClient mLocationClient;
    private BDLocationListener mBDListener;

    /**
     * The fields are assigned after the constructor returns. This works because the constructor
     * only posts the polling and QR work, which reads mDkId and mHouseId later on the looper, by
     * which time they are set.
     */
    public static BookShowSignDialog newInstance(Context context, String dkId, String houseId,
                                                 Callback callback) {
        BookShowSignDialog dialog = new BookShowSignDialog(context);
        dialog.mDkId = dkId;
        dialog.mHouseId = houseId;
        dialog.mCallback = callback;

        return dialog;
    }

    private BookShowSignDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.cu_bookshow_dialog_sign_layout);

        mIvQrcode = (ImageView) findViewById(R.id.iv_qrcode);
        mRgHoustType = (RadioGroup) findViewById(R.id.rg_house_type);
        mRvAgent = (RecyclerView) findViewById(R.id.rv_agent);

        findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A return of 1 from the analytics bridge consumes the click, so the close action
                // is skipped.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                onCloseClick();
            }
        });

        findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                onCommitClick();
            }
        });

        mRgHoustType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
                // Every change of house type regenerates the QR code, because the type is part of
                // the encoded link.
                updateQrcode();
            }
        });
        // The listener is attached first, so selecting the default type here can trigger the first
        // QR render.
        mRgHoustType.check(R.id.rb_1);

        mHandler = new Handler();
        // polls the sign-in list repeatedly until the dialog is dismissed
        mGetSignRunnable = new Runnable() {
            @Override
            public void run() {
                getSignInfo();
                // The next run is scheduled as soon as the request is enqueued, so the five-second
                // period counts from sending, not from the response.
                mHandler.postDelayed(this, GET_SIGN_INTERVAL);
            }
        };
        // Only posts the first run. The first request therefore happens after construction
        // finishes and the fields are set.
        startSignInfoSchedule();

        // The adapter starts with no data; each successful poll supplies the list.
        mAgentAdapter = new BaseRecyclerAdapter<SigninCardVo, AvatarViewHolder>(getContext(),
                null, mRvAgent) {

            @Override
            public AvatarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = mInflater.inflate(R.layout.cu_bookshow_item_sign_avator, parent, false);
                AvatarViewHolder holder = new AvatarViewHolder(view);
                return holder;
            }

            @Override
            public void bindData(AvatarViewHolder holder, int position, SigninCardVo model) {
                ImageUtil.loadCenterCropWithCircle(mContext, model.avatar,
                        R.drawable.chat_place_default, R.drawable.chat_place_default, holder.mIvAvatar);
                // A status of 1 shows the success icon; any other value shows the warning icon.
                holder.mIvStatus.setImageResource(model.status == 1
                        ? R.drawable.cu_bookshow_success
                        : R.drawable.cu_bookshow_warning);
                holder.mTvName.setText(model.name);
            }
        };

        // Avatars are laid out in a single horizontal row.
        mRvAgent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRvAgent.setAdapter(mAgentAdapter);
    }

    /**
     * Cancels any earlier subscription and pending post, then posts to the image view. That defers
     * the work until the view has been laid out, so getHeight() gives the size used for the square
     * bitmap.
     */
    private void updateQrcode() {
        if (mQrcodeSubscription != null && !mQrcodeSubscription.isUnsubscribed()) {
            mQrcodeSubscription.unsubscribe();
        }
        if (mQrcodeRunnable != null) {
            mIvQrcode.removeCallbacks(mQrcodeRunnable);
        }

        mQrcodeRunnable = new Runnable() {
            @Override
            public void run() {
                // Observable.just builds the URL on the main thread. The map step encodes the
                // bitmap on an io thread, and the result is set on the main thread.
                mQrcodeSubscription = Observable.just(createQrUrl())
                        .map(new Func1<String, Bitmap>() {
                            @Override
                            public Bitmap call(String url) {
                                return UIUtils.syncEncodeQRCode(createQrUrl(),
                                        mIvQrcode.getHeight());
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SimpleSubscriber<Bitmap>() {

                            @Override
                            public void onNext(Bitmap bitmap) {
                                mIvQrcode.setImageBitmap(bitmap);
                            }
                        });
            }
        };
        mIvQrcode.post(mQrcodeRunnable);
    }

    /**
     * Joins the fixed scheme prefix with three parameters. For example, mDkId "12", mHouseId "34"
     * and rb_2 checked give a query of id=12&houseId=34&houstType=2.
     */
    private String createQrUrl() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("lianjiaatom://bookshow/sign?")
                .append("id=").append(mDkId).append("&")
                .append("houseId=").append(mHouseId).append("&")
                .append("houstType=").append(getHouseType());
        return buffer.toString();
    }

    /**
     * Maps the checked button to a number: rb_2 gives 2, rb_3 gives 3, and rb_1 or no selection
     * gives the default 1.
     */
    private int getHouseType() {
        int houseType = 1;
        int checkedId = mRgHoustType.getCheckedRadioButtonId();
        if (checkedId == R.id.rb_2) {
            houseType = 2;
        } else if (checkedId == R.id.rb_3) {
            houseType = 3;
        }
        return houseType;
    }

    private void startSignInfoSchedule() {
        mHandler.post(mGetSignRunnable);
    }

    /**
     * Removes only pending runs; a request already enqueued still completes and may update the
     * adapter.
     */
    private void stopSignInfoSchedule() {
        mHandler.removeCallbacks(mGetSignRunnable);
    }

    /**
     * Builds a new service on each poll. super.onResponse sets dataCorrect, and only then does the
     * adapter's list get replaced with the returned voList; failed polls leave the previous
     * avatars in place.
     */
    private void getSignInfo() {
        BookShowApi api = ServiceGenerator.createService(BookShowApi.class);
        api.getSignInfo(mDkId, mHouseId).enqueue(
                new LinkCallbackAdapter<Result<ListVo<SigninCardVo>>>(getContext()) {

                    @Override
                    public void onResponse(Result<ListVo<SigninCardVo>> response,
                                           Response<?> rawResponse, Throwable error) {
                        super.onResponse(response, rawResponse, error);
                        if (dataCorrect) {
                            mAgentAdapter.setData(response.data.voList);
                        }
                    }
                });
    }

    public void onCloseClick() {
        dismiss();
    }

    /**
     * Requests one position through BDLocationUtil. With a location, it signs normally with
     * forceSign 0 and the coordinates. With a null location, it asks the user, and confirming
     * signs with forceSign 1 and null coordinates.
     */
    public void onCommitClick() {
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(UIUtils.getContext());
        }
        if (mBDListener == null) {
            mBDListener = new BDLocationListener() {

                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    if (bdLocation != null) {
                        createSign(mDkId, mHouseId, getHouseType(), 0,
                                bdLocation.getLongitude(), bdLocation.getLatitude());
                    } else {
                        DialogUtils.showChoiceDialog(getContext(),
                                UIUtils.getString(R.string.cu_bookshow_no_location_hint),
                                R.string.cu_bookshow_continue_sign,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // A return of 1 from the analytics bridge consumes the
                                        // button press, so no forced sign-in is sent.
                                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) {
                                            return;
                                        }
                                        createSign(mDkId, mHouseId, getHouseType(), 1, null, null);
                                    }
                                }, R.string.i_know);
                    }
                }
            };
        }
        BDLocationUtil.getBDLocation(mLocationClient, mBDListener);
    }

    /**
     * A status other than 1 on a well-formed response means the server did not accept the
     * position. The user is asked, and confirming repeats the call with forceSign 1 and the same
     * coordinates.
     */
    private void createSign(final String id, final String houseId, final int houseType,
                            final int forceSign, final Double longitude, final Double latitude) {

        BookShowApi api = ServiceGenerator.createService(BookShowApi.class);
        api.createSign(id, houseId, longitude, latitude, houseType, 1, forceSign)
                .enqueue(new LinkCallbackAdapter<Result<SigninCreateVo>>(getContext()) {

                    @Override
                    public void onResponse(Result<SigninCreateVo> response,
                                           Response<?> rawResponse, Throwable error) {
                        super.onResponse(response, rawResponse, error);
                        if (dataCorrect) {
                            if (response.data.status != 1) {
                                DialogUtils.showChoiceDialog(getContext(),
                                        UIUtils.getString(R.string.cu_bookshow_far_location_hint),
                                        R.string.cu_bookshow_continue_sign,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                                    return;
                                                }
                                                createSign(id, houseId, houseType, 1, longitude, latitude);
                                            }
                                        }, R.string.i_know);
                            } else {
                                // The message depends on the path taken: a normal sign-in
                                // (forceSign 0) shows the success text, and a forced one shows the
                                // done text.
                                ToastUtilWrapper.toast(forceSign == 0
                                        ? R.string.cu_bookshow_sign_success
                                        : R.string.cu_bookshow_sign_done);
                                dismiss();
                                // mCallback is used without a null check, so newInstance must
                                // receive a non-null callback.
                                mCallback.onSignSuccess();
                            }
                        }
                    }
                });
    }

    /**
     * Runs the parent dismissal first, then stops the polling so no further requests are posted,
     * and destroys the location client and listener created on commit.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        stopSignInfoSchedule();
        BDLocationUtil.destroy(mLocationClient, mBDListener);
    }

    /**
     * Holds the avatar, status icon and name views for one sign-in card in the horizontal list.
     */
    static class AvatarViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvAvatar;
        private ImageView mIvStatus;
        private TextView mTvName;

        AvatarViewHolder(View itemView) {
            super(itemView);

            mIvAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            mIvStatus = (ImageView) itemView.findViewById(R.id.iv_status);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Implemented by the caller to learn that a sign-in succeeded; it is called once the dialog
     * has been dismissed.
     */
    public interface Callback {

        void onSignSuccess();
    }
}
