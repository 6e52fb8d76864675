/*
 * Builds the account conversation detail screen, which has a back button, a title and a container
 * that holds AccountConvDetailFragment. The static builders put the account ucid into the intent
 * extras, and onCreate passes those extras unchanged to the fragment as its arguments. Once the
 * fragment reports loaded account detail, the activity sets the title to the account name.
 */
package com.cydetec.sdk.chatui.conv.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

@Route(value = "lianjiaim://im/chatui/accountConvDetail")
public class AccountConvDetailActivity extends ChatUiBaseActivity implements View.OnClickListener {

    private AccountConvDetailFragment mFragment;
    private TextView mTitleTextView;

    /**
     * The fragment finishes this activity with a wrong-argument toast if this ucid is empty.
     */
    public static Intent getStartIntent(@NonNull Context context, @NonNull String ucid) {
        final Intent intent = new Intent(context, AccountConvDetailActivity.class);
        intent.putExtra(AccountConvDetailFragment.EXTRA_ACCOUNT_UCID, ucid);
        return intent;
    }

    /**
     * If there is no current user info, or getPeerInfo finds no peer, the intent carries no ucid,
     * and the fragment then shows a toast and finishes.
     */
    public static Intent getStartIntent(@NonNull Context context, @NonNull ConvBean convShort) {
        final Intent intent = new Intent(context, AccountConvDetailActivity.class);
        if (ChatUiSdk.getMyInfo() == null) {
            return intent;
        }
        ShortUserInfo peerUserInfo = ConvUiHelper.getPeerInfo(ChatUiSdk.getMyInfo().userId, convShort);
        if (peerUserInfo != null) {
            intent.putExtra(AccountConvDetailFragment.EXTRA_ACCOUNT_UCID, peerUserInfo.ucid);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_account_conv_detail);
        findView(R.id.base_title_action_back).setOnClickListener(this);
        mTitleTextView = findView(R.id.base_title_center_title);
        // If the intent has no extras, the fragment gets null arguments and ends with a
        // wrong-argument toast.
        mFragment = AccountConvDetailFragment.newInstance(getIntent().getExtras());
        // commitAllowingStateLoss lets the transaction run even after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(
                R.id.chatui_fragment_account_conv_detail_container, mFragment).commitAllowingStateLoss();

        // The callback is registered right after the asynchronous commit, so it is in place before
        // the fragment starts its fetch in onViewCreated.
        mFragment.setGetAccountDetailCallback(new AccountConvDetailFragment.GetAccountDetailCallback() {
            @Override
            public void onAccountDetailGot(AccountDetailInfo accountDetailInfo) {
                mTitleTextView.setText(accountDetailInfo.name);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge stops any further click handling.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.base_title_action_back) {
            finish();
        }
    }
}
