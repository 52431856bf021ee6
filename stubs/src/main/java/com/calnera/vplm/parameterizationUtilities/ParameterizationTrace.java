// Stand-in for the platform's parameterization trace: traces are dropped.
package com.calnera.vplm.parameterizationUtilities;

public class ParameterizationTrace {

    public static ParameterizationTrace get(String name) {
        return new ParameterizationTrace();
    }

    public void traceText(String text) {
    }
}
