package com.torneza.newlink.ui.customer.recommend;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenActivity;

/** 推荐跟进拟接收公共池 (route lianjiaatom://newhouse/customer/recommendpoollist): the first commit lacks this page; it shows its title. */
public class ReceiveRecommendActivity extends PlainScreenActivity {
    @Override
    protected int titleRes() {
        return R.string.plain_title_receive_recommend;
    }
}
