/*
 * Fills a wrapping row of tag views and a text line below it from a list of strings and a remark,
 * and hides whichever part ends up empty. The tag row is rebuilt on every setPreferenceInfo call,
 * and the text line's visibility depends on whether any tag was added.
 */
package com.cydetec.alliance.tenant.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.cydetec.alliance.common.view.FlowLayout
import com.cydetec.alliance.tenant.R

/**
 * The customer's preferences on a demand detail: the broadcast tags and the service remark; with
 * neither, the empty text.
 */
class PreferenceLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs) {

    private val tagsContainer: FlowLayout
    private val tvRemark: TextView

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.tenant_view_preference_layout, this, true)
        tagsContainer = findViewById(R.id.preference_tags_container)
        tvRemark = findViewById(R.id.preference_remark_tv)
    }

    fun setPreferenceInfo(tags: List<String>?, remark: String?, emptyText: String) {
        // Clearing first lets one view be filled again without keeping tags from an earlier call.
        tagsContainer.removeAllViews()
        val inflater = LayoutInflater.from(context)
        // Null and empty strings are skipped, so a list holding only empty strings adds no tag
        // view.
        tags?.filter { !TextUtils.isEmpty(it) }?.forEach { tag ->
            val tv = inflater.inflate(R.layout.tenant_item_preference_tag, tagsContainer, false) as TextView
            tv.text = tag
            tagsContainer.addView(tv)
        }
        tagsContainer.visibility = if (tagsContainer.childCount == 0) GONE else VISIBLE
        // A remark always wins; without one, emptyText shows only when no tag was added. E.g. tags
        // ["", "quiet"] with a null remark gives one tag and an empty text line.
        tvRemark.text = if (TextUtils.isEmpty(remark)) (if (tagsContainer.childCount == 0) emptyText else "") else remark
        // Reads the text just set, so an empty emptyText also hides the line.
        tvRemark.visibility = if (TextUtils.isEmpty(tvRemark.text)) GONE else VISIBLE
    }
}
