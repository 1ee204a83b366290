/*
 * A server response that carries, besides the BaseResponse fields, whether the checked account
 * name is already taken.
 */
package com.elvano.sdk.gtarcade.module.register;

import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;

public class CheckAccountResponse extends BaseResponse {

    private AccountStatus accountStatus;

    public AccountStatus getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(AccountStatus accountStatus) {
        this.accountStatus = accountStatus;
    }
}
