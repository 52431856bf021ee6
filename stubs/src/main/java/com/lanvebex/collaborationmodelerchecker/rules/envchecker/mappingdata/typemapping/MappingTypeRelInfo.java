// Stand-in for the platform's mapping model: a type or relation mapping, its tab, its mapping
// relation and its attribute mappings. Written as one line per direction (see MappingInfo).
package com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.typemapping;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.KindOfMapping;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.SynchronizationDirection;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.TypeOrRelInfo;

import matrix.db.Context;

public class MappingTypeRelInfo extends MappingTypeRelGenInfo {

    private final List<MappingAttributeInfo> attributeMappingList;
    private String tab;
    private String mappingRelation;

    public MappingTypeRelInfo(TypeOrRelInfo vpmObject, TypeOrRelInfo mxObject, SynchronizationDirection synchDirection,
            KindOfMapping kindOfMapping, String tab) {
        this(vpmObject, mxObject, null, synchDirection, kindOfMapping, new ArrayList<>(), tab);
    }

    public MappingTypeRelInfo(TypeOrRelInfo vpmObject, TypeOrRelInfo mxObject, SynchronizationDirection synchDirection,
            KindOfMapping kindOfMapping, List<MappingAttributeInfo> attributeMappingList, String tab) {
        this(vpmObject, mxObject, null, synchDirection, kindOfMapping, attributeMappingList, tab);
    }

    public MappingTypeRelInfo(TypeOrRelInfo vpmObject, TypeOrRelInfo mxObject, String mappingRelation,
            SynchronizationDirection synchDirection, KindOfMapping kindOfMapping, String tab) {
        this(vpmObject, mxObject, mappingRelation, synchDirection, kindOfMapping, new ArrayList<>(), tab);
    }

    private MappingTypeRelInfo(TypeOrRelInfo vpmObject, TypeOrRelInfo mxObject, String mappingRelation,
            SynchronizationDirection synchDirection, KindOfMapping kindOfMapping, List<MappingAttributeInfo> attributeMappingList,
            String tab) {
        super(vpmObject, mxObject);
        this.attributeMappingList = attributeMappingList;
        this.mappingRelation = mappingRelation;
        this.synchDirection = synchDirection;
        this.kindOfMapping = kindOfMapping;
        this.tab = tab;
    }

    public List<MappingAttributeInfo> getAttributeMappingList() {
        return attributeMappingList;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    /** The relation that links the MX object to its VPM counterpart: "Part Specification" for types. */
    public String getMappingRelation() {
        return mappingRelation;
    }

    public void setMappingRelation(Context context) {
        mappingRelation = kindOfMapping == KindOfMapping.TYPE ? "Part Specification" : null;
    }

    /** Same kind and objects, and this direction is covered by the other's. */
    public boolean isContainedIn(MappingTypeRelInfo other) {
        return other != null && kindOfMapping == other.kindOfMapping && Objects.equals(vpmObject, other.vpmObject)
                && Objects.equals(mxObject, other.mxObject)
                && (other.synchDirection == SynchronizationDirection.BOTH || other.synchDirection == synchDirection);
    }

    @Override
    protected Map<String, List<String>> lines() {
        Map<String, List<String>> lines = new LinkedHashMap<>();
        if (synchDirection != SynchronizationDirection.VPM_To_MX)
            lines.put(typeMappingAttributes.get(0), List.of(mxObject.getName() + "|" + vpmObject.getName()));
        if (synchDirection != SynchronizationDirection.MX_To_VPM)
            lines.put(typeMappingAttributes.get(1), List.of(vpmObject.getName() + "|" + mxObject.getName()));
        return lines;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MappingTypeRelInfo && isContainedIn((MappingTypeRelInfo) o)
                && synchDirection == ((MappingTypeRelInfo) o).synchDirection;
    }

    @Override
    public int hashCode() {
        return Objects.hash(vpmObject, mxObject, kindOfMapping, synchDirection);
    }
}
