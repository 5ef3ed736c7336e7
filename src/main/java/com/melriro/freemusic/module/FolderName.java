/*
 * A LitePal-stored record that holds one folder name, set and read through its accessors.
 */
package com.melriro.freemusic.module;

import org.litepal.crud.DataSupport;

public class FolderName extends DataSupport {
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
