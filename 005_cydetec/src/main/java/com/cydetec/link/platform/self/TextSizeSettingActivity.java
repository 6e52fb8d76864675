/*
 * Font-size setting screen with four steps. The slider view reports a step index from 0 to 3,
 * which matchFontScale turns into a scale of 1.0, 1.2, 1.4 or 1.6. The scale is applied to two
 * sample texts whose base size is 16dp. mFontScale holds the pending choice: it is seeded from the
 * stored scale while the slider's default position is chosen, and it is updated on every slider
 * result. The title bar's right button saves it through SpInfoUtils, posts a statistic and
 * restarts the main activity in a new task.
 */
package com.cydetec.link.platform.self;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.storage.SpInfoUtils;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.self.view.TextSizeSettingView;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

@PageId("MyPage/SetPage/FontPage")
public class TextSizeSettingActivity extends PluginBaseActivity {

    private LinkTitleBar mTitleBar;

    private TextSizeSettingView mTextSizeSettingView;

    private TextView mTvText1;
    private TextView mTvText2;

    /**
     * Scale for each slider step; a step's index selects its constant in both matchFontScale and
     * matchDefaultPosition.
     */
    private static final float FONT_SCALE_0 = 1f;
    private static final float FONT_SCALE_1 = 1.2F;
    private static final float FONT_SCALE_2 = 1.4F;
    private static final float FONT_SCALE_3 = 1.6F;

    private float mFontScale;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_text_size_setting);

        initView();

        // Applies the stored scale to the sample texts; it must run after initView has found them.
        setTextSize(SpInfoUtils.getFontScale());
    }

    private void initView() {
        mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // The scale is saved before the main activity restarts, so the new task starts up
                // with the chosen size.
                SpInfoUtils.setFontScale(mFontScale);
                PlatformDigStatisticsManager.postFontSaveClicked(mFontScale);
                PlatformBusUtil.startMainActivityNewTask(TextSizeSettingActivity.this);
            }
        });

        mTvText1 = (TextView) findViewById(R.id.tv_text1);
        mTvText2 = (TextView) findViewById(R.id.tv_text2);

        mTextSizeSettingView = (TextSizeSettingView) findViewById(R.id.text_size_setting);
        mTextSizeSettingView.setOnPointResultListener(new TextSizeSettingView.OnPointResultListener() {
            @Override
            public void onPointResult(int fontScaleInt) {
                mFontScale = matchFontScale(fontScaleInt);
                setTextSize(mFontScale);
            }
        });
        // matchDefaultPosition also sets mFontScale. A stored value outside the four steps shows
        // step 0, while mFontScale keeps the stored value until the slider moves.
        mTextSizeSettingView.setDefaultPosition(matchDefaultPosition());
    }

    private void setTextSize(float fontScale) {
        // Example: a scale of 1.4 sets both samples to 22.4dp.
        mTvText1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f * fontScale);
        mTvText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f * fontScale);
    }

    private int matchDefaultPosition() {
        mFontScale = SpInfoUtils.getFontScale();
        // An exact float comparison, so only a stored value equal to one of the four constants
        // maps to its own step.
        if (mFontScale == FONT_SCALE_0) {
            return 0;
        } else if (mFontScale == FONT_SCALE_1) {
            return 1;
        } else if (mFontScale == FONT_SCALE_2) {
            return 2;
        } else if (mFontScale == FONT_SCALE_3) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * Any index outside 0 to 3 falls through to the default and yields scale 1.0.
     */
    private float matchFontScale(int point) {
        float fontScale = FONT_SCALE_0;
        switch (point) {
            case 0:
                fontScale = FONT_SCALE_0;
                break;
            case 1:
                fontScale = FONT_SCALE_1;
                break;
            case 2:
                fontScale = FONT_SCALE_2;
                break;
            case 3:
                fontScale = FONT_SCALE_3;
                break;
            default:
                break;
        }
        return fontScale;
    }
}
