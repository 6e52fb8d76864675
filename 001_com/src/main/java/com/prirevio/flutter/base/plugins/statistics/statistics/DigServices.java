/*
 * Static entry point that saves a tracking event: each call initializes the DigStaticManager
 * singleton with the app Context, then hands it the bean; sendSaveLogMsg just delegates to
 * saveEvent.
 */
package com.prirevio.flutter.base.plugins.statistics.statistics;

import com.prirevio.flutter.base.plugins.statistics.bean.DigActionBean;
import com.prirevio.flutter.base.plugins.statistics.config.FlutterAppConfigHelper;

public class DigServices {

    private DigServices() {
    }

    /**
     * 保存日志
     */
    public static void sendSaveLogMsg(DigActionBean digActionBean) {
        saveEvent(digActionBean);
    }

    public static void saveEvent(DigActionBean digActionBean) {
        DigStaticManager.getInstance().init(FlutterAppConfigHelper.getContext());
        DigStaticManager.getInstance().saveData(digActionBean);
    }
}
