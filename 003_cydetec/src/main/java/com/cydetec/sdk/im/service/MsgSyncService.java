package com.cydetec.sdk.im.service;

public class MsgSyncService {
}
