// Stand-in for Facebook Account Kit AccessToken: names the account a login verified.
package com.facebook.accountkit;

public final class AccessToken {
    private final String accountId;

    AccessToken(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }
}
