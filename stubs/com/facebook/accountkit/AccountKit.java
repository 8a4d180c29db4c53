// Stand-in for Facebook Account Kit AccountKit: the account whose number was last verified in AccountKitActivity.
package com.facebook.accountkit;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class AccountKit {
    private static Account currentAccount;

    private AccountKit() {}

    static synchronized AccessToken logIn(String phoneNumber) {
        currentAccount = new Account(UUID.randomUUID().toString(), new PhoneNumber(phoneNumber));
        return new AccessToken(currentAccount.getId());
    }

    /**
     * Answers from the last loggedIn result, with no network call. The library asks the Account
     * Kit server for the current account.
     */
    public static void getCurrentAccount(final AccountKitCallback<Account> callback) {
        final Account account;
        synchronized (AccountKit.class) {
            account = currentAccount;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account != null) {
                    callback.onSuccess(account);
                } else {
                    callback.onError(new AccountKitError(AccountKitError.Type.LOGIN_INVALIDATED));
                }
            }
        });
    }
}
