package com.cydetec.sdk.im.function;

public class OfficialAccountConfigManager {
}
