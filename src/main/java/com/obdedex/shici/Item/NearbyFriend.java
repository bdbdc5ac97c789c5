/*
 * Holds one nearby friend, with the distance stored as a String. A comparator orders friends from
 * nearest to farthest.
 */
package com.obdedex.shici.Item;

import java.util.Comparator;

/**
 * 附近的好友，distance 为到自己的距离（米）
 */
public class NearbyFriend {

    /** 按距离由近到远排序 */
    public static final Comparator<NearbyFriend> ageComparator = new Comparator<NearbyFriend>() {
        @Override
        public int compare(NearbyFriend o1, NearbyFriend o2) {
            // Parses both distances on every comparison, so "120.5" sorts before "300". A null or
            // non-numeric distance throws, which aborts the whole sort.
            return Float.compare(Float.parseFloat(o1.distance), Float.parseFloat(o2.distance));
        }
    };

    private String userId;
    private String friendId;
    private String nickName;
    private String friendMemo;
    private String country;
    private String province;
    private String city;
    private String district;
    private String friendLogonId;
    /**
     * Distance in meters as text. The comparator needs it to parse as a float.
     */
    private String distance;

    /**
     * Takes ten String arguments in a fixed order. Because all share one type, a swapped pair
     * compiles and silently mislabels fields.
     */
    public NearbyFriend(String userId, String friendId, String nickName, String friendMemo, String country,
                        String province, String city, String district, String friendLogonId, String distance) {
        this.userId = userId;
        this.friendId = friendId;
        this.nickName = nickName;
        this.friendMemo = friendMemo;
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.friendLogonId = friendLogonId;
        this.distance = distance;
    }

    public String getFriendId() {
        return friendId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFriendMemo() {
        return friendMemo;
    }

    public String getFriendLogonId() {
        return friendLogonId;
    }

    public String getDistance() {
        return distance;
    }
}
