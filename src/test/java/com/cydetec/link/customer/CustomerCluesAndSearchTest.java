/*
 * Tests the potential-customer edit form, the call records of one number and three customer search
 * screens against the stub server. Screens are opened by route through AllianceTestSupport.open or
 * started from a plain host activity whose captured intent is built into the real activity. The
 * call-list tests find their list through CustomerScreensTest.callList. The comprehensive search
 * test registers this object on the plugin event bus to catch the event its search bar posts into
 * the searched field, and unregisters in finally so the subscription ends even when an assertion
 * fails.
 */
package com.cydetec.link.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.soundplay.SoundPlayData;
import com.cydetec.alliance.common.soundplay.SoundPlayerView;
import com.cydetec.link.customer.clue.activity.AddPotentialCustomerActivity;
import com.cydetec.link.customer.clue.activity.CustomerCallsDetailActivity;
import com.cydetec.link.customer.clue.activity.PotentialClueActivity;
import com.cydetec.link.customer.clue.activity.PotentialDetailActivity;
import com.cydetec.link.customer.clue.model.AddPotentialValueVo;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.common.model.PhoneForm;
import com.cydetec.link.customer.search.activity.BrokerManagerSearchActivity;
import com.cydetec.link.customer.search.activity.BrokersClientActivity;
import com.cydetec.link.customer.search.activity.CustomerComprehensiveSearchActivity;
import com.cydetec.link.customer.search.activity.CustomerSearchActivity;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.torneza.model.event.SearchContentRefreshEvent;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

/** A potential customer's edit form, the calls of one number, and the customer searches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomerCluesAndSearchTest extends CustomerTestBase {
    /**
     * One customer, k1, in the shape the customer list returns, with the list nested under
     * data.customer; two tests use it.
     */
    private static final String FOUND = "{\"errno\":0,\"data\":{\"customer\":{\"total\":1,\"more\":false,\"voList\":["
            + "{\"id\":\"k1\",\"uid\":\"u1\",\"name\":\"张先生\",\"demandInfo\":\"两居\"}]}}}";
    @Test
    public void potentialEditNeedsANameAndSendsTheForm() throws Exception {
        // Options for the form: one phone type and a two-level delegate source whose codes 10 and
        // 101 match those set on the value object below.
        server.answer("customer/customer/getCollectionSelection", "{\"errno\":0,\"data\":{\"customer\":{"
                + "\"phone\":[{\"name\":\"手机\",\"value\":\"1\"}],"
                + "\"delegateSource\":[{\"name\":\"门店\",\"value\":\"10\",\"children\":[{\"name\":\"到店\",\"value\":\"101\"}]}],\"label\":[]}}}");
        server.answer("POST", "secondhand/potential/modify.json", "{\"errno\":0,\"data\":{\"id\":\"pt1\"}}");
        // Fills the form as an existing potential customer pt1 with one mobile number and a source
        // pair taken from the options above.
        AddPotentialValueVo vo = new AddPotentialValueVo();
        vo.id = "pt1";
        vo.name = "吴女士";
        vo.sex = 2;
        vo.phoneList = new ArrayList<>();
        PhoneForm phone = new PhoneForm();
        phone.phone = "13800000001";
        phone.type = PhoneForm.MOBILE_PHONE;
        vo.phoneList.add(phone);
        vo.delSourceFirst = "10";
        vo.delSourceFirstText = "门店";
        vo.delSourceSecond = "101";
        vo.delSourceSecondText = "到店";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The modify start opens the form in edit mode, which the title check confirms.
        AddPotentialCustomerActivity.startModifyActivityForResult(host, vo);
        AddPotentialCustomerActivity activity = Robolectric.buildActivity(AddPotentialCustomerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final EditText name = activity.findViewById(R.id.edt_customer_name);
        // The form fills asynchronously, so the test waits for the name before editing.
        AllianceTestSupport.await(() -> "吴女士".contentEquals(name.getText()));
        assertEquals(activity.getString(R.string.cu_modify_potential_customer),
                ((TextView) activity.findViewById(R.id.title_bar).findViewById(R.id.title)).getText().toString());

        name.setText("");
        activity.findViewById(R.id.btn_go_next).performClick();
        // With an empty name, next shows the input-customer-name toast.
        assertEquals(activity.getString(R.string.cu_input_customer_name), ShadowToast.getTextOfLatestToast());

        name.setText("吴小姐");
        activity.findViewById(R.id.btn_go_next).performClick();
        AllianceTestSupport.await(() -> activity.isFinishing());
        // The whole form goes out as a JSON string in formData; substring checks leave the field
        // order free.
        String form = server.lastRequest("secondhand/potential/modify.json").form.get("formData");
        assertTrue(form, form.contains("\"name\":\"吴小姐\"") && form.contains("\"id\":\"pt1\"") && form.contains("13800000001"));
        assertEquals(activity.getString(R.string.cu_modify_success), ShadowToast.getTextOfLatestToast());
        // RESULT_OK is what the starting host receives, since the form was started for a result.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void callsOfANumberShowTheCallerAndGuardTheCall() throws Exception {
        // The list holds one caller with a masked name. The detail answer pairs one call record
        // with the caller's detail, whose count is 3 and canCallStatus is 0.
        server.answer("secondhand/call/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":["
                + "{\"id\":\"c1\",\"name\":\"138****0001\",\"phone\":\"13800000001\",\"connectStatus\":1,\"source\":\"400来电\",\"startTime\":\"今天 10:00\"}]}}");
        server.answer("secondhand/call/detail.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":["
                + "{\"id\":\"r1\",\"startTime\":\"今天 10:00\",\"connectStatus\":1,\"callTime\":60,\"source\":\"400来电\"}],"
                + "\"detail\":{\"id\":\"c1\",\"name\":\"吴女士\",\"phone\":\"13800000001\",\"source\":\"400来电\",\"count\":3,"
                + "\"canCallStatus\":0,\"customerType\":3,\"potentialCustomerId\":\"pt1\"}}}");
        Bundle extras = new Bundle();
        // labelType call makes the clue screen show the call list.
        extras.putString("labelType", "call");
        PotentialClueActivity clues = AllianceTestSupport.open(PotentialClueActivity.class, "lianjiaatom://customer/callList", extras);
        AllianceTestSupport.await(() -> CustomerScreensTest.callList(clues) != null && CustomerScreensTest.callList(clues).getAdapter() != null
                && CustomerScreensTest.callList(clues).getAdapter().getCount() >= 1);
        ListView list = CustomerScreensTest.callList(clues);
        // The item click passes a null view; the position skips the header views to reach the
        // first record.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent intent = started(clues, CustomerCallsDetailActivity.class);
        // The detail receives the full number under EXTRA_PHONE and queries the detail by it.
        assertEquals("13800000001", intent.getStringExtra(CustomerCallsDetailActivity.EXTRA_PHONE));

        CustomerCallsDetailActivity detail = Robolectric.buildActivity(CustomerCallsDetailActivity.class, intent).setup().get();
        final TextView name = detail.findViewById(R.id.cu_tv_call_detail_name);
        AllianceTestSupport.await(() -> "吴女士".contentEquals(name.getText()));
        assertEquals("13800000001", server.lastRequest("secondhand/call/detail.json").query.get("phone"));
        // The title ends with the call count from the detail, (3).
        assertTrue(((TextView) detail.findViewById(R.id.title_bar).findViewById(R.id.title)).getText().toString().endsWith("(3)"));

        // this number may not be called: only a notice
        detail.findViewById(R.id.cu_tv_call_detail_bottom_right).performClick();
        // The notice names the number by its last four digits, 0001.
        assertEquals(detail.getString(R.string.cu_call_white_forbid_hint, "0001"), ShadowToast.getTextOfLatestToast());

        TextView left = detail.findViewById(R.id.cu_tv_call_detail_bottom_left);
        assertEquals(detail.getString(R.string.cu_view_details), left.getText().toString());
        // The left button, labelled view-details, opens the potential customer's detail; the
        // record names potential customer pt1.
        left.performClick();
        assertTrue(started(detail, PotentialDetailActivity.class) != null);
    }

    @Test
    public void aCallRecordWhoseVoiceFailedToLoadCanBeFetchedAgain() throws Exception {
        server.answer("secondhand/call/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":["
                + "{\"id\":\"c1\",\"name\":\"138****0001\",\"phone\":\"13800000001\",\"connectStatus\":1,\"source\":\"400来电\",\"startTime\":\"今天 10:00\"}]}}");
        // voiceUrl points to voice/r1.mp3 on the stub server, which has no answer there, so the
        // download fails; isSelfVoice and listenPermission are both true.
        server.answer("secondhand/call/detail.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":["
                + "{\"id\":\"r1\",\"startTime\":\"今天 10:00\",\"connectStatus\":1,\"callTime\":60,\"source\":\"400来电\","
                + "\"voiceUrl\":\"" + server.url() + "voice/r1.mp3\",\"isSelfVoice\":true,\"listenPermission\":true}],"
                + "\"detail\":{\"id\":\"c1\",\"name\":\"吴女士\",\"phone\":\"13800000001\",\"source\":\"400来电\",\"count\":1,"
                + "\"canCallStatus\":0,\"customerType\":3,\"potentialCustomerId\":\"pt1\"}}}");
        Bundle extras = new Bundle();
        extras.putString("labelType", "call");
        PotentialClueActivity clues = AllianceTestSupport.open(PotentialClueActivity.class, "lianjiaatom://customer/callList", extras);
        AllianceTestSupport.await(() -> CustomerScreensTest.callList(clues) != null && CustomerScreensTest.callList(clues).getAdapter() != null
                && CustomerScreensTest.callList(clues).getAdapter().getCount() >= 1);
        ListView list = CustomerScreensTest.callList(clues);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        CustomerCallsDetailActivity detail = Robolectric.buildActivity(CustomerCallsDetailActivity.class,
                started(clues, CustomerCallsDetailActivity.class)).setup().get();
        // The player appears once the record row is bound, after the detail loads.
        AllianceTestSupport.await(() -> AllianceTestSupport.find(AllianceTestSupport.root(detail), SoundPlayerView.class) != null);
        SoundPlayerView player = AllianceTestSupport.find(AllianceTestSupport.root(detail), SoundPlayerView.class);

        // the record is not on the server: the fetch fails and the row is ready to be tapped again
        player.performClick();
        AllianceTestSupport.await(() -> server.lastRequest("voice/r1.mp3") != null);
        // A failed fetch leaves the player's data in STATE_DOWNLOAD_FAILED, the state that lets a
        // tap fetch again.
        AllianceTestSupport.await(() -> player.getData().soundState == SoundPlayData.STATE_DOWNLOAD_FAILED);
        // Clearing the requests matters: otherwise the first fetch would satisfy the next wait and
        // prove nothing about a second one.
        server.clearRequests();
        player.performClick();
        AllianceTestSupport.await(() -> server.lastRequest("voice/r1.mp3") != null);
    }

    @Test
    public void customerSearchSendsTheKeyAndListsWhoIsFound() throws Exception {
        server.answer("customer/customer/list", FOUND);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The second argument, 1, reaches the list request as delType.
        CustomerSearchActivity.startActivity(host, "1");
        CustomerSearchActivity activity = Robolectric.buildActivity(CustomerSearchActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        EditText key = activity.findViewById(R.id.et_search_key);
        key.setText("张");
        // The clear icon appears once the key is non-empty.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_clear).getVisibility());
        // The done action on the keyboard starts the search.
        key.onEditorAction(EditorInfo.IME_ACTION_DONE);
        final LinearLayout found = activity.findViewById(R.id.ll_customer_layout);
        AllianceTestSupport.await(() -> found.getChildCount() == 1);
        assertEquals("张先生", ((TextView) found.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("张", server.lastRequest("customer/customer/list").query.get("keyWord"));
        assertEquals("1", server.lastRequest("customer/customer/list").query.get("delType"));

        // A new answer with no customers; searching again should show ll_error and hide the result
        // scroll view.
        server.answer("customer/customer/list", "{\"errno\":0,\"data\":{\"customer\":{\"total\":0,\"voList\":[]}}}");
        key.setText("无此人");
        key.onEditorAction(EditorInfo.IME_ACTION_DONE);
        final View empty = activity.findViewById(R.id.ll_error);
        AllianceTestSupport.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.sv_search_result).getVisibility());
    }

    /**
     * Set by onSearch when the bar posts its event; it stays null until then, which the await
     * relies on.
     */
    private SearchContentRefreshEvent searched;

    @Subscribe
    public void onSearch(SearchContentRefreshEvent event) {
        searched = event;
    }

    @Test
    public void searchBarPostsTheTypedKeyInItsMode() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("type", "1");
        CustomerComprehensiveSearchActivity activity = AllianceTestSupport.open(CustomerComprehensiveSearchActivity.class,
                "lianjiaatom://customer/search", extras);
        // Registration comes after settle, so only events posted after opening has finished reach
        // onSearch.
        AllianceTestSupport.settle();
        PluginEventBusUtil.register(this);
        try {
            // one customer type in this build (the FJH channel searches new-house customers): no type switch
            assertEquals(View.GONE, activity.findViewById(R.id.ll_type).getVisibility());
            EditText key = activity.findViewById(R.id.et_search_key);
            // The key is typed with spaces around it, and the posted keyWord is trimmed to 张.
            key.setText(" 张 ");
            key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            AllianceTestSupport.await(() -> searched != null);
            assertEquals("张", searched.keyWord);
            // The posted event is not in resold mode.
            assertTrue(!searched.isResoldMode);
            activity.findViewById(R.id.iv_clear).performClick();
            assertEquals("", key.getText().toString());
        } finally {
            PluginEventBusUtil.unregister(this);
        }
    }

    @Test
    public void brokerManagerSearchFindsCustomersAndBrokers() throws Exception {
        server.answer("customer/customer/list", FOUND);
        server.answer("secondhand/customer/sug.json", "{\"errno\":0,\"data\":{\"total\":1,\"voList\":["
                + "{\"displayText\":\"孙经纪 26000009\",\"targetId\":\"b9\"}]}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The filter map's delType 1 is carried into both the customer list and the suggestion
        // requests.
        HashMap<String, String> filter = new HashMap<>();
        filter.put("delType", "1");
        CustomerBusUtil.startBrokerManagerSearchActivity(host, filter);
        // The helper only starts an intent on the host; the test builds the real activity from it.
        Intent intent = started(host, BrokerManagerSearchActivity.class);
        BrokerManagerSearchActivity activity = Robolectric.buildActivity(BrokerManagerSearchActivity.class, intent).setup().get();

        EditText key = activity.findViewById(R.id.et_search_key);
        key.setText("张");
        key.onEditorAction(EditorInfo.IME_ACTION_DONE);
        final LinearLayout found = activity.findViewById(R.id.ll_customer_layout);
        AllianceTestSupport.await(() -> found.getChildCount() == 1);
        assertEquals("1", server.lastRequest("customer/customer/list").query.get("delType"));

        // switch to brokers: each key change asks for suggestions
        activity.findViewById(R.id.ll_type).performClick();
        // The type chooser is a popup window; position 1 in its list is the broker entry, as the
        // label check after it shows.
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = popup.getContentView().findViewById(R.id.list);
        types.performItemClick(null, 1, 1);
        assertEquals("经纪人", ((TextView) activity.findViewById(R.id.tv_type)).getText().toString());
        key.setText("孙");
        final ListView brokers = activity.findViewById(R.id.lv_broker_sug);
        // the type switch re-asks with "张" and the key change with "孙": both go out, in either order
        AllianceTestSupport.await(() -> brokers.getAdapter() != null && brokers.getAdapter().getCount() == 1
                && server.requests().stream().anyMatch(r -> r.path.endsWith("secondhand/customer/sug.json")
                && "孙".equals(r.query.get("keyWord")) && "1".equals(r.query.get("delType"))));
        // Tapping the single suggestion opens that broker's clients.
        brokers.performItemClick(null, 0, 0);
        Intent client = started(activity, BrokersClientActivity.class);
        assertEquals("b9", client.getStringExtra("id"));
        assertEquals("孙经纪 26000009", client.getStringExtra("name"));
        // The broker's id and display text pass on as id and name, with type 1 matching the
        // filter's delType.
        assertEquals("1", client.getStringExtra("type"));
    }
}
