/*
 * Builds selection tabs for the tenant filter fragments. Both builders label options by name,
 * using "" for null, so a tapped index maps back to the same position in children. The click
 * callback edits the caller's params in place before calling onChanged, so the caller already sees
 * the new map there. putValue is the only write.
 */
package com.cydetec.alliance.tenant.util

import com.cydetec.alliance.common.model.login.ConfigVo
import com.cydetec.alliance.common.view.selection.ListPopWindowFactory
import com.cydetec.alliance.common.view.selection.SelectionTabGroup
import com.cydetec.alliance.common.view.selection.TwoLevelListPopWindowFactory

/**
 * Turns one search-config group into a selection tab. The chosen option's value goes into params
 * under the group's key (for two levels, under the first-level option's key); an empty value
 * removes the key. Every choice calls onChanged.
 */
object SelectionTabHelper {

    @JvmStatic
    fun addOneLevelData(tabGroup: SelectionTabGroup, config: ConfigVo, children: List<ConfigVo>,
                        params: HashMap<String, String>, onChanged: () -> Unit) {
        val names = children.map { it.name ?: "" }.toTypedArray()
        val factory = ListPopWindowFactory(tabGroup, names, ListPopWindowFactory.OnItemClickListener { index ->
            putValue(params, config.key, children.getOrNull(index)?.value)
            onChanged()
        })
        factory.setDefaultAsFirstText(config.name)
        tabGroup.addTab(factory)
    }

    @JvmStatic
    fun addTwoLevelData(tabGroup: SelectionTabGroup, config: ConfigVo, children: List<ConfigVo>,
                        params: HashMap<String, String>, onChanged: () -> Unit) {
        val first = children.map { it.name ?: "" }.toTypedArray()
        // second[i] lists the options under children[i]. An option without sub-options gets an
        // empty array, which keeps the indexes aligned.
        val second = children.map { c -> (c.children ?: arrayListOf()).map { it.name ?: "" }.toTypedArray() }.toTypedArray()
        val factory = TwoLevelListPopWindowFactory(tabGroup, first, second, TwoLevelListPopWindowFactory.OnItemClickListener { f, s ->
            children.forEach { c -> c.children?.let { if (it.isNotEmpty()) params.remove(c.key ?: config.key) } }
            val parent = children.getOrNull(f)
            val chosen = parent?.children?.getOrNull(s)
            // With no sub-option at s, the option's own value is written; if the option has no
            // key, the group key is used.
            putValue(params, parent?.key ?: config.key, chosen?.value ?: parent?.value)
            onChanged()
        })
        tabGroup.addTab(factory)
    }

    private fun putValue(params: HashMap<String, String>, key: String?, value: String?) {
        // A null key changes nothing, yet the caller's onChanged still runs.
        if (key == null) return
        if (value.isNullOrEmpty()) params.remove(key) else params[key] = value
    }
}
