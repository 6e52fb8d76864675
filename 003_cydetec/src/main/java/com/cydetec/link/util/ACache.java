package com.cydetec.link.util;

public class ACache {
}
