// Stand-in for the platform's domain constants.
package com.calnera.apps.domain;

public interface DomainConstants {

    String FORMAT_GENERIC = "generic";
}
