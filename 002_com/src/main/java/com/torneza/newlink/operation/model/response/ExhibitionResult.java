package com.torneza.newlink.operation.model.response;

import com.flyco.tablayout.listener.CustomTabEntity;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class ExhibitionResult implements Serializable {
    public Exhibition_statusBean exhibition_status;
    public List<SummaryBean> summary;
    public String rulesUrl;
    public int total;
    public List<ExhibitionBean> list;

    public static class ExhibitionBean implements Serializable {
        public int clickable;
        public String project_id;
        public String toast;
        /** The project shown in the exhibition and its booth, as the server words them. */
        public String project_name;
        public String booth;
    }

    /** One tab of the exhibitions: its type (sent back as the list's filter) and its title. */
    public static class SummaryBean implements CustomTabEntity, Serializable {
        public String type;
        public String title;

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return 0;
        }

        @Override
        public int getTabUnselectedIcon() {
            return 0;
        }
    }

    public static class Exhibition_statusBean implements Serializable {
        public int status;
        public String status_text;
    }
}
