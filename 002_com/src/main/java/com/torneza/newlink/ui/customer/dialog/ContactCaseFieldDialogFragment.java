/*
 * Dialog that lists contact agents passed to newInstance and lets the user chat with or call one.
 * The list travels through the fragment arguments and is read back in onCreate. onCreateView
 * inflates the layout with a plugin-themed inflater and gives the adapter this fragment as its
 * click listener. Row clicks come back to onItemClick, which picks chat or call from the clicked
 * view's id. A call needs a non-empty mobile number; otherwise a toast is shown.
 */
package com.torneza.newlink.ui.customer.dialog;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torneza.newlink.R;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libcore.callback.OnItemClickListener;
import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.ui.agent.model.NewHouseAgentItem;
import com.cydetec.common.ui.utils.ToastUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * 联系经纪人dialog
 */

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ContactCaseFieldDialogFragment extends DialogFragment implements OnItemClickListener {
    /**
     * This is null when no arguments were set, and the list then stays empty.
     */
    private List<NewHouseAgentItem> mLVDatas;
    private ListView lv_contact_info;
    private Context mContext;

    /**
     * Prefers the context held by LibConfig and falls back to the host activity when it is null.
     */
    public Context getPluginContext() {
        Context context = LibConfig.getContext();
        if (context != null) {
            return context;
        } else {
            return getActivity();
        }
    }

    public static ContactCaseFieldDialogFragment newInstance(List<NewHouseAgentItem> data) {
        Bundle args = new Bundle();
        // The cast needs a List implementation that is Serializable, such as ArrayList; otherwise
        // it throws ClassCastException.
        args.putSerializable("data", (Serializable) data);
        ContactCaseFieldDialogFragment fragment = new ContactCaseFieldDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here so the adapter built in onCreateView gets the host activity.
        mContext = getActivity();
        BaseSharedPreferences.getInstance();
        Bundle arguments = getArguments();
        if (arguments != null) {
            mLVDatas = (List<NewHouseAgentItem>) arguments.getSerializable("data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            // requestFeature must run before the dialog's content is set, which is why it happens
            // here before the view is returned.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        LayoutInflater pluginThemeWrappedInflater = ThemeHelper.getPluginThemeWrappedInflater(getPluginContext());
        View view = pluginThemeWrappedInflater.inflate(R.layout.dialog_newhouse_contact_casefield, container, false);
        lv_contact_info = (ListView) view.findViewById(R.id.lv_contact_info);
        NewHouseContactListAdapter newHouseContactListAdapter = new NewHouseContactListAdapter(mContext, this, 1);
        lv_contact_info.setAdapter(newHouseContactListAdapter);
        // The adapter is attached first, so an absent list still leaves a working, empty ListView.
        if (mLVDatas != null) {
            newHouseContactListAdapter.setDatas(mLVDatas);
        }
        return view;
    }

    @Override
    public void onItemClick(int position, Object item, View view) {
        // The item is looked up again from the ListView's adapter by position instead of using the
        // item argument.
        ListAdapter adapter = lv_contact_info.getAdapter();
       NewHouseAgentItem  mo = (NewHouseAgentItem) adapter.getItem(position);
        int id = view.getId();
        // The clicked child's id picks the action; clicks on any other view do nothing.
        if(id == R.id.iv_chat){
            ContactUtils.gotoChat(getActivity(),mo.id);
        }else if(id == R.id.iv_call){
            goToCall(mo);
        }

    }



    private void goToCall(NewHouseAgentItem mo) {
        // A null item, a null mobile or an empty string all end in the toast; otherwise the single
        // number is wrapped in a one-element list.
        if (mo == null || mo.mobile == null || mo.mobile.length() <= 0) {
            ToastUtil.toast(getActivity(), R.string.no_phone_num);
            return;
        }
        ContactUtils.goToCall(getBaseActivity(), Collections.singletonList(mo.mobile));
    }
    public BaseActivity getBaseActivity() {
        // A host that is not a BaseActivity makes the cast throw, which is caught and turned into
        // null; a detached fragment also yields null.
        try {
            return (BaseActivity) getActivity();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
