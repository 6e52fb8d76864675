/*
 * Checks that ReferClient reads the page stack kept by PageClient. A page's refer is the page
 * pushed just before it, together with the click added first on that earlier page. setUp clears
 * the stack because PageClient keeps it statically across tests.
 */
package com.cydetec.common.dig.refer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cydetec.common.dig.DigPostItemData;
import com.cydetec.common.dig.refer.page.PageClient;
import com.cydetec.common.dig.refer.page.PageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Refer data: the page a page was reached from, and the last click made there. */
@RunWith(RobolectricTestRunner.class)
public class ReferClientTest {

    @Before
    public void setUp() {
        PageClient.clear();
    }

    @Test
    public void referIsThePageBefore() {
        PageItem home = PageClient.push("home");
        DigPostItemData click = new DigPostItemData();
        click.event = "AppClick";
        // The click is stored on home before detail is pushed, so it counts as the last click made
        // on the page detail came from.
        home.addFirst(click);
        PageClient.push("detail");

        assertEquals("home", ReferClient.getRefUICode("detail"));
        assertEquals(click, ReferClient.getRefClick("detail"));
    }

    @Test
    public void unknownOrFirstPageHasNoRefer() {
        PageClient.push("home");
        // Both the bottom page of the stack and a page never pushed give an empty code, not null.
        assertEquals("", ReferClient.getRefUICode("home"));
        assertEquals("", ReferClient.getRefUICode("nowhere"));
        // For getRefClick, an empty code yields null.
        assertNull(ReferClient.getRefClick(""));
    }
}
