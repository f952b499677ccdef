// Stand-in for the Google User Messaging Platform (UMP) SDK, which no registry serves: a consent error.
// The stand-in never fails, so it never makes one.
package com.google.android.ump;

/**
 * Unlike UMP's FormError, it has no getErrorCode or getMessage.
 */
public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return "FormError{errorCode=" + errorCode + ", message=" + message + "}";
    }
}
