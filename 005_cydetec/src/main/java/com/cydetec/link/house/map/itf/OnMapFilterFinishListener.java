package com.cydetec.link.house.map.itf;

import java.util.List;
import java.util.Map;

/**
 * The map's side filter is done: the request parameters it built and every option the user picked.
 */
public interface OnMapFilterFinishListener {
    void onFinishFilter(Map<String, String> filterParams, List allOptions);
}
