/*
 * Looks up, searches and saves user profiles of the open session, keyed by ucid. Guards make empty
 * input return null or an empty list without running a query, and make null input skip the write.
 */
package com.cydetec.sdk.im.db.helper;

import android.text.TextUtils;

import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.db.table.UserDao;

import java.util.ArrayList;
import java.util.List;

public class UserDaoHelper {
    private static final UserDaoHelper INSTANCE = new UserDaoHelper();

    public static UserDaoHelper getInstance() {
        return INSTANCE;
    }

    public UserDao getUserDao() {
        return DaoSessionHelper.getInstance().getDaoSession().getUserDao();
    }

    public User getUserById(String ucId) {
        if (TextUtils.isEmpty(ucId)) {
            return null;
        }
        return getUserDao().load(ucId);
    }

    /**
     * The empty result is a fresh ArrayList that the caller may change.
     */
    public List<User> queryUsers(List<String> ucIds) {
        if (ucIds == null || ucIds.isEmpty()) {
            return new ArrayList<>();
        }
        return getUserDao().queryBuilder().where(UserDao.Properties.UcId.in(ucIds)).list();
    }

    /** Users whose name, remark or name pinyin holds the keyword. */
    public List<User> searchUsers(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return new ArrayList<>();
        }
        // The keyword "li" becomes "%li%" and matches anywhere in the text. A % or _ typed in the
        // keyword also acts as a LIKE wildcard.
        String like = "%" + keyword + "%";
        return getUserDao().queryBuilder().whereOr(UserDao.Properties.Name.like(like),
                UserDao.Properties.Remark.like(like), UserDao.Properties.NamePinyin.like(like)).list();
    }

    public void insertOrReplaceUser(User user) {
        if (user != null) {
            getUserDao().insertOrReplace(user);
        }
    }

    public void insertOrReplaceUsers(List<User> users) {
        if (users != null && !users.isEmpty()) {
            getUserDao().insertOrReplaceInTx(users);
        }
    }
}
