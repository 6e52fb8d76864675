/*
 * Shows a review dialog for one entry of a LookQrEntity list and lets the user slide between
 * failure, undecided and success before confirming. The entry is picked by the integer held in the
 * parent view's tag. onCreate sets the layout, and initView then fills the customer fields, sets
 * the protection-period date and wires the listeners. The caller's three listeners do the actual
 * work: mOnClickListener receives taps on the date text and the add-picture icon,
 * mDialogHideListener receives taps on the top and bottom background strips and the cancel button,
 * and mOkListener receives the OK click. The seek bar handler and the OK touch handler share
 * proPeriodText, whose text is both the chosen date and, when empty, the sign that no date has
 * been chosen.
 */
package com.telreza.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telreza.fxb.R;
import com.telreza.listadapter.LookQrEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AuthDialog extends AlertDialog {

    protected static final int FAIL_ProtectTimeCanNotBeNull = 0;

    private Context mContext;
    LinearLayout lLayout_guestProtectTime;

    TextView tv_protectTimeTag;

    ImageView iv_warning;
    TextView proPeriodText;
    TextView proPeriodText_warning;

    private View mParent;

    private ArrayList<LookQrEntity> mLookQrEntityList;

    /**
     * Set from the constructor and the setter and returned by ismHasFailPic; initView does not
     * read it.
     */
    private boolean mHasFailPic = false;

    //在该Dialog中定义一个监听器。供外部调用
    private android.view.View.OnClickListener mOnClickListener, mDialogHideListener, mOkListener;
    Handler handler = new Handler();

    public void setmHasFailPic(boolean mHasFailPic) {
        this.mHasFailPic = mHasFailPic;
    }

    public boolean ismHasFailPic() {
        return mHasFailPic;
    }

    /**
     * Sets only the theme: mParent, the entity list and the three listeners stay null, yet
     * initView reads mParent.getTag() when the dialog is created.
     */
    public AuthDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Stores the arguments for initView, which runs when the dialog is first created. The parent's
     * tag must hold the index of the entry in lookQrEntityList, as a value whose string form is a
     * decimal integer.
     */
    public AuthDialog(Context context, View parent, ArrayList<LookQrEntity> lookQrEntityList, android.view.View.OnClickListener onClickListener,
                      android.view.View.OnClickListener dialogHideListener, boolean hasFailPic, android.view.View.OnClickListener okListener) {
        super(context);
        //parent
        mParent = parent;
        //LookQrEntityList
        mLookQrEntityList = lookQrEntityList;
        //点击按钮 or 下拉列表 的响应事件
        mOnClickListener = onClickListener;
        //上下文对象
        mContext = context;
        //隐藏AlertDialog的监听事件
        mDialogHideListener = dialogHideListener;
        mHasFailPic = hasFailPic;
        //审核成功后
        mOkListener = okListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since every findViewById there looks in it.
        setContentView(R.layout.zc_sh_dialog2);
        initView();
    }

    private void initView() {
        //去除窗口背景色
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        final View hLineView, okCancelView;
        // The tag is turned into text and parsed, so a tag of 3 selects the fourth entity. A null
        // or non-numeric tag makes parseInt throw NumberFormatException, and an index outside the
        // list throws from get.
        int position = Integer.parseInt(String.valueOf(mParent.getTag()));
        final LookQrEntity entity = mLookQrEntityList.get(position);
        //Top and Bottom  Background
        TextView topBgText = (TextView) findViewById(R.id.tv_top_bg);
        TextView bottomBgText = (TextView) findViewById(R.id.tv_bottom_bg);
        topBgText.setOnClickListener(mDialogHideListener);
        bottomBgText.setOnClickListener(mDialogHideListener);
        hLineView = findViewById(R.id.layout_hLine);
        okCancelView = findViewById(R.id.layout_okCancel);
        //对勾对叉ImageView
        final ImageView yesImageView = (ImageView) findViewById(R.id.img_yes);
        final ImageView noImageView = (ImageView) findViewById(R.id.img_no);
        final ImageView yesImageViewBig = (ImageView) findViewById(R.id.img_yes_big);
        final ImageView noImageViewBig = (ImageView) findViewById(R.id.img_no_big);
        //客户姓名
        TextView nameText = (TextView) findViewById(R.id.tv_zc_auth2_dialog_cstName);
        //客户号码
        TextView phoneText = (TextView) findViewById(R.id.et_zc_auth2_dialog_phone);
        //楼盘名称
        TextView prsText = (TextView) findViewById(R.id.tv_zc_auth2_dialog_prsName);
        //审核状态滑动条
        final SeekBar authStatusBar = (SeekBar) findViewById(R.id.sb_zc_auth2_dialog_authResult);
        //审核状态 text
        final TextView authStatusTipText = (TextView) findViewById(R.id.tv_zc_auth2_dialog_authResult);
        //客户保护期
        proPeriodText = (TextView) findViewById(R.id.tv_zc_auth2_dialog_proPeriod);
        proPeriodText_warning = (TextView) findViewById(R.id.tv_zc_auth2_dialog_proPeriod_warning);
        lLayout_guestProtectTime = (LinearLayout) findViewById(R.id.lLayout_guestProtectTime);

        tv_protectTimeTag = (TextView) findViewById(R.id.tv_protectTimeTag);

        iv_warning = (ImageView) findViewById(R.id.iv_warning);

        //图标添加按钮
        final ImageView addPicText = (ImageView) findViewById(R.id.iv_zc_auth2_dialog_addPic);
        //填充数据
        nameText.setText(entity.cstName);
        phoneText.setText(entity.cstPhone);
        prsText.setText(entity.premisesName);

        //设置审核状态bar自带text
        authStatusTipText.setText("左右滑动选择审核状态");
        //初始化保护期(可编辑则窗口显示的日期为服务器传回的日期,不可编辑则显示当前日期)
        long currentTimeLong = System.currentTimeMillis();
        String currentTime = TimeUtil.getDate(currentTimeLong);

        // eidtable is compared with the exact string "true". Any other value, null included, takes
        // the non-editable branch, which shows today's date with no click listener and shows the
        // warning text.
        if ("true".equals(entity.eidtable)) {
            //可编辑时设置时间为服务器返回日期
            proPeriodText.setText(VerificationUtil.verificationIsEmptyStr(entity.proPeriod) ? currentTime : TimeUtil.getDate(Long.parseLong(entity.proPeriod)));
            proPeriodText.setOnClickListener(mOnClickListener);
        } else {
            proPeriodText.setText(currentTime);
            proPeriodText_warning.setVisibility(View.VISIBLE);
        }
        //监听图标点击事件
        addPicText.setOnClickListener(mOnClickListener);
        //监听审核进度的滑动事件
        authStatusBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The parent of the add-picture icon is shown or hidden as a whole, so the icon's
                // whole row follows the chosen status.
                View view = (View) addPicText.getParent();
                // Only progress 0, 1 and 2 are handled; any other value leaves the views as they
                // are. Failure clears the date, so OK rejects the form until a new date is picked
                // through mOnClickListener, and it makes the date clickable even for non-editable
                // entries.
                if (progress == 0) {
                    authStatusTipText.setText("审核失败");
                    proPeriodText.setText("");
                    proPeriodText.setClickable(true);
                    proPeriodText.setOnClickListener(mOnClickListener);
                    proPeriodText_warning.setVisibility(View.GONE);
                    iv_warning.setVisibility(View.VISIBLE);
                    view.setVisibility(View.VISIBLE);
                    hLineView.setVisibility(View.VISIBLE);
                    okCancelView.setVisibility(View.VISIBLE);
                    //对勾对叉修改
                    yesImageView.setVisibility(View.VISIBLE);
                    yesImageViewBig.setVisibility(View.INVISIBLE);
                    noImageView.setVisibility(View.INVISIBLE);
                    noImageViewBig.setVisibility(View.VISIBLE);
                } else if (progress == 1) {
                    authStatusTipText.setText("左右滑动选择审核状态");
                    iv_warning.setVisibility(View.GONE);
                    if ("true".equals(entity.eidtable)) {
                        //可编辑时设置时间为服务器返回日期
                        proPeriodText.setText(VerificationUtil.verificationIsEmptyStr(entity.proPeriod) ? currentTime : TimeUtil.getDate(Long.parseLong(entity.proPeriod)));
                        proPeriodText.setOnClickListener(mOnClickListener);
                    } else {
                        proPeriodText.setText(currentTime);
                        proPeriodText_warning.setVisibility(View.VISIBLE);
                        proPeriodText.setClickable(false);
                    }
                    view.setVisibility(View.GONE);
                    hLineView.setVisibility(View.GONE);
                    okCancelView.setVisibility(View.GONE);
                    //对勾对叉修改
                    yesImageView.setVisibility(View.VISIBLE);
                    yesImageViewBig.setVisibility(View.INVISIBLE);
                    noImageView.setVisibility(View.VISIBLE);
                    noImageViewBig.setVisibility(View.INVISIBLE);
                } else if (progress == 2) {
                    authStatusTipText.setText("审核成功");
                    if (!"true".equals(entity.eidtable)) {
                        proPeriodText.setText(currentTime);
                        proPeriodText.setClickable(false);
                    }
                    view.setVisibility(View.GONE);
                    hLineView.setVisibility(View.VISIBLE);
                    okCancelView.setVisibility(View.VISIBLE);
                    //对勾对叉修改
                    yesImageView.setVisibility(View.INVISIBLE);
                    yesImageViewBig.setVisibility(View.VISIBLE);
                    noImageView.setVisibility(View.VISIBLE);
                    noImageViewBig.setVisibility(View.INVISIBLE);
                }
            }
        });
        //监听确定按钮,并且把对应的AuditStatus and DisRecordId存放在Tag中,提供给上面的Activity调用
        Button btnOk = (Button) findViewById(R.id.btn_zc_auth2_dialog_ok);
        final String disId = entity.disRecordId;
        // p is parsed from the same tag as position above, so both equal the selected index.
        final int p = Integer.parseInt("" + mParent.getTag());
        // A touch listener builds the map on ACTION_DOWN. Returning false lets the button handle
        // the touch as usual, so the click that follows on release reaches mOkListener with the
        // map already in the button's tag.
        btnOk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Maps the bar position to the audit status: 0 becomes 2 (failure) and 2
                    // becomes 1 (success), while 1 leaves 0, which asks the user to choose. For
                    // example, progress 2 puts "1" in the map.
                    int auditStatus = 0;
                    int progress = authStatusBar.getProgress();
                    //审核状态0, 1, 2 由小到大: 失败, 未审核(中间状态), 成功
                    if (progress == 0) {
                        auditStatus = 2;
                    } else if (progress == 2) {
                        auditStatus = 1;
                    }
                    //封装
                    if (auditStatus == 0) {
                        T.showShort(mContext, "请设置审核状态!");
                    } else if ("".equals(proPeriodText.getText().toString())) {
                        T.showShort(mContext, "请选择客户保护期");
                    } else {
                        Map<String, Object> map = new HashMap<String, Object>();
                        // auditStatus goes in as a String and position as an Integer, so the
                        // listener must read them with those types.
                        map.put("auditStatus", auditStatus + "");
                        map.put("disRecordId", disId);
                        map.put("position", p);
                        // The date text is parsed with the yyyy-MM-dd pattern, so it must be in
                        // that form whatever set it, including the caller's date picker.
                        map.put("proPeriod", TimeUtil.convertFormatTimeToTimeMillis(proPeriodText.getText().toString(), "yyyy-MM-dd"));
                        view.setTag(map);
                        view.setOnClickListener(mOkListener);
                    }
                }
                return false;
            }
        });
        //**监听取消按钮**
        final Button btnCancel = (Button) findViewById(R.id.btn_zc_auth2_dialog_cancel);
        btnCancel.setOnClickListener(mDialogHideListener);

    }
}
