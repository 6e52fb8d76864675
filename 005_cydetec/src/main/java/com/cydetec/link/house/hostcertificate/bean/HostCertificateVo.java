package com.cydetec.link.house.hostcertificate.bean;

import com.cydetec.alliance.common.template.TemplateInputItemVo;
import com.cydetec.alliance.common.template.TemplateInputVo;

import java.io.Serializable;
import java.util.List;

/**
 * A house's owner certificates: one entry per owner (its form rows), the empty forms to add the
 * first and further owners, and the page's buttons.
 */
public class HostCertificateVo implements Serializable {
    public boolean canUpdate;
    public List<Row> detailList;
    public List<Row> limitList;
    public TemplateInputVo.Button cornerButton;
    public TemplateInputVo.Button submitButton;
    public String version;
    public String error;
    public String name;
    public String description;
    public String helpText;
    public String helpUrl;
    public String exception;

    /** One owner: the rows of the form. */
    public static class Row implements Serializable {
        public List<TemplateInputItemVo> rows;
    }
}
