/*
 * Serializable model of a recorded visit. It inherits the project's visit fields and adds the
 * visit id, attachments (id and url), customers typed as RecordDetailUploadInfo's CustomerBean,
 * the accompanying agents and a consultant (name and id).
 */
package com.torneza.newlink.ui.work.model;

import java.util.ArrayList;
import com.torneza.newlink.ui.agent.model.NewHouseAgentItem;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** A recorded visit as the server gives it back: the project's visit data plus what was recorded. */
public class RecordDetailInfo extends RecordVisitationProjectBean implements Serializable {
    public String visitId;
    public List<RecordDetailInfo.AttachmentListBean> attachmentList;
    public List<RecordDetailUploadInfo.CustomerBean> customer;
    public ArrayList<NewHouseAgentItem> accompanyAgentList;
    public ConsultantBean consultant;

    public static class AttachmentListBean implements Serializable {
        public String id;
        public String url;
    }

    public static class ChannelBean implements Serializable {
        public String id;
    }

    public static class ConsultantBean implements Serializable {
        public String name;
        public String id;
    }
}
