/*
 * Stand-in for the Mob SMS SDK's cn.smssdk.SMSSDK. This is a stand-in written for this project;
 * it is not the real SDK. No message is sent: the code "sent" to every phone is the system
 * property "shici.smscode" (default "123456"), and submitting it back is checked against it.
 */
package cn.smssdk;

import java.util.ArrayList;
import java.util.List;

public class SMSSDK {

    public static final int RESULT_ERROR = 0;
    public static final int RESULT_COMPLETE = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int EVENT_GET_VOICE_VERIFICATION_CODE = 8;

    private static final List<EventHandler> sHandlers = new ArrayList<>();

    public static void registerEventHandler(EventHandler handler) {
        sHandlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        sHandlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        notifyHandlers(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, true);
    }

    public static void getVoiceVerifyCode(String country, String phone) {
        notifyHandlers(EVENT_GET_VOICE_VERIFICATION_CODE, RESULT_COMPLETE, true);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        if (System.getProperty("shici.smscode", "123456").equals(code)) {
            notifyHandlers(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, phone);
        } else {
            notifyHandlers(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("wrong verification code"));
        }
    }

    private static void notifyHandlers(int event, int result, Object data) {
        for (EventHandler handler : new ArrayList<>(sHandlers)) {
            handler.afterEvent(event, result, data);
        }
    }
}
