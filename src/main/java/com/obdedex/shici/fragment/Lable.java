/*
 * Keeps the chosen flag in the public field ischoose and overrides both accessors to use it.
 * Direct writes to the field are therefore seen by adapters, while the inherited flag stays at its
 * constructor value.
 */
package com.obdedex.shici.fragment;

/**
 * 旧写法的标签（AdressFragment 用）：是否选中保存在公开字段 ischoose 中
 */
public class Lable extends Label {

    public boolean ischoose;

    public Lable(String name, boolean ischoose) {
        super(name, ischoose);
        this.ischoose = ischoose;
    }

    @Override
    public boolean isChosen() {
        return ischoose;
    }

    @Override
    public void setChosen(boolean chosen) {
        ischoose = chosen;
    }
}
