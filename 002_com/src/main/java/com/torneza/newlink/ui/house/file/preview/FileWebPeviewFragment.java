/*
 * Shows a file in the shared web view fragment and adds a top-right "more" button whose bottom
 * dialog forwards the file to a chat. The arguments bundle from newInstance drives everything:
 * initView reads the share flag, file id and file name from it, and the button action builds a
 * JSON description of the file from the same bundle each time the dialog opens. Pinch zoom is
 * enabled and the on-screen zoom controls are hidden. When the flag equals "1", tapping the dialog
 * action logs a click, opens the chat chooser with the JSON, and sends a forward notice for the
 * file id.
 */
package com.torneza.newlink.ui.house.file.preview;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.torneza.newlink.R;
import com.torneza.newlink.api.HouseApi;
import com.torneza.newlink.libbase.analytics.dig.DigActionParams;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libbase.base.BaseDialog;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.bus.IMHandler;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.ui.webview.CommonWebFragment;
import com.cydetec.common.android.lib_webview.model.RightButtonBean;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import org.json.JSONException;
import org.json.JSONObject;

public class FileWebPeviewFragment extends CommonWebFragment {
    public static final String TYPE = "fileType";
    public static final String FILE_NAME = "fileName";
    public static final String SIZE = "fileSize";
    public static final String CAN_SHARE = "forwardPermission";
    public static final String ID = "fileId";
    public static final String FILE_DOWNLOAD_URL = "fileDownloadUrl";
    /**
     * Uses the same "fileSize" key as SIZE, so both constants read the same argument.
     */
    public static final String FILE_SIZE_VALUE = "fileSize";
    /**
     * Holds the share permission as text. Only "1" enables forwarding; any other value just
     * changes the dialog label and makes the tap log and close.
     */
    private String mCanShare;
    private HttpCall<Result> tranferCall;
    private Bundle bundle;
    private String projectId;
    private String projectName;

    @Override
    protected void initView(View view) {
        super.initView(view);
        bundle = getArguments();
        // Appending "" turns any stored type into a string, so both a numeric 1 and the text "1"
        // pass the later equals check; a missing key becomes the text "null".
        mCanShare = bundle.get(CAN_SHARE) + "";
        // Despite its name, this field holds the file id; it gates the click logging and is sent
        // as doc_id.
        projectId = bundle.getString(ID);
        projectName = bundle.getString(FILE_NAME);
        addShareButton();
    }

    /**
     * FilePreviewActivity fills in title and url; the other file keys declared above are read from
     * the same bundle later if present.
     */
    public static FileWebPeviewFragment newInstance(Bundle args) {
        FileWebPeviewFragment fragment = new FileWebPeviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onSetUpWebView() {
        super.onSetUpWebView();
        WebSettings setting = mWebView.getSettings();
        //支持缩放，默认就是true
        setting.setSupportZoom(true);
        //设置内置的缩放控件，若为false，则该WebView不可缩放
        setting.setBuiltInZoomControls(true);
        //隐藏原生的缩放控件
        setting.setDisplayZoomControls(false);
        setting.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
    }

    /**
     * Maps null to a single space so callers can set text without a null check; any other value,
     * including an empty string, is returned unchanged.
     */
    public static String getFormatString(String value) {
        String result = value;
        if (value == null) {
            result = " ";
        }
        return result;
    }

    public void addShareButton() {
        RightButtonBean shareBean = new RightButtonBean();
        shareBean.name = getString(R.string.project_image_file_more);
        // Runs on each tap of the right button, so a fresh dialog and a fresh JSON snapshot of the
        // arguments are built every time.
        shareBean.action = new Runnable() {
            @Override
            public void run() {
                final BaseDialog dialog = new BaseDialog(getActivity());
                View view = getActivity().getLayoutInflater()
                        .inflate(R.layout.dialog_long_click, null);
                TextView tvSave = (TextView) view.findViewById(R.id.tv_save);
                if (mCanShare.equals("1")) {
                    tvSave.setText(getActivity().getResources().getString(R.string.project_image_share_link));
                } else {
                    tvSave.setText(getActivity().getResources().getString(R.string.project_image_no_share_link));
                }
                TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
                // Both URLs are captured once, when the dialog opens; the chat forward below is
                // attempted only if at least one of them is non-null.
                final Object fileDowmloadUrl;
                final Object previewUrl;
                final JSONObject jsonObject = new JSONObject();
                fileDowmloadUrl = bundle.get(FILE_DOWNLOAD_URL);
                previewUrl = bundle.get("url");
                try {
                    // JSONObject.put with a null value removes the key, so any absent argument is
                    // simply missing from the payload rather than written as null.
                    jsonObject.put("name", bundle.get("title"));
                    jsonObject.put("url", bundle.get(FILE_DOWNLOAD_URL));
                    jsonObject.put("previewUrl", bundle.get("url"));
                    jsonObject.put("type", bundle.get(TYPE));
                    jsonObject.put("size", bundle.get(FILE_SIZE_VALUE));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                tvSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Logging happens before the permission check, so taps without permission
                        // are still counted whenever a file id exists.
                        if (StringUtil.isNotEmpty(projectId)) {
                            DigStatisticsManager.saveClickEventWithAction("newh/detail/docprev", new DigActionParams.Builder()
                                    .put("doc_id", projectId)
                                    .put("project_name", projectName)
                                    .put("linkxinfangapp_click", "10061")
                                    .build());
                        }

                        if (mCanShare.equals("1")) {
                            // With neither URL present, the chat chooser is skipped but the
                            // forward notice below is still sent.
                            if (fileDowmloadUrl != null
                                    || previewUrl != null) {
                                IMHandler.goToChooseChatUserActivity(-6, jsonObject.toString());
                            }

                            // The empty callback discards the response, so this request only
                            // notifies the server of the forward.
                            tranferCall = ApiClient.create(HouseApi.class).getTranfeFeedback(bundle.getString(ID));
                            tranferCall.enqueue(new SimpleCallback<Result>() {
                                @Override
                                public void onResponse(HttpCall<Result> call, Result response) {

                                }
                            });
                        }
                        // Runs in every branch, so the dialog closes even when sharing is not
                        // allowed.
                        dialog.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(view);
                dialog.setGravity(Gravity.BOTTOM);
                dialog.show();
            }

        };
        addRightButton(shareBean, true);
    }
}
