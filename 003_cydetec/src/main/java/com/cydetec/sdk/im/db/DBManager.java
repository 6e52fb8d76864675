package com.cydetec.sdk.im.db;

public class DBManager {
}
