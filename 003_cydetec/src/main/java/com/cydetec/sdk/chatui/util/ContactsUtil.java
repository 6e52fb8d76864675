/*
 * Helpers for contact screens: building and launching a dial intent, and sorting user, group
 * member, conversation and official account lists in place. Four of the sorts compare display
 * names with a Collator for Simplified Chinese; the custom sort instead groups users only by the
 * first letter of the pinyin string from CharacterParserUtil. Every sort returns at once for a
 * null list or one with fewer than two entries, since there is nothing to reorder.
 */
package com.cydetec.sdk.chatui.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.table.ContractGroupMember;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ContactsUtil {

    @Nullable
    public static Intent makeDialPhoneNumberIntent(@NonNull String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        return intent;
    }

    /**
     * Returns false when the number is empty or no installed app handles the dial intent, and true
     * once the activity has been started.
     */
    public static boolean dialPhoneNumber(@NonNull Activity activity, @NonNull String phoneNumber) {
        Intent intent = makeDialPhoneNumberIntent(phoneNumber);
        if (intent == null) {
            return false;
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sort the user names according to pinyin
     */
    public static void sortUserNameByCutomPinYin(List<ShortUserInfo> userList) {
        if (userList == null || userList.size() < 2) {
            return;
        }

        Collections.sort(userList, new Comparator<ShortUserInfo>() {

            @Override
            public int compare(ShortUserInfo user1, ShortUserInfo user2) {
                // Only the first character of the pinyin string is used, upper-cased; anything
                // outside A-Z falls into the "#" bucket.
                String strP1 = CharacterParserUtil.getInstance().getSelling(user1.name);
                String str1 = strP1.substring(0, 1).toUpperCase();
                if (!str1.matches("[A-Z]")) {
                    str1 = "#";
                }
                String strP2 = CharacterParserUtil.getInstance().getSelling(user2.name);
                String str2 = strP2.substring(0, 1).toUpperCase();
                if (!str2.matches("[A-Z]")) {
                    str2 = "#";
                }
                // Names that share a first letter compare equal, and since Collections.sort is
                // stable they keep their incoming order.
                if (str1.equals(str2)) {
                    return 0;
                }
                // "#" sorts after every letter; for example, names starting with B, a digit and A
                // come out as A, B, then the digit one.
                if (str1.equals("@") || str2.equals("#")) {
                    return -1;
                } else if (str1.equals("#") || str2.equals("@")) {
                    return 1;
                } else {
                    return str1.compareTo(str2);
                }
            }
        });
    }

    /**
     * Sort the user names according to pinyin
     */
    public static void sortUserNameByPinYin(List<ShortUserInfo> userList) {
        if (userList == null || userList.size() < 2) {
            return;
        }

        // The collator is created once per call and reused by every comparison instead of once per
        // pair.
        final Collator collator = Collator.getInstance(Locale.SIMPLIFIED_CHINESE);
        Collections.sort(userList, new Comparator<ShortUserInfo>() {
            @Override
            public int compare(ShortUserInfo user1, ShortUserInfo user2) {
                return collator.compare(user1.name, user2.name);
            }
        });
    }

    /**
     * Sort the group user names according to pinyin
     */
    public static void sortGroupUserNameByPinYin(List<ContractGroupMember> memberList) {
        if (memberList == null || memberList.size() < 2) {
            return;
        }

        final Collator collator = Collator.getInstance(Locale.SIMPLIFIED_CHINESE);
        Collections.sort(memberList, new Comparator<ContractGroupMember>() {
            @Override
            public int compare(ContractGroupMember m1, ContractGroupMember m2) {
                // Group members are compared by the name of their nested user object.
                return collator.compare(m1.getUser().getName(), m2.getUser().getName());
            }
        });
    }

    public static void sortConvNameByPinYin(List<ConvBean> convList) {
        if (convList == null || convList.size() < 2) {
            return;
        }

        final Collator collator = Collator.getInstance(Locale.SIMPLIFIED_CHINESE);
        Collections.sort(convList, new Comparator<ConvBean>() {
            @Override
            public int compare(ConvBean conv1, ConvBean conv2) {
                return collator.compare(conv1.name, conv2.name);
            }
        });
    }

    public static void sortOfficialAccountByPinYin(List<AccountDetailInfo> accountList) {
        if (accountList == null || accountList.size() < 2) {
            return;
        }
        final Collator collator = Collator.getInstance(Locale.SIMPLIFIED_CHINESE);
        Collections.sort(accountList, new Comparator<AccountDetailInfo>() {
            @Override
            public int compare(AccountDetailInfo a1, AccountDetailInfo a2) {
                return collator.compare(a1.name, a2.name);
            }
        });
    }
}
