package com.cydetec.link.platform.contract.model;

import java.io.Serializable;

/** The form part sent (as JSON) with each attachment upload: whose attachment of which kind. */
public class AccessoryUploadForm implements Serializable {
    public String contractId;
    public String subjectId;
    public String subjectType;
    public String accessoryType;

    public static AccessoryUploadForm makeAccessoryForm(String contractId, String subjectId, String subjectType,
                                                        String accessoryType) {
        AccessoryUploadForm form = new AccessoryUploadForm();
        form.contractId = contractId;
        form.subjectId = subjectId;
        form.subjectType = subjectType;
        form.accessoryType = accessoryType;
        return form;
    }
}
