/*
 * Data object describing a dialog: title, subtitle, reason text, a list of link entries, a list of
 * buttons and extra string data. Each button carries a type code taken from the TYPE_ constants,
 * which ButtonVo's query methods compare against.
 */
package com.cydetec.alliance.common.dialog;

import android.content.DialogInterface;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;

public class NewDialogVo {

    /**
     * Button type codes; TYPE_BUSINESS has no query method in ButtonVo.
     */
    public static final int TYPE_DISMISS = 1;
    public static final int TYPE_JUMP = 2;
    public static final int TYPE_EXIT_PAGE = 3;
    public static final int TYPE_BUSINESS = 4;

    /**
     * Source-retention marker for int fields and parameters that hold one of the TYPE_ codes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ButtonType {}

    public static class ButtonVo {
        public String desc;
        public String url;
        public @ButtonType int type;
        public DialogInterface.OnClickListener clickListener;

        public ButtonVo() {
        }

        public ButtonVo(String desc, String url, @NewDialogVo.ButtonType int type) {
            this.desc = desc;
            this.url = url;
            this.type = type;
        }

        public boolean isDialogDismissType() {
            return type == TYPE_DISMISS;
        }

        public boolean isExitPageType() {
            return type == TYPE_EXIT_PAGE;
        }

        public boolean isJumpPageType() {
            return type == TYPE_JUMP;
        }
    }

    /**
     * Non-static inner class, so each instance needs an enclosing NewDialogVo.
     */
    public class ReasonUrlVo {

        public String urlDesc;
        public String url;
    }

    public String title;

    public String subTitle;

    public String reason;

    public List<ReasonUrlVo> linkUrls;

    public List<ButtonVo> buttons;

    public HashMap<String,String> extData;
}
