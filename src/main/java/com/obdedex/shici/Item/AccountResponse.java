/*
 * Response holder that adds an AccountBean body to the status fields inherited from BaseResponse,
 * with plain accessors.
 */
package com.obdedex.shici.Item;

import com.obdedex.shici.base.BaseResponse;
import com.obdedex.shici.model.AccountModel.AccountBean;

/**
 *
 * 描述：帐号请求返回数据
 */
public class AccountResponse extends BaseResponse {

    private AccountBean body;

    public AccountBean getBody() {
        return body;
    }

    public void setBody(AccountBean body) {
        this.body = body;
    }
}
