package com.cydetec.link.im.ui.adapter;

public class ChooseSearchWorkmateListAdapter {
}
