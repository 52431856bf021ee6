// Stand-in for the platform's naming constants of the collaboration integration.
package com.calnera.vplmintegrationitf.util;

public interface IRPCNaming {

    String TYPE_VPMREFERENCE = "VPMReference";
}
