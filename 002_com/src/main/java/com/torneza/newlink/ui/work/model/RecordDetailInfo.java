package com.torneza.newlink.ui.work.model;

import java.util.ArrayList;
import com.torneza.newlink.ui.agent.model.NewHouseAgentItem;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class RecordDetailInfo implements Serializable {
    public String visitId;
    public List<RecordDetailInfo.AttachmentListBean> attachmentList;
    public List<RecordDetailUploadInfo.CustomerBean> customer;
    public ArrayList<NewHouseAgentItem> accompanyAgentList;
    public RecordVisitationProjectBean.Channel channel;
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
