/*
 * Binds each ConfigVo group to a title and a flow of checkbox tags that are rebuilt on every bind,
 * and keeps each group's selected values in a map keyed by the group key, so selections survive
 * view recycling. The first bind of a group seeds the boxes from its default value, and later
 * binds restore them from the stored list. Every state change the adapter makes goes through
 * setCheckbox, which keeps the box, its text color and the selection list in step. A registered
 * callback can confirm or override a tap through its result callback, and getSelectedTags flattens
 * the map into comma-joined strings.
 */
package com.cydetec.alliance.tenant.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.view.children
import com.cydetec.alliance.common.base.ResourceListAdapter
import com.cydetec.alliance.common.model.login.ConfigVo
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.view.FlowLayout
import com.cydetec.alliance.tenant.R
import com.cydetec.common.utils.collect.CollectionUtil
import java.util.HashMap

class TagListAdapter : ResourceListAdapter<ConfigVo> {

    /**
     * Group key to selected values; each list is the ArrayList created on first bind, which the
     * cast on later binds relies on.
     */
    private var mFilterResult = HashMap<String, List<String>>()

    private var refuseTagClickCallback: RefuseTagClickCallback? = null

    constructor(context: Context) : this(context, R.layout.tenant_tag_list_item)


    constructor(context: Context, resId: Int) : super(context, resId)

    override fun bindView(convertView: View, position: Int, item: ConfigVo?) {
        val holder: TagViewHolder
        val value : ArrayList<String>
        var isFirstBind = true
        if (convertView.tag == null) {
            holder = TagViewHolder(convertView)
            convertView.tag = holder
        } else {
            holder = convertView.tag as TagViewHolder
        }
        if (item == null) {
            return
        }
        holder.tvTagGroupTitle.text = item.name

        // A key missing from the map marks a first bind. Later binds read the stored list, so
        // after the user checks "x" and the row scrolls back, the "x" box is checked again.
        if (mFilterResult[item.key] == null) {
            value = ArrayList()
            mFilterResult[item.key] = value
        } else {
            value = mFilterResult[item.key] as  ArrayList<String>
            isFirstBind = false
        }

        // Recycled row views still hold the previous item's checkboxes.
        holder.tagsContainer.removeAllViews()

        // A group without children shows only its title, and its empty list stays in the map.
        if (item.children == null || item.children.isEmpty()) {
            return
        }

        item.children.forEach { tagVo ->
            val cbTag = CheckBox(mContext)
            // setCheckbox reads the value from this tag and does nothing on a box without one.
            cbTag.tag = tagVo
            cbTag.text = tagVo.name
            cbTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            // Removes the check glyph, so only the background selector shows the state.
            cbTag.setButtonDrawable(null as Drawable?)
            cbTag.background = UIUtils.getDrawable(R.drawable.tenant_tag_checkbox_selector)
            if(isFirstBind){
                setCheckbox(tagVo.isChecked(item.defaultValue), cbTag, value)
            }else{
                setCheckbox(value.contains(tagVo.value), cbTag, value)
            }
            holder.tagsContainer.addView(cbTag)
            // The tap has toggled the box: the selection follows it, then the callback may decide
            // otherwise (a refuse tag's dialog).
            cbTag.setOnClickListener {
                setCheckbox(cbTag.isChecked, cbTag, value)
                /**
                 * 处理点击校验逻辑
                 */
                refuseTagClickCallback?.onRefuseTagClick(tagVo, object : RefuseTagClickResultCallback {
                    override fun refuseTagResult(isRefuseTagSelect: Boolean) {
                        if (isRefuseTagSelect) {
                            // A true result unchecks every box in the group and then checks the
                            // tapped one, leaving it the only selection. The cast holds because
                            // the container was cleared and given only CheckBoxes.
                            holder.tagsContainer.children.forEach{
                                setCheckbox(false, it as CheckBox, value)
                            }
                            setCheckbox(true, cbTag, value)
                        } else {
                            // On a false result, the box is forced on when tagVo.isChecked("0") is
                            // true. Otherwise its current state is reversed, and the list follows.
                            if (tagVo.isChecked("0")) {
                                setCheckbox(true, cbTag, value)
                            } else {
                                setCheckbox(!cbTag.isChecked, cbTag, value)
                            }
                        }
                    }
                })

            }
        }
    }

    private fun getTagTextColor(isChecked: Boolean): Int {
        return if (isChecked) UIUtils.getColor(R.color.main_color) else UIUtils.getColor(R.color.color_666666)
    }

    /**
     * Duplicate values are never added, and unchecking a value not in the list leaves the list
     * unchanged.
     */
    fun setCheckbox(isChecked: Boolean, checkBox: CheckBox, selectedItems: ArrayList<String>) {
        if (checkBox.tag == null) {
            return
        }
        val vo = checkBox.tag as ConfigVo

        checkBox.isChecked = isChecked
        checkBox.setTextColor(getTagTextColor(isChecked))
        if (isChecked) {
            if (!selectedItems.contains(vo.value)) {
                selectedItems.add(vo.value)
            }
        } else {
            if (selectedItems.contains(vo.value)) {
                selectedItems.remove(vo.value)
            }
        }
    }

    /**
     * Groups with empty lists are omitted, so {"a": ["1","2"], "b": []} gives {"a": "1,2"}.
     */
    fun getSelectedTags(): HashMap<String, String> {
        val resultMap = HashMap<String, String>()
        mFilterResult.forEach { entry ->
            val sb = StringBuilder()
            if (CollectionUtil.isNotEmpty(entry.value)) {
                entry.value.forEach { s ->
                    if (sb.isEmpty()) {
                        sb.append(s)
                    } else {
                        sb.append(",")
                        sb.append(s)
                    }
                }
                resultMap[entry.key] = sb.toString()
            }
        }
        return resultMap
    }

    fun setOnRefuseTagClickListener(refuseTagClickCallback: RefuseTagClickCallback) {
        this.refuseTagClickCallback = refuseTagClickCallback
    }


    interface RefuseTagClickCallback {
        /**
         * The adapter passes the tapped tag, and the implementation answers through
         * refuseTagResult, which may come later than the tap.
         */
        fun onRefuseTagClick(tagVo: ConfigVo, clickResultListener: RefuseTagClickResultCallback)
    }

    interface RefuseTagClickResultCallback {
        fun refuseTagResult(isRefuseTagSelect: Boolean)
    }

    class TagViewHolder(rootView: View) {
        var tvTagGroupTitle: TextView = rootView.findViewById(R.id.tag_item_title)
        var tagsContainer: FlowLayout = rootView.findViewById(R.id.tags_container)
    }
}
