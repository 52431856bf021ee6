// Stand-in for the platform's mapping model: what a mapping line maps.
package com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata;

public enum KindOfMapping {
    TYPE, RELATION
}
