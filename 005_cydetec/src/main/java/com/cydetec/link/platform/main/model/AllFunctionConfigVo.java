package com.cydetec.link.platform.main.model;

import com.cydetec.alliance.common.model.ConfigItemVo;

import java.io.Serializable;
import java.util.List;

/**
 * The treasure box's functions: the top five, the ones the agent chose, and all of them in titled
 * groups.
 */
public class AllFunctionConfigVo implements Serializable {
    public List<ConfigItemVo> topFiveResources;
    public List<ConfigItemVo> customResources;
    public List<ConfigItemListVo> totalResources;

    public static class ConfigItemListVo implements Serializable {
        public String title;
        public List<ConfigItemVo> voList;
    }
}
