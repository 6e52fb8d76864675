/*
 * Lists the accounts saved on the device and lets the user switch to one, delete one, or log in
 * with another. The saved names come from SpInfoUtils.getMultiAccountSuffix, and each name's
 * details are read from an SPManager store keyed "account_" plus the name. Switching does three
 * things: it logs out, logs in with the chosen account's credentials, and remembers the account in
 * nextAccount. When onReceiveVerifyCode fires afterwards, that account's username and password are
 * written to SpInfoUtils before the login screen opens.
 */
package com.cydetec.link.login.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.model.login.AppLoginRequest;
import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.alliance.common.view.LinkDividerDecoration;
import com.cydetec.link.login.R;
import com.cydetec.link.login.adapter.MultiAccountAdapter;
import com.cydetec.link.login.model.MultiAccountVo;
import com.cydetec.link.login.utils.LogoutHandler;
import com.cydetec.link.login.utils.SpInfoUtils;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.lib.security.VsckManager;

import java.util.ArrayList;
import java.util.List;

/**
 * lianjiaatom://login/multiAccount
 */
@Route("lianjiaatom://login/multiAccount")
public class MultiAccountManageActivity extends BaseLoginActivity implements MultiAccountAdapter.Callback {

    private MultiAccountAdapter multiAccountAdapter;
    /**
     * The adapter is built over this same list, so removing an entry and then calling
     * notifyDataSetChanged updates the screen.
     */
    private List<MultiAccountVo> items;

    /**
     * This is set only after login(...) returns, so onReceiveVerifyCode sees it only if that
     * callback runs later.
     */
    private MultiAccountVo nextAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_acconunt);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.multi_account_recyclerview);

        // The list is read once here and is not reloaded while the activity stays alive.
        items = fetchLocalAccount();

        multiAccountAdapter = new MultiAccountAdapter(this, items);
        multiAccountAdapter.setCallback(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(multiAccountAdapter);
        recyclerView.addItemDecoration(new LinkDividerDecoration(this));

        findViewById(R.id.multi_account_more_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;

                // The remembered username and password are cleared first, so the login screen does
                // not refill the current account.
                SpInfoUtils.setUsername(null);
                SpInfoUtils.setPassword(null);
                UserLoginActivity.navigateToLogin(MultiAccountManageActivity.this, true);
            }
        });
    }

    @Override
    public void onItemClick(final MultiAccountVo accountInfo) {
        // The same listener serves every dialog button, but the switch happens only for
        // BUTTON_POSITIVE.
        DialogUtils.showComfirmDialog(this, "请确认切换账号至 : " + accountInfo.username, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which))
                    return;

                dialog.dismiss();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // The current session is logged out before the new login starts.
                    LogoutHandler.doLogout(MultiAccountManageActivity.this);

                    String pwd = accountInfo.password;
                    // Stored passwords marked isEncrypted are turned back into plain form with
                    // decLocal2P; others are used exactly as stored.
                    if (accountInfo.isEncrypted) {
                        pwd = VsckManager.decLocal2P(pwd);
                    }
                    login(new AppLoginRequest(MultiAccountManageActivity.this, accountInfo.username, pwd, null), true);

                    nextAccount = accountInfo;
                }
            }
        });
    }

    @Override
    public void onDeleteClick(final MultiAccountVo accountInfo) {
        DialogUtils.showComfirmDialog(this, "请确认删除账号 : " + accountInfo.username, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which))
                    return;

                dialog.dismiss();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // The name is removed from the suffix list and the tapped entry from items,
                    // each looked up in its own list.
                    List<String> accounts = SpInfoUtils.getMultiAccountSuffix();
                    accounts.remove(accountInfo.username);
                    items.remove(accountInfo);
                    // Storage and the adapter are then updated.
                    SpInfoUtils.setMultiAccountSuffix(accounts);
                    multiAccountAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Builds the list in the order the names are stored. A name whose store yields null is
     * skipped. For example, with three names and one missing store, the result has two entries;
     * with no names, it is empty.
     */
    static List<MultiAccountVo> fetchLocalAccount() {
        List<String> accounts = SpInfoUtils.getMultiAccountSuffix();
        List<MultiAccountVo> result = new ArrayList<>(accounts.size());
        for (String name : accounts) {
            MultiAccountVo vo = SPManager.getInstance("account_" + name).getObject("data", MultiAccountVo.class);
            if (vo != null) {
                result.add(vo);
            }
        }

        return result;
    }

    @Override
    protected void onReceiveVerifyCode(String accountName, String sendName) {
        // If no switch is pending, the code goes straight to the login screen and does not touch
        // the saved credentials.
        if (nextAccount != null) {
            SpInfoUtils.setUsername(nextAccount.username);

            // The password is decoded by the same rule as in onItemClick before it is stored for
            // the login screen.
            String pwd = nextAccount.password;
            if (nextAccount.isEncrypted) {
                pwd = VsckManager.decLocal2P(pwd);
            }
            SpInfoUtils.setPassword(pwd);
            // The pending account is cleared, so a later verify-code callback does not write its
            // credentials again.
            nextAccount = null;
        }

        UserLoginActivity.navigateToLogin(this, false, true);
    }

}
