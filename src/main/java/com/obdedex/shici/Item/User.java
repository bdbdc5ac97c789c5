/*
 * Plain data holder for a user's numeric id, level, reference code, type and broker id, plus a
 * list of nested ListOfUserBean entries. Each entry repeats those numeric fields and adds a
 * nickname, user id, friend memo and friend logon id. Every field has only a getter and a setter
 * with no checks, so null strings and a null list pass through unchanged.
 */
package com.obdedex.shici.Item;

import java.util.List;

/**
 *
 * 描述：用户信息
 */
public class User {

    private int ID;
    private int hLevel;
    private int ReferenceCode;
    private String type;
    private int BrokerID;
    /**
     * The getter returns the stored list itself, not a copy, so changes made through it show up in
     * this object.
     */
    private List<ListOfUserBean> listOfUser;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getHLevel() {
        return hLevel;
    }

    public void setHLevel(int hLevel) {
        this.hLevel = hLevel;
    }

    public int getReferenceCode() {
        return ReferenceCode;
    }

    /**
     * The parameter differs from the field only in case, so the plain assignment targets the field
     * without needing this.
     */
    public void setReferenceCode(int referenceCode) {
        ReferenceCode = referenceCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getBrokerID() {
        return BrokerID;
    }

    public void setBrokerID(int brokerID) {
        BrokerID = brokerID;
    }

    public List<ListOfUserBean> getListOfUser() {
        return listOfUser;
    }

    public void setListOfUser(List<ListOfUserBean> listOfUser) {
        this.listOfUser = listOfUser;
    }

    /**
     * Static nested type, so entries can be created and filled without an enclosing User instance.
     */
    public static class ListOfUserBean {

        private int ID;
        private int hLevel;
        private int ReferenceCode;
        private String NickName;
        private int BrokerID;
        private String UserID;
        private String friendMemo;
        private String friendLogonId;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getHLevel() {
            return hLevel;
        }

        public void setHLevel(int hLevel) {
            this.hLevel = hLevel;
        }

        public int getReferenceCode() {
            return ReferenceCode;
        }

        public void setReferenceCode(int referenceCode) {
            ReferenceCode = referenceCode;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String nickName) {
            NickName = nickName;
        }

        public int getBrokerID() {
            return BrokerID;
        }

        public void setBrokerID(int brokerID) {
            BrokerID = brokerID;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String userID) {
            UserID = userID;
        }

        public String getFriendMemo() {
            return friendMemo;
        }

        public void setFriendMemo(String friendMemo) {
            this.friendMemo = friendMemo;
        }

        public String getFriendLogonId() {
            return friendLogonId;
        }

        public void setFriendLogonId(String friendLogonId) {
            this.friendLogonId = friendLogonId;
        }
    }
}
