/*
 * Keeps the stored attribute mapping parameters of the "PhysicalPart" mapping sets in step with
 * the mapping object reached through VPLMJMappingUIEditorServices. read and
 * getXPParamaterForTypeRelMapping compare stored parameters with the mapping object's attribute
 * mappings: they mark matches deployed, create parameters for mappings that have none and delete
 * deployed parameters whose mapping is gone. store filters and saves parameters. The deploy
 * methods run the mapping checker and only then push additions and removals into the mapping
 * object and update parameter status. The reset methods flag parameters to be deleted, the
 * resetImport methods undo pending changes, and the API methods chain these calls and turn their 0
 * results into S_SUCCESS or E_INTERNAL_ERROR.
 */
package com.calnera.vplm.mappingedition.attributemapping;

import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.AttributeInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.KindOfMapping;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.MappingInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.SynchronizationDirection;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.TypeOrRelInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.typemapping.MappingAttributeInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.typemapping.MappingTypeRelInfo;
import com.lanvebex.collaborationmodelerchecker.util.VPLMJCollaborationModelerCheckerMappingCheckerUtil;
import com.lanvebex.collaborationmodelerchecker.util.VPLMJCollaborationModelerCheckerMappingCheckerUtil.KindOfObject;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.vplm.ParameterizationInfrastructure.IXPParameter;
import com.calnera.vplm.TeamAttributeCustomize.AttributeProperties;
import com.calnera.vplm.TeamAttributeCustomize.TeamAttributeCustomize;
import com.calnera.vplm.applicationsIntegrationInfra.AppIntHandler;
import com.calnera.vplm.mappingedition.CollabXPHandlerBase;
import com.calnera.vplm.mappingedition.VPLMJMappingUIEditorServices;
import com.calnera.vplm.parameterizationUtilities.NTParamUtilities;
import com.calnera.vplmintegration.util.VPLMIntegTraceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Persisted parameter state is managed through base-class helpers such as storeParameter,
 * setIsDeployed, deleteParameters and the getToBeDeleted and getNotDeployed queries, which report
 * success only by returning 0. Every parameter handled here is cast to
 * AttributeMappingXPParameter, so a parameter of any other class reaching these methods would
 * throw ClassCastException.
 */
public class AttributeMappingXPHandler extends CollabXPHandlerBase {

	// Default logical names of the Part and VPMReference collections
	static final String DEFAULT_Part_COLLECTION_ID = "Part"; //$NON-NLS-1$

	static final String DEFAULT_VPMReference_COLLECTION_ID = "VPMReference"; //$NON-NLS-1$

	/**
	 * deploy and deployForTypeRelMapping pass this ID to TeamAttributeCustomize.getAddedAttributes
	 * and to NTParamUtilities.getExtensionName when building the attribute lists for the checker.
	 */
	protected String partCollectionID = DEFAULT_Part_COLLECTION_ID;

	/**
	 * Plays the same role as partCollectionID for the attribute list filed under the
	 * "VPMReference" key.
	 */
	protected String vpmCollectionID = DEFAULT_VPMReference_COLLECTION_ID;

	/**
	 * store runs the cloud cleanup only while this is false, and cleanParameterForCloud sets it to
	 * true, so within one handler instance the cleanup runs at most once unless
	 * setIsEnvCleanForCloud(false) is called. Both constructors start it at false.
	 */
	protected boolean isEnvCleanForCloud = false;
	
	/**
	 * These two codes are returned only by the API methods setMappingParameters,
	 * setMappingParametersForTypeRelMapping and removeAllAttributeMappingForTypeRelMapping. The
	 * other operations report 0 for success and non-zero for failure.
	 */
	public static final int S_SUCCESS = 2;
	public static final int E_INTERNAL_ERROR = 11;

	public String getPartCollectionID() {
		return this.partCollectionID;
	}

	public String getVpmCollectionID() {
		return this.vpmCollectionID;
	}

	/**
	 * Set this before a deploy call to read added attributes from another collection. The checker
	 * map key stays the literal "Part" whatever the ID is.
	 */
	public void setPartCollectionID(String partCollectionID) {
		this.partCollectionID = partCollectionID;
	}

	public void setVpmCollectionID(String vpmCollectionID) {
		this.vpmCollectionID = vpmCollectionID;
	}

	/* Constructor */
	public AttributeMappingXPHandler(Context context) {

		// super must run first because the trace below reads the context through getContext().
		super(context);
		VPLMIntegTraceUtil.trace(getContext(),
				"XPMappingAttributeHandler >>> << constructor >> using context <<<"); //$NON-NLS-1$
		isEnvCleanForCloud = false;
	}

	/**
	 * The context is left to the base class. The API methods supply it later through setContext
	 * before doing any work.
	 */
	public AttributeMappingXPHandler() {
		super();
		isEnvCleanForCloud = false;
		VPLMIntegTraceUtil.trace(getContext(),
				"AttributeMappingXPHandler >>> << constructor >> with no parameter <<<"); //$NON-NLS-1$

	}

	/**
	 * Retrieve the attribute mapping parameters. Parameters are created for
	 * the attribute mappings which have none, and deployed parameters whose
	 * attribute mapping no longer exists are deleted.
	 */
	public IXPParameter[] read() {

		VPLMIntegTraceUtil.trace(getContext(),
				"AttributeMappingXPHandler.read >> BEGIN >>"); //$NON-NLS-1$

		// Starts as null and is replaced by the value addMeTo returns each time a parameter is
		// appended. A run that appends nothing therefore returns null rather than an empty array.
		IXPParameter[] result = null;

		// Parameters flagged to be deleted are added before those from read(this), so parameters
		// that are pending deletion can still be matched against the mapping object.
		List<IXPParameter> listTotalStoredParma = new LinkedList<IXPParameter>();

		// When odtMode is set, the base-class odtMappingUIServices instance is reused. Otherwise a
		// new services object is built on the current context, and that constructor may throw the
		// MatrixException handled at the bottom.
		VPLMJMappingUIEditorServices mappingUIServices = null;

		try {

			//it will used for checking for duplicated mapping.
			List<MappingInfo> listAddedParam = new LinkedList<MappingInfo>();
			// Proxy call
			if (odtMode)
				mappingUIServices = odtMappingUIServices;
			else
				mappingUIServices = new VPLMJMappingUIEditorServices(
						getContext());

			// Fills the list with the mapping sets of "PhysicalPart" together with their attribute
			// mappings. deploy passes the same flags, while deployForTypeRelMapping passes false
			// for the second flag.
			List<MappingTypeRelInfo> attributeTypeRelMappingList = new LinkedList<MappingTypeRelInfo>();
			// Build the type relation mapping list (mappings set).
			mappingUIServices.getTypeRelMappingList(getContext(),
					"PhysicalPart", attributeTypeRelMappingList,
					false, true, false);
 
			// May return null, which the test below treats as having nothing flagged for deletion.
			IXPParameter[] tmpToDeletedParameter = getToBeDeletedParameters();

			if (tmpToDeletedParameter != null) {

				for (int i = 0; i < tmpToDeletedParameter.length; i++)
					listTotalStoredParma.add(tmpToDeletedParameter[i]);
			}

			// This is the base-class read that takes a handler, not this no-argument method. Its
			// null result is also skipped.
			IXPParameter[] allreadParam = this.read(this);

			if (allreadParam != null) {

				for (int i = 0; i < allreadParam.length; i++)
					listTotalStoredParma.add(allreadParam[i]);
			}

			// Retrieve all the attribute mappings related to this type
			// relation mappings (mapping set)
			IXPParameter mappingParameter = null;
			
			// Each mapping set is reconciled on its own: its stored parameters are filtered out
			// first, then matched against its attribute mappings, and what is left over is cleaned
			// up.
			for (Iterator iterTypeMapping = attributeTypeRelMappingList
					.iterator(); iterTypeMapping.hasNext();) {
				
				MappingTypeRelInfo mappingTyperelationInfo = (MappingTypeRelInfo) iterTypeMapping
						.next();
				
				// Retrieve all the attribute mappings for this type relation mapping
				List<MappingAttributeInfo> attributeMappingList = mappingTyperelationInfo
						.getAttributeMappingList();
				
				// Retrieve XParemeters related to this type relation mapping
				// (sets).
				// Then we can match the next generated attribute mapping with
				// existing XPparameter
				List<IXPParameter> filteredParameters = new LinkedList<IXPParameter>();
				// Reused across iterations only as a typed view of the parameter being compared.
				AttributeMappingXPParameter castedParam;
				// Take back the full attribute mapping parameter already
				// existing.
				mappingUIServices
						.filterParameterAccordingTypeRelMapping(getContext(),
								mappingTyperelationInfo, listTotalStoredParma,
								filteredParameters, false);

				// Generate parameters for all attribute mappings for this type.
				for (Iterator<MappingAttributeInfo> iter = attributeMappingList
						.iterator(); iter.hasNext();) {
					
					MappingAttributeInfo attributeMappingInfo = iter.next();
					// Reset for each attribute mapping so that a match found for the previous
					// mapping does not suppress creation for this one.
					mappingParameter = null;
					
					// we loop onto filteredParameters rather than parameters
					// (ie all stored parameters)
					// as filteredParameters contains only parameters for the
					// current type relation mapping
					for (Iterator<IXPParameter> iter2 = filteredParameters
							.iterator(); iter2.hasNext();) {
						
						IXPParameter storedParameter = iter2.next();

						castedParam = ((AttributeMappingXPParameter) storedParameter);
						// A match means the mapping object already holds this attribute mapping,
						// so the parameter is forced to deployed. Its mapping is replaced with the
						// fresh instance from the mapping object so the returned parameter carries
						// current details, and break keeps only the first matching parameter.
						if (castedParam.getAttributeMapping().equals(attributeMappingInfo)) {
							
							if (!storedParameter.isDeployed())
								storedParameter.setIsDeployed(true);
							castedParam.setAttributeMapping(attributeMappingInfo);
							result = castedParam.addMeTo(result);
							mappingParameter = storedParameter;
							break;
						}
					}

					// Removing the matched parameter leaves filteredParameters holding only
					// parameters without a mapping, which the cleanup loop below deletes or
					// returns.
					if (mappingParameter != null) {
						
						// Matched parameter is not a leftover
						filteredParameters.remove(mappingParameter);
						continue;
					}

					// No stored parameter matched, so a new one is built around this attribute
					// mapping.
					AttributeMappingXPParameter paramToAdd = (AttributeMappingXPParameter) this
							.createParam();
					paramToAdd.setAttributeMapping(attributeMappingInfo);

					// Verify if paramToAdd is already in result(created because
					// of type mapping duplication)
					boolean isFound = false;

					// Deduplicates new parameters only. If the mapping isContainedIn one already
					// in result, for example the same attribute mapping reached through a second
					// mapping set, no second parameter is created. Instead the mapping is recorded
					// once in listAddedParam.
					if (result != null) {
						
						for (int i = 0; i < result.length; i++) {
							
							if (paramToAdd.getAttributeMapping().isContainedIn(
									((AttributeMappingXPParameter) result[i]).getAttributeMapping())) {
								
								isFound = true;								
								boolean isExist = false;
								
								//double check on listAddedParam --> some sometime the condition is invalid for checking duplicated.
								for (MappingInfo iMappingInfo : listAddedParam) {

									if (paramToAdd
											.getAttributeMapping()
											.isContainedIn(
													(MappingAttributeInfo) iMappingInfo))
										isExist = true;
								}

								if (!isExist)
									listAddedParam.add(paramToAdd
											.getAttributeMapping());
								break;
							}
						}
					}
					
					if (isFound)
						continue;

					// Appended before the storage attempt, so the parameter is returned even when
					// storing fails. That failure is only traced.
					result = paramToAdd.addMeTo(result);
					
					// Create the XParameter :
					if ((this.storeParameter(paramToAdd) == 0)
							&& (this.setIsDeployed(paramToAdd, true) == 0)) {
						
						VPLMIntegTraceUtil
								.trace(getContext(),
										"AttributeMappingXPHandler.read - info : succesful creation of the following parameter : " //$NON-NLS-1$
												+ paramToAdd);
					} else
						VPLMIntegTraceUtil.trace(getContext(),
								"AttributeMappingXPHandler.read - warn : failed to create the following parameter : " //$NON-NLS-1$
										+ paramToAdd);
				}

				// delete the deployed parameters whose attribute mapping no longer exists
				for (IXPParameter iXPParam : filteredParameters) {
					
					// Parameters left here have no matching mapping. Deployed ones lost their
					// mapping and are deleted, while undeployed ones are pending additions and are
					// returned to the caller as they are.
					if (iXPParam.isDeployed()) {
						
						if (this.deleteParameter(iXPParam) == 0)
							VPLMIntegTraceUtil
									.trace(getContext(),
											"AttributeMappingXPHandler.read - info : succesful deletion of the following parameter : " //$NON-NLS-1$
													+ iXPParam);
						else
							VPLMIntegTraceUtil
									.trace(getContext(),
											"AttributeMappingXPHandler.read - warn : failed to delete the following parameter : " //$NON-NLS-1$
													+ iXPParam);
					} else
						result = iXPParam.addMeTo(result);
				}

				filteredParameters.clear();
			}

			// The collected duplicates go to cleanDuplicatedValues, which hands this same list to
			// modifyMappingObject as both additions and removals.
			if (!listAddedParam.isEmpty())
				cleanDuplicatedValues(mappingUIServices, listAddedParam);
			
			VPLMIntegTraceUtil.trace(getContext(),
					"AttributeMappingXPHandler.read - info : " //$NON-NLS-1$
							+ ((result != null) ? result.length : 0)
							+ " parameter(s) retrieved."); //$NON-NLS-1$

			/* Display the parameters */
			if (VPLMIntegTraceUtil.isTraceActive(getContext()))
				for (int i = 0; result != null && i < result.length; i++)
					VPLMIntegTraceUtil
							.trace(getContext(),
									"AttributeMappingXPHandler.read - retrieved parameter : " //$NON-NLS-1$
											+ result[i]);

			VPLMIntegTraceUtil.trace(getContext(),
					"<< END << AttributeMappingXPHandler.read"); //$NON-NLS-1$

		} catch (MatrixException mtxExpt) {

			VPLMIntegTraceUtil
					.trace(getContext(),
							"AttributeMappingXPHandler.read - error : unable to instantiate mapping UI services."); //$NON-NLS-1$
			// A MatrixException from building the services or from any services call makes the
			// method return null. Parameters already stored or deleted before the exception stay
			// as they are.
			result = null;
		}

		VPLMIntegTraceUtil.trace(getContext(),
				"<< END << AttributeMappingXPHandler.read"); //$NON-NLS-1$

		return result;
	}

	/* Retrieve XP for current typeRel mapping */
	public IXPParameter[] getXPParamaterForTypeRelMapping(MappingTypeRelInfo mappingTyperelationInfo) {

		VPLMIntegTraceUtil.trace(getContext(),
				"AttributeMappingXPHandler.read >> BEGIN >>"); //$NON-NLS-1$

		IXPParameter[] result = null;

		this.read(this);

		List<IXPParameter> parameters = new LinkedList<IXPParameter>();
		List<IXPParameter> filteredParameters = new LinkedList<IXPParameter>();

		VPLMJMappingUIEditorServices mappingUIServices = null;

		// Filter XParameters on vpm + mx type or interface
		final String TYPE_MAPPING = "TYPE"; //$NON-NLS-1$
		final String REL_MAPPING = "RELATION"; //$NON-NLS-1$

		IPLMDictionaryPublicItf dico = new IPLMDictionaryPublicFactory().getDictionary();

		// The dictionary kind is TYPE when the mapping kind is TYPE and RELATION otherwise. Either
		// entity may be null, and every test that uses them checks for that first.
		IPLMDictionaryPublicEntityItf vpmTypeRelEntity = VPLMJCollaborationModelerCheckerMappingCheckerUtil.getPublicDictionaryEntity(
						getContext(),
						dico,
						mappingTyperelationInfo.getKindOfMapping().equals(KindOfMapping.TYPE) ? KindOfObject.TYPE
								: KindOfObject.RELATION, mappingTyperelationInfo
								.getVPMObject().getName());

		IPLMDictionaryPublicEntityItf mxTypeRelEntity = VPLMJCollaborationModelerCheckerMappingCheckerUtil.getPublicDictionaryEntity(
						getContext(),
						dico,
						mappingTyperelationInfo.getKindOfMapping().equals(KindOfMapping.TYPE) ? KindOfObject.TYPE
								: KindOfObject.RELATION, mappingTyperelationInfo
								.getMXObject().getName());

		try {

			// Proxy call
			if (odtMode)
				mappingUIServices = odtMappingUIServices;
			else
				mappingUIServices = new VPLMJMappingUIEditorServices(
						getContext());

			// Retrieve the attribute mapping for mapping set param
			List<MappingAttributeInfo> attributeMappingList = mappingUIServices
					.getAttributeMappingForTypeRelMapping(getContext(),
							mappingTyperelationInfo);

			IXPParameter[] tmpToDeletedParameter = getToBeDeletedParameters();

			if (tmpToDeletedParameter != null)
				for (int i = 0; i < tmpToDeletedParameter.length; i++)
					parameters.add(tmpToDeletedParameter[i]);

			IXPParameter[] allreadParam = this.read(this);

			if (allreadParam != null)
				for (int i = 0; i < allreadParam.length; i++)
					parameters.add(allreadParam[i]);

			// fill here attribute mapping related to this object:
			for (IXPParameter iXPParameter : parameters) {
				AttributeMappingXPParameter currentParam = (AttributeMappingXPParameter) iXPParameter;
				boolean display = false;
				// Argument layout used here: 0 is the mapping kind, 2 the VPM type or interface
				// name, 6 the VPM interface (null or empty when there is none) and 7 the MX type
				// or interface name. A shorter array throws ArrayIndexOutOfBoundsException.
				String[] splitArg = currentParam.getArguments();
				String attributeMappingKind = splitArg[0];
				String vpmInterfaceOrType;
				String mxInterfaceOrType;
				vpmInterfaceOrType = splitArg[2];
				mxInterfaceOrType = splitArg[7];
				// Same means the names are equal. KindOf means the set's entity isKindOf the
				// parameter's name. Child means the parameter's entity isKindOf the set's name.
				// The three ModelDico flags come from the types that implement the VPM interface.
				boolean matchVPMSame = false;
				boolean matchMXSame = false;
				boolean matchVPMKindOf = false;
				boolean matchMXKindOf = false;
				boolean matchVPMChild = false;
				boolean matchMXChild = false;
				boolean matchModelDicoSameType = false;
				boolean matchModelDicoModelTypeInterface = false;
				boolean matchModelDicoModelTypeInterfaceTypetypePart = false;
				// Gathers the names of every type implementing the VPM interface. For a displayed
				// parameter this list becomes the interface scope of its VPM attribute.
				List cloudInterfaceRef = new ArrayList();
				KindOfMapping kindOfMapping;
				kindOfMapping = mappingTyperelationInfo.getKindOfMapping();
				// && binds tighter than ||, so this reads as (TYPE set and "TYPE" argument) or
				// (RELATION set and "RELATION" argument). Parameters of the other kind are never
				// displayed.
				if (kindOfMapping == KindOfMapping.TYPE
						&& TYPE_MAPPING.equals(attributeMappingKind)
						|| kindOfMapping == KindOfMapping.RELATION
						&& REL_MAPPING.equals(attributeMappingKind)) {
					
					// check if hardwrited dico type or interface for cloud
					String vpmInterface = splitArg[6];
					if (vpmInterface != null && !vpmInterface.isEmpty()) {
						
						try {
							// If the interface is not found in the dictionary, all three ModelDico
							// flags stay false.
							IPLMDictionaryPublicInterfaceItf dicoSplitInterface = dico.getInterface(getContext(), vpmInterface);
							
							if (dicoSplitInterface != null) {
								
								List implementationList = dicoSplitInterface.getTypes(getContext());
								
								for (int z = 0; z < implementationList.size(); z++) {
									
									IPLMDictionaryPublicClassItf interfaceType = (IPLMDictionaryPublicClassItf) implementationList.get(z);
									if (interfaceType != null) {
										
										String sinterfaceType = interfaceType.getName();
										cloudInterfaceRef.add(sinterfaceType);

										// the VPM type is one of the types of the interface
										if (mappingTyperelationInfo.getVPMObject().getName().equals(sinterfaceType))
											matchModelDicoModelTypeInterface = true;
										
										// For each implementing type T: if the set's VPM entity
										// isKindOf T, matchModelDicoSameType is set. Otherwise, if
										// T isKindOf the set's VPM type,
										// matchModelDicoModelTypeInterfaceTypetypePart is set.
										// With no set entity, neither flag can be set.
										if (vpmTypeRelEntity != null) {
											
											if (vpmTypeRelEntity.isKindOf(getContext(), sinterfaceType))
												matchModelDicoSameType = true;
											else if (interfaceType.isKindOf(getContext(), mappingTyperelationInfo.getVPMObject().getName()))
												matchModelDicoModelTypeInterfaceTypetypePart = true;
										}
									}
								}
							}
						} catch (MatrixException ex) {
							// The dictionary failure is rethrown with the interface name. The
							// outer catch receives it, so the whole method returns null.
							throw new MatrixException("Unable to retrieve dictionary entity for "+ vpmInterface + ".");
						}
					}

					// get internal Dico Entity for base type
					IPLMDictionaryPublicEntityItf dicoVPMTypeSplit = VPLMJCollaborationModelerCheckerMappingCheckerUtil.getPublicDictionaryEntity(
									getContext(),
									dico,
									mappingTyperelationInfo
											.getKindOfMapping()
											.equals(KindOfMapping.TYPE) ? KindOfObject.TYPE
											: KindOfObject.RELATION,
											vpmInterfaceOrType);
					
					IPLMDictionaryPublicEntityItf dicoMXTypeSplit = VPLMJCollaborationModelerCheckerMappingCheckerUtil.getPublicDictionaryEntity(
									getContext(),
									dico,
									mappingTyperelationInfo
											.getKindOfMapping()
											.equals(KindOfMapping.TYPE) ? KindOfObject.TYPE
											: KindOfObject.RELATION,
											mxInterfaceOrType);

					// VPM type matching, only when no VPM interface is set
					if (vpmInterface == null || vpmInterface.isEmpty()) {
						
						// The tests run in order and stop at the first hit. Equal names set both
						// Same and KindOf. Otherwise the set's entity must be isKindOf the
						// parameter's name. Otherwise the parameter's entity must be isKindOf the
						// set's name, which needs both entities.
						if (mappingTyperelationInfo.getVPMObject().getName()
								.equals(vpmInterfaceOrType)) {
							matchVPMSame = true;
							matchVPMKindOf = true;
						} else if (vpmTypeRelEntity != null
								&& vpmTypeRelEntity.isKindOf(getContext(),
										vpmInterfaceOrType))
							matchVPMKindOf = true;
						else if (vpmTypeRelEntity != null
								&& dicoVPMTypeSplit != null
								&& dicoVPMTypeSplit
										.isKindOf(
												getContext(),
												mappingTyperelationInfo
														.getVPMObject()
														.getName()))
							matchVPMChild = true;
					}

					// MX type matching
					if (mappingTyperelationInfo.getMXObject().getName()
							.equals(mxInterfaceOrType)) {
						matchMXSame = true;
						matchMXKindOf = true;
					} else if (mxTypeRelEntity != null
							&& mxTypeRelEntity.isKindOf(getContext(),
									mxInterfaceOrType))
						matchMXKindOf = true;
					else if (mxTypeRelEntity != null
							&& dicoMXTypeSplit != null
							&& dicoMXTypeSplit
									.isKindOf(
											getContext(),
											mappingTyperelationInfo.getMXObject()
													.getName()))
						matchMXChild = true;
					
					// Display needs VPM and MX to agree in direction. Example: VPM names equal
					// (KindOf true, Child false) with an MX Child match fails both branches, so
					// the parameter is not shown. Note that matchModelDicoModelTypeInterface alone
					// never qualifies a parameter.
					if (((matchVPMKindOf || matchModelDicoSameType) && matchMXKindOf)
							|| ((matchVPMChild || matchModelDicoModelTypeInterfaceTypetypePart
									|| matchModelDicoSameType) && matchMXChild)) {
						
						display = true;
					}

					// Display or not

					if (display) {
						// Only displayed parameters are kept. They are the only candidates the
						// reconciliation loop below can match.
						filteredParameters.add(iXPParameter);
						// This is the parameter's own mapping object, so the scope and the
						// inherited or child flags set below change the parameter that is
						// returned.
						MappingAttributeInfo displayedMapping = ((AttributeMappingXPParameter) iXPParameter)
								.getAttributeMapping();

						// restrict the VPM attribute to the types of the interface
						if (vpmInterface != null && !vpmInterface.isEmpty())
							displayedMapping.getVPMAttribute().setInterfaceScope(cloudInterfaceRef);

						// An exact name match on either side leaves both flags unset. Otherwise
						// inherited takes priority over child, and here
						// matchModelDicoModelTypeInterface also counts toward child.
						if (!matchMXSame && !matchVPMSame) {
							
							if ((matchVPMKindOf || matchModelDicoSameType) && matchMXKindOf)
								displayedMapping.setIsInherited(true);
							else if ((matchVPMChild || matchModelDicoModelTypeInterfaceTypetypePart
									|| matchModelDicoModelTypeInterface || matchModelDicoSameType)
									&& matchMXChild)
								displayedMapping.setChild(true);
						}
					}
				}
			}
			boolean isExist = false;
			IXPParameter mappingParameter;
			List<MappingAttributeInfo> listAddedParma = new LinkedList<MappingAttributeInfo>();
			
			// Same reconciliation as read for this one set. A matched parameter is forced to
			// deployed and refreshed, and an unmatched mapping gets a new parameter.
			for (MappingAttributeInfo attributeMapping : attributeMappingList) {
				
				mappingParameter = null;
				
				// Only displayed parameters are searched, so a stored parameter the display rules
				// rejected counts as absent and a new one is created for its mapping.
				for (IXPParameter iXPParameter : filteredParameters) {
					
					if (((AttributeMappingXPParameter) iXPParameter)
							.getAttributeMapping().equals(attributeMapping)) {
						
						if (!iXPParameter.isDeployed())
							iXPParameter.setIsDeployed(true);
						
						((AttributeMappingXPParameter) iXPParameter)
								.setAttributeMapping(attributeMapping);
						result = iXPParameter.addMeTo(result);
						mappingParameter = iXPParameter;
						break;
					}
				}

				// Removing the match leaves only leftovers in filteredParameters for the cleanup
				// loop.
				if (mappingParameter != null) {
					filteredParameters.remove(mappingParameter);
					continue;
				}

				AttributeMappingXPParameter paramToAdd = (AttributeMappingXPParameter) this
						.createParam();
				paramToAdd.setAttributeMapping(attributeMapping);

				// Verify if paramToAdd is already in result(created because of
				// type mapping duplication)
				boolean isFound = false;
				
				// As in read, a new mapping already contained in a returned parameter's mapping is
				// not created a second time.
				if (result != null) {
					
					for (int i = 0; i < result.length; i++) {
						
						if (paramToAdd.getAttributeMapping().isContainedIn(
								((AttributeMappingXPParameter) result[i]).getAttributeMapping())) {
							
							isFound = true;
							isExist = false;
							
							//double check on listAddedParma --> some sometime the condition is invalid for checking duplicated.
							for (MappingAttributeInfo addedMapping : listAddedParma) {
								
								if (paramToAdd.getAttributeMapping().isContainedIn(addedMapping))
									isExist = true;
							}
							
							if (!isExist)
								listAddedParma.add(paramToAdd.getAttributeMapping());
							
							break;
						}
					}
				}
				
				if (isFound)
					continue;

				// Appended before storing, and storage failure is only traced. The && skips
				// setIsDeployed when storeParameter fails.
				result = paramToAdd.addMeTo(result);
				
				// Create the XParameter :
				if ((this.storeParameter(paramToAdd) == 0)
						&& (this.setIsDeployed(paramToAdd, true) == 0)) {
					
					VPLMIntegTraceUtil.trace(getContext(),
									"AttributeMappingXPHandler.read - info : succesful creation of the following parameter : " //$NON-NLS-1$
											+ paramToAdd);
				} else

					VPLMIntegTraceUtil.trace(getContext(),
									"AttributeMappingXPHandler.read - warn : failed to create the following parameter : " //$NON-NLS-1$
											+ paramToAdd);
			}

			// delete the deployed parameters whose attribute mapping no longer exists
			for (IXPParameter iXPParam : filteredParameters) {
				
				// Leftover displayed parameters that are deployed have lost their mapping and are
				// deleted. Undeployed ones are returned as pending.
				if (iXPParam.isDeployed()) {
					
					if (this.deleteParameter(iXPParam) == 0)
						VPLMIntegTraceUtil
								.trace(getContext(),
										"AttributeMappingXPHandler.read - info : succesful deletion of the following parameter : " //$NON-NLS-1$
												+ iXPParam);
					else
						VPLMIntegTraceUtil
								.trace(getContext(),
										"AttributeMappingXPHandler.read - warn : failed to delete the following parameter : " //$NON-NLS-1$
												+ iXPParam);
				} else
					result = iXPParam.addMeTo(result);
			}

		} catch (MatrixException mtxExpt) {
			VPLMIntegTraceUtil
					.trace(getContext(),
							"AttributeMappingXPHandler.read - error : unable to instantiate mapping UI services."); //$NON-NLS-1$
			// Any MatrixException, including the one rethrown for a missing interface, makes the
			// method return null.
			result = null;
		}

		VPLMIntegTraceUtil.trace(getContext(),
				"<< END << AttributeMappingXPHandler.read"); //$NON-NLS-1$

		return result;
	}

	public String[] getHandlerPrereqImpl() {

		// Names the handlers listed as prerequisites of this one. deploy relies on one of them,
		// since it refuses to run while any TypeMappingXPHandler type parameter is undeployed.
		String[] handlerPrereq = new String[] { AppIntHandler.class.getName(),
				TeamAttributeCustomize.class.getName(),
				TypeMappingXPHandler.class.getName() };

		VPLMIntegTraceUtil
				.trace(getContext(),
						"getHandlerPrereqImpl : returns \"" + handlerPrereq[0] + " / " + handlerPrereq[1] + "\""); //$NON-NLS-1$ //$NON-NLS-2$   //$NON-NLS-3$ //$NON-NLS-4$
		return handlerPrereq;
	}
	
	@Override
	protected void cleanDuplicatedValues(VPLMJMappingUIEditorServices mappingUIServices, List<MappingInfo> listClearFusedParam) {
		VPLMIntegTraceUtil.trace(getContext(),"AttributeMappingXPHandler.cleanDuplicatedValues - >> BEGIN >>"); //$NON-NLS-1$
		try {
			mappingUIServices.modifyMappingObject(getContext(), listClearFusedParam, listClearFusedParam, null);	
		} catch (MatrixException mtxExpt) {
			VPLMIntegTraceUtil.trace(getContext(),"AttributeMappingXPHandler.cleanDuplicatedValues - error : unable to modify the mapping object."); //$NON-NLS-1$
		}
	
		VPLMIntegTraceUtil.trace(getContext(),"<< END << AttributeMappingXPHandler.cleanDuplicatedValues"); //$NON-NLS-1$
	}

	/**
	 * Store the attribute mapping parameters. In a cloud environment only the
	 * VPM to MX attribute mappings are stored.
	 * 
	 * @param parameters The parameters to be stored
	 * @return this method returns 0 in case of success.
	 */
	@Override
	public int store(IXPParameter[] parameters) {

		VPLMIntegTraceUtil.trace(getContext(),
				"XPMappingAttributeHandler.store >> BEGIN >>"); //$NON-NLS-1$

		// Stays 0 unless the base store or an exception sets it. An exception sets it to 1.
		int result = 0;
		VPLMJMappingUIEditorServices mappingUIServices = null;

		try {

			// A null or empty array succeeds at once, without building the services or running the
			// cloud cleanup.
			if (parameters == null || parameters.length == 0) {
				VPLMIntegTraceUtil
						.trace(getContext(),
								"AttributeMappingXPHandler.store - info : nothing to store."); //$NON-NLS-1$
				return result;
			}

			// Proxy call
			if (odtMode)
				mappingUIServices = odtMappingUIServices;
			else
				mappingUIServices = new VPLMJMappingUIEditorServices(
						getContext());

			// The cloud cleanup runs in this order: the mapping object for "PhysicalPart", then
			// the type mapping parameters through a new TypeMappingXPHandler, then this handler's
			// own parameters. The last step sets isEnvCleanForCloud, so later calls skip this
			// block. Any non-zero code becomes a MatrixException, and store returns 1.
			if (!isEnvCleanForCloud && mappingUIServices.isCloudEnv()) {
				
				if (mappingUIServices.isCloudEnv()) {
					
					if (mappingUIServices.cleanMappingObjectForCloud(getContext(), "PhysicalPart") != 0)
						throw new MatrixException("error to clean type mapping parameter for cloud");

					TypeMappingXPHandler typeMappingXPHandler = new TypeMappingXPHandler(getContext());

					if (typeMappingXPHandler.cleanParameterForCloud() != 0)
						throw new MatrixException("error to clean type mapping parameter for cloud");

					if (this.cleanParameterForCloud() != 0)
						throw new MatrixException("error to clean attribute mapping parameter for cloud");
				} else
					throw new MatrixException("error to clean param object for cloud");
			}

			// in cloud environment keep only the VPM to MX mappings
			List<IXPParameter> listToStore = new LinkedList<IXPParameter>();
			
			if (mappingUIServices.isCloudEnv()) {
				
				for (int i = 0; i < parameters.length; i++) {
					
					// Argument 1 holds the direction. MX_To_VPM is dropped, and VPM_To_MX is kept.
					// BOTH is rewritten to VPM_To_MX on the caller's own parameter and kept only
					// when its mapping is not a default value. Any other value is dropped.
					// Example: MX_To_VPM, VPM_To_MX and a non-default BOTH give two parameters to
					// store.
					String[] splitArg = parameters[i].getArguments();
					String mappingDirection = splitArg[1];

					if (!mappingDirection.equals("MX_To_VPM")) {
						
						if (mappingDirection.equals("VPM_To_MX"))
							listToStore.add(parameters[i]);
						else if (mappingDirection.equals("BOTH")) {
							if (!((AttributeMappingXPParameter) parameters[i]).getAttributeMapping().isDefaultValue()) {
								
								splitArg[1] = "VPM_To_MX";
								parameters[i].setArguments(splitArg);
								listToStore.add(parameters[i]);
							}
						}
					}
				}
			}

			// Retrieve based type mapping : assuming there is a single
			// mapping for part/VPMReference.
			this.read();
			
			List<MappingTypeRelInfo> baseMappingForAttrParam = new LinkedList<MappingTypeRelInfo>();									
							 
			MappingTypeRelInfo tmpInfo = new MappingTypeRelInfo(
					new TypeOrRelInfo(KindOfObject.TYPE,false, "VPMReference", null),
					new TypeOrRelInfo(KindOfObject.TYPE,false, "Part", null),
					SynchronizationDirection.BOTH, KindOfMapping.TYPE,
					new LinkedList<MappingAttributeInfo>(), null);

			for (int i = 0; i < parameters.length; i++)
				tmpInfo.getAttributeMappingList().add(((AttributeMappingXPParameter) parameters[i]).getAttributeMapping());
			
			baseMappingForAttrParam.add(tmpInfo);				 

			// In a cloud environment only the filtered parameters go to the base store, and in any
			// other environment all given parameters do. The base result becomes the return value.
			if (mappingUIServices.isCloudEnv()) {

				IXPParameter[] listToImport = new IXPParameter[listToStore.size()];

				for (int i = 0; i < listToStore.size(); i++)
					listToImport[i] = listToStore.get(i);

				result = super.store(this, listToImport);
			} else
				result = super.store(this, parameters);

		} catch (MatrixException mtxExpt) {
			// Any MatrixException, including the cleanup failures thrown above, makes store return
			// 1.
			VPLMIntegTraceUtil.trace(getContext(),
					"XPMappingAttributeHandler.store >> cannot retrieve services class >>");  //$NON-NLS-1$
			result = 1;

		}

		VPLMIntegTraceUtil.trace(getContext(),
				"<< END << AttributeMappingXPHandler.store"); //$NON-NLS-1$

		return result;
	}

	/**
	 * Stores one parameter directly. It does no empty check, no cloud filtering and no
	 * reconciliation, and it returns the storeParameter code.
	 */
	public int store(IXPParameter param) {

		return (this.storeParameter(param));
	}

	/*
	 * Deploy the stored attribute mapping parameters of a type relation mapping.
	 */
	public int deployForTypeRelMapping(MappingTypeRelInfo mappingTypeRelInfo) {

		int deployResult = 0;
		// Start as empty arrays rather than null, so setIsDeployed receives an array even when
		// nothing is added.
		IXPParameter[] paramToBeStored = new IXPParameter[0];
		IXPParameter[] paramToBeRemove = new IXPParameter[0];

		// Pending additions are the undeployed parameters, and pending removals are the deployed
		// parameters flagged to be deleted. Both lists are then narrowed to this set.
		IXPParameter[] tmpStored = getNotDeployedParameters();
		List<IXPParameter> listTotalStoredParma_Add = new LinkedList<IXPParameter>();

		if (tmpStored != null)
			for (int i = 0; i < tmpStored.length; i++)
				listTotalStoredParma_Add.add(tmpStored[i]);

		IXPParameter[] tmpDeletedParameter = getToBeDeletedDeployedParameters();
		List<IXPParameter> listTotalStoredParma_Delete = new LinkedList<IXPParameter>();

		if (tmpDeletedParameter != null)
			for (int i = 0; i < tmpDeletedParameter.length; i++)
				listTotalStoredParma_Delete.add(tmpDeletedParameter[i]);

		VPLMJMappingUIEditorServices mappingUIServices = null;

		try {

			// Proxy call
			if (odtMode)
				mappingUIServices = odtMappingUIServices;
			else
				mappingUIServices = new VPLMJMappingUIEditorServices(
						getContext());

			List<MappingInfo> toBeAddedAttributeMappings = new LinkedList<MappingInfo>();

			List<MappingInfo> toBeRemovedAttributeMappings = new LinkedList<MappingInfo>();

			HashMap<SynchronizationDirection, List<MappingInfo>> stringMappingMap = new HashMap<SynchronizationDirection, List<MappingInfo>>();

			List<IXPParameter> filteredParameters = new LinkedList<IXPParameter>();
			mappingUIServices.filterParameterAccordingTypeRelMapping(getContext(),mappingTypeRelInfo, listTotalStoredParma_Add,filteredParameters, false);
			List<IXPParameter> filteredParametersToRemove = new LinkedList<IXPParameter>();
			mappingUIServices.filterParameterAccordingTypeRelMapping(getContext(),mappingTypeRelInfo, listTotalStoredParma_Delete,filteredParametersToRemove, false);

			AttributeProperties[] attributesVPMReference;
			AttributeProperties[] attributesPart;


			// Request added attributes from logical and physical model
			// -------------------------------------------------------
			Map<String, List<AttributeInfo>> attributesByCollection = new HashMap<String, List<AttributeInfo>>();
			String keyname = "Part";

			TeamAttributeCustomize customize = new TeamAttributeCustomize();
			customize.setContext(getContext());
			attributesPart = customize.getAddedAttributes(partCollectionID);
			attributesVPMReference = customize.getAddedAttributes(vpmCollectionID);

			attributesByCollection.put(keyname,new LinkedList<AttributeInfo>());
			
			for (int i = 0; i < attributesPart.length; i++) {

				// The extension name comes from the collection ID. A range is set only when the
				// attribute has authorized values, and it is null otherwise.
				AttributeInfo attribPart = new AttributeInfo(
						attributesPart[i].getM1Name(),
						NTParamUtilities.getExtensionName(partCollectionID),
						attributesPart[i].getAttributeType());

				attribPart.setDefaultValue(attributesPart[i].getDefaultValue());
				attribPart
						.setRange(attributesPart[i].getAuthorizedValues() ? Arrays
								.asList(attributesPart[i].getValuesList())
								: null);
				attribPart.setDisplayName(attributesPart[i].getUserName());
				attribPart.setIsReadOnly(attributesPart[i].getReadOnly());

				// Check if deployed with enovia attribute mapping and add only
				// deployed
				if (attributesPart[i].isDeployed())
					attributesByCollection.get(keyname).add(attribPart);
			}

			keyname = "VPMReference";
			attributesByCollection.put(keyname, new LinkedList<AttributeInfo>());
			
			for (int i = 0; i < attributesVPMReference.length; i++) {

				AttributeInfo attribVPMRef = new AttributeInfo(attributesVPMReference[i].getM1Name(),NTParamUtilities.getExtensionName(vpmCollectionID),
						attributesVPMReference[i].getAttributeType());

				attribVPMRef.setDefaultValue(attributesVPMReference[i].getDefaultValue());
				attribVPMRef.setRange(attributesVPMReference[i].getAuthorizedValues() ?Arrays.asList(attributesVPMReference[i].getValuesList()): null);
				attribVPMRef.setDisplayName(attributesVPMReference[i].getUserName());
				attribVPMRef.setIsReadOnly(attributesVPMReference[i].getReadOnly());

				// Check if deployed with enovia attribute mapping and add only
				// deployed
				if (attributesVPMReference[i].isDeployed())
					attributesByCollection.get(keyname).add(attribVPMRef);
			}

			// Build the mappings list from existing parameters.
			List<MappingTypeRelInfo> mappingsList = new LinkedList<MappingTypeRelInfo>();
			List<IXPParameter> fullParamList = new LinkedList<IXPParameter>();

			// Build the type relation mapping list (mappings set).
			List<MappingTypeRelInfo> attributeTypeRelMappingList = new LinkedList<MappingTypeRelInfo>();
			// All three flags are false here, unlike the call in read and deploy.
			mappingUIServices.getTypeRelMappingList(getContext(), "PhysicalPart", attributeTypeRelMappingList, false, false, false);

			IPLMDictionaryPublicItf dico = new IPLMDictionaryPublicFactory().getDictionary();

			String vpm = mappingTypeRelInfo.getVPMObject().getName();
			String mx =mappingTypeRelInfo.getMXObject().getName(); 

			List<MappingTypeRelInfo> resultMapping = new ArrayList<MappingTypeRelInfo>();
			// The inheritance paths are strings, and the tests below use String.contains. A set
			// counts as related when its names occur in the new set's paths or the new set's names
			// occur in its paths. Example: with new VPM "A", MX "B" and set VPM "X", MX "Y", it is
			// added if A's path contains "X" and B's path contains "Y".
			String inheritanceVPM = mappingUIServices.computeInheritancePathForTypeRel(getContext(), vpm);
			String inheritanceMX = mappingUIServices.computeInheritancePathForTypeRel(getContext(), mx);
	 
			// The new set goes first, and contains below relies on MappingTypeRelInfo equality to
			// keep each set once.
			resultMapping.add(mappingTypeRelInfo); //add the new mapping
				
			// add the type relation mappings along the inheritance path of the new mapping
			for (MappingTypeRelInfo mappingInfo:attributeTypeRelMappingList) {				
				String vpmName=mappingInfo.getVPMObject().getName();
				String mxName=mappingInfo.getMXObject().getName();	
				String inheritanceVPM2 = mappingUIServices.computeInheritancePathForTypeRel(getContext(), vpmName);
				String inheritanceMX2 = mappingUIServices.computeInheritancePathForTypeRel(getContext(), mxName);

				if ((inheritanceVPM.contains(mappingInfo.getVPMObject().getName())&& inheritanceMX.contains(mappingInfo.getMXObject().getName())) 
			    		|| (inheritanceVPM2.contains(mappingTypeRelInfo.getVPMObject().getName())&& inheritanceMX2.contains(mappingTypeRelInfo.getMXObject().getName())))			 
			    {
			    	if (!resultMapping.contains(mappingInfo)) {
			    		resultMapping.add(mappingInfo);	
			    	}

			    }
			}

			// Unlike deploy, this keeps parameters flagged to be deleted in the list used to
			// rebuild the sets.
			IXPParameter[] storedParams = this.read(this);

			if (storedParams != null)
				for (int i = 0; i < storedParams.length; i++)
					fullParamList.add(storedParams[i]);
				 
			for (MappingTypeRelInfo  mappingInfo : resultMapping) {

				// Clearing changes the MappingTypeRelInfo objects themselves, including the
				// caller's mappingTypeRelInfo, before each list is refilled from the stored
				// parameters.
				mappingInfo.getAttributeMappingList().clear();
				List<IXPParameter> mappingInfoParameters = new LinkedList<IXPParameter>();
				mappingUIServices.filterParameterAccordingTypeRelMapping(getContext(),mappingInfo, fullParamList,mappingInfoParameters, false);
				// Dictionary Info
				IPLMDictionaryPublicEntityItf vpmTypeRelEntity = VPLMJCollaborationModelerCheckerMappingCheckerUtil.getPublicDictionaryEntity(
								getContext(),
								dico,
								mappingInfo.getVPMObject().getKindOfObject(),
								mappingInfo.getVPMObject().getName());

				IPLMDictionaryPublicEntityItf mxTypeRelEntity = VPLMJCollaborationModelerCheckerMappingCheckerUtil.getPublicDictionaryEntity(
								getContext(),
								dico,
								mappingInfo.getMXObject()
										.getKindOfObject(),
								mappingInfo.getMXObject()
										.getName()); 
				
				for (IXPParameter iXPParameter : mappingInfoParameters) {
					AttributeMappingXPParameter current = (AttributeMappingXPParameter) iXPParameter;

					// get info from parameter already stored dicoInfo
					AttributeInfo dicoInfo;
					String myInterface = null;
					IPLMDictionaryPublicEntityItf interfaceUsed = null;
					
					// An attribute that belongs to an interface is looked up on that interface's
					// entity, and any other attribute on the set's type entity. When lookup gives
					// null, the stored access, read-only and range values are kept.
					if (current.getAttributeMapping().hasVPMInterface()) {
						
						myInterface = current.getAttributeMapping().getVPMAttribute().getInterfaceName();
						interfaceUsed = VPLMJCollaborationModelerCheckerMappingCheckerUtil.getPublicDictionaryEntity(
										getContext(),
										dico,
										KindOfObject.INTERFACE,
										myInterface);
						dicoInfo = VPLMJCollaborationModelerCheckerMappingCheckerUtil.getAttributeInfo(
										getContext(), dico,
										interfaceUsed, current.getAttributeMapping().getVPMAttribute().getName());
					} else {
						dicoInfo = VPLMJCollaborationModelerCheckerMappingCheckerUtil.getAttributeInfo(
										getContext(), dico,
										vpmTypeRelEntity,
										current.getAttributeMapping().getVPMAttribute().getName());
					}

					if (dicoInfo != null) {
						
						current.getAttributeMapping().getVPMAttribute().setCustoAccessDefined(dicoInfo.isCustoAccessDefined());
						current.getAttributeMapping().getVPMAttribute().setIsReadOnly(dicoInfo.isReadOnly());
						current.getAttributeMapping().getVPMAttribute().setRange(dicoInfo.getRange());
					}

					IPLMDictionaryPublicEntityItf interfaceUsedMX = null;
					AttributeInfo dicoInfoMX;
					String myInterfaceMX = null;
					
					if (current.getAttributeMapping().hasMXInterface()) {
						
						myInterfaceMX = current.getAttributeMapping().getMXAttribute().getInterfaceName();
						interfaceUsedMX = VPLMJCollaborationModelerCheckerMappingCheckerUtil.getPublicDictionaryEntity(
										getContext(),
										dico,
										KindOfObject.INTERFACE,
										myInterfaceMX);
						dicoInfoMX = VPLMJCollaborationModelerCheckerMappingCheckerUtil.getAttributeInfo(
										getContext(), dico,
										interfaceUsedMX, current.getAttributeMapping().getMXAttribute().getName());
					} else {
						dicoInfoMX = VPLMJCollaborationModelerCheckerMappingCheckerUtil.getAttributeInfo(
										getContext(), dico,
										mxTypeRelEntity,
										current.getAttributeMapping().getMXAttribute().getName());
					}

					if (dicoInfoMX != null) {
						
						current.getAttributeMapping().getMXAttribute().setCustoAccessDefined(dicoInfoMX.isCustoAccessDefined());
						current.getAttributeMapping().getMXAttribute().setIsReadOnly(dicoInfoMX.isReadOnly());
						current.getAttributeMapping().getMXAttribute().setRange(dicoInfoMX.getRange());
					}

					mappingInfo.getAttributeMappingList().add(((AttributeMappingXPParameter) iXPParameter).getAttributeMapping());
				}

				mappingsList.add(mappingInfo);
			}
			
			// Checks the new set's names and direction against all related sets and the collected
			// attributes. On rejection, any active transaction is aborted, additions are not
			// collected and the result becomes 1.
			if (!VPLMJMappingUIEditorServices.launchMappingCheckerOnStructuredMappingForAttributeMapping(
							getContext().getFrameContext(),
							mappingTypeRelInfo.getVPMObject()
									.getName(), mappingTypeRelInfo
									.getMXObject().getName(),
							mappingTypeRelInfo.getSynchDirection(),
							mappingsList, attributesByCollection,
							true)) {
				
				VPLMIntegTraceUtil.trace(getContext(),"AttributeMappingXPHandler.store - error : logical validation of mapping taking into account parameters requested to be stored has failed.");
				
				try {
					
					// abort modifications done
					if (getContext().isTransactionActive())
						getContext().abort();

				} catch (MatrixException mtxExpt) {
					VPLMIntegTraceUtil.trace(getContext(),"AttributeMappingXPHandler.store - error : unable to abort modifications.");
				}

				deployResult = 1;
			}

			else {

				// Only after the checker accepts are the pending additions of this set turned into
				// mappings to add and parameters to flag deployed.
				for (int i = 0; i < filteredParameters.size(); i++) {
					
					toBeAddedAttributeMappings.add(((AttributeMappingXPParameter) filteredParameters.get(i)).getAttributeMapping());
					paramToBeStored = filteredParameters.get(i).addMeTo(paramToBeStored);
				}
			}

			// Removals are collected even after a rejection, but they are used only when
			// deployResult is still 0.
			for (int i = 0; i < filteredParametersToRemove.size(); i++) {
				toBeRemovedAttributeMappings.add(((AttributeMappingXPParameter) filteredParametersToRemove.get(i)).getAttributeMapping());
				paramToBeRemove = filteredParametersToRemove.get(i).addMeTo(paramToBeRemove);
			}

			if (deployResult == 0) {
				
				try {
					// Add or delete attribute mapping final state
					mappingUIServices.modifyMappingObject(getContext(),
							toBeAddedAttributeMappings,
							toBeRemovedAttributeMappings, stringMappingMap);
					
					// In case if the operation(deploy) get success then only
					// change the status in the database
					IXPParameter[] toBeDeletedParameters = getToBeDeletedParameters();
					// The flagged parameters are queried again after the mapping object changes,
					// and only those of this set are deleted.
					List<IXPParameter> listToBeDeleted = new LinkedList<IXPParameter>();

					if (toBeDeletedParameters != null)
						for (int i = 0; i < toBeDeletedParameters.length; i++)
							listToBeDeleted.add(toBeDeletedParameters[i]);

					filteredParameters = new LinkedList<IXPParameter>();
					mappingUIServices.filterParameterAccordingTypeRelMapping(
									getContext(), mappingTypeRelInfo,
									listToBeDeleted,
									filteredParameters, false);
					
					IXPParameter[] paramToDelete = new IXPParameter[0];
					
					for (int i = 0; i < filteredParameters.size(); i++)
						paramToDelete = filteredParameters.get(i).addMeTo(paramToDelete);
					
					// The && means the deletion is skipped when flagging the additions deployed
					// fails.
					if ((this.setIsDeployed(paramToBeStored, true) != 0)
							|| (this.deleteParameters(paramToDelete) != 0))
						deployResult = 1;
					
				} catch (MatrixException mtxExpt) {
					VPLMIntegTraceUtil
							.trace(getContext(),
									"XPMappingAttributeHandler.deploy - error : unable to commit or abort modifications, mapping object edition has failed.");
					deployResult = 1;
				}
			}

			if (deployResult == 0) {
				
				// The cached entry under this key is removed only after a fully successful deploy.
				// A failure to remove it is traced and leaves the result at 0.
				String cacheKey = "vplminteg_paramobject_isLoaded";
				
				try {
					
					CacheUtil.removeCacheObject(getContext(), cacheKey);
					
				} catch (FrameworkException frameworkException) {
					
					VPLMIntegTraceUtil.trace(getContext(), "AttributeMappingXPHandler.deploy - error : unable to remove cache for update mapping."); //$NON-NLS-1$
				}
			}

		} catch (MatrixException mtxExpt) {
			
			VPLMIntegTraceUtil
					.trace(getContext(),
							"AttributeMappingXPHandler.deploy - error : unable to call mapping edition services."); //$NON-NLS-1$
			
			deployResult = 1;
		}

		return deployResult;
	}

	/**
	 * Removes from the mapping object the attribute mappings of this set whose deployed parameters
	 * are flagged to be deleted, then deletes the set's flagged parameters. It does not run the
	 * checker.
	 */
	public int deployAllRemovedAttributeMappingForTypeRelMapping(MappingTypeRelInfo mappingTypeRelInfo) {

		int deployResult = 0;
		IXPParameter[] paramToBeRemove = new IXPParameter[0];
		
		// Stays empty, so modifyMappingObject adds nothing and only removes.
		LinkedList<MappingInfo> deleteListAddMapping = new LinkedList<MappingInfo>();

		IXPParameter[] tmpDeletedParameter = getToBeDeletedDeployedParameters();
		List<IXPParameter> listTotalStoredParma_Delete = new LinkedList<IXPParameter>();

		if (tmpDeletedParameter != null)
			for (int i = 0; i < tmpDeletedParameter.length; i++)
				listTotalStoredParma_Delete.add(tmpDeletedParameter[i]);

		VPLMJMappingUIEditorServices mappingUIServices = null;

		try {
			
			// Proxy call
			if (odtMode)
				mappingUIServices = odtMappingUIServices;
			else
				mappingUIServices = new VPLMJMappingUIEditorServices(getContext());

			List<MappingInfo> toBeRemovedAttributeMappings = new LinkedList<MappingInfo>();

			HashMap<SynchronizationDirection, List<MappingInfo>> stringMappingMap = new HashMap<SynchronizationDirection, List<MappingInfo>>();

			List<IXPParameter> filteredParameters = new LinkedList<IXPParameter>();

			mappingUIServices
					.filterParameterAccordingTypeRelMapping(getContext(),
							mappingTypeRelInfo, listTotalStoredParma_Delete,
							filteredParameters, false);

			// Each flagged deployed parameter of this set contributes its attribute mapping to the
			// removals.
			for (int i = 0; i < filteredParameters.size(); i++) {
				
				toBeRemovedAttributeMappings.add(((AttributeMappingXPParameter) filteredParameters.get(i))
						.getAttributeMapping());
				paramToBeRemove = filteredParameters.get(i).addMeTo(
						paramToBeRemove);
			}

			if (deployResult == 0) {
				
				try {
					// Add or delete attribute mapping final state
					mappingUIServices.modifyMappingObject(getContext(),
							deleteListAddMapping, toBeRemovedAttributeMappings,
							stringMappingMap);
					
					// Queried after the mapping object changes. Both deployed and undeployed
					// flagged parameters of this set are deleted.
					IXPParameter[] toBeDeletedParameters = getToBeDeletedParameters();
					List<IXPParameter> listToBeDeleted = new LinkedList<IXPParameter>();

					for (int i = 0; i < toBeDeletedParameters.length; i++)
						listToBeDeleted.add(toBeDeletedParameters[i]);

					filteredParameters = new LinkedList<IXPParameter>();
					
					mappingUIServices.filterParameterAccordingTypeRelMapping(
									getContext(), mappingTypeRelInfo,
									listToBeDeleted,
									filteredParameters, false);
					
					IXPParameter[] paramToDelete = new IXPParameter[0];
					
					for (int i = 0; i < filteredParameters.size(); i++)
						paramToDelete = filteredParameters.get(i).addMeTo(
								paramToDelete);
					
					if (this.deleteParameters(paramToDelete) != 0)
						deployResult = 1;
					
				} catch (MatrixException mtxExpt) {
					VPLMIntegTraceUtil
							.trace(getContext(),
									"XPMappingAttributeHandler.deploy - error : unable to commit or abort modifications, mapping object edition has failed.");
					deployResult = 1;
				}
			}

		} catch (MatrixException mtxExpt) {
			VPLMIntegTraceUtil
					.trace(getContext(),
							"AttributeMappingXPHandler.deploy - error : unable to call mapping edition services."); //$NON-NLS-1$
			deployResult = 1;
		}

		return deployResult;
	}

	/**
	 * Available for all parameters kind.
	 */
	@Override
	public int deploy() {

		VPLMIntegTraceUtil.trace(getContext(),
				"AttributeMappingXPHandler.deploy >> BEGIN >>"); //$NON-NLS-1$

		int deployResult = 0;
		// Pending additions and removals are captured before any change, and these arrays drive
		// the updates at the end.
		IXPParameter[] paramToBeStored = getNotDeployedParameters();
		// Gets the pending additions only after the checker accepts them. These are the parameters
		// later flagged deployed.
		IXPParameter[] paramToBeStoredRealy = new IXPParameter[0];
		IXPParameter[] paramToBeRemove = getToBeDeletedDeployedParameters();

		VPLMJMappingUIEditorServices mappingUIServices = null;

		try {

			// Proxy call
			if (odtMode)
				mappingUIServices = odtMappingUIServices;
			else
				mappingUIServices = new VPLMJMappingUIEditorServices(getContext());

			List<MappingInfo> toBeAddedAttributeMappings = new LinkedList<MappingInfo>();

			List<MappingInfo> toBeRemovedAttributeMappings = new LinkedList<MappingInfo>();

			HashMap<SynchronizationDirection, List<MappingInfo>> stringMappingMap = new HashMap<SynchronizationDirection, List<MappingInfo>>();

			// Request added attributes from logical and physical model
			// -------------------------------------------------------
			Map<String, List<AttributeInfo>> attributesByCollection = new HashMap<String, List<AttributeInfo>>();
			// Builds the same "Part" and "VPMReference" attribute map as deployForTypeRelMapping,
			// with only deployed attributes included.
			String keyname = "Part";

			TeamAttributeCustomize customize = new TeamAttributeCustomize();
			customize.setContext(getContext());
			AttributeProperties[] attributesPart = customize.getAddedAttributes(partCollectionID);
			AttributeProperties[] attributesVPMReference = customize.getAddedAttributes(vpmCollectionID);

			attributesByCollection.put(keyname,new LinkedList<AttributeInfo>());
			
			for (int i = 0; i < attributesPart.length; i++) {

				AttributeInfo attribPart = new AttributeInfo(
						attributesPart[i].getM1Name(),
						NTParamUtilities.getExtensionName(partCollectionID),
						attributesPart[i].getAttributeType());

				attribPart.setDefaultValue(attributesPart[i].getDefaultValue());
				attribPart
						.setRange(attributesPart[i].getAuthorizedValues() ? Arrays
								.asList(attributesPart[i].getValuesList())
								: null);
				attribPart.setDisplayName(attributesPart[i].getUserName());
				attribPart.setIsReadOnly(attributesPart[i].getReadOnly());

				// Check if deployed with enovia attribute mapping and add only
				// deployed
				if (attributesPart[i].isDeployed())
					attributesByCollection.get(keyname).add(attribPart);
			}

			keyname = "VPMReference";
			attributesByCollection.put(keyname, new LinkedList<AttributeInfo>());
			
			for (int i = 0; i < attributesVPMReference.length; i++) {

				AttributeInfo attribVPMRef = new AttributeInfo(
						attributesVPMReference[i].getM1Name(),
						NTParamUtilities
								.getExtensionName(vpmCollectionID),
						attributesVPMReference[i].getAttributeType());

				attribVPMRef.setDefaultValue(attributesVPMReference[i]
						.getDefaultValue());
				attribVPMRef
						.setRange(attributesVPMReference[i]
								.getAuthorizedValues() ? Arrays
								.asList(attributesVPMReference[i]
										.getValuesList()) : null);
				attribVPMRef.setDisplayName(attributesVPMReference[i]
						.getUserName());
				attribVPMRef.setIsReadOnly(attributesVPMReference[i]
						.getReadOnly());

				// Check if deployed with enovia attribute mapping and add only
				// deployed
				if (attributesVPMReference[i].isDeployed())
					attributesByCollection.get(keyname).add(attribVPMRef);
			}

			new MappingTypeRelInfo(new TypeOrRelInfo(
					KindOfObject.TYPE, false,
					"VPMReference", null),
					new TypeOrRelInfo(KindOfObject.TYPE, false,
							"Part", null),
					SynchronizationDirection.BOTH, KindOfMapping.TYPE,
					new LinkedList<MappingAttributeInfo>(), null);

			List<MappingTypeRelInfo> mappingsList = new LinkedList<MappingTypeRelInfo>();

			// Build the mappings list from existing parameters not to be deleted.
			List<IXPParameter> fullParamList = new LinkedList<IXPParameter>();

			// Excludes parameters flagged to be deleted, so the rebuilt sets and the checker
			// reflect the state after removals.
			IXPParameter[] storedParams = this.read(this);
			
			if (storedParams != null)
				for (int i = 0; i < storedParams.length; i++)
					if (!storedParams[i].isToBeDeleted())
						fullParamList.add(storedParams[i]);

			// attribute mappings are deployed only if all type mappings are deployed
			boolean typeProblem = false;
			// Example: three type parameters with the second undeployed stop the loop at the
			// second one. typeProblem is then set, and deploy returns 1 without touching the
			// mapping object.
			TypeMappingXPHandler typeHandler = new TypeMappingXPHandler();
			typeHandler.setContext(getContext());
			IXPParameter[] typeParams = typeHandler
					.getStoredParameter(KindOfMapping.TYPE);
			
			for (int i = 0; i < typeParams.length; i++) {
				
				if (!(typeParams[i].isDeployed())) {
					
					typeProblem = true;
					break;
				}
			}

			if (!typeProblem) {

				List<MappingTypeRelInfo> attributeTypeRelMappingList = new LinkedList<MappingTypeRelInfo>();

				// Build the type relation mapping list (mappings set).
				mappingUIServices.getTypeRelMappingList(getContext(), "PhysicalPart",
								attributeTypeRelMappingList, false, true,false);

				IPLMDictionaryPublicItf dico = new IPLMDictionaryPublicFactory()
						.getDictionary();

				// attribute mappings of the mapping object without parameter are removed
				for (MappingTypeRelInfo mappingTyperelationInfo : attributeTypeRelMappingList) {

					// Every attribute mapping in the mapping object without an equal parameter in
					// fullParamList is queued for removal. Example: the object holds M1 and M2 but
					// only M1 has an unflagged parameter, so M2 is removed.
					for (MappingAttributeInfo attributeMappingInfo : mappingUIServices
							.getAttributeMappingForTypeRelMapping(getContext(), mappingTyperelationInfo)) {

						boolean isFound = false;

						for (IXPParameter storedParameter : fullParamList) {

							if (((AttributeMappingXPParameter) storedParameter).getAttributeMapping().equals(attributeMappingInfo)) {

								isFound = true;
								break;
							}
						}

						if (!isFound)
							toBeRemovedAttributeMappings.add(attributeMappingInfo);
					}
				}
				
				for (Iterator iterTypeMapping = attributeTypeRelMappingList
						.iterator(); iterTypeMapping.hasNext();) {
					
					MappingTypeRelInfo mappingTyperelationInfo = (MappingTypeRelInfo) iterTypeMapping
							.next();

					// Each set's list is emptied and refilled only from unflagged stored
					// parameters, after their dictionary details are refreshed.
					mappingTyperelationInfo.getAttributeMappingList().clear();

					// Retrieve XParemeters related to this type relation mapping
					List<IXPParameter> filteredParameters = new LinkedList<IXPParameter>();
					mappingUIServices.filterParameterAccordingTypeRelMapping(getContext(),
									mappingTyperelationInfo, fullParamList,
									filteredParameters, false);

					// Dictionary Info
					IPLMDictionaryPublicEntityItf vpmTypeRelEntityTmp = VPLMJCollaborationModelerCheckerMappingCheckerUtil.getPublicDictionaryEntity(
									getContext(),
									dico,
									mappingTyperelationInfo
											.getVPMObject()
											.getKindOfObject(),
											mappingTyperelationInfo
											.getVPMObject().getName());
					
					IPLMDictionaryPublicEntityItf mxTypeRelEntityTmp = VPLMJCollaborationModelerCheckerMappingCheckerUtil.getPublicDictionaryEntity(
									getContext(),
									dico,
									mappingTyperelationInfo
											.getMXObject()
											.getKindOfObject(),
											mappingTyperelationInfo
											.getMXObject().getName());

					// refreshing mapping object
					mappingTyperelationInfo.getAttributeMappingList().clear();

					for (IXPParameter iXPParameter : filteredParameters) {
						
						AttributeMappingXPParameter current = (AttributeMappingXPParameter) iXPParameter;

						// get info from parameter already stored dicoInfo
						AttributeInfo dicoInfoTmp;
						String myInterfaceTmp = null;
						IPLMDictionaryPublicEntityItf interfaceUsedTmp = null;
						
						// The lookup rules match deployForTypeRelMapping: interface attributes are
						// looked up on the interface entity, others on the set's entity, and a
						// null result leaves stored values.
						if (current.getAttributeMapping().hasVPMInterface()) {
							
							myInterfaceTmp = current
									.getAttributeMapping()
									.getVPMAttribute().getInterfaceName();
							
							interfaceUsedTmp = VPLMJCollaborationModelerCheckerMappingCheckerUtil.getPublicDictionaryEntity(
											getContext(),dico,
											KindOfObject.INTERFACE,
											myInterfaceTmp);
							
							dicoInfoTmp = VPLMJCollaborationModelerCheckerMappingCheckerUtil.getAttributeInfo(
											getContext(), dico,
											interfaceUsedTmp,
											current.getAttributeMapping().getVPMAttribute().getName());
						} else {
							
							dicoInfoTmp = VPLMJCollaborationModelerCheckerMappingCheckerUtil.getAttributeInfo(
											getContext(), dico,
											vpmTypeRelEntityTmp,current.getAttributeMapping().getVPMAttribute().getName());
						}

						if (dicoInfoTmp != null) {
							
							current.getAttributeMapping().getVPMAttribute().setCustoAccessDefined(dicoInfoTmp.isCustoAccessDefined());
							current.getAttributeMapping().getVPMAttribute().setIsReadOnly(dicoInfoTmp.isReadOnly());
							current.getAttributeMapping().getVPMAttribute().setRange(dicoInfoTmp.getRange());
						}

						IPLMDictionaryPublicEntityItf interfaceUsedTmpMX = null;
						AttributeInfo dicoInfoTmpMX;
						String myInterfaceTmpMX = null;
						
						if (current.getAttributeMapping().hasMXInterface()) {
							
							myInterfaceTmpMX = current.getAttributeMapping().getMXAttribute().getInterfaceName();
							
							interfaceUsedTmpMX = VPLMJCollaborationModelerCheckerMappingCheckerUtil.getPublicDictionaryEntity(
											getContext(),dico,
											KindOfObject.INTERFACE,
											myInterfaceTmpMX);
							
							dicoInfoTmpMX = VPLMJCollaborationModelerCheckerMappingCheckerUtil.getAttributeInfo(
											getContext(), dico,
											interfaceUsedTmpMX,
											current.getAttributeMapping().getMXAttribute().getName());
						} else {
							
							dicoInfoTmpMX = VPLMJCollaborationModelerCheckerMappingCheckerUtil.getAttributeInfo(
											getContext(), dico,
											mxTypeRelEntityTmp,
											current.getAttributeMapping().getMXAttribute().getName());
						}

						if (dicoInfoTmpMX != null) {
							current.getAttributeMapping().getMXAttribute().setCustoAccessDefined(dicoInfoTmpMX.isCustoAccessDefined());
							current.getAttributeMapping().getMXAttribute().setIsReadOnly(dicoInfoTmpMX.isReadOnly());
							current.getAttributeMapping().getMXAttribute().setRange(dicoInfoTmpMX.getRange());
						}

						mappingTyperelationInfo.getAttributeMappingList().add(((AttributeMappingXPParameter) iXPParameter).getAttributeMapping());
					}
					
					mappingsList.add(mappingTyperelationInfo);
				}

				// Validates all rebuilt sets together. On rejection, any active transaction is
				// aborted, additions are not collected and the result becomes 1.
				if (!VPLMJMappingUIEditorServices.launchMappingCheckerOnStructuredMapping(
								getContext().getFrameContext(),mappingsList, attributesByCollection,true)) { 
					
					VPLMIntegTraceUtil
							.trace(getContext(),
									"AttributeMappingXPHandler.store - error : logical validation of mapping taking into account parameters requested to be stored has failed.");
					
					try {

						// abort modifications done
						if (getContext().isTransactionActive())
							getContext().abort();

					} catch (MatrixException mtxExpt) {
						VPLMIntegTraceUtil
								.trace(getContext(),
										"AttributeMappingXPHandler.store - error : unable to abort modifications.");
					}

					deployResult = 1;

				}

				else {

					// On acceptance, every pending addition is used, not just those of one set.
					for (int i = 0; i < paramToBeStored.length; i++) {
						
						toBeAddedAttributeMappings.add(((AttributeMappingXPParameter) paramToBeStored[i]).getAttributeMapping());
						paramToBeStoredRealy = paramToBeStored[i].addMeTo(paramToBeStoredRealy);
					}

				}

				// Flagged deployed parameters are merged into the removals found above, with
				// contains avoiding a duplicate entry for the same mapping.
				for (int i = 0; i < paramToBeRemove.length; i++) {
					
					MappingAttributeInfo info = ((AttributeMappingXPParameter) paramToBeRemove[i]).getAttributeMapping();
					
					if (!toBeRemovedAttributeMappings.contains(info))
						toBeRemovedAttributeMappings.add(info);
				}

				if (deployResult == 0) {
					
					try {
						// Add or delete attribute mapping final state
						mappingUIServices.modifyMappingObject(getContext(),
								toBeAddedAttributeMappings,
								toBeRemovedAttributeMappings, stringMappingMap);
						// In case if the operation(deploy) get success then
						// only change the status in the database
						if ((this.setIsDeployed(paramToBeStoredRealy,
								true) != 0)
								|| (this.deleteParameters(getToBeDeletedParameters()) != 0))
							deployResult = 1;
						
					} catch (MatrixException mtxExpt) {
						VPLMIntegTraceUtil
								.trace(getContext(),
										"XPMappingAttributeHandler.deploy - error : unable to commit or abort modifications, mapping object edition has failed.");
						deployResult = 1;
					}
				}
			} else {
				// Reached only when a type parameter is undeployed. No mapping or parameter is
				// changed.
				deployResult = 1;
				VPLMIntegTraceUtil
						.trace(getContext(),
								"AttributeMappingXPHandler.deploy - error : Some type mapping are stored, deploy attribute mapping is not possible.");
			}

			if (deployResult == 0) {

				// Removed only after a fully successful deploy. A failure to remove it is only
				// traced.
				String cacheKey = "vplminteg_paramobject_isLoaded";

				try {

					CacheUtil.removeCacheObject(getContext(), cacheKey);

				} catch (FrameworkException frameworkException) {

					VPLMIntegTraceUtil
							.trace(getContext(),
									"AttributeMappingXPHandler.deploy - error : unable to remove cache for update mapping."); // $NON-NLS-1$
				}
			}

		} catch (MatrixException mtxExpt) {

			VPLMIntegTraceUtil
					.trace(getContext(),
							"AttributeMappingXPHandler.deploy - error : unable to call mapping edition services."); //$NON-NLS-1$

			deployResult = 1;
		}

		VPLMIntegTraceUtil.trace(getContext(),
				"<< END << AttributeMappingXPHandler.deploy"); //$NON-NLS-1$

		return deployResult;
	}

	@Override
	public int getData() {

		VPLMIntegTraceUtil.trace(getContext(),
				"AttributeMappingXPHandler.getData >> BEGIN >>"); //$NON-NLS-1$

		VPLMIntegTraceUtil.trace(getContext(),
				"<< END << AttributeMappingXPHandler.getData"); //$NON-NLS-1$

		return 0;
	}

	/*
	 * Available for all parameters kind.
	 */
	@Override
	public int reset(IXPParameter[] parameters) {

		VPLMIntegTraceUtil.trace(getContext(),
				"AttributeMappingXPHandler.reset >> BEGIN >>"); //$NON-NLS-1$

		int resetResult = 0;

		if ((parameters != null) && (parameters.length != 0))
			if (this.setToBeDeleted(parameters) != 0) {

				VPLMIntegTraceUtil
						.trace(getContext(),
								"AttributeMappingXPHandler.reset - error : unable to set all requested parameters to \"TO BE DELETED\"."); //$NON-NLS-1$
				resetResult = 1;
			}

		VPLMIntegTraceUtil.trace(getContext(),
				"<< END << AttributeMappingXPHandler.reset"); //$NON-NLS-1$

		return resetResult;
	}

	/*
	 * Available for all parameters kind.
	 */
	@Override
	public int reset() {

		VPLMIntegTraceUtil.trace(getContext(),
				"AttributeMappingXPHandler.reset >> BEGIN >>"); //$NON-NLS-1$

		int resetResult = 0;

		// Flags every parameter from getParameters. setMappingParameters relies on this before
		// storing replacements.
		if (this.setToBeDeleted(this.getParameters()) != 0) {

			VPLMIntegTraceUtil
					.trace(getContext(),
							"AttributeMappingXPHandler.reset - error : unable to set all parameters to \"TO BE DELETED\"."); //$NON-NLS-1$
			resetResult = 1;
		}

		VPLMIntegTraceUtil.trace(getContext(),
				"<< END << AttributeMappingXPHandler.reset"); //$NON-NLS-1$

		return resetResult;
	}

	/*
	 * Set to "TO BE DELETED" the parameters of a type relation mapping.
	 */
	public int resetForTypeRelMapping(MappingTypeRelInfo mappingTyperelationInfo) throws MatrixException {

		VPLMIntegTraceUtil.trace(getContext(),
				"AttributeMappingXPHandler.reset >> BEGIN >>"); //$NON-NLS-1$

		int resetResult = 0;
		IXPParameter[] allParameters = this.getParameters();

		// Stays null when nothing matches, and the length test below then skips setToBeDeleted.
		IXPParameter[] parametersToReset = null;

		String vpmName = mappingTyperelationInfo.getVPMObject().getName();
		String mxName = mappingTyperelationInfo.getMXObject().getName();

		for (IXPParameter iXPParameter : allParameters) {
			
			String[] args = iXPParameter.getArguments();
			// Uses the same argument positions as getXPParamaterForTypeRelMapping: 2 is the VPM
			// type or interface, 6 the VPM interface and 7 the MX name.
			String vpmInterfaceOrType = args[2], mxInterfaceOrType = args[7];
			String vpmInterface = args[6];
			
			boolean matchModelDico = false;
			
			if (vpmInterface != null && !vpmInterface.isEmpty()) {
				
				IPLMDictionaryPublicItf dico = new IPLMDictionaryPublicFactory()
						.getDictionary();
				
				IPLMDictionaryPublicEntityItf vpmTypeRelEntityTmp = VPLMJCollaborationModelerCheckerMappingCheckerUtil.getPublicDictionaryEntity(
								getContext(),
								dico,
								mappingTyperelationInfo
										.getKindOfMapping()
										.equals(KindOfMapping.TYPE) ? KindOfObject.TYPE
										: KindOfObject.RELATION,
								mappingTyperelationInfo
										.getVPMObject().getName());
				
				try {
					
					IPLMDictionaryPublicInterfaceItf dicoSplitInterface = dico
							.getInterface(getContext(), vpmInterface);
					
					if (dicoSplitInterface != null) {
						
						List implementationList = dicoSplitInterface
								.getTypes(getContext());
						
						String sinterfaceType;
						
						// Stops at the first implementing type that the set's VPM entity isKindOf.
						// A null entity never matches.
						for (int i = 0; matchModelDico == false
								&& i < implementationList.size(); i++) {
							
							IPLMDictionaryPublicClassItf interfaceType = (IPLMDictionaryPublicClassItf) implementationList
									.get(i);
							
							sinterfaceType = interfaceType.getName();
	
							if (vpmTypeRelEntityTmp != null && vpmTypeRelEntityTmp.isKindOf(getContext(), sinterfaceType))
								matchModelDico = true;
						}
					}
				} catch (MatrixException e) {
					throw new MatrixException("Unable to retrieve dictionary entity for "+ vpmInterface + ".");
				}
			}

			// MX must match by exact name. VPM must match by exact name or through the interface.
			// Example: a parameter with VPM "A", MX "B" matches the set A/B but not a set A/C.
			if ((vpmInterfaceOrType.equals(vpmName) || matchModelDico == true)
					&& mxInterfaceOrType.equals(mxName))
				parametersToReset = iXPParameter.addMeTo(parametersToReset);
		}

		if ((parametersToReset != null) && (parametersToReset.length != 0))
			if (this.setToBeDeleted(parametersToReset) != 0) {

				VPLMIntegTraceUtil
						.trace(getContext(),
								"AttributeMappingXPHandler.reset - error : unable to set all parameters to \"TO BE DELETED\"."); //$NON-NLS-1$
				resetResult = 1;
			}

		VPLMIntegTraceUtil.trace(getContext(),
				"<< END << AttributeMappingXPHandler.reset"); //$NON-NLS-1$

		return resetResult;
	}

	@Override
	public int resetImport() {

		int resetResult = 0;
		VPLMIntegTraceUtil.trace(getContext(),
				"XPMappingAttributeHandler.resetImport >> BEGIN >>"); //$NON-NLS-1$

		IXPParameter[] notDeployedParameters = this.getNotDeployedParameters();

		IXPParameter[] parametersToDelete, parametersToRevive;

		// Both arrays are captured before the first deletion, so that deletion does not change
		// which parameters these steps see.
		parametersToRevive = getToBeDeletedDeployedParameters();
		parametersToDelete = getToBeDeletedNotDeployedParameters();

		if (this.deleteParameters(notDeployedParameters) != 0) {

			VPLMIntegTraceUtil
					.trace(getContext(),
							"XPMappingAttributeHandler.reset - error : unable to delete requested parameters."); //$NON-NLS-1$
			resetResult = 1;
		}

		if (this.deleteParameters(parametersToDelete) != 0) {

			VPLMIntegTraceUtil
					.trace(getContext(),
							"AttributeMappingXPHandler.resetImport - error : unable to delete requested parameters."); //$NON-NLS-1$
			resetResult = 1;
		}

		if (this.reviveParameters(parametersToRevive) != 0) {

			VPLMIntegTraceUtil
					.trace(getContext(),
							"AttributeMappingXPHandler.resetImport - error : unable to revive requested parameters."); //$NON-NLS-1$
			resetResult = 1;
		}

		VPLMIntegTraceUtil.trace(getContext(),
				"<< END << XPMappingAttributeHandler.resetImport"); //$NON-NLS-1$

		return resetResult;
	}

	/**
	 * Does the same three steps as resetImport, each narrowed to this set through
	 * filterParameterAccordingTypeRelMapping. Null arrays count as empty, and a services failure
	 * returns 1.
	 */
	public int resetImportForTypeRelMapping(MappingTypeRelInfo mappingTyperelationInfo) {

		int resetResult = 0;
		
		VPLMIntegTraceUtil.trace(getContext(),"XPMappingAttributeHandler.resetImport >> BEGIN >>"); //$NON-NLS-1$
		// All three groups are captured before the services are built and before anything is
		// deleted.
		IXPParameter[] notDeployedParameters = this.getNotDeployedParameters();
		IXPParameter[] parametersToRevive = getToBeDeletedDeployedParameters();
		IXPParameter[] parametersToDelete = getToBeDeletedNotDeployedParameters();

		try {
			
			VPLMJMappingUIEditorServices mappingUIServices = null;

			// Proxy call
			if (odtMode)
				mappingUIServices = odtMappingUIServices;
			else
				mappingUIServices = new VPLMJMappingUIEditorServices(getContext());

			// delete the not deployed parameters of this type relation mapping
			List<IXPParameter> notDeployedParametersList = new LinkedList<IXPParameter>();

			if (notDeployedParameters != null)
				for (int i = 0; i < notDeployedParameters.length; i++)
					notDeployedParametersList.add(notDeployedParameters[i]);

			List<IXPParameter> notDeployedParametersListRelFiltered = new LinkedList<IXPParameter>();
			mappingUIServices.filterParameterAccordingTypeRelMapping(getContext(), mappingTyperelationInfo, notDeployedParametersList,
							notDeployedParametersListRelFiltered, false);

			IXPParameter[] parametersRemoveOnlyTypeRel = new IXPParameter[0];
			
			for (int i = 0; i < notDeployedParametersListRelFiltered.size(); i++)
				parametersRemoveOnlyTypeRel = notDeployedParametersListRelFiltered.get(i).addMeTo(parametersRemoveOnlyTypeRel);

			if (this.deleteParameters(parametersRemoveOnlyTypeRel) != 0) {
				
				VPLMIntegTraceUtil.trace(getContext(),"XPMappingAttributeHandler.reset - error : unable to delete requested parameters."); //$NON-NLS-1$
				resetResult = 1;
			}

			// delete the not deployed parameters to be deleted of this type relation mapping
			List<IXPParameter> parametersToDeleteList = new LinkedList<IXPParameter>();

			if (parametersToDelete != null)
				for (int i = 0; i < parametersToDelete.length; i++)
					parametersToDeleteList.add(parametersToDelete[i]);

			List<IXPParameter> parametersToDeleteListRelFiltered = new LinkedList<IXPParameter>();
			mappingUIServices.filterParameterAccordingTypeRelMapping(getContext(), mappingTyperelationInfo,
					parametersToDeleteList, parametersToDeleteListRelFiltered, false);

			IXPParameter[] parametersToDeleteForTypeRelMapping = new IXPParameter[0];

			for (int i = 0; i < parametersToDeleteListRelFiltered.size(); i++)
				parametersToDeleteForTypeRelMapping = parametersToDeleteListRelFiltered.get(i).addMeTo(parametersToDeleteForTypeRelMapping);

			if (this.deleteParameters(parametersToDeleteForTypeRelMapping) != 0) {
				
				VPLMIntegTraceUtil.trace(getContext(),"AttributeMappingXPHandler.resetImport - error : unable to delete requested parameters."); //$NON-NLS-1$
				resetResult = 1;
			}

			// revive the deployed parameters to be deleted of this type relation mapping
			List<IXPParameter> parametersToReviveList = new LinkedList<IXPParameter>();

			if (parametersToRevive != null)
				for (int i = 0; i < parametersToRevive.length; i++)
					parametersToReviveList.add(parametersToRevive[i]);

			List<IXPParameter> parametersToReviveListRelFiltered = new LinkedList<IXPParameter>();
			mappingUIServices.filterParameterAccordingTypeRelMapping(getContext(), mappingTyperelationInfo,
					parametersToReviveList, parametersToReviveListRelFiltered, false);

			IXPParameter[] parametersToReviveTypeRelMapping = new IXPParameter[0];

			for (int i = 0; i < parametersToReviveListRelFiltered.size(); i++)
				parametersToReviveTypeRelMapping = parametersToReviveListRelFiltered.get(i).addMeTo(parametersToReviveTypeRelMapping);

			if (this.reviveParameters(parametersToReviveTypeRelMapping) != 0) {
				
				VPLMIntegTraceUtil.trace(getContext(),
						"AttributeMappingXPHandler.resetImport - error : unable to revive requested parameters."); //$NON-NLS-1$
				resetResult = 1;
			}

		} catch (MatrixException mtxExpt1) {
			VPLMIntegTraceUtil.trace(getContext(),"AttributeMappingXPHandler.deploy - error : unable to call mapping edition services."); //$NON-NLS-1$
			resetResult = 1;
		}

		VPLMIntegTraceUtil.trace(getContext(),
				"<< END << XPMappingAttributeHandler.resetImport"); //$NON-NLS-1$

		return resetResult;
	}
	
	@Override
	public int storeAndDeploy(IXPParameter[] parameters) {

		VPLMIntegTraceUtil.trace(getContext(),
				"XPMappingAttributeHandler.storeAndDeploy >> BEGIN >>"); //$NON-NLS-1$

		if ((this.store(parameters) == 0)
				&& (this.deploy() == 0)) {

			VPLMIntegTraceUtil.trace(getContext(),
					"<< END << XPMappingAttributeHandler.storeAndDeploy"); //$NON-NLS-1$
			return 0;
		}

		else {

			VPLMIntegTraceUtil
					.trace(getContext(),
							"XPMappingAttributeHandler.storeAndDeploy - error : unable to perform STORE and DEPLOY."); //$NON-NLS-1$
			VPLMIntegTraceUtil.trace(getContext(),
					"<< END << XPMappingAttributeHandler.storeAndDeploy"); //$NON-NLS-1$
			return 1;
		}
	}

	/*
	 * Attribute mapping API
	 */
	public int setMappingParameters(Context newContext, AttributeMappingXPParameter[] parametersToBeSet) {
		
		int result = E_INTERNAL_ERROR;
		
		super.setContext(newContext);

		if (this.reset() == 0) {

			// Create
			if (this.store(parametersToBeSet) == 0) {

				// Deploy
				if (this.deploy() == 0)
					result = S_SUCCESS;

			} else {
				
				// Rewind failure create/store
				this.reviveParameters(this.getToBeDeletedDeployedParameters());
			}
		}

		return result;
	}

	/**
	 * Flags this set's parameters and removes their mappings through
	 * deployAllRemovedAttributeMappingForTypeRelMapping. It does not read parametersToBeSet.
	 * Dictionary failures in the reset propagate as MatrixException.
	 */
	public int removeAllAttributeMappingForTypeRelMapping(Context ctx, MappingTypeRelInfo mappingTyperelationInfo,	AttributeMappingXPParameter[] parametersToBeSet) throws MatrixException {

		int result = E_INTERNAL_ERROR;
		
		super.setContext(ctx);

		if (this.resetForTypeRelMapping(mappingTyperelationInfo) == 0) {

			// Deploy
			if (this.deployAllRemovedAttributeMappingForTypeRelMapping(mappingTyperelationInfo) == 0)
				result = S_SUCCESS;

		}

		return result;
	}

	/**
	 * Like setMappingParameters but scoped to one set for reset and deploy. store still receives
	 * every given parameter. If store fails, flagged deployed parameters are revived, and a reset
	 * or deploy failure returns E_INTERNAL_ERROR.
	 */
	public int setMappingParametersForTypeRelMapping(Context ctx, MappingTypeRelInfo mappingTyperelationInfo, AttributeMappingXPParameter[] parametersToBeSet) throws MatrixException {

		int result = E_INTERNAL_ERROR;
		
		super.setContext(ctx);

		if (this.resetForTypeRelMapping(mappingTyperelationInfo) == 0) {

			// Create
			if (this.store(parametersToBeSet) == 0) {

				// Deploy
				if (this.deployForTypeRelMapping(mappingTyperelationInfo) == 0)
					result = S_SUCCESS;

			} else {

				// Rewind failure create/store
				reviveParameters(getToBeDeletedDeployedParameters());
			}
		}

		return result;
	}

	/**
	 * Every parameter this handler creates comes from here, which is why every cast to
	 * AttributeMappingXPParameter holds for them.
	 */
	@Override
	public IXPParameter createParam() {

		return new AttributeMappingXPParameter();
	}

	@Override
	public int cleanParameterForCloud() {
		
		int result = 0;
				
		isEnvCleanForCloud = true;
		
		IXPParameter[] parameters = getParameters();
		IXPParameter[] listToBeDeleted = getToBeDeletedParameters();
		// Holds normal and flagged parameters together, sized as the sum of both array lengths.
		IXPParameter[] allParameters = new IXPParameter[parameters.length+ listToBeDeleted.length];
		
		int i = 0;
		
		for (IXPParameter iXPParameter : parameters) {
			
			allParameters[i] = iXPParameter;
			i++;
		}
		
		for (IXPParameter iXPParameter : listToBeDeleted) {
			
			allParameters[i] = iXPParameter;
			i++;
		}
			
		List<IXPParameter> listNotDeployed = new LinkedList<IXPParameter>();
		List<IXPParameter> listNotDeployedToBeDeleted = new LinkedList<IXPParameter>();
		List<IXPParameter> listDeployed = new LinkedList<IXPParameter>();
		List<IXPParameter> listDeployedToBeDeleted = new LinkedList<IXPParameter>();
		List<IXPParameter> listRemoveImportDirTobeDel = new LinkedList<IXPParameter>();
				
		// BOTH mappings are replaced by VPM to MX ones, MX to VPM mappings are removed
		for (int j = 0; j < allParameters.length; j++) {

			AttributeMappingXPParameter currentParam = (AttributeMappingXPParameter) allParameters[j];

			if (currentParam != null) {

				MappingAttributeInfo currentMapping = currentParam.getAttributeMapping();

				// Default-value mappings are left untouched whatever their direction.
				if (!currentMapping.isDefaultValue()) {

					SynchronizationDirection synchdir = currentMapping.getSynchDirection();

					if (synchdir == SynchronizationDirection.BOTH) {

						AttributeMappingXPParameter replacementParam = (AttributeMappingXPParameter) createParam();
						// The shared mapping object is changed in place, so the original parameter
						// and its replacement both see VPM_To_MX.
						currentMapping.setSynchDirection(SynchronizationDirection.VPM_To_MX);
						replacementParam.setAttributeMapping(currentMapping);

						// The replacement is sorted into one of four lists by the original's
						// deployed and to-be-deleted state, so the steps below can restore that
						// same state.
						if (allParameters[j].isDeployed()) {

							if (allParameters[j].isToBeDeleted())
								listDeployedToBeDeleted.add(replacementParam);
							else
								listDeployed.add(replacementParam);
						} else {

							if (allParameters[j].isToBeDeleted())
								listNotDeployedToBeDeleted.add(replacementParam);
							else
								listNotDeployed.add(replacementParam);
						}
					}

					// Example: a deployed BOTH parameter P is deleted here, and its replacement R
					// is stored and flagged deployed below. An MX_To_VPM parameter is only
					// deleted.
					if (synchdir == SynchronizationDirection.BOTH
							|| synchdir == SynchronizationDirection.MX_To_VPM)
						listRemoveImportDirTobeDel.add(allParameters[j]);
				}
			}
		}

		// Each following step runs only while result is still 0, so the first non-zero code is
		// returned and later steps are skipped.
		result = this.deleteParameters(listRemoveImportDirTobeDel
				.toArray(new IXPParameter[0]));

		if (result == 0) {

			result = this.storeParameters(listDeployed
					.toArray(new IXPParameter[0]));

			if (result == 0) {

				result = this.setIsDeployed(
						listDeployed.toArray(new IXPParameter[0]),
						true);
			}
		}

		// Replacements for deployed flagged originals are stored, flagged deployed, then flagged
		// to be deleted, in that order.
		if (result == 0) {
			
			result = this.storeParameters(listDeployedToBeDeleted.toArray(new IXPParameter[0]));

			if (result == 0) {
				
				result = this.setIsDeployed(listDeployedToBeDeleted.toArray(new IXPParameter[0]),true);

				if (result == 0)
					result = this.setToBeDeleted(listDeployedToBeDeleted.toArray(new IXPParameter[0]));
			}
		}

		// Replacements for undeployed originals are only stored, and those for flagged originals
		// are also flagged to be deleted.
		if (result == 0)
			result = this.storeParameters(listNotDeployed.toArray(new IXPParameter[0]));

		if (result == 0)
			result = this.storeParameters(listNotDeployedToBeDeleted.toArray(new IXPParameter[0]));

		if (result == 0)
			result = this.setToBeDeleted(listNotDeployedToBeDeleted.toArray(new IXPParameter[0]));
		
		return result;
	}
					
	/**
	 * Passing false makes the next store call run the cloud cleanup again.
	 */
	public void setIsEnvCleanForCloud(boolean isCleaned) {
	
		isEnvCleanForCloud = isCleaned;
	}
	
	public boolean getIsEnvCleanForCloud() {
	
		return isEnvCleanForCloud;
	}
}
