package com.cydetec.alliance.common.error;

import java.io.Serializable;

public class ApiDataJudge implements Serializable {}
