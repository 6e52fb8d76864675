/*
 * Shows the clue home screen: three counts, three entry buttons with badges, and a list of clue
 * cards, all filled from one getClueHomeInfo response. getLayoutResId, getLinkCall, initView and
 * fillView override PluginBaseLinkActivity hooks. ConfigHelper stores one time per entry, and
 * getLinkCall sends all three with the request. Each start*Page method stores a new time before
 * navigating and sets mNeedUpdate. onResume then runs performRequest once when the user comes
 * back, so the counts and badges are fetched with the new times.
 */
package com.cydetec.link.customer.clue.activity;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.adapter.PublicClueListAdapter;
import com.cydetec.link.customer.clue.adapter.PublicClueViewHolder;
import com.cydetec.link.customer.clue.model.ClueHomeVo;
import com.cydetec.link.customer.clue.model.ClueItemVo;
import com.cydetec.link.customer.clue.util.ConfigHelper;
import com.cydetec.link.customer.clue.util.DialHelper;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.router2.Router;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 线索首页
 */
@Route("lianjiaatom://ershou/clue/home")
public class ClueHomeActivity extends PluginBaseLinkActivity<ClueHomeVo> {
    private PublicClueListAdapter mAdapter;
    private TextView m400Num;
    private TextView mCoopNum;
    private TextView mIncreasedNum;
    private ListView mListView;
    private View mFooter;
    private TextView mPotentialRed;
    private TextView mCaptureRed;
    private TextView mShareRed;
    private View mHeader;
    /**
     * Set by every navigation method below and cleared in onResume, so the home data is requested
     * again only after one of those pages was opened.
     */
    private boolean mNeedUpdate = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_activity_clue_home;
    }

    @Override
    protected HttpCall<Result<ClueHomeVo>> getLinkCall() {
        // Each time comes from its own ConfigHelper getter and is sent in the order clue, capture,
        // share pool, as boxed Longs passed on exactly as returned.
        ConfigHelper helper = new ConfigHelper();
        Long clueTime = helper.getPotentialClueTime();
        Long captureTime = helper.getWebCaptureTime();
        Long shareTime = helper.getSharePoolTime();
        return ServiceGenerator.createService(CustomerApi.class).getClueHomeInfo(clueTime, captureTime, shareTime);
    }

    @Override
    protected void initView(View searchContainer) {
        mListView = (ListView) searchContainer.findViewById(R.id.list_clue);
        // Header and footer are inflated without a parent and are attached to the list only on the
        // first fillView.
        mHeader = getLayoutInflater().inflate(R.layout.cu_header_clue_home, null);
        mPotentialRed = mHeader.findViewById(R.id.tv_potential_red);
        mCaptureRed = mHeader.findViewById(R.id.tv_capture_red);
        mShareRed = mHeader.findViewById(R.id.tv_share_red);

        // The three panels share one layout, so tv_hint and tv_num are looked up inside each
        // panel; a lookup on the whole header would return only the first match.
        View panel400 = mHeader.findViewById(R.id.ll_num_panel_400);
        ((TextView) panel400.findViewById(R.id.tv_hint)).setText(R.string.cu_400_no_deal);
        m400Num = panel400.findViewById(R.id.tv_num);

        View panelCoop = mHeader.findViewById(R.id.ll_num_panel_coop);
        ((TextView) panelCoop.findViewById(R.id.tv_hint)).setText(R.string.cu_no_deal_cooperation);
        mCoopNum = panelCoop.findViewById(R.id.tv_num);

        View panelIncreased = mHeader.findViewById(R.id.ll_num_panel_increased);
        ((TextView) panelIncreased.findViewById(R.id.tv_hint)).setText(R.string.cu_today_increase);
        mIncreasedNum = panelIncreased.findViewById(R.id.tv_num);

        mFooter = getLayoutInflater().inflate(R.layout.cu_footer_clue_home, null);
        // The footer opens the public pool, which also stores a new share pool time.
        mFooter.findViewById(R.id.tv_footer).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A return of 1 from the analytics bridge consumes the click; the same
                        // check guards each listener below.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        startPublicPoolPage();
                    }
                });

        mHeader.findViewById(R.id.ll_potential_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        startPotentialPage();
                    }
                });

        mHeader.findViewById(R.id.ll_capture_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        startCapturePage();
                    }
                });

        mHeader.findViewById(R.id.ll_share_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        startSharePoolPage();
                    }
                });
    }

    @Override
    protected void fillView(@NonNull final ClueHomeVo data) {

        // Null data leaves the screen unchanged even though the parameter is annotated @NonNull.
        if (data == null) {
            return;
        }

        m400Num.setText(data.unsolved400);
        mCoopNum.setText(data.pendingCoopertation);
        mIncreasedNum.setText(data.clueIncrement);

        // INVISIBLE rather than GONE keeps the badge's space in the layout; the text is set even
        // while the badge is hidden.
        mPotentialRed.setVisibility(checkShowRed(data.potentialCustomRedPoint) ? View.VISIBLE : View.INVISIBLE);
        mPotentialRed.setText(data.potentialCustomRedPoint);

        mCaptureRed.setVisibility(checkShowRed(data.extranetClueRedPoint) ? View.VISIBLE : View.INVISIBLE);
        mCaptureRed.setText(data.extranetClueRedPoint);

        mShareRed.setVisibility(checkShowRed(data.sharePoolRedPoint) ? View.VISIBLE : View.INVISIBLE);
        mShareRed.setText(data.sharePoolRedPoint);

        // On the first response the adapter is created, header and footer are attached as
        // non-selectable, and the click listeners are installed; later responses only swap the
        // data.
        if (mAdapter == null) {
            mAdapter = new PublicClueListAdapter(this);
            mListView.setAdapter(mAdapter);
            mListView.addHeaderView(mHeader, null, false);
            mListView.addFooterView(mFooter, null, false);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                        return;
                    }
                    // The header takes list position 0, so the adapter index is the position minus
                    // the header count; with one header, position 3 maps to card 2.
                    int realPos = position - mListView.getHeaderViewsCount();
                    // Negative indexes belong to the header and indexes past the adapter end
                    // belong to the footer; both are ignored.
                    if (realPos < 0 || realPos >= mAdapter.getCount()) {
                        return;
                    }
                    ClueItemVo item = (ClueItemVo) mAdapter.getItem(realPos);
                    // A card without a clueId opens nothing.
                    if (item == null || TextUtils.isEmpty(item.clueId)) {
                        return;
                    }
                    PublicClueDetailActivity.startPublicClueDetailActivity(ClueHomeActivity.this,
                            item.clueId);
                }
            });
            mAdapter.setDatas(data.clueSeaCardAppList);
            mAdapter.setInnerClickListener(new PublicClueViewHolder.OnInnerClickListener() {
                @Override
                public void onClickPhone(String phone) {
                    // A phone tapped inside a card is handed to DialHelper.getContactToDial with a
                    // null third argument.
                    new DialHelper().getContactToDial(ClueHomeActivity.this, phone, null);
                }
            });

        } else {
            // Later responses replace the list data and refresh it, reusing the header, footer and
            // listeners from the first fill.
            mAdapter.setDatas(data.clueSeaCardAppList);
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the request, so the reload happens once per return, not on
        // every resume.
        if (mNeedUpdate) {
            mNeedUpdate = false;
            performRequest();
        }
    }

    private void startPotentialPage() {
        mNeedUpdate = true;
        // The new potential clue time is stored before the page opens, so the next getLinkCall
        // sends it.
        new ConfigHelper().setPotentialClueTime();
        PotentialClueActivity.start(this);
    }

    private void startCapturePage() {
        mNeedUpdate = true;
        new ConfigHelper().setWebCaptureTime();
        // The capture entry goes through the router to a route address rather than starting an
        // activity class directly.
        Router.create("lianjiaatom://business/home").navigate(this);

    }

    private void startSharePoolPage() {
        mNeedUpdate = true;
        new ConfigHelper().setSharePoolTime();
        ShareClueActivity.startShareClue(this);
    }

    /**
     * Stores the same share pool time as startSharePoolPage, so opening either pool changes the
     * time sent for the share entry.
     */
    private void startPublicPoolPage() {
        mNeedUpdate = true;
        new ConfigHelper().setSharePoolTime();
        ShareClueActivity.startPublicClue(this);
    }

    /**
     * A badge shows only for a non-empty value other than exactly "0": null, "" and "0" hide it,
     * "5" shows it, and "00" also shows because the match is on the string.
     */
    private boolean checkShowRed(String num) {
        return !TextUtils.isEmpty(num) && !"0".equals(num);
    }
}
