/*
 * Describes a project's floor plans: the project's id and names plus a list of layout entries,
 * each with an id, a name and a text. The boolean isPackup on the project and isChecked on each
 * entry are both marked @Ignore, unlike the data fields around them.
 */
package com.torneza.newlink.ui.customer.model;

import com.cydetec.common.android.lib_webview.gson.Ignore;

import java.io.Serializable;
import java.util.List;

public class FrameBean implements Serializable {

    /**
     * project_id : 2220490000000453
     * project_name : 保利心语
     * frame_list_text : [{"frame_id":"1","frame_text":"四房两厅两厕 98平米"},{"frame_id":"2","frame_text":"三房两厅两厕 89平米"}]
     */

    public String project_id;
    public String property_text;
    public String project_name;
    public String resblock_name;

    @Ignore
    public boolean isPackup;

    public List<FrameListTextInfo> frame_list_text;

    public static class FrameListTextInfo implements Serializable{
        /**
         * frame_id : 1
         * frame_text : 四房两厅两厕 98平米
         */

        public String frame_id;
        public String frame_name;
        public String frame_text;

        @Ignore
        public boolean isChecked;
    }
}
