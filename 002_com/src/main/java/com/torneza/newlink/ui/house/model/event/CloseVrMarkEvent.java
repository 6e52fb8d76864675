package com.torneza.newlink.ui.house.model.event;

import java.io.Serializable;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class CloseVrMarkEvent implements Serializable {
}
