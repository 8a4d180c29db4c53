// Stand-in for Facebook Account Kit LoginType: how the user signs in.
package com.facebook.accountkit.ui;

public enum LoginType {
    /**
     * Only PHONE here; Account Kit also offers EMAIL.
     */
    PHONE
}
