package com.obdedex.shici.fragment;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版“我的”页面，保存标签选择页共用的列表
 */
public class UserFragment extends Fragment {

    /** 作者：每3项一组（名称、id、是否选中） */
    public static List<Object> list_author = new ArrayList<>();
    /** 朝代：每2项一组（名称、是否选中） */
    public static List<Object> list_period = new ArrayList<>();
    /** 地点：每2项一组（名称、是否选中） */
    public static List<Object> list_site = new ArrayList<>();
    /** 好友请求的未读提醒 */
    public static TextView tvRemind;
    /** 待处理的好友请求：每4项一组 */
    public static List<Object> list_toadd = new ArrayList<>();
    /** 当前用户的昵称 */
    public static String nickname = "";
}
