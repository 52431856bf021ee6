// Stand-in for the platform's checked exception of the collaboration integration.
package com.lanvebex.vplmintegration.sdk;

public class VPLMIntegException extends Exception {

    public VPLMIntegException(String message) {
        super(message);
    }
}
