package com.ke.httpserver.bean;

import java.util.HashMap;

/**
 * The front end's shared tracking parameters sent with a report (name -> value).
 */
public class LJQDigQueryParams extends HashMap<String, String> {
}
