/*
 * Shows the signed-in agent's profile from stored user info and lets the user change the avatar,
 * start verification or open password reset. Clicks from four views arrive in onClick. The avatar
 * path runs clickTakePhoto, which may pass the picked image through compression, and then
 * uploadAvatar, which sends it as multipart. On success, uploadAvatar updates the stored user info
 * and the shown avatar. BaseSharedPreferences holds the user info that initView reads and
 * uploadAvatar rewrites.
 */
package com.torneza.newlink.fjh.activity.selfinfo;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torneza.newlink.R;
import com.torneza.newlink.fjh.activity.Api;
import com.torneza.newlink.fjh.model.AvatarURL;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.common.uploadimage.PhotoTaker;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.bus.BusUtil;
import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.torneza.newlink.libcore.model.bean.AgentInfoVo;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.torneza.newlink.libcore.util.NewPluginEventBus;
import com.torneza.newlink.libcore.util.PathUtils;
import com.torneza.newlink.libcore.util.PhotoUtils;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.link.platform.self.event.AvatorEvent;
import com.cydetec.router2.Router;
import com.cydetec.router2.annotation.Route;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Reachable through Router by the route string in this annotation.
 */
@Route("lianjiaatom://newhouse/agent/detail")
public class SelfInfoActivity extends BaseActivity {

    @BindView(R.id.tv_self_phone) CommonTextView mTvSelfPhone;

    @BindView(R.id.civ_self_avatar) CircleImageView mCivSelfAvatar;

    @BindView(R.id.tv_self_name) CommonTextView mTvSelfName;

    @BindView(R.id.tv_self_company) CommonTextView mTvSelfCompany;

    @BindView(R.id.tv_reset_password) CommonTextView mTvResetPassword;

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout is set before ButterKnife.bind so that the bound views can be found.
        setContentView(com.torneza.newlink.manager.R.layout.activity_self_info);
        ButterKnife.bind(this);

        setTitle(com.torneza.newlink.manager.R.string.self_title);

        initView();
    }

    private void initView() {
        AgentInfoVo userInfo = BaseSharedPreferences.getInstance().getFjhUserInfo();

        // With no stored user info, every view keeps its layout content.
        if (userInfo != null) {
            //set avater to image
            CydetecImageLoader.load(mContext, userInfo.avatar, com.torneza.newlink.manager.R.drawable.img_avatar_new, mCivSelfAvatar);

            int verifyState = userInfo.verifyStatus;
            // Status 1 fills both name and company with the wait_auth text. Status 2 shows the
            // real name, plus company and shop joined by a hyphen, so A and B give A-B. Any other
            // value shows the check_auth text.
            if (verifyState == 1) {
                mTvSelfName.setText(com.torneza.newlink.manager.R.string.wait_auth);
                mTvSelfCompany.setText(com.torneza.newlink.manager.R.string.wait_auth);
            } else if (verifyState == 2) {
                mTvSelfName.setText(userInfo.name);
                mTvSelfCompany.setText(userInfo.fxsCompName + "-" + userInfo.fxsShopName);
            } else {
                mTvSelfName.setText(com.torneza.newlink.manager.R.string.check_auth);
                mTvSelfCompany.setText(com.torneza.newlink.manager.R.string.check_auth);
            }


            mTvSelfPhone.setText(userInfo.mobile);
        }
    }

    @OnClick({ com.torneza.newlink.manager.R.id.ll_avatar, com.torneza.newlink.manager.R.id.tv_self_name, com.torneza.newlink.manager.R.id.tv_self_company, com.torneza.newlink.manager.R.id.tv_reset_password }) @Override public void onClick(View v) {

        int id = v.getId();
        if (id == com.torneza.newlink.manager.R.id.ll_avatar) {
            clickTakePhoto();
        } else if (id == com.torneza.newlink.manager.R.id.tv_self_name || id == com.torneza.newlink.manager.R.id.tv_self_company) {

            AgentInfoVo userInfo = BaseSharedPreferences.getInstance().getFjhUserInfo();
            // Only statuses 1 and 3 open the verification screen. Status 2, or missing user info,
            // does nothing.
            if (userInfo == null) { return; }
            int verifyState = userInfo.verifyStatus;

            if (verifyState == 1 || verifyState == 3) {
                BusUtil.startAuthActivity(mContext);
            }
        } else if (id == com.torneza.newlink.manager.R.id.tv_reset_password) {
            Router.create("lianjiaatom://newhouse/find/password").navigate(mContext);
        }
    }

    private void clickTakePhoto() {
        new PhotoTaker(SelfInfoActivity.this, new PhotoTaker.Callback() {
            @Override public void onResult(@NonNull String... paths) {

                // Only the first path is used, since the taker is limited to one picture.
                if (paths == null || paths.length == 0) { return; }
                final String path = paths[0];
                File file = new File(path);
                if (!file.exists()) { return; }
                // Files of 1048576 bytes or more go through PhotoUtils.compressImage into a new
                // .jpg named with "NewLink" and the current time in milliseconds, and that file is
                // uploaded. So a 2,000,000-byte picture takes this branch, while a 500,000-byte
                // one is sent as is.
                if (file.length() >= 1048576) {
                    String filePath = PathUtils.getChatFilePath("NewLink" + System.currentTimeMillis());
                    String compressedImagePath = filePath + ".jpg";
                    PhotoUtils.compressImage(path, compressedImagePath, 1920, 1048576);
                    SelfInfoActivity.this.uploadAvatar(compressedImagePath);
                } else {
                    //上传图片
                    uploadAvatar(path);
                }
            }
        }).setMaxCount(1).setOnlyTakePhoto(false).show();
    }

    private void uploadAvatar(final String filePath) {
        // The request runs asynchronously. In the callback, errno 0 takes the success branch.
        HttpCall<Result<AvatarURL>> httpCall = ApiClient.create(Api.class).changeAvatat(getRequestBodyParams(filePath));
        httpCall.enqueue(new SimpleCallback<Result<AvatarURL>>() {
            @Override public void onResponse(HttpCall<Result<AvatarURL>> call, final Result<AvatarURL> response) {

                if (response != null && response.errno == 0) {
                    ToastUtil.toast(mContext, mContext.getString(com.torneza.newlink.manager.R.string.avatar_change_success));
                    // Other listeners get the new URL through an AvatorEvent. The stored user info
                    // is updated so that initView picks up the new avatar the next time it reads
                    // it.
                    NewPluginEventBus.post(new AvatorEvent(response.data.url));
                    AgentInfoVo userInfo = BaseSharedPreferences.getInstance().getFjhUserInfo();
                    if (userInfo != null) {
                        userInfo.avatar = response.data.url;
                    }
                    BaseSharedPreferences.getInstance().setFjhUserInfo(userInfo);

                    // The avatar view shows the local uploaded file, not the returned URL.
                    CydetecImageLoader.loadCenterCrop(mContext, new File(filePath), mCivSelfAvatar);
                } else {
                    // A null response shows the avatar_change_fail text. Otherwise the server's
                    // error message is shown.
                    ToastUtil.toast(mContext, response == null ? mContext.getString(com.torneza.newlink.manager.R.string.avatar_change_fail) : response.error);
                }
            }
        });
    }

    /**
     * 封装请求体
     */
    public static MultipartBody.Part getRequestBodyParams(String filename) {
        // The part is always named "file", with file name "upload.jpeg" and type image/jpeg,
        // whatever the picked image's real format.
        File file = new File(filename);
        RequestBody mFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", "upload.jpeg", mFile);
        return part;
    }

}
