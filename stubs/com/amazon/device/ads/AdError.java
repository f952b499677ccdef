// Stand-in for the Amazon Publisher Services (APS) SDK, which no registry serves: why a bid failed.
package com.amazon.device.ads;

public class AdError {
    private final String message;

    AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError{message=" + message + "}";
    }
}
