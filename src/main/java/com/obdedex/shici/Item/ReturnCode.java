/*
 * Three-digit string status codes from the server: SUCCESS is "000" and the error codes run from
 * 107 to 115. KEY_WORD holds the name returnCode.
 */
package com.obdedex.shici.Item;

/**
 *
 * 描述：服务器返回的status
 */
public class ReturnCode {
    /**
     * Codes are strings, so compare them with equals against the text, for example "000", never as
     * numbers, which would drop the leading zeros.
     */
    public static final String SUCCESS = "000";
    public static final String PHONE_ERROR = "107";
    public static final String SEND_LIMIT = "108";
    public static final String LOGIN_FAIL = "109";
    public static final String ALREADY_REGISTER = "110";
    public static final String AREA_CODE_ERROR = "111";
    public static final String USER_NOT_EXIST = "112";
    public static final String PHONE_OR_CODE_ERROR = "113";
    public static final String VER_CODE_TIME_OUT = "114";
    public static final String PHONE_OR_PASSWORD_ERROR = "115";

    public static final String KEY_WORD = "returnCode";
}
