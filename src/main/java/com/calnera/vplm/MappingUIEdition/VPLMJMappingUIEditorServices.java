package com.calnera.vplm.MappingUIEdition;

import com.lanvebex.collaborationmodelerchecker.rules.envchecker.VPLMJCollaborationMappingCheckerValidationRule;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdatarepresentation.AttributeInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdatarepresentation.KindOfMapping;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdatarepresentation.MappingAttributeInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdatarepresentation.MappingInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdatarepresentation.MappingTypeRelInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdatarepresentation.SynchronizationDirection;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdatarepresentation.TypeOrRelInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingobjectchecks.MappingCheckerRefinedAttrValue;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingobjectchecks.MappingCheckerTestInformation;
import com.lanvebex.collaborationmodelerchecker.util.VPLMJCollaborationModelerCheckerMappingCheckerUtil;
import com.lanvebex.collaborationmodelerchecker.util.VPLMJCollaborationModelerCheckerMappingCheckerUtil.KindOfObject;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicRelationClassItf;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusObject;
import com.calnera.vplmintegration.util.VPLMIntegParamObject;
import com.calnera.vplmintegration.util.VPLMIntegTraceUtil;
import com.calnera.vplmintegration.util.VPLMxIntegDictionaryUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * This class defines the core functions for the mapping UI edition.
 * The external methods to get/modify/... mapping are provided. 
 * Many data structures are provided to manage the mapping internally or externally.
 */
public final class VPLMJMappingUIEditorServices {
	
//Constants.
//-----------------------------------------------
	public static final String MX_BASE_TYPENAME = "Part";
	public static final String STRING_TYPE_STR = "String";

	/**
	 * Physical parts visible in tab "Physical Parts".
	 */
	public static List<TypeOrRelInfo> MXsupportedPhysicalPartTypes = new ArrayList<TypeOrRelInfo>(Arrays.asList(
										new TypeOrRelInfo(KindOfObject.TYPE, false, MX_BASE_TYPENAME, null)));
	public static List<TypeOrRelInfo> MXsupportedPhysicalPartRels = new ArrayList<TypeOrRelInfo>(Arrays.asList(
			new TypeOrRelInfo(KindOfObject.RELATION, false, "EBOM", null)));
	public static List<TypeOrRelInfo> VPMsupportedPhysicalPartTypes = new ArrayList<TypeOrRelInfo>(Arrays.asList(
			new TypeOrRelInfo(KindOfObject.TYPE, false, "VPMReference", null)));
	public static List<TypeOrRelInfo> VPMsupportedPhysicalPartRels = new ArrayList<TypeOrRelInfo>(Arrays.asList(
			new TypeOrRelInfo(KindOfObject.RELATION, false, "VPMInstance", null)));
	
	/**
	 * Catalog parts visible in tab "Catalog".
	 */
	public static List<TypeOrRelInfo> MXsupportedCatalogTypes = new ArrayList<TypeOrRelInfo>(Arrays.asList(
			new TypeOrRelInfo(KindOfObject.TYPE, false, "Classification", null), new TypeOrRelInfo(KindOfObject.TYPE, false, "Libraries", null)));
	public static List<TypeOrRelInfo> MXsupportedCatalogRels = new ArrayList<TypeOrRelInfo>(Arrays.asList());
	public static List<TypeOrRelInfo> VPMsupportedCatalogTypes = new ArrayList<TypeOrRelInfo>(Arrays.asList(
			new TypeOrRelInfo(KindOfObject.TYPE, false, "ENOCLG_LibraryReference", null), new TypeOrRelInfo(KindOfObject.TYPE, false, "ENOCLG_ClassReference", null)));
	public static List<TypeOrRelInfo> VPMsupportedCatalogRels = new ArrayList<TypeOrRelInfo>(Arrays.asList());
	
	/**
	 * Types and relations visible in tab "FTR".
	 */
	public static List<TypeOrRelInfo> MXsupportedFTRTypes = new ArrayList<TypeOrRelInfo>(Arrays.asList(
	new TypeOrRelInfo(KindOfObject.TYPE, false, "Hardware Product", null), new TypeOrRelInfo(KindOfObject.TYPE, false, "Logical Feature", null)));
	public static List<TypeOrRelInfo> MXsupportedFTRRels = new ArrayList<TypeOrRelInfo>(Arrays.asList(
	new TypeOrRelInfo(KindOfObject.RELATION, false, "Logical Features", null), new TypeOrRelInfo(KindOfObject.RELATION, false, "GBOM", null)));
	
	/**
	 * List of hard-coded new-able 3DPLM types.
	 */
	private static List<String> hardCodedNewableVPMTypes = new ArrayList<String>(Arrays.asList("ElectricalGeometry", "Electrical3DSystem", "ElectricalBranchGeometry", "Elec3DConductorGroup", 
																						"Elec3DConductor"));
	
//Data members.	
//-----------------------------------------------
	/**
	 * The core dictionary instance.
	 * Used to get Matrix types properties.
	 */
	private final IPLMDictionaryPublicItf dico;
	
	/**
	 * The mapping object managed by the current instance.
	 */
	private VPLMBusObject mappingObject;
	/**
	 * The "TypesNotSynchronized" attribute value of the mapping object.
	 */
	private List<String> typesNotSynchronized;
	/**
	 * The current structured mapping as a list of MappingTypeRelInfo.
	 */
	private List<MappingTypeRelInfo> currentStructuredMapping;
	/**
	 * The flag which indicates if the current structured mapping is up to date (with the mapping object attributes).
	 */
	private boolean upToDate;

	/**
	 * The flag which indicates if we are in "ODT" mode or not.
	 * In this mode, the mapping object is never edited but updated locally (in memory) using a fake mapping object ({@link VPLMJMappingUIEditorServices#odtFakeMappingObject}).
	 */
	private final boolean odtMode;
	/**
	 * Map of fake mapping attributes used by the ODT test.
	 */
	private final Map<String, String> odtFakeMappingObject;

//Constructor.
//-----------------------------------------------
	/**
	 * Full constructor, which allows to use a non-real (fake) mapping object.
	 * @param context the matrix context.
	 * @param mappingObjectRevision the mapping object revision (the solution name is used if null or empty).
	 * @param odtMode the flag which indicates if we are in ODT mode or not.
	 * @param odtFakeMappingObject the fake mapping attributes used in ODT mode.
	 * @throws MatrixException
	 */
	public VPLMJMappingUIEditorServices(Context context, String mappingObjectRevision, boolean odtMode, Map<String, String> odtFakeMappingObject) throws MatrixException
	{
		VPLMIntegTraceUtil.trace(context, "VPLMJMappingUIEditorServices.constructor >> BEGIN >>");
		
		this.upToDate = true;
		this.odtMode = odtMode;
		this.odtFakeMappingObject = odtFakeMappingObject;
		
		//Dictionary initialization.
		IPLMDictionaryPublicFactory fact = new IPLMDictionaryPublicFactory();
		this.dico = fact.getDictionary();
		
		//Initialize the instance of the mapping object BO.
		this.mappingObject = null;
		if(mappingObjectRevision == null || mappingObjectRevision.isEmpty())
		{
			try
			{
				// A null or empty revision falls back to the solution name.
				mappingObjectRevision = VPLMIntegParamObject.getSolutionName(context);
			}
			catch(VPLMIntegException e)
			{
				VPLMIntegTraceUtil.trace(context, "VPLMJMappingUIEditorServices.constructor - error : unable to get mapping object revision.");
				VPLMIntegTraceUtil.trace(context, "<< END << VPLMJMappingUIEditorServices.constructor");
				// The VPLMIntegException is reported as a MatrixException, so callers handle a
				// single exception type.
				throw new MatrixException("unable to get mapping object revision");
			}
		}
		// Only these two revisions are accepted. Any other value, including the solution name used
		// as a fallback, ends in a MatrixException.
		if(mappingObjectRevision.equals("NewTypingTeam") || mappingObjectRevision.equals("NewTypingVPM"))
		{
			try
			{
				String typesNotSynchronizedAttrName = "VPLMInteg-TypesNotSynchronized";
				
				//Get mapping object attributes.
				String[] typesNotSynchronizedRaw = new String[0];
				// In ODT mode no business object is opened and mappingObject stays null. Every
				// later access is therefore guarded by odtMode, and the fake map must not be null.
				if(!this.odtMode)
				{
					this.mappingObject = new VPLMBusObject(context, "VPLMInteg-SynchParameters", "vplm", mappingObjectRevision, null);
					// The attribute holds one type per line. Each line is refined before
					// extraction.
					typesNotSynchronizedRaw = this.mappingObject.getAttributeValue(typesNotSynchronizedAttrName).split("\\n");
				}
				else
				{
					// A missing attribute in the fake map leaves the raw array empty, so no types
					// are read.
					if(this.odtFakeMappingObject.get(typesNotSynchronizedAttrName) != null)
						typesNotSynchronizedRaw = this.odtFakeMappingObject.get(typesNotSynchronizedAttrName).split("\\n");
				}
				
				//Read "TypesNotSynchronized" attribute value.
				List<String> rawListTypesNotSynchronized = new LinkedList<String>();
				for(String typeLine : typesNotSynchronizedRaw)
					rawListTypesNotSynchronized.add(VPLMJCollaborationModelerCheckerMappingCheckerUtil.refineRawValue(typeLine));
				this.typesNotSynchronized = VPLMJCollaborationModelerCheckerMappingCheckerUtil.extractTypesNotSynchronized(context, rawListTypesNotSynchronized);
				
			} catch (VPLMIntegException e) {
				VPLMIntegTraceUtil.trace(context, "VPLMJMappingUIEditorServices.constructor - error : unable to get/read mapping object (BO).");
				VPLMIntegTraceUtil.trace(context, "<< END << VPLMJMappingUIEditorServices.constructor");
				throw new MatrixException("unable to get/read mapping object");
			}
		}
		else
		{
			VPLMIntegTraceUtil.trace(context, "VPLMJMappingUIEditorServices.constructor - error : unsupported mapping object revision ('"+mappingObjectRevision+"' instead of 'NewTypingTeam' or 'NewTypingVPM').");
			VPLMIntegTraceUtil.trace(context, "<< END << VPLMJMappingUIEditorServices.constructor");
			throw new MatrixException("unsupported mapping object revision");
		}
		
		VPLMIntegTraceUtil.trace(context, "<< END << VPLMJMappingUIEditorServices.constructor");
	}
	
	/**
	 * Default constructor of the mapping edition UI services.
	 * @param context the matrix context.
	 * @throws MatrixException
	 */
	public VPLMJMappingUIEditorServices(Context context) throws MatrixException
	{
		// Uses the real mapping object with revision "NewTypingTeam".
		this(context, "NewTypingTeam", false, null);
	}

//Class methods and services.
//-----------------------------------------------

	@SuppressWarnings("deprecation")
	public void getAttributesList(Context context, TypeOrRelInfo mappedObject, List<AttributeInfo> attributeList) throws MatrixException
	{
		VPLMIntegTraceUtil.trace(context, "VPLMJMappingUIEditorServices.getAttributesList >> BEGIN >>");
		
		if(attributeList == null)
		{
			VPLMIntegTraceUtil.trace(context, "VPLMJMappingUIEditorServices.getAttributesList - error : output list not initialized.");
			VPLMIntegTraceUtil.trace(context, "<< END << VPLMJMappingUIEditorServices.getAttributesList");
			throw new MatrixException("output list not initialized");
		}
		
		//Initialization.
		List<IPLMDictionaryPublicAttributeItf> attributes = null;
		List<IPLMDictionaryPublicInterfaceItf> interfaces = null;
		
		boolean isKindOfPhysicalPart = false;
	   
		// Any kind other than TYPE is looked up as a relationship class.
		if(mappedObject.getKindOfObject().equals(KindOfObject.TYPE))
		{ 
			IPLMDictionaryPublicClassItf dict = this.dico.getClass(context, mappedObject.getName());
			
			if(dict == null)
			{
				VPLMIntegTraceUtil.trace(context, "VPLMJMappingUIEditorServices.getAttributesList - error : unable to get type '"+mappedObject.getName()+"'.");
				VPLMIntegTraceUtil.trace(context, "<< END << VPLMJMappingUIEditorServices.getAttributesList");
				throw new MatrixException("unable to get type '"+mappedObject.getName()+"'");
			}
			
			//Check if kind of physical part.
			isKindOfPhysicalPart = dict.isKindOf(context, MX_BASE_TYPENAME);
					
			//Get core attributes and extension interfaces (deployment interfaces are required).
			attributes = dict.getAttributes(context, true);
			interfaces = dict.getExtendingInterfaces(context, true);
			
		}
		else
		{ 
			IPLMDictionaryPublicRelationClassItf dict = this.dico.getRelationClass(context, mappedObject.getName());
			
			if(dict == null)
			{
				VPLMIntegTraceUtil.trace(context, "VPLMJMappingUIEditorServices.getAttributesList - error : unable to get relationship '"+mappedObject.getName()+"'.");
				VPLMIntegTraceUtil.trace(context, "<< END << VPLMJMappingUIEditorServices.getAttributesList");
				throw new MatrixException("unable to get relationship '"+mappedObject.getName()+"'");
			}
			
			//Get core attributes and extension interface (deployment interfaces are required).
			try {
				attributes = dict.getAttributes(context, true);
			} catch (MatrixException e) {
				VPLMIntegTraceUtil.trace(context, "VPLMJMappingUIEditorServices.getAttributesList - error : unable to get attributes using public dictionary.");
				VPLMIntegTraceUtil.trace(context, "<< END << VPLMJMappingUIEditorServices.getAttributesList");
				throw new MatrixException("unable to get attributes");
			}
			try {
				interfaces = dict.getExtendingInterfaces(context, true);
			} catch (MatrixException e) {
				VPLMIntegTraceUtil.trace(context, "VPLMJMappingUIEditorServices.getAttributesList - error : unable to get interface(s) using public dictionary.");
				VPLMIntegTraceUtil.trace(context, "<< END << VPLMJMappingUIEditorServices.getAttributesList");
				throw new MatrixException("unable to get interface(s)");
			}
		}
		
		//Check deployment interface(s) attributes.
		for(IPLMDictionaryPublicInterfaceItf currentInterface : interfaces)
		{
			if(!currentInterface.isDeploymentInterface(context))
				continue;
			else
			{
				List<IPLMDictionaryPublicAttributeItf> interfaceAttributes = null; 
						
				//Get interface deployment attributes (all attributes).
				try {
					interfaceAttributes = currentInterface.getAttributes(context, true);
				} catch(MatrixException e) {
					VPLMIntegTraceUtil.trace(context, "VPLMJMappingUIEditorServices.getAttributesList - error : unable to get interface attributes using public dictionary.");
					// If the attributes of one interface cannot be read, that interface is skipped
					// and the next one is tried.
					continue;
				}
				
				//Add to list if compatible attribute (unlimited-length strings are excluded).
				for(IPLMDictionaryPublicAttributeItf currentAttr : interfaceAttributes)
				{
					// Non-string attributes are kept, and so are strings with a length limit.
					// Strings whose max length is -1 (unlimited) are dropped.
					if(!currentAttr.getPrimitive(context).equals(STRING_TYPE_STR) || currentAttr.getMaxLength(context) != -1)
					{
						String fullAttributeName = currentAttr.getFullName(context);
						// A full name beginning with "." is replaced by the short attribute name.
						if(fullAttributeName.startsWith("."))
							fullAttributeName = currentAttr.getName();
						
						//Get current interface NLS value.
						String currentNlsValue = currentAttr.getNLSValue(context, currentInterface.getName());
						
						//Create new AttributeInfo object and add it to the list.
						AttributeInfo newAttributeInfo = new AttributeInfo(fullAttributeName, currentInterface.getName(), false, currentAttr.getPrimitive(context), currentAttr.getDefaultValue(context), currentAttr.getAuthorizedValues(context), currentNlsValue);
						
						//Check if enum.
						try {
							// If the enum check fails, only a trace is written and the attribute
							// is still added, without the enum flag.
							String currentObjectType = VPLMxIntegDictionaryUtilities.convertMatrixTypeToVPLMType(context, mappedObject.getName());
							String vplmAttributeName = VPLMxIntegDictionaryUtilities.convertMatrixAttrToVPLMAttr(fullAttributeName);
							if(currentObjectType != null && vplmAttributeName != null)
							{
								if(VPLMxIntegDictionaryUtilities.isEnumAttribute(context, currentObjectType, vplmAttributeName))
									newAttributeInfo.setEnum(true);
							}
						}
						catch(VPLMIntegException e)
						{
							VPLMIntegTraceUtil.trace(context, "VPLMJMappingUIEditorServices.getAttributesList - error : exception when using the core dictionary to check if the attribute is an enumeration.");
						}
	
						attributeList.add(newAttributeInfo);
					}
				}
			}
		}
		
		//Check core attributes.
		for(IPLMDictionaryPublicAttributeItf currentAttr : attributes)
		{			
			// A failure on one attribute skips only that attribute. The loop goes on with the
			// rest.
			try {
				//Look for readable basic attribute.
				boolean readableBasicAttributeFlag = false;
				String readableBasicAttributeName = null;
				if(currentAttr.isBasicAttribute() && isKindOfPhysicalPart)
				{
					for(String attributeNameToCompare : VPLMJCollaborationModelerCheckerMappingCheckerUtil.readableBasicAttributesOnMXObjects)
					{
						if(currentAttr.getName().equalsIgnoreCase(attributeNameToCompare))
						{
							//Add readable basic attribute to the list of mappable attributes by force (don't compare them to the other attributes).
							readableBasicAttributeFlag = true;
							readableBasicAttributeName = attributeNameToCompare;
							break;
						}
					}
				}
				
				//Exclude unlimited-length non-basic strings and non-readable basic attributes.
				if((!currentAttr.getPrimitive(context).equals(STRING_TYPE_STR) || currentAttr.isBasicAttribute() || currentAttr.getMaxLength(context) != -1) && (readableBasicAttributeFlag || !currentAttr.isBasicAttribute()))
				{	
					//Create new AttributeInfo object and add it to the list.
					String fullAttrName = currentAttr.getFullName(context), currentAttr_NLSValue = currentAttr.getNLSValue(context, mappedObject.getName());
					if(fullAttrName.startsWith("."))
						fullAttrName = currentAttr.getName();
					
					// For a basic attribute the name comes from the readable-attribute list, in
					// that list's spelling, not the dictionary's. The match above ignores case.
					AttributeInfo newAttributeInfo = new AttributeInfo(currentAttr.isBasicAttribute() ? readableBasicAttributeName : fullAttrName, null, currentAttr.isBasicAttribute(), 
							currentAttr.getPrimitive(context), currentAttr.getDefaultValue(context), currentAttr.getAuthorizedValues(context), currentAttr_NLSValue);
			
					//Check if enum.
					try {
						String currentObjectType = VPLMxIntegDictionaryUtilities.convertMatrixTypeToVPLMType(context, mappedObject.getName());
						String vplmAttributeName = VPLMxIntegDictionaryUtilities.convertMatrixAttrToVPLMAttr(fullAttrName);
						if(currentObjectType != null && vplmAttributeName != null)
						{
							if(VPLMxIntegDictionaryUtilities.isEnumAttribute(context, currentObjectType, vplmAttributeName))
								newAttributeInfo.setEnum(true);
						}
					}
					catch(VPLMIntegException e)
					{
						VPLMIntegTraceUtil.trace(context, "VPLMJMappingUIEditorServices.getAttributesList - error : exception when using the core dictionary to check if the attribute is an enumeration.");
					}
					
					attributeList.add(newAttributeInfo);
				}
			} catch(MatrixException e) {
				VPLMIntegTraceUtil.trace(context, "VPLMJMappingUIEditorServices.getAttributesList - error : unable to get one or more requested caracteritics of the attribute using public dictionary (attribute '"+currentAttr.getName()+"' from '"+mappedObject.getName()+"').");
			}
		}
		
		VPLMIntegTraceUtil.trace(context, "<< END << VPLMJMappingUIEditorServices.getAttributesList");
	}
	
	/**
	 * Appends the mapping entries of the given tab to mappingList, rebuilding the cached
	 * structured mapping from the mapping object (or the ODT map) when needed. An unknown tab name
	 * adds nothing, because no supported lists match it.
	 */
	public void getMappingList(Context context, String tabName, List<MappingTypeRelInfo> mappingList, boolean addMappableAttributes) throws MatrixException
	{
		VPLMIntegTraceUtil.trace(context, "VPLMJMappingUIEditorServices.getMappingList >> BEGIN >>");
		
		// Results are appended, so the caller owns clearing the list between calls.
		if(mappingList == null)
		{
			VPLMIntegTraceUtil.trace(context, "VPLMJMappingUIEditorServices.getMappingList - error : output list not initialized.");
			VPLMIntegTraceUtil.trace(context, "<< END << VPLMJMappingUIEditorServices.getMappingList");
			throw new MatrixException("output list not initialized");
		}
		
		//Get current structured mapping if necessary.
		if(this.currentStructuredMapping == null || !this.upToDate)
		{
			//Initialization.
			List<String> attributeList = new LinkedList<String>();

			//List of all supported attributes on the mapping object.
			attributeList.addAll(MappingInfo.typeOrRelMappingAttributes);
			attributeList.addAll(MappingInfo.MXToVPMtypeOrRelAttrMappingAttributes);
			attributeList.addAll(MappingInfo.VPMToMXtypeOrRelAttrMappingAttributes);
			attributeList.addAll(MappingInfo.MXToVPMinterfaceAttrMappingAttributes);
			attributeList.addAll(MappingInfo.VPMToMXinterfaceAttrMappingAttributes);
			
			//Read current attributes values (for all supported attributes and only them) and build a structured mapping.
			try 
			{
				//Get all the attributes from the mapping object.
				Map<String, String> attributeValueMap = null;
				// In ODT mode the whole fake map is parsed, not only the supported attributes
				// listed above.
				if(!this.odtMode)
					attributeValueMap = this.mappingObject.getAttributesValue(attributeList);
				else
					attributeValueMap = this.odtFakeMappingObject;
			
				Map<String, List<MappingCheckerRefinedAttrValue>> newMappingMap = new HashMap<String, List<MappingCheckerRefinedAttrValue>>();
				for(Map.Entry<String, String> attributeValue : attributeValueMap.entrySet())
				{
					// Each attribute value holds one mapping line per newline. Every refined line
					// is stored with 0 as its second argument.
					String[] rawValues = attributeValue.getValue().split("\\n");
					List<MappingCheckerRefinedAttrValue> refinedValues = new LinkedList<MappingCheckerRefinedAttrValue>();
					for(String value : rawValues)
						refinedValues.add(new MappingCheckerRefinedAttrValue(VPLMJCollaborationModelerCheckerMappingCheckerUtil.refineRawValue(value), 0));
					newMappingMap.put(attributeValue.getKey(), refinedValues);
				}
				
				//Build the structured mapping and set the flag and current mapping.
				if(!this.odtMode)
					this.currentStructuredMapping = MappingInfo.getStructuredMapping(context, newMappingMap, MappingCheckerTestInformation.MAPPINGTESTINFO.get(this.mappingObject.getRevision()), false);
				else
					this.currentStructuredMapping = MappingInfo.getStructuredMapping(context, newMappingMap, MappingCheckerTestInformation.MAPPINGTESTINFO.get("NewTypingTeam"), false);
				this.upToDate = true;
			
			} catch (VPLMIntegException e) {
				VPLMIntegTraceUtil.trace(context, "VPLMJMappingUIEditorServices.getMappingList - error : unable to read mapping object.");
				VPLMIntegTraceUtil.trace(context, "<< END << VPLMJMappingUIEditorServices.getMappingList");
				throw new MatrixException("unable to read mapping object");
			}
		}

		//Get filtered list.
		if(this.currentStructuredMapping != null)
		{
			List<TypeOrRelInfo> MXSupportedObject = new LinkedList<TypeOrRelInfo>();
			List<TypeOrRelInfo> VPMSupportedObject = new LinkedList<TypeOrRelInfo>();
			
			// A null tab collects the three tabs one after another into the same output list. All
			// three calls share one try block, so a failure in one tab skips the tabs after it.
			// The failure is only traced, and whatever was already appended stays in the list.
			if(tabName != null)
			{
				VPLMIntegTraceUtil.trace(context, "VPLMJMappingUIEditorServices.getMappingList - info : get mapping list for '"+tabName+"' tab.");
				
				//Filtering.
				for(MappingTypeRelInfo info : this.currentStructuredMapping)
				{
					//Get supported list for the current tab.
					if(info.getKindOfMapping().equals(KindOfMapping.TYPE))
					{
						if(tabName.equals("PhysicalPart"))
						{
							MXSupportedObject.addAll(MXsupportedPhysicalPartTypes);
							VPMSupportedObject.addAll(VPMsupportedPhysicalPartTypes);
						}
						else if(tabName.equals("Catalog"))
						{
							MXSupportedObject.addAll(MXsupportedCatalogTypes);
							VPMSupportedObject.addAll(VPMsupportedCatalogTypes);
						}
						else if(tabName.equals("FTR"))
						{
							MXSupportedObject.addAll(MXsupportedFTRTypes);
						}
					}
					else if(info.getKindOfMapping().equals(KindOfMapping.RELATION))
					{
						if(tabName.equals("PhysicalPart"))
						{
							MXSupportedObject.addAll(MXsupportedPhysicalPartRels);
							VPMSupportedObject.addAll(VPMsupportedPhysicalPartRels);
						}
						else if(tabName.equals("Catalog"))
						{
							MXSupportedObject.addAll(MXsupportedCatalogRels);
							VPMSupportedObject.addAll(VPMsupportedCatalogRels);
						}
						else if(tabName.equals("FTR"))
						{
							MXSupportedObject.addAll(MXsupportedFTRRels);
						}
					}
						
					//Test for type (or relationship) inclusion in the list (if inclusion, then add it the specified list).
					try {
						//Test inheritance for Matrix object type (or relationship).
						boolean supportMX = false, supportVPM = false;
						
						for(TypeOrRelInfo sInfo : MXSupportedObject)
						{
							// The two checks pass their names in opposite order: isKindOf takes
							// the mapped type first and the supported type second, while
							// isKindOfRel takes the supported relationship first and the mapped
							// one second. Keep each order as it is when editing either branch.
							if((info.getKindOfMapping().equals(KindOfMapping.TYPE) && VPLMxIntegDictionaryUtilities.isKindOf(context, info.getMXObject().getName(), sInfo.getName())) || 
							   (info.getKindOfMapping().equals(KindOfMapping.RELATION) && VPLMJCollaborationModelerCheckerMappingCheckerUtil.isKindOfRel(context, sInfo.getName(), info.getMXObject().getName())))
							{
								supportMX = true;
								break;
							}
						}
						if(supportMX)
						{
							//FTR test use only MX objects test.
							if(tabName.equals("FTR"))
								supportVPM = true;
							else
							{
								//Test inheritance for 3DPLM object type (or relationship).
								for(TypeOrRelInfo sInfo : VPMSupportedObject)
									if((info.getKindOfMapping().equals(KindOfMapping.TYPE) && VPLMxIntegDictionaryUtilities.isKindOf(context, info.getVPMObject().getName(), sInfo.getName())) || 
									   (info.getKindOfMapping().equals(KindOfMapping.RELATION) && VPLMJCollaborationModelerCheckerMappingCheckerUtil.isKindOfRel(context, sInfo.getName(), info.getVPMObject().getName())))
									{
										supportVPM = true;
										break;
									}
							}
						}
						
						//Add current type to list.
						if(supportMX && supportVPM)
						{
							//Add tab information.
							info.setTab(tabName);
							
							if(addMappableAttributes)
							{
								// Fresh lists replace any mappable attributes already loaded, so
								// repeated calls do not duplicate them.
								info.getMXObject().setMappableAttributes(new LinkedList<AttributeInfo>());
								info.getVPMObject().setMappableAttributes(new LinkedList<AttributeInfo>());
								try {
									this.getAttributesList(context, info.getMXObject(), info.getMXObject().getMappableAttributes());
									this.getAttributesList(context, info.getVPMObject(), info.getVPMObject().getMappableAttributes());
								} catch (MatrixException e) {
									VPLMIntegTraceUtil.trace(context, "VPLMJMappingUIEditorServices.getMappingList - error : unable to get mappable attributes.");
									VPLMIntegTraceUtil.trace(context, "<< END << VPLMJMappingUIEditorServices.getMappingList");
									throw new MatrixException("unable to get mappable attributes");
								}
							}
							
							mappingList.add(info);
						}
					}
					catch(VPLMIntegException e)
					{
						VPLMIntegTraceUtil.trace(context, "VPLMJMappingUIEditorServices.getMappingList - error : unable to verify inheritance between types/relationships.");
					}
					
					//Reinit lists for next portion.
					MXSupportedObject.clear();
					VPMSupportedObject.clear();
				}
			}
			else
			{
				//Get full list in one shot.
				try 
				{
					this.getMappingList(context, "PhysicalPart", mappingList, addMappableAttributes);
					this.getMappingList(context, "Catalog", mappingList, addMappableAttributes);
					this.getMappingList(context, "FTR", mappingList, addMappableAttributes);
					
				} catch (MatrixException e) {
					VPLMIntegTraceUtil.trace(context, "VPLMJMappingUIEditorServices.getMappingList - error : unable to get mapping list for one or more tab.");
					throw e;
				}
			}
		}
		
		VPLMIntegTraceUtil.trace(context, "<< END << VPLMJMappingUIEditorServices.getMappingList");
	}
	
	/**
	 * Returns the attribute mapping of the first "Part" to "VPMReference" entry on the
	 * PhysicalPart tab. Returns null when there is no such entry.
	 */
	@SuppressWarnings("deprecation")
    public List<MappingAttributeInfo> getPartProductAttributeMapping(Context context) throws MatrixException
	{
		VPLMIntegTraceUtil.trace(context, "VPLMJMappingUIEditorServices.getPartProductAttributeMapping >> BEGIN >>");
		
		//Init mapping list.
		List<MappingTypeRelInfo> partProductMapping = new LinkedList<MappingTypeRelInfo>();
		
		//Get physical parts mapping list.
		try {
			this.getMappingList(context, "PhysicalPart", partProductMapping, false);
			
			// The early return leaves without writing the end trace.
			for(MappingTypeRelInfo info : partProductMapping)
				if(info.getMXObject().getName().equals(MX_BASE_TYPENAME) && info.getVPMObject().getName().equals("VPMReference"))
					return info.getAttributeMappingList();
		
		} catch (MatrixException e) {
			VPLMIntegTraceUtil.trace(context, "VPLMJMappingUIEditorServices.getPartProductAttributeMapping - error : unable to get mapping list for 'PhysicalPart' tab.");
			VPLMIntegTraceUtil.trace(context, "<< END << VPLMJMappingUIEditorServices.getPartProductAttributeMapping");
			throw new MatrixException("unable to get mapping list");
		}
		
		VPLMIntegTraceUtil.trace(context, "<< END << VPLMJMappingUIEditorServices.getPartProductAttributeMapping");
		
		return null;
	}
	 
	/**
	 * Each entry writes itself into attributeValueMap. A null list leaves the map unchanged.
	 */
	public void addMappingLines(Context context, List<MappingInfo> mappingToAdd, Map<String, String> attributeValueMap) throws VPLMIntegException
	{
		VPLMIntegTraceUtil.trace(context, "VPLMJMappingUIEditorServices.addMappingLines >> BEGIN >>");
		
		//Add type/relationship mapping.
		if(mappingToAdd != null)
			for(MappingInfo info : mappingToAdd)
				info.addToMappingObjectMap(context, attributeValueMap);
		
		VPLMIntegTraceUtil.trace(context, "<< END << VPLMJMappingUIEditorServices.addMappingLines");
	}
	
	/**
	 * Each entry removes itself from attributeValueMap. A null list leaves the map unchanged.
	 */
	public void removeMappingLines(Context context, List<MappingInfo> mappingToRemove, Map<String, String> attributeValueMap) throws VPLMIntegException
	{
		VPLMIntegTraceUtil.trace(context, "VPLMJMappingUIEditorServices.removeMappingLines >> BEGIN >>");
		
		//Remove type/relationship mapping.
		if(mappingToRemove != null)
			for(MappingInfo info : mappingToRemove)
				info.removeFromMappingObjectMap(context, attributeValueMap);
		
		VPLMIntegTraceUtil.trace(context, "<< END << VPLMJMappingUIEditorServices.modifyMappingObject");
	}
	
	public void modifyMappingObject(Context context, List<MappingInfo> mappingToAdd, List<MappingInfo> mappingToRemove, Map<SynchronizationDirection, List<MappingInfo>> directionedMapping) throws MatrixException
	{
		VPLMIntegTraceUtil.trace(context, "VPLMJMappingUIEditorServices.modifyMappingObject >> BEGIN >>");
		
		Map<String, String> attributeValueMap = null;
		try 
		{	
			//Get current attributes values.
			if(!this.odtMode)
				attributeValueMap = this.mappingObject.getAttributeMap();
			else
				attributeValueMap = this.odtFakeMappingObject;
			
		//Remove/Add type/relationship mapping(s).
			this.removeMappingLines(context, mappingToRemove, attributeValueMap);
			// Both calls change attributeValueMap in place. In ODT mode this is the fake map
			// itself, so the caller's map receives the edits.
			this.addMappingLines(context, mappingToAdd, attributeValueMap);
			
		//Write new attribute values to the mapping object.
			if(!this.odtMode)
				this.mappingObject.setAttributesValue(attributeValueMap);
			
		//Set the flag to indicate that the current structured mapping is not up to date.
			this.upToDate = false;
		
		} catch (VPLMIntegException e) {
			VPLMIntegTraceUtil.trace(context, "VPLMJMappingUIEditorServices.modifyMappingObject - error : unable to get/modify mapping object attributes.");
			VPLMIntegTraceUtil.trace(context, "<< END << VPLMJMappingUIEditorServices.modifyMappingObject");
			throw new MatrixException("unable to get/modify mapping object attributes");
		}
			
		VPLMIntegTraceUtil.trace(context, "<< END << VPLMJMappingUIEditorServices.modifyMappingObject");
	}
	
	/**
	 * Launch the Mapping Checker on the specified structured mapping.
	 * @param context the matrix context.
	 * @param structuredMapping the structured mapping to check.
	 * @param typesAttributesList the type attribute list map used for testing.
	 * @param isMappingEdition the edition mode flag.
	 * @return true if no error has been detected.
	 */
	public static boolean launchMappingCheckerOnStructuredMapping(Context context, List<MappingTypeRelInfo> structuredMapping, Map<String, List<AttributeInfo>> typesAttributesList, boolean isMappingEdition)
	{
		VPLMIntegTraceUtil.trace(context, "VPLMJMappingUIEditorServices.launchMappingCheckerOnStructuredMapping >> BEGIN >>");
		
		boolean status = false;
		
		VPLMJCollaborationMappingCheckerValidationRule mappingChecker = new VPLMJCollaborationMappingCheckerValidationRule();
		// Returns true only when the validation rule finds no error in the given mapping.
		status = mappingChecker.validateLogicalMapping(context, structuredMapping, typesAttributesList, isMappingEdition);
		
		VPLMIntegTraceUtil.trace(context, "<< END << VPLMJMappingUIEditorServices.launchMappingCheckerOnStructuredMapping");
		
		return status;
	}
	
	/**
	 * Launch the Mapping Checker range checks on the specified pair of attribute.
	 * @param context the matrix context.
	 * @param mappedAttributes the pair of mapped attributes on which we perform the range checks.
	 * @param typesAttributesList the type attribute list map used for testing.
	 * @return true if no error has been detected.
	 */
	public static boolean launchMappingCheckerRangeChecks(Context context, MappingAttributeInfo mappedAttributes, Map<String, List<AttributeInfo>> typesAttributesList)
	{
		VPLMIntegTraceUtil.trace(context, "VPLMJMappingUIEditorServices.launchMappingCheckerRangeChecks >> BEGIN >>");
		
		boolean status = false;
		
		// Checks that the values of the two mapped attributes are compatible, using the attribute
		// lists supplied.
		status = VPLMJCollaborationMappingCheckerValidationRule.validateMappedAttributesCompatibility(context, mappedAttributes, typesAttributesList);
		
		VPLMIntegTraceUtil.trace(context, "<< END << VPLMJMappingUIEditorServices.launchMappingCheckerRangeChecks");
		
		return status;
	}
	
	public void restoreMappingForTest(Context context) throws MatrixException
	{
		// Acts only on a real mapping object and does nothing in ODT mode. The two mapping
		// attributes are overwritten with fixed lines, one per newline, each of the form
		// "type,attribute|type,attribute". All other attributes keep their current values.
		if(!this.odtMode)
		{	
			String cleanVPLMIntegTOCADMappingAttr = "VPLMInteg-VPMToMxTypeAttrMapping";
			String cleanVPLMIntegTOVPMMappingAttr = "VPLMInteg-TypeAttrMapping";
			
			try {
				//Get current attribute values.
				Map<String, String> valuesMap = this.mappingObject.getAttributeMap();
				
				//Clean mapping attributes.
				valuesMap.put(cleanVPLMIntegTOCADMappingAttr, "VPMReference,PLMEntity.V_description|Part,$$Description$$\nVPMReference,PLMEntity.V_Name|Part,V_Name\nENOCLG_LibraryReference,PLMEntity.PLM_ExternalID|Libraries,$$Name$$\nENOCLG_LibraryReference,PLMEntity.V_description|Libraries,$$Description$$" +
															   "\nENOCLG_ClassReference,PLMEntity.PLM_ExternalID|Classification,$$Name$$\nENOCLG_ClassReference,PLMEntity.V_description|Classification,$$Description$$\nAssemblyPartSpecReference,PLMEntity.PLM_ExternalID|Part,$$Name$$\nAssemblyPartSpecReference,PLMEntity.V_Name|Part,V_Name" +
															   "\nAssemblyPartSpecReference,AssemblyPartSpecReference.V_FilterExpression|Part,$$Description$$");
				valuesMap.put(cleanVPLMIntegTOVPMMappingAttr, "Part,$$Description$$|VPMReference,PLMEntity.V_description\nPart,V_Name|VPMReference,PLMEntity.V_Name\nHardware Product,$$Name$$|VPMReference,PLMEntity.PLM_ExternalID\nHardware Product,$$Description$$|VPMReference,PLMEntity.V_description" +
															   "\nCAD Model,$$Name$$|VPMRepReference,PLMEntity.PLM_ExternalID\nCAD Model,$$Description$$|VPMRepReference,PLMEntity.V_description\nViewable,$$Name$$|VPMRepReference,PLMEntity.PLM_ExternalID\nViewable,$$Description$$|VPMRepReference,PLMEntity.V_description" +
															   "\nLibraries,$$Name$$|ENOFLD_CoreReference,PLMEntity.PLM_ExternalID\nLibraries,$$Description$$|ENOFLD_CoreReference,PLMEntity.V_description" +
															   "\nClassification,$$Name$$|ENOFLD_CoreReference,PLMEntity.PLM_ExternalID\nClassification,$$Description$$|ENOFLD_CoreReference,PLMEntity.V_description" +
															   "\nLogical Feature,$$Name$$|VPMReference,PLMEntity.PLM_ExternalID\nLogical Feature,$$Description$$|VPMReference,PLMEntity.V_description\nHardware Product,Marketing Name|VPMReference,PLMEntity.V_Name\nLogical Feature,Display Name|VPMReference,PLMEntity.V_Name");
				//Write new attribute values to the mapping object.
				this.mappingObject.setAttributesValue(valuesMap);
				
			} catch (VPLMIntegException e) {
				// Failures are printed and rethrown, so the caller knows the write did not happen.
				e.printStackTrace();
				throw new MatrixException("unable to restore mapping object");
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	public static VPLMJMappingUIEditorServices getMappingUIServicesForODT(Context context, Map<String, String> attributeValueMap) throws MatrixException
	{
		// ODT services always use the "NewTypingTeam" revision. The given map serves as the
		// mapping object and is edited directly.
		return new VPLMJMappingUIEditorServices(context, "NewTypingTeam", true, attributeValueMap);
	}
	
	public boolean isInODTMode()
	{
		return this.odtMode;
	}
	
	public void notifyMappingUpdateForODT()
	{
		// Call this after changing the fake map from outside, so the next getMappingList rebuilds
		// from it.
		this.upToDate = false;
	}
}
