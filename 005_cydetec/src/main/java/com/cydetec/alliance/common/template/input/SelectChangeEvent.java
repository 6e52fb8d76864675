package com.cydetec.alliance.common.template.input;

/** A select's choice changed: its key, the chosen text and value (null when cleared). */
public class SelectChangeEvent {
    public String id;
    public String name;
    public String value;

    public SelectChangeEvent(String id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }
}
