package com.cydetec.link.im.dependency;

public class ChatFunctionItemDependencyImpl {
}
