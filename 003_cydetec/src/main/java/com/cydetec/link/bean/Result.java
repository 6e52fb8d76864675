package com.cydetec.link.bean;

public class Result {
}
