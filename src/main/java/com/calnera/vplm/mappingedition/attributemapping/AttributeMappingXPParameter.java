/*
 * Wraps one attribute mapping between a VPM object and an MX object as an Experience Exchanger
 * parameter, converting it to and from a fixed 13-slot string array whose positions match the
 * labels from getArgumentsLabels. getArguments flattens the mapping's kind, direction, both sides'
 * object, attribute, type, basic flag and interface, and its default flag; setArguments rebuilds a
 * new mapping from such an array and asks the dictionary for any attribute type left empty.
 * isConflictual compares two parameters of this class, and isUsedBy reports whether the mapping
 * touches a given attribute on the extension for VPMReference or Part.
 */
package com.calnera.vplm.mappingedition.attributemapping;

import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.AttributeInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.KindOfMapping;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.SynchronizationDirection;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.TypeOrRelInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.typemapping.MappingAttributeInfo;
import com.lanvebex.collaborationmodelerchecker.util.VPLMJCollaborationModelerCheckerMappingCheckerUtil;
import com.lanvebex.collaborationmodelerchecker.util.VPLMJCollaborationModelerCheckerMappingCheckerUtil.KindOfObject;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.calnera.vplm.ParameterizationInfrastructure.IXPParameter;
import com.calnera.vplm.ParameterizationInfrastructure.XPParameterBase;
import com.calnera.vplm.parameterizationUtilities.NTParamUtilities;
import com.calnera.vplmintegration.util.VPLMIntegTraceUtil;
import com.calnera.vplmintegrationitf.util.IRPCNaming;

import java.util.List;

import matrix.util.MatrixException;

/**
 * The Experience parameter for Attribute mapping.
 * 
 */

public class AttributeMappingXPParameter extends XPParameterBase {

	/** The attribute mapping object to be stored in Experience Exchanger parameter. */
	private MappingAttributeInfo	attributeMapping	= null;

	/**
	 * Leaves the mapping null, so getArguments, isConflictual and isUsedBy would fail until
	 * setArguments or setAttributeMapping supplies one.
	 */
	public AttributeMappingXPParameter() {
		this.attributeMapping = null;
	}

	/**
	 * Creates a new Attribute Mapping Experience Exchanger Parameter.
	 * 
	 * @param attributeMapping
	 *            The associated map attribute.
	 */
	public AttributeMappingXPParameter(MappingAttributeInfo attributeMapping) {
		super();
		this.attributeMapping = attributeMapping;
	}

	public MappingAttributeInfo getAttributeMapping() {
		return this.attributeMapping;
	}

	/**
	 * Prints the base class description and raw arguments rather than reading the mapping, so it
	 * works even while the mapping is null.
	 */
	public String toString() {
		StringBuffer parameterStringBuffer = new StringBuffer();
		
		parameterStringBuffer.append("AttributeMappingXPParameter {");
		parameterStringBuffer.append("\n\tdescription : ");
		parameterStringBuffer.append(this.getDescription());
		parameterStringBuffer.append(",\n\targuments : ");
		parameterStringBuffer.append(this.getRawArguments());
		parameterStringBuffer.append("\n}");
		
		return parameterStringBuffer.toString();
	}

	/**
	 * Sets the attribute mapping object corresponding to the XP Parameter.
	 * 
	 * @param attributeMapping
	 *            The attribute mapping.
	 */
	public void setAttributeMapping(MappingAttributeInfo attributeMapping) {
		this.attributeMapping = attributeMapping;
	}

	/**
	 * Returns the labels of the attribute mapping values.
	 * 
	 * @return Returns the argument labels.
	 */
	public String[] getArgumentsLabels() {
		// The index of each label is the slot used by getArguments and setArguments, so reordering
		// here means reordering both of those as well.
		String[] argumentsLabels = new String[13];

		argumentsLabels[0] = "kindOfMapping";
		argumentsLabels[1] = "synchDirection";

		argumentsLabels[2] = "VPMObject";
		argumentsLabels[3] = "VPMAttribute";
		argumentsLabels[4] = "VPMAttributeType";
		argumentsLabels[5] = "VPMAttributeIsBasic";
		argumentsLabels[6] = "VPMInterface";

		argumentsLabels[7] = "MXObject";
		argumentsLabels[8] = "MXAttribute";
		argumentsLabels[9] = "MXAttributeType";
		argumentsLabels[10] = "MXAttributeIsBasic";
		argumentsLabels[11] = "MXInterface";

		argumentsLabels[12] = "isDefault";
		return argumentsLabels;
	}

	/**
	 * Returns the attribute mapping values.
	 * 
	 * @return Returns the arguments.
	 */
	public String[] getArguments() {
		VPLMIntegTraceUtil.trace(this.getContext(), "AttributeMappingXPParameter.getArguments >> BEGIN >>");

		String[] arguments = new String[13];

		// Kind and direction are written by enum name so that setArguments can read them back with
		// valueOf.
		arguments[0] = this.attributeMapping.getKindOfMapping().name();
		arguments[1] = this.attributeMapping.getSynchDirection().name();
		// The VPM object name is written only when the VPM attribute has no interface; an
		// interface-based attribute yields "", which setArguments turns back into a null VPM
		// object.
		arguments[2] = (this.attributeMapping.getVPMObject() != null && this.attributeMapping.getVPMAttribute().getInterfaceName() == null) ? this.attributeMapping.getVPMObject().getName() : "";
		arguments[3] = this.attributeMapping.getVPMAttribute().getName();
		// A missing type is written as "" rather than null; setArguments treats "" as missing and
		// looks the type up again.
		arguments[4] = this.attributeMapping.getVPMAttribute().getType() != null ? this.attributeMapping.getVPMAttribute().getType() : "";
		arguments[5] = Boolean.toString(this.attributeMapping.getVPMAttribute().isBasic());
		arguments[6] = (this.attributeMapping.getVPMAttribute().getInterfaceName() != null) ? this.attributeMapping.getVPMAttribute().getInterfaceName() : "";
		// Unlike the VPM side, the MX object and attribute have no null guard, so both must be set
		// before serializing.
		arguments[7] = this.attributeMapping.getMXObject().getName();
		arguments[8] = this.attributeMapping.getMXAttribute().getName();
		arguments[9] = this.attributeMapping.getMXAttribute().getType() != null ? this.attributeMapping.getMXAttribute().getType() : "";
		arguments[10] = Boolean.toString(this.attributeMapping.getMXAttribute().isBasic());
		arguments[11] = (this.attributeMapping.getMXAttribute().getInterfaceName() != null) ? this.attributeMapping.getMXAttribute().getInterfaceName() : "";
		arguments[12] = Boolean.toString(this.attributeMapping.isDefaultValue());

		VPLMIntegTraceUtil.trace(this.getContext(), "<< END << AttributeMappingXPParameter.getArguments");
		return arguments;
	}

	/**
	 * Sets the attribute mapping values.
	 * 
	 * @param fullArguments
	 *            The new arguments value. must be an array of 13 elements.
	 * @return Status of the operation (always 0).
	 */
	public int setArguments(String[] fullArguments) {
		VPLMIntegTraceUtil.trace(this.getContext(), "AttributeMappingXPParameter.setArguments >> BEGIN >>");

		// Builds each side's attribute from name, interface, basic flag and type; an empty or null
		// interface or type slot becomes null, e.g. slot 6 = "" gives a VPM attribute with no
		// interface.
		AttributeInfo vpmAttribute = new AttributeInfo(fullArguments[3], (fullArguments[6] != null && !fullArguments[6].isEmpty()) ? fullArguments[6] : null, Boolean.parseBoolean(fullArguments[5]), (fullArguments[4] != null && !fullArguments[4].isEmpty()) ? fullArguments[4] : null);
		AttributeInfo mxAttribute = new AttributeInfo(fullArguments[8], (fullArguments[11] != null && !fullArguments[11].isEmpty()) ? fullArguments[11] : null, Boolean.parseBoolean(fullArguments[10]), (fullArguments[9] != null && !fullArguments[9].isEmpty()) ? fullArguments[9] : null);

		TypeOrRelInfo vpmObject = null;
		// A VPM object exists only when slot 2 is non-empty; kind TYPE gives an object of kind
		// TYPE and any other kind gives RELATION. valueOf throws IllegalArgumentException for a
		// name that is not a constant.
		if(fullArguments[2] != null && !fullArguments[2].isEmpty()) {
			vpmObject = new TypeOrRelInfo(KindOfMapping.valueOf(fullArguments[0]).equals(KindOfMapping.TYPE) ? KindOfObject.TYPE : KindOfObject.RELATION, false, fullArguments[2], null);
		}

		// The MX object is always built, from slot 7, with the same type-or-relation choice as the
		// VPM side; slot 1 supplies the direction.
		this.attributeMapping = new MappingAttributeInfo(vpmObject, vpmAttribute, new TypeOrRelInfo(KindOfMapping.valueOf(fullArguments[0]).equals(KindOfMapping.TYPE)? KindOfObject.TYPE : KindOfObject.RELATION, false,fullArguments[7], null), mxAttribute, SynchronizationDirection.valueOf(fullArguments[1]), KindOfMapping.valueOf(fullArguments[0]));

		// With no stored VPM type, the object kind passed to the lookup is INTERFACE when slot 6
		// names one and TYPE otherwise, and slot 2 is used as the object name. A failed lookup is
		// only traced, leaving the type null.
		if(fullArguments[4] == null || fullArguments[4].isEmpty()) {
			KindOfObject objectType = (fullArguments[6] != null && !fullArguments[6].isEmpty()) ? KindOfObject.INTERFACE : KindOfObject.TYPE;
			try {
				vpmAttribute.setType(VPLMJCollaborationModelerCheckerMappingCheckerUtil.getAttributeType(this.getContext(), objectType, fullArguments[2], vpmAttribute));
			} catch (MatrixException e) {
				VPLMIntegTraceUtil.trace(this.getContext(), "AttributeMappingXPParameter.setArguments - error : unable to retrieve VPM Type");
			}
		}

		// Same lookup for the MX attribute, using slot 11 to choose between INTERFACE and TYPE and
		// slot 7 as the object name.
		if(fullArguments[9] == null || fullArguments[9].isEmpty()) {
			KindOfObject objectType = (fullArguments[11] != null && !fullArguments[11].isEmpty()) ? KindOfObject.INTERFACE : KindOfObject.TYPE;
			try {
				mxAttribute.setType(VPLMJCollaborationModelerCheckerMappingCheckerUtil.getAttributeType(this.getContext(), objectType, fullArguments[7], mxAttribute));
			} catch (MatrixException e) {
				VPLMIntegTraceUtil.trace(this.getContext(), "AttributeMappingXPParameter.setArguments - error : unable to retrieve MX Type");
			}
		}

		// parseBoolean gives true only for "true", ignoring case; any other value leaves the
		// default flag as the new mapping's constructor set it.
		if(Boolean.parseBoolean(fullArguments[12])) {
			this.attributeMapping.setAsDefaultValue();
		}

		VPLMIntegTraceUtil.trace(this.getContext(), "<< END << AttributeMappingXPParameter.setArguments");

		// Returns 0 even when a type lookup failed; such failures appear only in the trace.
		return 0;
	}

	/**
	 * Checks if the given static mapping is defined in a conflictual way with the "this" static mapping.
	 * 
	 * @param parameter
	 *            The given parameter.
	 * @return TRUE in conflict, FALSE otherwise.
	 */
	public boolean isConflictual(IXPParameter parameter) {
		VPLMIntegTraceUtil.trace(this.getContext(), "AttributeMappingXPParameter.isConflictual >> BEGIN >>");

		boolean isConflictual = false;

		// A parameter of any other class is never reported as conflicting.
		if(parameter instanceof AttributeMappingXPParameter) {
			AttributeMappingXPParameter staticMappingParameter = (AttributeMappingXPParameter)parameter;

			// Same VPM Object ? (check also if Interface)
			boolean isSameVPMObject = false;
			// Both VPM objects absent, or both present and equal, count as the same source object.
			if ((this.attributeMapping.getVPMObject() == null && staticMappingParameter.attributeMapping.getVPMObject() == null)
				|| (this.attributeMapping.getVPMObject() != null && this.attributeMapping.getVPMObject() != null && this.attributeMapping.getVPMObject().equals(staticMappingParameter.attributeMapping.getVPMObject()))) {
				isSameVPMObject = true;
			} else if ((this.attributeMapping.getVPMObject() != null && staticMappingParameter.attributeMapping.getVPMObject() == null) || (this.attributeMapping.getVPMObject() == null && staticMappingParameter.attributeMapping.getVPMObject() != null)) {
				// Only one side has a VPM object: compare it with the types implementing the other side's interface.
				IPLMDictionaryPublicItf iplmDictionary = (new IPLMDictionaryPublicFactory()).getDictionary();
				IPLMDictionaryPublicEntityItf entity = null;

				// When exactly one side has a VPM object, its dictionary entity is compared with
				// the types implementing the interface of the other side's VPM attribute;
				// interfaceName comes from the side without an object.
				String interfaceName = "";
				// Without a dictionary, isSameVPMObject stays false and the conflict checks below
				// cannot pass.
				if (iplmDictionary != null) {
					if (this.attributeMapping.getVPMObject() != null) { // Check Up level
						interfaceName = staticMappingParameter.attributeMapping.getVPMAttribute().getInterfaceName();
						entity = VPLMJCollaborationModelerCheckerMappingCheckerUtil.getPublicDictionaryEntity(this.getContext(), iplmDictionary, KindOfObject.TYPE, this.attributeMapping.getVPMObject().getName());
					} else if (staticMappingParameter.attributeMapping.getVPMObject() != null) { // Check Low Level
						interfaceName = this.attributeMapping.getVPMAttribute().getInterfaceName();
						entity = VPLMJCollaborationModelerCheckerMappingCheckerUtil.getPublicDictionaryEntity(this.getContext(), iplmDictionary, KindOfObject.TYPE, staticMappingParameter.attributeMapping.getVPMObject().getName());
					}
					// A null interface name on the objectless side also leaves isSameVPMObject
					// false.
					if (interfaceName != null) {
						IPLMDictionaryPublicInterfaceItf interfaceClass = (IPLMDictionaryPublicInterfaceItf)VPLMJCollaborationModelerCheckerMappingCheckerUtil.getPublicDictionaryEntity(this.getContext(), iplmDictionary, KindOfObject.INTERFACE, interfaceName);
						if(interfaceClass != null) {
							try {
								List<?> typesImplementTHIS_INTF = interfaceClass.getTypes(this.getContext());
								for (Object typeImplementTHIS_INTF : typesImplementTHIS_INTF) {
									IPLMDictionaryPublicClassItf classItf = (IPLMDictionaryPublicClassItf)typeImplementTHIS_INTF;
									isSameVPMObject = (entity != null) ? entity.isKindOf(this.getContext(), classItf.getName()) : false;

									if (isSameVPMObject) {
										break;
									}
								}
							} catch (MatrixException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}

			// Conflicts are only possible between mappings of the same kind that share both the
			// source object and the MX target object.
			if (this.attributeMapping.getKindOfMapping().equals(staticMappingParameter.attributeMapping.getKindOfMapping())) { // Same Kind of mapping?
				if(isSameVPMObject && this.attributeMapping.getMXObject().equals(staticMappingParameter.attributeMapping.getMXObject())) { // Same target object?
					// Same source attribute?
					if(this.attributeMapping.getVPMAttribute().equals(staticMappingParameter.attributeMapping.getVPMAttribute())) {
						// Same VPM attribute: a conflict when both directions write into VPM, i.e.
						// each is BOTH or MX_To_VPM. BOTH against VPM_To_MX does not conflict
						// here, since only one mapping writes the VPM value.
						if((this.attributeMapping.getSynchDirection().equals(SynchronizationDirection.BOTH) && staticMappingParameter.attributeMapping.getSynchDirection().equals(SynchronizationDirection.BOTH))
							|| (this.attributeMapping.getSynchDirection().equals(SynchronizationDirection.BOTH) && staticMappingParameter.attributeMapping.getSynchDirection().equals(SynchronizationDirection.MX_To_VPM))
							|| (this.attributeMapping.getSynchDirection().equals(SynchronizationDirection.MX_To_VPM) && staticMappingParameter.attributeMapping.getSynchDirection().equals(SynchronizationDirection.BOTH))
							|| (this.attributeMapping.getSynchDirection().equals(SynchronizationDirection.MX_To_VPM) && staticMappingParameter.attributeMapping.getSynchDirection().equals(SynchronizationDirection.MX_To_VPM))) {
							isConflictual = true;
						}
					}
					// Checked independently of the VPM test: same MX attribute conflicts when each
					// direction is BOTH or VPM_To_MX, so either check alone can set the result.
					if(this.attributeMapping.getMXAttribute().equals(staticMappingParameter.attributeMapping.getMXAttribute())) { // Same target attribute?
						if((this.attributeMapping.getSynchDirection().equals(SynchronizationDirection.BOTH) && staticMappingParameter.attributeMapping.getSynchDirection().equals(SynchronizationDirection.BOTH))
							|| (this.attributeMapping.getSynchDirection().equals(SynchronizationDirection.BOTH) && staticMappingParameter.attributeMapping.getSynchDirection().equals(SynchronizationDirection.VPM_To_MX))
							|| (this.attributeMapping.getSynchDirection().equals(SynchronizationDirection.VPM_To_MX) && staticMappingParameter.attributeMapping.getSynchDirection().equals(SynchronizationDirection.BOTH))
							|| (this.attributeMapping.getSynchDirection().equals(SynchronizationDirection.VPM_To_MX) && staticMappingParameter.attributeMapping.getSynchDirection().equals(SynchronizationDirection.VPM_To_MX))) {
							isConflictual = true;
						}
					}
				}
			}
		}

		VPLMIntegTraceUtil.trace(this.getContext(), "<< END << AttributeMappingXPParameter.isConflictual");

		return isConflictual;
	}

	/**
	 * Returns "Synchro" when the mapping's attribute on the given side belongs to that side's
	 * extension and is named extension + "." + attributeName, otherwise "". Only the
	 * TYPE_VPMREFERENCE name and the literal "Part" are handled.
	 */
	public String isUsedBy(String typePhysItemName, String attributeName) {
		String strIsUsedBy = "";
		String mxAttributeName = "";
		if(typePhysItemName.equals(IRPCNaming.TYPE_VPMREFERENCE) && this.attributeMapping.hasVPMInterface() && this.attributeMapping.getVPMAttribute().getInterfaceName().equals(NTParamUtilities.getExtensionName("VPMReference"))) {
			String vpmAttributeName = this.attributeMapping.getVPMAttribute().getName();

			// Attribute names on the extension are stored qualified; with an extension named E and
			// attributeName A, only the name "E.A" matches.
			if(vpmAttributeName.contains(NTParamUtilities.getExtensionName("VPMReference")) && vpmAttributeName.equals(NTParamUtilities.getExtensionName("VPMReference")+"."+attributeName) ) {
				strIsUsedBy = "Synchro";
			}
		} else if(typePhysItemName.equals("Part") && this.attributeMapping.hasMXInterface() && this.attributeMapping.getMXAttribute().getInterfaceName().equals(NTParamUtilities.getExtensionName("Part"))) {
			mxAttributeName = this.attributeMapping.getMXAttribute().getName();

			if(mxAttributeName.contains(NTParamUtilities.getExtensionName("Part")) && mxAttributeName.equals(NTParamUtilities.getExtensionName("Part")+"."+attributeName) ) {
				strIsUsedBy = "Synchro";
			}
		}


		return strIsUsedBy;
	}
}
