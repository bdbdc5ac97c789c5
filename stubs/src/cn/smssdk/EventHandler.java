/*
 * Stand-in for the Mob SMS SDK's cn.smssdk.EventHandler. This is a stand-in written for this
 * project; it is not the real SDK.
 */
package cn.smssdk;

/**
 * Receives the outcome of each SMSSDK request: the event, the result and the data (a Throwable
 * when the result is not RESULT_COMPLETE).
 */
public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
