/*
 * Stand-in for the IM server and its long link (Mars), which can't be had here. Conversations,
 * their members, user profiles and messages live in this process; a message that one account
 * sends is stored and pushed at once to every member account connected on this machine (the
 * sender's own too, so that each of its open chats shows it);
 * a change of a group's members or name is pushed to its members as a notice, and so is a recall,
 * which takes the message's place in the history.
 * It also keeps the organisations (departments and their members) and the official accounts
 * that the IM server serves (their kind, their menu as the caller gives it, the clicks on it, and
 * each account's folded / sticky-top setting per user), and the signatures that share a group
 * (QR code, invitation card): whoever shows a group's signature joins it. On the long link it
 * carries the commands of voice calls ({@link #task}): it gives a call its id and room and hands
 * each side's command on to the other side (kept for an account with no long link until it
 * connects, while the call lasts); the media of a call is the RTC stand-in's.
 */
package com.cydetec.imserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocalIMServer {

    /** Conversation types as the IM SDK numbers them. */
    public static final int CONV_TYPE_SINGLE = 1;
    public static final int CONV_TYPE_GROUP = 2;

    public static final class ConvRecord {
        public long convId;
        public int convType;
        public String title;
        public String avatar;
        public String creator;
        public String admin;
        public long modifyTime;
        public final List<String> members = new ArrayList<>();
    }

    public static final class MsgRecord {
        public long convId;
        /** 0 for a notice of a change of the conversation (see notice). */
        public long msgId;
        public String from;
        public long sendTime;
        /** The message as its sender's SDK wrote it (JSON). */
        public String body;
    }

    public static final class UserRecord {
        public String ucid;
        public String name;
        public String avatar;
    }

    public static final class OrgRecord {
        public String orgCode;
        public String orgName;
        public final List<String> members = new ArrayList<>();
    }

    public static final class AccountRecord {
        public String accountId;
        public String name;
        public String avatar;
        public String description;
        public String orgName;
        /** Where the server's account config lists it: "system", "subscription" or "notify". */
        public String kind;
        /** The account's menu as the server answers it (JSON: chatSwitch and menu.button), as the caller gives it; null: none. */
        public String menu;
    }

    /** One click on an account's menu, as the server receives it. */
    public static final class MenuClick {
        public String ucid;
        public long convId;
        public String accountId;
        public String menuId;
        public String menuType;
    }

    /** One connected client (the long link of one signed-in account). */
    public interface Connection {
        void onPush(MsgRecord msg);

        /** A long-link command pushed to this account (msgpack, as its SDK reads it). */
        default void onCmd(int cmdId, byte[] data) {
        }
    }

    private static final Map<Long, ConvRecord> CONVS = new HashMap<>();
    private static final Map<Long, List<MsgRecord>> MSGS = new HashMap<>();
    private static final Map<String, Map<Long, Long>> READ = new HashMap<>();
    private static final Map<String, UserRecord> USERS = new HashMap<>();
    private static final Map<String, List<Connection>> CONNECTIONS = new HashMap<>();
    private static final Map<String, OrgRecord> ORGS = new HashMap<>();
    private static final Map<String, AccountRecord> ACCOUNTS = new HashMap<>();
    private static final Map<String, HashSet<String>> COLLAPSED = new HashMap<>();
    private static final Map<String, HashSet<String>> STICKY = new HashMap<>();
    private static final List<MenuClick> MENU_CLICKS = new ArrayList<>();
    private static final Map<Long, String> SIGNS = new HashMap<>();
    /** The conversation list's entry that holds the folded accounts: its name and avatar, as the caller gives them. */
    public static volatile String foldedEntryName;
    public static volatile String foldedEntryAvatar;
    private static long sNextConvId = 1000;
    private static long sNextMsgId = 1;
    private static long sLastTime;

    private LocalIMServer() {
    }

    /** Forgets everything (tests start from an empty server); message ids go on, as a server never gives one twice. */
    public static synchronized void reset() {
        CONVS.clear();
        MSGS.clear();
        READ.clear();
        USERS.clear();
        CONNECTIONS.clear();
        ORGS.clear();
        ACCOUNTS.clear();
        COLLAPSED.clear();
        STICKY.clear();
        MENU_CLICKS.clear();
        SIGNS.clear();
        CALLS.clear();
        PENDING_CMDS.clear();
        sNextCall = 1;
        foldedEntryName = null;
        foldedEntryAvatar = null;
        sNextConvId = 1000;
    }

    private static synchronized long now() {
        long t = System.currentTimeMillis();
        sLastTime = t > sLastTime ? t : sLastTime + 1;
        return sLastTime;
    }

    public static synchronized void putUser(String ucid, String name, String avatar) {
        UserRecord u = new UserRecord();
        u.ucid = ucid;
        u.name = name;
        u.avatar = avatar;
        USERS.put(ucid, u);
    }

    public static synchronized UserRecord getUser(String ucid) {
        return USERS.get(ucid);
    }

    public static synchronized List<UserRecord> searchUsers(String keyword) {
        List<UserRecord> out = new ArrayList<>();
        for (UserRecord u : USERS.values()) {
            if ((u.name != null && u.name.contains(keyword)) || u.ucid.contains(keyword)) {
                out.add(u);
            }
        }
        return out;
    }

    /** Puts a department with its members (user ids). */
    public static synchronized void putOrg(String orgCode, String orgName, List<String> members) {
        OrgRecord org = new OrgRecord();
        org.orgCode = orgCode;
        org.orgName = orgName;
        org.members.addAll(members);
        ORGS.put(orgCode, org);
    }

    public static synchronized OrgRecord getOrg(String orgCode) {
        return orgCode == null ? null : ORGS.get(orgCode);
    }

    public static synchronized void putAccount(String accountId, String name, String avatar, String description, String orgName) {
        AccountRecord a = new AccountRecord();
        a.accountId = accountId;
        a.name = name;
        a.avatar = avatar;
        a.description = description;
        a.orgName = orgName;
        ACCOUNTS.put(accountId, a);
    }

    public static synchronized AccountRecord getAccount(String accountId) {
        return accountId == null ? null : ACCOUNTS.get(accountId);
    }

    /** Lists the account under a kind of the account config ("system", "subscription", "notify") and gives its menu. */
    public static synchronized void setAccountConfig(String accountId, String kind, String menu) {
        AccountRecord a = ACCOUNTS.get(accountId);
        if (a == null) {
            throw new IllegalArgumentException("no account " + accountId);
        }
        a.kind = kind;
        a.menu = menu;
    }

    public static synchronized List<AccountRecord> accounts() {
        return new ArrayList<>(ACCOUNTS.values());
    }

    private static void flag(Map<String, HashSet<String>> flags, String ucid, String accountId, boolean on) {
        if (!ACCOUNTS.containsKey(accountId)) {
            throw new IllegalArgumentException("no account " + accountId);
        }
        HashSet<String> set = flags.get(ucid);
        if (set == null) {
            set = new HashSet<>();
            flags.put(ucid, set);
        }
        if (on) {
            set.add(accountId);
        } else {
            set.remove(accountId);
        }
    }

    /** The user folds the account into the folded-accounts entry of the conversation list (or unfolds it). */
    public static synchronized void setCollapsed(String ucid, String accountId, boolean collapsed) {
        flag(COLLAPSED, ucid, accountId, collapsed);
    }

    public static synchronized boolean isCollapsed(String ucid, String accountId) {
        return COLLAPSED.containsKey(ucid) && COLLAPSED.get(ucid).contains(accountId);
    }

    public static synchronized void setStickyTop(String ucid, String accountId, boolean top) {
        flag(STICKY, ucid, accountId, top);
    }

    public static synchronized boolean isStickyTop(String ucid, String accountId) {
        return STICKY.containsKey(ucid) && STICKY.get(ucid).contains(accountId);
    }

    public static synchronized void menuClick(String ucid, long convId, String accountId, String menuId, String menuType) {
        MenuClick c = new MenuClick();
        c.ucid = ucid;
        c.convId = convId;
        c.accountId = accountId;
        c.menuId = menuId;
        c.menuType = menuType;
        MENU_CLICKS.add(c);
    }

    public static synchronized List<MenuClick> menuClicks() {
        return new ArrayList<>(MENU_CLICKS);
    }

    /** The signature that shares the group (its QR code and invitation cards carry it); a member asks. */
    public static synchronized String shareSign(long convId, String ucid) {
        ConvRecord c = requireConv(convId);
        if (c.convType != CONV_TYPE_GROUP || !c.members.contains(ucid)) {
            throw new IllegalArgumentException(ucid + " can't share " + convId);
        }
        String sign = SIGNS.get(convId);
        if (sign == null) {
            sign = java.util.UUID.randomUUID().toString().replace("-", "");
            SIGNS.put(convId, sign);
        }
        return sign;
    }

    /** The account joins the group that the signature shares; refused for an unknown signature. */
    public static synchronized ConvRecord joinBySign(String sign, String ucid) {
        for (Map.Entry<Long, String> e : SIGNS.entrySet()) {
            if (e.getValue().equals(sign)) {
                ConvRecord c = requireConv(e.getKey());
                if (!c.members.contains(ucid)) {
                    c.members.add(ucid);
                    c.modifyTime = now();
                }
                return c;
            }
        }
        throw new IllegalArgumentException("no group shared by " + sign);
    }

    /**
     * Opens a conversation. A single chat between the same two accounts is opened once: asking
     * again gives the same conversation. Members are the creator and the targets; a group given no
     * title is named after its members.
     */
    public static synchronized ConvRecord openConv(String creator, List<String> targets, int convType, String title) {
        if (creator == null || targets == null || targets.isEmpty()) {
            throw new IllegalArgumentException("a conversation needs a creator and members");
        }
        HashSet<String> wanted = new HashSet<>(targets);
        wanted.add(creator);
        if (convType == CONV_TYPE_SINGLE) {
            if (wanted.size() != 2) {
                throw new IllegalArgumentException("a single chat has two members");
            }
            for (ConvRecord c : CONVS.values()) {
                if (c.convType == CONV_TYPE_SINGLE && new HashSet<>(c.members).equals(wanted)) {
                    return c;
                }
            }
        }
        ConvRecord c = new ConvRecord();
        c.convId = sNextConvId++;
        c.convType = convType;
        c.title = title;
        c.creator = creator;
        c.admin = creator;
        c.modifyTime = now();
        c.members.add(creator);
        for (String t : targets) {
            if (!c.members.contains(t)) {
                c.members.add(t);
            }
        }
        if (convType == CONV_TYPE_GROUP && (title == null || title.isEmpty())) {
            // a group made without a name is named after its members
            List<String> names = new ArrayList<>();
            for (String m : c.members) {
                UserRecord u = USERS.get(m);
                names.add(u != null && u.name != null ? u.name : m);
            }
            c.title = String.join("、", names);
        }
        CONVS.put(c.convId, c);
        return c;
    }

    public static synchronized ConvRecord getConv(long convId) {
        return CONVS.get(convId);
    }

    /** The account's conversations, newest first. */
    public static synchronized List<ConvRecord> convsOf(String ucid) {
        List<ConvRecord> out = new ArrayList<>();
        for (ConvRecord c : CONVS.values()) {
            if (c.members.contains(ucid)) {
                out.add(c);
            }
        }
        Collections.sort(out, (a, b) -> Long.compare(b.modifyTime, a.modifyTime));
        return out;
    }

    public static synchronized void setTitle(long convId, String title) {
        ConvRecord c = requireConv(convId);
        c.title = title;
        notice(c.members, convId, null, 164, "{\"convId\":" + convId + ",\"title\":" + json(title) + ",\"newTitle\":" + json(title) + "}");
    }

    public static synchronized void setAdmin(long convId, String admin) {
        requireConv(convId).admin = admin;
    }

    public static synchronized void addMembers(long convId, List<String> ucids) {
        ConvRecord c = requireConv(convId);
        for (String u : ucids) {
            if (!c.members.contains(u)) {
                c.members.add(u);
            }
        }
        notice(c.members, convId, null, 162, "{\"convId\":" + convId + ",\"addMembers\":" + json(ucids) + "}");
    }

    public static synchronized void removeMembers(long convId, List<String> ucids) {
        List<String> before = new ArrayList<>(requireConv(convId).members);
        requireConv(convId).members.removeAll(ucids);
        notice(before, convId, null, 172, "{\"convId\":" + convId + ",\"delMembers\":" + json(ucids) + "}");
    }

    /**
     * Tells the members' connections of a change of the group (members added 162, removed 172,
     * renamed 164) or of a recall (802, from its sender): a notice has message id 0 and is kept
     * in no history.
     */
    private static void notice(List<String> to, long convId, String from, int msgType, String content) {
        MsgRecord m = new MsgRecord();
        m.convId = convId;
        m.from = from;
        m.sendTime = now();
        m.body = "{\"msgType\":" + msgType + ",\"msgContent\":" + json(content) + "}";
        for (String member : to) {
            for (Connection connection : CONNECTIONS.getOrDefault(member, Collections.<Connection>emptyList())) {
                connection.onPush(m);
            }
        }
    }

    private static String json(Object value) {
        return new com.google.gson.Gson().toJson(value);
    }

    private static ConvRecord requireConv(long convId) {
        ConvRecord c = CONVS.get(convId);
        if (c == null) {
            throw new IllegalArgumentException("no conversation " + convId);
        }
        return c;
    }

    /**
     * Stores a message the account sends to the conversation and pushes it to the members'
     * connections, the sender's included. Refused when the conversation is unknown or the sender
     * is not a member.
     */
    public static MsgRecord send(long convId, String from, String body) {
        MsgRecord m;
        List<Connection> targets = new ArrayList<>();
        synchronized (LocalIMServer.class) {
            ConvRecord c = requireConv(convId);
            if (!c.members.contains(from)) {
                throw new IllegalArgumentException(from + " is not a member of " + convId);
            }
            m = new MsgRecord();
            m.convId = convId;
            m.msgId = sNextMsgId++;
            m.from = from;
            m.sendTime = now();
            m.body = body;
            List<MsgRecord> list = MSGS.get(convId);
            if (list == null) {
                list = new ArrayList<>();
                MSGS.put(convId, list);
            }
            list.add(m);
            c.modifyTime = m.sendTime;
            readMap(from).put(convId, m.msgId);
            for (String member : c.members) {
                if (CONNECTIONS.containsKey(member)) {
                    targets.addAll(CONNECTIONS.get(member));
                }
            }
        }
        for (Connection connection : targets) {
            connection.onPush(m);
        }
        return m;
    }

    /** Up to limit messages of the conversation before the message id (0: the newest), oldest first. */
    public static synchronized List<MsgRecord> history(long convId, long beforeMsgId, int limit) {
        List<MsgRecord> all = MSGS.get(convId);
        List<MsgRecord> out = new ArrayList<>();
        if (all == null) {
            return out;
        }
        for (int i = all.size() - 1; i >= 0 && out.size() < limit; i--) {
            MsgRecord m = all.get(i);
            if (beforeMsgId <= 0 || m.msgId < beforeMsgId) {
                out.add(0, m);
            }
        }
        return out;
    }

    public static synchronized MsgRecord latest(long convId) {
        List<MsgRecord> all = MSGS.get(convId);
        return all == null || all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /**
     * The sender takes a message back: a recall (type 802, its content the message's id and
     * "name"撤回了一条消息) takes its place in the history, with its id and time, and every member
     * is told by a notice of the recall.
     */
    public static synchronized boolean withdraw(long convId, long msgId, String ucid) {
        List<MsgRecord> all = MSGS.get(convId);
        for (int i = 0; all != null && i < all.size(); i++) {
            MsgRecord m = all.get(i);
            if (m.msgId == msgId && m.from.equals(ucid)) {
                UserRecord u = USERS.get(ucid);
                String content = "{\"desc\":" + json("\"" + (u != null && u.name != null ? u.name : ucid) + "\"撤回了一条消息")
                        + ",\"msgId\":" + msgId + "}";
                MsgRecord recall = new MsgRecord();
                recall.convId = convId;
                recall.msgId = msgId;
                recall.from = ucid;
                recall.sendTime = m.sendTime;
                recall.body = "{\"msgType\":802,\"msgContent\":" + json(content) + "}";
                all.set(i, recall);
                notice(requireConv(convId).members, convId, ucid, 802, content);
                return true;
            }
        }
        return false;
    }

    private static Map<Long, Long> readMap(String ucid) {
        Map<Long, Long> map = READ.get(ucid);
        if (map == null) {
            map = new HashMap<>();
            READ.put(ucid, map);
        }
        return map;
    }

    /** Messages of others in the conversation that the account has not read. */
    public static synchronized int unread(String ucid, long convId) {
        List<MsgRecord> all = MSGS.get(convId);
        if (all == null) {
            return 0;
        }
        Long read = readMap(ucid).get(convId);
        int n = 0;
        for (MsgRecord m : all) {
            if (!m.from.equals(ucid) && (read == null || m.msgId > read)) {
                n++;
            }
        }
        return n;
    }

    public static synchronized void markRead(String ucid, long convId) {
        MsgRecord m = latest(convId);
        if (m != null) {
            readMap(ucid).put(convId, m.msgId);
        }
    }

    public static synchronized void connect(String ucid, Connection connection) {
        List<Connection> list = CONNECTIONS.get(ucid);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            CONNECTIONS.put(ucid, list);
        }
        if (!list.contains(connection)) {
            list.add(connection);
        }
        List<Object[]> pending = PENDING_CMDS.remove(ucid);
        for (int i = 0; pending != null && i < pending.size(); i++) {
            if (CALLS.containsKey(pending.get(i)[2])) {
                connection.onCmd((Integer) pending.get(i)[0], (byte[]) pending.get(i)[1]);
            }
        }
    }

    public static synchronized void disconnect(String ucid, Connection connection) {
        List<Connection> list = CONNECTIONS.get(ucid);
        if (list != null) {
            list.remove(connection);
        }
    }

    public static synchronized boolean isConnected(String ucid) {
        List<Connection> list = CONNECTIONS.get(ucid);
        return list != null && !list.isEmpty();
    }

    /* ---- voice calls on the long link ---- */

    private static final int CMD_DIAL = 0x300, CMD_DIAL_RESPONSE = 0x301, CMD_QUERY = 0x30b, CMD_QUERY_RESPONSE = 0x30c;
    /** Commands after which the call is over: terminate (caller), reject (callee), hang up, busy. */
    private static final List<Integer> ENDING = java.util.Arrays.asList(0x303, 0x305, 0x307, 0x308);
    /** Seconds the callee's screen rings. */
    private static final int POPUP_SECONDS = 60;
    /** Calls set up and not over, by call id: the dial request as JSON, with its id, room and caller filled in. */
    private static final Map<String, com.google.gson.JsonObject> CALLS = new HashMap<>();
    /** Commands for accounts with no long link: {cmdId, data, call id}, in order; those of calls over by then are dropped. */
    private static final Map<String, List<Object[]>> PENDING_CMDS = new HashMap<>();
    private static int sNextCall = 1;
    /** The media library a call uses when its dial names none: TRTC, the one the RTC plug-in registers. */
    private static final String RTC_VERSION = "tencent_trtc";

    /**
     * A command the account sends on the long link (cmdId as its task names it, the request a
     * msgpack map of strings); returns the answer (msgpack: errno, 0 or 1 for a call that is not
     * the account's or is over). A dial (its request's
     * "data" the call as JSON) gives the call an id, a room and (if it names none) the media
     * library's version ("tencent_trtc"), answers the caller with them and
     * rings the callee; query answers the asker whether the call still stands; every other command
     * ("call_id") goes on to the other side of the call under the same id, and terminate, reject,
     * hang up and busy end the call.
     */
    public static byte[] task(String ucid, int cmdId, byte[] request) {
        Map<String, String> req = unpack(request);
        List<Object[]> out = new ArrayList<>();
        String callId = req.get("call_id");
        int errno = 0;
        synchronized (LocalIMServer.class) {
            if (cmdId == CMD_DIAL) {
                com.google.gson.JsonObject call = com.google.gson.JsonParser.parseString(req.get("data")).getAsJsonObject();
                callId = "call-" + sNextCall;
                call.addProperty("call_id", callId);
                call.addProperty("room_id", 5000 + sNextCall++);
                call.addProperty("calling_ucid", ucid);
                UserRecord caller = USERS.get(ucid);
                call.addProperty("calling_name", caller == null ? ucid : caller.name);
                call.addProperty("calling_avatar", caller == null ? null : caller.avatar);
                call.addProperty("popup_duration", POPUP_SECONDS);
                if (!call.has("version") || call.get("version").isJsonNull()) {
                    com.google.gson.JsonObject version = new com.google.gson.JsonObject();
                    version.addProperty("rtc", RTC_VERSION);
                    call.add("version", version);
                }
                CALLS.put(callId, call);
                com.google.gson.JsonObject answer = new com.google.gson.JsonObject();
                answer.addProperty("errno", 0);
                for (String key : new String[]{"call_id", "room_id", "version", "biz_data"}) {
                    answer.add(key, call.get(key));
                }
                answer.add("name", call.get("called_name"));
                answer.add("avatar", call.get("called_avatar"));
                out.add(new Object[]{ucid, CMD_DIAL_RESPONSE, answer.toString()});
                out.add(new Object[]{call.get("called_ucid").getAsString(), CMD_DIAL, call.toString()});
            } else {
                com.google.gson.JsonObject call = CALLS.get(req.get("call_id"));
                String callingUcid = call == null ? null : call.get("calling_ucid").getAsString();
                String calledUcid = call == null ? null : call.get("called_ucid").getAsString();
                if (cmdId == CMD_QUERY) {
                    com.google.gson.JsonObject answer = call == null || !ucid.equals(calledUcid)
                            ? new com.google.gson.JsonObject() : call.deepCopy();
                    answer.addProperty("call_id", req.get("call_id"));
                    answer.addProperty("valid", answer.has("room_id"));
                    out.add(new Object[]{ucid, CMD_QUERY_RESPONSE, answer.toString()});
                } else if (call == null || !ucid.equals(callingUcid) && !ucid.equals(calledUcid)) {
                    errno = 1;
                } else {
                    com.google.gson.JsonObject push = new com.google.gson.JsonObject();
                    push.addProperty("call_id", req.get("call_id"));
                    out.add(new Object[]{ucid.equals(callingUcid) ? calledUcid : callingUcid, cmdId, push.toString()});
                    if (ENDING.contains(cmdId)) {
                        CALLS.remove(req.get("call_id"));
                    }
                }
            }
        }
        for (Object[] push : out) {
            pushCmd((String) push[0], (Integer) push[1], callId, Collections.singletonMap("data", push[2]));
        }
        return pack(Collections.<String, Object>singletonMap("errno", errno));
    }

    /** Pushes a command to the account's long links, or keeps it until the account connects. */
    private static void pushCmd(String ucid, int cmdId, String callId, Map<String, ?> body) {
        byte[] data = pack(body);
        List<Connection> targets;
        synchronized (LocalIMServer.class) {
            targets = CONNECTIONS.get(ucid);
            if (targets == null || targets.isEmpty()) {
                PENDING_CMDS.computeIfAbsent(ucid, k -> new ArrayList<>()).add(new Object[]{cmdId, data, callId});
                return;
            }
        }
        for (Connection connection : targets) {
            connection.onCmd(cmdId, data);
        }
    }

    private static Map<String, String> unpack(byte[] data) {
        Map<String, String> map = new HashMap<>();
        try (org.msgpack.core.MessageUnpacker unpacker = org.msgpack.core.MessagePack.newDefaultUnpacker(data)) {
            for (int i = 0, n = unpacker.unpackMapHeader(); i < n; i++) {
                String key = unpacker.unpackString();
                org.msgpack.value.Value value = unpacker.unpackValue();
                map.put(key, value.isStringValue() ? value.asStringValue().asString() : value.toString());
            }
        } catch (java.io.IOException | RuntimeException e) {
            // an unreadable request is an empty one
        }
        return map;
    }

    private static byte[] pack(Map<String, ?> map) {
        try (org.msgpack.core.MessageBufferPacker packer = org.msgpack.core.MessagePack.newDefaultBufferPacker()) {
            packer.packMapHeader(map.size());
            for (Map.Entry<String, ?> e : map.entrySet()) {
                packer.packString(e.getKey());
                if (e.getValue() instanceof Integer) {
                    packer.packInt((Integer) e.getValue());
                } else {
                    packer.packString(String.valueOf(e.getValue()));
                }
            }
            return packer.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
