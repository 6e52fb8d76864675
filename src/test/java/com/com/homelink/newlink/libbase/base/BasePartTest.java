package com.com.homelink.newlink.libbase.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Parts of a detail page: shown only with valid data, and back in their first place when they return. */
@RunWith(RobolectricTestRunner.class)
public class BasePartTest {

    public static class PricePart extends BasePart<String> {
        @Override
        protected void init(View view) {
        }

        @Override
        protected boolean isValid(String o) {
            return o != null && !o.isEmpty();
        }

        @Override
        protected View onCreateView() {
            return new TextView(getContext());
        }

        @Override
        protected void onBindData(String o) {
            ((TextView) getView()).setText(o);
        }
    }

    public static class AddressPart extends PricePart {
    }

    private static String text(LinearLayout page, int index) {
        return ((TextView) page.getChildAt(index)).getText().toString();
    }

    @Test
    public void partsKeepTheirPlaceAndHideWithoutData() {
        LinearLayout page = new LinearLayout(RuntimeEnvironment.getApplication());
        BasePart.query(page, PricePart.class).bindData("均价 5万/㎡");
        BasePart.query(page, AddressPart.class).bindData("浦东新区");
        assertEquals(2, page.getChildCount());
        assertEquals("均价 5万/㎡", text(page, 0));

        // The same part is found again by its class and rebinds in place.
        PricePart price = BasePart.query(page, PricePart.class);
        price.bindData("均价 6万/㎡");
        assertSame(price, BasePart.query(page, PricePart.class));
        assertEquals(2, page.getChildCount());
        assertEquals("均价 6万/㎡", text(page, 0));

        // No data: the part leaves the page.
        price.bindData("");
        assertEquals(1, page.getChildCount());
        assertEquals("浦东新区", text(page, 0));

        // Data again: a new part takes the first place back, before the address.
        BasePart.query(page, PricePart.class).bindData("均价 7万/㎡");
        assertEquals(2, page.getChildCount());
        assertEquals("均价 7万/㎡", text(page, 0));
        assertEquals("浦东新区", text(page, 1));
    }
}
