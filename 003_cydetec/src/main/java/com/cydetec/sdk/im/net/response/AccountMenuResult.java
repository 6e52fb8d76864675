package com.cydetec.sdk.im.net.response;

import java.util.List;

/** An official account's menu, and whether the chat input is shown. */
public class AccountMenuResult {
    public boolean chatSwitch;
    public Menu menu;

    public static class Menu {
        public List<AccountMenuButtonInfo> button;
    }
}
