/*
 * Read-only holder for a friend list whose entries give the friend's id, logon id, memo and
 * nickname, all as Strings.
 */
package com.obdedex.shici.model;

import java.util.List;

/**
 * 好友列表（旧版接口 settings.Ranking 的 GetUserFriend 返回）
 */
public class ListOfRankingModel {

    /**
     * Null until filled in, since nothing here initializes it.
     */
    private List<ListOfRankingBean> listOfRanking;

    public List<ListOfRankingBean> getListOfRanking() {
        return listOfRanking;
    }

    /**
     * Getters only, so an entry cannot be changed after it is built.
     */
    public static class ListOfRankingBean {

        private String friendId;
        private String friendLogonId;
        private String friendMemo;
        private String NickName;

        public String getFriendId() {
            return friendId;
        }

        public String getFriendLogonId() {
            return friendLogonId;
        }

        public String getFriendMemo() {
            return friendMemo;
        }

        public String getNickName() {
            return NickName;
        }
    }
}
