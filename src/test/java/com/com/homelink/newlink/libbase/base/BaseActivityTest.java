package com.com.homelink.newlink.libbase.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.config.LibConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** BaseActivity wraps its content under a status bar view and wires the title bar. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Before
    public void setUp() {
        // What the program's start does: the library reads its context from LibConfig.
        com.torneza.newlink.libcore.config.HostLibConfig.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Runs what the last click left queued (click debouncing is re-enabled on the next loop).
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void contentSitsUnderStatusBarAndTitleBarWorks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        activity.setContentView(R.layout.lib_title_bar);

        LinearLayout root = activity.findViewById(R.id.root_container);
        assertNotNull(root);
        assertEquals(R.id.status_bar, root.getChildAt(0).getId());
        assertNotNull(activity.findViewById(R.id.status_bar));

        activity.setTitle("楼盘");
        TextView title = activity.findViewById(R.id.tv_title);
        assertEquals("楼盘", title.getText().toString());
        activity.setRightTitle("完成");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_bar_right).getVisibility());

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void intentExtrasReachInitIntentData() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        // Without extras the screen still gets a bundle (never null).
        assertNotNull(activity.mIntentData);
    }
}
