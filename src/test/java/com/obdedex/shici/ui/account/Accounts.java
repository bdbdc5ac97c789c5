package com.obdedex.shici.ui.account;

import android.content.Intent;
import android.widget.TextView;

import com.obdedex.shici.Phone;
import com.obdedex.shici.remote.AccountRemoteRequest;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.ui.MainActivity;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/** What the account tests share: phone numbers and accounts on the server's stand-in, and the app's memory. */
public final class Accounts {
    public static final String AREA = "0086";
    private static final AtomicInteger NEXT = new AtomicInteger(new Random().nextInt(50000000));

    private Accounts() {
    }

    /** A mainland phone number that no account of this run has. */
    public static String freshPhone() {
        return "139" + String.format(Locale.US, "%08d", NEXT.incrementAndGet());
    }

    /**
     * Forgets what the app keeps in memory, as when its process ends (the signed-in user, the SMS session);
     * the database and the settings stay. Robolectric keeps singletons across tests, so each test starts so.
     */
    public static void newProcess() throws Exception {
        Field instance = UserInfoRepository.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Registers a new account on the server with the app's own requests and the SMS code the server issued. */
    public static String register(String password) throws Exception {
        String phone = freshPhone();
        register(phone, password);
        return phone;
    }

    /** Registers the phone number as register(password) does; answers the new user id. */
    public static int register(String phone, String password) throws Exception {
        JSONObject sent = new JSONObject(AccountRemoteRequest.getVerCode(AREA, phone).blockingFirst().string());
        String sessionId = sent.getJSONObject("body").getString("sessionId");
        JSONObject account = new JSONObject(AccountRemoteRequest.register(AREA, phone, password,
                Phone.server().smsCode(phone), sessionId).blockingFirst().string());
        return Integer.parseInt(account.getJSONObject("body").getString("userId"));
    }

    /** Opens the Me tab, signs in from its entry that needs a signed-in user (agreement ticked), back on the Me tab. */
    public static Phone signIn(String phone, String password) {
        Phone p = new Phone().start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class))
                .tap("main_menu_me").tap("me_nick_name_tv");
        return p.tap("login_clause_cb").type("login_phone_number_et", phone).type("login_password_et", password)
                .tap("login_enter_iv").settle(500);
    }

    public static String text(Phone phone, String idName) {
        return ((TextView) phone.view(idName)).getText().toString();
    }
}
