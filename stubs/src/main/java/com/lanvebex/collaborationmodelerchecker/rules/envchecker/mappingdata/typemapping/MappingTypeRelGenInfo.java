// Stand-in for the platform's mapping model: a mapping between a VPM and an MX type or relation.
package com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.typemapping;

import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.MappingInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.TypeOrRelInfo;

public abstract class MappingTypeRelGenInfo extends MappingInfo {

    protected final TypeOrRelInfo vpmObject;
    protected final TypeOrRelInfo mxObject;

    protected MappingTypeRelGenInfo(TypeOrRelInfo vpmObject, TypeOrRelInfo mxObject) {
        this.vpmObject = vpmObject;
        this.mxObject = mxObject;
    }

    /** Null for an attribute mapping whose VPM attribute belongs to an interface. */
    public TypeOrRelInfo getVPMObject() {
        return vpmObject;
    }

    public TypeOrRelInfo getMXObject() {
        return mxObject;
    }
}
