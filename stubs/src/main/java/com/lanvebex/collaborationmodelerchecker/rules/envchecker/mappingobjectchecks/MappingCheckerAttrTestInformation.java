// Stand-in for the platform's mapping checker: the test information of a single-valued list
// attribute of the mapping object (the "types not synchronized" list).
package com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingobjectchecks;

public class MappingCheckerAttrTestInformation extends MappingCheckerTestInformation {

    MappingCheckerAttrTestInformation(String... defaultLines) {
        super(defaultLines);
    }
}
