/*
 * Response model whose body is a VerCodeBean holding an SMS code, a session id, an area number and
 * a phone number, all as Strings.
 */
package com.obdedex.shici.model;

public class VerCodeModel extends BaseResponseModel {

    private VerCodeBean body;



    public VerCodeBean getBody() {
        return body;
    }

    public void setBody(VerCodeBean body) {
        this.body = body;
    }

    /**
     * Non-static inner class. No formatting or validation is applied, so the area number and phone
     * are stored exactly as set, kept separate rather than joined.
     */
    public class VerCodeBean {
        private String smsCode;
        /**
         * Stored next to smsCode in the same body, so both are read back together from one
         * response.
         */
        private String sessionId;
        private String areaNumber;
        private String phone;

        public String getAreaNumber() {
            return areaNumber;
        }

        public void setAreaNumber(String areaNumber) {
            this.areaNumber = areaNumber;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getSmsCode() {
            return smsCode;
        }

        public void setSmsCode(String smsCode) {
            this.smsCode = smsCode;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
    }
}
