// Stand-in for the Getui push SDK's Tag (com.igexin.sdk.Tag): a named tag of the device.
package com.igexin.sdk;

public class Tag {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
