/*
 * Binds a list of pre-registration viewing requests to rows, and each row has a send button and an
 * audit button. The send button opens a form popup that stores its values in the shared map field.
 * A second popup then offers WeChat, QQ, SMS or clipboard sharing, and showing it also posts a
 * submission record whose success increments the row's submit count. The audit button opens an
 * AuthDialog whose OK view carries a map that AuthAsyncTask posts; on success that row is removed.
 * The shared fields pw, map, entity_temp, title, text and shareUrl are filled by showSendDlg and
 * the share listener before any share method reads them.
 */
package com.telreza.listadapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.common.util.AuthDialog;
import com.telreza.common.util.F;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.common.util.VerificationUtil;
import com.telreza.fxb.R;
import com.img.task.PicUtil;
import com.mob.tools.utils.UIHandler;

import java.io.File;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RegistrationAuthAdapter extends BaseAdapter implements View.OnClickListener, PlatformActionListener, Handler.Callback{
    private static final String TAG=RegistrationAuthAdapter.class.getSimpleName();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Backing list supplied by the caller. getCount, getView and both tasks index into it by
     * position, AuthAsyncTask removes entries from it, and the whole list is handed to each
     * AuthDialog.
     */
    private ArrayList<LookQrEntity> mLookQrEntityList;
    /**
     * Holds one popup at a time. showSendDlg and showShareDlg each replace it, so every dismiss in
     * the listeners closes whichever popup was created last.
     */
    private PopupWindow pw = null;

    /**
     * Filled by the send form's OK handler, read by onShareClickListener, and passed to
     * sendDeveloper. It carries the row position that SendDeveloperAsyncTask uses to find the row
     * whose count it raises.
     */
    Map<String,Object> map;
    /**
     * Multi-line share text built in onShareClickListener and read by both the SMS and copy
     * options.
     */
    private String shareStr;
    final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /** 审核dialog */
    private AuthDialog authDialog;

    /**
     * Caller's listener, which is only forwarded to each new AuthDialog.
     */
    private View.OnClickListener mOnClickListener;

    public RegistrationAuthAdapter(Context context, ArrayList<LookQrEntity> employeeDmEntityList,
                                        LayoutInflater inflater, int screenWidth, int screenHeight,
                                        View.OnClickListener onClickListener) {
        mContext=context;
        mInflater=inflater;
        mLookQrEntityList =employeeDmEntityList;
        mOnClickListener = onClickListener;

        // ShareSDK is set up here so that the getPlatform calls in the share methods find an
        // initialised SDK.
        ShareSDK.initSDK(mContext, "YOUR_SHARESDK_APP_KEY");
    }

    /**
     * Flag that is passed to each new AuthDialog and mirrored into the open one by setHasFailPic.
     */
    private boolean hasFailPic = false;

    public boolean isHasFailPic() {
        return hasFailPic;
    }

    /**
     * Stores the flag and pushes it into the current dialog when one exists. onClick resets it to
     * false before every audit dialog is opened.
     */
    public void setHasFailPic(boolean hasFailPic) {
        this.hasFailPic = hasFailPic;
        if (authDialog != null) {
            authDialog.setmHasFailPic(hasFailPic);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LookQrEntity entity =mLookQrEntityList.get(position);

        ViewHolder viewHolder;
        if (convertView==null) {
            convertView=mInflater.inflate(R.layout.list_item_ydj_auth, null, false);
            viewHolder=new ViewHolder();
            initView(position, convertView, viewHolder);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder=(ViewHolder)convertView.getTag();
        }

        convertView.setId(position);

        // showSendDlg reads these tags back with parseInt on their string form, so the Integer 3
        // becomes "3" and then 3.
        viewHolder.sendButton.setTag(Integer.valueOf(position));
        viewHolder.authButton.setTag(Integer.valueOf(position));

        viewHolder.sendButton.setOnClickListener(this);
        viewHolder.authButton.setOnClickListener(this);

        setInfo(position, entity, viewHolder);
        return convertView;
    }

    /**
     * Looks up the six child views once per inflated row so that later binds skip findViewById.
     */
    private void initView(int position, View convertView, ViewHolder viewHolder) {
        viewHolder.cstNameView =(TextView) convertView.findViewById(R.id.tv_zc_ydj_auth_cstName);
        viewHolder.cstSexView =(TextView) convertView.findViewById(R.id.tv_zc_ydj_auth_sex);
        viewHolder.cstPhoneView =(TextView) convertView.findViewById(R.id.tv_zc_ydj_auth_phone);
        viewHolder.infoView=(TextView) convertView.findViewById(R.id.tv_zc_ydj_auth_info);
        viewHolder.sendButton=(Button) convertView.findViewById(R.id.btn_zc_ydj_auth_send);
        viewHolder.authButton=(Button) convertView.findViewById(R.id.btn_zc_ydj_auth_auth);
    }

    /**
     * Fills one row from its entity: the name, the sex label, the phone, the submit count on the
     * send button, and a multi-line summary of the distributor, broker, audit time, premises and
     * expected viewing date.
     */
    private void setInfo(int position, LookQrEntity entity, ViewHolder viewHolder) {
        if (entity != null
                && !VerificationUtil.verificationIsEmptyStr(entity.cstName)){
            // Names longer than four characters are cut to their first four, so a six-character
            // name shows only its first four characters.
            viewHolder.cstNameView.setText(entity.cstName.length() > 4 ? entity.cstName.substring(0, 4) : entity.cstName);
        } else {
            viewHolder.cstNameView.setText("");
        }
        // A sex value of 1 gives the 先生 label and any other value, 0 included, gives 女士.
        viewHolder.cstSexView.setText((entity.sex == 1 ? " (先生) " : " (女士) "));
        viewHolder.cstPhoneView.setText(entity.cstPhone);
        // The count in parentheses is the submitDisCount that SendDeveloperAsyncTask raises after
        // a successful submission.
        viewHolder.sendButton.setText("报送开发商\n(" + entity.submitDisCount + ")");
        viewHolder.infoView.setText(entity.distriName + "" + "经纪人" + "\n"
                + entity.brkName + " " + entity.brkPhone + "\n"
                + "于" + entity.auditTime + "\n"
                + "提交" + entity.premisesName + "带看预登记申请.\n"
                + "预计带看时间 " + entity.yjDate
        );
    }

    @Override
    public int getCount() {
        return mLookQrEntityList.size();
    }

    @Override
    public Object getItem(int index) {
        // An index at or beyond the size returns null instead of calling get.
        return index >= getCount() ? null : mLookQrEntityList.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Row ids are the positions themselves.
        return index;
    }

    /**
     * Child views of one row, cached as the row view's tag by getView.
     */
    class ViewHolder {

        TextView cstNameView;
        TextView cstSexView;
        TextView cstPhoneView;
        TextView infoView;
        Button sendButton;
        Button authButton;
    }

    /**
     * Both row buttons route here and are told apart by their layout id. The audit branch clears
     * hasFailPic before building a new dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_zc_ydj_auth_send:{
                showSendDlg(v);
                break;
            }
            case R.id.btn_zc_ydj_auth_auth: {
                setHasFailPic(false);
                showAuthDlg(v);
                break;
            }
            default:
                break;
        }
    }

    private LookQrEntity entity_temp;

    public void showSendDlg(final View parent) {
        // Reads the row position from the tag that getView put on the button.
        int position = Integer.parseInt(String.valueOf(parent.getTag()));
        final LookQrEntity entity = mLookQrEntityList.get(position);
        // Kept for the share listener, which appends the broker, time and premises fields from
        // this entity to the share URL.
        entity_temp = mLookQrEntityList.get(position);
        View dialogView = mInflater.inflate(R.layout.zc_sh_dialog1, null, false);
        final TextView nameText = (TextView) dialogView.findViewById(R.id.tv_zc_auth1_dialog_cstName);
        final TextView phoneText = (TextView) dialogView.findViewById(R.id.et_zc_auth1_dialog_phone);
        final CheckBox hidePhoneCb = (CheckBox) dialogView.findViewById(R.id.cb_zc_auth1_dialog_hidden);
        final EditText contentText = (EditText) dialogView.findViewById(R.id.et_zc_auth1_dialog_content);

        nameText.setText(entity.cstName);
        phoneText.setText(entity.cstPhone);
        // Prefills an editable default message from the audit time and the premises name.
        contentText.setText(entity.auditTime + "\n" + "提交" + entity.premisesName + "带看预登记申请.");

        // A full-screen popup that takes focus, so the EditText can receive input.
        pw = new PopupWindow(dialogView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        pw.setFocusable(true);

        // The same position parsed a second time, captured here for the map.
        final int p = Integer.parseInt(""+parent.getTag());
        final String disId = entity.disRecordId;

        Button btnOk = (Button) dialogView.findViewById(R.id.btn_zc_auth1_dialog_ok);
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validates the edited content: an empty value is rejected, and so is anything
                // over 50 characters (51 fails, 50 passes). Only a valid value builds the map.
                String content = contentText.getText().toString();

                int isHide = 0;
                if (hidePhoneCb.isChecked()) {
                    isHide = 1;
                }

                if (VerificationUtil.verificationIsEmptyStr(content)) {
                    T.showShort(mContext, "内容不能为空!");
                } else if (content.length() > 50) {
                    T.showShort(mContext, "内容超过50个字符!");
                } else {
                    // A new map replaces the shared field on each confirmation. sex keeps the
                    // entity's int, isHide is the string "0" or "1", and position is an Integer.
                    // The key spelling fenxiaosahng must match the key read in
                    // onShareClickListener.
                    map = new HashMap<String,Object>();
                    map.put("content", content);
                    map.put("name", nameText.getText().toString());
                    map.put("sex", entity.sex);
                    map.put("phone", phoneText.getText().toString());
                    map.put("isHide", ""+isHide);
                    map.put("disRecordId", disId);
                    map.put("position", p);
                    map.put("totime", entity.yjDate);
                    map.put("fenxiaosahng", entity.distriName);
                    map.put("brkname", entity.brkName);
                    map.put("brkphone", entity.brkPhone);

                    // Closes the form before showShareDlg reassigns pw to the share popup.
                    if (pw != null && pw.isShowing()) {
                        pw.dismiss();
                    }
                    // Opening the share popup also starts sendDeveloper with the map just built.
                    showShareDlg(parent);
                }
            }
        });

        Button btnCancel = (Button) dialogView.findViewById(R.id.btn_zc_auth1_dialog_cancel);
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                }
            }
        });

        // Anchors the popup to the clicked button's window, at the top and centred horizontally.
        pw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL,0, 0);
    }
    /**
     * title, text and shareUrl are rebuilt by onShareClickListener on each click and then read by
     * the WeChat and QQ share methods.
     */
    private String title;
    private String text;
    private String shareUrl;
    /**
     * One listener serves all four share options. On each click it rebuilds the share strings from
     * map and entity_temp, then dispatches on the clicked view's id.
     */
    OnClickListener onShareClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                String isHide = ""+map.get("isHide");
                String oriPhone = ""+map.get("phone");
                String phone;
                if("1".equals(isHide)){
                    // Keeps the first three characters and everything from index 7 on, e.g.
                    // 13812345678 becomes 138****5678. A value shorter than seven characters
                    // throws here; the catch below logs it and the chosen share does not run.
                    phone = oriPhone.substring(0,3) + "****" + oriPhone.substring(7);
                }else{
                    phone = oriPhone;
                }
                String sex;
                // The sex value goes through its string form, so the Integer 1 becomes "1", then
                // 1, and selects 先生.
                if((Integer.parseInt(""+map.get("sex")))==1){
                    sex = "(先生)";
                }else{
                    sex = "(女士)";
                }

                // The title combines the name, the sex label and the phone, which is masked when
                // isHide is "1".
                title = "客户姓名："+map.get("name")+sex+"\n"+"联系方式："+phone;
                String mName = "带客经纪人："+map.get("brkname")+" "+map.get("brkphone");
                String fenxiaoshang = "分销商："+map.get("fenxiaosahng")+"\n"+"团队：示例团队";
                String time = "预约带看时间："+map.get("totime");
                text = ""+map.get("content");
                // Joins the title, broker, distributor, viewing time and content with newlines
                // into the SMS and clipboard text.
                shareStr = title+"\n"+mName+"\n"+fenxiaoshang+"\n"+time+"\n"+text;

                String name = ""+map.get("name");
                // Every query value is URL-encoded as UTF-8. The name and the sex label are
                // encoded separately and joined into n, and the remark has its spaces turned into
                // newlines before encoding.
                shareUrl = HttpUtils.WEB_PATH+"/aewebcontrol/premise/share/subDeveloper.html?n="+ URLEncoder.encode(name, "UTF-8")+URLEncoder.encode(sex, "UTF-8") +"&apptype=0&p="+URLEncoder.encode(phone, "UTF-8")+"&remark="+URLEncoder.encode(text.replaceAll(" ", "\n").replace(":", ":"), "UTF-8");
                // With no entity_temp the URL keeps only n, apptype, p and remark.
                if(entity_temp == null){
                }else {
                    String bName = entity_temp.brkName;
                    // Appends the broker name and phone, the expected and audit times, and the
                    // premises name. A null yjDate or auditTime becomes an empty value.
                    shareUrl = shareUrl +
                            ("&bname="+Uri.encode(bName, "UTF-8")+"&bphone="+URLEncoder.encode(entity_temp.brkPhone)+
                            "&ltime="+URLEncoder.encode(
                                    entity_temp.yjDate==null?"":entity_temp.yjDate.replaceAll(" ","\n").replace(":",":"),
                                    "UTF-8")+
                            "&rtime="+URLEncoder.encode(
                                    entity_temp.auditTime==null?"":entity_temp.auditTime.replaceAll(" ","\n").replace(":",":"),
                                    "UTF-8")+
                            "&pname="+URLEncoder.encode(entity_temp.premisesName));
                }

            }catch (Exception e){
                // Any failure while building the text is printed and reported; the switch below
                // is skipped.
                System.out.println("===e"+e.toString());
                T.showShort(mContext, "分享失败");
                return;
            }

            // A view id outside these four cases does nothing after the strings are built.
            switch (v.getId()) {
                case R.id.tv_wechat_share: {
                    share_WxFriend();
                    break;
                }
                case R.id.tv_qq_share: {
                    share_QQFriend();
                    break;
                }
                case R.id.tv_shortmsg_share: {
                    share_ShortMessage();
                    break;
                }
                case R.id.tv_copy_share: {
                    share_copy();
                    break;
                }
            }
        }
    };

    /**
     * 微信分享
     */
    private void share_WxFriend() {
        // Copies the logo drawable into a file under the cache path, because the share parameters
        // take an image path. SHARE_WEBPAGE makes shareUrl the link of the WeChat card.
        String imgPath = F.CACHE_PATH+"share_logo.png";
        PicUtil.copyImage2SDCard(mContext, R.drawable.share_logo, imgPath);
        Platform platform = ShareSDK.getPlatform(mContext, Wechat.NAME);

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setImagePath(imgPath);
        sp.setUrl(shareUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        platform.setPlatformActionListener(this);

        platform.share(sp);
    }

    /**
     * QQ分享
     */
    private void share_QQFriend() {
        // Uses the same logo copy as the WeChat share, and puts the link in the title URL.
        String imgPath = F.CACHE_PATH+"share_logo.png";
        PicUtil.copyImage2SDCard(mContext, R.drawable.share_logo, imgPath);

        Platform platform = ShareSDK.getPlatform(QQ.NAME);

        QQ.ShareParams sp = new QQ.ShareParams();

        sp.setTitle(title);
        sp.setTitleUrl(shareUrl);
        sp.setText(text);
        sp.setImagePath(imgPath);
        platform.setPlatformActionListener(this);

        platform.share(sp);
    }
    /**
     * 短信分享
     */
    private void share_ShortMessage() {
        // The address is left empty and the body is the full shareStr.
        ShortMessage.ShareParams sp = new ShortMessage.ShareParams();
        sp.setAddress("");
        sp.setText(shareStr);

        Platform platform = ShareSDK.getPlatform(mContext, ShortMessage.NAME);
        platform.setPlatformActionListener(this);
        platform.share(sp);
    }

    /**
     * 复制分享文本
     */
    private void share_copy() {
        // Puts shareStr on the clipboard, confirms with a toast, and closes the share popup. The
        // other three options leave the popup open.
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(shareStr);
        T.showShort(mContext, "复制成功");
        if (pw != null && pw.isShowing()) {
            pw.dismiss();
        }
    }


    /**
     * Each SDK callback becomes a Message whose arg1 code is 1 for success, 2 for error and 3 for
     * cancel. The message is sent through UIHandler with this adapter as the callback, so
     * handleMessage shows the toast.
     */
    @Override
    public void onComplete(Platform plat, int action,
                           HashMap<String, Object> res) {
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform palt, int action) {
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = palt;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform palt, int action, Throwable t) {
        // The error message carries no platform object; only arg1 and arg2 are set.
        t.printStackTrace();

        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Turns the arg1 code into a toast text. Any code other than 1, 2 or 3 leaves the text empty,
     * and no toast is shown.
     */
    @Override
    public boolean handleMessage(Message msg) {
        String text="";
        switch (msg.arg1) {
            case 1: {
                // 成功
                text = "分享成功";
                break;
            }
            case 2: {
                // 失败
                text = "分享失败";
                break;
            }
            case 3: {
                // 取消
                text = "分享已取消";
                break;
            }
        }

        if(!VerificationUtil.verificationIsEmptyStr(text))
            T.showShort(mContext, text);
        return false;
    }

    /**
     * 分享dialog
     */
    public void showShareDlg(final View parent) {
        // Builds the four-option share popup, which replaces pw. The record request is sent as
        // soon as the popup is shown, whether the user then shares, copies or cancels.
        View dialogView = mInflater.inflate(R.layout.zc_sh_send_dialog, null, false);
        TextView weixinTv = (TextView) dialogView.findViewById(R.id.tv_wechat_share);
        TextView qqTv = (TextView) dialogView.findViewById(R.id.tv_qq_share);
        TextView msgTv = (TextView) dialogView.findViewById(R.id.tv_shortmsg_share);
        TextView fenxiangTv = (TextView) dialogView.findViewById(R.id.tv_copy_share);

        weixinTv.setOnClickListener(onShareClickListener);
        qqTv.setOnClickListener(onShareClickListener);
        msgTv.setOnClickListener(onShareClickListener);
        fenxiangTv.setOnClickListener(onShareClickListener);

        pw = new PopupWindow(dialogView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        pw.setFocusable(true);

        Button btnCancel = (Button) dialogView.findViewById(R.id.btn_zc_send_dialog_cancel);
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                }
            }
        });

        pw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL,0, 0);
        //只要展示出来分享页面就向后台请求记录
        sendDeveloper(map);
    }

    /**
     * Builds a new AuthDialog on each call with the full list, the three listeners and the current
     * hasFailPic value. The window attributes are applied after show.
     */
    public void showAuthDlg(View parent) {
        authDialog = new AuthDialog(mContext, parent, mLookQrEntityList,
                mOnClickListener, mDialogHideListener, this.hasFailPic, mOkListener);
        authDialog.show();
        Window win = authDialog.getWindow();
        WindowManager.LayoutParams params= new WindowManager.LayoutParams();
        // -1 is the value of MATCH_PARENT, so the dialog window fills the screen behind its
        // half-transparent background.
        params.height = -1;
        params.width = -1;
        win.setAttributes(params);
        authDialog.getWindow().setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent_half)));
    }
    /**
     * Handed to AuthDialog so that the dialog can close itself through this adapter's reference.
     */
    private View.OnClickListener mDialogHideListener = new View.OnClickListener(){
        public void onClick(View v) {
            if(authDialog != null && authDialog.isShowing()){
                authDialog.dismiss();
            }
        }
    };

    /**
     * Expects the clicked view's tag to be a Map. AuthAsyncTask reads the keys auditStatus,
     * disRecordId, proPeriod and position from it.
     */
    private OnClickListener mOkListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            //提交数据

            @SuppressWarnings("unchecked")
            Map<String,Object> map = (Map<String, Object>)v.getTag();
            doAuth(map);
        }
    };

    /**
     * Checks the network before starting the task; doInBackground checks it again.
     */
    private void doAuth(Map<String, Object> map){
        if(NetUtil.isNetConnected(mContext)){
            AuthAsyncTask authTask = new AuthAsyncTask(mContext, map);
            authTask.execute();
        }else{
            T.showShort(mContext, "无可用的网络");
        }
    }

    /**
     * Same network gate as doAuth, but it starts the submission-record task.
     */
    private  void sendDeveloper(Map<String, Object> map){
        if(NetUtil.isNetConnected(mContext)){
            SendDeveloperAsyncTask task = new SendDeveloperAsyncTask(mContext, map);
            task.execute();
        }else{
            T.showShort(mContext, "无可用的网络");
        }
    }

    /**
     * Shows a spinner, posts the audit result as a multipart request, then reports the outcome and
     * removes the audited row on success.
     */
    private class AuthAsyncTask extends AsyncTask<Integer, Integer, ResponseData>{
        Context mContext;
        ProgressDialog mDlg;
        Map<String,Object> mMap;

        public AuthAsyncTask(Context context, Map<String,Object> map) {
            mContext=context;
            mDlg=new ProgressDialog(context);
            mMap = map;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDlg.setMessage("审核中,请稍候...");
            mDlg.setIndeterminate(false);
            mDlg.show();
        }

        @SuppressLint("NewApi") @Override
        protected ResponseData doInBackground(Integer... params) {
            ResponseData responseData;

            if(!NetUtil.isNetConnected(mContext)){
                responseData = new ResponseData(ResponseData.FAIL,"无可用的网络");
            }else {
                RequestData requestData = new RequestData();
                requestData.setModule("discover");
                requestData.setMethodName("updateDistribRecord");

                LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();

                // acc_id comes from the application's stored user id.
                parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
                parameterMap.put("auditStatus", mMap.get("auditStatus"));
                parameterMap.put("disRecordId", mMap.get("disRecordId"));
                // proPeriod is sent as a string, so a missing key becomes "null".
                parameterMap.put("proPeriod", ""+mMap.get("proPeriod"));

                requestData.setParameterMap(parameterMap);

                List<File> listFiles = new ArrayList<File>();
                // The authfail.jpg file under the database path is attached only when it exists.
                // Without it, listFiles stays empty.
                File iconFile = new File(F.DB_PATH + "authfail.jpg");

                if (iconFile.exists()) {
                    listFiles.add(iconFile);
                }
                // A thrown exception leaves this null, and onPostExecute reports it as a server
                // connection failure.
                responseData = null;
                try {
                    responseData = Send2Web.httpPostFile(HttpUtils.SERVER_PATH, requestData, listFiles);
                } catch (Exception e) {
                    L.e(TAG, e.toString());
                }
            }
            return responseData;
        }

        @SuppressLint("NewApi") @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);

            if(mDlg.isShowing()){
                mDlg.dismiss();
            }

            // There are three outcomes: a null response is a connection failure, a failed response
            // shows the server's message, and success updates the list.
            if (responseData == null) {
                L.e("连接服务器失败");
                T.showLong(mContext, "连接服务器失败");
            } else if (!responseData.isSuccess()) {
                L.e(TAG, responseData.getFMessage());
                T.showLong(mContext, responseData.getFMessage());
            } else {
                // The success toast and the dismiss happen only while the dialog is still showing.
                if(authDialog != null && authDialog.isShowing()){
                    T.showLong(mContext, "操作成功");
                    authDialog.dismiss();
                }


                //从list移除
                int p = Integer.parseInt(""+mMap.get("position"));

                // The row is removed only when the position is within the current size.
                // notifyDataSetChanged then rebinds the rows, which re-tags the buttons with their
                // new positions.
                if(p<mLookQrEntityList.size()){
                    mLookQrEntityList.remove(p);
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows a spinner and posts a JSON record of the submission, with content, disRecordId, isHide
     * and subType "0". On success it raises that row's submit count.
     */
    private class SendDeveloperAsyncTask extends AsyncTask<Integer, Integer, ResponseData>{
        Context mContext;
        ProgressDialog mDlg;
        Map<String,Object> mMap;

        public SendDeveloperAsyncTask(Context context, Map<String,Object> map) {
            mContext=context;
            mDlg=new ProgressDialog(context);
            mMap = map;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDlg.setMessage("处理中,请稍候...");
            mDlg.setIndeterminate(false);
            mDlg.show();
        }

        @SuppressLint("NewApi") @Override
        protected ResponseData doInBackground(Integer... params) {
            ResponseData responseData;

            if(!NetUtil.isNetConnected(mContext)){
                responseData = new ResponseData(ResponseData.FAIL,"无可用的网络");
            }else {
                RequestData requestData = new RequestData();
                requestData.setModule("discover");
                requestData.setMethodName("insertSubmitDeveloper");

                LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();

                parameterMap.put("content", mMap.get("content"));
                parameterMap.put("disRecordId", mMap.get("disRecordId"));
                parameterMap.put("isHide", mMap.get("isHide"));
                parameterMap.put("subType", "0");

                requestData.setParameterMap(parameterMap);

                responseData = null;
                try {
                    responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
                } catch (Exception e) {
                    L.e(TAG, e.toString());
                }
            }
            return responseData;
        }

        @SuppressLint("NewApi") @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);

            if(mDlg.isShowing()){
                mDlg.dismiss();
            }

            if (responseData == null) {
                L.e("连接服务器失败");
                T.showLong(mContext, "连接服务器失败");
            } else if (!responseData.isSuccess()) {
                L.e(TAG, responseData.getFMessage());
                T.showLong(mContext, responseData.getFMessage());
            } else {
                //报送次数加一
                int p = Integer.parseInt(""+mMap.get("position"));

                // Raising the count makes the send button label show one more, so (2) becomes (3)
                // after the redraw.
                LookQrEntity qrEntity = mLookQrEntityList.get(p);
                qrEntity.submitDisCount++;
                notifyDataSetChanged();
            }
        }
    }
}
