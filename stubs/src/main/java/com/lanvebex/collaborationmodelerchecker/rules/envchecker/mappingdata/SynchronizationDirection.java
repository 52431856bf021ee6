// Stand-in for the platform's mapping model: the direction(s) a mapping synchronizes.
package com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata;

public enum SynchronizationDirection {
    BOTH, MX_To_VPM, VPM_To_MX
}
