/*
 * Publishes the signed-in user's profile fields to the UI as separate LiveData values. Each is
 * created lazily, so observers and refreshData share one instance. refreshData reads the stored
 * user from UserInfoRepository and posts every field, or posts zero and empty values when there is
 * no user. The icon path and the two reminder counts are exposed but not set in this class.
 */
package com.obdedex.shici.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obdedex.shici.database.User;
import com.obdedex.shici.repository.UserInfoRepository;

public class UserViewModel extends ViewModel {
    private MutableLiveData<String> userIconPath;
    private MutableLiveData<String> userIconUrl;
    private MutableLiveData<String> userNickName;
    private MutableLiveData<Integer> messagesReminder;
    private MutableLiveData<Integer> friendsReminder;

    private MutableLiveData<String> loginId;
    private MutableLiveData<Integer> userId;
    private MutableLiveData<Integer> userRank;
    private MutableLiveData<Long> userCoins;


    /**
     * Each field is posted separately through postValue, so observers of different fields may
     * receive their updates in separate main-loop passes.
     */
    public void refreshData(Context context){
        User user = UserInfoRepository.getInstance(context).getUserInfo();
        if (user != null){
            getUserId().postValue(user.getUid());
            getLoginId().postValue(user.getLoginId());
            getUserNickName().postValue(user.getNickName());
            // The avatar URL is derived from the user id rather than stored, the same pattern the
            // search results use.
            String icon = "https://cdn.example/avatar/" + user.getUid() + ".jpg";
            getUserIconUrl().postValue(icon);
            getUserRank().postValue(user.getRank());
            getUserCoins().postValue(user.getCoins());
        } else {
            // Zero and empty strings, not null, so views showing these fields clear without
            // needing null checks after a refresh.
            getUserId().postValue(0);
            getLoginId().postValue("");
            getUserNickName().postValue("");
            getUserIconUrl().postValue("");
            getUserRank().postValue(0);
            getUserCoins().postValue(0L);
        }
    }

    /**
     * Like every getter below, it lazily creates its LiveData, which holds no value until
     * something posts one.
     */
    public MutableLiveData<String> getUserIconPath() {
        if (userIconPath == null){
            userIconPath = new MutableLiveData<>();
        }
        return userIconPath;
    }

    public MutableLiveData<String> getUserIconUrl() {
        if (userIconUrl == null){
            userIconUrl = new MutableLiveData<>();
        }
        return userIconUrl;
    }

    public MutableLiveData<String> getUserNickName() {
        if (userNickName == null){
            userNickName = new MutableLiveData<>();
        }
        return userNickName;
    }

    public MutableLiveData<Integer> getUserId() {
        if (userId == null){
            userId = new MutableLiveData<>();
        }
        return userId;
    }

    public MutableLiveData<String> getLoginId() {
        if (loginId == null){
            loginId = new MutableLiveData<>();
        }
        return loginId;
    }

    public MutableLiveData<Integer> getUserRank() {
        if (userRank == null){
            userRank = new MutableLiveData<>();
        }
        return userRank;
    }

    public MutableLiveData<Long> getUserCoins() {
        if (userCoins == null){
            userCoins = new MutableLiveData<>();
        }
        return userCoins;
    }

    public MutableLiveData<Integer> getMessagesReminder() {
        if (messagesReminder == null){
            messagesReminder = new MutableLiveData<>();
        }
        return messagesReminder;
    }

    public MutableLiveData<Integer> getFriendsReminder() {
        if (friendsReminder == null){
            friendsReminder = new MutableLiveData<>();
        }
        return friendsReminder;
    }
}
