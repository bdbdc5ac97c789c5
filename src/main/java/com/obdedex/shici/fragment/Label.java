/*
 * Models a tag with a fixed display name and a mutable chosen flag. Subclasses may override
 * isChosen and setChosen to keep the flag elsewhere.
 */
package com.obdedex.shici.fragment;

/**
 * 可选中的标签：名称和是否选中
 */
public class Label {

    private String name;
    private boolean chosen;

    public Label(String name, boolean chosen) {
        this.name = name;
        this.chosen = chosen;
    }

    public String getName() {
        return name;
    }

    public boolean isChosen() {
        return chosen;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }
}
