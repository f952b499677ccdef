// Stand-in for the AppLovin MAX SDK, which no registry serves: the MaxError its ads report.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxError;

final class StandInMaxError implements MaxError {
    private final int code;
    private final String message;

    StandInMaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "MaxError{code=" + code + ", message=" + message + "}";
    }
}
