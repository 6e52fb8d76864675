/*
 * Stand-in for org.jaaksi:pickerview (not served by a registry): one option of an OptionPicker.
 */
package org.jaaksi.pickerview.dataset;

import java.util.List;

public interface OptionDataSet {
    CharSequence getCharSequence();

    String getValue();

    List<? extends OptionDataSet> getSubs();
}
