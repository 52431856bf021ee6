package com.calnera.vplm.MappingUIEdition;

import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdatarepresentation.AttributeInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdatarepresentation.KindOfMapping;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdatarepresentation.MappingAttributeInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdatarepresentation.SynchronizationDirection;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdatarepresentation.TypeOrRelInfo;
import com.lanvebex.collaborationmodelerchecker.util.VPLMJCollaborationModelerCheckerMappingCheckerUtil;
import com.lanvebex.collaborationmodelerchecker.util.VPLMJCollaborationModelerCheckerMappingCheckerUtil.KindOfObject;
import com.calnera.vplm.ParameterizationInfrastructure.IXPParameter;
import com.calnera.vplm.ParameterizationInfrastructure.XPParameterBase;
import com.calnera.vplmintegration.util.VPLMIntegTraceUtil;

import matrix.util.MatrixException;

/**
 * Parameter defining an attribute mapping, i.e. VPM and MX attributes (type, basic attribute / interface) and
 * synchronization direction
 */
public class MappingAttributeInfoParameter extends XPParameterBase {

    /**
     * Null after the default constructor until setArguments or setAttributeMapping assigns it.
     */
    private MappingAttributeInfo attributeMapping;

    /**
     * default constructor
     */
    public MappingAttributeInfoParameter() {
    }

    /**
     * Constructor
     * 
     * @param attributeMapping
     */
    public MappingAttributeInfoParameter(MappingAttributeInfo attributeMapping) {
        super();
        this.attributeMapping = attributeMapping;
    }

    /**
     * Returns the attributeMapping.
     * 
     * @return attributeMapping
     */
    public MappingAttributeInfo getAttributeMapping() {
        return attributeMapping;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Built from the raw arguments and description, not from attributeMapping, so it also
        // works while the mapping is null.
        return "MappingAttributeInfoParameter {"
                + "\n\tdescription : "
                + getDescription()
                + ",\n"
                + "\targuments : "
                + getRawArguments()
                + "\n"
                + "}";

    }

    /**
     * Set the attribute mapping
     * 
     * @param attributeMapping
     */
    public void setAttributeMapping(MappingAttributeInfo attributeMapping) {
        this.attributeMapping = attributeMapping;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.calnera.vplm.ParameterizationInfrastructure.IXPParameter#getArgumentsLabels()
     */
    public String[] getArgumentsLabels() {
        // The label order matches the argument indices 0 to 12 used by getArguments and
        // setArguments.
        return new String[] {
                // kind of mapping
                "kindOfMapping",

                // synchro direction
                "synchDirection",

                // VPM label
                "VPMObject",
                "VPMAttribute",
                "VPMAttributeType",
                "VPMAttributeIsBasic",
                "VPMInterface",

                // MX label
                "MXObject",
                "MXAttribute",
                "MXAttributeType",
                "MXAttributeIsBasic",
                "MXInterface",

                // Default value type
                "isDefault"
        };
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.calnera.vplm.ParameterizationInfrastructure.IXPParameter#getArguments()
     */
    public String[] getArguments() {
        // The array order here must match the labels in getArgumentsLabels and the indices read
        // back in setArguments, so all three change together. A null type or interface is written
        // as an empty string, and setArguments turns an empty string back into null. Requires
        // attributeMapping to be set first, by the constructor, the setter or setArguments.
        VPLMIntegTraceUtil.trace(getContext(), "MappingAttributeInfoParameter.getArguments >> BEGIN >>");
        // 0: kind of mapping
        // 1 : synchro direction
        // 2 : vpm object
        // 3 : vpm attribute
        // 4 : vpm type trigram
        // 5 : vpm isbasic
        // 6 : vpm enter point (interface)
        // 7 : mx object
        // 8 : mx attribute
        // 9 : mx type trigram
        // 10 : mx is basic
        // 11 : mx enter point (interface)
        // 12 : Default value flag
        String[] arguments = new String[] {
                this.attributeMapping.getKindOfMapping().name(),
                this.attributeMapping.getSynchDirection().name(),
                this.attributeMapping.getVPMObject().getName(),
                this.attributeMapping.getVPMAttribute().getName(),
                (this.attributeMapping.getVPMAttribute().getType() != null) ? this.attributeMapping.getVPMAttribute().getType() : "",
                Boolean.toString(this.attributeMapping.getVPMAttribute().isBasic()),
                (this.attributeMapping.getVPMAttribute().getInterfaceName() != null) ? this.attributeMapping.getVPMAttribute()
                        .getInterfaceName() : "",
                this.attributeMapping.getMXObject().getName(),
                this.attributeMapping.getMXAttribute().getName(),
                (this.attributeMapping.getMXAttribute().getType() != null) ? this.attributeMapping.getMXAttribute().getType() : "",
                Boolean.toString(this.attributeMapping.getMXAttribute().isBasic()),
                (this.attributeMapping.getMXAttribute().getInterfaceName() != null) ? this.attributeMapping.getMXAttribute()
                        .getInterfaceName() : "", Boolean.toString(this.attributeMapping.isDefaultValue()) };
        VPLMIntegTraceUtil.trace(getContext(), "<< END << MappingAttributeInfoParameter.getArguments");
        return arguments;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.calnera.vplm.ParameterizationInfrastructure.IXPParameter#setArguments(java.lang.String[])
     */
    public int setArguments(String[] arguments) {
        // Expects at least 13 entries in the order listed below. An unknown name at index 0 or 1
        // makes valueOf throw IllegalArgumentException. Any text other than "true" (case ignored)
        // at indices 5, 10 or 12 reads as false.
        VPLMIntegTraceUtil.trace(getContext(), "MappingAttributeInfoParameter.setArguments >> BEGIN >>");

        // 0: kind of mapping
        // 1 : synchro direction
        // 2 : vpm object
        // 3 : vpm attribute
        // 4 : vpm type trigram
        // 5 : vpm isbasic
        // 6 : vpm enter point (interface)
        // 7 : mx object
        // 8 : mx attribute
        // 9 : mx type trigram
        // 10 : mx is basic
        // 11 : mx enter point (interface)
        // 12 : Default value flag

        AttributeInfo vpmInfo = new AttributeInfo(arguments[3], ((arguments[6] != null) && !arguments[6].isEmpty()) ? arguments[6] : null,
                Boolean.parseBoolean(arguments[5]),
                ((arguments[4] != null) && !arguments[4].isEmpty()) ? arguments[4] : null);

        // Empty strings at indices 9 and 11 become null, which undoes the empty-string encoding
        // used by getArguments.
        AttributeInfo mxInfo = new AttributeInfo(arguments[8], ((arguments[11] != null) && !arguments[11].isEmpty()) ? arguments[11] : null,
                Boolean.parseBoolean(arguments[10]),
                ((arguments[9] != null) && !arguments[9].isEmpty()) ? arguments[9] : null);

        // update the attribute mapping with the arguments
        this.attributeMapping = new MappingAttributeInfo(new TypeOrRelInfo(
                (KindOfMapping.valueOf(arguments[0]).equals(KindOfMapping.TYPE)) ? KindOfObject.TYPE : KindOfObject.RELATION, false,
                arguments[2], null), vpmInfo, new TypeOrRelInfo((KindOfMapping.valueOf(arguments[0]).equals(KindOfMapping.TYPE)) ? KindOfObject.TYPE
                : KindOfObject.RELATION, false, arguments[7], null), mxInfo, SynchronizationDirection.valueOf(arguments[1]),
                KindOfMapping.valueOf(arguments[0]));

        // Case where the attribut type is empty
        if (((arguments[4] == null) || arguments[4].isEmpty())) {
            // determine object type
            KindOfObject objectType = ((arguments[6] != null) && !arguments[6].isEmpty()) ? KindOfObject.INTERFACE : KindOfObject.TYPE;
            // add the corresponding type
            try {
                // Runs only when no type was given. The lookup uses the interface when index 6 is
                // non-empty, otherwise the VPM object named at index 2.
                vpmInfo.setType(VPLMJCollaborationModelerCheckerMappingCheckerUtil.getAttributeType(this.getContext(), objectType,
                        arguments[2], vpmInfo));
            }
            catch (MatrixException e) {
                // A failed lookup is only traced, so the VPM type stays null and setArguments
                // still returns 0.
                VPLMIntegTraceUtil.trace(getContext(), "MappingAttributeInfoParameter.setArguments - error : unable to retrieve VPM Type");
            }
        }

        // Case where the attribut type is empty
        if (((arguments[9] == null) || arguments[9].isEmpty())) {
            // determine object type
            KindOfObject objectType = ((arguments[11] != null) && !arguments[11].isEmpty()) ? KindOfObject.INTERFACE : KindOfObject.TYPE;
            // add the corresponding type
            try {
                mxInfo.setType(VPLMJCollaborationModelerCheckerMappingCheckerUtil.getAttributeType(this.getContext(), objectType,
                        arguments[7], mxInfo));
            }
            catch (MatrixException e) {
                // As on the VPM side, a failed lookup leaves the MX type null without failing the
                // call.
                VPLMIntegTraceUtil.trace(getContext(), "MappingAttributeInfoParameter.setArguments - error : unable to retrieve MX Type");
            }
        }

        // set the default value if flag is true
        if (Boolean.parseBoolean(arguments[12])) {
            // The default flag is applied after the mapping is rebuilt, because the new
            // MappingAttributeInfo replaces any earlier one.
            this.attributeMapping.setAsDefaultValue();
        }

        VPLMIntegTraceUtil.trace(getContext(), "<< END << MappingAttributeInfoParameter.setArguments");
        // Always 0, including when a type lookup fails.
        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.calnera.vplm.ParameterizationInfrastructure.IXPParameter#isConflictual
     * (com.calnera.vplm.ParameterizationInfrastructure.IXPParameter)
     */
    public boolean isConflictual(IXPParameter parameter) {
        VPLMIntegTraceUtil.trace(getContext(), "MappingAttributeInfoParameter.isConflictual >> BEGIN >>");
        boolean result = false;
        // A parameter of any other class never conflicts.
        if (parameter instanceof MappingAttributeInfoParameter) {
            MappingAttributeInfoParameter param = (MappingAttributeInfoParameter) parameter;
            // a conflict occurs if mappings have same kind on same objects / interfaces and the
            // same attribute on VPM side or / and on MX side
            if (this.attributeMapping.getKindOfMapping().equals(param.attributeMapping.getKindOfMapping())
                    && this.attributeMapping.getVPMObject().equals(param.attributeMapping.getVPMObject())
                    && this.attributeMapping.getMXObject().equals(param.attributeMapping.getMXObject())) {

                // conflict in VPM attribute mapping
                if (this.attributeMapping.getVPMAttribute().equals(param.attributeMapping.getVPMAttribute())) {
                    // Kind and both objects are already equal, so a shared VPM attribute alone is
                    // enough. Either side matching makes the result true.
                    result = true;
                }
                // conflict in MX attribute mapping
                if (this.attributeMapping.getMXAttribute().equals(param.attributeMapping.getMXAttribute())) {
                    result = true;
                }
            }
        }
        VPLMIntegTraceUtil.trace(getContext(), "<< END << MappingAttributeInfoParameter.isConflictual");
        return result;
    }

    /**
     * Check if an object or an attribute is used by the attribute parameter
     * 
     * @param objectPhysicalId
     * @param attributeName
     * @return string with the way object / attribute is used in parameter or empty string
     */
    public String isUsedBy(String objectPhysicalId, String attributeName) {
        // initialize the return string
        String returnedString = "";

        // VPM object mapping
        String mappedAttributeName = "";
        // The MX side is checked only when the id does not match the VPM object name. A null
        // objectPhysicalId throws NullPointerException.
        if (objectPhysicalId.equals(this.attributeMapping.getVPMObject().getName())) {
            // VPM attribute check on suffix
            mappedAttributeName = this.attributeMapping.getVPMAttribute().getName();
            // A match needs the full prefixed name. For example, attributeName "Weight" matches
            // "XP_VPMReference_Ext.Weight".
            if (mappedAttributeName.contains("XP_VPMReference_Ext.") && mappedAttributeName.equals("XP_VPMReference_Ext." + attributeName)) {
                returnedString = "Synchro";
            }
        }
        // MX object mapping
        else if (objectPhysicalId.equals(this.attributeMapping.getMXObject().getName())) {
            // MX attribute check on suffix
            mappedAttributeName = this.attributeMapping.getMXAttribute().getName();
            // Same rule with the MX prefix. For example, "Weight" matches "XP_Part_Ext.Weight".
            if (mappedAttributeName.contains("XP_Part_Ext.") && mappedAttributeName.equals("XP_Part_Ext." + attributeName)) {
                returnedString = "Synchro";
            }
        }
        // Either "Synchro" or the empty string, never null.
        return returnedString;
    }

}
