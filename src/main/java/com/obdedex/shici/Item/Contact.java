package com.obdedex.shici.Item;

/**
 * 通讯录中的一位联系人
 */
public class Contact {
}
