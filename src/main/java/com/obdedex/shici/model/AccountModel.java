/*
 * Parses an account response: the inherited returnCode and returnMsg, plus a body holding the area
 * number, the logon id and the user id.
 */
package com.obdedex.shici.model;

/**
 * 登录、注册、第三方登录和绑定账号的返回结果
 */
public class AccountModel extends BaseResponseModel {

    private AccountBean body;


    public AccountBean getBody() {
        return body;
    }

    public void setBody(AccountBean body) {
        this.body = body;
    }

    /**
     * An inner class, not a static one, so code can construct it only through an enclosing
     * AccountModel instance.
     */
    public class AccountBean {
        private String areaNumber;
        private String logonId;
        private String userId;

        public String getAreaNumber() {
            return areaNumber;
        }

        public void setAreaNumber(String areaNumber) {
            this.areaNumber = areaNumber;
        }

        public String getLogonId() {
            return logonId;
        }

        public void setLogonId(String logonId) {
            this.logonId = logonId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
