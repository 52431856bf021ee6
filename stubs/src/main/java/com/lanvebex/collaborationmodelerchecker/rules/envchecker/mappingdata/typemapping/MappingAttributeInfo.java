// Stand-in for the platform's mapping model: an attribute mapping between a VPM and an MX
// attribute, with its inherited/child marks. Written as one line per direction (see MappingInfo).
package com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.typemapping;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.AttributeInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.KindOfMapping;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.SynchronizationDirection;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.TypeOrRelInfo;

public class MappingAttributeInfo extends MappingTypeRelGenInfo {

    private final AttributeInfo vpmAttribute;
    private final AttributeInfo mxAttribute;
    private final boolean vpmInterface;
    private final boolean mxInterface;
    private boolean inherited;
    private boolean child;

    public MappingAttributeInfo(TypeOrRelInfo vpmObject, AttributeInfo vpmAttribute, TypeOrRelInfo mxObject,
            AttributeInfo mxAttribute, SynchronizationDirection synchDirection, KindOfMapping kindOfMapping) {
        this(vpmObject, vpmAttribute, mxObject, mxAttribute, vpmAttribute.getInterfaceName() != null,
                mxAttribute.getInterfaceName() != null, synchDirection, kindOfMapping);
    }

    public MappingAttributeInfo(TypeOrRelInfo vpmObject, AttributeInfo vpmAttribute, TypeOrRelInfo mxObject,
            AttributeInfo mxAttribute, boolean vpmInterface, boolean mxInterface, SynchronizationDirection synchDirection,
            KindOfMapping kindOfMapping) {
        super(vpmObject, mxObject);
        this.vpmAttribute = vpmAttribute;
        this.mxAttribute = mxAttribute;
        this.vpmInterface = vpmInterface;
        this.mxInterface = mxInterface;
        this.synchDirection = synchDirection;
        this.kindOfMapping = kindOfMapping;
    }

    public AttributeInfo getVPMAttribute() {
        return vpmAttribute;
    }

    public AttributeInfo getMXAttribute() {
        return mxAttribute;
    }

    public boolean hasVPMInterface() {
        return vpmInterface;
    }

    public boolean hasMXInterface() {
        return mxInterface;
    }

    /** Defined on an ancestor pair of the type mapping it is shown with. */
    public boolean isInherited() {
        return inherited;
    }

    public void setIsInherited(boolean inherited) {
        this.inherited = inherited;
    }

    /** Defined on a descendant pair of the type mapping it is shown with. */
    public boolean isChild() {
        return child;
    }

    public void setChild(boolean child) {
        this.child = child;
    }

    /** Same kind, objects and attributes, and this direction is covered by the other's. */
    public boolean isContainedIn(MappingAttributeInfo other) {
        return other != null && kindOfMapping == other.kindOfMapping && Objects.equals(vpmObject, other.vpmObject)
                && Objects.equals(mxObject, other.mxObject) && Objects.equals(vpmAttribute, other.vpmAttribute)
                && Objects.equals(mxAttribute, other.mxAttribute)
                && (other.synchDirection == SynchronizationDirection.BOTH || other.synchDirection == synchDirection);
    }

    @Override
    protected Map<String, List<String>> lines() {
        boolean itf = vpmAttribute.getInterfaceName() != null || mxAttribute.getInterfaceName() != null;
        String vpm = side(vpmAttribute.getInterfaceName() != null ? null : vpmObject, vpmAttribute), mx = side(mxObject, mxAttribute);
        Map<String, List<String>> lines = new LinkedHashMap<>();
        if (synchDirection != SynchronizationDirection.VPM_To_MX)
            lines.put((itf ? MXToVPMinterfaceAttrMappingAttributes : MXToVPMtypeOrRelAttrMappingAttributes).get(0), List.of(mx + "|" + vpm));
        if (synchDirection != SynchronizationDirection.MX_To_VPM)
            lines.put((itf ? VPMToMXinterfaceAttrMappingAttributes : VPMToMXtypeOrRelAttrMappingAttributes).get(0), List.of(vpm + "|" + mx));
        return lines;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MappingAttributeInfo && isContainedIn((MappingAttributeInfo) o)
                && synchDirection == ((MappingAttributeInfo) o).synchDirection;
    }

    @Override
    public int hashCode() {
        return Objects.hash(vpmObject, mxObject, vpmAttribute, mxAttribute, synchDirection);
    }
}
