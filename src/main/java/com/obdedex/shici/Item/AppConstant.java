/*
 * Holds integer play and pause message codes in the nested PlayerMag class.
 */
package com.obdedex.shici.Item;

public interface AppConstant {

    public class PlayerMag {
        public static final int PLAY = 1;  //播放
        public static final int PAUSE = 2; //暂停
    }
}
