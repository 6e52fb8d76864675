package com.cydetec.alliance.common.template.input;

/**
 * The template form's file-upload field. Only its upload callback is in this build (the form
 * engine, TemplateInputActivity's containers, is not): callers of FileUploadUtils hear with it
 * that every file is up.
 */
public class FileUploadInputContainer {

    public interface OnUploadListener {
        void onSuccess();
    }
}
