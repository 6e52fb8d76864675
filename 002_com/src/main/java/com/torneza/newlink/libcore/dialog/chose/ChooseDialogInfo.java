package com.torneza.newlink.libcore.dialog.chose;

import java.io.Serializable;

/**
 * One row of ChooseDialog: its type, text and value, whether it is chosen (isSelect) and whether
 * it shows as chosen while the dialog is open (isHighlight).
 */
public class ChooseDialogInfo implements Serializable {
    public String type;
    public boolean isSelect;
    public boolean isHighlight;
    public String text;
    public Object value;

    public ChooseDialogInfo(String type, boolean isSelect, String text, Object value) {
        this.type = type;
        this.isSelect = isSelect;
        this.isHighlight = isSelect;
        this.text = text;
        this.value = value;
    }

    public void setSelect(boolean select) {
        isSelect = select;
        isHighlight = select;
    }

    /**
     * On confirm (true) the shown state becomes the chosen one; on opening (false) the shown state
     * starts again from the chosen one.
     */
    public void updateSelect(boolean commit) {
        if (commit) {
            isSelect = isHighlight;
        } else {
            isHighlight = isSelect;
        }
    }

    public void toggle() {
        isHighlight = !isHighlight;
    }
}
