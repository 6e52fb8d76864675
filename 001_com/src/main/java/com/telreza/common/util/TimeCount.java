/*
 * Counts down on a verification-code button. On every tick the button is made unclickable and
 * shows the seconds left. When the timer finishes, the label, clickability and colours are
 * restored. start() must be called on an instance for any of this to happen.
 */
package com.telreza.common.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.telreza.fxb.R;

/**  
 * 计时  
 */  
public class TimeCount extends CountDownTimer   
{  
    /**
     * 120 seconds expressed in milliseconds. It is static and not final.
     */
    public static int Time = 120 * 1000;
	    Button btnGetVerCode;
	    Context context;
    public TimeCount(long millisInFuture, long countDownInterval,Button btn,Context ctx)   
    {  
        super(millisInFuture, countDownInterval); 
        btnGetVerCode = btn;
        context = ctx;
    }  
      
    @Override  
    public void onFinish()   
    {  
        btnGetVerCode.setText("获取验证码");    
        btnGetVerCode.setClickable(true);  
        btnGetVerCode.setBackgroundColor(context.getResources().getColor(R.color.orange));
        btnGetVerCode.setTextColor(context.getResources().getColor(R.color.black));
    }  
  
    @Override  
    public void onTick(long millisUntilFinished)   
    {  
     	btnGetVerCode.setClickable(false);
        // Integer division drops the fraction. For example, 119500 ms shows "119秒后重新获取".
        btnGetVerCode.setText(millisUntilFinished / 1000 + "秒后重新获取");  
    }


}
