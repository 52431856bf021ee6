// Stand-in for the platform's mapping checker: what it knows of each attribute of the mapping
// object, per mapping object revision: the default (delivered) lines, which may not be removed.
// Also which base attributes may be offered for mapping and which are read-only there.
package com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingobjectchecks;

import java.util.List;
import java.util.Map;

import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.AttributeInfo;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;

public class MappingCheckerTestInformation {

    private static final Map<String, MappingCheckerTestInformation> TEST_INFO = Map.of(
            "VPLMInteg-TypeMapping", new MappingCheckerTestInformation("Part|VPMReference", "EBOM|VPMInstance"),
            "VPLMInteg-VPMToMxTypeMapping", new MappingCheckerTestInformation("VPMReference|Part", "VPMInstance|EBOM"),
            "VPLMInteg-TypeAttrMapping", new MappingCheckerTestInformation("Part,$$Description$$|VPMReference,PLMEntity.V_description"),
            "VPLMInteg-VPMToMxTypeAttrMapping", new MappingCheckerTestInformation("VPMReference,PLMEntity.V_description|Part,$$Description$$"),
            "VPLMInteg-InterfaceAttrMapping", new MappingCheckerTestInformation(),
            "VPLMInteg-VPMToMxInterfaceAttrMapping", new MappingCheckerTestInformation(),
            "VPLMInteg-TypesNotSynchronized", new MappingCheckerAttrTestInformation());

    /** Per mapping object revision, per attribute name. */
    public static final Map<String, Map<String, MappingCheckerTestInformation>> MAPPINGTESTINFO = Map.of(
            "NewTypingTeam", TEST_INFO, "NewTypingVPM", TEST_INFO);

    private final List<String> defaultLines;

    MappingCheckerTestInformation(String... defaultLines) {
        this.defaultLines = List.of(defaultLines);
    }

    /** True for a default (delivered) line of the attribute. */
    public boolean isDefaultLine(String line) {
        return defaultLines.contains(line);
    }

    /** True when the attribute of the base type or relation may be offered for mapping without custo access. */
    public static boolean isShowableAttribute(String base, String attributeName) {
        IPLMDictionaryPublicItf dico = new IPLMDictionaryPublicFactory().getDictionary();
        try {
            IPLMDictionaryPublicEntityItf entity = dico.getClass(null, base) != null ? dico.getClass(null, base)
                    : dico.getRelationClass(null, base);
            if (entity != null)
                for (IPLMDictionaryPublicAttributeItf a : entity.getAttributes(null, true))
                    if (a.getName().equals(attributeName))
                        return ((IPLMDictionaryPublicFactory.Attribute) a).isShowable();
        } catch (matrix.util.MatrixException e) {
            // not showable
        }
        return false;
    }

    /** Basic attributes can only be read by the synchronization; others keep their own flag. */
    public static boolean isReadOnlyAttribute(String typeName, AttributeInfo attribute) {
        return attribute.isBasic() || attribute.isReadOnly();
    }
}
