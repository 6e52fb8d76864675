package com.cydetec.link.net.api;

public interface LinkApi {
}
