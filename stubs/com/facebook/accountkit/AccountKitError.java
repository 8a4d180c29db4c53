// Stand-in for Facebook Account Kit AccountKitError: an error type with its message.
package com.facebook.accountkit;

public final class AccountKitError {
    /**
     * Only LOGIN_INVALIDATED exists here; Account Kit's Type has others too, such as SERVER_ERROR.
     */
    public enum Type {
        LOGIN_INVALIDATED("No phone number has been verified");

        private final String message;

        Type(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    private final Type errorType;

    AccountKitError(Type errorType) {
        this.errorType = errorType;
    }

    public Type getErrorType() {
        return errorType;
    }

    public String getUserFacingMessage() {
        return errorType.getMessage();
    }
}
