// Stands in for the ironSource SDK's error type (the SDK is not served by Maven Central).
package com.ironsource.mediationsdk.logger;

/**
 * Why an ad could not be loaded or shown: a code and a message.
 */
public final class IronSourceError {
    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "errorCode:" + errorCode + ", errorMessage:" + errorMessage;
    }
}
