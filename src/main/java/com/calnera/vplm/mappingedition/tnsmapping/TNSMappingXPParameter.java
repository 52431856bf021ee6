/*
 * Represents one mapping from a type to a specialization type as a parameterization parameter with
 * three string arguments: type name, specialization type name and a default flag.
 * generateParameters expands a MappingTNSInfo into one parameter per specialization type, and
 * generateMappingTNSInfoFromParams regroups parameters by type name back into MappingTNSInfo
 * objects. setArguments rebuilds the two TypeOrRelInfo fields from strings by looking the names up
 * in the public dictionary, and marks the parameter invalid when a lookup or a type rule fails.
 * isConflictual and isContainedIn compare a parameter against others.
 */
package com.calnera.vplm.mappingedition.tnsmapping;

import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.TypeOrRelInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.tnsmapping.MappingTNSInfo;
import com.lanvebex.collaborationmodelerchecker.util.VPLMJCollaborationModelerCheckerMappingCheckerUtil;
import com.lanvebex.collaborationmodelerchecker.util.VPLMJCollaborationModelerCheckerMappingCheckerUtil.KindOfObject;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.calnera.vplm.ParameterizationInfrastructure.IXPParameter;
import com.calnera.vplm.ParameterizationInfrastructure.XPParameterBase;
import com.calnera.vplmintegration.util.VPLMIntegTraceUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TNSMappingXPParameter extends XPParameterBase{
	private TypeOrRelInfo type;
	private TypeOrRelInfo specializationType;
	private boolean isDefaultMapping;
	/**
	 * Set only inside setArguments and never reset there, so once true it stays true for this
	 * instance.
	 */
	private boolean isInvalid = false;
	
	/**
	 * Same order as the array built by getArguments and the indices 0, 1 and 2 read by
	 * setArguments.
	 */
	private static final String[] ARGUMENTS_LABELS = new String[]{"typeName", "speTypeName", "isDefault"};
	
	public TNSMappingXPParameter() {
	
	}
	
	public TypeOrRelInfo getType() {
		return type;
	}

	public TypeOrRelInfo getSpecializationType() {
		return specializationType;
	}

	public boolean isDefaultMapping() {
		return isDefaultMapping;
	}

	public TNSMappingXPParameter(TypeOrRelInfo type, TypeOrRelInfo speType, boolean isDefault)
	{
		this.type = type;
		this.specializationType = speType;
		this.isDefaultMapping = isDefault;
	}
	
	/**
	 * The array length equals the number of specialization types, and every element shares
	 * mapping.getType(); a type with three specialization types yields three parameters, each
	 * created through xpHandler.createParam.
	 */
	public static TNSMappingXPParameter[] generateParameters(TNSMappingXPHandler xpHandler, MappingTNSInfo mapping)
	{
		TNSMappingXPParameter[] parameters = new TNSMappingXPParameter[mapping.getSpecializationTypes().size()];
		int i = 0;
		
		for(MappingTNSInfo.TNSSpecializationType speType : mapping.getSpecializationTypes())
		{
			TNSMappingXPParameter parameter = (TNSMappingXPParameter)xpHandler.createParam();
			parameter.type = mapping.getType();
			parameter.specializationType = speType.getTypeInfo();
			parameter.isDefaultMapping = speType.isDefault();
			parameters[i] = parameter;
			i++;	
		}
		
		return parameters;
	}
	
	/**
	 * onlyToBeDeleted picks either only parameters marked to be deleted or only those not marked;
	 * elements of other classes are skipped. The result order follows the HashMap, not the input
	 * order.
	 */
	public static List<MappingTNSInfo> generateMappingTNSInfoFromParams(IXPParameter[] parameters, boolean onlyToBeDeleted) {
		Map<String, MappingTNSInfo> ret = new HashMap<String, MappingTNSInfo>();
		for(int i = 0; i < parameters.length; ++i) {
			TNSMappingXPParameter castedParam = (parameters[i] instanceof TNSMappingXPParameter ? (TNSMappingXPParameter)parameters[i] : null);
			if(castedParam != null &&
					((!onlyToBeDeleted && !castedParam.isToBeDeleted()) || (onlyToBeDeleted && castedParam.isToBeDeleted()))) {
				// The first parameter for a type name creates the entry and later ones append to
				// it, so parameters A to B and A to C give one MappingTNSInfo for A holding B and
				// C.
				if(!ret.containsKey(castedParam.type.getName()))
					ret.put(castedParam.type.getName(), new MappingTNSInfo(castedParam.type));
				ret.get(castedParam.type.getName()).addSpecializationType(castedParam.specializationType);
			}
		}
		
		return new LinkedList<MappingTNSInfo>(ret.values());
	}

	public String[] getArgumentsLabels() {
		return ARGUMENTS_LABELS;
	}

	@Override
	public String[] getArguments() {
		VPLMIntegTraceUtil.trace(getContext(), "TNSMappingXPParameter.getArguments >> ");
		// The flag is written as "true" or "false", which setArguments reads back with
		// Boolean.parseBoolean.
		return new String[] {type.getName(), specializationType.getName(), Boolean.toString(isDefaultMapping)};
	}

	@Override
	public int setArguments(String[] arguments) {
		VPLMIntegTraceUtil.trace(getContext(), "TNSMappingXPParameter.setArguments >> BEGIN >>");
		IPLMDictionaryPublicItf dictionary = new IPLMDictionaryPublicFactory().getDictionary();
		
		// Expects at least three arguments; parseBoolean yields true only for "true" in any letter
		// case, anything else gives false.
		isDefaultMapping = Boolean.parseBoolean(arguments[2]);
		
		TypeOrRelInfo type = VPLMJCollaborationModelerCheckerMappingCheckerUtil.convertPublicDictionaryEntityToTypeRelInfo(getContext(), 
				VPLMJCollaborationModelerCheckerMappingCheckerUtil.getPublicDictionaryEntity(getContext(), 
						dictionary, KindOfObject.TYPE, arguments[0]));
		
		TypeOrRelInfo speType = null;
		
		IPLMDictionaryPublicEntityItf speTypeDictionary = 
				VPLMJCollaborationModelerCheckerMappingCheckerUtil.getPublicDictionaryEntity(getContext(), 
								dictionary, KindOfObject.TYPE, arguments[1]);
	
		speType = VPLMJCollaborationModelerCheckerMappingCheckerUtil.convertPublicDictionaryEntityToTypeRelInfo(getContext(), 
				speTypeDictionary);
		
		// The specialization type is invalid when it is abstract, or when it is a custom type that
		// is not a kind of the base type named in arguments[0]. An exception here is only traced
		// and leaves isInvalid unchanged.
		try {
			if(speTypeDictionary != null && (speTypeDictionary.isAbstract(getContext())
					|| (speTypeDictionary.isCusto(getContext()) && !dictionary.isKindOfType(getContext(), arguments[1], arguments[0]))))
				isInvalid = true;
		}catch (Exception e) {
			VPLMIntegTraceUtil.trace(getContext(), "TNSMappingXPParameter.setArguments - error : unable to check if specialization type is abstract");
		}

		// When the dictionary has no entity for the specialization name, a TypeOrRelInfo built
		// from the raw name keeps the argument; for a default mapping this is accepted, otherwise
		// the parameter is marked invalid.
		if(isDefaultMapping && speType == null)
			speType = new TypeOrRelInfo(KindOfObject.TYPE, false, arguments[1], null, arguments[1]);
		else if(speType == null){
			isInvalid = true;
			speType = new TypeOrRelInfo(KindOfObject.TYPE, false, arguments[1], null, arguments[1]);
		}
		
		// speType is non-null by this point, so 1 is returned only when the base type could not be
		// resolved, and the fields keep their previous values.
		if(type == null || speType == null)
			return 1;
		
		this.type = type;
		this.specializationType = speType;
		
		VPLMIntegTraceUtil.trace(getContext(), "TNSMappingXPParameter.setArguments << END <<");
		return 0;
	}

	/**
	 * Two parameters conflict when either specialization type is a kind of the other in the
	 * dictionary; base types are not compared. Parameters of other classes, or a dictionary
	 * exception, give false.
	 */
	public boolean isConflictual(IXPParameter param) {
		boolean ret = false;
		IPLMDictionaryPublicItf dictionary = new IPLMDictionaryPublicFactory().getDictionary();
		if(param instanceof TNSMappingXPParameter) {
			TNSMappingXPParameter castedParam = (TNSMappingXPParameter)param;
			try {
				ret = dictionary.isKindOfType(getContext(), castedParam.getSpecializationType().getName(), getSpecializationType().getName()) 
						|| dictionary.isKindOfType(getContext(), getSpecializationType().getName(), castedParam.getSpecializationType().getName());
			} catch (Exception e) {
				VPLMIntegTraceUtil.trace(getContext(), "TNSMappingXPParameter.isConflictual - error : unable to inheritance link between types");
			}
		}
		return ret;
	}
	
	@Override
	public String toString() {
		// Shows the description and the raw arguments rather than the resolved types.
		return "TNSMappingXPParameter {\n\tdescription : " + getDescription() + ",\n\targuments : " + getRawArguments() + "\n}";
	}

	/**
	 * Calls equalsExceptDescription on each list element with this as the argument and stops at
	 * the first match; an empty list gives false.
	 */
	public boolean isContainedIn(List<IXPParameter> parameters) {
		boolean ret = false;
		for(IXPParameter param : parameters) {
			if(param.equalsExceptDescription(this)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	public boolean isInvalid() {
		return isInvalid;
	}

	public void setType(TypeOrRelInfo type) {
		this.type = type;
	}

	public void setSpecializationType(TypeOrRelInfo specializationType) {
		this.specializationType = specializationType;
	}

	public void setDefaultMapping(boolean isDefaultMapping) {
		this.isDefaultMapping = isDefaultMapping;
	}
}
