package com.torneza.newlink.libbase.analytics;

/** Told when a telephone number is tapped, so the tap can be recorded. */
public interface DigOnTelephoneClickListener {
    void onTelephoneClick(String telephone);
}
