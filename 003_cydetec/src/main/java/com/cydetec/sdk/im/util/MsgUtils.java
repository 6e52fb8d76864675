package com.cydetec.sdk.im.util;

/**
 * Keys of the IM tables and small message helpers.
 */
public class MsgUtils {

    /** Primary key of a conversation member row: conversation id and user id. */
    public static String buildConvMemberUniqueId(long convId, String ucId) {
        return convId + "_" + ucId;
    }

    /** Primary key of a follow member row: tag id and user id. */
    public static String buildFollowMemberUniqueId(int tagId, String ucId) {
        return tagId + "_" + ucId;
    }

    /** Primary key of a contact-group member row: group id and user id. */
    public static String buildContractGroupMemberUniqueId(String groupId, String ucId) {
        return groupId + "_" + ucId;
    }
}
