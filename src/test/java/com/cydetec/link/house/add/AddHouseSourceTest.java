/*
 * Robolectric tests for the two-step add-house flow: an address step, then an information step,
 * driven through dialogs found with ShadowDialog. Some tests open the screen bare and pick the
 * address from a project search result and from building, unit, floor and door list dialogs.
 * Others open it with a business HouseDelAddForm serialised to json_data, so the address and owner
 * come prefilled. Pressing next asks for confirmation and sends the address check. A permit answer
 * reveals the information step, filled from the form and from PERMIT's frame info and lists. A
 * second press validates the price, confirms again and posts add.json, whose formData JSON the
 * tests parse. Small helpers wait for and click dialogs, and two more run the shared start and end
 * of a submit.
 */
package com.cydetec.link.house.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cydetec.alliance.AllianceTestSupport.find;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.DistrictVo;
import com.cydetec.alliance.common.model.HouseDelAddForm;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.add.activity.AddHouseSourceActivity;
import com.cydetec.stub.server.LocalServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.cydetec.alliance.AllianceTestBase;

/**
 * Adding a house (route lianjiaatom://house/add): the address picked step by step from the
 * server's buildings and floors, the check of that address, the information step's required
 * fields, and the submit of what was entered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AddHouseSourceTest extends AllianceTestBase {
    /**
     * Path of the address check; it is answered before next is pressed and read back to see what
     * the check sent.
     */
    private static final String CHECK = "secondhand/house/check/add.json";
    /**
     * A permit with frame counts 2/1/1/1, area 89, face code 2, two orientations, two visit times,
     * one source group with one sub-source, and one owner relation. Tests derive variants with
     * String.replace, so each replaced fragment must match this text exactly.
     */
    private static final String PERMIT = "{\"errno\":0,\"data\":{\"permit\":true,"
            + "\"frameInfoVo\":{\"roomCnt\":2,\"parlorCnt\":1,\"cookroomCnt\":1,\"toiletCnt\":1,\"buildArea\":\"89\",\"faces\":[\"2\"]},"
            + "\"houseApiEnumListVo\":{\"orientationList\":[{\"code\":\"1\",\"desc\":\"东\"},{\"code\":\"2\",\"desc\":\"南\"}],"
            + "\"approTimeList\":[{\"code\":\"10\",\"desc\":\"随时可看\"},{\"code\":\"20\",\"desc\":\"预约看房\"}],"
            + "\"delSourceList\":[{\"code\":\"1\",\"desc\":\"门店\",\"subList\":[{\"code\":\"11\",\"desc\":\"自然来访\"}]}],"
            + "\"ownerRelationList\":[{\"code\":\"1\",\"desc\":\"亲属\"}]}}}";

    /** The last dialog of this type still showing, or null. */
    private static Dialog showing(Class<?> type) {
        // Walks every dialog shown so far and keeps the last one that is still showing and of the
        // type, so an older dismissed dialog of the same type is never returned.
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && type.isInstance(d)) {
                found = d;
            }
        }
        return found;
    }

    private static Dialog shownDialog(Class<?> type) {
        Dialog found = showing(type);
        // Fails with the type's simple name instead of handing a null to the caller.
        assertNotNull("no " + type.getSimpleName() + " shown", found);
        return found;
    }

    /** Waits until the server's answer to the address step's last list request came (its loading dialog is gone). */
    private static void listLoaded() throws Exception {
        // The MyProgressBar dialog stays up while the list request runs, so its absence means the
        // next list dialog can offer the server's rows.
        AllianceTestSupport.await(() -> showing(com.cydetec.alliance.common.view.MyProgressBar.class) == null);
    }

    /** Picks the first row of the list dialog just shown. */
    private static void pickFirst() throws Exception {
        // Lets the list dialog opened by the preceding click appear before it is looked up.
        AllianceTestSupport.settle();
        // Matched by type, so any BaseDialog subclass counts; the first ListView in its decor view
        // is taken.
        Dialog dialog = shownDialog(com.cydetec.alliance.common.dialog.BaseDialog.class);
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        // A fresh row view from the adapter is clicked, which works even before the ListView has
        // laid out its children.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    /** Confirms the MyAlertDialog just shown (or shown on the server's answer) with its sure button, which the dialog must show. */
    private static void confirm() throws Exception {
        // Waits first, because the dialog may show only after a server reply.
        AllianceTestSupport.await(() -> showing(MyAlertDialog.class) != null);
        TextView sure = shownDialog(MyAlertDialog.class).findViewById(R.id.btn_sure);
        // A confirm button that is present but hidden fails the test, even though performClick
        // would still work on it.
        assertTrue("the dialog's confirm button is not shown", sure.isShown());
        sure.performClick();
    }

    /** Opens the flow the way a business lead does: route lianjiaatom://house/add with the form as json_data. */
    private static AddHouseSourceActivity openWithBusinessForm() {
        return openWithBusinessForm(businessForm());
    }

    private static AddHouseSourceActivity openWithBusinessForm(HouseDelAddForm form) {
        Bundle extras = new Bundle();
        // The form travels as a JSON string under json_data, and the source is marked as
        // FROM_BUSINESS.
        extras.putString("json_data", GsonUtils.toJson(form));
        extras.putInt(AddHouseSourceActivity.ARGUMENT_HOUSE_SOURCE, AddHouseSourceActivity.FROM_BUSINESS);
        // The route opens the same add screen as a bare open; only the extras differ.
        return AllianceTestSupport.open(AddHouseSourceActivity.class, "lianjiaatom://house/add", extras);
    }

    private static HouseDelAddForm businessForm() {
        // A sale (delType 1) with a full address and standard house s501, price 580, an owner with
        // a mobile, a source 1/11 matching PERMIT's only source, and business opportunity bo1.
        HouseDelAddForm form = new HouseDelAddForm();
        form.delType = 1;
        form.standardHouseId = "s501";
        form.buildingProject = "望京西园";
        form.buildingNumber = "3号楼";
        form.buildingUnit = "1单元";
        form.buildingFloor = "5";
        form.buildingDoor = "501";
        form.sellPrice = "580";
        form.ownerName = "李业主";
        form.ownerMobilePhone1 = "13800001111";
        form.delSourceSup = "1";
        form.delSourceSub = "11";
        form.delSourceFirstValue = "门店";
        form.delSourceSecondValue = "自然来访";
        form.businessOpportunityId = "bo1";
        form.businessOpportunityType = "2";
        return form;
    }

    @Test
    public void anAddressTheServerRefusesShowsItsReasonAndStopsTheFlow() throws Exception {
        // A refusal: permit false with a code and a reason text the screen must show as it is.
        server.answer(CHECK, "{\"errno\":0,\"data\":{\"permit\":false,\"code\":500001,\"reason\":\"该房源已被他人录入\"}}");
        final AddHouseSourceActivity activity = openWithBusinessForm();
        activity.findViewById(R.id.house_add_house_layout_next_btn).performClick();
        // The first dialog asks to confirm the address; only after it does the check go out.
        confirm();
        AllianceTestSupport.await(() -> server.lastRequest(CHECK) != null);
        // the refusal shows when the check's answer comes
        AllianceTestSupport.await(() -> showing(MyAlertDialog.class) != null);
        Dialog refused = shownDialog(MyAlertDialog.class);
        assertEquals("该房源已被他人录入", ((TextView) refused.findViewById(R.id.tv_content)).getText().toString());
        // Dismissing the refusal leaves the flow stopped on the address step.
        refused.findViewById(R.id.btn_sure).performClick();
        // The next button stays disabled, and the information step was never inflated, so
        // tv_house_type cannot be found and comes back as null.
        assertFalse(activity.findViewById(R.id.house_add_house_layout_next_btn).isEnabled());
        assertEquals(null, activity.findViewById(R.id.tv_house_type));
    }

    @Test
    public void theAddressStepShowsALabelledRowForEachPartOfTheAddress() throws Exception {
        // No extras at all, so the screen shows an empty address step.
        AddHouseSourceActivity activity = AllianceTestSupport.open(AddHouseSourceActivity.class, "lianjiaatom://house/add", new Bundle());
        AllianceTestSupport.settle();
        // The delegate type labels and the three type choices must all show, then the five address
        // rows.
        for (String label : new String[]{"委托类型", "出售", "出租", "租售", "楼盘", "楼栋号", "单元号", "楼层", "门牌号"}) {
            assertTrue("no shown " + label, AllianceTestSupport.showsShownExactText(AllianceTestSupport.root(activity), label));
        }
        for (int row : new int[]{R.id.btn_development_project, R.id.btn_building_number, R.id.btn_building_unit,
                R.id.btn_building_floor, R.id.btn_door_number}) {
            View shown = activity.findViewById(row);
            // A row must be shown and have height; the message is the row's resource entry name.
            assertTrue(activity.getResources().getResourceEntryName(row), shown.isShown() && shown.getHeight() > 0);
        }
    }

    @Test
    public void theInformationStepShowsALabelledRowForEachFieldFilledFromTheForm() throws Exception {
        // The full permit, so the information step fills its rows from the frame info and the
        // lists.
        server.answer(CHECK, PERMIT);
        final AddHouseSourceActivity activity = openWithBusinessForm();
        activity.findViewById(R.id.house_add_house_layout_next_btn).performClick();
        confirm();
        // tv_house_type only exists once the information step is inflated, hence the null check
        // before isShown.
        AllianceTestSupport.await(() -> activity.findViewById(R.id.tv_house_type) != null && activity.findViewById(R.id.tv_house_type).isShown());
        AllianceTestSupport.settle();
        View root = AllianceTestSupport.root(activity);
        for (String label : new String[]{"户型", "面积", "朝向", "售价", "看房时间", "委托来源", "业主姓名", "手机号", "固定电话", "微信"}) {
            assertTrue("no shown " + label, AllianceTestSupport.showsShownExactText(root, label));
        }
        for (int row : new int[]{R.id.btn_house_type, R.id.et_house_area, R.id.btn_house_toward, R.id.et_house_sale_price,
                R.id.btn_house_visit_time, R.id.btn_delegation_source, R.id.et_name, R.id.et_telephone_1, R.id.et_wechat, R.id.btn_add_contact}) {
            View shown = activity.findViewById(row);
            assertTrue(activity.getResources().getResourceEntryName(row), shown.isShown() && shown.getHeight() > 0);
        }
        // a sale only: the rent price row stays hidden; the rows hold what the form and the check gave
        assertFalse(activity.findViewById(R.id.et_house_rent_price).isShown());
        // Built from roomCnt 2, parlorCnt 1, cookroomCnt 1 and toiletCnt 1 of the frame info.
        assertEquals("2室1厅1厨1卫", ((TextView) activity.findViewById(R.id.tv_house_type)).getText().toString());
        // The area comes from the frame info's buildArea, and the sale price from the form's
        // sellPrice.
        assertEquals("89", ((TextView) activity.findViewById(R.id.et_house_area)).getText().toString());
        assertEquals("580", ((TextView) activity.findViewById(R.id.et_house_sale_price)).getText().toString());
        assertEquals("李业主", ((TextView) activity.findViewById(R.id.et_name)).getText().toString());
        // The form's first and second source values joined with a hyphen.
        assertEquals("门店-自然来访", ((TextView) activity.findViewById(R.id.tv_delegation_source)).getText().toString());
        // The form has no visit time, so the field starts empty and must be picked.
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_house_visit)).getText().toString());

        // the other contact opens as its own labelled rows
        activity.findViewById(R.id.btn_add_contact).performClick();
        AllianceTestSupport.settle();
        assertTrue(AllianceTestSupport.showsShownExactText(root, "与业主关系"));
        // The relationship row is checked by id because its value is picked later from a list.
        View relationship = activity.findViewById(R.id.btn_relationship);
        assertTrue(relationship.isShown() && relationship.getHeight() > 0);
    }

    @Test
    public void theAddressIsPickedFromTheServersBuildingsAndCheckedThenAnEmptyHouseTypeIsRefused() throws Exception {
        // One building with one unit, and below one floor holding one door, s501; each pick takes
        // the only row.
        server.answer("secondhand/house/resblock/building.json", "{\"errno\":0,\"data\":{\"voList\":[{\"id\":\"b1\",\"name\":\"3号楼\","
                + "\"units\":[{\"id\":\"u1\",\"name\":\"1单元\"}]}]}}");
        server.answer("secondhand/house/resblock/floor.json", "{\"errno\":0,\"data\":{\"voList\":[{\"signalFloor\":\"5\","
                + "\"houses\":[{\"id\":\"s501\",\"name\":\"501\"}]}]}}");
        // The same permit but with roomCnt 0, so the house type text stays empty.
        server.answer(CHECK, PERMIT.replace("\"frameInfoVo\":{\"roomCnt\":2,", "\"frameInfoVo\":{\"roomCnt\":0,"));

        AddHouseSourceActivity activity = AllianceTestSupport.open(AddHouseSourceActivity.class, "lianjiaatom://house/add", new Bundle());
        // Marks the house as a sale; the check below expects delType 1.
        activity.findViewById(R.id.rb_delegate_type_sale).performClick();
        activity.findViewById(R.id.btn_development_project).performClick();
        // The project button starts the project search screen for a result; the test hands back a
        // DistrictVo under data instead of driving that screen.
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.cydetec.link.house.communitydynamic.activity.ResBlockSearchActivity", forResult.intent.getComponent().getClassName());
        DistrictVo project = new DistrictVo();
        project.id = "r1";
        project.name = "望京西园";
        // receiveResult delivers the result to the activity as if the search screen had returned
        // it, which starts the building request.
        shadowOf(activity).receiveResult(forResult.intent, Activity.RESULT_OK, new Intent().putExtra("data", project));
        AllianceTestSupport.await(() -> server.lastRequest("secondhand/house/resblock/building.json") != null);
        // The project id r1 is sent as resblockId.
        assertEquals("r1", server.lastRequest("secondhand/house/resblock/building.json").query.get("resblockId"));
        listLoaded();

        activity.findViewById(R.id.btn_building_number).performClick();
        // Buildings come from the loaded list; picking the unit then starts the floor request with
        // that unit's id.
        pickFirst();
        activity.findViewById(R.id.btn_building_unit).performClick();
        pickFirst();
        AllianceTestSupport.await(() -> server.lastRequest("secondhand/house/resblock/floor.json") != null);
        assertEquals("u1", server.lastRequest("secondhand/house/resblock/floor.json").query.get("unitId"));
        // Floors must be loaded before the floor dialog opens, or the pick would find no rows.
        listLoaded();
        activity.findViewById(R.id.btn_building_floor).performClick();
        pickFirst();
        activity.findViewById(R.id.btn_door_number).performClick();
        pickFirst();
        // The door picked from the floor's houses shows its name, 501.
        assertEquals("501", ((TextView) activity.findViewById(R.id.tv_door_number)).getText().toString());

        activity.findViewById(R.id.house_add_house_layout_next_btn).performClick();
        confirm();
        AllianceTestSupport.await(() -> server.lastRequest(CHECK) != null);
        // The check sends form fields, not query parameters: delType from the sale button and
        // houseId from the picked door's id.
        assertEquals("1", server.lastRequest(CHECK).form.get("delType"));
        assertEquals("s501", server.lastRequest(CHECK).form.get("houseId"));
        AllianceTestSupport.await(() -> activity.findViewById(R.id.tv_house_type) != null && activity.findViewById(R.id.tv_house_type).isShown());

        // the frame info has no layout, so the house type stays empty and is asked for
        activity.findViewById(R.id.house_add_house_layout_next_btn).performClick();
        // An empty house type blocks the submit with a toast, and no add request reaches the
        // server.
        assertEquals(activity.getString(R.string.house_plz_choose_house_type), ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.lastRequest("secondhand/house/add.json"));
    }

    @Test
    public void aBusinessLeadsHouseIsSubmittedWithTheVisitTimeTheUserPicks() throws Exception {
        server.answer(CHECK, PERMIT);
        // priceType 0 from the price check; the submit still goes through the confirm dialog.
        server.answer("secondhand/house/price/validate.json", "{\"errno\":0,\"data\":{\"priceType\":0}}");
        server.answer("secondhand/house/add.json", "{\"errno\":0,\"data\":{\"voList\":[{\"houseDelId\":\"BJ100\",\"delType\":1,"
                + "\"creatorName\":\"王经纪\",\"holderName\":\"王经纪\"}]}}");
        // The verify task offered after the add; needVerify is true and detail is the text shown
        // on the result screen.
        server.answer("alliancehouse/app/alliance/trueHouse/showEnter", "{\"errno\":0,\"data\":{\"voList\":[{\"housedelCode\":\"BJ100\","
                + "\"taskId\":\"t1\",\"detail\":\"请在3天内完成核验\",\"needVerify\":true}]}}");

        final AddHouseSourceActivity activity = openWithBusinessForm();
        // The project row is filled from the form's buildingProject before any step runs.
        assertEquals("望京西园", ((TextView) activity.findViewById(R.id.tv_development_project)).getText().toString());

        activity.findViewById(R.id.house_add_house_layout_next_btn).performClick();
        confirm();
        AllianceTestSupport.await(() -> activity.findViewById(R.id.tv_house_type) != null && activity.findViewById(R.id.tv_house_type).isShown());
        assertEquals("2室1厅1厨1卫", ((TextView) activity.findViewById(R.id.tv_house_type)).getText().toString());
        // The frame info's face code 2 is looked up in orientationList, which gives 南.
        assertEquals("南", ((TextView) activity.findViewById(R.id.tv_house_toward)).getText().toString());

        // the visit time is required
        activity.findViewById(R.id.house_add_house_layout_next_btn).performClick();
        // The visit time is checked before any request: the toast shows and nothing is sent.
        assertEquals(activity.getString(R.string.house_plz_choose_house_visit_time), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_house_visit_time).performClick();
        pickFirst();
        // The first visit time choice is code 10, shown by its text.
        assertEquals("随时可看", ((TextView) activity.findViewById(R.id.tv_house_visit)).getText().toString());
        activity.findViewById(R.id.house_add_house_layout_next_btn).performClick();
        AllianceTestSupport.await(() -> server.lastRequest("secondhand/house/price/validate.json") != null);
        // The price check sends the form's sell price as price.
        assertEquals("580", server.lastRequest("secondhand/house/price/validate.json").form.get("price"));
        // A second confirm dialog follows the price check; only after it is the add sent.
        confirm();

        AllianceTestSupport.await(() -> server.lastRequest("secondhand/house/add.json") != null);
        // The add request carries businessId as its own field and the rest as a JSON string under
        // formData.
        LocalServer.Recorded add = server.lastRequest("secondhand/house/add.json");
        assertEquals("bo1", add.form.get("businessId"));
        JsonObject sent = JsonParser.parseString(add.form.get("formData")).getAsJsonObject();
        assertEquals("s501", sent.get("standardHouseId").getAsString());
        assertEquals("580", sent.get("sellPrice").getAsString());
        // buildSize comes from the frame info's buildArea, not from the form.
        assertEquals("89", sent.get("buildSize").getAsString());
        // approTime holds the code of the picked visit time, not its text.
        assertEquals("10", sent.get("approTime").getAsString());
        assertEquals("2", sent.get("orientation").getAsJsonArray().get(0).getAsString());
        // bedroomAmount comes from the frame info's roomCnt of 2.
        assertEquals(2, sent.get("bedroomAmount").getAsInt());
        assertEquals("李业主", sent.get("ownerName").getAsString());
        assertEquals("13800001111", sent.get("ownerMobilePhone1").getAsString());

        // The result view shows the new house code returned by the add answer.
        AllianceTestSupport.await(() -> activity.findViewById(R.id.tv_sell_house_code) != null
                && ((TextView) activity.findViewById(R.id.tv_sell_house_code)).getText().toString().contains("BJ100"));
        // The activity sets RESULT_OK for whoever opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // the server's verify task for the new house is offered and opens the verify screen
        AllianceTestSupport.await(() -> server.lastRequest("alliancehouse/app/alliance/trueHouse/showEnter") != null);
        // The verify request asks about the new house code under housedelCodes.
        assertEquals("BJ100", server.lastRequest("alliancehouse/app/alliance/trueHouse/showEnter").query.get("housedelCodes"));
        AllianceTestSupport.await(() -> activity.findViewById(R.id.tv_verify_btn) != null);
        assertTrue(((TextView) activity.findViewById(R.id.tv_house_verify_text)).getText().toString().contains("请在3天内完成核验"));
        // Tapping the verify button must start the verify detail screen and finish this one.
        activity.findViewById(R.id.tv_verify_btn).performClick();
        assertEquals("com.cydetec.link.house.verify.activity.HouseVerifyTruthDetailActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Answers the price check and the submit, steps to the information step and picks the first visit time. */
    private AddHouseSourceActivity informationStepOf(HouseDelAddForm form, String permit) throws Exception {
        // The permit is passed in so tests can change the source lists.
        server.answer(CHECK, permit);
        server.answer("secondhand/house/price/validate.json", "{\"errno\":0,\"data\":{\"priceType\":0}}");
        // The add answer carries only the house id and type, enough for these submits to finish.
        server.answer("secondhand/house/add.json", "{\"errno\":0,\"data\":{\"voList\":[{\"houseDelId\":\"BJ100\",\"delType\":1}]}}");
        final AddHouseSourceActivity activity = openWithBusinessForm(form);
        activity.findViewById(R.id.house_add_house_layout_next_btn).performClick();
        confirm();
        AllianceTestSupport.await(() -> activity.findViewById(R.id.tv_house_type) != null && activity.findViewById(R.id.tv_house_type).isShown());
        activity.findViewById(R.id.btn_house_visit_time).performClick();
        // Leaves the activity on the information step with a visit time chosen but nothing
        // submitted.
        pickFirst();
        return activity;
    }

    /** Submits the information step and returns the form the server got. */
    private JsonObject submitted(AddHouseSourceActivity activity) throws Exception {
        activity.findViewById(R.id.house_add_house_layout_next_btn).performClick();
        // The price check must arrive before confirm, since its answer opens the confirm dialog.
        AllianceTestSupport.await(() -> server.lastRequest("secondhand/house/price/validate.json") != null);
        confirm();
        AllianceTestSupport.await(() -> server.lastRequest("secondhand/house/add.json") != null);
        // formData is parsed from the recorded form, so the test sees the values the screen sent.
        return JsonParser.parseString(server.lastRequest("secondhand/house/add.json").form.get("formData")).getAsJsonObject();
    }

    /** Picks the delegate source {group, 0} on the wheel dialog and confirms it. */
    private static void pickDelegateSource(AddHouseSourceActivity activity, int group) throws Exception {
        activity.findViewById(R.id.btn_delegation_source).performClick();
        AllianceTestSupport.settle();
        // The source picker is a platform AlertDialog, and the first NumberPicker in it is taken
        // as the group wheel.
        android.app.AlertDialog wheel = (android.app.AlertDialog) showing(android.app.AlertDialog.class);
        android.widget.NumberPicker groups = find(wheel.getWindow().getDecorView(), android.widget.NumberPicker.class);
        // Only the group wheel is moved; the sub-source wheel stays on its first entry, hence
        // {group, 0}.
        groups.setValue(group);
        wheel.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        AllianceTestSupport.settle();
    }

    @Test
    public void aDelegateSourcePickedAgainAfterARefusedSubmitIsTheOneSent() throws Exception {
        HouseDelAddForm form = businessForm();
        // With the source cleared, the information step starts with no source and the user must
        // pick one.
        form.delSourceSup = null;
        form.delSourceSub = null;
        form.delSourceFirstValue = null;
        form.delSourceSecondValue = null;
        // Adds a second group, code 2 with sub-source 21, after the only group of PERMIT's source
        // list.
        AddHouseSourceActivity activity = informationStepOf(form, PERMIT.replace("\"subList\":[{\"code\":\"11\",\"desc\":\"自然来访\"}]}]",
                "\"subList\":[{\"code\":\"11\",\"desc\":\"自然来访\"}]},{\"code\":\"2\",\"desc\":\"网络\",\"subList\":[{\"code\":\"21\",\"desc\":\"官网\"}]}]"));

        // the first pick is refused later on (no owner name), then the user picks another source
        pickDelegateSource(activity, 0);
        ((TextView) activity.findViewById(R.id.et_name)).setText("");
        // The empty owner name must refuse this submit, after the first source pick was already
        // made.
        activity.findViewById(R.id.house_add_house_layout_next_btn).performClick();
        assertEquals(activity.getString(R.string.house_plz_input_owner_name), ShadowToast.getTextOfLatestToast());
        // Group index 1 is the second group added above.
        pickDelegateSource(activity, 1);
        // A picked source shows its two names joined with an em dash, while a prefilled one shows
        // a hyphen.
        assertEquals("网络—官网", ((TextView) activity.findViewById(R.id.tv_delegation_source)).getText().toString());
        ((TextView) activity.findViewById(R.id.et_name)).setText("李业主");

        JsonObject sent = submitted(activity);
        // The codes of the second pick, 2 and 21, must replace those of the first pick, 1 and 11.
        assertEquals("2", sent.get("delSourceSup").getAsString());
        assertEquals("21", sent.get("delSourceSub").getAsString());
    }

    @Test
    public void aLandlineTheUserClearsIsNotSent() throws Exception {
        HouseDelAddForm form = businessForm();
        // A saved landline with its area code in front, as the previous page joins them.
        form.ownerHomePhone = "01062345678";
        AddHouseSourceActivity activity = informationStepOf(form, PERMIT);
        TextView landline = activity.findViewById(R.id.et_house_phone);
        TextView areaCode = activity.findViewById(R.id.et_house_area_code);
        // The screen splits it into area code 010 and number 62345678.
        assertEquals("010", areaCode.getText().toString());
        assertEquals("62345678", landline.getText().toString());
        areaCode.setText("");
        landline.setText("");

        JsonObject sent = submitted(activity);
        assertEquals("13800001111", sent.get("ownerMobilePhone1").getAsString());
        // The landline must be left out or sent empty; both give "" here.
        assertEquals("", sent.has("ownerHomePhone") ? sent.get("ownerHomePhone").getAsString() : "");
    }

    /** A landline the previous page saved (area code and number joined) is sent again as it was. */
    @Test
    public void aSavedLandlineIsSentAsItWasSaved() throws Exception {
        HouseDelAddForm form = businessForm();
        form.ownerHomePhone = "01062345678";
        AddHouseSourceActivity activity = informationStepOf(form, PERMIT);

        JsonObject sent = submitted(activity);
        // Left untouched, the split fields are joined back into the same saved value.
        assertEquals("01062345678", sent.get("ownerHomePhone").getAsString());
    }
}
