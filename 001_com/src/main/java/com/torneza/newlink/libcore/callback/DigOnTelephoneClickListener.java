package com.torneza.newlink.libcore.callback;

/** Told when the user taps a call button for a customer, so the caller can record it. */
public interface DigOnTelephoneClickListener {
    void onTelephoneClick(String customerId);
}
