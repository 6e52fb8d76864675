package com.torneza.newlink.libbase.analytics;

/**
 * Told when a telephone number is tapped, so the tap can be recorded. The same listener as
 * libcore's, under the package the plug-in's screens import it from.
 */
public interface DigOnTelephoneClickListener extends com.torneza.newlink.libcore.callback.DigOnTelephoneClickListener {
}
