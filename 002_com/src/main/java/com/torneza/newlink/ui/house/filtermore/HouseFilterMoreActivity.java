/*
 * Builds every filter option in code from the arrays listed in GROUPS, four to a row, and stores
 * each option's NewHouseFilterBean as the view's tag. The chosen state lives in three places that
 * choose keeps together: the bean's selected flag, mChosen, and the option's look set by show.
 * onCreate builds all groups first and only then reapplies the passed choices by group and
 * position; one onClick handles options, reset and confirm.
 */
package com.torneza.newlink.ui.house.filtermore;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneza.newlink.R;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libcore.model.bean.NewHouseFilterBean;
import com.torneza.newlink.ui.house.model.event.HouseFilterMoreEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The house list's "more" filter. Opened with "data" (the entries chosen so far) and "fromType"
 * (the list that asks). Its groups, by parentPosition as the list reads them back: 0 features
 * (several may be chosen), 1 building type, 2 sale state, 3 price order (value "0" high to low,
 * "1" low to high), 4 cooperation. In the other groups one entry at most is chosen; tapping the
 * chosen one drops it. Confirm posts a HouseFilterMoreEvent with fromType as its target and the
 * chosen entries; reset drops every choice. The option codes of groups 0-2 are this build's choice
 * (the first commit names none); group 4 uses the list's own cooperation arrays.
 */
public class HouseFilterMoreActivity extends BaseActivity {

    /**
     * Options per row; a short last row is padded with empty views up to this count.
     */
    private static final int COLUMNS = 4;
    /**
     * Each entry is {title string, names array, values array}; a group's index here becomes its
     * beans' parentPosition, so the order must match what the list reads back, and each values
     * array must be at least as long as its names array.
     */
    private static final int[][] GROUPS = {
            {R.string.newhouse_more_group_feature, R.array.newhouse_more_feature, R.array.newhouse_more_feature_params},
            {R.string.newhouse_more_group_type, R.array.newhouse_more_build_type, R.array.newhouse_more_build_type_params},
            {R.string.newhouse_more_group_state, R.array.newhouse_more_sold_state, R.array.newhouse_more_sold_state_params},
            {R.string.newhouse_more_group_sort, R.array.newhouse_more_sort, R.array.newhouse_more_sort_params},
            {R.string.newhouse_more_group_cooperation, R.array.cooperation_resblock_arrs, R.array.cooperation_resblock_params},
    };

    private int mFromType;
    /**
     * Chosen beans in the order they were last chosen; confirm sends a copy of this list.
     */
    private final List<NewHouseFilterBean> mChosen = new ArrayList<>();
    /**
     * Every option view of all groups, searched by group and position and walked to clear a group
     * or reset.
     */
    private final List<TextView> mOptions = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_filter_more);
        setTitle(R.string.newhouse_more_title);
        // A missing fromType reads as 0.
        mFromType = mIntentData.getInt("fromType");
        List<NewHouseFilterBean> data = (List<NewHouseFilterBean>) mIntentData.getSerializable("data");
        LinearLayout groups = (LinearLayout) findViewById(R.id.ll_more_groups);
        for (int g = 0; g < GROUPS.length; g++) {
            addGroup(groups, g);
        }
        // Only each passed bean's group and position count: a match selects the newly built bean,
        // so the passed objects are not kept, and entries with no matching option are skipped.
        if (data != null) {
            for (NewHouseFilterBean bean : data) {
                TextView option = findOption(bean.parentPosition, bean.position);
                if (option != null) {
                    choose(option, true);
                }
            }
        }
        findViewById(R.id.btn_more_reset).setOnClickListener(this);
        findViewById(R.id.btn_more_confirm).setOnClickListener(this);
    }

    private void addGroup(LinearLayout groups, int group) {
        TextView title = new TextView(this);
        title.setText(GROUPS[group][0]);
        title.setTextColor(getResources().getColor(R.color.color_333333));
        title.setPadding(dp(16), dp(16), dp(16), dp(8));
        groups.addView(title);
        String[] names = getResources().getStringArray(GROUPS[group][1]);
        String[] values = getResources().getStringArray(GROUPS[group][2]);
        LinearLayout row = null;
        for (int i = 0; i < names.length; i++) {
            // E.g. 6 names: options 0 to 3 fill the first row, and index 4 starts the second.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(this);
                row.setPadding(dp(12), 0, dp(12), dp(8));
                groups.addView(row);
            }
            NewHouseFilterBean bean = new NewHouseFilterBean();
            bean.parentPosition = group;
            bean.position = i;
            bean.name = names[i];
            bean.value = values[i];
            TextView option = new TextView(this);
            option.setText(names[i]);
            option.setGravity(Gravity.CENTER);
            option.setTag(bean);
            option.setOnClickListener(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(32), 1);
            lp.setMargins(dp(4), 0, dp(4), 0);
            row.addView(option, lp);
            mOptions.add(option);
            // New options start unchosen; passed choices are applied only after all groups exist.
            show(option, false);
        }
        // Fills the last row so its options keep the width of the others.
        for (int i = names.length % COLUMNS; i != 0 && i < COLUMNS; i++) {
            // With 6 names i runs 2 and 3, adding two spacers; with 8 names i starts at 0 and none
            // are added.
            row.addView(new View(this), new LinearLayout.LayoutParams(0, dp(32), 1));
        }
    }

    private TextView findOption(int group, int position) {
        for (TextView option : mOptions) {
            NewHouseFilterBean bean = (NewHouseFilterBean) option.getTag();
            // A linear search; it returns null when no option has that group and position pair.
            if (bean.parentPosition == group && bean.position == position) {
                return option;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_more_reset) {
            // Reset only clears the choices; nothing is posted until confirm.
            for (TextView option : mOptions) {
                choose(option, false);
            }
        } else if (id == R.id.btn_more_confirm) {
            HouseFilterMoreEvent event = new HouseFilterMoreEvent();
            event.target = mFromType;
            // A copy, so later changes to mChosen do not reach the posted event's list.
            event.list = new ArrayList<>(mChosen);
            EventBus.getDefault().post(event);
            finish();
        } else if (v.getTag() instanceof NewHouseFilterBean) {
            NewHouseFilterBean bean = (NewHouseFilterBean) v.getTag();
            boolean chosen = bean.selected == 1;
            // Choosing in a single-choice group first clears the whole group, the tapped option
            // included; group 0 is left alone so several features can stay chosen, and taking back
            // a chosen option skips the clearing.
            if (!chosen && bean.parentPosition != 0) {
                for (TextView option : mOptions) {
                    if (((NewHouseFilterBean) option.getTag()).parentPosition == bean.parentPosition) {
                        choose(option, false);
                    }
                }
            }
            // E.g. in group 3 with "0" chosen, tapping "1" clears "0" and then chooses "1";
            // tapping "1" again only takes it back.
            choose((TextView) v, !chosen);
        } else {
            // Any other click goes to the base class's handler.
            super.onClick(v);
        }
    }

    private void choose(TextView option, boolean chosen) {
        NewHouseFilterBean bean = (NewHouseFilterBean) option.getTag();
        bean.selected = chosen ? 1 : 0;
        // Removing before adding keeps each bean at most once in mChosen, even when choose(true)
        // runs again on an option already chosen, such as a duplicate entry in the passed data.
        mChosen.remove(bean);
        if (chosen) {
            mChosen.add(bean);
        }
        show(option, chosen);
    }

    private void show(TextView option, boolean chosen) {
        // setSelected also lets state-based drawables and colors on the view follow the choice.
        option.setSelected(chosen);
        option.setBackgroundResource(chosen ? R.drawable.newhouse_more_option_on : R.drawable.newhouse_more_option_off);
        option.setTextColor(getResources().getColor(chosen ? R.color.newhouse_filter_selected : R.color.color_333333));
    }

    private int dp(int value) {
        // Adds 0.5 to round to the nearest pixel: 3dp at density 1.5 is 4.5, which becomes 5.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
