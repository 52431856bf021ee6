// Stand-in for the platform's mapping checker rule, used before a mapping is deployed. Rules:
// every type/relation and attribute named is known (dictionary, or the pending attributes given per
// type); an attribute is only written from one of a compatible primitive type (anything may be
// written into a String); no two mappings write one target: two type mappings of one source in the
// same direction, or two attribute mappings of one type mapping writing the same attribute; a
// "types not synchronized" specialization type is a concrete sub-type of its type, listed once.
package com.lanvebex.collaborationmodelerchecker.rules.envchecker;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.AttributeInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.SynchronizationDirection;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.TypeOrRelInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.KindOfMapping;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.tnsmapping.MappingTNSInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.typemapping.MappingAttributeInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.typemapping.MappingTypeRelInfo;
import com.lanvebex.collaborationmodelerchecker.util.VPLMJCollaborationModelerCheckerMappingCheckerUtil;
import com.lanvebex.collaborationmodelerchecker.util.VPLMJCollaborationModelerCheckerMappingCheckerUtil.KindOfObject;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;

import matrix.db.Context;

public class VPLMJCollaborationMappingCheckerValidationRule {

    private final IPLMDictionaryPublicItf dico = new IPLMDictionaryPublicFactory().getDictionary();

    /** The type mappings and all their attribute mappings. */
    public boolean validateLogicalMapping(Context context, List<MappingTypeRelInfo> mapping,
            Map<String, List<AttributeInfo>> pendingAttributes, boolean fullCheck) {
        if (!validateLogicalListOfTypeMappingForTypeMappingWidget(context, mapping))
            return false;
        for (MappingTypeRelInfo m : mapping)
            if (!attributeMappingsValid(context, m, SynchronizationDirection.BOTH, pendingAttributes))
                return false;
        return true;
    }

    /** One type mapping against the others of the list. */
    public boolean validateLogicalTypeMappingForTypeMappingWidget(Context context, MappingTypeRelInfo typeMapping,
            List<MappingTypeRelInfo> mapping) {
        if (entity(context, typeMapping.getKindOfMapping(), typeMapping.getVPMObject()) == null
                || entity(context, typeMapping.getKindOfMapping(), typeMapping.getMXObject()) == null)
            return false;
        for (MappingTypeRelInfo other : mapping) {
            if (other == typeMapping || other.getKindOfMapping() != typeMapping.getKindOfMapping()
                    || other.getVPMObject().equals(typeMapping.getVPMObject()) && other.getMXObject().equals(typeMapping.getMXObject()))
                continue;
            if (other.getVPMObject().equals(typeMapping.getVPMObject()) && writesMX(other.getSynchDirection())
                    && writesMX(typeMapping.getSynchDirection()))
                return false;
            if (other.getMXObject().equals(typeMapping.getMXObject()) && writesVPM(other.getSynchDirection())
                    && writesVPM(typeMapping.getSynchDirection()))
                return false;
        }
        return true;
    }

    public boolean validateLogicalListOfTypeMappingForTypeMappingWidget(Context context, List<MappingTypeRelInfo> mapping) {
        for (MappingTypeRelInfo m : mapping)
            if (!validateLogicalTypeMappingForTypeMappingWidget(context, m, mapping))
                return false;
        return true;
    }

    /** The attribute mappings of the VPM/MX pair, for the targets the direction writes. */
    public boolean validateLogicalAttributeMappingForTypeMappingWidget(Context context, String vpmObjectName,
            String mxObjectName, SynchronizationDirection direction, List<MappingTypeRelInfo> mapping,
            Map<String, List<AttributeInfo>> pendingAttributes, boolean fullCheck) {
        for (MappingTypeRelInfo m : mapping)
            if (m.getVPMObject().getName().equals(vpmObjectName) && m.getMXObject().getName().equals(mxObjectName)
                    && !attributeMappingsValid(context, m, direction, pendingAttributes))
                return false;
        return true;
    }

    public static boolean validateTNSMapping(Context context, List<MappingTNSInfo> mapping, String revision) {
        IPLMDictionaryPublicItf dico = new IPLMDictionaryPublicFactory().getDictionary();
        Set<String> seen = new HashSet<>();
        try {
            for (MappingTNSInfo tns : mapping) {
                if (dico.getClass(context, tns.getType().getName()) == null)
                    return false;
                for (MappingTNSInfo.TNSSpecializationType s : tns.getSpecializationTypes()) {
                    IPLMDictionaryPublicEntityItf spe = dico.getClass(context, s.getTypeInfo().getName());
                    if (spe == null || spe.isAbstract(context) || !spe.isKindOf(context, tns.getType().getName())
                            || !seen.add(spe.getName()))
                        return false;
                }
            }
        } catch (matrix.util.MatrixException e) {
            return false;
        }
        return true;
    }

    private boolean attributeMappingsValid(Context context, MappingTypeRelInfo m, SynchronizationDirection direction,
            Map<String, List<AttributeInfo>> pendingAttributes) {
        Set<String> targets = new HashSet<>();
        for (MappingAttributeInfo a : m.getAttributeMappingList()) {
            AttributeInfo vpm = attribute(context, m.getKindOfMapping(), a.hasVPMInterface() ? null : a.getVPMObject(),
                    a.getVPMAttribute(), pendingAttributes);
            AttributeInfo mx = attribute(context, m.getKindOfMapping(), a.hasMXInterface() ? null : a.getMXObject(),
                    a.getMXAttribute(), pendingAttributes);
            if (vpm == null || mx == null)
                return false;
            SynchronizationDirection d = a.getSynchDirection();
            if (writesMX(d) && !(compatible(vpm.getType(), mx.getType())
                    && (!writesMX(direction) || targets.add("MX " + a.getMXAttribute().getName()))))
                return false;
            if (writesVPM(d) && !(compatible(mx.getType(), vpm.getType())
                    && (!writesVPM(direction) || targets.add("VPM " + a.getVPMAttribute().getName()))))
                return false;
        }
        return true;
    }

    /** The dictionary's (or the pending) attribute, looked up on the interface when there is one. */
    private AttributeInfo attribute(Context context, KindOfMapping kind, TypeOrRelInfo object, AttributeInfo attribute,
            Map<String, List<AttributeInfo>> pendingAttributes) {
        IPLMDictionaryPublicEntityItf owner = attribute.getInterfaceName() != null
                ? VPLMJCollaborationModelerCheckerMappingCheckerUtil.getPublicDictionaryEntity(context, dico, KindOfObject.INTERFACE,
                        attribute.getInterfaceName())
                : entity(context, kind, object);
        AttributeInfo found = VPLMJCollaborationModelerCheckerMappingCheckerUtil.getAttributeInfo(context, dico, owner,
                attribute.getName());
        if (found == null && pendingAttributes != null && object != null && pendingAttributes.get(object.getName()) != null)
            for (AttributeInfo p : pendingAttributes.get(object.getName()))
                if (p.getName().equals(attribute.getName()))
                    found = p;
        return found;
    }

    private IPLMDictionaryPublicEntityItf entity(Context context, KindOfMapping kind, TypeOrRelInfo object) {
        return object == null ? null : VPLMJCollaborationModelerCheckerMappingCheckerUtil.getPublicDictionaryEntity(context, dico,
                kind == KindOfMapping.TYPE ? KindOfObject.TYPE : KindOfObject.RELATION, object.getName());
    }

    private static boolean compatible(String source, String target) {
        return source == null || target == null || Objects.equals(source, target) || "String".equals(target);
    }

    private static boolean writesMX(SynchronizationDirection d) {
        return d != SynchronizationDirection.MX_To_VPM;
    }

    private static boolean writesVPM(SynchronizationDirection d) {
        return d != SynchronizationDirection.VPM_To_MX;
    }
}
