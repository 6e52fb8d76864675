package com.cydetec.alliance.common.view;

import java.io.Serializable;

public class KnowledgeBtnView implements Serializable {}
