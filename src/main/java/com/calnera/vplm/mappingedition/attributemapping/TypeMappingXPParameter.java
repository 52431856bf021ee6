/*
 * Wraps one type-or-relation mapping between a VPM object and an MX object as a parameter that
 * converts to and from five strings. getArguments flattens the mapping into kind, direction, VPM
 * name, MX name and default flag. setArguments rebuilds it by looking both names up in the public
 * dictionary, and falls back to a plain TypeOrRelInfo when the conversion yields null.
 * isConflictual compares two such parameters by shared object and direction. getArguments and
 * isConflictual dereference the typeMapping field, so a parameter made with the no-argument
 * constructor needs setArguments or setTypeMapping first.
 */
package com.calnera.vplm.mappingedition.attributemapping;

import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.KindOfMapping;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.SynchronizationDirection;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.TypeOrRelInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.typemapping.MappingTypeRelInfo;
import com.lanvebex.collaborationmodelerchecker.util.VPLMJCollaborationModelerCheckerMappingCheckerUtil;
import com.lanvebex.collaborationmodelerchecker.util.VPLMJCollaborationModelerCheckerMappingCheckerUtil.KindOfObject;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.calnera.vplm.ParameterizationInfrastructure.IXPParameter;
import com.calnera.vplm.ParameterizationInfrastructure.XPParameterBase;
import com.calnera.vplmintegration.util.VPLMIntegTraceUtil;

public class TypeMappingXPParameter extends XPParameterBase {
	/**
	 * Null after the no-argument constructor until setTypeMapping or setArguments assigns it.
	 */
	private MappingTypeRelInfo typeMapping;

	public TypeMappingXPParameter() {

	}

	public TypeMappingXPParameter(MappingTypeRelInfo typeMapping) {
		this.typeMapping = typeMapping;
	}

	public MappingTypeRelInfo getTypeMapping() {
		return this.typeMapping;

	}

	public void setTypeMapping(MappingTypeRelInfo typeMapping) {
		this.typeMapping = typeMapping;

	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("typeMappingXPParameter {\n\t");
		sb.append("description : " + getDescription());
		sb.append(",\n\t");
		sb.append("arguments : " + getRawArguments());
		sb.append("\n}");
		return sb.toString();
	}

	/**
	 * Get the labels of the arguments for the type mapping object.
	 *
	 * @return array of string containing the argument labels.
	 */
	public String[] getArgumentsLabels() {

		// Positions match the indexes used by getArguments and setArguments: 0 kind, 1 direction,
		// 2 VPM name, 3 MX name, 4 default flag.
		String argumentsLabels[] = { "kindOfMapping", "synchDirection", "VPMObject", "MXObject",
				"isDefault" };
		return argumentsLabels;
	}

	/**
	 * Get the arguments for the type mapping object.
	 *
	 * @return array of string containing the arguments.
	 */
	@Override
	public String[] getArguments() {
		VPLMIntegTraceUtil.trace(getContext(), "AttributeMappingXPParameter.getArguments >> BEGIN >>");
		// The enum name() values written here are the exact strings that valueOf in setArguments
		// parses back, so a round trip rebuilds the same kind and direction.
		String[] arguments = new String[5];
		arguments[0] = typeMapping.getKindOfMapping().name();
		arguments[1] = typeMapping.getSynchDirection().name();
		arguments[2] = typeMapping.getVPMObject().getName();
		arguments[3] = typeMapping.getMXObject().getName();
		// Writes "true" or "false", which Boolean.parseBoolean in setArguments reads back.
		arguments[4] = Boolean.toString(typeMapping.isDefaultValue());

		VPLMIntegTraceUtil.trace(getContext(), "<< END << AttributeMappingXPParameter.getArguments");
		return arguments;
	}

	/**
	 * Set the arguments to create a type mapping object.
	 *
	 * @return 0
	 */

	@Override
	public int setArguments(String[] arguments) {
		VPLMIntegTraceUtil.trace(getContext(), "AttributeMappingXPParameter.setArguments >> BEGIN >>");
		IPLMDictionaryPublicItf dict = new IPLMDictionaryPublicFactory().getDictionary();

		// A TYPE kind looks the name up as a type entity; any other kind looks it up as a
		// relation. arguments[0] must be an exact KindOfMapping constant name, or valueOf throws
		// IllegalArgumentException.
		IPLMDictionaryPublicEntityItf publicEntity = VPLMJCollaborationModelerCheckerMappingCheckerUtil.getPublicDictionaryEntity(getContext(), dict, KindOfMapping.valueOf(arguments[0]).equals(KindOfMapping.TYPE) ? KindOfObject.TYPE : KindOfObject.RELATION,arguments[2]);
		TypeOrRelInfo vpmField = VPLMJCollaborationModelerCheckerMappingCheckerUtil.convertPublicDictionaryEntityToTypeRelInfo(getContext(), publicEntity);
		
		// When conversion gives null, the name is kept in a bare TypeOrRelInfo with a false flag
		// and a null last argument, so the mapping can still be built.
		if (vpmField == null) {
			vpmField = new TypeOrRelInfo(KindOfMapping.valueOf(arguments[0]).equals(KindOfMapping.TYPE) ? KindOfObject.TYPE : KindOfObject.RELATION, false, arguments[2],null);
		}

		publicEntity = VPLMJCollaborationModelerCheckerMappingCheckerUtil.getPublicDictionaryEntity(getContext(), dict, KindOfMapping.valueOf(arguments[0]).equals(KindOfMapping.TYPE) ? KindOfObject.TYPE : KindOfObject.RELATION, arguments[3]);
		TypeOrRelInfo mxField = VPLMJCollaborationModelerCheckerMappingCheckerUtil.convertPublicDictionaryEntityToTypeRelInfo(getContext(), publicEntity);
		if (mxField == null) {
			mxField = new TypeOrRelInfo(KindOfMapping.valueOf(arguments[0]).equals(KindOfMapping.TYPE) ? KindOfObject.TYPE : KindOfObject.RELATION, false, arguments[3],null);
		}
		// The last constructor argument is the fixed literal "PhysicalPart" whatever the arguments
		// hold, and arguments[1] must name a SynchronizationDirection constant.
		typeMapping = new MappingTypeRelInfo(vpmField, mxField,SynchronizationDirection.valueOf(arguments[1]),
				KindOfMapping.valueOf(arguments[0]),"PhysicalPart");
		typeMapping.setMappingRelation(getContext());
		// parseBoolean is true only for "true" in any letter case; any other text, or null, leaves
		// the mapping non-default.
		if(Boolean.parseBoolean(arguments[4])) {
			typeMapping.setAsDefaultValue();	
		}
		

		// Returns 0 on every path that completes; bad input surfaces as an exception from valueOf
		// or array indexing rather than as a non-zero code.
		return 0;
	}

	/**
	 * Check if another object type mapping is conflictual.
	 *
	 * @param param the parameter type mapping object to be checked
	 * @return true if it is conflictual and false otherwise
	 */

	public boolean isConflictual(IXPParameter param) {
		VPLMIntegTraceUtil.trace(getContext(), "TypeMappingXPParameter.isConflictual >> BEGIN >>");
		boolean isConflictual = false;

		// A parameter of any other class never counts as conflicting.
		if (param instanceof TypeMappingXPParameter) {

			TypeMappingXPParameter typeMappingParam = (TypeMappingXPParameter) param;

			// Conflict when both mappings share the VPM object and both directions are in {BOTH,
			// VPM_To_MX}. Example: BOTH against VPM_To_MX on the same VPM object conflicts, while
			// BOTH against MX_To_VPM does not match this test.
			if (typeMapping.getVPMObject().equals(typeMappingParam.typeMapping.getVPMObject())
					&& ((typeMapping.getSynchDirection().equals(SynchronizationDirection.BOTH)
							&& typeMappingParam.typeMapping.getSynchDirection().equals(SynchronizationDirection.BOTH))
							|| (typeMapping.getSynchDirection().equals(SynchronizationDirection.BOTH)
									&& typeMappingParam.typeMapping.getSynchDirection().equals(SynchronizationDirection.VPM_To_MX))
							|| (typeMapping.getSynchDirection().equals(SynchronizationDirection.VPM_To_MX)
									&& typeMappingParam.typeMapping.getSynchDirection().equals(SynchronizationDirection.BOTH))
							|| (typeMapping.getSynchDirection().equals(SynchronizationDirection.VPM_To_MX)
									&& typeMappingParam.typeMapping.getSynchDirection().equals(SynchronizationDirection.VPM_To_MX)))) {
				isConflictual = true;
			}
			// Mirror test on the MX side: the same MX object, with both directions in {BOTH,
			// MX_To_VPM}. Either test alone is enough to return true.
			if (typeMapping.getMXObject().equals(typeMappingParam.typeMapping.getMXObject())
					&& ((typeMapping.getSynchDirection().equals(SynchronizationDirection.BOTH)
							&& typeMappingParam.typeMapping.getSynchDirection().equals(SynchronizationDirection.BOTH))
							|| (typeMapping.getSynchDirection().equals(SynchronizationDirection.BOTH)
									&& typeMappingParam.typeMapping.getSynchDirection().equals(SynchronizationDirection.MX_To_VPM))
							|| (typeMapping.getSynchDirection().equals(SynchronizationDirection.MX_To_VPM)
									&& typeMappingParam.typeMapping.getSynchDirection().equals(SynchronizationDirection.BOTH))
							|| (typeMapping.getSynchDirection().equals(SynchronizationDirection.MX_To_VPM)
									&& typeMappingParam.typeMapping.getSynchDirection().equals(SynchronizationDirection.MX_To_VPM)))) {
				isConflictual = true;
			}

		}
		VPLMIntegTraceUtil.trace(getContext(), "<< END << TypeMappingXPParameter.isConflictual");
		return isConflictual;

	}

	/**
	 * Check if application has a dependency.
	 *
	 * @param type
	 * @param name type mapping object type
	 * @return always an empty string
	 */

	public String isUsedBy(String type, String name) {
		// Returns the empty string for every input.
		return "";
	}

}
