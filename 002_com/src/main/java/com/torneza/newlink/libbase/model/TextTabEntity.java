/*
 * Adapts a fixed title to CommonTabLayout's CustomTabEntity; both icon getters return 0, so each
 * tab shows only its text.
 */
package com.torneza.newlink.libbase.model;

import com.flyco.tablayout.listener.CustomTabEntity;

/** A text-only tab of CommonTabLayout. */
public class TextTabEntity implements CustomTabEntity {

    private final String title;

    public TextTabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
