// Stand-in for the platform's mapping model: one mapping line (type/relation, attribute or
// "types not synchronized" mapping) and its text form in the attributes of the mapping object.
// Each attribute holds one line per text line; a line names its source side first:
//   VPLMInteg-TypeMapping                 "MXType|VPMType"                  (MX to VPM)
//   VPLMInteg-VPMToMxTypeMapping          "VPMType|MXType"                  (VPM to MX)
//   VPLMInteg-TypeAttrMapping             "MXType,attr|VPMType,attr"        (MX to VPM)
//   VPLMInteg-VPMToMxTypeAttrMapping      "VPMType,attr|MXType,attr"        (VPM to MX)
//   VPLMInteg-InterfaceAttrMapping        as TypeAttrMapping, for lines where a side has an interface:
//   VPLMInteg-VPMToMxInterfaceAttrMapping that side is "object,attr,interface" (object empty on the VPM side)
//   VPLMInteg-TypesNotSynchronized        "Type|SpecializationType"
// A basic attribute is written "$$name$$". A mapping synchronized both ways has a line in both
// attributes of its pair. Relations use the type attributes; the dictionary tells them apart.
// Default (delivered) lines are the ones the MappingCheckerTestInformation of the attribute names.
package com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.tnsmapping.MappingTNSInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.typemapping.MappingAttributeInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.typemapping.MappingTypeRelInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingobjectchecks.MappingCheckerAttrTestInformation;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingobjectchecks.MappingCheckerRefinedAttrValue;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingobjectchecks.MappingCheckerTestInformation;
import com.lanvebex.collaborationmodelerchecker.util.VPLMJCollaborationModelerCheckerMappingCheckerUtil;
import com.lanvebex.collaborationmodelerchecker.util.VPLMJCollaborationModelerCheckerMappingCheckerUtil.KindOfObject;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;

import matrix.db.Context;

public abstract class MappingInfo {

    public static final List<String> typeMappingAttributes = List.of("VPLMInteg-TypeMapping", "VPLMInteg-VPMToMxTypeMapping");
    public static final List<String> MXToVPMtypeOrRelAttrMappingAttributes = List.of("VPLMInteg-TypeAttrMapping");
    public static final List<String> VPMToMXtypeOrRelAttrMappingAttributes = List.of("VPLMInteg-VPMToMxTypeAttrMapping");
    public static final List<String> MXToVPMinterfaceAttrMappingAttributes = List.of("VPLMInteg-InterfaceAttrMapping");
    public static final List<String> VPMToMXinterfaceAttrMappingAttributes = List.of("VPLMInteg-VPMToMxInterfaceAttrMapping");
    protected static final String TNS_ATTRIBUTE = "VPLMInteg-TypesNotSynchronized";

    protected KindOfMapping kindOfMapping;
    protected SynchronizationDirection synchDirection;
    private boolean defaultValue;

    public KindOfMapping getKindOfMapping() {
        return kindOfMapping;
    }

    public SynchronizationDirection getSynchDirection() {
        return synchDirection;
    }

    public void setSynchDirection(SynchronizationDirection synchDirection) {
        this.synchDirection = synchDirection;
    }

    /** A default (delivered) mapping line. */
    public boolean isDefaultValue() {
        return defaultValue;
    }

    public void setAsDefaultValue() {
        defaultValue = true;
    }

    public void setDefaultValue(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    /** The text lines of this mapping, per mapping object attribute. */
    protected abstract Map<String, List<String>> lines();

    /** Adds the lines of this mapping to the attribute values (a line already there is kept once). */
    public void addToMappingObjectMap(Context context, Map<String, String> attributes) {
        for (Map.Entry<String, List<String>> e : lines().entrySet()) {
            List<String> current = split(attributes.get(e.getKey()));
            for (String line : e.getValue())
                if (!current.contains(line))
                    current.add(line);
            attributes.put(e.getKey(), String.join("\n", current));
        }
    }

    /** Removes the lines of this mapping from the attribute values. */
    public void removeFromMappingObjectMap(Context context, Map<String, String> attributes) {
        for (Map.Entry<String, List<String>> e : lines().entrySet()) {
            List<String> current = split(attributes.get(e.getKey()));
            current.removeAll(e.getValue());
            attributes.put(e.getKey(), String.join("\n", current));
        }
    }

    private static List<String> split(String value) {
        List<String> l = new ArrayList<>();
        for (String s : value == null ? new String[0] : value.split("\\n"))
            if (!VPLMJCollaborationModelerCheckerMappingCheckerUtil.refineRawValue(s).isEmpty())
                l.add(VPLMJCollaborationModelerCheckerMappingCheckerUtil.refineRawValue(s));
        return l;
    }

    /** "object,attr[,interface]", the attribute name between $$ when basic. */
    protected static String side(TypeOrRelInfo object, AttributeInfo attribute) {
        String name = attribute.isBasic() ? "$$" + attribute.getName() + "$$" : attribute.getName();
        return (object == null ? "" : object.getName()) + "," + name
                + (attribute.getInterfaceName() == null ? "" : "," + attribute.getInterfaceName());
    }

    /**
     * The type and relation mappings of the attribute values, each with its attribute mappings
     * (interface attribute mappings go to every mapping of the same MX object whose VPM type is in
     * the interface's scope). Attribute lines of a VPM/MX pair without type mapping are dropped
     * when strict, otherwise kept under an implied default mapping of that pair.
     */
    public static List<MappingTypeRelInfo> getStructuredMapping(Context context,
            Map<String, List<MappingCheckerRefinedAttrValue>> values, Map<String, MappingCheckerTestInformation> testInfo,
            boolean fullCheck, boolean strict) {
        IPLMDictionaryPublicItf dico = new IPLMDictionaryPublicFactory().getDictionary();
        Map<String, MappingTypeRelInfo> byPair = new LinkedHashMap<>();
        for (int toMX = 0; toMX < 2; toMX++) {
            String attribute = typeMappingAttributes.get(toMX);
            for (String line : values(values, attribute)) {
                String[] p = line.split("\\|", -1);
                if (p.length != 2)
                    continue;
                String vpm = p[1 - toMX], mx = p[toMX];
                MappingTypeRelInfo m = byPair.get(vpm + "|" + mx);
                SynchronizationDirection d = toMX == 0 ? SynchronizationDirection.MX_To_VPM : SynchronizationDirection.VPM_To_MX;
                if (m == null) {
                    KindOfMapping kind = kind(context, dico, mx, vpm);
                    m = new MappingTypeRelInfo(info(context, dico, kind, vpm), info(context, dico, kind, mx), d, kind, null);
                    m.setMappingRelation(context);
                    byPair.put(vpm + "|" + mx, m);
                } else if (m.getSynchDirection() != d)
                    m.setSynchDirection(SynchronizationDirection.BOTH);
                if (isDefault(testInfo, attribute, line))
                    m.setAsDefaultValue();
            }
        }
        for (MappingAttributeInfo a : attributeMappings(context, dico, values, testInfo)) {
            if (a.getVPMObject() != null) {
                String key = a.getVPMObject().getName() + "|" + a.getMXObject().getName();
                if (!byPair.containsKey(key) && !strict) {
                    MappingTypeRelInfo implied = new MappingTypeRelInfo(a.getVPMObject(), a.getMXObject(),
                            SynchronizationDirection.BOTH, a.getKindOfMapping(), null);
                    implied.setAsDefaultValue();
                    byPair.put(key, implied);
                }
                if (byPair.containsKey(key))
                    byPair.get(key).getAttributeMappingList().add(a);
            } else
                for (MappingTypeRelInfo m : byPair.values())
                    if (inScope(context, dico, m, a))
                        m.getAttributeMappingList().add(a);
        }
        return new LinkedList<>(byPair.values());
    }

    /**
     * Adds to result the attribute mappings of the given type or relation mapping, with those of the
     * mappings it inherits from (both of its objects kinds of theirs), marked inherited, and of its
     * children, marked child.
     */
    public static void getStructuredAttributeMappingForTypeRelMapping(Context context,
            Map<String, List<MappingCheckerRefinedAttrValue>> values, MappingTypeRelInfo typeRelMapping,
            List<MappingAttributeInfo> result, Map<String, MappingCheckerTestInformation> testInfo, boolean getTestInfos) {
        IPLMDictionaryPublicItf dico = new IPLMDictionaryPublicFactory().getDictionary();
        String vpm = typeRelMapping.getVPMObject().getName(), mx = typeRelMapping.getMXObject().getName();
        for (MappingAttributeInfo a : attributeMappings(context, dico, values, getTestInfos ? testInfo : null)) {
            if (a.getVPMObject() == null) {
                if (inScope(context, dico, typeRelMapping, a))
                    result.add(a);
                continue;
            }
            if (a.getKindOfMapping() != typeRelMapping.getKindOfMapping())
                continue;
            String aVpm = a.getVPMObject().getName(), aMx = a.getMXObject().getName();
            boolean own = vpm.equals(aVpm) && mx.equals(aMx);
            boolean inherited = kindOf(context, dico, a.getKindOfMapping(), vpm, aVpm) && kindOf(context, dico, a.getKindOfMapping(), mx, aMx);
            boolean child = kindOf(context, dico, a.getKindOfMapping(), aVpm, vpm) && kindOf(context, dico, a.getKindOfMapping(), aMx, mx);
            if (inherited || child) {
                a.setIsInherited(inherited && !own);
                a.setChild(child && !own);
                result.add(a);
            }
        }
    }

    /** Whether the type or relation is the parent or one of its kinds. */
    private static boolean kindOf(Context context, IPLMDictionaryPublicItf dico, KindOfMapping kind, String name, String parent) {
        try {
            return name.equals(parent) || (kind == KindOfMapping.TYPE ? dico.isKindOfType(context, name, parent)
                    : dico.getRelationClass(context, name) != null && dico.getRelationClass(context, name).isKindOf(context, parent));
        } catch (matrix.util.MatrixException e) {
            return false;
        }
    }

    /** The "types not synchronized" mappings: one per type, with its specialization types. */
    public static List<MappingTNSInfo> getStructuredTNSMapping(Context context, List<MappingCheckerRefinedAttrValue> values,
            MappingCheckerAttrTestInformation testInfo) {
        IPLMDictionaryPublicItf dico = new IPLMDictionaryPublicFactory().getDictionary();
        Map<String, MappingTNSInfo> byType = new LinkedHashMap<>();
        for (MappingCheckerRefinedAttrValue value : values) {
            String[] p = value.getValue().split("\\|", -1);
            if (p.length != 2)
                continue;
            if (!byType.containsKey(p[0]))
                byType.put(p[0], new MappingTNSInfo(info(context, dico, KindOfMapping.TYPE, p[0])));
            byType.get(p[0]).addSpecializationType(info(context, dico, KindOfMapping.TYPE, p[1]),
                    testInfo != null && testInfo.isDefaultLine(value.getValue()));
        }
        return new LinkedList<>(byType.values());
    }

    private static List<MappingAttributeInfo> attributeMappings(Context context, IPLMDictionaryPublicItf dico,
            Map<String, List<MappingCheckerRefinedAttrValue>> values, Map<String, MappingCheckerTestInformation> testInfo) {
        Map<String, MappingAttributeInfo> byKey = new LinkedHashMap<>();
        String[][] attributes = { { MXToVPMtypeOrRelAttrMappingAttributes.get(0), VPMToMXtypeOrRelAttrMappingAttributes.get(0) },
                { MXToVPMinterfaceAttrMappingAttributes.get(0), VPMToMXinterfaceAttrMappingAttributes.get(0) } };
        for (String[] pair : attributes)
            for (int toMX = 0; toMX < 2; toMX++)
                for (String line : values(values, pair[toMX])) {
                    String[] p = line.split("\\|", -1);
                    if (p.length != 2 || p[0].split(",", -1).length < 2 || p[1].split(",", -1).length < 2)
                        continue;
                    String vpmSide = p[1 - toMX], mxSide = p[toMX];
                    SynchronizationDirection d = toMX == 0 ? SynchronizationDirection.MX_To_VPM : SynchronizationDirection.VPM_To_MX;
                    MappingAttributeInfo m = byKey.get(vpmSide + "|" + mxSide);
                    if (m == null) {
                        String[] v = vpmSide.split(",", -1), x = mxSide.split(",", -1);
                        KindOfMapping kind = kind(context, dico, x[0], v[0]);
                        m = new MappingAttributeInfo(v[0].isEmpty() ? null : info(context, dico, kind, v[0]),
                                attribute(context, kind, v), info(context, dico, kind, x[0]), attribute(context, kind, x), d, kind);
                        byKey.put(vpmSide + "|" + mxSide, m);
                    } else if (m.getSynchDirection() != d)
                        m.setSynchDirection(SynchronizationDirection.BOTH);
                    if (isDefault(testInfo, pair[toMX], line))
                        m.setAsDefaultValue();
                }
        return new ArrayList<>(byKey.values());
    }

    private static AttributeInfo attribute(Context context, KindOfMapping kind, String[] side) {
        boolean basic = side[1].length() > 4 && side[1].startsWith("$$") && side[1].endsWith("$$");
        AttributeInfo a = new AttributeInfo(basic ? side[1].substring(2, side[1].length() - 2) : side[1],
                side.length > 2 && !side[2].isEmpty() ? side[2] : null, basic, null);
        try {
            a.setType(VPLMJCollaborationModelerCheckerMappingCheckerUtil.getAttributeType(context,
                    a.getInterfaceName() != null ? KindOfObject.INTERFACE : kind == KindOfMapping.TYPE ? KindOfObject.TYPE : KindOfObject.RELATION,
                    side[0], a));
        } catch (matrix.util.MatrixException e) {
            // unknown attribute: no type
        }
        return a;
    }

    /** An interface attribute mapping applies to a mapping of its MX object whose VPM type is in the interface's scope. */
    private static boolean inScope(Context context, IPLMDictionaryPublicItf dico, MappingTypeRelInfo m, MappingAttributeInfo a) {
        if (a.getKindOfMapping() != m.getKindOfMapping() || !a.getMXObject().getName().equals(m.getMXObject().getName()))
            return false;
        try {
            IPLMDictionaryPublicInterfaceItf itf = dico.getInterface(context, a.getVPMAttribute().getInterfaceName());
            if (itf == null)
                return true;
            for (var type : itf.getTypes(context))
                if (kindOf(context, dico, m.getKindOfMapping(), m.getVPMObject().getName(), type.getName()))
                    return true;
        } catch (matrix.util.MatrixException e) {
            // unknown: not in scope
        }
        return false;
    }

    private static List<String> values(Map<String, List<MappingCheckerRefinedAttrValue>> values, String attribute) {
        List<String> l = new ArrayList<>();
        if (values != null && values.get(attribute) != null)
            for (MappingCheckerRefinedAttrValue v : values.get(attribute))
                if (v.getValue() != null && !v.getValue().isEmpty())
                    l.add(v.getValue());
        return l;
    }

    private static boolean isDefault(Map<String, MappingCheckerTestInformation> testInfo, String attribute, String line) {
        return testInfo != null && testInfo.get(attribute) != null && testInfo.get(attribute).isDefaultLine(line);
    }

    /** RELATION when the dictionary knows one of the names as a relation. */
    private static KindOfMapping kind(Context context, IPLMDictionaryPublicItf dico, String mx, String vpm) {
        try {
            if (dico.getRelationClass(context, mx) != null || dico.getRelationClass(context, vpm) != null)
                return KindOfMapping.RELATION;
        } catch (matrix.util.MatrixException e) {
            // taken as a type
        }
        return KindOfMapping.TYPE;
    }

    /** The dictionary's view of the type or relation, or a bare one for an unknown name. */
    private static TypeOrRelInfo info(Context context, IPLMDictionaryPublicItf dico, KindOfMapping kind, String name) {
        KindOfObject k = kind == KindOfMapping.TYPE ? KindOfObject.TYPE : KindOfObject.RELATION;
        TypeOrRelInfo t = VPLMJCollaborationModelerCheckerMappingCheckerUtil.convertPublicDictionaryEntityToTypeRelInfo(context,
                VPLMJCollaborationModelerCheckerMappingCheckerUtil.getPublicDictionaryEntity(context, dico, k, name));
        return t != null ? t : new TypeOrRelInfo(k, false, name, null);
    }
}
