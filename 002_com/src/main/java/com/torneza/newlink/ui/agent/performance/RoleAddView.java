/*
 * A LinearLayout that shows one role: its name, a delete button and one editable row per agent.
 * The three constructors chain into initView, which inflates the layout into this view and binds
 * the fields. bindData keeps the given RoleStruct and rebuilds the agent rows from data.agents.
 * Ratio edits and agent deletions write straight back into that same struct and list, so the
 * caller reads the results from the object it passed in. The role delete button hands that struct
 * to the listener set through setOnRoleViewDeleteListener.
 */
package com.torneza.newlink.ui.agent.performance;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.ui.agent.model.PerformanceInfo;
import com.torneza.plugin.newlink.R;
import com.cydetec.common.utils.math.DecimalUtil;

/**
 * 角色view
 */
public class RoleAddView extends LinearLayout {

    @BindView(R.id.agent_role_select)
    TextView mAgentRoleSelect;
    @BindView(R.id.agent_person_select)
    TextView mAgentPersonSelect;
    @BindView(R.id.agent_container)
    LinearLayout mAgentContainer;
    @BindView(R.id.role_delete)
    Button mRoleDelete;

    /**
     * The role most recently passed to bindData. The delete button reports this object, so it
     * stays null until bindData runs.
     */
    private PerformanceInfo.RoleStruct role;

    // 回调
    private OnRoleViewDeleteListener onRoleViewDeleteListener;
    /**
     * Replaces any earlier listener. The role delete click calls this listener directly, so it
     * needs to be set before the user can tap delete.
     */
    public void setOnRoleViewDeleteListener(OnRoleViewDeleteListener listener){
        onRoleViewDeleteListener = listener;
    }

    public RoleAddView(Context context) {
        // The one- and two-argument constructors forward null attrs and style 0 in turn, so every
        // path reaches initView.
        this(context, null);
    }

    public RoleAddView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoleAddView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        // Passing this as the root attaches the layout's children to this view, which lets
        // ButterKnife.bind(this) find the ids.
        inflate(context, com.torneza.newlink.R.layout.role_add_view_layout, this);
        ButterKnife.bind(this);

        mRoleDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the bound role object, not this view; removing the view is up to the
                // listener.
                onRoleViewDeleteListener.onRoleViewDelete(role);
            }
        });
    }

    /**
     * 绑定角色数据并渲染经纪人列表
     */
    public void bindData(final PerformanceInfo.RoleStruct data){
        // The role name is only set when non-empty, so an empty name leaves whatever text the view
        // already held.
        this.role = data;

        // 渲染信息
        if(!TextUtils.isEmpty(data.roleName)){
            mAgentRoleSelect.setText(data.roleName);
        }

        // Clearing first keeps repeated binds from piling up duplicate rows. With no agents the
        // container's visibility is left unchanged.
        mAgentContainer.removeAllViews();
        if(null != data.agents && data.agents.size() >0 ){
            mAgentContainer.setVisibility(VISIBLE);

            for(final PerformanceInfo.AgentsBean item : data.agents){
                final View itemView = LayoutInflater.from(getContext()).inflate(com.torneza.newlink.R.layout.agent_add_view_layout, null);

                Button itemDelete = (Button) itemView.findViewById(com.torneza.newlink.R.id.btn_agent_delete);
                itemDelete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes both the row and the entry from data.agents. The caller shares
                        // that list, so the deletion is visible to it as well.
                        mAgentContainer.removeView(itemView);
                        data.agents.remove(item);
                    }
                });

                // The label reads agentName, plus "/agentLevel" only when a level is present.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(item.agentName);
                if(!TextUtils.isEmpty(item.agentLevel)){
                    stringBuilder.append("/").append(item.agentLevel);
                }


                TextView itemName = (TextView) itemView.findViewById(com.torneza.newlink.R.id.tv_agent_name);
                itemName.setText(stringBuilder.toString());

                TextView itemArea = (TextView) itemView.findViewById(com.torneza.newlink.R.id.tv_agent_area);
                if(!TextUtils.isEmpty(item.orgName)) {
                    itemArea.setText(item.orgName);
                }

                LimitEditText itemContent = (LimitEditText) itemView.findViewById(com.torneza.newlink.R.id.et_agent_percent);
                // A ratio of 0 or below leaves the field empty instead of showing a number.
                if(item.ratio > 0){
                    itemContent.setText(""+ DecimalUtil.getValid(item.ratio));
                }

                itemContent.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!TextUtils.isEmpty(s)){
                            try {
                                // Writes the typed value back into the agent entry, so "12.5"
                                // stores 12.5f. Empty or unparsable text stores 0.
                                item.ratio = Float.parseFloat(s.toString());
                            } catch (NumberFormatException e) {
                                item.ratio = 0;
                            }
                        } else {
                            item.ratio = 0;
                        }
                    }
                });

                mAgentContainer.addView(itemView);
            }
        }
    }

    /**
     * Clears only the rows; role.agents keeps its entries.
     */
    public void removeAgentsView(){
        mAgentContainer.removeAllViews();
    }

    // 角色删除回调接口
    public interface OnRoleViewDeleteListener{
        /**
         * Receives the role whose delete button was tapped.
         */
        void onRoleViewDelete(PerformanceInfo.RoleStruct data);
    }
}
