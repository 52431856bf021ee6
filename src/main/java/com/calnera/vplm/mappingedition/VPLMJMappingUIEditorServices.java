package com.calnera.vplm.mappingedition;

import com.lanvebex.collaborationmodelerchecker.rules.envchecker.VPLMJCollaborationMappingCheckerValidationRule;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.AttributeInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.KindOfMapping;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.MappingInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.SynchronizationDirection;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.TypeOrRelInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.tnsmapping.MappingTNSInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.typemapping.MappingAttributeInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.typemapping.MappingTypeRelGenInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.typemapping.MappingTypeRelInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingobjectchecks.MappingCheckerAttrTestInformation;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingobjectchecks.MappingCheckerRefinedAttrValue;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingobjectchecks.MappingCheckerTestInformation;
import com.lanvebex.collaborationmodelerchecker.util.VPLMJCollaborationModelerCheckerMappingCheckerUtil;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicRelationClassItf;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusObject;
import com.lanvebex.vplmintegration.util.session.MDCollaborationSession;
import com.calnera.vplm.ParameterizationInfrastructure.IXPParameter;
import com.calnera.vplm.mappingedition.attributemapping.AttributeMappingXPParameter;
import com.calnera.vplmintegration.util.MDCollabIntegrationUtilities;
import com.calnera.vplmintegration.util.MDCollabParamObject;
import com.calnera.vplmintegration.util.MdCollabDictionaryUtilities;
import com.calnera.vplmintegration.util.VPLMIntegTraceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * UI-side access to the type, relation, attribute and TNS mappings. Outside ODT mode everything is
 * read from and written to the VPLMInteg-SynchParameters business object of the chosen revision.
 * In ODT mode the caller's map is read and edited in place.
 */
public final class VPLMJMappingUIEditorServices {

	public static final String MX_BASE_TYPENAME = "Part";
	public static final String STRING_TYPE_STR = "String";

	/**
	 * ODT mode with revision "NewTypingTeam": no business object is opened and all reads and
	 * writes go to the given map.
	 */
	public static VPLMJMappingUIEditorServices getMappingUIServicesForODT(
			Context context, Map<String, String> mappingObject)
			throws MatrixException {
		return new VPLMJMappingUIEditorServices(
				context,
				"NewTypingTeam",
				true, mappingObject);
	}

	/**
	 * Same as above, with the cloud flag forced to the given value.
	 */
	public static VPLMJMappingUIEditorServices getMappingUIServicesForODT(
			Context context, Map<String, String> mappingObject, boolean isCloudEnv)
			throws MatrixException {
		return new VPLMJMappingUIEditorServices(
				context,
				"NewTypingTeam",
				true, mappingObject, isCloudEnv);
	}

	public boolean isInODTMode() {
		return odtMode;
	}

	public boolean isCloudEnv() {
		return isCloudEnv;
	}

	/**
	 * Only getTNSMapping checks this flag. getTypeRelMappingList reparses on every call anyway.
	 */
	public void notifyMappingUpdateForODT() {
		upToDate = false;
		currentStructuredTNSMapping = null;
	}

	/**
	 * Root types and relations per tab and per side. They are tested with contains, so matching
	 * follows TypeOrRelInfo's equals. The lists are public and mutable, and changes affect every
	 * instance.
	 */
	public static List<TypeOrRelInfo> MXsupportedPhysicalPartTypes = new ArrayList<TypeOrRelInfo>(
			Arrays.asList(new TypeOrRelInfo(
					VPLMJCollaborationModelerCheckerMappingCheckerUtil.KindOfObject.TYPE,
					false, MX_BASE_TYPENAME, null)));
	public static List<TypeOrRelInfo> MXsupportedPhysicalPartRels = new ArrayList<TypeOrRelInfo>(
			Arrays.asList(new TypeOrRelInfo(
					VPLMJCollaborationModelerCheckerMappingCheckerUtil.KindOfObject.RELATION,
					false, "EBOM", null)));
	public static List<TypeOrRelInfo> VPMsupportedPhysicalPartTypes = new ArrayList<TypeOrRelInfo>(
			Arrays.asList(new TypeOrRelInfo(
					VPLMJCollaborationModelerCheckerMappingCheckerUtil.KindOfObject.TYPE,
					false, "VPMReference", null)));
	public static List<TypeOrRelInfo> VPMsupportedPhysicalPartRels = new ArrayList<TypeOrRelInfo>(
			Arrays.asList(new TypeOrRelInfo(
					VPLMJCollaborationModelerCheckerMappingCheckerUtil.KindOfObject.RELATION,
					false, "VPMInstance", null)));

	public static List<TypeOrRelInfo> MXsupportedFTRTypes = new ArrayList<TypeOrRelInfo>(
			Arrays.asList(
					new TypeOrRelInfo(
							VPLMJCollaborationModelerCheckerMappingCheckerUtil.KindOfObject.TYPE,
							false, "Hardware Product", null),
					new TypeOrRelInfo(
							VPLMJCollaborationModelerCheckerMappingCheckerUtil.KindOfObject.TYPE,
							false, "Logical Feature", null)));
	public static List<TypeOrRelInfo> MXsupportedFTRRels = new ArrayList<TypeOrRelInfo>(
			Arrays.asList(
					new TypeOrRelInfo(
							VPLMJCollaborationModelerCheckerMappingCheckerUtil.KindOfObject.RELATION,
							false, "Logical Features", null),
					new TypeOrRelInfo(
							VPLMJCollaborationModelerCheckerMappingCheckerUtil.KindOfObject.RELATION,
							false, "GBOM", null)));
	private static List<String> hardCodedNewableVPMTypes = new ArrayList<String>(
			Arrays.asList("ElectricalGeometry", "Electrical3DSystem",
					"ElectricalBranchGeometry", "Elec3DConductorGroup",
					"Elec3DConductor"));

	private final IPLMDictionaryPublicItf dico;
	private VPLMBusObject mappingObject;
	private List<String> typesNotSynchronized;
	private List<MappingTypeRelInfo> currentStructuredTypeRelMapping;
	private boolean isCloudEnv;
	private List<MappingTNSInfo> currentStructuredTNSMapping;
	/**
	 * Return codes of cleanMappingObjectForCloud.
	 */
	public static final int S_OK = 0;
	public static final int S_ERROR = 1;

	/**
	 * Cleared by modifyMappingObject and notifyMappingUpdateForODT. Set again by
	 * getTypeRelMappingList and getTNSMapping after they parse. Both clearers also drop the cached
	 * TNS mapping, which a type-list parse would otherwise mark as fresh.
	 */
	private boolean upToDate;

	private final boolean odtMode;
	private final Map<String, String> odtFakeMappingObject;

	/**
	 * The delegated constructor already detects the cloud flag from the session; the value given
	 * here overwrites it.
	 */
	public VPLMJMappingUIEditorServices(Context context, String revision,
			boolean odtMode, Map<String, String> mappingObject,
			boolean isCloudEnv) throws MatrixException {
		this(context, revision, odtMode, mappingObject);
		this.isCloudEnv = isCloudEnv;
	}

	/**
	 * The revision falls back to the solution name when null or empty, and must then be
	 * "NewTypingTeam" or "NewTypingVPM", otherwise a MatrixException is thrown. In ODT mode
	 * mappingObject must not be null, because it is read below.
	 */
	public VPLMJMappingUIEditorServices(Context context, String revision,
			boolean odtMode, Map<String, String> mappingObject)
			throws MatrixException {
		VPLMIntegTraceUtil.trace(context,
				"VPLMJMappingUIEditorServices.constructor >> BEGIN >>");

		this.upToDate = true;
		// Cloud detection runs first and never throws: a failed lookup yields false.
		this.isCloudEnv = VPLMJMappingUIEditorServices.detectCloudEnv(context);

		this.odtMode = odtMode;
		this.odtFakeMappingObject = mappingObject;

		// Get dictionary
		this.dico = new IPLMDictionaryPublicFactory().getDictionary();

		// Init mapping object
		this.mappingObject = null;

		// Get the revision
		if ((revision == null) || revision.isEmpty()) {
			try {
				revision = MDCollabParamObject.getSolutionName(context);
			} catch (VPLMIntegException e) {
				VPLMIntegTraceUtil
						.trace(context,
								"VPLMJMappingUIEditorServices.constructor - error : unable to get mapping object revision.");
				VPLMIntegTraceUtil
						.trace(context,
								"<< END << VPLMJMappingUIEditorServices.constructor");
				throw new MatrixException(
						"unable to get mapping object revision");
			}
		}
		if (!revision
				.equals("NewTypingTeam")
				&& !revision
						.equals("NewTypingVPM")) {
			VPLMIntegTraceUtil
					.trace(context,
							"VPLMJMappingUIEditorServices.constructor - error : unsupported mapping object revision ('"
									+ revision
									+ "' instead of 'NewTypingTeam' or 'NewTypingVPM').");
			VPLMIntegTraceUtil.trace(context,
					"<< END << VPLMJMappingUIEditorServices.constructor");
			throw new MatrixException("unsupported mapping object revision");
		}

		// Get the "types not synchronized" value
		try {
			// Starting from an empty array means a missing key in the ODT map leaves
			// typesNotSynchronized empty instead of failing.
			String[] typesNotSynchronizedValues = new String[0];
			if (!this.odtMode) {
				this.mappingObject = new VPLMBusObject(
						context,
						"VPLMInteg-SynchParameters",
						"vplm",
						revision, null);
				typesNotSynchronizedValues = this.mappingObject
						.getAttributeValue("VPLMInteg-TypesNotSynchronized")
						.split("\\n");
			} else {
				if (this.odtFakeMappingObject
						.get("VPLMInteg-TypesNotSynchronized") != null) {
					typesNotSynchronizedValues = this.odtFakeMappingObject
							.get("VPLMInteg-TypesNotSynchronized")
							.split("\\n");
				}
			}
			List<String> typesNotSynchronizedRefinedValues = new LinkedList<String>();
			for (String value : typesNotSynchronizedValues) {
				typesNotSynchronizedRefinedValues
						.add(VPLMJCollaborationModelerCheckerMappingCheckerUtil
								.refineRawValue(value));
			}
			// This is the only place typesNotSynchronized is set. Later edits through
			// modifyMappingObject do not change it.
			this.typesNotSynchronized = VPLMJCollaborationModelerCheckerMappingCheckerUtil
					.extractTypesNotSynchronized(context,
							typesNotSynchronizedRefinedValues);
		} catch (VPLMIntegException e) {
			VPLMIntegTraceUtil
					.trace(context,
							"VPLMJMappingUIEditorServices.constructor - error : unable to get/read mapping object (BO).");
			VPLMIntegTraceUtil.trace(context,
					"<< END << VPLMJMappingUIEditorServices.constructor");
			throw new MatrixException("unable to get/read mapping object");
		}

		VPLMIntegTraceUtil.trace(context,
				"<< END << VPLMJMappingUIEditorServices.constructor");
	}

	/**
	 * Non-ODT mode on revision "NewTypingTeam", with no map.
	 */
	public VPLMJMappingUIEditorServices(Context context)
			throws MatrixException {
		this(context,
				"NewTypingTeam",
				false, null);
	}

	/**
	 * Any VPLMIntegException while building the session is turned into false, so construction goes
	 * on as non-cloud.
	 */
	private static boolean detectCloudEnv(Context context)
			throws MatrixException {
		boolean retBool = false;

		try {
			retBool = MDCollabIntegrationUtilities
					.isCLOUDEnv(MDCollaborationSession.getInstance(
							context,
							MDCollabParamObject.getInstance(
									context,
									"VPLMInteg-SynchParameters",
									"vplm"),
							null, null, null).getContext());
				VPLMIntegTraceUtil.trace(context,
						"<<VPLMJMappingUIEditorServices isCloudEnv = "
								+ retBool);
		} catch (VPLMIntegException e) {
			retBool = false;
		}

		return retBool;
	}

	/* Public methods */
	/**
	 * Get the custo types or relations associated with a given type or relation
	 * which are also inheriting this type or relation.
	 * 
	 * @param context
	 *            a context which pass authentication with 3DPassport use this
	 *            context for transaction with the objects
	 * @param allTypesOrRelInfo
	 *            the type or relation to consider
	 * @param excludeTypesNotSynchronized
	 *            true to leave out the types marked as not synchronized
	 * @return a list of custo types or relations, followed by the given one
	 * @throws MatrixException
	 *             thrown if operation fails
	 */
	public List<TypeOrRelInfo> getCustoTypesOrRels(Context context,
			TypeOrRelInfo allTypesOrRelInfo,
			boolean excludeTypesNotSynchronized) throws MatrixException {
		VPLMIntegTraceUtil
				.trace(context,
						"VPLMJMappingUIEditorServices.getCustoTypesOrRels >> BEGIN >>");

		List<TypeOrRelInfo> retList = null;
		List<TypeOrRelInfo> supportedPhysicalPartTypes = MXsupportedPhysicalPartTypes;
		List<TypeOrRelInfo> supportedPhysicalPartRelations = MXsupportedPhysicalPartRels;
		List<TypeOrRelInfo> supportedFTRTypes = MXsupportedFTRTypes;
		List<TypeOrRelInfo> supportedFTRLFRelations = MXsupportedFTRRels;

		// Only roots listed in the six static lists are expanded. Any other input skips this block
		// and the method returns null, not an empty list.
		if (supportedPhysicalPartTypes.contains(allTypesOrRelInfo)
				|| supportedFTRTypes.contains(allTypesOrRelInfo)
				|| supportedPhysicalPartRelations.contains(allTypesOrRelInfo)
				|| supportedFTRLFRelations.contains(allTypesOrRelInfo)
				|| VPMsupportedPhysicalPartTypes.contains(allTypesOrRelInfo)
				|| VPMsupportedPhysicalPartRels.contains(allTypesOrRelInfo)) {
			List<IPLMDictionaryPublicEntityItf> allChilds = null;
			IPLMDictionaryPublicEntityItf type = null;
			if (allTypesOrRelInfo
					.getKindOfObject()
					.equals(VPLMJCollaborationModelerCheckerMappingCheckerUtil.KindOfObject.TYPE)) {
				type = dico.getClass(context, allTypesOrRelInfo.getName());
				allChilds = type.getChildren(context);
			} else if (allTypesOrRelInfo
					.getKindOfObject()
					.equals(VPLMJCollaborationModelerCheckerMappingCheckerUtil.KindOfObject.RELATION)) {
				type = dico
						.getRelationClass(context, allTypesOrRelInfo.getName());
				allChilds = type.getChildren(context);
			}
			boolean authorizeNonSynchronized = false;
			try {
				if (allTypesOrRelInfo
						.getKindOfObject()
						.equals(VPLMJCollaborationModelerCheckerMappingCheckerUtil.KindOfObject.TYPE)) {
					authorizeNonSynchronized = MdCollabDictionaryUtilities
							.isKindOf(context, allTypesOrRelInfo.getName(),
									"VPMReference");
				}
			} catch (VPLMIntegException e) {
				VPLMIntegTraceUtil
						.trace(context,
								"VPLMJMappingUIEditorServices.getCustoTypesOrRels - error : unable to verify inheritance between '"
										+ allTypesOrRelInfo.getName()
										+ "' and 'VPMReference'.");
				VPLMIntegTraceUtil
						.trace(context,
								"<< END << VPLMJMappingUIEditorServices.getCustoTypesOrRels");
				throw new MatrixException(
						"unable verify inheritance between between '"
								+ allTypesOrRelInfo.getName()
								+ "' and 'VPMReference'.");
			}
			final boolean finalAuthorizeNonSynchronized = authorizeNonSynchronized;
			final String finalSpecializationToCheck = type.getName();

			// Context to be used in lambdas for thread-safety
			Map<String, Context> contextPerThread = new ConcurrentHashMap<String, Context>();

			// Filter types
			retList = allChilds
					.parallelStream()
					.filter((aType) -> {
						boolean ret = false;
						try {
							String threadName = Thread.currentThread().getName();
							if( !contextPerThread.containsKey(threadName) ) {
								contextPerThread.put(threadName, context.getFrameContext());
							}
							// A child is dropped when the constraint check fails or throws.
							ret = checkCustoTypeConstraints(
											contextPerThread.get(threadName),
											aType, finalSpecializationToCheck,
											finalAuthorizeNonSynchronized,
											excludeTypesNotSynchronized);
						} catch (MatrixException e1) {
						}
						return ret;
					})
					.map((aType) -> {
						Context ctx;
						String threadName = Thread.currentThread().getName();
						TypeOrRelInfo ret = null;
						ctx = contextPerThread.get(threadName);
						try {
							ret = new TypeOrRelInfo(
									allTypesOrRelInfo.getKindOfObject(),
									aType.isSpecialization(ctx), aType
											.getName(), null, aType
											.getNLSValue(ctx));
							IPLMDictionaryPublicEntityItf testName = aType;
							StringBuilder inheritancePath = new StringBuilder();
							// Climbs parents until the root name is reached. The path lists the
							// ancestors from the direct parent up to the root, and the trailing
							// "/" is dropped. Example: C under B under root A gives "B/A". A
							// direct child of A gives "A".
							while (!(testName.getName())
									.equals(allTypesOrRelInfo.getName())) {
								testName = testName.getParent(ctx);
								inheritancePath.append(testName.getName())
										.append("/");
							}
							ret.setInheritancePath(inheritancePath.substring(0,
									inheritancePath.length() - 1));
							ret.setAbstract(aType.isAbstract(ctx));
							// Visible only when the customer exposition equals exactly 1.
							ret.setIsVisible(aType.getCustomerExposition(ctx) == 1);
							if (ret.getKindOfObject()
									.equals(VPLMJCollaborationModelerCheckerMappingCheckerUtil.KindOfObject.TYPE)) {
								ret.setIsTNS(this.isTypeNotSynchronized(ctx,
										aType));
							} else {
								ret.setIsTNS(false);
							}
						} catch (MatrixException e) {
							System.out.println(e.getMessage());
							e.printStackTrace();
						}
						return ret;
					}).collect(Collectors.toList());

			// Cleanup for thread-safety
			for( Context contextToDelete : contextPerThread.values() ) {
				contextToDelete.shutdown();
			}

			// Add the selected one at the end of the list
			retList.add(new TypeOrRelInfo(allTypesOrRelInfo.getKindOfObject(),
					type.isSpecialization(context), type.getName(), null, type
							.getNLSValue(context)));
		}
		VPLMIntegTraceUtil
				.trace(context,
						"<< END << VPLMJMappingUIEditorServices.getCustoTypesOrRels");
		return retList;
	}

	// A type is kept if it is concrete, synchronized when required, and
	// either not a custo type or a custo type of the given specialization.
	private boolean checkCustoTypeConstraints(Context context,
			IPLMDictionaryPublicEntityItf type, String specializationToCheck,
			boolean authorizeNonSynchronized,
			boolean excludeTypesNotSynchronized) {
		boolean ret = false;
		try {
			if (!type.isAbstract(context)
					&& (!excludeTypesNotSynchronized || (excludeTypesNotSynchronized && !isTypeNotSynchronized(
							context, type)))
					&& (!type.isCusto(context) || (type.isCusto(context) && dico
							.isKindOfType(context, type.getName(),
									specializationToCheck)))) {
				ret = true;
			}
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Returns true if the type is marked as not synchronized.
	 * 
	 * @param context
	 *            a context which pass authentication with 3DPassport use this
	 *            context for transaction with the objects
	 * @param type
	 *            the type to check
	 * @return a boolean set to true if it is the case, false otherwise
	 */
	public boolean isTypeNotSynchronized(Context context,
			IPLMDictionaryPublicEntityItf type) {
		boolean isNotSynchronized = false;
		for (String typeNotSynchronized : this.typesNotSynchronized) {
			try {
				if (type.getName().equals(typeNotSynchronized)
						|| type.isKindOf(context, typeNotSynchronized)) {
					isNotSynchronized = true;
					break;
				}
			} catch (MatrixException e) {
			}
		}
		return isNotSynchronized;
	}

	/**
	 * Get the list of the mappable attributes of the given type or relation,
	 * including the attributes of its deployment and customer interfaces.
	 * 
	 * @param context
	 *            a context which pass authentication with 3DPassport use this
	 *            context for transaction with the objects
	 * @param typeOrRel
	 *            the type or relation object to consider.
	 * @return all the attribute as AttributeInfo objects.
	 * @throws MatrixException
	 *             thrown when a problem occurs during operation
	 */
	public List<AttributeInfo> getAttributesList(Context context,
			TypeOrRelInfo typeOrRel) throws MatrixException {
		VPLMIntegTraceUtil
				.trace(context,
						"VPLMJMappingUIEditorServices.getAttributesList >> BEGIN >>");
		List<AttributeInfo> retList = new LinkedList<AttributeInfo>();

		IPLMDictionaryPublicEntityItf parentEntity = null;
		List<IPLMDictionaryPublicAttributeItf> directAttributes = null;
		List<IPLMDictionaryPublicInterfaceItf> directInterfaces = null;
		boolean isKindOfPart = false;

		if (typeOrRel.getKindOfObject()
				.equals(VPLMJCollaborationModelerCheckerMappingCheckerUtil.KindOfObject.TYPE)) {
			IPLMDictionaryPublicClassItf myType = dico.getClass(context,
					typeOrRel.getName());
			if (myType == null) {
				VPLMIntegTraceUtil
						.trace(context,
								"VPLMJMappingUIEditorServices.getAttributesList - error : unable to get type '"
										+ typeOrRel.getName() + "'.");
				VPLMIntegTraceUtil
						.trace(context,
								"<< END << VPLMJMappingUIEditorServices.getAttributesList");
			} else {
				// Only types reach this, so relations never get the allowance for readable basic
				// attributes used below.
				isKindOfPart = myType.isKindOf(context, MX_BASE_TYPENAME);
				directAttributes = myType.getAttributes(context, true);
				directInterfaces = myType.getExtendingInterfaces(context, true);
				parentEntity = myType;
			}
		} else {
			IPLMDictionaryPublicRelationClassItf myRel = dico
					.getRelationClass(context, typeOrRel.getName());
			if (myRel == null) {
				VPLMIntegTraceUtil
						.trace(context,
								"VPLMJMappingUIEditorServices.getAttributesList - error : unable to get relationship '"
										+ typeOrRel.getName() + "'.");
				VPLMIntegTraceUtil
						.trace(context,
								"<< END << VPLMJMappingUIEditorServices.getAttributesList");
			} else {
				try {
					directAttributes = myRel.getAttributes(context, true);
					parentEntity = myRel;
				} catch (MatrixException e) {
					VPLMIntegTraceUtil
							.trace(context,
									"VPLMJMappingUIEditorServices.getAttributesList - error : unable to get attributes using public dictionary.");
					VPLMIntegTraceUtil
							.trace(context,
									"<< END << VPLMJMappingUIEditorServices.getAttributesList");
					throw new MatrixException("unable to get attributes");
				}
			}
			if (myRel != null) {
				try {
					directInterfaces = myRel.getExtendingInterfaces(context, true);
				} catch (MatrixException e) {
					VPLMIntegTraceUtil
							.trace(context,
									"VPLMJMappingUIEditorServices.getAttributesList - error : unable to get interface(s) using public dictionary.");
					VPLMIntegTraceUtil
							.trace(context,
									"<< END << VPLMJMappingUIEditorServices.getAttributesList");
					throw new MatrixException("unable to get interface(s)");
				}
			}

		}
		// return all the parent attributes to verify the inheritance.
		IPLMDictionaryPublicEntityItf finalParentEntity = parentEntity;
		List<IPLMDictionaryPublicAttributeItf> directAttributesParent;
		List<IPLMDictionaryPublicInterfaceItf> directInterfacesParent;
		// For the roots VPMReference and Part no parent data is read, and every attribute and
		// interface is reported as not inherited.
		if (typeOrRel != null
				&& parentEntity != null
				&& !typeOrRel.getName().equals("VPMReference")
				&& !typeOrRel.getName().equals(MX_BASE_TYPENAME)) {
			directAttributesParent = finalParentEntity.getAttributes(context,
					false);
			directInterfacesParent = finalParentEntity
					.getExtendingInterfaces(context, false);
		} else {
			directAttributesParent = new ArrayList<IPLMDictionaryPublicAttributeItf>();
			directInterfacesParent = new ArrayList<IPLMDictionaryPublicInterfaceItf>();
		}
		final boolean finalIsPartMapping = isKindOfPart;

		// Context to be used in lambdas for thread-safety
		Map<String, Context> contextPerThread = new ConcurrentHashMap<String, Context>();
		if (directInterfaces != null) {
			int compteur = 1;
			for (IPLMDictionaryPublicInterfaceItf anInterface : directInterfaces) {
				// The flag starts true and is cleared when an interface of the same name appears
				// in directInterfacesParent.
				boolean isInheritedInterface = true;
				if (typeOrRel.getName().equals("VPMReference")
						|| typeOrRel.getName().equals(MX_BASE_TYPENAME)) {
					isInheritedInterface = false;
				} else {
					for (IPLMDictionaryPublicInterfaceItf anInterfaceParent : directInterfacesParent) {
						if (anInterfaceParent.getName().equals(
								anInterface.getName())) {
							isInheritedInterface = false;
							break;
						}
					}
				}
				// Only deployment or customer interfaces contribute attributes; others are
				// ignored.
				if (anInterface.isDeploymentInterface(context)
						|| anInterface.isCustomerInterface(context)) {
					final boolean finalIsInheritedInterface = isInheritedInterface;
					final IPLMDictionaryPublicInterfaceItf finalAnInterface = anInterface;
					retList.addAll(anInterface
							.getAttributes(context, false)
							.parallelStream()
							.filter((x) -> {
								boolean ret = true;
								Context ctx;
								String threadName = Thread.currentThread()
										.getName();
								try {
									if( !contextPerThread.containsKey(threadName) ) {
										contextPerThread.put(threadName, context.getFrameContext());
									}
									ctx = contextPerThread.get(threadName);

									if (x.getPrimitive(ctx).equals(
											STRING_TYPE_STR)
											&& !x.isBasicAttribute() && x.getMaxLength(ctx) == -1) {
										// Hack: don't take into account
										// unlimited strings
										ret = false;
									}
								} catch (MatrixException e) {
									// An attribute whose primitive or length cannot be read is
									// left out.
									ret = false;
								}
								return ret;
							})
							.map((IPLMDictionaryPublicAttributeItf x) -> {

								AttributeInfo attr = null;
								Context ctx;
								String threadName = Thread.currentThread()
										.getName();
								ctx = contextPerThread.get(threadName);

								attr = VPLMJCollaborationModelerCheckerMappingCheckerUtil
										.getAttributeInfo(ctx, finalAnInterface,
												x);
								attr.setInheritedAttribute(finalIsInheritedInterface);
								return attr;
							}).collect(Collectors.toList()));
				}

			}
		}
		// Add object attributes
		if (directAttributes != null) {
			retList.addAll(directAttributes
					.parallelStream()
					.filter(x -> {
						boolean ret = true;
						Context ctx;
						String threadName = Thread.currentThread().getName();
						try {
							if( !contextPerThread.containsKey(threadName) ) {
								contextPerThread.put(threadName, context.getFrameContext());
							}
							ctx = contextPerThread.get(threadName);
							boolean authorized = false;
							// A basic attribute is kept only for kinds of Part, and only when its
							// name matches readableBasicAttributesOnMXObjects, ignoring case.
							if (x.isBasicAttribute() && finalIsPartMapping) {
								for (String attributeBasicName : VPLMJCollaborationModelerCheckerMappingCheckerUtil.readableBasicAttributesOnMXObjects) {
									if (x.getName().equalsIgnoreCase(
											attributeBasicName)) {
										authorized = true;
										break;
									}
								}
							}
							if ((x.getPrimitive(ctx).equals(STRING_TYPE_STR)
									&& !x.isBasicAttribute() && x
									.getMaxLength(ctx) == -1)
									|| (!authorized && x.isBasicAttribute())) {
								// Hack: don't take into account unlimited
								// strings and unauthorized basic attributes
								ret = false;
							}
						} catch (MatrixException e) {
							ret = false;
						}
						return ret;
					})
					.map((IPLMDictionaryPublicAttributeItf x) -> {

						AttributeInfo attr = null;
						Context ctx;
						String threadName = Thread.currentThread().getName();
						ctx = contextPerThread.get(threadName);

						attr = VPLMJCollaborationModelerCheckerMappingCheckerUtil
								.getAttributeInfo(ctx, finalParentEntity, x);
						boolean isInheritedAttribute = true;
						if (typeOrRel.getName().equals("VPMReference")
								|| typeOrRel.getName().equals(MX_BASE_TYPENAME)) {
							isInheritedAttribute = false;
						} else {
							// The flag is cleared when the attribute's full name appears in
							// directAttributesParent. A failed name lookup is traced and the scan
							// continues.
							for (IPLMDictionaryPublicAttributeItf attrParent : directAttributesParent) {
								try {
									if (attrParent.getFullName(ctx).equals(
											x.getFullName(ctx))) {
										isInheritedAttribute = false;
										break;
									}
								} catch (MatrixException e) {
									VPLMIntegTraceUtil
											.trace(context,
													"VPLMJMappingUIEditorServices.getAttributesList - error : unable to retrieve full name of attributes.");
								}
							}
						}
						attr.setInheritedAttribute(isInheritedAttribute);
						return attr;
					}).collect(Collectors.toList()));
		}

		// Cleanup for thread-safety
		for( Context contextToDelete : contextPerThread.values() ) {
			contextToDelete.shutdown();
		}


		VPLMIntegTraceUtil.trace(context,
				"<< END << VPLMJMappingUIEditorServices.getAttributesList");
		return retList;
	}

	/**
	 * Get the attribute mapping for the given type/relation mapping.
	 * 
	 * @param context
	 *            a context which pass authentication with 3DPassport use this
	 *            context for transaction with the objects
	 * @param typeRelMapping
	 *            the type or relation mapping to consider.
	 * @return the list of attributes mapping between MX and VPM object.
	 * @throws MatrixException
	 *             thrown when a problem occurs during operation.
	 */
	public List<MappingAttributeInfo> getAttributeMappingForTypeRelMapping(
			Context context, MappingTypeRelInfo typeRelMapping)
			throws MatrixException {
		return getAttributeMappingForTypeRelMapping(context, typeRelMapping,
				true);
	}

	/**
	 * Reads the four attribute-mapping attributes. In ODT mode the whole map is used instead,
	 * including any other keys. Results are appended to the returned list.
	 */
	public List<MappingAttributeInfo> getAttributeMappingForTypeRelMapping(
			Context context, MappingTypeRelInfo typeRelMapping,
			boolean getTestInfos) throws MatrixException {
		VPLMIntegTraceUtil
				.trace(context,
						"VPLMJMappingUIEditorServices.getMappingList >> BEGIN >>");
		ArrayList<MappingAttributeInfo> retMap = new ArrayList<MappingAttributeInfo>();

		List<String> mappingAttributes = new LinkedList<String>();
		mappingAttributes
				.addAll(MappingInfo.MXToVPMtypeOrRelAttrMappingAttributes);
		mappingAttributes
				.addAll(MappingInfo.VPMToMXtypeOrRelAttrMappingAttributes);
		mappingAttributes
				.addAll(MappingInfo.MXToVPMinterfaceAttrMappingAttributes);
		mappingAttributes
				.addAll(MappingInfo.VPMToMXinterfaceAttrMappingAttributes);
		Map<String, String> attributeMap = null;
		try {
			if (!this.odtMode) {
				attributeMap = this.mappingObject
						.getAttributesValue(mappingAttributes);
			} else {
				attributeMap = this.odtFakeMappingObject;
			}
			Map<String, List<MappingCheckerRefinedAttrValue>> refinedAttributeMap = new HashMap<String, List<MappingCheckerRefinedAttrValue>>();
			for (Map.Entry<String, String> entry : attributeMap.entrySet()) {
				// Each attribute holds one mapping line per text line. Each line is refined and
				// tagged with index 0.
				String[] lines = entry.getValue().split("\\n");
				List<MappingCheckerRefinedAttrValue> intermediate = new LinkedList<MappingCheckerRefinedAttrValue>();
				for (String value : lines) {
					intermediate
							.add(new MappingCheckerRefinedAttrValue(
									VPLMJCollaborationModelerCheckerMappingCheckerUtil
											.refineRawValue(value),
									0));
				}
				refinedAttributeMap.put(entry.getKey(), intermediate);
			}
			if (!this.odtMode) {
				MappingInfo
						.getStructuredAttributeMappingForTypeRelMapping(
								context,
								refinedAttributeMap,
								typeRelMapping,
								retMap,
								MappingCheckerTestInformation.MAPPINGTESTINFO
										.get(this.mappingObject.getRevision()),
								getTestInfos);
			} else {
				MappingInfo
						.getStructuredAttributeMappingForTypeRelMapping(
								context,
								refinedAttributeMap,
								typeRelMapping,
								retMap,
								MappingCheckerTestInformation.MAPPINGTESTINFO
										.get("NewTypingTeam"),
								getTestInfos);

			}
		} catch (VPLMIntegException e) {
			VPLMIntegTraceUtil
					.trace(context,
							"VPLMJMappingUIEditorServices.getMappingList - error : unable to read mapping object.");
			VPLMIntegTraceUtil.trace(context,
					"<< END << VPLMJMappingUIEditorServices.getMappingList");
			throw new MatrixException("unable to read mapping object");
		}

		VPLMIntegTraceUtil.trace(context,
				"<< END << VPLMJMappingUIEditorServices.getMappingList");
		return retMap;
	}

	/**
	 * Filter the attributes from an XPParameter list according to allowed type
	 * mapping
	 * 
	 * @param typeMapping
	 *            Type or Relation mapping.
	 * @param paramattributes
	 *            XP parameter list that contains all attributes mapping.
	 * @param filteredparamattributes
	 *            list containing only the attributes allowed within this
	 *            type/relation mapping.
	 * @param extractInherited
	 *            true to also keep the inherited attribute mappings, marked as
	 *            inherited.
	 * @throws MatrixException
	 *             thrown when a problem occurs during operation.
	 */
	public void filterParameterAccordingTypeRelMapping(Context context,
			MappingTypeRelInfo typeMapping, List<IXPParameter> paramattributes,
			List<IXPParameter> filteredparamattributes, boolean extractInherited)
			throws MatrixException {

		// A null mapping or a null parameter list adds nothing.
		if ((null != typeMapping) && (null != paramattributes)) {
			IPLMDictionaryPublicEntityItf theObjectType = VPLMJCollaborationModelerCheckerMappingCheckerUtil
					.getPublicDictionaryEntity(
							context,
							dico,
							(typeMapping.getKindOfMapping().equals(
									KindOfMapping.TYPE) ? VPLMJCollaborationModelerCheckerMappingCheckerUtil.KindOfObject.TYPE
									: VPLMJCollaborationModelerCheckerMappingCheckerUtil.KindOfObject.RELATION),
							typeMapping.getVPMObject().getName());

			IPLMDictionaryPublicEntityItf theMXObjectType = VPLMJCollaborationModelerCheckerMappingCheckerUtil
					.getPublicDictionaryEntity(
							context,
							dico,
							(typeMapping.getKindOfMapping().equals(
									KindOfMapping.TYPE) ? VPLMJCollaborationModelerCheckerMappingCheckerUtil.KindOfObject.TYPE
									: VPLMJCollaborationModelerCheckerMappingCheckerUtil.KindOfObject.RELATION),
							typeMapping.getMXObject().getName());

			for (IXPParameter param : paramattributes) {
				AttributeMappingXPParameter attrMapping = (AttributeMappingXPParameter) param;
				String[] arguments = attrMapping.getArguments();
				String objectType = arguments[0];
				String strVPMType = arguments[2];
				String strMXType = arguments[7];
				String strInterface = arguments[6];
				int checkVPM = 0; // 1=VPM match (strict equality)
				int checkMX = 0; // 1=MX match (either by strict equality or
									// inheritance by type/rel mapping Object
									// type)
				int checkMXStrict = 0; // 1=MX match (strict equality)
				int checkVPMKind = 0; // 1=VPM match (either by strict equality
										// or inheritance by type/rel mapping
										// object type)
				int checkInterfaceClass = 0; // 1= View Applicability Class Has
												// VPM type mapping
				int checkKindVAClass = 0; // 1 = View Applicability Class kind of
											// VPM type mapping
				List<String> interfaceVAClasses = new ArrayList<String>();
				KindOfMapping theTypeKind = typeMapping.getKindOfMapping();
				// Only parameters of the same kind as the type or relation mapping are considered.
				if (((theTypeKind == KindOfMapping.TYPE) && "TYPE".equals(objectType))
						|| ((theTypeKind == KindOfMapping.RELATION) && "RELATION".equals(objectType))) {
					if (strInterface != null && !strInterface.isEmpty()) {
						try {
							List<IPLMDictionaryPublicClassItf> listVAClasses = dico
									.getInterface(context, strInterface)
									.getTypes(context);
							// The loop stops as soon as one class equals the VPM object name.
							// Classes after that one are neither recorded in interfaceVAClasses
							// nor tested for checkKindVAClass.
							for (int i = 0; (checkInterfaceClass == 0)
									&& (i < listVAClasses.size()); i++) {
								String nameVAClas = listVAClasses.get(i).getName();
								interfaceVAClasses.add(nameVAClas);
								if ((typeMapping.getVPMObject().getName())
										.equals(nameVAClas)) {
									checkInterfaceClass = 1;
								}
								if ((theObjectType != null)
										&& theObjectType.isKindOf(context,
												nameVAClas)) {
									checkKindVAClass = 1;
								}
							}
						} catch (MatrixException e) {
							// Dictionary failures are rethrown with the interface name, which
							// stops the whole filtering.
							throw new MatrixException(
									"Unable to retrieve dictionary entity for "
											+ strInterface + ".");
						}
					}
					// Without an interface the VPM side matches by exact name (both flags) or when
					// the mapped VPM type is a kind of it.
					if ((strInterface == null) || strInterface.isEmpty()) {
						if ((typeMapping.getVPMObject().getName())
								.equals(strVPMType)) {
							checkVPM = 1;
							checkVPMKind = 1;
						} else if ((theObjectType != null)
								&& theObjectType.isKindOf(context, strVPMType)) { // type/Rel
																					// Mapping
																					// is
																					// inherited
							// VPM objectType matches type/Rel mapping VPM
							// Object
							checkVPMKind = 1;
						}

					}
					// The MX side matches by exact name (both flags) or when the mapped MX type is
					// a kind of it.
					if ((typeMapping.getMXObject().getName())
							.equals(strMXType)) {
						checkMXStrict = 1;
						checkMX = 1;
					} else if ((theMXObjectType != null)
							&& theMXObjectType.isKindOf(context, strMXType)) { // MX
																				// objectType
																				// matches
																				// type/Rel
																				// mapping
																				// MX
																				// Object
						checkMX = 1;
					}
					// The VPM side may match through the interface classes instead of the VPM
					// type.
					if (((checkVPMKind == 1) || (checkKindVAClass == 1))
							&& (checkMX == 1)) {
						MappingAttributeInfo theAttribute = attrMapping
								.getAttributeMapping();
						if (strInterface != null && !strInterface.isEmpty()) {
							theAttribute.getVPMAttribute().setInterfaceScope(
									interfaceVAClasses);
						}
						// Filtering Rule
						if ((checkMXStrict == 1)
								&& ((checkVPM == 1) || (checkKindVAClass == 1))) {
							filteredparamattributes.add(param);
						} else if ((checkMXStrict == 0) && (checkVPM == 0)
								&& extractInherited) {
							// This marks the shared attribute object held by the parameter, not a
							// copy made here.
							theAttribute.setIsInherited(true);
							filteredparamattributes.add(param);
						}

					}

				}

			}
		}
	}

	/**
	 * Clean the mapping object to cope with Clound environement.<br>
	 * Remove lines in bidirectional type mapping table.
	 * 
	 * @param context
	 *            A 3DPassport context.
	 * @param currentTab
	 *            the NLS label of the current selected tab
	 * @return {@link #S_ERROR} if operation fails, {@link #S_OK} otherwise.
	 */
	public int cleanMappingObjectForCloud(Context context, String currentTab) {
		int iStatus = S_OK;

		List<MappingTypeRelInfo> mappingList = new LinkedList<MappingTypeRelInfo>();
		try {
			// Non-strict, with attribute mappings but without mappable attribute lists. Default
			// lines are then skipped by the isDefaultValue checks.
			this.getTypeRelMappingList(context, "PhysicalPart", mappingList,
					false, true, false);
			List<MappingInfo> toAdd = new LinkedList<MappingInfo>();
			List<MappingInfo> toRemove = new LinkedList<MappingInfo>();
			for (MappingTypeRelInfo typeMap : mappingList) {
				for (MappingAttributeInfo attrMap : typeMap
						.getAttributeMappingList()) {
					if (!attrMap.isDefaultValue()) {
						SynchronizationDirection synchDirection = attrMap
								.getSynchDirection();
						if ((synchDirection == SynchronizationDirection.BOTH)
								|| (synchDirection == SynchronizationDirection.MX_To_VPM)) {
							toRemove.add(attrMap);
						}
						if (synchDirection == SynchronizationDirection.BOTH) {
							// Reverse attribute lines keep the kind of mapping of their line.
							toAdd.add(new MappingAttributeInfo(
									attrMap.getVPMObject(), attrMap
											.getVPMAttribute(), attrMap
											.getMXObject(), attrMap
											.getMXAttribute(),
									SynchronizationDirection.VPM_To_MX,
									attrMap.getKindOfMapping()));
						}
					}

				}
				SynchronizationDirection synchDirection = typeMap
						.getSynchDirection();
				if (!typeMap.isDefaultValue()) {
					if ((synchDirection == SynchronizationDirection.BOTH)
							|| (synchDirection == SynchronizationDirection.MX_To_VPM)) {
						toRemove.add(typeMap);
					}
					if (synchDirection == SynchronizationDirection.BOTH) {
						MappingTypeRelInfo reverseInfo = new MappingTypeRelInfo(
								typeMap.getVPMObject(), typeMap.getMXObject(),
								SynchronizationDirection.VPM_To_MX,
								typeMap.getKindOfMapping(), currentTab);
						reverseInfo.setMappingRelation(context);
						toAdd.add(reverseInfo);
					}
				}
			}
			// The removals and their replacements go in one call, so the order applied by
			// modifyMappingObject matters here.
			this.modifyMappingObject(context, toAdd, toRemove, null);
		} catch (MatrixException e) {
			iStatus = S_ERROR;
			VPLMIntegTraceUtil
					.trace(context,
							"VPLMJMappingUIEditorServices.cleanMappingObjectForCloud - error : problem to clean param object");
		}

		return iStatus;
	}

	/**
	 * Get the list of all mapping of Type or Relations.
	 * 
	 * @param context
	 *            a context which pass authentication with 3DPassport use this
	 *            context for transaction with the objects
	 * @param tab
	 *            the NLS label of the current selected tab
	 * @param list
	 *            - the output list that will contain all mapping between MX and
	 *            VPM type/relationships and also the inheritance path which is
	 *            used for mapping line at the same level.
	 * @param fillAttributeMappableList
	 *            - true, if the user need to have mappabled list with each map
	 *            (param to be avoided if there is no req).
	 * 
	 * @throws MatrixException
	 *             thrown when a problem occurs during operation.
	 */

	public void getTypeRelMappingList(Context context, String tab,
			List<MappingTypeRelInfo> list, boolean fillAttributeMappableList)
			throws MatrixException {

		this.getTypeRelMappingList(context, tab, list,
				fillAttributeMappableList, true, true);
	}

	public void getTypeRelMappingList(Context context, String tab,
			List<MappingTypeRelInfo> list, boolean fillAttributeMappableList,
			boolean fillAttributeMappingList) throws MatrixException {

		this.getTypeRelMappingList(context, tab, list,
				fillAttributeMappableList, fillAttributeMappingList, true);
	}

	/**
	 * Get the list of all mapping of Type or Relations.
	 * 
	 * @param context
	 *            a context which pass authentication with 3DPassport use this
	 *            context for transaction with the objects
	 * @param tab
	 *            the NLS label of the current selected tab
	 * @param list
	 *            - the output list that will contain all mapping between MX and
	 *            VPM type/relationships and also the inheritance path which is
	 *            used for mapping line at the same level.
	 * @param fillAttributeMappableList
	 *            - true, if the user need to have mappabled list with each map
	 *            (param to be avoided if there is no req).
	 * @param fillAttributeMappingList
	 *            - true, if the user need to list type mapping plus attribute
	 *            mapping at once. The only disadvantages is that it could take
	 *            more time.
	 * @param strict
	 *            - true, if the user need to consider structured mapping
	 *            without empty (default) values.
	 * 
	 * @throws MatrixException
	 *             thrown when a problem occurs during operation.
	 */

	public void getTypeRelMappingList(Context context, String tab,
			List<MappingTypeRelInfo> list, boolean fillAttributeMappableList,
			boolean fillAttributeMappingList, boolean strict)
			throws MatrixException {
		VPLMIntegTraceUtil
				.trace(context,
						"VPLMJMappingUIEditorServices.getMappingList >> BEGIN >>");
		if (list == null) {
			VPLMIntegTraceUtil
					.trace(context,
							"VPLMJMappingUIEditorServices.getMappingList - error : output list not initialized.");
			VPLMIntegTraceUtil
					.trace(context,
							"<< END << VPLMJMappingUIEditorServices.getMappingList");
			throw new MatrixException("output list not initialized");
		}

		List<String> mappingAttributes = new LinkedList<String>();
		mappingAttributes.addAll(MappingInfo.typeMappingAttributes);
		if (fillAttributeMappingList) {
			mappingAttributes
					.addAll(MappingInfo.MXToVPMtypeOrRelAttrMappingAttributes);
			mappingAttributes
					.addAll(MappingInfo.VPMToMXtypeOrRelAttrMappingAttributes);
			mappingAttributes
					.addAll(MappingInfo.MXToVPMinterfaceAttrMappingAttributes);
			mappingAttributes
					.addAll(MappingInfo.VPMToMXinterfaceAttrMappingAttributes);
		}
		Map<String, String> attributeMap = null;
		try {
			if (!this.odtMode) {
				attributeMap = this.mappingObject
						.getAttributesValue(mappingAttributes);
			} else {
				// Without attribute mappings only the two type-mapping keys are taken from the ODT
				// map.
				if (fillAttributeMappingList) {
					attributeMap = this.odtFakeMappingObject;
				} else {
					attributeMap = new HashMap<String, String>();
					attributeMap.put(
							"VPLMInteg-TypeMapping",
							this.odtFakeMappingObject
									.getOrDefault("VPLMInteg-TypeMapping", ""));
					attributeMap.put(
							"VPLMInteg-VPMToMxTypeMapping",
							this.odtFakeMappingObject
									.getOrDefault("VPLMInteg-VPMToMxTypeMapping", ""));
				}
			}
			Map<String, List<MappingCheckerRefinedAttrValue>> refinedAttributeMap = new HashMap<String, List<MappingCheckerRefinedAttrValue>>();
			for (Map.Entry<String, String> entry : attributeMap.entrySet()) {
				String[] lines = entry.getValue().split("\\n");
				List<MappingCheckerRefinedAttrValue> intermediate = new LinkedList<MappingCheckerRefinedAttrValue>();
				for (String value : lines) {
					intermediate
							.add(new MappingCheckerRefinedAttrValue(
									VPLMJCollaborationModelerCheckerMappingCheckerUtil
											.refineRawValue(value),
									0));
				}
				refinedAttributeMap.put(entry.getKey(), intermediate);
			}

			if (!this.odtMode) {
				this.currentStructuredTypeRelMapping = MappingInfo
						.getStructuredMapping(
								context,
								refinedAttributeMap,
								MappingCheckerTestInformation.MAPPINGTESTINFO
										.get(this.mappingObject.getRevision()),
								false, strict);
			} else {
				this.currentStructuredTypeRelMapping = MappingInfo
						.getStructuredMapping(
								context,
								refinedAttributeMap,
								MappingCheckerTestInformation.MAPPINGTESTINFO
										.get("NewTypingTeam"),
								false, strict);
			}

			this.upToDate = true;
		} catch (VPLMIntegException e) {
			VPLMIntegTraceUtil
					.trace(context,
							"VPLMJMappingUIEditorServices.getMappingList - error : unable to read mapping object.");
			VPLMIntegTraceUtil
					.trace(context,
							"<< END << VPLMJMappingUIEditorServices.getMappingList");
			throw new MatrixException("unable to read mapping object");
		}

		// Filter and fill the mapping list
		if (this.currentStructuredTypeRelMapping != null) {
			List<TypeOrRelInfo> supportedMXTypesOrRels = new LinkedList<TypeOrRelInfo>();
			List<TypeOrRelInfo> supportedVPMTypesOrRels = new LinkedList<TypeOrRelInfo>();

			if (tab != null) {
				VPLMIntegTraceUtil.trace(context,
						"VPLMJMappingUIEditorServices.getMappingList - info : get mapping list for '"
								+ tab + "' tab.");

				for (MappingTypeRelGenInfo aType : this.currentStructuredTypeRelMapping) {
					if (aType.getKindOfMapping().equals(
							KindOfMapping.TYPE)) {
						if (tab.equals("PhysicalPart")) {
							supportedMXTypesOrRels
									.addAll(MXsupportedPhysicalPartTypes);
							supportedVPMTypesOrRels.addAll(VPMsupportedPhysicalPartTypes);
						} else if (tab.equals("FTR")) {
							supportedMXTypesOrRels.addAll(MXsupportedFTRTypes);
						}
					} else if (aType.getKindOfMapping().equals(
							KindOfMapping.RELATION)) {
						if (tab.equals("PhysicalPart")) {
							supportedMXTypesOrRels
									.addAll(MXsupportedPhysicalPartRels);
							supportedVPMTypesOrRels
									.addAll(VPMsupportedPhysicalPartRels);
						} else if (tab.equals("FTR")) {
							supportedMXTypesOrRels
									.addAll(MXsupportedFTRRels);
						}
					}
					boolean foundMX = false;
					boolean foundVPM = false;
					try {
						for (TypeOrRelInfo theType : supportedMXTypesOrRels) {
							// && binds tighter than ||, so this reads (TYPE and the MX type is a
							// kind of the root) or (RELATION and the root relation is an
							// ancestor). isKindOfRel takes the root name first, while isKindOf
							// takes it second.
							if (aType.getKindOfMapping().equals(KindOfMapping.TYPE)
									&& MdCollabDictionaryUtilities.isKindOf(
											context, aType.getMXObject()
													.getName(), theType
													.getName())
									|| aType.getKindOfMapping().equals(KindOfMapping.RELATION)
									&& MdCollabDictionaryUtilities.isKindOfRel(
											context,
											theType.getName(),
											aType.getMXObject().getName())) {
								foundMX = true;
								break;
							}
						}
						// On the FTR tab there are no VPM roots, so only the MX side is checked.
						if (foundMX) {
							if (tab.equals("FTR")) {
								foundVPM = true;
							} else {
								for (TypeOrRelInfo theType : supportedVPMTypesOrRels) {
									// Same grouping as the MX test above, applied to the VPM side
									// with the VPM roots of the tab.
									if (aType.getKindOfMapping().equals(KindOfMapping.TYPE)
											&& MdCollabDictionaryUtilities.isKindOf(
													context, aType
															.getVPMObject()
															.getName(), theType
															.getName())
											|| aType.getKindOfMapping().equals(KindOfMapping.RELATION)
											&& MdCollabDictionaryUtilities
													.isKindOfRel(
															context,
															theType.getName(),
															aType.getVPMObject().getName())) {
										foundVPM = true;
										break;
									}
								}
							}
						}
						if (foundMX && foundVPM) {
							((MappingTypeRelInfo) aType).setTab(tab);
							if (fillAttributeMappableList) {
								aType.getMXObject().setMappableAttributes(
										new LinkedList<AttributeInfo>());
								aType.getVPMObject().setMappableAttributes(
										new LinkedList<AttributeInfo>());
								try {
									aType.getMXObject()
											.setMappableAttributes(
													getAttributesList(context,
															aType.getMXObject()));
									aType.getVPMObject()
											.setMappableAttributes(
													getAttributesList(context,
															aType.getVPMObject()));
								} catch (MatrixException e) {
									VPLMIntegTraceUtil
											.trace(context,
													"VPLMJMappingUIEditorServices.getMappingList - error : unable to get mappable attributes.");
									VPLMIntegTraceUtil
											.trace(context,
													"<< END << VPLMJMappingUIEditorServices.getMappingList");
									throw new MatrixException(
											"unable to get mappable attributes");
								}
							}
							// The list receives the instances held in
							// currentStructuredTypeRelMapping, so editing them also edits that
							// cache.
							list.add((MappingTypeRelInfo) aType);
						}

					} catch (VPLMIntegException e) {
						VPLMIntegTraceUtil
								.trace(context,
										"VPLMJMappingUIEditorServices.getMappingList - error : unable to verify inheritance between types/relationships.");
					}
					// The candidate roots depend on each mapping's kind, so they are rebuilt for
					// every mapping.
					supportedMXTypesOrRels.clear();
					supportedVPMTypesOrRels.clear();
				}
			} else {
				try {
					this.getTypeRelMappingList(context,
							"PhysicalPart", list,
							fillAttributeMappableList);
					this.getTypeRelMappingList(context,
							"FTR", list,
							fillAttributeMappableList);
				} catch (MatrixException e) {
					VPLMIntegTraceUtil
							.trace(context,
									"VPLMJMappingUIEditorServices.getMappingList - error : unable to get mapping list for one or more tab.");
				}
			}
		}

		VPLMIntegTraceUtil.trace(context,
				"<< END << VPLMJMappingUIEditorServices.getMappingList");
	}

	/**
	 * Get the attribute mapping for Part/VPMReference mapping.
	 * 
	 * @param context
	 *            a context which pass authentication with 3DPassport use this
	 *            context for transaction with the objects
	 * @return the Part/Product attribute mapping, null if there is no such
	 *         mapping.
	 * @throws MatrixException
	 *             thrown when a problem occurs during operation.
	 */
	public List<MappingAttributeInfo> getPartProductAttributeMapping(
			Context context) throws MatrixException {
		VPLMIntegTraceUtil
				.trace(context,
						"VPLMJMappingUIEditorServices.getPartProductAttributeMapping >> BEGIN >>");
		List<MappingTypeRelInfo> partTypeMappings = new LinkedList<MappingTypeRelInfo>();

		try {
			this.getTypeRelMappingList(context, "PhysicalPart",
					partTypeMappings, false);
			for (MappingTypeRelInfo mapping : partTypeMappings) {
				if (mapping.getMXObject().getName().equals(MX_BASE_TYPENAME)
						&& mapping.getVPMObject().getName().equals("VPMReference")) {
					return mapping.getAttributeMappingList();
				}
			}
		} catch (MatrixException e) {
			VPLMIntegTraceUtil
					.trace(context,
							"VPLMJMappingUIEditorServices.getPartProductAttributeMapping - error : unable to get mapping list for 'PhysicalPart' tab.");
			VPLMIntegTraceUtil
					.trace(context,
							"<< END << VPLMJMappingUIEditorServices.getPartProductAttributeMapping");
			throw new MatrixException("unable to get mapping list");
		}

		VPLMIntegTraceUtil
				.trace(context,
						"<< END << VPLMJMappingUIEditorServices.getPartProductAttributeMapping");
		return null;
	}

	/**
	 * Computes the inheritance path associated with the given type or
	 * relationship name.
	 * 
	 * @param context
	 *            A 3DPassport context.
	 * @param typeOrRelName
	 *            the type or relationship name.
	 * @return the inheritance path for parameter format string.
	 * 
	 * @throws MatrixException
	 *             thrown when a problem occurs during operation.
	 */
	public String computeInheritancePathForTypeRel(Context context,
			String typeOrRelName) throws MatrixException {

		String inheritancePath = "";
		IPLMDictionaryPublicItf dico = new IPLMDictionaryPublicFactory()
				.getDictionary();
		try {
			IPLMDictionaryPublicEntityItf entity = dico.getClass(context,
					typeOrRelName);
			if (entity == null) {
				entity = dico.getRelationClass(context, typeOrRelName);
			}
			if (entity != null) {
				IPLMDictionaryPublicEntityItf testName = entity;
				StringBuilder path = new StringBuilder();
				path.append(testName.getName()).append("/");
				while (!((testName.getName()).equals(MX_BASE_TYPENAME)
						|| (testName.getName()).equals("VPMReference")
						|| (testName.getName())
								.equals("VPMInstance") || (testName
						.getName()).equals("EBOM"))) {
					testName = testName.getParent(context);
					path.append(testName.getName()).append("/");
				}
				inheritancePath = path.substring(0, path.length() - 1);
			}
		} catch (MatrixException e) {
			VPLMIntegTraceUtil
					.trace(context,
							"Unable to retrieve dictionary entity for "
									+ typeOrRelName + ".");
			VPLMIntegTraceUtil
					.trace(context,
							"<< END << VPLMJMappingUIEditorServices.computeInheritancePathForTypeRel");
			throw new MatrixException(
					"Unable to retrieve dictionary entity for " + typeOrRelName
							+ ".");
		}
		return inheritancePath;
	}

	/**
	 * Get the TNS mapping information.
	 * 
	 * @param context
	 *            a context which pass authentication with 3DPassport use this
	 *            context for transaction with the objects
	 * @return the TNS mapping (list of MappingTNSInfo).
	 * @throws MatrixException
	 *             thrown when a problem occurs during operation.
	 */
	public List<MappingTNSInfo> getTNSMapping(Context context)
			throws MatrixException {

		VPLMIntegTraceUtil.trace(context,
				"VPLMJMappingUIEditorServices.getTNSMapping >> BEGIN >>");
		List<MappingTNSInfo> retList = null;

		if ((this.currentStructuredTNSMapping == null) || !this.upToDate) {
			try {
				String mappingAttributeValue;
				if (!this.odtMode) {
					mappingAttributeValue = this.mappingObject
							.getAttributeValue("VPLMInteg-TypesNotSynchronized");
				} else {
					mappingAttributeValue = this.odtFakeMappingObject
							.getOrDefault("VPLMInteg-TypesNotSynchronized", "");
				}
				List<MappingCheckerRefinedAttrValue> refinedValues = new LinkedList<MappingCheckerRefinedAttrValue>();
				String[] splitValue = mappingAttributeValue
						.split("\\n");
				for (String value : splitValue) {
					refinedValues
							.add(new MappingCheckerRefinedAttrValue(
									VPLMJCollaborationModelerCheckerMappingCheckerUtil
											.refineRawValue(value),
									0));
				}
				if (!this.odtMode) {
					this.currentStructuredTNSMapping = MappingInfo
							.getStructuredTNSMapping(
									context,
									refinedValues,
									(MappingCheckerAttrTestInformation) MappingCheckerTestInformation.MAPPINGTESTINFO
											.get(this.mappingObject
													.getRevision()).get(
													"VPLMInteg-TypesNotSynchronized"));
				} else {
					this.currentStructuredTNSMapping = MappingInfo
							.getStructuredTNSMapping(
									context,
									refinedValues,
									(MappingCheckerAttrTestInformation) MappingCheckerTestInformation.MAPPINGTESTINFO
											.get("NewTypingTeam")
											.get("VPLMInteg-TypesNotSynchronized"));
				}
				this.upToDate = true;
			} catch (VPLMIntegException e) {
				VPLMIntegTraceUtil
						.trace(context,
								"VPLMJMappingUIEditorServices.getMappingList - error : unable to read mapping object.");
				VPLMIntegTraceUtil
						.trace(context,
								"<< END << VPLMJMappingUIEditorServices.getMappingList");
				throw new MatrixException("unable to read mapping object");
			}
		}

		if (this.currentStructuredTNSMapping != null) {
			retList = this.currentStructuredTNSMapping;
		}

		VPLMIntegTraceUtil.trace(context,
				"<< END << VPLMJMappingUIEditorServices.getTNSMapping");
		return retList;
	}

	/**
	 * This method add a list of mapping lines of an attribute into another list
	 * (used to store the delta that will have to be applied on the mapping
	 * object)
	 * 
	 * @param context
	 *            A 3DPassport context.
	 * @param mappingLinesList
	 *            List of the mapping lines to add
	 * @param theList
	 *            List the mapping lines are added in
	 */
	public void addMappingLines(Context context,
			List<MappingInfo> mappingLinesList, Map<String, String> theList)
			throws VPLMIntegException {
		VPLMIntegTraceUtil
				.trace(context,
						"VPLMJMappingUIEditorServices.addMappingLines >> BEGIN >>");
		if (mappingLinesList != null) {
			for (MappingInfo mappingLine : mappingLinesList) {
				mappingLine.addToMappingObjectMap(context, theList);
			}
		}
		VPLMIntegTraceUtil.trace(context,
				"<< END << VPLMJMappingUIEditorServices.addMappingLines");
	}

	/**
	 * This method remove a list of mapping lines of an attribute into another
	 * list (used to remove the delta that will have to be applied on the
	 * mapping object)
	 * 
	 * @param context
	 *            A 3DPassport context.
	 * @param mappingLinesList
	 *            List of the mapping lines to remove
	 * @param theList
	 *            List the mapping lines are removed from
	 */
	public void removeMappingLines(Context context,
			List<MappingInfo> mappingLinesList, Map<String, String> theList)
			throws VPLMIntegException {
		VPLMIntegTraceUtil
				.trace(context,
						"VPLMJMappingUIEditorServices.removeMappingLines >> BEGIN >>");
		if (mappingLinesList != null) {
			for (MappingInfo mappingLine : mappingLinesList) {
				if (!mappingLine.isDefaultValue()) {
					mappingLine.removeFromMappingObjectMap(context, theList);
				}
			}
		}
		VPLMIntegTraceUtil
				.trace(context,
						"<< END << VPLMJMappingUIEditorServices.modifyMappingObject");
	}

	/**
	 * Adds/removes mapping lines to/from the mapping object.
	 * 
	 * @param context
	 *            A 3DPassport context.
	 * @param mappingLinesAddList
	 *            mapping info to add
	 * @param mappingLinesRemoveList
	 *            mapping info to remove
	 * @param synchDirectionToCheckMap
	 *            Map containing the synchronization direction that must be
	 *            checked (MX_To_VPM and/or VPM_To_MX)
	 * @throws MatrixException
	 *             thrown when a problem occurs during operation.
	 */
	public void modifyMappingObject(
			Context context,
			List<MappingInfo> mappingLinesAddList,
			List<MappingInfo> mappingLinesRemoveList,
			Map<SynchronizationDirection, List<MappingInfo>> synchDirectionToCheckMap)
			throws MatrixException {

		VPLMIntegTraceUtil
				.trace(context,
						"VPLMJMappingUIEditorServices.modifyMappingObject >> BEGIN >>");
		String message = null;
		Map<String, String> mappingAttributesUpdateMap;

		try {
			if (!this.odtMode) {
				mappingAttributesUpdateMap = this.mappingObject
						.getAttributeMap();
			} else {
				mappingAttributesUpdateMap = this.odtFakeMappingObject;
			}
			this.removeMappingLines(context, mappingLinesRemoveList,
					mappingAttributesUpdateMap);
			this.addMappingLines(context, mappingLinesAddList,
					mappingAttributesUpdateMap);

			if (!this.odtMode) {
				this.mappingObject.setAttributesValue(mappingAttributesUpdateMap);
			}

			this.upToDate = false;
			this.currentStructuredTNSMapping = null;
		} catch (VPLMIntegException e) {
			VPLMIntegTraceUtil
					.trace(context,
							"VPLMJMappingUIEditorServices.modifyMappingObject - error : unable to get/modify mapping object attributes.");
			VPLMIntegTraceUtil
					.trace(context,
							"<< END << VPLMJMappingUIEditorServices.modifyMappingObject");
			throw new MatrixException(
					"unable to get/modify mapping object attributes");
		}

		VPLMIntegTraceUtil
				.trace(context,
						"<< END << VPLMJMappingUIEditorServices.modifyMappingObject");
	}

	/**
	 * This method is used to use the UI Mapping Checker on a Structured Mapping
	 * 
	 * @param context
	 *            A 3DPassport context.
	 * @param structuredMapping
	 *            the mapping to validate
	 * @param mxObjectPerType
	 *            Map of MX Object attributes names per type
	 * @param fullCheck
	 *            full check flag passed to the mapping checker
	 * @return <code>true</code> if the check succeeds, <code>false</code>
	 *         otherwise
	 */
	public static boolean launchMappingCheckerOnStructuredMapping(
			Context context,
			List<MappingTypeRelInfo> structuredMapping,
			Map<String, List<AttributeInfo>> mxObjectPerType,
			boolean fullCheck) {
		VPLMIntegTraceUtil
				.trace(context,
						"VPLMJMappingUIEditorServices.launchMappingCheckerOnStructuredMapping >> BEGIN >>");
		boolean retBool = true;
		VPLMJCollaborationMappingCheckerValidationRule mappingChecker = new VPLMJCollaborationMappingCheckerValidationRule();

		retBool = launchMappingCheckerOnStructuredMappingForTypeMappingList(
				context, structuredMapping);

		if (retBool) {
			retBool = mappingChecker.validateLogicalMapping(context,
					structuredMapping, mxObjectPerType, fullCheck);
		}

		VPLMIntegTraceUtil
				.trace(context,
						"<< END << VPLMJMappingUIEditorServices.launchMappingCheckerOnStructuredMapping");
		return retBool;
	}

	/**
	 * This method is used to use the UI Mapping Checker on a Structured Mapping
	 * 
	 * @param context
	 *            A 3DPassport context.
	 * @param typeMapping
	 *            the type mapping to validate
	 * @param structuredMapping
	 *            the mapping to validate
	 * @return <code>true</code> if the check succeeds, <code>false</code>
	 *         otherwise
	 */
	public static boolean launchMappingCheckerOnStructuredMappingForTypeMapping(
			Context context, MappingTypeRelInfo typeMapping,
			List<MappingTypeRelInfo> structuredMapping) {
		VPLMIntegTraceUtil
				.trace(context,
						"VPLMJMappingUIEditorServices.launchMappingCheckerOnStructuredMapping >> BEGIN >>");
		boolean retBool = true;
		VPLMJCollaborationMappingCheckerValidationRule mappingChecker = new VPLMJCollaborationMappingCheckerValidationRule();

		retBool = mappingChecker
				.validateLogicalTypeMappingForTypeMappingWidget(context,
						typeMapping, structuredMapping);

		VPLMIntegTraceUtil
				.trace(context,
						"<< END << VPLMJMappingUIEditorServices.launchMappingCheckerOnStructuredMapping");
		return retBool;
	}

	/**
	 * This method is used to use the UI Mapping Checker on a Structured Mapping
	 * 
	 * @param context
	 *            A 3DPassport context.
	 * @param structuredMapping
	 *            the mapping to validate
	 * @return <code>true</code> if the check succeeds, <code>false</code>
	 *         otherwise
	 */
	public static boolean launchMappingCheckerOnStructuredMappingForTypeMappingList(
			Context context, List<MappingTypeRelInfo> structuredMapping) {
		VPLMIntegTraceUtil
				.trace(context,
						"VPLMJMappingUIEditorServices.launchMappingCheckerOnStructuredMapping >> GBEGIN >>");
		boolean retBool = true;
		VPLMJCollaborationMappingCheckerValidationRule mappingChecker = new VPLMJCollaborationMappingCheckerValidationRule();

		retBool = mappingChecker
				.validateLogicalListOfTypeMappingForTypeMappingWidget(context,
						structuredMapping);

		VPLMIntegTraceUtil
				.trace(context,
						"<< END << VPLMJMappingUIEditorServices.launchMappingCheckerOnStructuredMapping");
		return retBool;
	}

	/**
	 * This method is used to use the UI Mapping Checker on a Structured Mapping
	 * 
	 * @param context
	 *            A 3DPassport context.
	 * @param vpmObjectName
	 *            name of the vpm object of the attribute belongs to
	 * @param mxObjectName
	 *            name of the Mx object of the attribute belongs to
	 * @param theSD
	 *            synchronization direction to check
	 * @param structuredMapping
	 *            the mapping to validate
	 * @param mxObjectPerType
	 *            Map of MX Object attributes names per type
	 * @param fullCheck
	 *            full check flag passed to the mapping checker
	 * @return <code>true</code> if the check succeeds, <code>false</code>
	 *         otherwise
	 */
	public static boolean launchMappingCheckerOnStructuredMappingForAttributeMapping(
			Context context, String vpmObjectName, String mxObjectName,
			SynchronizationDirection theSD,
			List<MappingTypeRelInfo> structuredMapping,
			Map<String, List<AttributeInfo>> mxObjectPerType, boolean fullCheck) {
		VPLMIntegTraceUtil
				.trace(context,
						"VPLMJMappingUIEditorServices.launchMappingCheckerOnStructuredMapping >> BEGIN >>");
		boolean retBool = true;
		VPLMJCollaborationMappingCheckerValidationRule mappingChecker = new VPLMJCollaborationMappingCheckerValidationRule();

		retBool = mappingChecker
				.validateLogicalAttributeMappingForTypeMappingWidget(context,
						vpmObjectName, mxObjectName, theSD, structuredMapping,
						mxObjectPerType, fullCheck);

		VPLMIntegTraceUtil
				.trace(context,
						"<< END << VPLMJMappingUIEditorServices.launchMappingCheckerOnStructuredMapping");
		return retBool;
	}

	/**
	 * This method is used to use the UI Mapping Checker on a Structured TNS
	 * Mapping
	 * 
	 * @param context
	 *            A 3DPassport context.
	 * @param structuredTNSMapping
	 *            the TNS mapping to validate
	 * @return <code>true</code> if the check succeeds, <code>false</code>
	 *         otherwise
	 */
	public static boolean launchMappingCheckerTNSMappingValidation(
			Context context, List<MappingTNSInfo> structuredTNSMapping) {
		VPLMIntegTraceUtil
				.trace(context,
						"VPLMJMappingUIEditorServices.launchMappingCheckerTNSMappingValidation >> BEGIN >>");
		boolean retBool = VPLMJCollaborationMappingCheckerValidationRule
				.validateTNSMapping(context, structuredTNSMapping,
						"NewTypingTeam");

		VPLMIntegTraceUtil
				.trace(context,
						"<< END << VPLMJMappingUIEditorServices.launchMappingCheckerTNSMappingValidation");
		return retBool;
	}

}
