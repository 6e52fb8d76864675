/*
 * Shows a contact dialog for a customer or team: a title name, a list of phone entries and an
 * optional chat button. newInstance packs the entries into the arguments bundle, onCreate unpacks
 * them and onCreateView renders them. During rendering the entry with type 1 becomes a hand-built
 * list footer and the rest go to CusomContactListAdapter. The int contactType decides which chat
 * and SMS controls appear. Tapping chat looks up the user behind the first main number over the
 * network and opens a chat. The adapter's rows call back through OnPhoneFillOperateListener to
 * close this dialog and show it again.
 */
package com.torneza.newlink.ui.customer.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torneza.newlink.R;
import com.torneza.newlink.libbase.analytics.DigOnTelephoneClickListener;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libcore.CoreApi;
import com.torneza.newlink.libcore.config.AgentConfig;
import com.torneza.newlink.libcore.config.CurrentAppConfig;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.model.bean.NewhouseReportUserBean;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.ui.share.TopActivityLifecycleCallBack;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.libcore.util.Tools;
import com.torneza.newlink.libcore.view.MyProgressBar;
import com.torneza.newlink.ui.customer.model.ContactCustomItemBean;
import com.torneza.newlink.ui.customer.view.OnPhoneFillOperateListener;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields are filled in two stages: the data fields from the arguments in onCreate, and the view
 * fields in onCreateView and initPhoneDatas.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ContactCustomDialogFragment extends DialogFragment implements View.OnClickListener, OnPhoneFillOperateListener {

    // view
    private TextView custom_name; // 客户名，或者团队名
    /**
     * Holds the adapter rows and, when a type 1 entry exists, the backup footer below them.
     */
    private ListView lv_contact_info;

    /**
     * Full list as passed in, including any type 1 entry; getUserInfo searches this list, not the
     * adapter's copy.
     */
    private List<ContactCustomItemBean> mTeleInfos;
    private CusomContactListAdapter mAdapter;

    /**
     * Values 0, 2 and 3 keep the chat icon. Values 0 and 1 keep the footer's SMS icon unless in
     * channel mode. Value 0 also picks the main-number title for the footer.
     */
    private int contactType; // 联系方式分类，决定聊天、短信按钮是否显示

    /**
     * Set only through the listener overloads or the setter, and handed to the adapter in
     * initPhoneDatas.
     */
    private DigOnTelephoneClickListener mDigOnTelephoneClickListener;
    private boolean mIsUser; // 是否为用户
    private ImageView iv_chat;
    private String mName;
    /**
     * At most one lookup is kept; a new tap cancels the previous call.
     */
    private HttpCall<Result<NewhouseReportUserBean>> mUserInfoCall;
    private MyProgressBar myProgressBar;
    /**
     * Plugin context captured in onCreate, shared by the adapter and the error toast.
     */
    private Context mContext;

    private String mTitle;
    private String mSms;
    private TextView tv_title;

    // 获取插件的context，取不到时使用所在的Activity
    public Context getPluginContext() {
        // LibConfig may return null, in which case the host Activity is used, which is itself null
        // before the fragment is attached.
        Context context = LibConfig.getContext();
        return context != null ? context : getActivity();
    }

    /**
     * Same as the four-argument form with isUser false.
     */
    public static ContactCustomDialogFragment newInstance(String customTeam, List<ContactCustomItemBean> numbers, int type) {
        return newInstance(customTeam, numbers, type, false);
    }


    public static ContactCustomDialogFragment newInstance(String customTeam, List<ContactCustomItemBean> numbers, int type, boolean isUser) {
        ContactCustomDialogFragment frag = new ContactCustomDialogFragment();
        Bundle args = new Bundle();
        args.putString("name", customTeam);
        // The list is cast to Serializable, so callers must pass a serializable implementation
        // such as ArrayList, or the cast throws.
        args.putSerializable("data", (Serializable) numbers);
        args.putInt("type", type);
        args.putBoolean("isUser", isUser);
        frag.setArguments(args);
        return frag;
    }

    public static ContactCustomDialogFragment newInstance(String customTeam, List<ContactCustomItemBean> numbers, int type, DigOnTelephoneClickListener listener) {
        return newInstance(customTeam, numbers, type, false, listener);
    }

    public static ContactCustomDialogFragment newInstance(String customTeam, List<ContactCustomItemBean> numbers, int type, boolean isUser, DigOnTelephoneClickListener listener) {
        ContactCustomDialogFragment frag = new ContactCustomDialogFragment();
        // The listener lives in a field, not in the bundle, so a fragment recreated by the system
        // from its arguments comes back without it.
        frag.setDigOnTelephoneClickListener(listener);
        Bundle args = new Bundle();
        args.putString("name", customTeam);
        args.putSerializable("data", (Serializable) numbers);
        args.putInt("type", type);
        args.putBoolean("isUser", isUser);
        frag.setArguments(args);
        return frag;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getPluginContext();
        Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults: null list and name, contactType 0,
        // mIsUser false.
        if (bundle != null) {
            mTeleInfos = (List<ContactCustomItemBean>) bundle.getSerializable("data");
            mName = bundle.getString("name");
            contactType = bundle.getInt("type");
            mIsUser = bundle.getBoolean("isUser");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the view is attached to the dialog window, because requestFeature is
        // rejected once content has been set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏

        Context pluginContext = getPluginContext();
        // Inflating through the plugin theme lets theme attributes referenced by the layouts
        // resolve against that theme.
        LayoutInflater layoutInflater = ThemeHelper.getPluginThemeWrappedInflater(pluginContext);
        View v = layoutInflater.inflate(R.layout.dialog_newhouse_contact_custom, container, false);

        custom_name = (TextView) v.findViewById(R.id.custom_name);
        lv_contact_info = (ListView) v.findViewById(R.id.lv_contact_info);
        custom_name.setText(mName);

        iv_chat = (ImageView) v.findViewById(R.id.iv_chat);
        // Example: contactType 1 hides the chat icon, while 2 keeps it and routes its taps to
        // onClick.
        if (contactType == 0
                || contactType == 2
                || contactType == 3) {
            iv_chat.setOnClickListener(this);
        } else {
            iv_chat.setVisibility(View.GONE);
        }

        // The same themed inflater is passed on so the footer row gets the same theme.
        initPhoneDatas(layoutInflater);
        // Runs after the contactType check and overrides it: when CurrentAppConfig.isFjhApp() is
        // true, the chat icon is hidden whatever contactType says.
        if (CurrentAppConfig.isFjhApp())
            iv_chat.setVisibility(View.GONE);

        return v;
    }


    /**
     * Splits the entries into adapter rows and one backup footer. The loop keeps overwriting, so
     * if several entries have type 1, the last one becomes the footer. The footer is added before
     * setAdapter because older ListView versions reject addFooterView once an adapter is set.
     */
    private void initPhoneDatas(LayoutInflater layoutInflater) {
        ContactCustomItemBean contactItemBackupBean = null;
        // Starts as the same list object and is replaced by a copy only when a footer is built, so
        // the caller's list is never modified.
        List<ContactCustomItemBean> adapterInfos = mTeleInfos;
        // 取出备用电话（type 为 1），单独作为列表底部显示
        if (mTeleInfos != null) {
            for (ContactCustomItemBean contactItemBean : mTeleInfos) {
                if (contactItemBean.type == 1) {
                    contactItemBackupBean = contactItemBean;
                }

            }
        }

        if (contactItemBackupBean != null) {
            // This removes the item from a copy of mTeleInfos, so the adapter below only sees the
            // remaining numbers.
            adapterInfos = new ArrayList<ContactCustomItemBean>(mTeleInfos);
            adapterInfos.remove(contactItemBackupBean);

            // Effectively final alias needed by the anonymous click listeners below.
            final ContactCustomItemBean finalBackBean = contactItemBackupBean;

            View footerView = layoutInflater.inflate(R.layout.view_newhouse_custom_contact_backup_item, null);
            TextView backupName = (TextView) footerView.findViewById(R.id.backupname);
            TextView phoneTxt = (TextView) footerView.findViewById(R.id.phone_txt);
            TextView phoneNum = (TextView) footerView.findViewById(R.id.phone_num);
            TextView donNotDisturb = (TextView) footerView.findViewById(R.id.donot_disturb);
            ImageView iv_contact_tele = (ImageView) footerView.findViewById(R.id.contact_tele);
            ImageView iv_contact_sms = (ImageView) footerView.findViewById(R.id.contact_sms);
            final View llBackInfo = footerView.findViewById(R.id.ll_back_info);




            // With no name, the name block is hidden and the container gets 15dp side margins
            // instead; the cast assumes item_container sits inside a LinearLayout.
            if (TextUtils.isEmpty(contactItemBackupBean.name)) {
                llBackInfo.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = footerView.findViewById(R.id.item_container).getLayoutParams();
                ((LinearLayout.LayoutParams) layoutParams).setMargins(DensityUtil.dip2px(getActivity(), 15), 0, DensityUtil.dip2px(getActivity(), 15), 0);
            } else {
                backupName.setText(StringUtil.trim(contactItemBackupBean.name));
            }

            if (contactType == 0) {
                phoneTxt.setText(R.string.phone_txt_title);
            } else {
                phoneTxt.setText(R.string.back_phone_txt_title);
            }
            // In channel mode the shown number is masked, so 13812345678 becomes 138****5678, but
            // the call button still dials the unmasked telNum.
            if (AgentConfig.isFromChannel()) {
                phoneNum.setText(ContactUtils.hideNumber(StringUtil.trim(contactItemBackupBean.telNum)));
            } else {
                phoneNum.setText(StringUtil.trim(contactItemBackupBean.telNum));
            }

            // is_enable 0 greys out the call icon and shows unableReason when one is given; any
            // other value enables the icon with the themed drawable.
            if (contactItemBackupBean.is_enable == 0) {
                iv_contact_tele.setEnabled(false);
                iv_contact_tele.setImageResource(R.drawable.phone_disable);
                if (!TextUtils.isEmpty(contactItemBackupBean.unableReason)) {
                    donNotDisturb.setVisibility(View.VISIBLE);
                    donNotDisturb.setText(contactItemBackupBean.unableReason);
                }
            } else {
                iv_contact_tele.setEnabled(true);
                iv_contact_tele.setImageDrawable(ThemeHelper.getDrawable(getPluginContext(), R.attr.theme_drawable_customer_detail_tele));
                donNotDisturb.setVisibility(View.GONE);
            }
            // The listener is attached even when the icon is disabled, and a disabled view does
            // not fire it; an enabled tap dials directly with no confirmation dialog.
            iv_contact_tele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtil.goToCall(getActivity(), Tools.trimTele(finalBackBean.telNum));
                }
            });

            // SMS is offered only for contactType 0 or 1, and never in channel mode, where the
            // number is masked.
            if ((contactType == 0 || contactType == 1)
                    && !AgentConfig.isFromChannel()) {
                iv_contact_sms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentUtil.goToSmsWithPermission(getActivity(), Tools.trimTele(finalBackBean.telNum), "");
                    }
                });
            } else {
                iv_contact_sms.setVisibility(View.GONE);
            }
            lv_contact_info.addFooterView(footerView);
        }

        // Rows get the plugin context, the Activity, the telephone listener and this fragment, so
        // they can call back into onPhoneShow, onPhoneCancel and onPhoneYes.
        mAdapter = new CusomContactListAdapter(mContext, getActivity(), contactType);
        mAdapter.setDigOnTelephoneClickListener(mDigOnTelephoneClickListener);
        mAdapter.setOnPhoneFillListener(this);
        lv_contact_info.setAdapter(mAdapter);
        // With no entries the adapter stays empty; otherwise it gets adapterInfos, which excludes
        // the footer entry.
        if (mTeleInfos != null) {
            mAdapter.setDatas(adapterInfos);
        }
    }

    @Override
    public void onClick(View view) {
        // iv_chat is the only view registered with this listener, and only when contactType allows
        // chat.
        switch (view.getId()) {
            case R.id.iv_chat:
                getUserInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Picks the first type 0 entry with a non-empty number; if there is none, nothing is sent and
     * no message is shown.
     */
    private void getUserInfo() {
        String num = null;
        if (mTeleInfos != null && mTeleInfos.size() > 0) {
            for (ContactCustomItemBean bean : mTeleInfos) {
                if (bean.type == 0) { // 主联络人电话获取客户信息
                    if (!TextUtils.isEmpty(bean.telNum)) {
                        num = bean.telNum;
                        break;
                    }
                }
            }
        }

        if (num == null) {
            return;
        }

        // Cancels a lookup still in flight from an earlier tap, so only the latest one stays
        // pending.
        if (mUserInfoCall != null)
            mUserInfoCall.cancel();

        mUserInfoCall = ApiClient.create(CoreApi.class).getNewHouseUserInfo(num);
        mUserInfoCall.enqueue(new SimpleCallback<Result<NewhouseReportUserBean>>() {
            @Override
            public void onResponse(HttpCall<Result<NewhouseReportUserBean>> call, Result<NewhouseReportUserBean> result) {
                if (myProgressBar == null && getActivity() != null) {
                    myProgressBar = new MyProgressBar(getActivity());
                }
                myProgressBar.dismiss();
                // isSuccess comes from SimpleCallback. Passing !mIsUser means a contact that is
                // not a user opens chat without the registration and self checks of
                // ContactUtils.canGotoChat.
                if (isSuccess() && result.data != null) {
                    ContactUtils.gotoChat(!mIsUser, mName, result.data);
                } else {
                    // show error msg
                    ToastUtil.toast(mContext, R.string.newhouse_net_busy);
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        // Cancels the pending lookup so the request is not left running after the dialog's view is
        // gone.
        if (mUserInfoCall != null) {
            mUserInfoCall.cancel();
        }
        if (myProgressBar != null) {
            myProgressBar.dismiss();
        }
        super.onDestroyView();
    }

    public void setDigOnTelephoneClickListener(DigOnTelephoneClickListener digOnTelephoneClickListener) {
        this.mDigOnTelephoneClickListener = digOnTelephoneClickListener;
    }


    @Override
    public void onPhoneShow() {
        // Closes the dialog; onPhoneCancel and onPhoneYes below show it again.
        dismiss();
    }

    @Override
    public void onPhoneCancel() {
        // Shows this same instance again on whichever Activity is on top at that moment, under the
        // tag "tag"; if no Activity is tracked, the dialog stays closed.
        Activity activity = TopActivityLifecycleCallBack.getInstance().getTopActivity();
        if (activity != null) {
            ContactCustomDialogFragment.this.show(activity.getFragmentManager(), "tag");
        }
    }

    @Override
    public void onPhoneYes() {
        Activity activity = TopActivityLifecycleCallBack.getInstance().getTopActivity();
        if (activity != null) {
            ContactCustomDialogFragment.this.show(activity.getFragmentManager(), "tag");
        }
    }

}
