// Stand-in for the platform's mapping checker utilities: refining raw mapping object lines, reading
// the "types not synchronized" list, and the dictionary look-ups the mapping model needs (entities,
// their TypeOrRelInfo form, attribute information and primitive types).
package com.lanvebex.collaborationmodelerchecker.util;

import java.util.ArrayList;
import java.util.List;

import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.AttributeInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.TypeOrRelInfo;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;

import matrix.db.Context;
import matrix.util.MatrixException;

public class VPLMJCollaborationModelerCheckerMappingCheckerUtil {

    public enum KindOfObject {
        TYPE, RELATION, INTERFACE
    }

    /** Basic attributes of MX objects that the synchronization may read. */
    public static final String[] readableBasicAttributesOnMXObjects = { "Name", "Description", "Revision", "Owner",
            "Originated", "Modified", "Current" };

    /** The line without surrounding blanks and carriage return; "" for null. */
    public static String refineRawValue(String rawValue) {
        return rawValue == null ? "" : rawValue.strip();
    }

    /** The specialization types of the "Type|SpecializationType" lines. */
    public static List<String> extractTypesNotSynchronized(Context context, List<String> lines) {
        List<String> types = new ArrayList<>();
        for (String line : lines) {
            String[] p = line.split("\\|", -1);
            if (p.length == 2 && !p[1].isEmpty() && !types.contains(p[1]))
                types.add(p[1]);
        }
        return types;
    }

    /** The type, relation or interface of that name, null when unknown. */
    public static IPLMDictionaryPublicEntityItf getPublicDictionaryEntity(Context context, IPLMDictionaryPublicItf dictionary,
            KindOfObject kind, String name) {
        try {
            if (dictionary == null || name == null)
                return null;
            return kind == KindOfObject.TYPE ? dictionary.getClass(context, name)
                    : kind == KindOfObject.RELATION ? dictionary.getRelationClass(context, name)
                            : dictionary.getInterface(context, name);
        } catch (MatrixException e) {
            return null;
        }
    }

    /** The mapping's view of a dictionary type or relation (NLS name, specialization, abstract, visible); null for null. */
    public static TypeOrRelInfo convertPublicDictionaryEntityToTypeRelInfo(Context context, IPLMDictionaryPublicEntityItf entity) {
        if (entity == null)
            return null;
        try {
            IPLMDictionaryPublicItf dico = new IPLMDictionaryPublicFactory().getDictionary();
            KindOfObject kind = dico.getClass(context, entity.getName()) == entity ? KindOfObject.TYPE
                    : dico.getRelationClass(context, entity.getName()) == entity ? KindOfObject.RELATION : KindOfObject.INTERFACE;
            TypeOrRelInfo info = new TypeOrRelInfo(kind, entity.isSpecialization(context), entity.getName(), null,
                    entity.getNLSValue(context));
            info.setAbstract(entity.isAbstract(context));
            info.setIsVisible(entity.getCustomerExposition(context) == 1);
            return info;
        } catch (MatrixException e) {
            return null;
        }
    }

    /** The mapping's view of an attribute of a type, relation or interface. */
    public static AttributeInfo getAttributeInfo(Context context, IPLMDictionaryPublicEntityItf owner,
            IPLMDictionaryPublicAttributeItf attribute) {
        IPLMDictionaryPublicFactory.Attribute a = (IPLMDictionaryPublicFactory.Attribute) attribute;
        String interfaceName = null;
        try {
            if (owner != null && new IPLMDictionaryPublicFactory().getDictionary().getInterface(context, owner.getName()) == owner)
                interfaceName = owner.getName();
            AttributeInfo info = new AttributeInfo(a.getName(), interfaceName, a.isBasicAttribute(), a.getPrimitive(context));
            info.setDisplayName(a.getNLSValue());
            info.setRange(a.getRange());
            info.setIsReadOnly(a.isReadOnly());
            info.setCustoAccessDefined(a.isCustoAccessDefined());
            return info;
        } catch (MatrixException e) {
            return null;
        }
    }

    /** The attribute of that name of the type, relation or interface (inherited ones included); null when unknown. */
    public static AttributeInfo getAttributeInfo(Context context, IPLMDictionaryPublicItf dictionary,
            IPLMDictionaryPublicEntityItf owner, String attributeName) {
        IPLMDictionaryPublicAttributeItf attribute = find(context, owner, attributeName);
        return attribute == null ? null : getAttributeInfo(context, owner, attribute);
    }

    /** The primitive type of the attribute, looked up on its interface or on the named type or relation. */
    public static String getAttributeType(Context context, KindOfObject kind, String objectName, AttributeInfo attribute)
            throws MatrixException {
        IPLMDictionaryPublicEntityItf owner = getPublicDictionaryEntity(context, new IPLMDictionaryPublicFactory().getDictionary(),
                kind, kind == KindOfObject.INTERFACE ? attribute.getInterfaceName() : objectName);
        IPLMDictionaryPublicAttributeItf found = find(context, owner, attribute.getName());
        if (found == null)
            throw new MatrixException("Unknown attribute " + attribute.getName() + " on " + objectName);
        return found.getPrimitive(context);
    }

    private static IPLMDictionaryPublicAttributeItf find(Context context, IPLMDictionaryPublicEntityItf owner, String name) {
        try {
            if (owner != null)
                for (IPLMDictionaryPublicAttributeItf a : owner.getAttributes(context, true))
                    if (a.getName().equals(name))
                        return a;
        } catch (MatrixException e) {
            // unknown
        }
        return null;
    }
}
