/*
 * Lists the houses already picked, lets the user drop some in edit mode, open a house's detail,
 * submit, or go back. The list arrives either as a Serializable extra or, when from_json is set,
 * as a JSON string under the same key. Going back returns the remaining list in a "data" extra
 * with RESULT_OK, which HouseSelectActivity uses to refresh its selection. Submitting posts an
 * event chosen by requestCode and, in most branches, returns RESULT_OK with no data, which tells
 * the caller to close as well.
 */
package com.cydetec.link.house.selected.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.event.HouseSelectIdEvent;
import com.cydetec.alliance.common.event.HouseSelectSubmitEvent;
import com.cydetec.alliance.common.model.house.HouseSelectListVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.event.HouseSelectShareEvent;
import com.cydetec.link.house.selected.adapter.HouseEditorListAdapter;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

@Route("lianjiaatom://ershou/house/selected")
public class HouseSelectEditorActivity extends PluginBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String KEY_SELECT_ITEMS = "selectedItems";
    private static final String KEY_REQUEST_CODE = "requestCode";
    private List<HouseSelectListVo> selectedItems;
    private int requestCode;
    private HouseEditorListAdapter adapter;
    private LinkTitleBar titleBar;

    /**
     * requestCode doubles as the activity request code, which the caller matches in
     * onActivityResult. The list is copied into an ArrayList so it can travel as a Serializable
     * extra.
     */
    public static void startForResult(Activity activity, List<HouseSelectListVo> selectedItems, int requestCode) {
        Intent intent = new Intent(activity, HouseSelectEditorActivity.class);
        intent.putExtra(KEY_SELECT_ITEMS, new ArrayList<>(selectedItems));
        intent.putExtra(KEY_REQUEST_CODE, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_select_editor_layout);
        initData();
        initView();
    }

    private void initData() {
        if (getIntent().getBooleanExtra("from_json", false)) {
            // A Gson TypeToken keeps the element type, so the JSON array parses into
            // HouseSelectListVo objects rather than generic maps.
            selectedItems = JsonTools.fromJson(getIntent().getStringExtra(KEY_SELECT_ITEMS), new TypeToken<List<HouseSelectListVo>>() {
            }.getType());
        } else {
            selectedItems = (List<HouseSelectListVo>) getIntent().getSerializableExtra(KEY_SELECT_ITEMS);
        }
        // The same codes as the picker screen; 0 when the extra is missing.
        requestCode = getIntent().getIntExtra(KEY_REQUEST_CODE, 0);
    }

    private void initView() {
        titleBar = (LinkTitleBar) findViewById(R.id.house_select_editor_titlebar);
        titleBar.setRightView(0, getResources().getString(R.string.delete));
        titleBar.setOnRightClickListener(this);
        titleBar.setOnLeftClickListener(this);
        BottomBtnsLayout btnsLayout = (BottomBtnsLayout) findViewById(R.id.bottom_button_container);
        // Same label mapping as the picker: codes 1 to 4 get their own text, and everything else
        // uses house_select_submit.
        int rightBtnTextRes = requestCode == 1 ? R.string.house_select_add_interest :
                (requestCode == 2 ? R.string.house_select_add_collection : requestCode == 3 ? R.string.house_select_send_client : requestCode == 4 ? R.string.house_select_add_focus_share : R.string.house_select_submit);
        btnsLayout.addRightBtn(rightBtnTextRes, R.id.house_select_bottom_submit_tv, this);
        ListView listView = (ListView) findViewById(R.id.house_select_editor_listview);
        listView.setOnItemClickListener(this);
        adapter = new HouseEditorListAdapter(HouseSelectEditorActivity.this);
        adapter.setDatas(selectedItems);
        // A row's callback removes that house from selectedItems and refreshes the list. The
        // removal shows up in the back result built by setBackResult.
        adapter.setCallback(new HouseEditorListAdapter.Callback() {
            @Override
            public void onItemSelected(HouseSelectListVo item) {
                selectedItems.remove(item);
                adapter.notifyDataSetChanged();
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        int id = v.getId();
        // The left title button and the hardware back key both end in showConfirmDialog.
        if (id == R.id.left) {
            showConfirmDialog();
        } else if (id == R.id.right) {
            // Toggles edit mode on the adapter, and the right title text flips between delete and
            // finish to match.
            if (!adapter.isInEditMode) {
                adapter.isInEditMode = true;
                adapter.notifyDataSetChanged();
                titleBar.setRightView(0, getResources().getString(R.string.finish));
            } else {
                adapter.isInEditMode = false;
                adapter.notifyDataSetChanged();
                titleBar.setRightView(0, getResources().getString(R.string.delete));
            }
        } else if (id == R.id.house_select_bottom_submit_tv) {
            // A null or empty list blocks submission with a toast.
            if (selectedItems == null || selectedItems.size() == 0) {
                ToastUtilWrapper.toast(R.string.house_select_editor_house_refuse_tip);
                return;
            }

            List<String> temp;
            temp = new ArrayList<>(selectedItems.size());
            for (HouseSelectListVo selectedItem : selectedItems) {
                temp.add(selectedItem.houseID);
            }
            HouseSelectIdEvent event = new HouseSelectIdEvent((ArrayList<String>) temp);

            if (requestCode == 1) {
                event.setType(0);
                PluginEventBusUtil.post(event);
                setResult(RESULT_OK);
                finish();
            } else if (requestCode == 2) {
                event.setType(1);
                PluginEventBusUtil.post(event);
                setResult(RESULT_OK);
                finish();
            } else if (requestCode == 3) {
                // Code 3 hands the items to HouseBusUtil and neither sets a result nor finishes
                // here. Code 5, unlike the picker screen, is handled below with a
                // HouseSelectSubmitEvent carrying full items.
                HouseBusUtil.backForResultWithSelectedHouse(HouseSelectEditorActivity.this, selectedItems);
            } else if (requestCode == 4) {
                HouseSelectShareEvent houseSelectIdEvent = new HouseSelectShareEvent();
                houseSelectIdEvent.items = selectedItems;
                PluginEventBusUtil.post(houseSelectIdEvent);
                setResult(RESULT_OK);
                finish();
            } else if (requestCode == 0) {
                PluginEventBusUtil.post(event);
                setResult(RESULT_OK);
                finish();
            } else if (requestCode == 5) {
                PluginEventBusUtil.post(new HouseSelectSubmitEvent(selectedItems));
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event, with repeat count 0, is taken. It goes to showConfirmDialog
        // instead of the default handler, so holding the key does not open repeated dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showConfirmDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showConfirmDialog() {
        // In edit mode the user must confirm; "是" returns the edited list and "否" just dismisses.
        // Outside edit mode the list is returned at once.
        if (adapter.isInEditMode) {
            MyAlertDialog dialog = new MyAlertDialog(this);
            dialog.setMessage(R.string.house_select_editor_modify_tip)
                    .setPositiveButton("否", null)
                    .setNegativeButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                            setBackResult();
                        }
                    });
            dialog.show();
        } else {
            setBackResult();
        }
    }

    /**
     * A null list becomes empty so the caller always gets a list in "data", copied into an
     * ArrayList to be Serializable.
     */
    private void setBackResult() {
        Intent data = new Intent();
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        data.putExtra("data", new ArrayList<>(selectedItems));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) return;
        // position indexes selectedItems directly, so adapter rows must stay in the same order as
        // the list.
        HouseSelectListVo item = selectedItems.get(position);
        NewCommonBusUtil.startHostingOrHouseDetailActivity(this, item.delType, item.schemeUrl, item.houseID);
    }
}
