/*
 * A performance-query hub that routes taps to three query screens: BaoBeiQueryActivity,
 * BalanceQueryActivity and EmployeeDmQueryActivity. Each screen starts from a fresh Intent.
 * onResume and onPause report to Baidu StatService in pairs. initView must run before initData,
 * which uses the views it finds.
 */
package com.telreza.fxb;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.telreza.app.PushApplication;
import com.telreza.common.util.FontManager;

/**
 * Title: YjQueryActivity <br>
 * Description: 业绩查询
 */
public class YjQueryActivity extends BaseActivity
{
	private TextView titleTextView;
	private ImageButton imgBtnLeft;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yj_query);
        
        // 初始化状态栏
        initStatusStyle(R.drawable.bg_title_new);

        initView();
        initData();
        
		FontManager.changeFonts(YjQueryActivity.this);
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with StatService.onPause in onPause, so each visible period is reported.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
    
	@Override
	void initView() 
	{
        titleTextView = (TextView)findViewById(R.id.tv_main_title_bar);
        imgBtnLeft = (ImageButton) findViewById(R.id.imageBtn_left);
    }
	
	@Override
	void initData() 
	{
		DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    
	    // setReturnIcon receives imgBtnLeft, which initView must already have looked up.
	    PushApplication.setReturnIcon(YjQueryActivity.this, imgBtnLeft);
        titleTextView.setText(getResources().getString(R.string.tv_yeji_query));
	}
	
	public void onLeftButton(View v)
	{
		this.finish();
	}
	
    public void onBaoBeiQueryClick(View v)
    {
    	// Each handler builds a new Intent, so no extras carry over between launches.
    	Intent intent = new Intent(this, BaoBeiQueryActivity.class);
		startActivity(intent);
    }
    
    public void onJieSuanQueryClick(View v)
    {
    	Intent intent = new Intent(this, BalanceQueryActivity.class);
    	startActivity(intent);
    }
    
    public void onDmQueryClick(View v)
    {
		Intent intent = new Intent(this, EmployeeDmQueryActivity.class);
		startActivity(intent);
    }
}
