// Stand-in for Facebook Account Kit AccountKitCallback: the answer to an asynchronous Account Kit call.
package com.facebook.accountkit;

public interface AccountKitCallback<RESULT> {
    void onSuccess(RESULT result);

    void onError(AccountKitError error);
}
