/*
 * Stand-in for org.jaaksi:pickerview (not served by a registry): the bar above a picker's wheels.
 */
package org.jaaksi.pickerview.topbar;

import android.view.View;
import android.widget.TextView;

public interface ITopBar {
    View getTopBarView();

    View getBtnCancel();

    View getBtnConfirm();

    TextView getTitleView();
}
