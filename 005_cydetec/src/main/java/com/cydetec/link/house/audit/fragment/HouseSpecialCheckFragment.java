package com.cydetec.link.house.audit.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.BaseLinkListFragment;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.adapter.HouseSpecialAuditAdapter;
import com.cydetec.link.house.audit.bean.check.HouseSpecialCheckVo;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * Paged list of special-check items. type picks which list the server returns and which empty tip
 * is shown.
 */
public class HouseSpecialCheckFragment extends BaseLinkListFragment<HouseSpecialCheckVo> {
    private static final String TYPE = "type";
    /**
     * Status codes sent as the second argument of updateSpecialHouseStatus.
     */
    private static final int REFUSE = 0;
    private static final int PASS = 1;
    private static final int CANCEL = 2;

    private HouseSourceApi sourceApi;

    private int type;

    /**
     * The id is stored under the "type" argument and read back in onCreate.
     */
    public static Fragment newInstanceWithId(int id) {
        HouseSpecialCheckFragment fragment = new HouseSpecialCheckFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        Bundle bundle = getArguments();
        // Without arguments, type stays 0, which selects the non-1 empty tip.
        if (bundle != null) {
            type = bundle.getInt(TYPE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_special_check_fragment_layout;
    }

    @Override
    protected HttpCall<Result<ListVo<HouseSpecialCheckVo>>> getLinkCall(int page, int pageSize) {
        return sourceApi.getSpecialCheckData(type, page, pageSize);
    }

    @Override
    protected BaseDataAdapter<HouseSpecialCheckVo> createAdapter() {
        Context context = getContext();
        // getContext() can be null when the adapter is built, so the activity is passed instead.
        return new HouseSpecialAuditAdapter(context == null ? getActivity() : context, type, new HouseSpecialAuditAdapter.Callback() {
            @Override
            public void onGotoAgentActivity(HouseSpecialCheckVo item) {
                HouseBusUtil.goToUserActivity(context, item.userId);
            }

            @Override
            public void onPassHouseSpecial(HouseSpecialCheckVo item) {
                passHouseSpecial(item);
            }

            @Override
            public void onRefuseHouseSpecial(HouseSpecialCheckVo item) {
                refuseHouseSpecial(item);
            }

            @Override
            public void onCancelHouseSpecial(HouseSpecialCheckVo item) {
                cancelHouseSpecial(item);
            }

			@Override
			public void onHouseInfoClick(HouseSpecialCheckVo item) {
                // Assumes item.houseCard is non-null, as do all three status updates.
                CommonMethodRouterUtil.goToHouseDetailActivity(context, item.houseCard.houseID);
			}

			@Override
            public void onEmpty() {
                // The adapter reports an empty list, for example after its last item is updated
                // away, so the empty view is shown here.
                mProgressLayout.showNone(getEmptyTip());
            }
        });
    }

    @Override
    protected void onItemClick(View view, int position, HouseSpecialCheckVo vo) {
    }

    @Override
    protected void fillView(ListVo<HouseSpecialCheckVo> housesVo) {
        // The base class fills the list first. The empty view then replaces it when the page is
        // null, has no list, or has zero items.
        super.fillView(housesVo);

        if (housesVo == null || housesVo.voList == null || housesVo.voList.size() <= 0) {
            mProgressLayout.showNone(getEmptyTip());
        }
    }

    /**
     * The progress bar is dismissed on every response, failed or not. The adapter is only updated
     * when dataCorrect holds after super.onResponse.
     */
    private void passHouseSpecial(final HouseSpecialCheckVo data) {
        final MyProgressBar progressBar = new MyProgressBar(getActivity());
        progressBar.show();
        sourceApi.updateSpecialHouseStatus(data.houseCard.houseID, PASS, data.id)
                .enqueue(new LinkCallbackAdapter<Result>(getActivity()) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        progressBar.dismiss();
                        if (dataCorrect) {
                            ToastUtilWrapper.toast(R.string.house_focus_check_invalidate);
                            ((HouseSpecialAuditAdapter)getAdapter()).updateAdapter(data);
                        }
                    }
                });
    }

    private void refuseHouseSpecial(final HouseSpecialCheckVo data) {
        final MyProgressBar progressBar = new MyProgressBar(getActivity());
        progressBar.show();
        sourceApi.updateSpecialHouseStatus(data.houseCard.houseID, REFUSE, data.id)
                .enqueue(new LinkCallbackAdapter<Result>(getActivity()) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        progressBar.dismiss();
                        if (dataCorrect) {
                            ToastUtilWrapper.toast(R.string.house_focus_check_refused);
                            ((HouseSpecialAuditAdapter)getAdapter()).updateAdapter(data);
                        }
                    }
                });
    }

    /**
     * Cancel asks for confirmation first, showing endTime between two texts. The request is only
     * sent after the positive button.
     */
    private void cancelHouseSpecial(final HouseSpecialCheckVo data) {
        new MyAlertDialog(getActivity()) //
            .setIcon(R.drawable.icon_alert_prompt) //
            .setMessage(getString(R.string.house_focus_check_cancled_title) //
                .concat(data.endTime) //
                .concat(getString(R.string.house_focus_check_cancled_end))) //
            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // When the analytics hook returns 1, the click is dropped: the dialog stays
                    // open and no request is sent.
                    if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                        return;
                    }
                    dialog.dismiss();
                    final MyProgressBar progressBar = new MyProgressBar(getActivity());
                    progressBar.show();
                    sourceApi.updateSpecialHouseStatus(data.houseCard.houseID, CANCEL, data.id)
                            .enqueue(new LinkCallbackAdapter<Result>(getActivity()) {
                                @Override
                                public void onResponse(Result result, Response<?> response, Throwable t) {
                                    super.onResponse(result, response, t);
                                    progressBar.dismiss();
                                    if (dataCorrect) {
                                        ToastUtilWrapper.toast(R.string.house_focus_check_cancled);
                                        ((HouseSpecialAuditAdapter)getAdapter()).updateAdapter(data);
                                    }
                                }
                            });
                }
            }) //
            .setNegativeButton(R.string.house_no, null) //
            .show();
    }

    private String getEmptyTip() {
        // Type 1 shows the "none checked" text. Every other value shows the "none checking" text.
        return type == 1 ? getString(R.string.house_special_check_no_checked) : getString(R.string.house_focus_check_no_checking);
    }
}
