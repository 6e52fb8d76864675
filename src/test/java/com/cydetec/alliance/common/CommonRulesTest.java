/*
 * Checks helpers of the common library on their own, without screens. These cover house ids in
 * mobile URLs, image extensions, Chinese numerals and phone detection, price units, SPManager
 * lists, SPCacheUtil order, and the RxLocation stream. Before each test, setUp gives LanvaNix the
 * host context and initialises AllianceApplication, so helpers that need a context or storage have
 * one.
 */
package com.cydetec.alliance.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.util.Pair;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.location.core.LocationInjector;
import com.cydetec.alliance.common.location.core.RxLocation;
import com.cydetec.alliance.common.location.entity.LocationEvent;
import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.alliance.common.util.ChineseNumUtil;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.SPCache.SPAnnotation;
import com.cydetec.alliance.common.util.SPCache.SPCacheUtil;
import com.cydetec.alliance.common.util.UriUtil;
import com.ke.lanvanix.LanvaNix;
import com.cydetec.stub.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;

/** Rules of the common library that many screens rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonRulesTest {

    @Before
    public void setUp() {
        LanvaNix.setHostContext(RuntimeEnvironment.getApplication());
        AllianceApplication.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void mobileHousePageGivesItsHouseId() {
        // The house id is the digit run of the ershoufang path before .html, and the query string
        // does not affect it. A URL that does not match gives false with a null id.
        Pair<Boolean, String> hit = UriUtil.hasCydetecMWapUrlAndGetHouseId("https://m.cydetec.com/bj/ershoufang/101102345678.html?share=1");
        assertTrue(hit.first);
        assertEquals("101102345678", hit.second);
        Pair<Boolean, String> miss = UriUtil.hasCydetecMWapUrlAndGetHouseId("https://www.example.com/a.html");
        assertFalse(miss.first);
        assertNull(miss.second);
        // The extension check ignores case and the query, so b.JPG?x=1 counts as an image, while a
        // path without an extension does not.
        assertTrue(UriUtil.hasImagePostfix("https://img.example/a/b.JPG?x=1"));
        assertFalse(UriUtil.hasImagePostfix("https://img.example/a/b"));
    }

    @Test
    public void chineseDigitsBecomeArabicSoPhoneNumbersAreFound() {
        // Chinese digit forms are each turned into Arabic digits, while spaces and Arabic digits
        // that are already there stay as they are.
        assertEquals("138 0013 8000", ChineseNumUtil.cnNumToNum("壹叁捌 〇〇一三 8000"));
        // Because a number written in Chinese digits is found, the phone check must look past
        // Chinese digit characters as well as Arabic ones.
        assertTrue(MathUtils.hasPhoneNum("电话一三八零零一三八零零零"));
        assertFalse(MathUtils.hasPhoneNum("两居室 朝南"));
    }

    @Test
    public void salePriceIsShownInTenThousands() {
        // For type 1, 1200000 / 10000 = 120 becomes the key, and the unit goes into val.
        assertEquals("120", MathUtils.getHousePriceKeyVal(1, 1200000).key);
        assertEquals("万", MathUtils.getHousePriceKeyVal(1, 1200000).val);
    }

    @Test
    public void storedListsComeBackAndBadDataGivesAnEmptyList() {
        SPManager sp = SPManager.getInstance("alliance_test");
        sp.save("keys", new ArrayList<>(Arrays.asList("望京", "国贸")));
        List<String> keys = sp.getList("keys", String.class);
        assertEquals(Arrays.asList("望京", "国贸"), keys);
        // Overwriting the list with a plain string makes getList return an empty list rather than
        // fail.
        sp.save("keys", "not a list");
        assertTrue(sp.getList("keys", String.class).isEmpty());
    }

    /** An agent's list cache built without a limit takes each entry it is given, the newest first. */
    @Test
    public void listCacheBuiltWithoutALimitTakesEachEntry() throws Exception {
        // The local server is started around the test and stopped in finally, so a failed
        // assertion still stops it.
        LocalServer server = AllianceTestSupport.start();
        try {
            // The builder is given no limit, so both adds succeed, and the most recently added
            // entry comes first in getList.
            SPCacheUtil cache = new SPCacheUtil.Builder().setClass(Keyword.class).setKey("keywords").build();
            assertTrue(cache.add(new Keyword("望京")));
            assertTrue(cache.add(new Keyword("国贸")));
            assertEquals("国贸", ((Keyword) cache.getList().get(0)).word);
        } finally {
            AllianceTestSupport.stop(server);
        }
    }

    /**
     * The cache stores the field marked with SPAnnotation; the class is public and static with a
     * public field.
     */
    public static class Keyword {
        @SPAnnotation
        public String word;

        Keyword(String word) {
            this.word = word;
        }
    }

    @Test
    public void locationStreamDeliversFixesUntilUnsubscribed() {
        BDLocation fix = new BDLocation();
        fix.setLatitude(39.99);
        fix.setLongitude(116.48);
        // The mock fix set on LocationClient is what the client delivers. It is reset to null at
        // the end so later tests do not receive it.
        LocationClient.setMockLocation(fix);
        LocationInjector injector = new LocationInjector(RuntimeEnvironment.getApplication(), LocationInjector.initDefaultOption());
        final List<LocationEvent> events = new ArrayList<>();
        Subscription s = RxLocation.onReceiveLocation(injector).subscribe(events::add);
        // Idling the main looper delivers the fix, giving exactly one event. Unsubscribing must
        // then stop the client that subscribing started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        assertEquals(116.48, events.get(0).getLongitude(), 1e-9);
        assertTrue(injector.getClient().isStarted());
        s.unsubscribe();
        assertFalse(injector.getClient().isStarted());
        LocationClient.setMockLocation(null);
    }
}
