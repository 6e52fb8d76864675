/*
 * Shows one house certificate audit record that arrives in the launching Intent and, in audit
 * mode, lets the user pass or refuse it. start() puts the record and a mode flag into the Intent
 * and launches for a result. onCreate reads the mode into `type` before initView binds the
 * applicant, house card, certificate type and document list, and initView adds the bottom buttons
 * only outside DETAIL mode. Either button calls updateCertificate, which posts the decision using
 * fields of the same record. When the reply is correct, it sets RESULT_OK and closes so the caller
 * can react.
 */
package com.cydetec.link.house.audit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.adapter.HouseCertificateDetailAdapter;
import com.cydetec.link.house.audit.bean.check.HouseCertificateAuditVo;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.utils.MathUtil;
import com.cydetec.link.house.hostcertificate.activity.HostCertificateGalleryActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import retrofit2.Response;

/**
 * 房源证件审核详情页
 *
 */
public class HouseCertificateDetailActivity extends PluginBaseActivity {

    /**
     * AUDIT and DETAIL are the mode values passed to start() and held in `type`; AUDIT is also the
     * fallback when the Intent carries no mode.
     */
    public static final int AUDIT = 0;
    public static final int DETAIL = 1;
    /**
     * Intent key for the mode; the record itself travels under "data", the key initView reads
     * back.
     */
    private static final String KEY_TYPE = "keyType";
    /**
     * PASS and REFUSE are the decision codes sent as the first argument of
     * updateHouseCertificateAudit.
     */
    private static final int PASS = 1;
    private static final int REFUSE = 0;

    /**
     * Created in the constructor, so it exists before onCreate; only updateCertificate uses it.
     */
    private HouseSourceApi houseSourceApi;
    /**
     * Must be set before initView runs, because initView branches on it for the time label and the
     * bottom buttons.
     */
    private int type;

    /**
     * Source-retained marker for the mode parameter of start(); it is not kept in the class file.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
    }

    public HouseCertificateDetailActivity() {
        houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
    }

    public static void start(Activity activity, int requestCode, HouseCertificateAuditVo houseCertificateAuditVo, @TYPE int type) {
        // A null record returns without launching anything, so the caller gets no result for
        // requestCode.
        if (houseCertificateAuditVo == null) {
            return;
        }
        Intent intent = new Intent(activity, HouseCertificateDetailActivity.class);
        intent.putExtra(KEY_TYPE, type);
        // Stored under "data" and read back in initView with getSerializableExtra.
        intent.putExtra("data", houseCertificateAuditVo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_audit_certificate_detail_layout);
        // Read before initView, which depends on it; a missing extra yields AUDIT.
        type = getIntent().getIntExtra(KEY_TYPE, AUDIT);

        initView();
    }

    private void initView() {
        // The listeners below capture vo, and houseCard from it, for use in later clicks.
        HouseCertificateAuditVo vo = (HouseCertificateAuditVo) getIntent().getSerializableExtra("data");

        //申请信息
        TextView tvApplicantName = (TextView) findViewById(R.id.house_audit_certificate_applicant_name_tv);
        TextView tvApplicantTimeKey = (TextView) findViewById(R.id.house_audit_certificate_applicant_time_key_tv);
        TextView tvApplicantTime = (TextView) findViewById(R.id.house_audit_certificate_applicant_time_tv);

        HouseSourceListVo houseCard = vo.houseCard;
        ImageView houseImageIv = (ImageView) findViewById(R.id.house_item_display_iv);
        TextView houseNameTv = (TextView) findViewById(R.id.house_item_name_tv);
        TextView houseInfoTv = (TextView) findViewById(R.id.house_item_info_tv);
        TextView housePriceTv = (TextView) findViewById(R.id.house_item_price_tv);

        //资料类型
        ViewGroup containerType = (ViewGroup) findViewById(R.id.house_audit_item_type_container);
        TextView tvTypeKey = (TextView) findViewById(R.id.house_audit_item_type_key_tv);
        TextView tvType = (TextView) findViewById(R.id.house_audit_item_type_tv);

        //房源信息相关
        ViewGroup rlHost = (ViewGroup) findViewById(R.id.house_item_source_info);
        rlHost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics hook returns 1, the handler stops before any navigation.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Opens the house page only when a card with a non-empty houseID exists.
                if (houseCard != null && !TextUtils.isEmpty(houseCard.houseID)) {
                    CommonMethodRouterUtil.goToHouseDetailActivity(HouseCertificateDetailActivity.this, houseCard.houseID);
                }
            }
        });

        tvApplicantName.setText(vo.userName);

        tvApplicantName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Opens the applicant's user page by vo.userId.
                HouseBusUtil.goToUserActivity(HouseCertificateDetailActivity.this, vo.userId);
            }
        });

        tvApplicantTime.setText(vo.createTime);

        tvTypeKey.setText("证件类型：");
        // AUDIT labels the time as apply time and DETAIL as audit time; any other value leaves the
        // label's layout text.
        if (type == AUDIT) {
            tvApplicantTimeKey.setText(getResources().getString(R.string.house_focus_check_apply_time));
        } else if (type == DETAIL) {
            tvApplicantTimeKey.setText(getResources().getString(R.string.house_focus_check_audit_time));
        }

        // Requests the image at the pixel size of 100dp by 80dp; img_default is used both as
        // placeholder and on error.
        int width = getResources().getDimensionPixelSize(R.dimen.material_100dp);
        int height = getResources().getDimensionPixelSize(R.dimen.material_80dp);
        ImageUtil.loadCenterCrop(this, UriUtil.getImageUrl(houseCard.imgUrl, width, height), R.drawable.img_default, R.drawable.img_default, houseImageIv);
        String houseName = StringUtil.trim(houseCard.name);
        // The name is trimmed first, then capped at 7 characters; a 10-character name shows its
        // first 7 followed by "..", while a 7-character name stays whole.
        if (houseName.length() > 7) {
            houseName = houseName.substring(0, 7) + "..";
        }
        houseNameTv.setText(houseName);
        // Counts 3, 2, 1 and 1 give "3-2-1-1 · " followed by the area text from
        // MathUtil.subZeroArea and 平.
        houseInfoTv.setText(houseCard.bedroomCount + "-" + houseCard.parlorCount + "-" + houseCard.kitchenCount + "-" + houseCard.toiletCount + " · " + MathUtil.subZeroArea(String.valueOf(houseCard.area)) + "平");
        // The price text is derived from the deal type and the total price by
        // MathUtils.getHousePrice.
        housePriceTv.setText(MathUtils.getHousePrice(houseCard.delType, houseCard.totalPrice));

        containerType.setVisibility(View.VISIBLE);
        tvType.setText(vo.papersTypeText);

        //资料
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.house_audit_certificate_detail_recyclerview);
        // The adapter and the gallery callback share vo.list, so the position the callback
        // receives indexes the same entry whose imageList the gallery opens.
        HouseCertificateDetailAdapter adapter = new HouseCertificateDetailAdapter(this, vo.list);
        adapter.setCallback(new HouseCertificateDetailAdapter.Callback() {
            @Override
            public void onImageItemClick(int listPosition) {
                //进入查看大图
                HostCertificateGalleryActivity.start(HouseCertificateDetailActivity.this, vo.list.get(listPosition).imageList);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(HouseCertificateDetailActivity.this));
        recyclerView.setAdapter(adapter);

        //底部按钮
        BottomBtnsLayout rlBottomContainer = (BottomBtnsLayout) findViewById(R.id.house_audit_certificate_layout_bottom_button_container);
        // DETAIL hides the buttons and clears the content container's padding, which otherwise
        // keeps room for the bottom bar; every other mode gets pass and refuse.
        if (type == DETAIL) {
            rlBottomContainer.setVisibility(View.GONE);
            //隐藏审核按钮 去掉底部view预留出来空间
            findViewById(R.id.house_audit_certificate_layout_content_container).setPadding(0, 0, 0, 0);
        } else {
            rlBottomContainer.addRightBtn(R.string.house_audit_certificate_pass_text, R.id.house_certificate_pass_tv,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                return;
                            }
                            //证件审核 通过按钮
                            updateCertificate(PASS, vo);
                        }
                    });
            // Refuse is styled with the red corner drawable and main_color, whereas pass uses the
            // default button style.
            rlBottomContainer.addRightBtn(R.string.house_audit_certificate_refuse_text,R.id.house_certificate_refuse_tv,
                    R.drawable.house_corner_red, R.color.main_color,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                return;
                            }
                            //证件审核 拒绝按钮
                            updateCertificate(REFUSE, vo);
                        }
                    });
        }
    }

    /**
     * The parameter `type` is the PASS or REFUSE code and hides the mode field of the same name.
     * The request sends the decision, papersType, updateTime, the house card's houseID and the
     * record id, with a progress bar shown until the reply.
     */
    private void updateCertificate(final int type, final HouseCertificateAuditVo vo) {
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        houseSourceApi.updateHouseCertificateAudit(
                type,
                vo.papersType,
                vo.updateTime,
                vo.houseCard.houseID,
                vo.id)
                .enqueue(new LinkCallbackAdapter<com.cydetec.lib.network.model.Result>(this) {
                    @Override
                    public void onResponse(com.cydetec.lib.network.model.Result result, Response<?> response, Throwable t) {
                        // Runs the base callback first; dataCorrect is checked only after it has
                        // run.
                        super.onResponse(result, response, t);
                        // Dismissed before the dataCorrect check, so the bar also closes on a
                        // failed reply.
                        progressBar.dismiss();
                        if (dataCorrect){
                            // Shows the reply's error text as the toast even on success, then
                            // returns RESULT_OK to the caller.
                            ToastUtilWrapper.toast(result.error);
                            HouseCertificateDetailActivity.this.setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }
}
