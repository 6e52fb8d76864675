/*
 * Provides the search bar for the comprehensive customer search. A type selector popup switches
 * between second-hand and new-house modes, and submitting a keyword posts a
 * SearchContentRefreshEvent with the current mode and the trimmed keyword on the plugin event bus.
 * The mode is kept in isResold and reported to the host activity through IModeChangeListener, both
 * when the type list is first built and on each selection. onAttach must set the listener before
 * onCreateView, which builds the popup and the type list and then calls the listener. The clear
 * button shows only while the field holds non-blank text.
 */
package com.cydetec.link.customer.search.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torneza.model.event.SearchContentRefreshEvent;
import com.cydetec.alliance.common.base.BaseFragment;
import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.search.activity.CustomerComprehensiveSearchActivity;
import com.cydetec.link.customer.search.listener.IModeChangeListener;
import com.cydetec.link.customer.search.model.CustomerSearchTypeVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class CustomerSearchFragment extends BaseFragment {
    private EditText mEtSearchKey;
    private LinearLayout mTypeLayout;
    private TextView mTvType;
    private PopupWindow mTypePopWindow;
    private ImageView mClearBtn;
    /**
     * True in second-hand mode; it is sent with every search event and passed to the mode
     * listener.
     */
    private boolean isResold;
    private IModeChangeListener mIModeListener;
    /**
     * Options shown in the popup; at most one is marked selected after init or after a tap.
     */
    private List<CustomerSearchTypeVo> mTypeList;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cu_fragment_search_bar, container, false);
        mTvType = root.findViewById(R.id.tv_type);
        mClearBtn = root.findViewById(R.id.iv_clear);
        mEtSearchKey = root.findViewById(R.id.et_search_key);
        mEtSearchKey.setOnEditorActionListener(mSearchEditorListener);
        mEtSearchKey.addTextChangedListener(mSearchEdtWatcher);
        root.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                getActivity().finish();
            }
        });
        mTypeLayout = root.findViewById(R.id.ll_type);
        mTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                showTypePopWindow();
            }
        });

        root.findViewById(R.id.iv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mEtSearchKey.setText("");
            }
        });
        // Builds the popup and the type list; this needs mTypeLayout, found above, and the mode
        // listener set in onAttach.
        initTypePopupWindow();

        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // The listener is taken only when the host is CustomerComprehensiveSearchActivity; a
            // failed cast is rethrown with a message naming the host.
            if (activity instanceof CustomerComprehensiveSearchActivity) {
                try {
                    mIModeListener = ((IModeChangeListener) activity);
                } catch (ClassCastException e) {
                    throw new ClassCastException(activity.toString() + "must implement IModeChangeListener listener");
                }
            }
        }
    }

    private void initTypePopupWindow() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_window_top_list, null);
        // Wrap-content popup; the final true makes it focusable.
        mTypePopWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mTypePopWindow.setContentView(contentView);

        ListView listView = contentView.findViewById(R.id.list);
        final ResourceListAdapter<CustomerSearchTypeVo> adapter = new ResourceListAdapter<CustomerSearchTypeVo>(getContext(), R.layout.popup_window_top_list_item) {
            @Override
            public void bindView(View view, int position, final CustomerSearchTypeVo vo) {
                final TextView tv = (TextView) view.findViewById(R.id.tv_text);
                tv.setText(vo.typeName);
                // getResources needs the fragment to be attached, so colors are set only while
                // isAdded is true; the selected type is drawn in main_color and the others in
                // white.
                if (isAdded()) {
                    tv.setTextColor(vo.isSelected ? getResources().getColor(R.color.main_color) : getResources().getColor(R.color.white));
                }
            }
        };
        // The type list is built before it is handed to the adapter.
        initTypeList();
        adapter.setDatas(mTypeList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }
                // On a tap, close the popup, mark only the tapped entry as selected, rebind so the
                // colors update, then copy its name into the label.
                mTypePopWindow.dismiss();
                CustomerSearchTypeVo vo = adapter.getItem(position);
                for (CustomerSearchTypeVo typeVo : mTypeList) {
                    typeVo.setSelected(typeVo.equals(vo));
                }
                adapter.setDatas(mTypeList);
                adapter.notifyDataSetChanged();
                mTvType.setText(StringUtil.trim(vo.getTypeName()));
                if (isAdded()) {
                    mTvType.setTextColor(getResources().getColor(R.color.main_color));
                }
                // isResold is true only when the tapped name equals the fixed literal; any other
                // name sets new-house mode, and the listener is told in either case.
                if (vo.getTypeName().equals("二手")) {
                    isResold = true;
                } else {
                    isResold = false;
                }
                mIModeListener.change(isResold);
            }
        });
    }


    private void showTypePopWindow() {
        View contentView = mTypeLayout;
        // Shows the popup at the top-left of mTypeLayout's window, offset 20 dp across and 74 dp
        // down, converted to pixels by DensityUtil.
        mTypePopWindow.showAtLocation(contentView, Gravity.TOP | Gravity.LEFT, DensityUtil.dip2px(getContext(), 20.0f), DensityUtil.dip2px(getContext(), 74.0f));
    }


    /**
     * Builds the options from the customer tab config. A config with both SECONDHAND_CUSTOMER and
     * NEWHOUSE_CUSTOMER gives two entries, with second-hand selected and isResold true; a config
     * with only XINXUAN_CUSTOMER gives one new-house entry with isResold false. On the FJH channel
     * the config is replaced by an empty list, so only the channel check in the second branch
     * matches and new-house mode results.
     */
    private void initTypeList() {
        mTypeList = new ArrayList<>();
        List<String> list = CustomerBusUtil.getCustomerTabConfig();

        if (PackageChannel.FJH.isCurrentChannel()) {
            list = new ArrayList<>();
        }

        // A null config returns early, leaving the list empty, the selector's visibility unchanged
        // and the listener not called.
        if (null == list) {
            return;
        }
        if (list.contains("SECONDHAND_CUSTOMER") && list.contains("NEWHOUSE_CUSTOMER")) {
            mTypeList.add(new CustomerSearchTypeVo(getPluginContext().getString(R.string.cu_secondhand), true));
            mTypeList.add(new CustomerSearchTypeVo(getPluginContext().getString(R.string.cu_newhouse), false));
            isResold = true;
        } else if (list.contains("NEWHOUSE_CUSTOMER") || list.contains("XINXUAN_CUSTOMER") || PackageChannel.FJH.isCurrentChannel()) {
            mTypeList.add(new CustomerSearchTypeVo(getPluginContext().getString(R.string.cu_newhouse), true));
            isResold = false;
        } else if (list.contains("SECONDHAND_CUSTOMER")) {
            mTypeList.add(new CustomerSearchTypeVo(getPluginContext().getString(R.string.cu_secondhand), true));
            isResold = true;
        }
        // The selector is hidden when exactly one type exists, since there is nothing to switch
        // to.
        if (mTypeList.size() == 1) {
            mTypeLayout.setVisibility(View.GONE);
        } else {
            mTypeLayout.setVisibility(View.VISIBLE);
        }
        mIModeListener.change(isResold);
    }

    private TextView.OnEditorActionListener mSearchEditorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search IME action submits. The event carries the current mode so that
            // subscribers can decide whether to query, and returning false keeps the default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                final String key = StringUtil.isBlanks(v.toString()) ? "" : StringUtil.trim(v.getText().toString());
                PluginEventBusUtil.post(new SearchContentRefreshEvent(isResold, key));
            }
            return false;
        }
    };

    private TextWatcher mSearchEdtWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (StringUtil.isBlanks(editable.toString())) {
                mClearBtn.setVisibility(View.GONE);
            } else {
                mClearBtn.setVisibility(View.VISIBLE);
            }
        }
    };
}
