/*
 * Takes an image path from the "path" extra and shows the decoded file. On save it sends the file
 * as an image/jpeg body through UserApi.setAvatar. Only an answer the callback marks correct ends
 * the screen with RESULT_OK; cancel closes it with no result. The pending call is kept in mCall so
 * that onDestroy can cancel it.
 */
package com.cydetec.link.platform.self;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * Shows the picked picture as the new avatar; "save" uploads it (UserApi.setAvatar, part
 * "file\"; filename=\"avatar.jpg") and answers RESULT_OK, after which the caller reloads the
 * agent's data.
 */
public class ModifyAvatorAcitiviy extends PluginBaseActivity {
    private static final String KEY_PATH = "path";

    private String mPath;
    private HttpCall<Result> mCall;

    /**
     * The caller gets the answer in onActivityResult under requestCode.
     */
    public static void startActivityForResult(Activity activity, String imagePath, int requestCode) {
        Intent intent = new Intent(activity, ModifyAvatorAcitiviy.class);
        intent.putExtra(KEY_PATH, imagePath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_avator);
        mPath = getIntent().getStringExtra(KEY_PATH);
        ImageView image = (ImageView) findViewById(R.id.iv_avator);
        if (mPath != null) {
            image.setImageBitmap(BitmapFactory.decodeFile(mPath));
        }
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
    }

    private void upload() {
        // A missing path, or a file gone since it was picked, stops here with a toast before any
        // request is built.
        if (mPath == null || !new File(mPath).exists()) {
            ToastUtilWrapper.toast(R.string.avator_file_missing);
            return;
        }
        Map<String, RequestBody> data = new HashMap<>();
        data.put("file\"; filename=\"avatar.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new File(mPath)));
        mCall = ServiceGenerator.createService(UserApi.class).setAvatar(data);
        mCall.enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable t) {
                // dataCorrect, a field of LinkCallbackAdapter, is read only after this super call
                // has handled the response.
                super.onResponse(result, response, t);
                // An answer that arrives while the screen is closing is dropped without setting a
                // result.
                if (isFinishing()) {
                    return;
                }
                // When the answer is not correct the screen stays open, so save can be tapped
                // again.
                if (dataCorrect) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the upload if one was started; mCall is still null when save was never tapped or
        // the file check failed.
        super.onDestroy();
        if (mCall != null) {
            mCall.cancel();
        }
    }
}
