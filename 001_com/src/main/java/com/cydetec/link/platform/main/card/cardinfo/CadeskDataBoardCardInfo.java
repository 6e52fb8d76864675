package com.cydetec.link.platform.main.card.cardinfo;

import com.cydetec.link.platform.main.model.DataBoardCardBean;

/**
 * Data board card of the work desk.
 */
public class CadeskDataBoardCardInfo extends MainPageCardInfo<DataBoardCardBean> {
}
