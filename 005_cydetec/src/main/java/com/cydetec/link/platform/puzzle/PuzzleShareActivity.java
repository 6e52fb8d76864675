/*
 * Shows the share screen for a finished puzzle image. The image path and a flag for the
 * continue-adding button arrive as intent extras written by the static startActivity helpers and
 * are read back in onCreate. Every share button goes through the single onClick handler, which
 * passes the stored path to the helper for the clicked target. The title bar's right action opens
 * the main activity with pageIndex 0 in a bundle. bindView must run before any listener is
 * attached, because the fields it fills are used right after it.
 */
package com.cydetec.link.platform.puzzle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.alliance.share.activity.ShareQQHandlerActivity;
import com.cydetec.alliance.share.util.WeiXinShareUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.utils.GetPhotoUtils;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/***
 * 拼图分享界面
 */
@Route("lianjiaatom://platform/puzzleShare")
public class PuzzleShareActivity extends PluginBaseActivity implements View.OnClickListener {
    /**
     * The share targets and the continue-adding button are looked up by bindView and stay null
     * until it runs.
     */
    private TextView mShareWechat, mShareCircle, mShareQQ, mShareQzone, mShareWeibo, mShareLink, mBtnAddContinue;
    private LinkTitleBar mLinkTitleBar;
    /**
     * Path of the image to share, taken from the "data" extra; an empty or missing value makes
     * every button handled by onClick do nothing.
     */
    private String mImagePath;
    /**
     * Whether the continue-adding button is shown and clickable, taken from the "action" extra.
     */
    private boolean mCanAdd;

    /**
     * Overload that passes true, so the continue-adding button stays visible.
     */
    public static void startActivity(Context context, String imagePath) {
        startActivity(context, imagePath, true);
    }

    public static void startActivity(Context context, String imagePath, boolean canAdd) {
        Intent intent = new Intent(context, PuzzleShareActivity.class);
        intent.putExtra("data", imagePath);
        intent.putExtra("action", canAdd);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_puzzle_share);
        mImagePath = getIntent().getStringExtra("data");
        // A missing extra defaults to true, the same as the one-argument starter.
        mCanAdd = getIntent().getBooleanExtra("action", true);
        bindView();
        mShareWechat.setOnClickListener(this);
        mShareCircle.setOnClickListener(this);
        mShareQQ.setOnClickListener(this);
        mShareQzone.setOnClickListener(this);
        mShareWeibo.setOnClickListener(this);
        mShareLink.setOnClickListener(this);
        // When the button is GONE it gets no listener, so the btn_add_continue branch in onClick
        // can run only when the flag is true.
        if (mCanAdd) {
            mBtnAddContinue.setVisibility(View.VISIBLE);
            mBtnAddContinue.setOnClickListener(this);
        } else {
            mBtnAddContinue.setVisibility(View.GONE);
        }
        mLinkTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A return of 1 from the analytics bridge ends the click with no navigation; any
                // other value lets it go on.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("pageIndex", 0);
                PlatformBusUtil.startMainActivity(PuzzleShareActivity.this, bundle);
            }
        });
    }

    private void bindView() {
        mShareWechat = this.findViewById(R.id.wechat);
        mShareCircle = this.findViewById(R.id.wechat_circle);
        mShareQQ = this.findViewById(R.id.qq);
        mShareQzone = this.findViewById(R.id.qzone);
        mShareWeibo = this.findViewById(R.id.weibo);
        mShareLink = this.findViewById(R.id.link);
        mBtnAddContinue = this.findViewById(R.id.btn_add_continue);
        mLinkTitleBar = this.findViewById(R.id.title_bar);
    }


    @Override
    public void onClick(View view) {
        // Same analytics gate as the title bar action: a return of 1 stops the click before any
        // sharing.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        if (TextUtils.isEmpty(mImagePath)) {
            return;
        }
        String localPath = mImagePath;
        int id = view.getId();
        if (id == R.id.wechat) {
            // Both chat targets call the same helper and differ only in the boolean, which is
            // false here and true for wechat_circle.
            WeiXinShareUtil.shareImgToWechat(LibConfig.getContext()
                    .getApplicationContext(), localPath, false);
        } else if (id == R.id.wechat_circle) {
            WeiXinShareUtil.shareImgToWechat(LibConfig.getContext()
                    .getApplicationContext(), localPath, true);
        } else if (id == R.id.qq) {
            ShareQQHandlerActivity.shareToQQ(LibConfig.getContext()
                    .getApplicationContext(), localPath);
        } else if (id == R.id.qzone) {
            ShareQQHandlerActivity.shareToQzone(LibConfig.getContext()
                    .getApplicationContext(), localPath);
        } else if (id != R.id.weibo) {
            // Reached only for ids not matched above; an id that is neither link nor
            // btn_add_continue falls through and nothing happens.
            if (id == R.id.link) {
                // -2: 拼图图片类型
                CommonMethodRouterUtil.goToChooseChatUserActivity(-2, localPath);
            } else if (id == R.id.btn_add_continue) {
                // 继续添加图片
                GetPhotoUtils.showGetPictureDialog(this);
            }
        }

    }
}
