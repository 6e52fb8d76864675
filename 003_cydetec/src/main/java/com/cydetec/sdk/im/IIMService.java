package com.cydetec.sdk.im;

public interface IIMService {
}
