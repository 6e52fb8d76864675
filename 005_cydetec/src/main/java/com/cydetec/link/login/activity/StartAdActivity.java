/*
 * Shows a full-screen start-up advertisement taken from a locally stored ad list, counts it down,
 * then sends the user on to login or a main screen. getRandomAD picks the ad before the layout is
 * set: it keeps ads whose time window covers now and whose minimum gap since the last showing has
 * passed, marks the chosen one and writes the whole list back through SpInfoUtils. fillView loads
 * the ad image from its file, sets the detail link and starts a once-per-second Handler countdown.
 * The countdown end, the skip button and a click on the ad all lead to goToMain, which starts the
 * next screen and finishes this one, and onDestroy clears any pending ticks.
 */
package com.cydetec.link.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.model.AdvertisementVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.storage.StorageUtil;
import com.cydetec.alliance.common.util.CommonSwitchUtils;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.imageloader2.config.SingleConfig;
import com.cydetec.link.login.R;
import com.cydetec.link.login.bus.LoginBusUtil;
import com.cydetec.link.login.dig.LoginDigStatisticsManager;
import com.cydetec.link.login.utils.SpInfoUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class StartAdActivity extends PluginBaseActivity implements View.OnClickListener {

  /**
   * Milliseconds per minute; an ad's interval is multiplied by this, so an interval of 5 means
   * 300000 ms must pass between showings.
   */
  private static final int MIN_INTERVAL = 1000 * 60;
  private static final int SKIP_INTERVAL = 1000;
  private AdvertisementVo mAdvertisementVo;
  private TextView mTvSkip;
  private RelativeLayout mRlSkip;
  private ImageView mIvAd;
  /**
   * Created while the activity is built on the UI thread, so countdown ticks run there and may
   * touch views.
   */
  private Handler mHandler = new Handler();
  private TextView mTvShowDetail;

  public static void startActivity(Activity activity) {
    Intent intent = new Intent(activity, StartAdActivity.class);
    activity.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setSwipeBackEnable(false);
    // Choosing the ad also saves its new show state, so the visit counts as a showing even if the
    // image never loads.
    mAdvertisementVo = getRandomAD();
    setContentView(R.layout.activity_start_ad);
    if (mAdvertisementVo != null) {
      LoginDigStatisticsManager.postAdShowed(mAdvertisementVo.digV);
    }
    initView();
  }

  private void initView() {
    mRlSkip = (RelativeLayout) findViewById(R.id.rl_skip);
    mRlSkip.setOnClickListener(this);
    mRlSkip.setVisibility(View.VISIBLE);

    mIvAd = (ImageView) findViewById(R.id.iv_ad);
    mIvAd.setOnClickListener(this);

    mTvShowDetail = (TextView) findViewById(R.id.tv_show_detail);
    mTvShowDetail.setOnClickListener(this);
    mTvSkip = (TextView) findViewById(R.id.tv_skip);

    // Must run after every view is looked up, because fillView writes to the image, the detail
    // text and the skip text.
    fillView();
  }

  private void fillView() {
    // With no eligible ad the page leaves at once and no countdown is started.
    if (mAdvertisementVo == null) {
      goToMain();
      return;
    }
    // The image comes from a local file path stored in the ad; if loading fails nothing is shown,
    // but the countdown below still runs.
    ImageUtil.loadWithBitmapListener(this, new File(mAdvertisementVo.fileName), new SingleConfig.BitmapListener() {
      @Override
      public void onSuccess(Bitmap loadedBitmap) {
        setScaledBitmap(mIvAd, loadedBitmap);
      }

      @Override
      public void onFail() {

      }
    });

    // A blank action means there is no click target, so the image stops taking clicks and the
    // detail link is hidden.
    if (StringUtil.isBlanks(mAdvertisementVo.action)) {
      mTvShowDetail.setVisibility(View.GONE);
      mIvAd.setEnabled(false);
    } else {
      mIvAd.setEnabled(true);
      mTvShowDetail.setVisibility(View.VISIBLE);
    }
    mTvSkip.setText(getResources().getString(R.string.ad_skip_timer, mAdvertisementVo.countDown));
    // A one-element array lets the anonymous Runnable change the remaining count.
    final int[] skipCount = new int[]{mAdvertisementVo.countDown};
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        // Trace for countDown 3: "3" at start, "2" after one second, "1" after two, and skip after
        // three; a countDown of 1 or less skips on the first tick.
        if (skipCount[0] > 1) {
          mTvSkip.setText(getResources().getString(R.string.ad_skip_timer, --skipCount[0]));
          mHandler.postDelayed(this, SKIP_INTERVAL);
        } else {
          skip();
        }
      }
    };
    // The first tick comes one second after the full count is shown.
    mHandler.postDelayed(runnable, SKIP_INTERVAL);
  }

  /**
   * 根据image view 的高宽比裁剪图片，以填满全屏
   *
   * @param iv
   * @param bitmap
   */
  private void setScaledBitmap(ImageView iv, Bitmap bitmap) {
    // Sizes are read when the bitmap arrives; before layout they can be 0.
    int viewHeight = iv.getHeight();
    int viewWidth = iv.getWidth();
    double viewRatio = (double) viewHeight / viewWidth;
    double bitmapRatio = (double) bitmap.getHeight() / bitmap.getWidth();
    // The bitmap is used as is when the view is at least as tall, relative to its width, as the
    // bitmap. Otherwise only its top part is kept: a 1080x2400 bitmap in a 1080x1920 view gives a
    // ratio of about 1.78, so the top 1080x1920 is cut out.
    if (viewRatio >= bitmapRatio) {
      iv.setImageBitmap(bitmap);
    } else {
      // With a zero view size nothing is set at all.
      if (viewHeight != 0 && viewWidth != 0) {
        int newX = 0;
        int newY = 0;
        int newWidth = bitmap.getWidth();
        int newHeight = (int) (viewRatio * newWidth);
        Bitmap newBmp = Bitmap.createBitmap(bitmap, newX, newY, newWidth, newHeight);
        // The crop is strictly shorter than the source, so it is a separate bitmap and the source
        // can be recycled.
        bitmap.recycle();
        iv.setImageBitmap(newBmp);
      }
    }
  }

  private AdvertisementVo getRandomAD() {

    // Sorting uses the ads' own ordering, so earlier entries win the choices below.
    List<AdvertisementVo> adOrderList = getOrderList();
    if (CollectionUtil.isEmpty(adOrderList)) {
      return null;
    }
    List<AdvertisementVo> availableAd = new ArrayList<>();
    long now = Calendar.getInstance().getTimeInMillis();
    for (AdvertisementVo advertisementVo : adOrderList) {
      // Both ends of the time window count as inside it.
      if ((advertisementVo.startTimeMills <= now) && (advertisementVo.endTimeMills >= now)) {
        long interval = advertisementVo.interval * MIN_INTERVAL;
        if ((now - advertisementVo.lastShowTime) > interval) {
          availableAd.add(advertisementVo);
        }
      }
    }
    if (CollectionUtil.isEmpty(availableAd)) {
      return null;
    }
    // The first eligible ad not yet shown in this round is chosen, marked shown and saved, so the
    // next launch moves on to a later one.
    for (AdvertisementVo advertisementVo : availableAd) {
      if (0 == advertisementVo.showState) {
        advertisementVo.lastShowTime = now;
        advertisementVo.showState = 1;
        SpInfoUtils.setOpenAdListConfig(adOrderList);
        return advertisementVo;
      }
    }
    // When every eligible ad has been shown, a new round starts with the first one. All other ads
    // are reset to unshown, while the chosen one keeps state 1.
    AdvertisementVo randomAd = availableAd.get(0);
    randomAd.lastShowTime = now;
    resetShowState(adOrderList, randomAd);
    SpInfoUtils.setOpenAdListConfig(adOrderList);
    return randomAd;
  }

  /**
   * Matches ads by pid, so pid must be non-null on every list entry when exclude is given.
   */
  private void resetShowState(List<AdvertisementVo> adOrderList, @Nullable AdvertisementVo exclude) {
    for (AdvertisementVo advertisementVo : adOrderList) {
      if ((exclude != null) && advertisementVo.pid.equals(exclude.pid)) {
        continue;
      }
      advertisementVo.showState = 0;
    }
  }

  /**
   * Returns null when no list is stored; the stored list is sorted in place.
   */
  private List<AdvertisementVo> getOrderList() {
    List<AdvertisementVo> adList = SpInfoUtils.getOpenAdListConfig();
    if (adList != null) {
      Collections.sort(adList);
    }

    return adList;
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drops pending countdown ticks so skip cannot start another screen after this one is gone.
    mHandler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onClick(View view) {
    // A result of 1 from the analytics bridge consumes the click.
    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
    int id = view.getId();
    if (id == R.id.rl_skip) {
      if (mAdvertisementVo != null) {
        LoginDigStatisticsManager.postAdSkiped(mAdvertisementVo.digV);
      }
      skip();
    } else if (id == R.id.iv_ad || id == R.id.tv_show_detail) {
      if (mAdvertisementVo != null) {
        LoginDigStatisticsManager.postAdClicked(mAdvertisementVo.digV);
      }
      // The next screen is started first, then the ad's action is launched on top of it.
      goToMain();
      if (mAdvertisementVo != null && !StringUtil.isBlanks(mAdvertisementVo.action)) {
        SchemeAction.doUriAction(this, mAdvertisementVo.action);
      }
    }
  }

  private void skip() {
    goToMain();
  }

  @Override
  protected boolean needLoginVerify() {
    return false;
  }

  private void goToMain() {
    // Without stored agent info the user goes to login; otherwise the photographer switch picks
    // between the two main screens.
    if (SpInfoUtils.getAgentInfo() == null) {
      UserLoginActivity.startActivity(this, null);
    } else if (CommonSwitchUtils.isPhotographer()) {
      NewCommonBusUtil.startRushiMainActivity(this);
    } else {
      LoginBusUtil.startMainActivity(this);
    }
    // Finishing removes the ad from the back stack.
    finish();
  }

  /**
   * Each user gets their own ad cache directory; with no agent info the name carries no user id.
   */
  public static File getOpenAdListFileDir(Context mContext) {
    AgentInfoVo agentInfoVo = SpInfoUtils.getAgentInfo();
    String uid = "";
    if (agentInfoVo != null) {
      uid = agentInfoVo.id;
    }
    return StorageUtil.getCacheDirectory(mContext, "ad_" + uid);
  }
}
