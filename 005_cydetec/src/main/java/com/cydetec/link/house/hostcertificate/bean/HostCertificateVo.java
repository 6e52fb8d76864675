package com.cydetec.link.house.hostcertificate.bean;

import com.cydetec.alliance.common.template.TemplateInputItemVo;
import com.cydetec.alliance.common.template.TemplateInputVo;

import java.io.Serializable;
import java.util.List;

/**
 * A house's owner certificate form: one {@link Row} of template fields per owner (the first the
 * main owner), the empty templates for adding an owner (limitList: [0] first owner, [1] others),
 * and the form's texts and buttons.
 */
public class HostCertificateVo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public String description;
    public String version;
    public String helpText;
    public String helpUrl;
    public String error;
    public String exception;
    public boolean canUpdate;
    public TemplateInputVo.Button cornerButton;
    public TemplateInputVo.Button submitButton;
    public List<Row> detailList;
    public List<Row> limitList;

    public static class Row implements Serializable {
        private static final long serialVersionUID = 1L;
        public List<TemplateInputItemVo> rows;
    }
}
