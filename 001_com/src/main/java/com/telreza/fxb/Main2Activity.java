/*
 * Hosts four child activities whose window views become the pages of a ViewPager, with a row of
 * four tab buttons underneath. AddView starts each child through the LocalActivityManager and
 * takes its decor view as a page. InitLayout builds the adapter and wires the buttons. A tab click
 * moves the pager, and every page change (by swipe or click) repaints the tab icons so only the
 * current tab shows its selected drawable. onResume restores the page index stored in the shared
 * preference helper.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telreza.adapter.ViewPagerAdapter;
import com.telreza.app.PushApplication;
import com.telreza.common.util.FontManager;

import java.util.ArrayList;

public class Main2Activity extends ActivityGroup implements View.OnClickListener {

	private ViewPager viewPager;

	/**
	 * Stays 0 until AddView sets it to 4, and bounds both button loops.
	 */
	private int viewNum = 0;

	private ImageView imgTab1,imgTab2,imgTab3,imgTab4;
	private RelativeLayout linear_btn[] = new RelativeLayout[4];
	
	/**
	 * Index i of this array is page i and pairs with linear_btn[i].
	 */
	private int linear_id[] = {R.id.l_home, R.id.l_base, R.id.l_suggest, R.id.l_more};
	private int imageview_id[] = {R.id.img_tab1, R.id.img_tab2, R.id.img_tab3,R.id.img_tab4};
	
	private ImageView moveBackground;

	private int toId = 0;
	private int fromId = 0;
	/**
	 * Replaced by the button's measured width in InitLayout.
	 */
	private int btnWidth = 96;
	/**
	 * Static, so the density is read only on the first onCreate in the process and is shared by
	 * later instances.
	 */
	static float screenDensity = 0;
	int index;
	ViewPagerAdapter viewpager_Adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.gc();
		super.onCreate(savedInstanceState);
		if (screenDensity == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenDensity = dm.density;
		}
		setContentView(R.layout.activity_tab_main);
		InitLayout();
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int toId) {
				
				// Repaints the icons for the page now shown; for example, swiping to page 2
				// highlights the third tab icon.
				setBtnImage(toId);
				
				fromId = toId;
				
			}
		});
		
		FontManager.changeFonts(this);
	}

	@Override
	@SuppressLint("NewApi")
	protected void onResume() {
		super.onResume();
		
		String id = PushApplication.getInstance().getSpUtil().getId();
		if(id.isEmpty())
		{
		}
		
		// InitLayout already runs from onCreate, so this only rebuilds the pages when no adapter
		// exists yet.
		if (viewpager_Adapter == null) {
			InitLayout();
		}
		
		index = PushApplication.getInstance().getSpUtil().getMainIndex();
		// ViewPager reports onPageSelected only when the item actually changes, so the explicit
		// setBtnImage call below covers the case where the stored index equals the current page.
		viewPager.setCurrentItem(index);
		
		setBtnImage(index);
	}

	public void InitLayout() {
		viewPager = (ViewPager) findViewById(R.id.main_viewpager);
		ArrayList<View> views = new ArrayList<View>();
		// Must run before the button loop because it sets viewNum; with viewNum still 0,
		// linear_btn[0] would stay null and the measure call would throw.
		AddView(views);
		
		viewpager_Adapter = new ViewPagerAdapter(views);
		
		viewPager.setAdapter(viewpager_Adapter);
		
		for (int i = 0; i < viewNum; i++) {
			linear_btn[i] = (RelativeLayout) findViewById(linear_id[i]);
			linear_btn[i].setOnClickListener(this);
		}
		// measure(0, 0) passes UNSPECIFIED specs, which gives the button's natural width before
		// any layout pass.
		linear_btn[0].measure(0, 0);
		btnWidth = linear_btn[0].getMeasuredWidth();
		moveBackground = new ImageView(this);
		// The height is 46 dp in pixels; at a density of 2.0 it is 92 px.
		addContentView(moveBackground, new ViewGroup.LayoutParams(btnWidth, (int) (46 * screenDensity)));
		moveBackground.setBackgroundResource(R.drawable.btm_selectitem_move);
		// Alpha 0 keeps the added image fully transparent.
		moveBackground.getBackground().setAlpha(0);
		
		imgTab1 = (ImageView ) findViewById(R.id.img_tab1);
		imgTab2 = (ImageView ) findViewById(R.id.img_tab2);
		imgTab3 = (ImageView ) findViewById(R.id.img_tab3);
		imgTab4 = (ImageView ) findViewById(R.id.img_tab4);
	}

	@Override
	public void onClick(View v) {
		
		// If no id matches, toId keeps its previous value and the pager stays on or returns to
		// that page.
		for (int i = 0; i < viewNum; i++) {
			if (v.getId() == linear_id[i]) {
				toId = i;
			}
		}
		
		viewPager.setCurrentItem(toId);
	}

	private void AddView(ArrayList<View> views) {

		Intent intent1 = new Intent(Main2Activity.this, CustomerActivity.class);
		Intent intent2 = new Intent(Main2Activity.this, ForecastActivity.class);
		Intent intent3 = new Intent(Main2Activity.this, BuildingActivity.class);
		Intent intent4 = new Intent(Main2Activity.this, MyActivity.class);

		// The order of these calls fixes the page order 0 to 3 that linear_id and setBtnImage
		// assume, and each child needs its own key.
		views.add(getLocalActivityManager().startActivity("Home", intent1).getDecorView());
		views.add(getLocalActivityManager().startActivity("Detail", intent2).getDecorView());
		views.add(getLocalActivityManager().startActivity("Health", intent3).getDecorView());
		views.add(getLocalActivityManager().startActivity("More", intent4).getDecorView());

		viewNum = 4;
	}
	
	private void setBtnImage(int img_id)
	{
		// All four icons are reset first so only one can be highlighted; an index outside 0 to 3
		// leaves all of them unselected.
		imgTab1.setImageDrawable(getResources().getDrawable(R.drawable.tab1));
		imgTab2.setImageDrawable(getResources().getDrawable(R.drawable.tab2));
		imgTab3.setImageDrawable(getResources().getDrawable(R.drawable.tab3));
		imgTab4.setImageDrawable(getResources().getDrawable(R.drawable.tab4));
				
				
		switch (img_id) {
		case 0:
			imgTab1.setImageDrawable(getResources().getDrawable(R.drawable.tab1_select));
			break;
		case 1:
			imgTab2.setImageDrawable(getResources().getDrawable(R.drawable.tab2_select));
			break;
		case 2:
			imgTab3.setImageDrawable(getResources().getDrawable(R.drawable.tab3_select));
			break;
		case 3:
			imgTab4.setImageDrawable(getResources().getDrawable(R.drawable.tab4_select));
			break;
		default:
			break;
		}

	}
	
}
