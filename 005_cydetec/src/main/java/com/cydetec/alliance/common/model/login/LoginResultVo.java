package com.cydetec.alliance.common.model.login;

/**
 * Answer of passport/loginv2.json: the agent that logged in, with the login data of the session,
 * or a request for a verification code (needCode == 1).
 */
public class LoginResultVo extends AgentInfoVo {
    /** 1: a verification code is needed before the login goes on. */
    public int needCode;
    public String smsToast;
    public SmsMsg smsMsg;
    public LoginData loginData;

    public static class SmsMsg {
        public String sendMessage;
        public String securityCode;
    }

    public static class LoginData {
        public String sign;
        public TicketGrantingTicket ticketGrantingTicket;
    }

    public static class TicketGrantingTicket {
        public String id;
    }
}
