// Stand-in for the platform's mapping checker: one refined (trimmed) line of a mapping object
// attribute. The line index given with it is not used by the stand-in.
package com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingobjectchecks;

public class MappingCheckerRefinedAttrValue {

    private final String value;

    public MappingCheckerRefinedAttrValue(String value, int index) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
