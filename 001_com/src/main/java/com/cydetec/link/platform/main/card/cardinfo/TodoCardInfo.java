package com.cydetec.link.platform.main.card.cardinfo;

import com.cydetec.link.platform.main.model.TodoCardBean;

/**
 * To-do card.
 */
public class TodoCardInfo extends MainPageCardInfo<TodoCardBean> {
}
