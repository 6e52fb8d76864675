/*
 * Static helper that maps a bar's max or min flag to a color resource, read through the library's
 * global context.
 */
package com.torneza.newlink.libcore.view.hbar;

import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.config.LibConfig;
import com.cydetec.common.ui.utils.UIUtil;

public class HBarHandler {

  private HBarHandler(){}

  public static int getBarColor(boolean is_max, boolean is_min) {
    // Max wins when both flags are true.
    return is_max ? UIUtil.getColor(LibConfig.getContext(), R.color.color_bar_max)
        : is_min ? UIUtil.getColor(LibConfig.getContext(), R.color.color_bar_min)
            : UIUtil.getColor(LibConfig.getContext(), R.color.color_bar_normal);
  }

}
