/*
 * Lets the user pick a member of a conversation to mention and returns that member to the caller.
 * The activity is started with a conversation id, which it uses to fetch the conversation details.
 * It then lists the members without the current user; the conversation admin also gets an "all"
 * entry at the top. Typing in the search box filters members on a background thread by name,
 * pinyin name or organisation, case-insensitively. Clearing the box restores the full list.
 * Tapping a row returns that ShortUserInfo with RESULT_OK and closes the screen. The fetch
 * subscription is held in a composite that is released in onDestroy.
 */
package com.cydetec.sdk.chatui.conv.chat.at;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ImeHelper;
import com.cydetec.sdk.chatui.util.SimpleTextWatcher;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AtSomeoneActivity extends ChatUiBaseActivity {
    /**
     * Result extra key for the chosen ShortUserInfo.
     */
    public static final String USER_INFO_TO_AT = "com.cydetec.sdk.chatui.conv.chat.at.user_info_to_at";
    /**
     * The ucid given to the "all" entry, so a caller can tell it apart from a real member.
     */
    public static final String AT_ALL_UCID = "0";
    /**
     * Intent extra key for the conversation id, stored as a long.
     */
    public static final String EXTRA_CONV_ID = "com.cydetec.sdk.chatui.chat.convId";

    /**
     * Stays null until the fetch in onCreate succeeds. The search watcher and showAllMember both
     * depend on it.
     */
    private ConvBean mConvBean;
    private long mConvId;
    private String mMyUserId;
    private AtSomeoneAdapter mAdapter;
    private List<ShortUserInfo> mAtMembersItems;
    private LinearLayout mSearchLayout;
    private TextView mSearchHintTv;
    private EditText mSearchInputEt;
    private ImageView mSearchDeleteIv;
    private ImeHelper mImeHelper;
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();
    private Subscription mSearchSubscription;

    /**
     * The result comes back to the given Fragment's onActivityResult under requestCode. Only the
     * convId of convBean is passed; the full details are fetched again here.
     */
    public static void startActivityForResult(Fragment context, ConvBean convBean, int requestCode) {
        Intent intent = new Intent(context.getActivity(), AtSomeoneActivity.class);
        intent.putExtra(EXTRA_CONV_ID, convBean.convId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_at_someone);
        mImeHelper = new ImeHelper(this);
        initViews();

        Bundle extras = getIntent().getExtras();
        // getLong returns 0 when the key is absent, so 0 is treated as a missing id.
        mConvId = extras != null ? extras.getLong(EXTRA_CONV_ID) : 0;
        int warningStringId = R.string.chatui_chat_wrong_argument;
        if (extras == null || mConvId == 0) {
            Toast.makeText(this, warningStringId, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        mMyUserId = ConvUiHelper.getMyUserId();

        // Until this callback runs, mConvBean is null and the list stays empty.
        mCompositeSubscription.add(IM.getInstance().fetchConvDetail(mConvId, new CallBackListener<ConvBean>() {
            @Override
            public void onResponse(ConvBean convBean) {
                // A null conversation is handled like an error: a toast, then finish.
                if (convBean != null) {
                    mConvBean = convBean;
                    showAllMember();
                } else {
                    String warningString = getString(R.string.chatui_chat_wrong_argument);
                    ToastUtil.toast(AtSomeoneActivity.this, warningString);
                    finish();
                }
            }

            @Override
            public void onError(IMException e) {
                String warningString = getString(R.string.chatui_chat_wrong_argument);
                ToastUtil.toast(AtSomeoneActivity.this, warningString);
                Logg.w(TAG, warningString, e);
                finish();
            }
        }));
    }

    private void initViews() {
        TextView centerTitleTv = findView(R.id.base_title_center_title);
        centerTitleTv.setText(R.string.chatui_at_someone_title);
        findView(R.id.base_title_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                finish();
            }
        });

        mSearchLayout = findView(R.id.chatui_at_someone_search_layout);
        mSearchHintTv = findView(R.id.chatui_at_someone_search_hint_tv);
        mSearchInputEt = findView(R.id.chatui_at_someont_search_input_et);
        mSearchDeleteIv = findView(R.id.chatui_at_someone_search_delete_icon);
        mSearchDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                mSearchInputEt.setText("");
            }
        });
        mSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                // The first tap on the search bar swaps the hint text for the input field and
                // focuses it.
                mSearchHintTv.setVisibility(View.GONE);
                mSearchInputEt.setVisibility(View.VISIBLE);
                mSearchInputEt.requestFocus();
                // The keyboard request is posted so it runs after the visibility and focus changes
                // above have been queued on the view.
                mSearchInputEt.post(new Runnable() {
                    @Override
                    public void run() {
                        mImeHelper.showIme(mSearchInputEt);
                    }
                });
            }
        });

        mSearchInputEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Focus loss collapses back to the hint only when nothing was typed, so a typed
                // query stays visible.
                if (!hasFocus && TextUtils.isEmpty(mSearchInputEt.getText())) {
                    mSearchHintTv.setVisibility(View.VISIBLE);
                    mSearchInputEt.setVisibility(View.GONE);
                }
            }
        });

        mSearchInputEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text rebuilds the full list, including the "all" entry. Any other
                // text runs a search. Nothing is rebuilt until the conversation has been loaded.
                if (mConvBean == null) {
                    mSearchDeleteIv.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                } else if (!TextUtils.isEmpty(s)) {
                    mSearchDeleteIv.setVisibility(View.VISIBLE);
                    doSearch(s.toString());
                } else {
                    mSearchDeleteIv.setVisibility(View.GONE);
                    // Cancels any pending search so its results cannot be added into the list that
                    // showAllMember is about to replace.
                    if (mSearchSubscription != null) {
                        mSearchSubscription.unsubscribe();
                    }
                    showAllMember();
                }
            }
        });


        ListView listView = findView(R.id.lv_members);
        mAdapter = new AtSomeoneAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (1 == AnalyticsEventsBridge.onItemClick(adapterView, view, position, id)) return;
                // The position indexes mAtMembersItems directly, so the rows must be listed in the
                // same order as that list. The size check ignores clicks past its end.
                if (mAtMembersItems != null && mAtMembersItems.size() > position) {
                    ShortUserInfo shortUserInfo = mAtMembersItems.get(position);
                    if (shortUserInfo != null) {
                        Intent data = new Intent();
                        data.putExtra(USER_INFO_TO_AT, shortUserInfo);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
            }
        });
    }

    private void showAllMember() {
        // A fresh list is built on each call. Its capacity is only a size hint, because the self
        // entry is dropped and an "all" entry may be added.
        mAtMembersItems = new ArrayList<>(
                mConvBean.members.size());
        // Only the admin sees the "all" entry. It is placed first and uses the conversation's
        // avatar.
        if (mMyUserId.equals(mConvBean.admin)) {
            ShortUserInfo all = new ShortUserInfo();
            all.name = getString(R.string.chatui_at_some_all);
            all.ucid = AT_ALL_UCID;
            all.avatar = mConvBean.avatarUrl;
            mAtMembersItems.add(all);
        }
        for (ShortUserInfo member : mConvBean.members) {
            // The current user is never offered as a mention target.
            if (TextUtils.equals(mMyUserId, member.ucid)) {
                continue;
            }
            mAtMembersItems.add(member);
        }
        // This list instance is kept in mAtMembersItems. doSearch later clears and refills it in
        // place and only calls notifyDataSetChanged, so the adapter's rows change only if setDatas
        // kept this same instance.
        mAdapter.setDatas(mAtMembersItems);
    }

    private void doSearch(@NonNull String keyword) {
        // The keyword is lowercased once, and each matcher lowercases its own field, so matching
        // is a case-insensitive substring test. For example, "an" matches the name "Ann" because
        // "ann" contains "an".
        final String lowerCaseKeyword = keyword.toLowerCase();
        // Only the latest keyword's search stays subscribed, so results from an earlier keystroke
        // are dropped.
        if (mSearchSubscription != null) {
            mSearchSubscription.unsubscribe();
        }
        // Filtering runs on the computation scheduler and matches are delivered on the main
        // thread. doOnSubscribe runs on the thread that calls subscribe here, so the list is
        // cleared before any match is added.
        mSearchSubscription = Observable.from(mConvBean.members)
                .subscribeOn(Schedulers.computation())
                .filter(new Func1<ShortUserInfo, Boolean>() {
                    @Override
                    public Boolean call(ShortUserInfo memberBean) {
                        return !TextUtils.equals(mMyUserId, memberBean.ucid)
                                && (matchName(memberBean, lowerCaseKeyword)
                                || matchNamePinYin(memberBean, lowerCaseKeyword)
                                || matchOrg(memberBean, lowerCaseKeyword));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mAtMembersItems.clear();
                    }
                })
                .subscribe(new Subscriber<ShortUserInfo>() {
                    @Override
                    public void onCompleted() {
                        // The adapter is refreshed only once, when the filter completes, so all
                        // matches appear together.
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ShortUserInfo shortUserInfo) {
                        mAtMembersItems.add(shortUserInfo);
                    }
                });
    }

    /**
     * True when the name is non-empty and contains the already-lowercased keyword.
     */
    private boolean matchName(ShortUserInfo shortUserInfo, String keyword) {
        String name = shortUserInfo.name;
        return !TextUtils.isEmpty(name) && name.toLowerCase().contains(keyword);
    }

    /**
     * Same test as matchName, applied to the pinyin form of the name.
     */
    private boolean matchNamePinYin(ShortUserInfo shortUserInfo, String keyword) {
        String namePinyin = shortUserInfo.namePinyin;
        return !TextUtils.isEmpty(namePinyin) && namePinyin.toLowerCase().contains(keyword);
    }

    /**
     * Same test as matchName, applied to the organisation name.
     */
    private boolean matchOrg(ShortUserInfo shortUserInfo, String keyword) {
        String org = shortUserInfo.org;
        return !TextUtils.isEmpty(org) && org.toLowerCase().contains(keyword);
    }

    @Override
    protected void onDestroy() {
        // Releases the conversation fetch subscription added in onCreate.
        mCompositeSubscription.unsubscribe();
        super.onDestroy();
    }
}
