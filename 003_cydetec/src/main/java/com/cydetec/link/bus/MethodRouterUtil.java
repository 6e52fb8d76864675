package com.cydetec.link.bus;

public class MethodRouterUtil {
}
