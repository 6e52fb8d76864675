/*
 * Extends the generic ListVo result with a delHistory list of Integer-to-String MapInfoVo entries.
 */
package com.cydetec.link.house.add.bean;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.MapInfoVo;

import java.util.List;

public class AddHouseResultVo<T> extends ListVo<T> {
    public List<MapInfoVo<Integer, String>> delHistory;
}
