package com.cydetec.sdk.mars;

public class MarsPushData {
}
