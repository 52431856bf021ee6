// Stand-in for the platform's mapping model: a "types not synchronized" mapping: a type and the
// specialization types of it whose objects are not synchronized. One line "Type|SpecializationType"
// per specialization type in VPLMInteg-TypesNotSynchronized (see MappingInfo).
package com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.tnsmapping;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.MappingInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.TypeOrRelInfo;

public class MappingTNSInfo extends MappingInfo {

    /** One specialization type and whether its line is a default (delivered) one. */
    public static class TNSSpecializationType {
        private final TypeOrRelInfo typeInfo;
        private final boolean isDefault;

        TNSSpecializationType(TypeOrRelInfo typeInfo, boolean isDefault) {
            this.typeInfo = typeInfo;
            this.isDefault = isDefault;
        }

        public TypeOrRelInfo getTypeInfo() {
            return typeInfo;
        }

        public boolean isDefault() {
            return isDefault;
        }
    }

    private final TypeOrRelInfo type;
    private final List<TNSSpecializationType> specializationTypes = new ArrayList<>();

    public MappingTNSInfo(TypeOrRelInfo type) {
        this.type = type;
    }

    public TypeOrRelInfo getType() {
        return type;
    }

    public List<TNSSpecializationType> getSpecializationTypes() {
        return specializationTypes;
    }

    public void addSpecializationType(TypeOrRelInfo specializationType) {
        addSpecializationType(specializationType, false);
    }

    public void addSpecializationType(TypeOrRelInfo specializationType, boolean isDefault) {
        specializationTypes.add(new TNSSpecializationType(specializationType, isDefault));
    }

    @Override
    protected Map<String, List<String>> lines() {
        List<String> lines = new ArrayList<>();
        for (TNSSpecializationType s : specializationTypes)
            lines.add(type.getName() + "|" + s.typeInfo.getName());
        return Map.of(TNS_ATTRIBUTE, lines);
    }
}
