// Stand-in for Facebook Account Kit Account: the signed-in account and its verified phone number.
package com.facebook.accountkit;

public final class Account {
    private final String id;
    private final PhoneNumber phoneNumber;

    Account(String id, PhoneNumber phoneNumber) {
        this.id = id;
        this.phoneNumber = phoneNumber;
    }

    public String getId() {
        return id;
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }
}
