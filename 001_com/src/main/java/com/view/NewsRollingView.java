/*
 * A one-line notice ticker: the view inflates a layout holding a ViewFlipper, gives it slide-up in
 * and out animations and starts flipping at once. Five seconds after construction a handler
 * message fills the flipper with notice TextViews, and tapping one shows its index and text in a
 * toast.
 */
package com.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.telreza.fxb.R;

public class NewsRollingView extends LinearLayout{

	private View scrollTitleView;
	private Context mContext;
	private ViewFlipper viewFlipper;

	/**
	 * Bound to the looper of the thread that builds the view, so bindNotices runs where the views
	 * can be touched.
	 */
	Handler	mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				bindNotices();
				break;
			default:
				break;
			}
		}
	};

	public NewsRollingView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public NewsRollingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	protected void bindNotices()
	{
		// Clears old children so a repeated call replaces the notices instead of appending.
		viewFlipper.removeAllViews();

		String text1 = "恭喜张三先生，您的客户小王于15:25认购成功";

		// The loop runs once, so the flipper holds a single notice.
		for (int i = 0; i < 1; ++i ) {
			String text = text1;
			TextView textView = new TextView(mContext);
			textView.setText(text);
			textView.setTextColor(getResources().getColor(R.color.orange));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setSingleLine(true);
			// The toast text is the index followed by the notice, e.g. index 0 puts "0" before the
			// notice text.
			textView.setOnClickListener(new NoticeTitleOnClickListener(mContext, (i + text)));
			LayoutParams lp = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
			viewFlipper.addView(textView, lp);
		}

	}

	private void init() {
		bindLinearLayout();

		Message msg = new Message();
		msg.what = 1;
		// For the first five seconds the flipper has no children; the delayed message then binds
		// the notices.
		mHandler.sendMessageDelayed(msg, 5000);
	}

	public void bindLinearLayout()
	{
		// Inflated without a parent, then added below with MATCH_PARENT on both axes.
		scrollTitleView = LayoutInflater.from(mContext).inflate(R.layout.layout_gundongxiaoxi, null);

		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		this.addView(scrollTitleView, layoutParams);
		viewFlipper = (ViewFlipper) scrollTitleView.findViewById(R.id.flipper_scrollTitle);
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext,R.anim.side_bottom_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext,R.anim.side_top_out));

		// Flipping starts here, before bindNotices has added any child.
		viewFlipper.startFlipping();
		viewFlipper.getCurrentView();
	}

	public void getPublicNotices() {
	}

	class NoticeTitleOnClickListener implements OnClickListener{
		private Context context;
		private String titleid;
		public NoticeTitleOnClickListener(Context context,String whichText) {
			this.context = context;
			titleid = whichText;
		}
		public void onClick(View v)  {
			Toast.makeText(context, titleid, Toast.LENGTH_SHORT).show();
		}
	}
}
