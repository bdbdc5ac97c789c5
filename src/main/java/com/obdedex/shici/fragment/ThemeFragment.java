package com.obdedex.shici.fragment;

import androidx.fragment.app.Fragment;

/**
 * 诗友圈标签页的“题材”页。树中没有题材标签的列表（UserFragment 只保存作者、朝代和地点），所以此页为空
 */
public class ThemeFragment extends Fragment {
}
