/*
 * Screen that shows the conversations folded under one official-account entry. buildExtras packs
 * the entry's key and name into a Bundle, and onCreate reads both back from the launching intent.
 * The name becomes the title, and a FoldedConversationListFragment built from the key fills the
 * container. Subclasses may override the three setup hooks, which run in the order layout, title,
 * fragment.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.util.ToastUtil;

public class FoldedConversationListActivity extends ChatUiBaseActivity {

	private static final String EXTRA_FOLDED_OFFICIAL_ACCOUNT_CONFIG_KEY = "com.cydetec.im.conv.folded_official_account_config_key";
	private static final String EXTRA_FOLDED_OFFICIAL_ACCOUNT_CONFIG_NAME = "com.cydetec.im.conv.folded_official_account_config_name";

	private TextView mTitleTextView;

	protected FoldedConversationListFragment foldedConversationListFragment;

	public static Bundle buildExtras(@NonNull ConvListFoldedAccountBean foldedAccountBean) {
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_FOLDED_OFFICIAL_ACCOUNT_CONFIG_KEY, foldedAccountBean.mFoldedAccountBean.key);
		bundle.putString(EXTRA_FOLDED_OFFICIAL_ACCOUNT_CONFIG_NAME, foldedAccountBean.mFoldedAccountBean.name);
		return bundle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String key = getIntent().getStringExtra(EXTRA_FOLDED_OFFICIAL_ACCOUNT_CONFIG_KEY);
		String name = getIntent().getStringExtra(EXTRA_FOLDED_OFFICIAL_ACCOUNT_CONFIG_NAME);
		// A missing or empty key or name shows an error toast and closes the screen; no layout is
		// set, so the title and fragment hooks are skipped.
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(name)) {
			ToastUtil.toast(this, R.string.chatui_chat_wrong_argument);
			finish();
		} else {
			setContentView();
			initTitleBar(name);
			initFoldedConversationListFragment(key);
		}
	}

	protected void setContentView() {
		setContentView(R.layout.chatui_activity_simple);
	}

	protected void initTitleBar(@NonNull String name) {
		findView(R.id.base_title_action_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// When the analytics bridge returns 1, the click stops here and the activity stays
				// open.
				if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
				finish();
			}
		});
		mTitleTextView = (TextView) findView(R.id.base_title_center_title);
		mTitleTextView.setText(name);
	}

	protected void initFoldedConversationListFragment(String foldedAccountKey) {
		foldedConversationListFragment = FoldedConversationListFragment.newInstance(foldedAccountKey);
		// commitAllowingStateLoss lets the replace go through without throwing even if the
		// activity's state has already been saved.
		getSupportFragmentManager().beginTransaction().
				replace(R.id.chatui_fragment_container, foldedConversationListFragment).
				commitAllowingStateLoss();
	}
}
