/*
 * Serializable bean for one certificate audit record. It holds who submitted the record and when,
 * the paper type with its display text, an approvalStatus meant to match one of the STATUS_
 * constants, a linked house card, and a list of sections. Each Info section carries a title,
 * name/value description pairs and image strings. Info and Description also implement
 * Serializable, so the sections are serialized with the record.
 */
package com.cydetec.link.house.audit.bean.check;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;

import java.io.Serializable;
import java.util.List;

public class HouseCertificateAuditVo implements Serializable {

    private static final long serialVersionUID = 805504893707799668L;

    public static final int STATUS_REFUSE= 0;
    public static final int STATUS_PASS = 1;
    public static final int STATUS_UNDO = 2;


    public String id;
    public String userId;
    public String userName;
    public String createTime;
    public String updateTime;
    public String papersType;
    public String papersTypeText;
    public int approvalStatus;
    public HouseSourceListVo houseCard;
    public List<Info> list;

    public static class Info implements Serializable {

        private static final long serialVersionUID = -3636059205431900061L;

        public String title;
        public List<Description> descriptionList;
        public List<String> imageList;

        public static class Description implements Serializable{

            private static final long serialVersionUID = 6013299587244740522L;
            public String name;
            public String value;

        }
    }




}
