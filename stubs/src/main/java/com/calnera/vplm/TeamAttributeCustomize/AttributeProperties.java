// Stand-in for the platform's description of one attribute added to an attribute collection:
// its names (user, internal VPM, M1), type, length, default, flags, authorized values, 6W tag,
// whether it is deployed, and what else uses it: a lifecycle check and a synchro (attribute) mapping,
// read from the lifecycle and mapping stand-ins, and XCAD, seeded ("usedInXCAD") as no XCAD part exists.
package com.calnera.vplm.TeamAttributeCustomize;

import java.util.Arrays;
import java.util.List;

import com.calnera.vplm.LifecycleTopology.LifecycleCustoHandler;
import com.calnera.vplm.LifecycleTopology.PolicyCustoDescription;
import com.calnera.vplmintegration.util.MDCollabParamObject;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.MappingInfo;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusObject;

import jakarta.json.JsonObject;
import matrix.db.Context;

public class AttributeProperties {

    String collectionID, vpmName, m1Name, userName = "", attributeType = "String", attributeLength = "",
            defaultValue = "", sixWTag = "", dimension = "", preferredUnit = "";
    boolean readOnly, mandatory, indexed, authorizedValues, exposed3DXML, resetWhenDuplicate,
            resetWhenRevision, multiValuated, multiline, deployed;
    String[] values = new String[0];
    boolean usedInXCAD;

    public AttributeProperties() {
    }

    /** Reads a seeded attribute; its keys are those the data-model services exchange. */
    AttributeProperties(String collectionID, String interfaceName, JsonObject o) {
        this.collectionID = collectionID;
        vpmName = o.getString("internalName");
        m1Name = interfaceName + "." + vpmName;
        userName = o.getString("nlsName", "");
        attributeType = o.getString("type", "String");
        attributeLength = o.getString("maxLength", "");
        defaultValue = o.getString("defaultValue", "");
        sixWTag = o.getString("SixWTag", "");
        readOnly = o.getBoolean("isReadOnly", false);
        mandatory = o.getBoolean("isMandatory", false);
        indexed = o.getBoolean("isIndexed", false);
        deployed = o.getBoolean("isDeployed", false);
        if (o.containsKey("listofAuthValues")) {
            setAuthorizedValues(true);
            setValuesListString(o.getString("listofAuthValues"));
        }
        usedInXCAD = o.getBoolean("usedInXCAD", false);
    }

    /** The context is the caller's session; the properties keep nothing of it. */
    public void setContext(Context context) {
    }

    public void setCollectionID(String id) { collectionID = id; }

    /** The attribute is identified by its internal (VPM) name. */
    public String getID() { return vpmName; }

    public String getUserName() { return userName; }
    public void setUserName(String s) { userName = s; }
    public String getVPMName() { return vpmName; }
    public void setVPMName(String s) { vpmName = s; }
    public String getM1Name() { return m1Name; }
    public String getAttributeType() { return attributeType; }
    public void setAttributeType(String s) { attributeType = s; }
    public String getAttributeLength() { return attributeLength; }
    public void setAttributeLength(String s) { attributeLength = s; }
    public String getDefaultValue() { return defaultValue; }
    public void setDefaultValue(String s) { defaultValue = s; }
    public boolean getReadOnly() { return readOnly; }
    public void setReadOnly(boolean b) { readOnly = b; }
    public boolean getMandatory() { return mandatory; }
    public void setMandatory(boolean b) { mandatory = b; }
    public boolean getIndexed() { return indexed; }
    public void setIndexed(boolean b) { indexed = b; }
    public String getSixWTag() { return sixWTag; }
    public void setSixWTag(String s) { sixWTag = s; }
    public boolean get_3DXMLExpoxed() { return exposed3DXML; }
    public void set_3DXMLExpoxed(boolean b) { exposed3DXML = b; }
    public String get_dimension() { return dimension; }
    public void set_dimension(String s) { dimension = s; }
    public String get_preferredUnit() { return preferredUnit; }
    public void set_preferredUnit(String s) { preferredUnit = s; }
    public boolean get_resetWhenDuplicate() { return resetWhenDuplicate; }
    public void set_resetWhenDuplicate(boolean b) { resetWhenDuplicate = b; }
    public boolean get_resetWhenRevision() { return resetWhenRevision; }
    public void set_resetWhenRevision(boolean b) { resetWhenRevision = b; }
    public boolean is_multiValuated() { return multiValuated; }
    public void set_multiValuated(boolean b) { multiValuated = b; }
    public boolean is_multiline() { return multiline; }
    public void set_multiline(boolean b) { multiline = b; }
    public boolean isDeployed() { return deployed; }
    public boolean isUsedInXCAD() { return usedInXCAD; }

    /** Whether a check of a policy, on the collection's type, names the attribute (user or internal name) in its additional properties. */
    public boolean isUsedInLifecycleCheck() {
        AttributeCollection c = AttributeCollection.all().get(collectionID);
        if (c == null) {
            return false;
        }
        LifecycleCustoHandler h = new LifecycleCustoHandler(null);
        String[] policies = Arrays.stream(h.getAllHandledPolicies()).map(PolicyCustoDescription::getPolicyID).toArray(String[]::new);
        for (String check : h.getLifecycleChecks(null, policies)) {
            String[] p = check.split(":", 7);
            if (p[0].equals(c.type) && Arrays.stream(p[4].split("[;,]")).map(String::trim)
                    .anyMatch(n -> !n.isEmpty() && (n.equals(userName) || n.equals(vpmName)))) {
                return true;
            }
        }
        return false;
    }

    /** Whether an attribute mapping line of the mapping business object names the attribute's M1 name. */
    public boolean isUsedInSynchro() {
        try {
            VPLMBusObject mapping = new VPLMBusObject(null, "VPLMInteg-SynchParameters", "vplm",
                    MDCollabParamObject.getSolutionName(null), null);
            for (List<String> attribute : List.of(MappingInfo.MXToVPMtypeOrRelAttrMappingAttributes,
                    MappingInfo.VPMToMXtypeOrRelAttrMappingAttributes, MappingInfo.MXToVPMinterfaceAttrMappingAttributes,
                    MappingInfo.VPMToMXinterfaceAttrMappingAttributes)) {
                for (String line : mapping.getAttributeValue(attribute.get(0)).split("\n")) {
                    if (Arrays.asList(line.split("[|,]")).contains(m1Name)) {
                        return true;
                    }
                }
            }
        } catch (VPLMIntegException e) {
            // no solution or no mapping object: no synchro
        }
        return false;
    }

    /** Whether the attribute has a list of authorized values. */
    public boolean getAuthorizedValues() { return authorizedValues; }
    public void setAuthorizedValues(boolean b) { authorizedValues = b; }

    /** The authorized values; empty when there are none. */
    public String[] getValuesList() { return values.clone(); }

    /** Takes the comma-joined form the services exchange, e.g. "A,B,C". */
    public void setValuesListString(String list) {
        values = list.isEmpty() ? new String[0]
                : Arrays.stream(list.split(",")).map(String::trim).toArray(String[]::new);
    }
}
