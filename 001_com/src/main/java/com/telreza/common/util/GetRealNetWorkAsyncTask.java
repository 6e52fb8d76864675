/*
 * Checks in the background whether the device can really reach the network, then hides or shows
 * the activity's no-network banner.
 */
package com.telreza.common.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.telreza.fxb.R;

public class GetRealNetWorkAsyncTask extends AsyncTask<Integer, Integer, Integer> {
	
	/** Activity  */
    Activity m_activity;
    
    /** 
     * 构造函数
     * @param activity Activity
     */
    public GetRealNetWorkAsyncTask(Activity activity)
    {
    	this.m_activity = activity;
    }
	
    @Override
	protected Integer doInBackground(Integer... params) {
		// ping blocks until the system command exits, so it runs here off the main thread; 1 means
		// reachable and 0 does not.
		return NetUtil.ping() ? 1 : 0;
	}

    @Override  
    protected void onPostExecute(Integer result) {  
        super.onPostExecute(result);
		// layout_no_network must exist in the activity's current layout.
		if (result == 1)
		{
			m_activity.findViewById(R.id.layout_no_network).setVisibility(View.GONE);
		}
		else
		{
			m_activity.findViewById(R.id.layout_no_network).setVisibility(View.VISIBLE);
		}
    }  

}
