package com.cydetec.sdk.im.db.table;

public class ConvMember {
}
