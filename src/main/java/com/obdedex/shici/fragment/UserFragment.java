package com.obdedex.shici.fragment;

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
}
