/*
 * Builds JSON request bodies by string concatenation and hashes passwords with MD5. Each String
 * argument is escaped and quoted by JSONObject.quote, ints and booleans are printed as literals,
 * and the password goes in as its md5 hex digest inside plain quotes.
 */
package com.obdedex.shici.UserView;

import android.text.TextUtils;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HttpUtils {


    /**
     * shuzhi1 is appended without quoting, so it must already be valid JSON text such as a number,
     * true or an object.
     */
    public String bolwingJsonLogin(String password, String shuid, int shudev, String shuname, String shacc, String shuuhost, String shuzhi, String shuzhi1,
                              boolean shuzhi2) {
        return "{\"ecryptPwd\":\"" + md5(password) + "\",\"m_deviceId\":" + JSONObject.quote(shuid) + ",\"m_languageIndex\":" + shudev+ "," +
                "\"m_platform\":" + JSONObject.quote(shuname)+ ",\"scAcct\":" +
                JSONObject.quote(shacc)+",\"m_surveyName\":" + JSONObject.quote(shuuhost) + ",\"appName\":" + JSONObject.quote(shuzhi)+ ",\"m_ScConfig\":" + shuzhi1 + ",\"m_surveySex\":"
                + shuzhi2+ "}";
    }

    public String bolwingJson2Login(String shuid,String shuname,int shudev) {
        return "{\"m_deviceId\":" + JSONObject.quote(shuid) + ",\"m_appName\":" + JSONObject.quote(shuname)+ ",\"m_appDate\":" + shudev+ "}";
    }



    /**
     * m_registered holds the nested object built by bolwing2Json, so shuzhi ends up as its
     * m_contactPhone.
     */
    public String bolwingJson(String shudev, String shuname, String shuuhost, String shuuhost1, String password, String shuuhost3,
                              String shuuhost5, String shuuhost6, String shuuhost7, boolean shuuhost8,String shuid,String shuzhi,String shuzhi1,String shuzhi2) {
        return "{\"m_languageIndex\":" + JSONObject.quote(shudev) + ",\"m_appName\":" + JSONObject.quote(shuname) + ",\"description\":" + JSONObject.quote(shuuhost) + ",\"RoleName\":"
                + JSONObject.quote(shuuhost1) + ",\"m_password\":\"" + md5(password) + "\",\"DOB\":" + JSONObject.quote(shuuhost3) + ",\"m_email\":" + JSONObject.quote(shuuhost5)
                + ",\"m_status\":" + JSONObject.quote(shuuhost6) + ",\"m_platform\":" + JSONObject.quote(shuuhost7) + ",\"forRcloud\":" + shuuhost8+ ",\"m_phoneNum\":" + JSONObject.quote(shuid)+ "," +
                "\"m_registered\":"+ bolwing2Json(shuzhi)+",\"m_acct\":" + JSONObject.quote(shuzhi1)+ ",\"m_acctType\":" + JSONObject.quote(shuzhi2)+ "}";
    }

    public String bolwing2Json(String shuid) {
        return  "{\"m_contactPhone\":" + JSONObject.quote(shuid)+ "}";
    }

    public static String md5(String paramString) {
        // Null or empty input yields an empty string rather than the hash of empty text.
        if(TextUtils.isEmpty(paramString)){
            return "";
        }
        String returnStr;
        try {
            MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII passwords hash differently
            // under different default charsets.
            byte[] md5Byte = localMessageDigest.digest(paramString.getBytes());
            returnStr = "";
            for (byte b : md5Byte) {
                // Masking turns the signed byte into 0 to 255: for example, -1 becomes 255 and
                // prints ff, while 10 prints a and is padded to 0a. This gives 32 hex characters
                // in all.
                int intTmp = b & 0xff;// 与运算
                String byteHexString = Integer.toHexString(intTmp);
                if (byteHexString.length() == 1)
                    returnStr += "0" + byteHexString;
                else {
                    returnStr += byteHexString;
                }
            }
            return returnStr;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only if MD5 is unavailable; the caller then gets an empty string, as if the
        // input had been empty.
        return "";
    }


    public String forgetpzd(String zhdadmin, String pnumber) {
        return "";
    }



    public String updatepzd(String zhdadmin, String padmin) {
        return "";
    }

}
