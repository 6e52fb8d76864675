package com.cydetec.link.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cydetec.alliance.AllianceTestBase;
import com.cydetec.alliance.AllianceTestSupport;

import org.junit.After;
import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

/** A customer test: the server stand-in up, the screens each test starts gathered, late answers let in before the server stops. */
public abstract class CustomerTestBase extends AllianceTestBase {
    static final List<Intent> STARTED = new ArrayList<>();

    @Before
    public void clearStarted() {
        STARTED.clear();
    }

    @After
    public void settleAnswers() throws Exception {
        AllianceTestSupport.settle(); // answers still on their way arrive while the server is up
    }

    /** The last screen of that class the activity started (null if none). */
    static Intent started(Activity activity, Class<?> cls) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            STARTED.add(next);
        }
        Intent found = null;
        for (Intent i : STARTED) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                found = i;
            }
        }
        return found;
    }
}
