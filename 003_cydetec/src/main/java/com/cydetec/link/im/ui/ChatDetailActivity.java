package com.cydetec.link.im.ui;

public class ChatDetailActivity {
}
