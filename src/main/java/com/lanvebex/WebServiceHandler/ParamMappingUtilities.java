/*
 * Bridges the mapping editor's parameter handlers and a JSON web service. Read methods turn stored
 * type, attribute and TNS mappings into pack objects. Write methods parse a JSON string, rebuild
 * mapping values and call the handlers to store, deploy, remove, reset or restore. Methods are
 * static and share no state; callers pass in the Context, services and handlers.
 * buildListOfAttribute fills a caller-owned map keyed by attribute name, which the read methods
 * use to resolve mapped attributes or to build placeholders. Write methods report through
 * ResultExchange, where a handler result of 0 means success, and restoreContext pops what
 * initContext pushes.
 */
package com.lanvebex.WebServiceHandler;

import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.KindOfMapping;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.SynchronizationDirection;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.TypeOrRelInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.typemapping.MappingAttributeInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.typemapping.MappingTypeRelInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingobjectchecks.MappingCheckerTestInformation;
import com.lanvebex.collaborationmodelerchecker.util.VPLMJCollaborationModelerCheckerMappingCheckerUtil;
import com.lanvebex.collaborationmodelerchecker.util.VPLMJCollaborationModelerCheckerMappingCheckerUtil.KindOfObject;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.calnera.vplm.ParameterizationInfrastructure.IXPParameter;
import com.calnera.vplm.TeamAttributeCustomize.AttributeProperties;
import com.calnera.vplm.TeamAttributeCustomize.TeamAttributeCustomize;
import com.calnera.vplm.mappingedition.VPLMJMappingUIEditorServices;
import com.calnera.vplm.mappingedition.attributemapping.AttributeMappingXPHandler;
import com.calnera.vplm.mappingedition.attributemapping.AttributeMappingXPParameter;
import com.calnera.vplm.mappingedition.attributemapping.TypeMappingXPHandler;
import com.calnera.vplm.mappingedition.attributemapping.TypeMappingXPParameter;
import com.calnera.vplm.mappingedition.tnsmapping.TNSMappingXPHandler;
import com.calnera.vplm.mappingedition.tnsmapping.TNSMappingXPParameter;
import com.calnera.vplmintegration.util.MDCollabSessionUtils;
import com.calnera.vplmintegration.util.VPLMIntegTraceUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Holds only static methods and no fields, so calls share nothing except the Context, services and
 * handlers their callers pass in.
 */
public class ParamMappingUtilities {

	 /**
	  * Copies the eight arguments unchanged into a new TypeNotSyncMappingInfo. Nothing is
	  * validated, so null names pass straight through to the result.
	  */
	 public static TypeNotSyncMappingInfo inflateTNSMappingInfo(
			 String typeName,
			 String typeDisplayName,
			 String specializationTypeName,
			 String specializationTypeDisplayName,
			 boolean isStored,
			 boolean isDeployed,
			 boolean isToBeDeleted,
			 boolean isDefaultMapping
			 ) {
		 
		 TypeNotSyncMappingInfo mappingInfo = new TypeNotSyncMappingInfo();
		 
		 mappingInfo.setIsDefaultMapping(isDefaultMapping);
		 mappingInfo.setIsStored(isStored);
		 mappingInfo.setIsDeployed(isDeployed);
		 mappingInfo.setIsToBeDeleted(isToBeDeleted);
		 mappingInfo.setTypeName(typeName);
		 mappingInfo.setTypeDisplayName(typeDisplayName);
		 mappingInfo.setSpecializationTypeName(specializationTypeName);
		 mappingInfo.setSpecializationTypeDisplayName(specializationTypeDisplayName);
		 
		 return mappingInfo;
		 
	 }
	 
	 /**
	  * Converts a checker TypeOrRelInfo into the exchange TypeRelInfo. The internal name becomes
	  * the id, the display name becomes the name, and the abstract, visible, TNS and
	  * specialization flags are copied as they are. The base type shown as derivedFrom is picked
	  * from the inheritance path by substring search. isType is set only for TYPE objects, so
	  * relations keep whatever default TypeRelInfo starts with.
	  */
	 public static TypeRelInfo convertToTypeRelInfo(TypeOrRelInfo typeOrRel) {
		 
			TypeRelInfo mappingType = new TypeRelInfo();

			mappingType.setId(typeOrRel.getName());
			mappingType.setName(typeOrRel.getDisplayName());
			mappingType.setIsCusto(typeOrRel.isSpecialization());
			String inheritancePath = typeOrRel.getInheritancePath();
			mappingType.setDerivationPath(inheritancePath);
			// Stays empty when the path matches none of the four base names below. A null path
			// skips the block entirely, which leaves derivedFrom unset rather than empty.
			String derivedFrom = "";
			if(inheritancePath != null) {
				// The first matching name wins, so the test order decides ties: a path that
				// contains both VPMReference and Part yields VPMReference. Because contains
				// matches substrings, any type name that embeds one of these words also matches.
				if(inheritancePath.contains("VPMReference")) {
					derivedFrom = "VPMReference";
				} else if(inheritancePath.contains("VPMInstance")) {
					derivedFrom = "VPMInstance";
				} else if(inheritancePath.contains("Part")) {
					derivedFrom = "Part";
				} else if(inheritancePath.contains("EBOM")) {
					derivedFrom = "EBOM";
				}
				mappingType.setDerivedFrom(derivedFrom);
			}
			mappingType.setIsAbstract(typeOrRel.isAbstract());
			mappingType.setIsVisible(typeOrRel.isVisible());
			mappingType.setIsTNS(typeOrRel.isTNS());
			if(typeOrRel.getKindOfObject().equals(KindOfObject.TYPE)) {
				mappingType.setIsType(true);
			}
		 return mappingType;
	 }

	 /**
	  * Builds TNS parameters from the tnsMapping array of the request, one for each entry that is
	  * not marked for deletion, in array order. Each entry needs isToBeDeleted. The kept entries
	  * also need the two names, the two display names and isDefaultMapping, because jakarta.json
	  * throws on a missing key rather than returning null. An empty array gives an empty result.
	  */
	 public static TNSMappingXPParameter[] inflateTNSMappingXPParameters(JsonObject tnsMappingInfoObj, TNSMappingXPHandler handler) {
		 
		 JsonArray tnsMapping = tnsMappingInfoObj.getJsonArray("tnsMapping");
		 
		 List<TNSMappingXPParameter> tnsMappingXPParameters = new LinkedList<TNSMappingXPParameter>();
		 
			for(int i = 0; i < tnsMapping.size(); i++)
			{
			    JsonObject singlePair = tnsMapping.getJsonObject(i);

			    // Read before the type fields, so an entry flagged for deletion is dropped without
			    // its other keys being read. A deleted mapping therefore has no parameter in the
			    // returned array.
			    boolean isToBeDeleted = singlePair.getBoolean("isToBeDeleted");
			    
			    if(!isToBeDeleted) {
				    {
				    	// Both sides are built as TYPE objects with no inheritance path; only the
				    	// names and display names come from the request.
				    	TypeOrRelInfo typeInfo = new TypeOrRelInfo(KindOfObject.TYPE, false, singlePair.getString("typeName"), null, singlePair.getString("typeDisplayName"));
				    	TypeOrRelInfo specializationInfo = new TypeOrRelInfo(KindOfObject.TYPE, false, singlePair.getString("specializationTypeName"), null, singlePair.getString("specializationTypeDisplayName"));
				    	boolean isDefaultMapping = singlePair.getBoolean("isDefaultMapping");
				    	// createParam is typed as the generic parameter interface, and the cast
				    	// relies on this handler producing TNS parameters.
				    	TNSMappingXPParameter param = (TNSMappingXPParameter) handler.createParam();
				    	param.setType(typeInfo);
				    	param.setSpecializationType(specializationInfo);
				    	param.setDefaultMapping(isDefaultMapping);
				    	tnsMappingXPParameters.add(param);
				    }
			    }
			}
		 // Example: three entries where the second has isToBeDeleted true give a two-element array
		 // holding the first and third entries, in that order.
		 return tnsMappingXPParameters.toArray(new TNSMappingXPParameter[tnsMappingXPParameters.size()]);
	 }

	/**
	 * Builds the overview pack for the base Part to VPMReference mapping. It first collects the
	 * custom attributes added to Part and VPMReference that are not yet deployed, then reads every
	 * attribute mapping parameter. Next it describes both root types with their dictionary NLS
	 * names and their mappable attributes. Each parameter becomes an AttributeMapping whose two
	 * sides come from the attribute map filled by buildListOfAttribute, or are built as
	 * placeholders when absent. All of these mappings are attached to the single base
	 * TypeRelMapping.
	 */
	public static MappingTypePack getMappingInfoService(Context context, VPLMJMappingUIEditorServices services,
			AttributeMappingXPHandler handler, String parameterListName) throws MatrixException {

		// Shared by both buildListOfAttribute calls below and keyed by internal attribute name. An
		// entry is created only when the name is absent, so a name present on both Part and
		// VPMReference is recorded once, from the Part call, and is left out of the VPMReference
		// mappable list.
		Map<String, AttributeInfo> allAttributes = new HashMap<String, AttributeInfo>();

		VPLMIntegTraceUtil.trace(context, "ParamMappingUtilities.getMappingInformation - Start method");
		
		// Hold custom attributes that exist but are not deployed, keyed by their M1 name. The
		// placeholders built below look here to tell an undeployed custom attribute apart from one
		// the dictionary listing does not know.
		Map<String, AttributeProperties> MX_Custo_Attr = new HashMap<String, AttributeProperties>();
		Map<String, AttributeProperties> VPM_Custo_Attr = new HashMap<String, AttributeProperties>();
		
		TeamAttributeCustomize tac = new TeamAttributeCustomize();
		tac.setContext(context);
		AttributeProperties[] partAddedAttributes = tac.getAddedAttributes("Part");
		AttributeProperties[] vpmRefAddedAttributes = tac.getAddedAttributes("VPMReference");
		
		VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.getMappingInformation - retrieve Part Custo Attributes");
		
		for(int i = 0; i < partAddedAttributes.length; i ++)
		{
			String attrName = partAddedAttributes[i].getM1Name();
			// Deployed custom attributes are only traced, not stored, because they come back
			// through the dictionary attribute list instead.
			if(partAddedAttributes[i].isDeployed() == false)
		        MX_Custo_Attr.put(attrName, partAddedAttributes[i]);
			
			VPLMIntegTraceUtil.trace(context, "    ParamMappingUtilities.getMappingInformation - retrieve Part Custo Attributes >> " + attrName + " ,deployed: " + partAddedAttributes[i].isDeployed());
			
		}
		
		VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.getMappingInformation - retrieve Product Custo Attributes");
		
		for(int i = 0; i < vpmRefAddedAttributes.length; i ++)
		{
			String attrName = vpmRefAddedAttributes[i].getM1Name();
			if(vpmRefAddedAttributes[i].isDeployed() == false)	        
			    VPM_Custo_Attr.put(attrName, vpmRefAddedAttributes[i]);
			VPLMIntegTraceUtil.trace(context, "    ParamMappingUtilities.getMappingInformation - retrieve Product Custo Attributes >> " + attrName + " ,deployed: " + vpmRefAddedAttributes[i].isDeployed());

		}
		
		VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.getMappingInformation - Read mapping");
		// Reads every attribute mapping parameter; the loop below casts each one to
		// AttributeMappingXPParameter.
		IXPParameter[] params = handler.read();

		MappingTypePack	allParametersAttribute = new MappingTypePack();

		// Used only for the NLS display names of the two root classes.
		IPLMDictionaryPublicItf dictionaryService = new IPLMDictionaryPublicFactory().getDictionary();
		IPLMDictionaryPublicClassItf clazz_vpm=dictionaryService.getClass(context,"VPMReference");
		IPLMDictionaryPublicClassItf clazz_mx=dictionaryService.getClass(context,"Part");

		// Inputs to buildListOfAttribute, with the empty string passed as the inheritance path.
		TypeOrRelInfo mx = new TypeOrRelInfo(KindOfObject.TYPE, false, "Part", "");
		TypeOrRelInfo vpm = new TypeOrRelInfo(KindOfObject.TYPE, false, "VPMReference", "");

		TypeRelInfo mx_typeRel = new TypeRelInfo();
		mx_typeRel.setId("Part");
		mx_typeRel.setIsType(Boolean.TRUE);
		// The two roots are marked with derivedFrom none, unlike sub types, whose base is computed
		// by convertToTypeRelInfo.
		mx_typeRel.setDerivedFrom("none");
		mx_typeRel.setName(clazz_mx.getNLSValue(context));
		allParametersAttribute.getTypeRelInfo().add(mx_typeRel);
		
		TypeRelInfo vpm_typeRel = new TypeRelInfo();
		vpm_typeRel.setId("VPMReference");
		vpm_typeRel.setIsType(Boolean.TRUE);
		vpm_typeRel.setDerivedFrom("none");
		vpm_typeRel.setName(clazz_vpm.getNLSValue(context));
		allParametersAttribute.getTypeRelInfo().add(vpm_typeRel);
		
		// The single base mapping that this method returns: a type mapping, deployed, and
		// synchronized in both directions.
		TypeRelMapping typeRelMapping = new TypeRelMapping();
		typeRelMapping.setMxObject(mx_typeRel);
		typeRelMapping.setVpmObject(vpm_typeRel);
		typeRelMapping.setKindOfMapping(KindOfMapping.TYPE.name());
		typeRelMapping.setIsBaseMapping(true);
		typeRelMapping.setDeployedStatus("deployed");
		typeRelMapping.setSynchDirection(SynchronizationDirection.BOTH.name());
		
		VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.getMappingInformation - Get Part attribute");
		// The call order matters for the shared map: the first call decides which side owns an
		// attribute name that appears on both sides.
		List<AttributeInfo> mxAttributeList = buildListOfAttribute(context, services, mx, allAttributes, false);
		mx_typeRel.getMappableAttributes().addAll(mxAttributeList);
		
		VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.getMappingInformation - Get Product attribute");
		List<AttributeInfo> vpmAttributeList = buildListOfAttribute(context, services, vpm , allAttributes, true);
		vpm_typeRel.getMappableAttributes().addAll(vpmAttributeList);
		
		VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.getMappingInformation - generate xml for attribute mapping");

		// Every parameter yields one AttributeMapping added to the base mapping, including
		// parameters marked for deletion; their state shows only in the status string.
		for(int i = 0; i < params.length; i ++)
		{
			AttributeMappingXPParameter aParam = (AttributeMappingXPParameter) params[i];
			aParam.setContext(context);
			MappingAttributeInfo attributeMapping = aParam.getAttributeMapping();
				
	        AttributeMapping attributemapping = new AttributeMapping();
			String vpmAttrName = attributeMapping.getVPMAttribute().getName();
			// A hit returns the same AttributeInfo object that is already listed among the
			// mappable attributes, so any change to it shows in both places.
			AttributeInfo vpmAttr = allAttributes.get(vpmAttrName);
			// Builds a placeholder for an attribute the dictionary listing did not return. An
			// undeployed custom attribute takes the user name, value range and read-only flag from
			// the custom properties and is authorized. Any other attribute is flagged unknown,
			// deployed and unauthorized, with an empty range, and is named by its display name or,
			// failing that, by its id.
			if(vpmAttr == null)
			{
				VPLMIntegTraceUtil.trace(context, "    ParamMappingUtilities.getMappingInformation - attribute " + vpmAttrName + " not find in the map.");
				
				vpmAttr = new AttributeInfo();
				vpmAttr.setId(attributeMapping.getVPMAttribute().getName());
				InterfaceInfo vpmInterface = new InterfaceInfo();
				vpmInterface.setId(attributeMapping.getVPMAttribute().getInterfaceName());
			    vpmAttr.setInterface(vpmInterface);
		        vpmAttr.setType(attributeMapping.getVPMAttribute().getType());
		        vpmAttr.setIsEnum(attributeMapping.getVPMAttribute().isEnum());
		        vpmAttr.setIsInherited(attributeMapping.getVPMAttribute().isInheritedAttribute());
				AttributeProperties attrProperties = VPM_Custo_Attr.get(attributeMapping.getVPMAttribute().getName());
				
				if(attrProperties != null) {
					vpmAttr.setIsDeployed(false);
					
					vpmAttr.setName(attrProperties.getUserName());
					String[] rangevalue = attrProperties.getValuesList();
					for(int j = 0; j < rangevalue.length; j ++)
					{
						vpmAttr.getRange().add(rangevalue[j]);
					}
					vpmAttr.setIsAuthorized(true);
					vpmAttr.setIsReadOnly(attrProperties.getReadOnly());
					// The VPM object here is the VPMReference root set above, so this
					// case-insensitive test takes the non-inherited branch.
					if(typeRelMapping.getVpmObject().id.equalsIgnoreCase("VPMReference"))
					{
						vpmAttr.setIsInherited(false);
					} else {
						vpmAttr.setIsInherited(true);
					}
				} else {
					vpmAttr.setIsUnknown(true);
					vpmAttr.setIsDeployed(true);
					
					String displayName = attributeMapping.getVPMAttribute().getDisplayName();
					if(displayName != null && !displayName.isEmpty()) {
						vpmAttr.setName(displayName);
					} else { 
						vpmAttr.setName(vpmAttr.id);
					}
						List<String> emptyRangeValue = new ArrayList<String>();
						vpmAttr.getRange().addAll(emptyRangeValue);				
						vpmAttr.setIsAuthorized(false);
						vpmAttr.setIsReadOnly(false);
				}
	        }
			// Resolves the MX side the same way. Unlike the VPM side, the inherited flag is not
			// copied from the parameter; it is set only in the custom-attribute branch.
			AttributeInfo mxAttr = allAttributes.get(attributeMapping.getMXAttribute().getName());

			if(mxAttr == null)
			{
				VPLMIntegTraceUtil.trace(context, "    ParamMappingUtilities.getMappingInformation - attribute " + mxAttr + " not find in the map.");
				
				mxAttr = new AttributeInfo();
				mxAttr.setId(attributeMapping.getMXAttribute().getName());
				InterfaceInfo mxInterface = new InterfaceInfo();
				mxInterface.setId(attributeMapping.getMXAttribute().getInterfaceName());
				mxAttr.setInterface(mxInterface);
				mxAttr.setType(attributeMapping.getMXAttribute().getType());
				mxAttr.setIsEnum(attributeMapping.getMXAttribute().isEnum());
				AttributeProperties attrProperties = MX_Custo_Attr.get(attributeMapping.getMXAttribute().getName());
				if(attrProperties != null) {
					mxAttr.setIsDeployed(false);
					
					mxAttr.setName(attrProperties.getUserName());
				    String[] rangevalue = attrProperties.getValuesList();
					for(int j = 0; j < rangevalue.length; j ++)
					{
					    mxAttr.getRange().add(rangevalue[j]);
					}
					mxAttr.setIsAuthorized(true);
					mxAttr.setIsReadOnly(attrProperties.getReadOnly());
					mxAttr.setIsUnknown(false);
					// The MX object is the Part root, so this test resolves to not inherited.
					if(typeRelMapping.getMxObject().id.equalsIgnoreCase("Part"))
					{
						mxAttr.setIsInherited(false);
					} else {
						mxAttr.setIsInherited(true);
					}
				} else {
					mxAttr.setIsUnknown(true);
					mxAttr.setIsDeployed(true);
					
					String displayName = attributeMapping.getMXAttribute().getDisplayName();
					if(displayName != null && !displayName.isEmpty()) {
						mxAttr.setName(displayName);
					} else { 
						mxAttr.setName(mxAttr.id);
					}
					
					List<String> emptyRangeValue = new ArrayList<String>();
					mxAttr.getRange().addAll(emptyRangeValue);
					mxAttr.setIsAuthorized(false);
					mxAttr.setIsReadOnly(false);
				}
	        }

			attributemapping.setVpmAttribute(vpmAttr);
			attributemapping.setMxAttribute(mxAttr);
	        
	        // Placeholders always carry an InterfaceInfo, whose id may be null. Attributes from
	        // buildListOfAttribute have no InterfaceInfo when they are not interface attributes,
	        // and these map to an empty string.
	        if(attributemapping.vpmAttribute.getInterface() != null)
	        {
	        	attributemapping.setVPMItf(attributemapping.vpmAttribute.getInterface().getId());
	        }else{
	        	attributemapping.setVPMItf("");
	        }
	        if(attributemapping.mxAttribute.getInterface() != null)
	        {
	        	attributemapping.setMatrixItf(attributemapping.mxAttribute.getInterface().getId());
	        }else{
	        	attributemapping.setMatrixItf("");
	        }
	        
	        attributemapping.setSynchDirection(attributeMapping.getSynchDirection().toString());
	        
	        // The status comes from the parameter flags. To be deleted and deployed gives
	        // RemovedDeployed; to be deleted only gives RemovedStored; deployed gives Deployed;
	        // stored only gives Stored. A parameter that is neither deployed nor stored is
	        // reported as Deployed. The other read methods use the same table, and
	        // removeTypeMappingOnserverService parses these strings back.
	        String status = "";
	        if(aParam.isToBeDeleted())
	        {
	        	if(aParam.isDeployed())
	        		status = "RemovedDeployed";
	        	else
	        		status = "RemovedStored";
	        }else{
		        if(aParam.isDeployed())
		        	status = "Deployed";
		        else
		        	if(aParam.isStored())
		        		status = "Stored";
		        	else
		        		status = "Deployed";
	        }
	        attributemapping.setDeployedStatus(status);
	        // A mapping flagged as a default value is exposed as a base mapping.
	        attributemapping.setIsBaseMapping(attributeMapping.isDefaultValue());
	        
	        typeRelMapping.getAttributeMapping().add(attributemapping);
	        
			VPLMIntegTraceUtil.trace(context, "    ParamMappingUtilities.getMappingInformation - generate xml for attribute mapping >> "
					+ "add mapping: VPM attr=" + vpmAttr.getId() + ", direction=" + attributeMapping.getSynchDirection().toString() + ", MX attr=" + mxAttr.getId() + ", status=" + status);

		}
		
        // Added once after the loop, so the pack holds this single TypeRelMapping next to the two
        // root TypeRelInfo entries.
        allParametersAttribute.getTypeRelMapping().add(typeRelMapping);

		// Empties only the local lookup map; the AttributeInfo objects stay reachable through the
		// returned pack.
		allAttributes.clear();
		
		return allParametersAttribute;
	}
	
	/**
	 * Builds the attribute mappings of one type or relation mapping, named by the two type names.
	 * The stored type mappings of the same kind are read first, so that interface attributes can
	 * be linked to the type pairs whose VPM type is a kind of one of the interface scope roots.
	 * Each attribute mapping is resolved as in getMappingInfoService. It then gets its MX object
	 * and, for non-interface VPM attributes, its VPM object, and is finally sorted into the
	 * inherited, child or direct list of the pack.
	 */
	public static AttributeMappingPack getAttributesMappingForTypeRelMappingInfoService(Context context, VPLMJMappingUIEditorServices services,
			AttributeMappingXPHandler handler, String vpmTypeName, String mxTypeName, String synchDirName, boolean isType) throws MatrixException {

    	Map<String, AttributeInfo> allAttributes = new HashMap<String, AttributeInfo>();

		VPLMIntegTraceUtil.trace(context, "ParamMappingUtilities.getMappingInformation - Start method");
		
		// A fresh handler bound to the same context, used only to list the stored type mappings.
		TypeMappingXPHandler typeMappingHandler = new TypeMappingXPHandler();
		typeMappingHandler.setContext(context);

        Map<String, AttributeProperties> MX_Custo_Attr = new HashMap<String, AttributeProperties>();
        Map<String, AttributeProperties> VPM_Custo_Attr = new HashMap<String, AttributeProperties>();

		// isType sets the kind for both sides and for the mapping itself.
		KindOfObject kindOfObject =isType ? KindOfObject.TYPE : KindOfObject.RELATION;
		TypeOrRelInfo mx = new TypeOrRelInfo(kindOfObject,false,mxTypeName,"");
		TypeOrRelInfo vpm =  new TypeOrRelInfo(kindOfObject,false,vpmTypeName,"");

		// Any name other than the two exact strings, including null, keeps BOTH, because the
		// literal is the receiver of equals.
		SynchronizationDirection synchDir = SynchronizationDirection.BOTH;
	    if("VPM_To_MX".equals(synchDirName))
			synchDir = SynchronizationDirection.VPM_To_MX;
		else if("MX_To_VPM".equals(synchDirName))
			synchDir = SynchronizationDirection.MX_To_VPM;

		KindOfMapping kindOf = isType ? KindOfMapping.TYPE : KindOfMapping.RELATION;
		MappingTypeRelInfo mappingTypeRelInfo = new MappingTypeRelInfo(vpm, mx, synchDir, kindOf, "PhysicalPart");

		IPLMDictionaryPublicItf dictionary = (new IPLMDictionaryPublicFactory()).getDictionary();
		// Caches dictionary lookups by entity name for the whole call. Because the test is
		// containsKey, a name whose lookup returned null is cached as null and is not looked up
		// again.
		Map<String, IPLMDictionaryPublicEntityItf> entities = new HashMap<String, IPLMDictionaryPublicEntityItf>();
		
		// The stored type mappings of the requested kind. Their arguments supply the VPM and MX
		// ids that are checked against interface scopes below.
		IXPParameter[] params = typeMappingHandler.getStoredParameter(kindOf);
		
		TeamAttributeCustomize tac = new TeamAttributeCustomize();
		tac.setContext(context);
		// Custom attributes are read from Part and VPMReference, whatever type names were
		// requested.
		AttributeProperties[] partAddedAttributes = tac.getAddedAttributes("Part");
		AttributeProperties[] vpmRefAddedAttributes = tac.getAddedAttributes("VPMReference");

		VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.getMappingInformation - retrieve Part Custo Attributes");

		for(int i = 0; i < partAddedAttributes.length; i ++) 
		{
			String attrName = partAddedAttributes[i].getM1Name();
			if(partAddedAttributes[i].isDeployed() == false)
				MX_Custo_Attr.put(attrName, partAddedAttributes[i]);

			VPLMIntegTraceUtil.trace(context, "    ParamMappingUtilities.getMappingInformation - retrieve Part Custo Attributes >> " + attrName + " ,deployed: " + partAddedAttributes[i].isDeployed());
		}

		VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.getMappingInformation - retrieve Product Custo Attributes");

		for(int i = 0; i < vpmRefAddedAttributes.length; i ++)
		{
			String attrName = vpmRefAddedAttributes[i].getM1Name();
			if(vpmRefAddedAttributes[i].isDeployed() == false)	        
				VPM_Custo_Attr.put(attrName, vpmRefAddedAttributes[i]);

			VPLMIntegTraceUtil.trace(context, "    ParamMappingUtilities.getMappingInformation - retrieve Product Custo Attributes >> " + attrName + " ,deployed: " + vpmRefAddedAttributes[i].isDeployed());
		}

		VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.getMappingInformation - Read mapping");
		// May return null, which the check below turns into a pack with no attribute mappings.
		IXPParameter[] paramsMapping = handler.getXPParamaterForTypeRelMapping(mappingTypeRelInfo);

		AttributeMappingPack	allParametersAttribute = new AttributeMappingPack();


		VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.getMappingInformation - Get Part attribute");
		// Part attributes are listed first, so they win any name shared with the VPM side in the
		// map.
		List<AttributeInfo> mxAttributeList = buildListOfAttribute(context, services, mx, allAttributes, false);
		allParametersAttribute.getMappableAttributesMatrix().addAll(mxAttributeList);
		
		VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.getMappingInformation - Get Product attribute");
		List<AttributeInfo> vpmAttributeList = buildListOfAttribute(context,services,vpm,allAttributes,true);
		allParametersAttribute.getMappableAttributesVPM().addAll(vpmAttributeList);

		VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.getMappingInformation - generate xml for attribute mapping");

		if (paramsMapping != null){
			for(int i = 0; i < paramsMapping.length; i ++)
			{			
				AttributeMappingXPParameter aParam = (AttributeMappingXPParameter) paramsMapping[i];
				aParam.setContext(context);
				MappingAttributeInfo attributeMapping = aParam.getAttributeMapping();
				
				// Collected for each attribute mapping as pairs: an id vpmId|mxId and a name
				// vpmName/mxName, one pair for each type mapping this attribute mapping applies
				// to.
				List<String> associatedTypeMappingIds = new ArrayList<String>();
				List<String> associatedTypeMappingNames = new ArrayList<String>();
				
				AttributeMapping attributemapping = new AttributeMapping();
				String vpmAttrName = attributeMapping.getVPMAttribute().getName();
				AttributeInfo vpmAttr = allAttributes.get(vpmAttrName);
				if(vpmAttr == null)
				{
					VPLMIntegTraceUtil.trace(context, "    ParamMappingUtilities.getMappingInformation - attribute " + vpmAttrName + " not find in the map.");

					vpmAttr = new AttributeInfo();
					vpmAttr.setId(attributeMapping.getVPMAttribute().getName());
					InterfaceInfo vpmInterface = new InterfaceInfo();
					vpmInterface.setId(attributeMapping.getVPMAttribute().getInterfaceName());
					vpmAttr.setInterface(vpmInterface);
					vpmAttr.setType(attributeMapping.getVPMAttribute().getType());
					vpmAttr.setIsEnum(attributeMapping.getVPMAttribute().isEnum());
					AttributeProperties attrProperties = VPM_Custo_Attr.get(attributeMapping.getVPMAttribute().getName());

					if(attrProperties != null) {
						vpmAttr.setIsDeployed(false);

						vpmAttr.setName(attrProperties.getUserName());
						String[] rangevalue = attrProperties.getValuesList();
						for(int j = 0; j < rangevalue.length; j ++)
						{
							vpmAttr.getRange().add(rangevalue[j]);
						}
						vpmAttr.setIsAuthorized(true);
						vpmAttr.setIsReadOnly(attrProperties.getReadOnly());
						// Inheritance of an undeployed custom attribute follows the requested
						// type. Compared case-insensitively, VPMReference means not inherited, and
						// any other type means inherited.
						if(vpmTypeName.equalsIgnoreCase("VPMReference"))
						{
							vpmAttr.setIsInherited(false);
						} else {
							vpmAttr.setIsInherited(true);
						}
					} else {
						vpmAttr.setIsUnknown(true);
						vpmAttr.setIsDeployed(true);

						String displayName = attributeMapping.getVPMAttribute().getDisplayName();
						if(displayName != null && !displayName.isEmpty()) {
							vpmAttr.setName(displayName);
						} else { 
							vpmAttr.setName(vpmAttr.id);
						}

						List<String> emptyRangeValue = new ArrayList<String>();
						vpmAttr.getRange().addAll(emptyRangeValue);				
						vpmAttr.setIsAuthorized(false);
						vpmAttr.setIsReadOnly(false);
					}
				}
				AttributeInfo mxAttr = allAttributes.get(attributeMapping.getMXAttribute().getName());

				if(mxAttr == null)
				{
					VPLMIntegTraceUtil.trace(context, "    ParamMappingUtilities.getMappingInformation - attribute " + mxAttr + " not find in the map.");

					mxAttr = new AttributeInfo();
					mxAttr.setId(attributeMapping.getMXAttribute().getName());
					InterfaceInfo mxInterface = new InterfaceInfo();
					mxInterface.setId(attributeMapping.getMXAttribute().getInterfaceName());
					mxAttr.setInterface(mxInterface);
					mxAttr.setType(attributeMapping.getMXAttribute().getType());
					mxAttr.setIsEnum(attributeMapping.getMXAttribute().isEnum());
					AttributeProperties attrProperties = MX_Custo_Attr.get(attributeMapping.getMXAttribute().getName());
					if(attrProperties != null) {
						mxAttr.setIsDeployed(false);

						mxAttr.setName(attrProperties.getUserName());
						String[] rangevalue = attrProperties.getValuesList();
						for(int j = 0; j < rangevalue.length; j ++)
						{
							mxAttr.getRange().add(rangevalue[j]);
						}
						mxAttr.setIsAuthorized(true);
						mxAttr.setIsReadOnly(attrProperties.getReadOnly());
						mxAttr.setIsUnknown(false);
						// Applies the same rule on the MX side, with Part as the non-inherited
						// base.
						if(mxTypeName.equalsIgnoreCase("Part"))
						{
							mxAttr.setIsInherited(false);
						} else {
							mxAttr.setIsInherited(true);
						}
					} else {
						mxAttr.setIsUnknown(true);
						mxAttr.setIsDeployed(true);

						String displayName = attributeMapping.getMXAttribute().getDisplayName();
						if(displayName != null && !displayName.isEmpty()) {
							mxAttr.setName(displayName);
						} else { 
							mxAttr.setName(mxAttr.id);
						}

						List<String> emptyRangeValue = new ArrayList<String>();
						mxAttr.getRange().addAll(emptyRangeValue);
						mxAttr.setIsAuthorized(false);
						mxAttr.setIsReadOnly(false);
					}
				}

				attributemapping.setVpmAttribute(vpmAttr);
				attributemapping.setMxAttribute(mxAttr);

				if(attributemapping.vpmAttribute.getInterface() != null)
				{
					attributemapping.setVPMItf(attributemapping.vpmAttribute.getInterface().getId());
				}else{
					attributemapping.setVPMItf("");
				}
				if(attributemapping.mxAttribute.getInterface() != null)
				{
					attributemapping.setMatrixItf(attributemapping.mxAttribute.getInterface().getId());
				}else{
					attributemapping.setMatrixItf("");
				}

				attributemapping.setSynchDirection(attributeMapping.getSynchDirection().toString());
				
				// Handles two cases. A non-interface VPM attribute with a known VPM object gets
				// that object described directly, named by its display name, else by its
				// dictionary NLS value, else by its id. An interface attribute is instead linked
				// to every stored type mapping whose MX id equals this mapping's MX object and
				// whose VPM entity is a kind of one of the interface scope roots.
				if(attributeMapping.getVPMObject() != null && (attributemapping.getVPMItf() == null || attributemapping.getVPMItf().isEmpty())) {
					TypeRelInfo vpmObject = new TypeRelInfo();

					vpmObject.setId(attributeMapping.getVPMObject().getName());
					if(attributeMapping.getVPMObject().getDisplayName() != null)
						vpmObject.setName(attributeMapping.getVPMObject().getDisplayName());
					else {
						IPLMDictionaryPublicClassItf entity = null;

						// The lookup uses the kind of the mapping being read, not the kind stored
						// on the object.
						if(!entities.containsKey(vpmObject.getId()))
							entities.put(vpmObject.getId(), VPLMJCollaborationModelerCheckerMappingCheckerUtil.getPublicDictionaryEntity(context,
									dictionary, kindOf.equals(KindOfMapping.TYPE) ? KindOfObject.TYPE : KindOfObject.RELATION, vpmObject.getId()));
						
						entity = (IPLMDictionaryPublicClassItf) entities.get(vpmObject.getId());
						if(entity != null)
							vpmObject.setName(entity.getNLSValue(context));
						else 
							vpmObject.setName(vpmObject.getId());
					}
					vpmObject.setIsCusto(attributeMapping.getVPMObject().isSpecialization());
					vpmObject.setIsType(attributeMapping.getVPMObject().getKindOfObject().equals(KindOfObject.TYPE));

					attributemapping.setVpmObject(vpmObject);
				} else if(attributemapping.getVPMItf() != null && !attributemapping.getVPMItf().isEmpty()) {

					List<String> vpmInterfaceScope =  attributeMapping.getVPMAttribute().getInterfaceScope();

					// Argument positions 2 and 3 hold the VPM and MX ids of a stored type mapping,
					// read from the handler's argument array.
					for(IXPParameter param:params){
						String[] arguments = param.getArguments();

						String vpmId = arguments[2];
						String mxId = arguments[3];
						IPLMDictionaryPublicClassItf vpmEntity = null;
						IPLMDictionaryPublicClassItf mxEntity = null;

						if(!entities.containsKey(vpmId))
							entities.put(vpmId, VPLMJCollaborationModelerCheckerMappingCheckerUtil.getPublicDictionaryEntity(context,
									dictionary,kindOf.equals(KindOfMapping.TYPE) ? KindOfObject.TYPE : KindOfObject.RELATION,vpmId));
						vpmEntity = (IPLMDictionaryPublicClassItf) entities.get(vpmId);

						if(!entities.containsKey(mxId))
							entities.put(mxId, VPLMJCollaborationModelerCheckerMappingCheckerUtil.getPublicDictionaryEntity(context,
									dictionary,kindOf.equals(KindOfMapping.TYPE) ? KindOfObject.TYPE : KindOfObject.RELATION,mxId));
						mxEntity = (IPLMDictionaryPublicClassItf) entities.get(mxId);


						// Example: scope [A, B], this mapping's MX object P, and stored mappings
						// (V1,P) and (V2,Q). Only (V1,P) is tested. If V1 is a kind of A, one
						// entry V1|P with its NLS names is added and B is not tested for it.
						// (V2,Q) is skipped because Q differs from P. Pairs whose entities are
						// missing are skipped.
						if(attributeMapping.getMXObject().getName() != null && vpmInterfaceScope != null) {
							if(mxId.equals(attributeMapping.getMXObject().getName()))
								for(String rootItf:vpmInterfaceScope) {

									if(vpmEntity != null && mxEntity != null && vpmEntity.isKindOf(context, rootItf)) {
										String vpmMxId = vpmId + "|" + mxId;
										String vpmMxName = vpmEntity.getNLSValue(context) + "/" + mxEntity.getNLSValue(context);

										associatedTypeMappingIds.add(vpmMxId);
										associatedTypeMappingNames.add(vpmMxName);
										// one entry per stored type mapping is enough
										break;
									}
								}
						} 
					}
					
				}

				// The MX object is always built, with the same name fallback as the VPM object and
				// the same cache.
				TypeRelInfo mxObject = new TypeRelInfo();
				mxObject.setId(attributeMapping.getMXObject().getName());
				if(attributeMapping.getMXObject().getDisplayName() != null)
					mxObject.setName(attributeMapping.getMXObject().getDisplayName());
				else {
					IPLMDictionaryPublicClassItf entity = null;
					
					if(!entities.containsKey(mxObject.getId()))
						entities.put(mxObject.getId(), VPLMJCollaborationModelerCheckerMappingCheckerUtil.getPublicDictionaryEntity(context,
								dictionary, kindOf.equals(KindOfMapping.TYPE) ? KindOfObject.TYPE : KindOfObject.RELATION, mxObject.getId()));
					
					entity = (IPLMDictionaryPublicClassItf) entities.get(mxObject.getId());
					if(entity != null)
						mxObject.setName(entity.getNLSValue(context));
					else 
						mxObject.setName(mxObject.getId());
				}
				mxObject.setIsCusto(attributeMapping.getMXObject().isSpecialization());
				mxObject.setIsType(attributeMapping.getMXObject().getKindOfObject().equals(KindOfObject.TYPE));

				attributemapping.setMxObject(mxObject);
				
				String status = "";
				if(aParam.isToBeDeleted())
				{
					if(aParam.isDeployed())
						status = "RemovedDeployed";
					else
						status = "RemovedStored";
				}else{
					if(aParam.isDeployed())
						status = "Deployed";
					else
						if(aParam.isStored())
							status = "Stored";
						else
							status = "Deployed";
				}
				attributemapping.setDeployedStatus(status);
				attributemapping.setIsBaseMapping(attributeMapping.isDefaultValue());
				// Copies the pairs found through interface scopes onto the mapping.
				attributemapping.getAssociatedTypeMappingsIds().addAll(associatedTypeMappingIds);
				attributemapping.getAssociatedTypeMappingsName().addAll(associatedTypeMappingNames);
				
				// This condition matches the first branch above, so getVpmObject was set there.
				// The mapping's own pair is then added, unless an interface-scope match already
				// listed the same id.
				if((attributemapping.getVPMItf() == null || attributemapping.getVPMItf().isEmpty()) && attributeMapping.getVPMObject() != null && attributeMapping.getMXObject() != null) {
					String vpmMxId = attributeMapping.getVPMObject().getName() + "|" + attributeMapping.getMXObject().getName();
					String vpmMxName = attributemapping.getVpmObject().getName() + "/" + attributemapping.getMxObject().getName();
					if(!attributemapping.getAssociatedTypeMappingsIds().contains(vpmMxId)) {
						attributemapping.getAssociatedTypeMappingsIds().add(vpmMxId);
						attributemapping.getAssociatedTypeMappingsName().add(vpmMxName);
					}
				}

				// Inherited takes precedence: a mapping that is both inherited and child goes to
				// the inherited list.
				if(attributeMapping.isInherited())
					allParametersAttribute.getInheritedAttributeMapping().add(attributemapping);
				else if(attributeMapping.isChild())
					allParametersAttribute.getChildAttributeMapping().add(attributemapping);
				else
					allParametersAttribute.getAttributeMapping().add(attributemapping);

				VPLMIntegTraceUtil.trace(context, "    ParamMappingUtilities.getMappingInformation - generate xml for attribute mapping >> "
						+ "add mapping: VPM attr=" + vpmAttr.getId() + ", direction=" + attributeMapping.getSynchDirection().toString() + ", MX attr=" + mxAttr.getId() + ", status=" + status);
			}
		}
		// Clears the local map; the returned pack keeps its own references.
		allAttributes.clear();

		return allParametersAttribute;
	}

    // Builds the type and relation mapping pack from the mapping parameters
    public static MappingTypePack getTypeMappingInfoService(Context context, VPLMJMappingUIEditorServices services,
			TypeMappingXPHandler handler) throws MatrixException {

		// Every type mapping parameter becomes one TypeRelMapping. Nothing is filtered here,
		// including parameters marked for deletion.
		IXPParameter[] params = handler.read();

		MappingTypePack	allParametersAttribute = new MappingTypePack();

		IPLMDictionaryPublicItf dictionary = new IPLMDictionaryPublicFactory().getDictionary();

		for(int i = 0; i < params.length; i ++) {

			TypeMappingXPParameter aParam = (TypeMappingXPParameter) params[i];
			aParam.setContext(context);

			MappingTypeRelInfo typeMapping = aParam.getTypeMapping();

			// The kind of the mapping decides whether both sides are looked up in the dictionary
			// as types or as relations.
			KindOfMapping kindOf = typeMapping.getKindOfMapping();
			TypeRelMapping typeMappingPack = new TypeRelMapping();

			TypeOrRelInfo vpmTypeRel = typeMapping.getVPMObject();
			TypeRelInfo vpmTypeRelInfo = new TypeRelInfo();
			vpmTypeRelInfo.setId(vpmTypeRel.getName());
			vpmTypeRelInfo.setName(vpmTypeRel.getDisplayName());
			vpmTypeRelInfo.setIsType(vpmTypeRel.getKindOfObject().equals(KindOfObject.TYPE));
			// Inheritance paths are recomputed through the services for each name rather than
			// taken from the stored mapping.
			vpmTypeRelInfo.setDerivationPath(services.computeInheritancePathForTypeRel(context, typeMapping.getVPMObject().getName()));
			// derivedFrom is fixed by kind: types derive from VPMReference and relations from
			// VPMInstance. The MX side uses Part and EBOM.
			vpmTypeRelInfo.setDerivedFrom(vpmTypeRel.getKindOfObject().equals(KindOfObject.TYPE) ? "VPMReference" : "VPMInstance" );
			vpmTypeRelInfo.setIsCusto(vpmTypeRel.isSpecialization());
			// Defaults kept when the dictionary has no entity for the name.
			vpmTypeRelInfo.setIsAbstract(false);
			vpmTypeRelInfo.setIsVisible(true);
			vpmTypeRelInfo.setIsTNS(false);
			
			IPLMDictionaryPublicEntityItf vpmEntity = VPLMJCollaborationModelerCheckerMappingCheckerUtil.getPublicDictionaryEntity(context, dictionary,
					kindOf.equals(KindOfMapping.TYPE) ? KindOfObject.TYPE : KindOfObject.RELATION,vpmTypeRel.getName());
			
			// A known entity overrides the abstract and visibility flags; visibility is true only
			// when the customer exposition equals 1. The TNS flag is checked for type mappings
			// only. An unknown entity is flagged as unknown and named by its id.
			if(vpmEntity != null) {
				vpmTypeRelInfo.setIsAbstract(vpmEntity.isAbstract(context));
				vpmTypeRelInfo.setIsUnknown(false);
				vpmTypeRelInfo.setIsVisible(vpmEntity.getCustomerExposition(context) == 1);
				if(kindOf.equals(KindOfMapping.TYPE))
					vpmTypeRelInfo.setIsTNS(services.isTypeNotSynchronized(context, vpmEntity));
			} else {
				vpmTypeRelInfo.setIsUnknown(true);
				vpmTypeRelInfo.setName(vpmTypeRel.getName());
			}
			
			typeMappingPack.setVpmObject(vpmTypeRelInfo);

			TypeOrRelInfo mxTypeRel = typeMapping.getMXObject();
			TypeRelInfo mxTypeRelInfo = new TypeRelInfo();
			mxTypeRelInfo.setId(mxTypeRel.getName());
			mxTypeRelInfo.setName(mxTypeRel.getDisplayName());
			mxTypeRelInfo.setIsType(mxTypeRel.getKindOfObject().equals(KindOfObject.TYPE));
			mxTypeRelInfo.setDerivationPath(services.computeInheritancePathForTypeRel(context, typeMapping.getMXObject().getName()));
			mxTypeRelInfo.setDerivedFrom(mxTypeRel.getKindOfObject().equals(KindOfObject.TYPE) ? "Part" : "EBOM" );
			mxTypeRelInfo.setIsCusto(mxTypeRel.isSpecialization());
			mxTypeRelInfo.setIsAbstract(false);
			mxTypeRelInfo.setIsVisible(true);
			mxTypeRelInfo.setIsTNS(false);
			
			// The MX side follows the same steps as the VPM side.
			IPLMDictionaryPublicEntityItf mxEntity = VPLMJCollaborationModelerCheckerMappingCheckerUtil.getPublicDictionaryEntity(context, dictionary,
					kindOf.equals(KindOfMapping.TYPE) ? KindOfObject.TYPE : KindOfObject.RELATION,mxTypeRel.getName());
			
			if(mxEntity != null) {
				mxTypeRelInfo.setIsAbstract(mxEntity.isAbstract(context));
				mxTypeRelInfo.setIsVisible(mxEntity.getCustomerExposition(context) == 1);
				if(kindOf.equals(KindOfMapping.TYPE))
					mxTypeRelInfo.setIsTNS(services.isTypeNotSynchronized(context, mxEntity));
			} else {
				mxTypeRelInfo.setIsUnknown(true);
				mxTypeRelInfo.setName(mxTypeRel.getName());
			}
			
			typeMappingPack.setMxObject(mxTypeRelInfo);

			typeMappingPack.setSynchDirection(typeMapping.getSynchDirection().name());
			typeMappingPack.setIsBaseMapping(typeMapping.isDefaultValue());
			typeMappingPack.setKindOfMapping(kindOf.name());
			
			// Uses the same status table as getMappingInfoService.
			String status = "";
			if(aParam.isToBeDeleted()) {
				if(aParam.isDeployed())
					status = "RemovedDeployed";
				else
					status = "RemovedStored";
			} else {
				if(aParam.isDeployed())
					status = "Deployed";
				else
					if(aParam.isStored())
						status = "Stored";
					else
						status = "Deployed";
			}

			typeMappingPack.setDeployedStatus(status);

			allParametersAttribute.getTypeRelMapping().add(typeMappingPack);
		}

		return allParametersAttribute;
	}
    
    // Collects the customized sub types of Part and VPMReference
    public static SubTypePack getSubTypeInfoService(Context context, VPLMJMappingUIEditorServices services,
    		TypeMappingXPHandler handler) throws MatrixException {

    	// Lists the customized sub types of Part and VPMReference through the mapping services.
    	// Each is converted with convertToTypeRelInfo and placed in its own list of the pack,
    	// keeping the order the services return.
    	SubTypePack	allParametersSubType    = new SubTypePack();
    	
    	TypeOrRelInfo mx = new TypeOrRelInfo(KindOfObject.TYPE, false, "Part", null);
    	TypeOrRelInfo vpm = new TypeOrRelInfo(KindOfObject.TYPE, false, "VPMReference",  null);

    	List<TypeOrRelInfo> listOfTypesMx = services.getCustoTypesOrRels(context, mx, true);
    	List<TypeOrRelInfo> listOfTypesVPM = services.getCustoTypesOrRels(context, vpm, true);
    	
    	for(TypeOrRelInfo type : listOfTypesMx)
    		allParametersSubType.getSubTypeMatrix().add(convertToTypeRelInfo(type));
    	
    	for(TypeOrRelInfo type : listOfTypesVPM)
        	allParametersSubType.getSubTypeVPM().add(convertToTypeRelInfo(type));
    			
    	return allParametersSubType;
    }

    // send back the status of attribute mapping saving: successful or failed
	public static ResultExchange postMappingOnserverService(Context context, AttributeMappingXPHandler handler, String json, TypeMappingXPHandler typeMappingHandler) throws MatrixException {

		// The request string is trimmed before parsing, so surrounding white space is accepted.
		JsonObject alldata = ParamServicesUtilities.convertStringToJsonObject(json.trim());

		AttributeMappingXPParameter[] parameters = null;

		ResultExchange resultExchangeObject = new ResultExchange();

		// Starting values. One of the branches at the end replaces the status with S_SUCCESS or
		// E_Fail.
		resultExchangeObject.setDeployStatus("S_OK");
		resultExchangeObject.setComplementary("");

		VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.postMappingOnserver - Get server input and build mapping to set");

		JsonArray attributMapping =  null;
		int total = 0;

		// The AttributeMapping array is required: getJsonArray returns null for a missing key, and
		// the size call would then throw.
		attributMapping = alldata.getJsonArray("AttributeMapping");
		total = attributMapping.size();

		String vpmTypeName = null;
		String mxTypeName = null;

		SynchronizationDirection synchDirection = SynchronizationDirection.BOTH;
		SynchronizationDirection directionToModify = null;

		vpmTypeName = alldata.getString("VPMTypeRel");
		mxTypeName = alldata.getString("MatrixTypeRel");

	    String kindOfMappingType = alldata.getString("kindOfMapping");
	    // Only the exact string TYPE selects a type; every other value, including lower case,
	    // means a relation.
	    KindOfMapping kind = kindOfMappingType.equals("TYPE") ? KindOfMapping.TYPE : KindOfMapping.RELATION; 
	    KindOfObject kindOfObject = kindOfMappingType.equals("TYPE") ? KindOfObject.TYPE : KindOfObject.RELATION; 

	    String syncDirection = alldata.getString("synchDirection");
	    
	    if(syncDirection.equals("MX_To_VPM"))
			synchDirection = SynchronizationDirection.MX_To_VPM;
		else if(syncDirection.equals("VPM_To_MX"))
			synchDirection = SynchronizationDirection.VPM_To_MX;
	    else
			synchDirection = SynchronizationDirection.BOTH;
 
	    // An empty DirectionToModify means no direction change. It leaves directionToModify null,
	    // so the deploy branch is taken later.
	    String directionToModifyStr = alldata.getString("DirectionToModify");
	    if(directionToModifyStr != null && !directionToModifyStr.isEmpty()) {
	    	if(directionToModifyStr.equals("MX_To_VPM"))
	    		directionToModify = SynchronizationDirection.MX_To_VPM;
			else if(directionToModifyStr.equals("VPM_To_MX"))
				directionToModify = SynchronizationDirection.VPM_To_MX;
			else
				directionToModify = SynchronizationDirection.BOTH;
	    }

        // The type mapping parameter built from the request header. All attribute mappings are
        // attached to it before the direction change or the deploy.
        TypeOrRelInfo mxTypeOrRel = new TypeOrRelInfo(kindOfObject,false,mxTypeName,"");
        TypeOrRelInfo vpmTypeOrRel =  new TypeOrRelInfo(kindOfObject,false,vpmTypeName,"");
        MappingTypeRelInfo mappingTypeRelInfo = new MappingTypeRelInfo(vpmTypeOrRel, mxTypeOrRel, synchDirection, kind, "PhysicalPart");
        mappingTypeRelInfo.setMappingRelation(context);

        TypeMappingXPParameter param = (TypeMappingXPParameter) typeMappingHandler.createParam();
        param.setTypeMapping(mappingTypeRelInfo);
        param.setContext(context);
  
		// Pre-filled so that each slot holds a parameter even when its array entry is null and
		// skipped by the loop below; each parsed entry replaces its slot.
		parameters = new AttributeMappingXPParameter[total];
		for(int i = 0; i < total; i++)
		{
			parameters[i] = (AttributeMappingXPParameter) handler.createParam();
		}

		for (int i = 0; i < total; i++)
		{
			JsonObject oneAttrExchange =  attributMapping.getJsonObject(i);

			// Null entries are skipped. Each parsed entry needs MatrixAttribute and VPMAttribute
			// objects, each with id, basic and type, plus SynchDirection and isBaseMapping.
			if (oneAttrExchange != null){
				JsonObject mxAttrObject = oneAttrExchange.getJsonObject("MatrixAttribute");
				JsonObject VPMAttrObject = oneAttrExchange.getJsonObject("VPMAttribute");

			    String VPMattribute = VPMAttrObject.getString("id");
			    boolean hasVPMItfObject = false;
			    JsonObject VPMAttrItfObject =  null;
			    String VPMAttrItf =  null;
			    // An itf key with a non-null value is read as an object whose id names the
			    // interface. An absent itf, or a JSON null, leaves the interface null.
			    if(VPMAttrObject.containsKey("itf") && !VPMAttrObject.isNull("itf"))
			    {
			    	hasVPMItfObject = true;
			    	VPMAttrItfObject = VPMAttrObject.getJsonObject("itf");
					VPMAttrItf = VPMAttrItfObject.getString("id");
			    }
			    boolean VPMAttrIsBasic = VPMAttrObject.getBoolean("basic");
			    
			    String VPMAttrType = VPMAttrObject.getString("type");
			    // The fully qualified name is needed because the unqualified AttributeInfo in this
			    // file is a different class.
			    com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.AttributeInfo vpmattributeInfo = new com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.AttributeInfo(VPMattribute, VPMAttrItf, VPMAttrIsBasic, VPMAttrType);
			    VPLMIntegTraceUtil.trace(context, "    ParamMappingUtilities.postMappingOnserver - Get server input and build mapping to set >> "
			    		+ "retrieve attr VPM info: attr name =" + VPMattribute + ", AttrMatrixItf=" + VPMAttrItfObject + ", is basic?" + VPMAttrIsBasic 
			    		+ ", type=" + VPMAttrType);
			    
			    String Mxattribute = mxAttrObject.getString("id");
			    boolean hasMxItfObject = false;
			    JsonObject MxAttrItfObject =  null;
			    String MxAttrItf =  null;
			    if(mxAttrObject.containsKey("itf") && !mxAttrObject.isNull("itf")) {
			    	hasMxItfObject = true;
			    	MxAttrItfObject = mxAttrObject.getJsonObject("itf");
					MxAttrItf = MxAttrItfObject.getString("id");
			    }
			    boolean MxAttrIsBasic = mxAttrObject.getBoolean("basic");
			    
			    String MxattrType = mxAttrObject.getString("type");
			    com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.AttributeInfo mxattributeInfo = new com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.AttributeInfo(Mxattribute,MxAttrItf,MxAttrIsBasic, MxattrType);
			    VPLMIntegTraceUtil.trace(context, "    ParamMappingUtilities.postMappingOnserver - Get server input and build mapping to set >> "
			    		+ "retrieve attr Matrix info: attr name =" + Mxattribute + ", AttrMatrixItf=" + MxAttrItfObject + ", is basic?" + MxAttrIsBasic
			    		+ ", type=" + MxattrType);

			    String AttrSynchDirection = oneAttrExchange.getString("SynchDirection");

			    boolean isBaseMapping = oneAttrExchange.getBoolean("isBaseMapping");
			    
			    // If no VPMAttrItf => it's an attribute and the object (VPMAttr, MxAttr), (vpmAttr, VPMAttr, interface, MxAttr)
        	    // If VPMAttrItf -> it's an interface attribute. the pair of object is indicated in the interface scope
			    boolean hasVPMAttrItf = hasVPMItfObject && !VPMAttrItfObject.getString("id").isEmpty();
			    // An interface counts only when its id is non-empty, so an itf object with an
			    // empty id is handled like a plain attribute.
			    boolean hasMatrixAttrItf = hasMxItfObject && !MxAttrItfObject.getString("id").isEmpty();
			    
				SynchronizationDirection attrSynchDirection = SynchronizationDirection.BOTH;
				if(AttrSynchDirection.equals("MX_To_VPM"))
					attrSynchDirection = SynchronizationDirection.MX_To_VPM;
				else if(AttrSynchDirection.equals("VPM_To_MX"))
					attrSynchDirection = SynchronizationDirection.VPM_To_MX;
				else
					attrSynchDirection = SynchronizationDirection.BOTH;
				
				// The VPM object is left null for an interface attribute, because its pairs come
				// from the interface scope. The MX object is always set.
				TypeOrRelInfo attrVpmTypeOrRel = null;
				if(!hasVPMAttrItf)
					attrVpmTypeOrRel = vpmTypeOrRel;

				// KindOfMapping.TYPE is passed for every attribute mapping, whatever kind the
				// request header carries.
				MappingAttributeInfo attributeMappingInfo = new MappingAttributeInfo(attrVpmTypeOrRel, vpmattributeInfo, mxTypeOrRel, mxattributeInfo, 
						hasVPMAttrItf, hasMatrixAttrItf, attrSynchDirection, KindOfMapping.TYPE);

				attributeMappingInfo.setDefaultValue(isBaseMapping);		
				AttributeMappingXPParameter paramAttributeMapping = (AttributeMappingXPParameter) handler.createParam();

				paramAttributeMapping.setAttributeMapping(attributeMappingInfo);
				paramAttributeMapping.setContext(context);

				VPLMIntegTraceUtil.trace(context, "    ParamMappingUtilities.postMappingOnserver - Get server input and build mapping to set >> " 
						+ "Add mapping : attr VPM=" + vpmattributeInfo.getName() + ", attr MX= " + mxattributeInfo.getName() + ", hasVPMItf? " + hasVPMAttrItf + ", hasMxItf? " + hasMatrixAttrItf + ""
				    					+ ", direction= " + attrSynchDirection + ", is default value? " + isBaseMapping);
				
				// Replaces the pre-created slot with the parameter just filled.
				parameters[i] = paramAttributeMapping;

			}
		}

		// Zero means success for both results, and each stays 0 when its step is not run.
		int directionResult = 0;
		int deployResult = 0;

		if(typeMappingHandler != null) {
			// deployedStatus is read only here and is compared with Stored below.
			String deployStatus = alldata.getString("deployedStatus");

			// Attaches every attribute mapping to the type mapping, so that the direction change
			// or the deploy handles them together with it.
			for(int i = 0; i < parameters.length; i ++)
				param.getTypeMapping().getAttributeMappingList().add(parameters[i].getAttributeMapping()); 

			// Changing the direction and deploying are exclusive. A stored mapping is deployed
			// only when the direction is unchanged or no direction to modify is given.
			if(directionToModify != null && mappingTypeRelInfo.getSynchDirection() != directionToModify)
				directionResult = typeMappingHandler.setTypeMappingDirection(param, directionToModify);
			else {
				// Only a mapping currently in the Stored state is deployed. Any other status skips
				// the deploy and leaves deployResult at 0.
				if(deployStatus.equals("Stored"))
					deployResult = typeMappingHandler.deploy(param);
			}
		}

		// The failure stays in place when a failed deploy skips the attribute store below.
		int finalResult = AttributeMappingXPHandler.E_INTERNAL_ERROR;

		VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.postMappingOnserver - Call Store and deploy mapping");

		// Only the deploy result gates this call, so attributes are still stored after a direction
		// change, whatever directionResult returned.
		if(deployResult == 0)
			finalResult = handler.setMappingParametersForTypeRelMapping(context, param.getTypeMapping(), parameters);

		// The handler must return S_SUCCESS or E_INTERNAL_ERROR. Any other value matches
		// neither branch and leaves the "S_OK" status set at the start.
		if(finalResult == AttributeMappingXPHandler.S_SUCCESS && directionResult == 0 && deployResult == 0) {
			VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.postMappingOnserver - Store and deploy mapping success");
			resultExchangeObject.setDeployStatus("S_SUCCESS");	
			// The complementary text starts empty, so the final text begins with a space.
			resultExchangeObject.setComplementary(resultExchangeObject.getComplementary() + " set mapping succeeded");
		} else if(finalResult == AttributeMappingXPHandler.E_INTERNAL_ERROR || directionResult != 0 || deployResult != 0) {
			resultExchangeObject.setDeployStatus("E_Fail");
			// The messages have a priority: a direction failure is named first, then a deploy
			// failure, then the attribute store. Example: directionResult 1 and finalResult
			// S_SUCCESS give E_Fail with the message deploy type mapping direction failed.
			String errorMessage="";
			if(directionResult != 0)
				errorMessage = "deploy type mapping direction failed";
			else if(deployResult != 0)
				errorMessage = "deploy type mapping failed";
			else if(finalResult == AttributeMappingXPHandler.E_INTERNAL_ERROR)
				errorMessage = "deploy attribute mapping failed";
			VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.postMappingOnserver - Store and deploy mapping fails. " + errorMessage);
			resultExchangeObject.setComplementary(resultExchangeObject.getComplementary() + " set Mapping failure :"+errorMessage);
		}

		return resultExchangeObject;
	}
	
    /**
     * Stores and deploys each type mapping in the request's typeMapping array, one at a time, and
     * reports a single success or failure. Both sides are rebuilt with their derivation paths,
     * together with the Part Specification and PhysicalPart names.
     */
    public static ResultExchange postTypeMappingOnserverService(Context context, TypeMappingXPHandler handler, String json)
			throws MatrixException {

		JsonObject alldata = ParamServicesUtilities.convertStringToJsonObject(json.trim());

		TypeMappingXPParameter[] parameters = null;

		ResultExchange resultExchangeObject = new ResultExchange();

		resultExchangeObject.setDeployStatus("S_OK");
		resultExchangeObject.setComplementary("");

		// The failure stays in place if the array is empty.
		int storeAndDeployResult = TypeMappingXPHandler.E_INTERNAL_ERROR;

		VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.postMappingOnserver - Get server input and build mapping to set");

		JsonArray typeMapping =  null;
		int total = 0;

		typeMapping = alldata.getJsonArray("typeMapping");
		total = typeMapping.size();

		// Creates one parameter for each array slot; the loop below fills each one in place.
		parameters = new TypeMappingXPParameter[total];
		for(int i = 0; i < total; i++)
		{
			parameters[i] = (TypeMappingXPParameter) handler.createParam();
		}

		for (int i = 0; i < total; i++)
		{
			JsonObject oneTypeRelExchange =  typeMapping.getJsonObject(i);

			// A null entry is skipped and leaves the running result as it was.
			if (oneTypeRelExchange != null){
				JsonObject mxTypeObject = oneTypeRelExchange.getJsonObject("mxObject");

			    String mxTypeRelName = mxTypeObject.getString("id");
			    String mxTypeRelDisplayName = mxTypeObject.getString("name");

			    boolean mxIsCust = mxTypeObject.getBoolean("isCusto");
			    // The isType flag of each side decides TYPE or RELATION, and the two sides are
			    // read independently.
			    KindOfObject kindOfObject = mxTypeObject.getBoolean("isType") ? KindOfObject.TYPE : KindOfObject.RELATION; 
			    
			    String MxInheritancePath  = mxTypeObject.getString("derivationPath");

			    TypeOrRelInfo mxTypeOrRelInfo = new TypeOrRelInfo(kindOfObject, mxIsCust, mxTypeRelName, MxInheritancePath, mxTypeRelDisplayName);

				JsonObject vpmTypeObject = oneTypeRelExchange.getJsonObject("vpmObject");

			    String vpmTypeRelName = vpmTypeObject.getString("id");
			    String vpmTypeRelDisplayName = vpmTypeObject.getString("name");

			    boolean vpmIsCust = vpmTypeObject.getBoolean("isCusto");
			    kindOfObject = vpmTypeObject.getBoolean("isType") ? KindOfObject.TYPE : KindOfObject.RELATION; 
			    
			    String VPMInheritancePath  = vpmTypeObject.getString("derivationPath");
			    
			    TypeOrRelInfo vpmTypeOrRelInfo = new TypeOrRelInfo(kindOfObject, vpmIsCust, vpmTypeRelName, VPMInheritancePath, vpmTypeRelDisplayName);

			    // SynchDirection, isBaseMapping and KindOfMapping are required keys. KindOfMapping
			    // must be exactly TYPE for a type mapping.
			    String synchDirectionTypeRel = oneTypeRelExchange.getString("SynchDirection");
			    boolean isBaseMapping = oneTypeRelExchange.getBoolean("isBaseMapping");
			    String kindOfMappingStr = oneTypeRelExchange.getString("KindOfMapping");

				SynchronizationDirection synchDirection = SynchronizationDirection.BOTH;
				if(synchDirectionTypeRel.equals("MX_To_VPM"))
					synchDirection = SynchronizationDirection.MX_To_VPM;
				else if(synchDirectionTypeRel.equals("VPM_To_MX"))
					synchDirection = SynchronizationDirection.VPM_To_MX;
				else
					synchDirection = SynchronizationDirection.BOTH;
				
				KindOfMapping kindOfMapping = kindOfMappingStr.equals("TYPE") ? KindOfMapping.TYPE : KindOfMapping.RELATION;
				
				MappingTypeRelInfo mappingTypeRelaInfo = new MappingTypeRelInfo(vpmTypeOrRelInfo, mxTypeOrRelInfo, "Part Specification", synchDirection, kindOfMapping, "PhysicalPart");

				parameters[i].setTypeMapping(mappingTypeRelaInfo);
				// In the statement that follows, the earlier result is tested last, so entries
				// after a failure are still stored and deployed. Example with entries A and B: A
				// fails to store; B then stores and deploys with 0, but the result stays
				// E_INTERNAL_ERROR because the previous result was not S_SUCCESS.
				parameters[i].setContext(context);
				
				// An entry is deployed only after it stored with 0 (0 is success). storeAndDeployResult reports
				// success only when every entry stored and deployed.
				storeAndDeployResult = handler.store(parameters[i]) == 0 && handler.deploy(parameters[i]) == 0 && (i == 0 || storeAndDeployResult == TypeMappingXPHandler.S_SUCCESS)
						? TypeMappingXPHandler.S_SUCCESS : TypeMappingXPHandler.E_INTERNAL_ERROR;

			}
		}

		VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.postMappingOnserver - Call Store and deploy mapping");

		// The ternary yields only the two constants, so exactly one of the branches below runs.
		if(storeAndDeployResult == TypeMappingXPHandler.S_SUCCESS) {
			VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.postMappingOnserver - Store and deploy mapping success");
			resultExchangeObject.setDeployStatus("S_SUCCESS");	
			resultExchangeObject.setComplementary(resultExchangeObject.getComplementary() + " set mapping succeeded");
		} else if(storeAndDeployResult == TypeMappingXPHandler.E_INTERNAL_ERROR) {
			resultExchangeObject.setDeployStatus("E_Fail");
			VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.postMappingOnserver - Store and deploy mapping fails");
			resultExchangeObject.setComplementary(resultExchangeObject.getComplementary() + " set Mapping failure");
		}

		return resultExchangeObject;
	}
    
    /**
     * Removes or restores the type mappings listed in the request's typeMapping array. Each entry
     * rebuilds its MappingTypeRelInfo without inheritance paths and is marked as default when
     * isBaseMapping is true. Its deletion and deployment flags come from deployedStatus. The
     * parameter, the attribute handler and isRestore are then handed to removeTypeMapping. Base
     * mappings are parsed but never passed on.
     */
    public static ResultExchange removeTypeMappingOnserverService(Context context, TypeMappingXPHandler handler, String json, 
    		AttributeMappingXPHandler attributeMappingHandler, boolean isRestore) throws MatrixException {

    	ResultExchange resultExchangeObject = new ResultExchange();
    	
		JsonObject alldata = ParamServicesUtilities.convertStringToJsonObject(json.trim());

		TypeMappingXPParameter[] parameters = null;

		resultExchangeObject.setDeployStatus("S_OK");
		resultExchangeObject.setComplementary("");

		VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.postMappingOnserver - Get server input and build mapping to set");

		JsonArray typeMapping =  null;
		int total = 0;

		typeMapping = alldata.getJsonArray("typeMapping");
		total = typeMapping.size();

		parameters = new TypeMappingXPParameter[total];
		for(int i = 0; i < total; i++)
		{
			parameters[i] = (TypeMappingXPParameter) handler.createParam();
		}
		
		int finalResult = 0;

		for (int i = 0; i < total; i++)
		{
			JsonObject oneTypeRelExchange =  typeMapping.getJsonObject(i);

			if (oneTypeRelExchange != null){
				JsonObject mxTypeObject = oneTypeRelExchange.getJsonObject("mxObject");

			    String mxTypeRelName = mxTypeObject.getString("id");
			    String mxTypeRelDisplayName = mxTypeObject.getString("name");

			    boolean mxIsCust = mxTypeObject.getBoolean("isCusto");
			    KindOfObject kindOfObject = mxTypeObject.getBoolean("isType") ? KindOfObject.TYPE : KindOfObject.RELATION; 

			    TypeOrRelInfo mxTypeOrRelInfo = new TypeOrRelInfo(kindOfObject, mxIsCust, mxTypeRelName, null, mxTypeRelDisplayName);

				JsonObject vpmTypeObject = oneTypeRelExchange.getJsonObject("vpmObject");

			    String vpmTypeRelName = vpmTypeObject.getString("id");
			    String vpmTypeRelDisplayName = vpmTypeObject.getString("name");

			    boolean vpmIsCust = vpmTypeObject.getBoolean("isCusto");
			    kindOfObject = vpmTypeObject.getBoolean("isType") ? KindOfObject.TYPE : KindOfObject.RELATION; 

			    TypeOrRelInfo vpmTypeOrRelInfo = new TypeOrRelInfo(kindOfObject, vpmIsCust, vpmTypeRelName, null, vpmTypeRelDisplayName);

			    String deployStatus = oneTypeRelExchange.getString("deployedStatus");

			    String synchDirectionTypeRel = oneTypeRelExchange.getString("SynchDirection");
			    boolean isBaseMapping = oneTypeRelExchange.getBoolean("isBaseMapping");
			    String kindOfMappingStr = oneTypeRelExchange.getString("KindOfMapping");

				SynchronizationDirection synchDirection = SynchronizationDirection.BOTH;
				if(synchDirectionTypeRel.equals("MX_To_VPM"))
					synchDirection = SynchronizationDirection.MX_To_VPM;
				else if(synchDirectionTypeRel.equals("VPM_To_MX"))
					synchDirection = SynchronizationDirection.VPM_To_MX;
				else
					synchDirection = SynchronizationDirection.BOTH;
				
				KindOfMapping kindOfMapping = kindOfMappingStr.equals("TYPE") ? KindOfMapping.TYPE : KindOfMapping.RELATION; 
				
				MappingTypeRelInfo mappingTypeRelaInfo = new MappingTypeRelInfo(vpmTypeOrRelInfo, mxTypeOrRelInfo, "Part Specification", synchDirection, kindOfMapping, "PhysicalPart");
				// setAsDefaultValue is reached only for base mappings, which the removal call
				// below skips.
				if(isBaseMapping)
					mappingTypeRelaInfo.setAsDefaultValue();

				TypeMappingXPParameter param = (TypeMappingXPParameter) handler.createParam();
				param.setTypeMapping(mappingTypeRelaInfo);

				// Decodes the status strings that the read methods produce. RemovedDeployed sets
				// both flags, RemovedStored sets only to be deleted, Deployed sets only deployed,
				// and Stored sets neither.
				if(deployStatus.contains("Removed"))
					param.setIsToBeDeleted(true);
				else
					param.setIsToBeDeleted(false);

				if(deployStatus.contains("Deployed"))
					param.setIsDeployed(true);
				else
					param.setIsDeployed(false);
				
				param.setContext(context);
				
				VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.removeTypeMappingOnserverService");

				// finalResult takes the result of each removal in turn, so the reported status
				// follows the last non-base entry processed. An array made only of base or null
				// entries reports S_OK.
				if(!isBaseMapping)
				    finalResult = handler.removeTypeMapping(param, attributeMappingHandler, isRestore);

			}
		}

		// Both branches reset the complementary text to empty; only the status differs.
		if(finalResult == 0) {
			resultExchangeObject.setDeployStatus("S_OK");	
			resultExchangeObject.setComplementary("");
			VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.removeTypeMappingOnserverService - type mapping restore method success");
		} else {
			resultExchangeObject.setDeployStatus("E_FAIL");	
			VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.removeTypeMappingOnserverService -type mapping restore method fail");
			resultExchangeObject.setComplementary("");
		}

		return resultExchangeObject;
    }
    
	/**
	 * Resets the import of attribute mappings for one type mapping through the attribute handler.
	 * The request must list exactly one entry. Any other count, a missing array or a null entry
	 * leaves finalResult at 0, so the call reports S_OK without doing anything.
	 */
	public static ResultExchange resetImportMappingService(Context context, AttributeMappingXPHandler handler, TypeMappingXPHandler typeMappingHandler, String json)
			throws MatrixException {

		ResultExchange resultExchangeObject = new ResultExchange();

		VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.resetImportMapping - call reset import method");

		JsonObject alldata = ParamServicesUtilities.convertStringToJsonObject(json.trim());

		int finalResult = 0;
				
		JsonArray typeMapping =  alldata.getJsonArray("typeMapping");

		if(typeMapping != null && typeMapping.size() == 1) {
			JsonObject oneTypeRelExchange =  typeMapping.getJsonObject(0);
			if (oneTypeRelExchange != null){
				JsonObject mxTypeObject = oneTypeRelExchange.getJsonObject("mxObject");

			    String mxTypeRelName = mxTypeObject.getString("id");
			    String mxTypeRelDisplayName = mxTypeObject.getString("name");

			    boolean mxIsCust = mxTypeObject.getBoolean("isCusto");
			    KindOfObject kindOfObject = mxTypeObject.getBoolean("isType") ? KindOfObject.TYPE : KindOfObject.RELATION; 
			    String MxInheritancePath  = mxTypeObject.getString("derivationPath"); 
			    
			    TypeOrRelInfo mxTypeOrRelInfo = new TypeOrRelInfo(kindOfObject, mxIsCust, mxTypeRelName, MxInheritancePath, mxTypeRelDisplayName);

				JsonObject vpmTypeObject = oneTypeRelExchange.getJsonObject("vpmObject");

			    String vpmTypeRelName = vpmTypeObject.getString("id");
			    String vpmTypeRelDisplayName = vpmTypeObject.getString("name");

			    boolean vpmIsCust = vpmTypeObject.getBoolean("isCusto");
			    kindOfObject = vpmTypeObject.getBoolean("isType") ? KindOfObject.TYPE : KindOfObject.RELATION; 
			    
			    String VPMInheritancePath  = vpmTypeObject.getString("derivationPath"); 
			    
			    TypeOrRelInfo vpmTypeOrRelInfo = new TypeOrRelInfo(kindOfObject, vpmIsCust, vpmTypeRelName, VPMInheritancePath, vpmTypeRelDisplayName);

			    String synchDirectionTypeRel = oneTypeRelExchange.getString("SynchDirection");
			    String kindOfMappingStr = oneTypeRelExchange.getString("KindOfMapping");

				SynchronizationDirection synchDirection = SynchronizationDirection.BOTH;
				if(synchDirectionTypeRel.equals("MX_To_VPM"))
					synchDirection = SynchronizationDirection.MX_To_VPM;
				else if(synchDirectionTypeRel.equals("VPM_To_MX"))
					synchDirection = SynchronizationDirection.VPM_To_MX;
				else
					synchDirection = SynchronizationDirection.BOTH;
				
				KindOfMapping kindOfMapping = kindOfMappingStr.equals("TYPE") ? KindOfMapping.TYPE : KindOfMapping.RELATION; 
				
				// Built with the same group names as the store path, then passed to
				// resetImportForTypeRelMapping. A non-zero result turns the status to E_FAIL.
				MappingTypeRelInfo mappingTypeRelaInfo = new MappingTypeRelInfo(vpmTypeOrRelInfo, mxTypeOrRelInfo, "Part Specification", synchDirection, kindOfMapping, "PhysicalPart");
			    finalResult = handler.resetImportForTypeRelMapping(mappingTypeRelaInfo);
			}
		}

		if(finalResult == 0) {
			resultExchangeObject.setDeployStatus("S_OK");	
			resultExchangeObject.setComplementary("");
			VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.resetImportMapping - reset import method success");
		} else {
			resultExchangeObject.setDeployStatus("E_FAIL");	
			VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.resetImportMapping - reset import method fail");
			resultExchangeObject.setComplementary("");
		}

		return resultExchangeObject;
	}

   /**
    * Deploys every imported type mapping, then every imported attribute mapping. The attribute
    * deploy runs only when the type deploy returned 0, and the message names whichever step
    * failed.
    */
   public static ResultExchange deployAllImportedMappingService(Context context, AttributeMappingXPHandler handler, TypeMappingXPHandler typeMappingHandler)
			throws MatrixException {

		ResultExchange resultExchangeObject = new ResultExchange();
		resultExchangeObject.setComplementary("");
		VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.deployAllImportedMappingService - call deploy all imported method");

    	if(typeMappingHandler.deploy() == 0) {
    		if(handler.deploy() == 0) {
    			resultExchangeObject.setDeployStatus("S_OK");
				resultExchangeObject.setComplementary(resultExchangeObject.getComplementary() + "deployAllImportedMappingService - success");
	    		VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.deployAllImportedMappingService - deploy all imported method success");
	    	} else {
    			resultExchangeObject.setDeployStatus("E_FAIL");	
	    		VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.deployAllImportedMappingService - deploy all imported method fail ");
	    		resultExchangeObject.setComplementary(resultExchangeObject.getComplementary() + "deployAllImportedMappingService failed - deploy attribute mapping failed");
	    	}
    	} else {
    		resultExchangeObject.setDeployStatus("E_FAIL");
    		VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.deployAllImportedMappingService - deploy all imported method fail");
    		resultExchangeObject.setComplementary(resultExchangeObject.getComplementary() + "deployAllImportedMappingService failed - deploy type mapping failed");
    	}
		return resultExchangeObject;
	}

   /**
    * Before resetting imports, rebuilds every deployed type mapping with its deployed attribute
    * mappings, refreshing each attribute's access, read-only flag and range from the dictionary,
    * and runs the mapping checker on the result. If the checker rejects it, the transaction is
    * aborted and nothing is reset. Otherwise the type mapping imports are reset, then the
    * attribute mapping imports. A MatrixException inside the try is reported as E_FAIL rather than
    * thrown.
    */
   public static ResultExchange resetAllImportedMappingService(Context context, AttributeMappingXPHandler handler, TypeMappingXPHandler typeMappingHandler)
		throws MatrixException {

	   ResultExchange resultExchangeObject = new ResultExchange();
	   resultExchangeObject.setComplementary("");
	   VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.resetAllImportedMappingService - call reset all imported method");
	
	   try {			
	       VPLMJMappingUIEditorServices mappingServices = null;
	       // In odtMode the handler's own services are reused. Otherwise a new instance is created
	       // for this context, and that constructor may throw into the catch below.
	       if (handler.odtMode)
	    	   mappingServices = handler.odtMappingUIServices;
	       else
	    	   mappingServices = new VPLMJMappingUIEditorServices(context);
	       
	       // The deployed type and attribute mapping parameters are the starting point of the
	       // rebuild.
	       IXPParameter[] typeRelMappingParams = typeMappingHandler.getDeployedParameter(true);
	       IXPParameter[] attrMappingParams = handler.getDeployedParameter(true);
	       
	       // Receives each deployed type mapping after its attribute mappings have been appended;
	       // this list is what the checker validates.
	       List<MappingTypeRelInfo> newTypeMappings = new LinkedList<MappingTypeRelInfo>();

	       //Old type relation mapping information
	       List<MappingTypeRelInfo> typeMappings = new LinkedList<MappingTypeRelInfo>();
	
	       for(int i = 0; i < typeRelMappingParams.length; i++) {
	    	   TypeMappingXPParameter param = (TypeMappingXPParameter) typeRelMappingParams[i];
	    	   // Null parameters are skipped.
	    	   if(param != null)
	    		   typeMappings.add(param.getTypeMapping());
	       }
	
	       // The deployed attribute mappings, filtered for each type mapping below. A null array
	       // leaves this list empty.
	       List<IXPParameter> oldParams = new LinkedList<IXPParameter>();
	       if(attrMappingParams != null)
	    	   for(int i = 0; i < attrMappingParams.length; i++) {
	    		   oldParams.add(attrMappingParams[i]);
	    	   }
	
	       IPLMDictionaryPublicItf dictionary = (new IPLMDictionaryPublicFactory()).getDictionary();
	
	       for(MappingTypeRelInfo type : typeMappings) {
	    	   List<IXPParameter> filtredParams = new LinkedList<IXPParameter>();
	    	   // Fills filtredParams with the attribute parameters that belong to this type
	    	   // mapping.
	    	   mappingServices.filterParameterAccordingTypeRelMapping(context, type, oldParams, filtredParams, false);
	
	    	   // Each side is looked up with its own kind. These entities serve the attributes
	    	   // that are not on an interface.
	    	   IPLMDictionaryPublicEntityItf vpmEntity = VPLMJCollaborationModelerCheckerMappingCheckerUtil.getPublicDictionaryEntity(context, dictionary, type.getVPMObject().getKindOfObject(), type.getVPMObject().getName());
               IPLMDictionaryPublicEntityItf mxEntity = VPLMJCollaborationModelerCheckerMappingCheckerUtil.getPublicDictionaryEntity(context, dictionary, type.getMXObject().getKindOfObject(), type.getMXObject().getName());

	               
               for(IXPParameter p : filtredParams) {
            	   AttributeMappingXPParameter ap = (AttributeMappingXPParameter)p;
	
            	   com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.AttributeInfo vpmAttributeInfo = null;
            	   // Interface attributes are resolved on their interface entity and the others on
            	   // the type entity. When no attribute info is found, the attribute keeps the
            	   // values it was deployed with.
            	   if(ap.getAttributeMapping().hasVPMInterface())
            		   vpmAttributeInfo = VPLMJCollaborationModelerCheckerMappingCheckerUtil.getAttributeInfo(context, dictionary, VPLMJCollaborationModelerCheckerMappingCheckerUtil.getPublicDictionaryEntity(context, dictionary, KindOfObject.INTERFACE, ap.getAttributeMapping().getVPMAttribute().getInterfaceName()), ap.getAttributeMapping().getVPMAttribute().getName());
            	   else
            		   vpmAttributeInfo = VPLMJCollaborationModelerCheckerMappingCheckerUtil.getAttributeInfo(context, dictionary, vpmEntity, ap.getAttributeMapping().getVPMAttribute().getName());

            	   if(vpmAttributeInfo != null) {
	    	           ap.getAttributeMapping().getVPMAttribute().setCustoAccessDefined(vpmAttributeInfo.isCustoAccessDefined());
	    	           ap.getAttributeMapping().getVPMAttribute().setIsReadOnly(vpmAttributeInfo.isReadOnly());
	    	    	   ap.getAttributeMapping().getVPMAttribute().setRange(vpmAttributeInfo.getRange());
            	   }
            	   
            	   com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.AttributeInfo mxAttributeInfo = null;
            	   if(ap.getAttributeMapping().hasMXInterface())
            		   mxAttributeInfo = VPLMJCollaborationModelerCheckerMappingCheckerUtil.getAttributeInfo(context, dictionary, VPLMJCollaborationModelerCheckerMappingCheckerUtil.getPublicDictionaryEntity(context, dictionary, KindOfObject.INTERFACE, ap.getAttributeMapping().getMXAttribute().getInterfaceName()), ap.getAttributeMapping().getMXAttribute().getName());
            	   else
            		   mxAttributeInfo = VPLMJCollaborationModelerCheckerMappingCheckerUtil.getAttributeInfo(context, dictionary, mxEntity, ap.getAttributeMapping().getMXAttribute().getName());

            	   if(mxAttributeInfo != null) {
	    	           ap.getAttributeMapping().getMXAttribute().setCustoAccessDefined(mxAttributeInfo.isCustoAccessDefined());
	    	           ap.getAttributeMapping().getMXAttribute().setIsReadOnly(mxAttributeInfo.isReadOnly());
	    	    	   ap.getAttributeMapping().getMXAttribute().setRange(mxAttributeInfo.getRange());
            	   }
            	   
        	       // Appends to the list of the MappingTypeRelInfo read from the deployed
        	       // parameter, so that mapping object itself is modified.
        	       type.getAttributeMappingList().add(ap.getAttributeMapping());
               }
               newTypeMappings.add(type);
	       }

           // The checker runs only when at least one type mapping was rebuilt; with none, the
           // reset goes ahead directly.
           boolean launchMappingChecker = true;
           Context fctx = context.getFrameContext();
           /* post regeneration validation of mapping */
           if(newTypeMappings.size() != 0 && !VPLMJMappingUIEditorServices.launchMappingCheckerOnStructuredMapping(fctx, newTypeMappings, null, launchMappingChecker)) {
	           VPLMIntegTraceUtil.trace(context, "resetAllImportedMappingService - error : logical validation of mapping taking into account parameters requested to be stored has failed.");
	           try {
	               // Aborts only an active transaction. A failure to abort is traced and otherwise
	               // ignored, and the method still reports E_FAIL.
	               if(context.isTransactionActive()) context.abort();
	           } catch(MatrixException merr) {
	        	   VPLMIntegTraceUtil.trace(context, "resetAllImportedMappingService - error : unable to abort modifications.");
	           }
	           resultExchangeObject.setDeployStatus("E_FAIL");
	           VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.resetAllImportedMappingService - reset all imported method fail - Restored mapping is invalid");
	           resultExchangeObject.setComplementary(resultExchangeObject.getComplementary() + "resetAllImportedMappingService failed - reset type mapping failed");
           } else {
	    	  // Type mapping imports are reset first; the attribute imports are reset only if that
	    	  // step returned 0.
	    	  if(typeMappingHandler.resetImport() == 0) {
	   	    	if(handler.resetImport() == 0) {
	          	     resultExchangeObject.setDeployStatus("S_OK");
	          		 resultExchangeObject.setComplementary(resultExchangeObject.getComplementary() + "resetAllImportedMappingService - success");
	          		 VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.resetAllImportedMappingService - reset all imported method success");
	    		} else {
	       	    	resultExchangeObject.setDeployStatus("E_FAIL");
	    	   		VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.resetAllImportedMappingService - reset all imported method fail ");
	    	   		resultExchangeObject.setComplementary(resultExchangeObject.getComplementary() + "resetAllImportedMappingService failed - reset attribute mapping failed");
	    	 	}
	    	  } else {
	    		resultExchangeObject.setDeployStatus("E_FAIL");
	    	    VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.resetAllImportedMappingService - reset all imported method fail");
	    	    resultExchangeObject.setComplementary(resultExchangeObject.getComplementary() + "resetAllImportedMappingService failed - reset type mapping failed");
	    	  }
           }
	   } catch(MatrixException err) {
		   // Any MatrixException in the block ends up here and is reported with the same type
		   // mapping failure message, whichever step raised it.
		   VPLMIntegTraceUtil.trace(context, "ParamMappingUtilities.resetAllImportedMappingService  - error : unable to instantiate mapping UI services.");
		   resultExchangeObject.setDeployStatus("E_FAIL");
		   VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.resetAllImportedMappingService - reset all imported method fail");
		   resultExchangeObject.setComplementary(resultExchangeObject.getComplementary() + "resetAllImportedMappingService failed - reset type mapping failed");
	   }

	   return resultExchangeObject;
	}
	
	/**
	 * Restores one type mapping through handler.restoreParameter. Exactly one entry is required: a
	 * missing array or any other count reports E_FAIL with an invalid argument message. A single
	 * null entry leaves finalResult at 0 and reports S_OK.
	 */
	public static ResultExchange restoreTypeMappingServices(Context context, TypeMappingXPHandler handler, String json)
			throws MatrixException {

		ResultExchange resultExchangeObject = new ResultExchange();

		VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.resetImportMapping - call reset import method");

		JsonObject alldata = ParamServicesUtilities.convertStringToJsonObject(json.trim());

		int finalResult = 0;
				
		JsonArray typeMapping =  alldata.getJsonArray("typeMapping");

		if(typeMapping != null && typeMapping.size() == 1) {
			JsonObject oneTypeRelExchange =  typeMapping.getJsonObject(0);
			if (oneTypeRelExchange != null){
				JsonObject mxTypeObject = oneTypeRelExchange.getJsonObject("mxObject");

			    String mxTypeRelName = mxTypeObject.getString("id");
			    String mxTypeRelDisplayName = mxTypeObject.getString("name");

			    boolean mxIsCust = mxTypeObject.getBoolean("isCusto");
			    KindOfObject kindOfObject = mxTypeObject.getBoolean("isType") ? KindOfObject.TYPE : KindOfObject.RELATION; 
			    String MxInheritancePath  = mxTypeObject.getString("derivationPath"); 
			    
			    TypeOrRelInfo mxTypeOrRelInfo = new TypeOrRelInfo(kindOfObject, mxIsCust, mxTypeRelName, MxInheritancePath, mxTypeRelDisplayName);

				JsonObject vpmTypeObject = oneTypeRelExchange.getJsonObject("vpmObject");

			    String vpmTypeRelName = vpmTypeObject.getString("id");
			    String vpmTypeRelDisplayName = vpmTypeObject.getString("name");

			    boolean vpmIsCust = vpmTypeObject.getBoolean("isCusto");
			    kindOfObject = vpmTypeObject.getBoolean("isType") ? KindOfObject.TYPE : KindOfObject.RELATION; 
			    
			    String VPMInheritancePath  = vpmTypeObject.getString("derivationPath"); 
			    
			    TypeOrRelInfo vpmTypeOrRelInfo = new TypeOrRelInfo(kindOfObject, vpmIsCust, vpmTypeRelName, VPMInheritancePath, vpmTypeRelDisplayName);

			    String synchDirectionTypeRel = oneTypeRelExchange.getString("SynchDirection");
			    String kindOfMappingStr = oneTypeRelExchange.getString("KindOfMapping");

				SynchronizationDirection synchDirection = SynchronizationDirection.BOTH;
				if(synchDirectionTypeRel.equals("MX_To_VPM"))
					synchDirection = SynchronizationDirection.MX_To_VPM;
				else if(synchDirectionTypeRel.equals("VPM_To_MX"))
					synchDirection = SynchronizationDirection.VPM_To_MX;
				else
					synchDirection = SynchronizationDirection.BOTH;
				
				KindOfMapping kindOfMapping = kindOfMappingStr.equals("TYPE") ? KindOfMapping.TYPE : KindOfMapping.RELATION; 
				
				MappingTypeRelInfo mappingTypeRelaInfo = new MappingTypeRelInfo(vpmTypeOrRelInfo, mxTypeOrRelInfo, "Part Specification", synchDirection, kindOfMapping, "PhysicalPart");
				
		        // A parameter from the handler carries the rebuilt mapping and the context into
		        // restoreParameter.
		        TypeMappingXPParameter param = (TypeMappingXPParameter) handler.createParam();
		        param.setTypeMapping(mappingTypeRelaInfo);
		        param.setContext(context);

			    finalResult = handler.restoreParameter(param);
			}

		    if(finalResult == 0) {
				resultExchangeObject.setDeployStatus("S_OK");	
				resultExchangeObject.setComplementary("");
				VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.restoreTypeMappingServices - type mapping restore method success");
			} else {
				resultExchangeObject.setDeployStatus("E_FAIL");	
				VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.restoreTypeMappingServices -type mapping restore method fail");
				resultExchangeObject.setComplementary("");
			}
		} else {
			resultExchangeObject.setDeployStatus("E_FAIL");	
			VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.restoreTypeMappingServices -type mapping restore method fail");
			resultExchangeObject.setComplementary(resultExchangeObject.getComplementary() + "restoreTypeMappingServices - invalid argument");
		}

		return resultExchangeObject;
	}

	/**
	 * Lists the attributes of typerel from the mapping services and records each name not yet in
	 * allAttributes as a new exchange AttributeInfo. The returned list holds only attributes that
	 * are authorized or belong to an interface. Every new attribute still goes into the map, so
	 * unauthorized ones can be found when a mapping refers to them. A name already in the map is
	 * neither returned nor updated, which lets several calls share one map.
	 */
	public static List<AttributeInfo> buildListOfAttribute(Context context, VPLMJMappingUIEditorServices services,
			TypeOrRelInfo typerel, Map<String, AttributeInfo> allAttributes, boolean isVPM) throws MatrixException {
		
		VPLMIntegTraceUtil.trace(context, "ParamMappingUtilities.buildListOfAttribute - start method");
		
		VPLMIntegTraceUtil.trace(context, "    ParamMappingUtilities.buildListOfAttribute - get Attribute for " + typerel.getName());
		
		List<AttributeInfo> newAttributeList = new ArrayList<AttributeInfo>();

		VPLMIntegTraceUtil.trace(context, "  ParamMappingUtilities.buildListOfAttribute - Call method getAttributesList");

		List<com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.AttributeInfo> infos = services.getAttributesList(context, typerel);
		int sizeInfos = infos.size();
			for(int i = 0; i < sizeInfos; i ++)
			{
				com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.AttributeInfo theinfo = infos.get(i);
				// Null entries from the services are skipped.
				if(theinfo == null)
					continue;
				String attrName = theinfo.getName();
				String dispName = theinfo.getDisplayName();
				AttributeInfo existingAttr = allAttributes.get(attrName);

				boolean isAttrAuthorized = false;

				// The base type used for the showable and read-only rules: VPMReference or Part
				// for types and VPMInstance or EBOM for relations, chosen by isVPM.
				String baseTypeName =""; 
				if(typerel.getKindOfObject().equals(KindOfObject.TYPE))
					baseTypeName = isVPM? "VPMReference" : "Part";
				else 
					baseTypeName = isVPM? "VPMInstance" : "EBOM";
				
				// An attribute with custom access defined is always authorized. Any other
				// attribute is authorized only when the checker rules list it as showable for the
				// base type.
				if(!theinfo.isCustoAccessDefined())
					isAttrAuthorized = MappingCheckerTestInformation.isShowableAttribute(baseTypeName, theinfo.getName());
				else 
					isAttrAuthorized = true;
				
			
				if(existingAttr == null)
				{
					VPLMIntegTraceUtil.trace(context, "    ParamMappingUtilities.buildListOfAttribute - attribute " + attrName + " not find in the map.");

		   			AttributeInfo theattr = new AttributeInfo();
    		        theattr.setId(attrName);
    		        theattr.setName(dispName);
    		        
	    	        // Non-interface attributes get a null interface, which the read methods later
	    	        // turn into an empty interface id.
	    	        if(theinfo.getInterfaceName() != null)
	    	        {
	    	        	InterfaceInfo interfaceInfo = new InterfaceInfo();
	    	        	interfaceInfo.setId(theinfo.getInterfaceName());
	    	            theattr.setInterface(interfaceInfo);
	    	         } else {
	    	        	 theattr.setInterface(null);
	    	         }
					List<String> rangeInInfo = theinfo.getRange();
					// A null range leaves the list empty.
					if(rangeInInfo != null)
		    	        theattr.getRange().addAll(rangeInInfo);
    	            theattr.setIsbasic(theinfo.isBasic());
    	            theattr.setType(theinfo.getType());
    	        	theattr.setIsDeployed(true);
    	        	theattr.setIsEnum(theinfo.isEnum());
    	        	theattr.setIsReadOnly(theinfo.isReadOnly());

					// The checker rule overrides the read-only flag only for authorized,
					// non-interface attributes without custom access. The rule is asked with the
					// actual type name, not the base type.
					if(!(theinfo.isCustoAccessDefined()) && theinfo.getInterfaceName() == null && isAttrAuthorized)
	    	             theattr.setIsReadOnly(MappingCheckerTestInformation.isReadOnlyAttribute(typerel.getName(), theinfo));
					
					VPLMIntegTraceUtil.trace(context, "    ParamMappingUtilities.buildListOfAttribute - add attribute : id=" + theattr.id
				    		+ ", name=" + theattr.name + ", type=" + theattr.type + ", is basic?" + theattr.isbasic + ", is deployed?" + theattr.isDeployed
				    		+ ", range=" + theattr.getRange().toString());

					// Interface attributes are listed and marked authorized even when the showable
					// rule refused them.
					if(isAttrAuthorized || theinfo.getInterfaceName() != null)
					{
    	    	        newAttributeList.add(theattr);
    	    	        theattr.setIsAuthorized(true);
					} else
						theattr.setIsAuthorized(false);
					
					theattr.setIsInherited(theinfo.isInheritedAttribute());
					// Stored in the map whether or not the attribute was listed.
					allAttributes.put(attrName, theattr);
			     }
			}
		
		return newAttributeList;
	}
	
	/**
	 * Starts a transaction when none is active, then pushes a super-user context. Any failure of
	 * the push is rethrown as a MatrixException with the message Invalid Context.
	 */
	public static void initContext(Context context) throws MatrixException {
		if(!context.isTransactionActive())
			context.start(true);
		try {
			MDCollabSessionUtils.pushContextSuperUser(context);
		} catch(Exception e) {
        	throw new MatrixException("Invalid Context");
		}
	}
	
	/**
	 * Pops the context that initContext pushed, starting a transaction first if none is active. A
	 * failure is rethrown the same way.
	 */
	public static void restoreContext(Context context) throws MatrixException {
		if(!context.isTransactionActive())
			context.start(true);
		try {
			MDCollabSessionUtils.popContext(context);
		} catch(Exception e) {
        	throw new MatrixException("Invalid Context");
		}
	}

	/**
	 * Outside a cloud environment nothing happens. In a cloud environment the PhysicalPart mapping
	 * object is cleaned, then the type mapping parameters, then the attribute mapping parameters.
	 * The first non-zero result stops the sequence with a MatrixException that names the step, and
	 * the later steps do not run.
	 */
	public static void cleanMappingForCloudEnv(Context context, VPLMJMappingUIEditorServices mappingServices, AttributeMappingXPHandler handler, TypeMappingXPHandler typeMappingHandler) throws MatrixException {
		if(mappingServices.isCloudEnv()) {
			if(mappingServices.cleanMappingObjectForCloud(context, "PhysicalPart") != 0)
				throw new MatrixException("error to clean parameter object for cloud");

		    if(typeMappingHandler.cleanParameterForCloud() != 0)
		    	throw new MatrixException("error to clean type mapping parameter for cloud");
		    
			if(handler.cleanParameterForCloud() != 0)
				throw new MatrixException("error to clean attribute mapping parameter for cloud");
		}
	}

	/**
	 * Sets the cloud-clean flag on the attribute handler first, then on the type handler.
	 */
	public static void setIsEnvCleanForCloudToTrue(AttributeMappingXPHandler handler, TypeMappingXPHandler typeMappingHandler) throws MatrixException {
    	handler.setIsEnvCleanForCloud(true);
    	typeMappingHandler.setIsEnvCleanForCloud(true);
	}
    
}
