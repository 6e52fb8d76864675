/*
 * Rebuilds a TagLayout's labels on every call, so a reused layout never keeps earlier tags.
 */
package com.cydetec.alliance.tenant.util

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.cydetec.alliance.common.view.tag.TagLayout
import com.cydetec.alliance.tenant.R

/**
 * Fills the tag layout with one small grey label per tag; no tags hides it.
 */
fun addTags(tagLayout: TagLayout, context: Context, tags: List<String>?) {
    // Runs before the empty check, so a hidden layout holds no stale labels.
    tagLayout.removeAllViews()
    if (tags == null || tags.isEmpty()) {
        tagLayout.visibility = android.view.View.GONE
        return
    }
    tagLayout.visibility = android.view.View.VISIBLE
    // Sizes are dp times density, truncated to whole pixels. At density 1.5, the padding is 6 px
    // across and 1 px up and down, and the margins are 9 px right and 6 px below.
    val density = context.resources.displayMetrics.density
    tags.forEach { tag ->
        val tv = TextView(context)
        tv.text = tag
        tv.gravity = Gravity.CENTER
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        tv.setTextColor(context.resources.getColor(R.color.color_666666))
        tv.setBackgroundResource(R.drawable.tenant_tag_bg)
        val padH = (4 * density).toInt()
        tv.setPadding(padH, (1 * density).toInt(), padH, (1 * density).toInt())
        // Margins set the space to the right of and below each label.
        val lp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.rightMargin = (6 * density).toInt()
        lp.bottomMargin = (4 * density).toInt()
        tagLayout.addView(tv, lp)
    }
}
