package com.obdedex.shici.ui.author;

import com.obdedex.shici.Phone;
import com.obdedex.shici.remote.OpusRemoteRequest;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.ui.account.Accounts;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Accounts and works for the author tests, made through the app's own remote calls against the server's stand-in:
 * each test registers fresh phone numbers, so no test depends on what another one left behind.
 */
final class Users {
    static final String PASSWORD = "123456";

    private Users() {
    }

    /** Registers a fresh phone number; answers its user id. */
    static int register(String phone) throws Exception {
        return Accounts.register(phone, PASSWORD);
    }

    /** A new account, signed in; answers its user id. */
    static int signUpAndIn() throws Exception {
        String phone = Accounts.freshPhone();
        register(phone);
        return signIn(phone);
    }

    /** Signs in through the app's account repository, as LoginActivity does. */
    static int signIn(String phone) {
        new Phone().signIn(phone, PASSWORD);
        return UserInfoRepository.getInstance(RuntimeEnvironment.getApplication()).getUserId();
    }

    /** A text-only work of the user, sent as the editor sends it; answers its id. */
    static String publish(int userId, String title) throws Exception {
        return publish(new JSONObject().put("userId", userId).put("title", title).put("content", title + "的内容"));
    }

    /** A work as the editor sends it (its pictures already stored under their names); answers its id. */
    static String publish(JSONObject work) throws Exception {
        JSONObject answer = new JSONObject(OpusRemoteRequest.publishArticle(work.toString()).blockingFirst().string());
        return answer.getJSONObject("body").getString("articleId");
    }
}
