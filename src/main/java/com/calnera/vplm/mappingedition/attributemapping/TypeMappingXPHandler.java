package com.calnera.vplm.mappingedition.attributemapping;

import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.KindOfMapping;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.MappingInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.SynchronizationDirection;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.typemapping.MappingTypeRelInfo;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.vplm.ParameterizationInfrastructure.IXPParameter;
import com.calnera.vplm.TeamAttributeCustomize.TeamAttributeCustomize;
import com.calnera.vplm.applicationsIntegrationInfra.AppIntHandler;
import com.calnera.vplm.mappingedition.CollabXPHandlerBase;
import com.calnera.vplm.mappingedition.VPLMJMappingUIEditorServices;
import com.calnera.vplmintegration.util.VPLMIntegTraceUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Handler to manipulate the parameters in the collaborative mapping edition
 * context specifically for type mapping
 */
public class TypeMappingXPHandler extends CollabXPHandlerBase {

	static final String             DEFAULT_Part_COLLECTION_ID         = "Part";
	static final String             DEFAULT_VPMReference_COLLECTION_ID = "VPMReference";

	protected String partCollectionID;
	protected String vpmCollectionID;
	/**
	 * Stays false until cleanParameterForCloud runs; store() checks it to decide whether the cloud
	 * cleanup is still needed.
	 */
	protected boolean isEnvCleanForCloud = false;

	/**
	 * Return codes of setMappingParameters and removeTypeMapping.
	 */
	public static final int S_SUCCESS = 2;
	public static final int E_INTERNAL_ERROR = 11;

	/**
	 * @return The partCollectionID.
	 */
	public String getPartCollectionID() {
		return partCollectionID;
	}

	/**
	 * @return The vpmCollectionID.
	 */
	public String getVpmCollectionID() {
		return vpmCollectionID;
	}

	/**
	 * @param partCollectionID
	 *            The partCollectionID to set.
	 */
	public void setPartCollectionID(String partCollectionID) {
		this.partCollectionID = partCollectionID;
	}

	/**
	 * @param vpmCollectionID
	 *            The vpmCollectionID to set.
	 */
	public void setVpmCollectionID(String vpmCollectionID) {
		this.vpmCollectionID = vpmCollectionID;
	}

	/**
	 * public constructor.
	 * 
	 * @param context
	 *            context to use
	 */
	public TypeMappingXPHandler(Context context) {
		super(context);
		this.partCollectionID = DEFAULT_Part_COLLECTION_ID;
		this.vpmCollectionID = DEFAULT_VPMReference_COLLECTION_ID;
		VPLMIntegTraceUtil
				.trace(
						this.getContext(),
						"XPMappingAttributeHandler >>> << constructor >> using context <<<");
	}

	/**
	 * public constructor without parameter.
	 */
	public TypeMappingXPHandler() {
		super();
		this.partCollectionID = DEFAULT_Part_COLLECTION_ID;
		this.vpmCollectionID = DEFAULT_VPMReference_COLLECTION_ID;
		VPLMIntegTraceUtil
				.trace(this.getContext(),
						"AttributeMappingXPHandler >>> << constructor >> with no parameter <<<");
	}

	/**
	 * Read the set of parameters in database and synchronize them with the
	 * type mappings given by the mapping edition services.
	 * 
	 * @return the parameters read, or null if the mapping services cannot be
	 *         used
	 */
	public IXPParameter[] read() {
		// Reconciles the database parameters with the mapping services' list. A mapping that
		// matches a parameter is returned and flagged deployed. A mapping with no parameter is
		// stored and deployed as a new one, unless an already returned mapping contains it, in
		// which case it is recorded as a duplicate. Deployed parameters that no mapping matched
		// are deleted, and undeployed ones are returned untouched.
		VPLMIntegTraceUtil.trace(this.getContext(),
				"AttributeMappingXPHandler.read >> BEGIN >>");
		IXPParameter[] result = null;
		VPLMJMappingUIEditorServices odtMappingUIServices;
		try {
			odtMappingUIServices = null;
			// In odt mode the handler's own services instance is reused instead of building a new
			// one.
			if (this.odtMode == true) {
				odtMappingUIServices = this.odtMappingUIServices;
			} else
				odtMappingUIServices = new VPLMJMappingUIEditorServices(this
						.getContext());
			// get the type mappings from the mapping edition services
			List<MappingTypeRelInfo> typeRelMappingList = new LinkedList<MappingTypeRelInfo>();
			odtMappingUIServices.getTypeRelMappingList(this.getContext(),
					"PhysicalPart",typeRelMappingList, false,false);
			List<IXPParameter> resultList = new LinkedList<IXPParameter>();

			// populate resultList with the parameters to be deleted and the DB parameters
			
			// get the parameters to be deleted
			IXPParameter[] toBeDeletedParams = this.getToBeDeletedParameters();
			// To-be-deleted parameters go in before the database ones, so when both equal a
			// mapping the to-be-deleted one is matched first and the other stays behind for the
			// final cleanup loop.
			if(toBeDeletedParams != null){
				for(int i=0; i<toBeDeletedParams.length;i++){
					resultList.add(toBeDeletedParams[i]);
				}
			}
			//get from DB parameters 
			IXPParameter[] bdParams = this.read(this);
			if(bdParams != null){
				for(int i=0; i<bdParams.length;i++){
					resultList.add(bdParams[i]);
				}
			}			
			
			List<MappingInfo> duplicatedInfo = new LinkedList<MappingInfo>();
			// retrieves all type mapping definitions (updated wirth parameters
			// to be deleted and not deployed
			for (Iterator<MappingTypeRelInfo> iterator = typeRelMappingList.iterator(); iterator
					.hasNext();) {
				MappingTypeRelInfo currentTypeRelInfo = iterator
						.next();
				// look if it exists a similar parameter in the list of Param
				// Object
				// get from DB OR not deployed
				IXPParameter currentParameter = null;
				Iterator<IXPParameter> iterator2 = resultList.iterator();
				while (iterator2.hasNext()) {
					// This cast, like the others, relies on createParam producing only
					// TypeMappingXPParameter objects.
					TypeMappingXPParameter currentXPParameter = (TypeMappingXPParameter) iterator2
							.next();
					if (currentXPParameter.getTypeMapping().equals(
							currentTypeRelInfo) == true) {
						if (currentXPParameter.isDeployed() == false)
							currentXPParameter.setIsDeployed(true);
						// result stays null until the first match and is reassigned from addMeTo
						// on every addition.
						result = currentXPParameter.addMeTo(result);
						currentParameter = currentXPParameter;
						break;
					}
				}
				// currentTypeRelInfo was found in the paramobject !!!
				if (currentParameter != null) {
					// Matched parameters are removed so that, after the loop, resultList holds
					// only parameters the services no longer list.
					resultList.remove(currentParameter);
				} else {
					// Add it to param object to store at the end !
					TypeMappingXPParameter newParameter = (TypeMappingXPParameter) this
							.createParam();
					newParameter.setTypeMapping(currentTypeRelInfo);
					// look if it exists a similar parameter in the deleted and
					// not parameter yettings
					boolean isContainsInOtherOne = false;
					// Only parameters already returned in this pass are compared. A new mapping
					// contained in one of them is not stored and is recorded as a duplicate
					// instead.
					if (result != null) {
						for (int i = 0; i < result.length; i++) {
							if (newParameter.getTypeMapping().isContainedIn(
									((TypeMappingXPParameter) result[i])
											.getTypeMapping()) == true) {
								isContainsInOtherOne = true;
								boolean isIn = false;
								for (Iterator iterator_1 = duplicatedInfo.iterator(); iterator_1
										.hasNext();) {
									MappingTypeRelInfo dupinfo = (MappingTypeRelInfo) iterator_1
											.next();
									// An entry is added to duplicatedInfo only when no recorded
									// entry already contains it.
									if (newParameter.getTypeMapping()
											.isContainedIn(dupinfo) == true) {
										isIn = true;
									}
								}
								if (isIn == false) {
									duplicatedInfo.add(newParameter
											.getTypeMapping());
								}
								break;
							}
						}
					}
					// this parameter info already exists. We skip
					if (isContainsInOtherOne == true)
						continue;
					// The parameter is returned even if storing or deploying it fails; failures
					// are only traced.
					result = newParameter.addMeTo(result);
					int iret = this.storeParameter(newParameter);
					if (iret == 0)
						iret = this.setIsDeployed(newParameter, true);
					if (iret == 0) {
						VPLMIntegTraceUtil
								.trace(
										this.getContext(),
										"AttributeMappingXPHandler.read - info : succesful creation of the following parameter : "
												+ newParameter);
					} else
						VPLMIntegTraceUtil
								.trace(
										this.getContext(),
										"AttributeMappingXPHandler.read - warn : failed to create the following parameter : "
												+ newParameter);
				}
			}
			// All remaining info corresponds to entry in param object
			// that
			// were not found in mapping edition API. Must be deleted in param
			// object
			for (Iterator iterator_1 = resultList.iterator(); iterator_1
					.hasNext();) {
				IXPParameter currentXPParameter = (IXPParameter) iterator_1
						.next();
				// Deployed leftovers no longer exist in the mapping and are deleted. Undeployed
				// leftovers are pending edits and are returned as they are.
				if (currentXPParameter.isDeployed() == true) {
					if (this.deleteParameter(currentXPParameter) == 0) {
						VPLMIntegTraceUtil
								.trace(
										this.getContext(),
										"AttributeMappingXPHandler.read - info : succesful deletion of the following parameter : "
												+ currentXPParameter);
					} else
						VPLMIntegTraceUtil
								.trace(
										this.getContext(),
										"AttributeMappingXPHandler.read - warn : failed to delete the following parameter : "
												+ currentXPParameter);
				} else
					result = currentXPParameter.addMeTo(result);
			}
			// The mapping object is modified only once, after reconciliation, and only when
			// duplicates were found.
			if (duplicatedInfo.isEmpty() == false) {
				cleanDuplicatedValues(odtMappingUIServices, duplicatedInfo);
			}
			VPLMIntegTraceUtil.trace(this.getContext(),
					"AttributeMappingXPHandler.read - info : "
							+ ((result != null) ? result.length : 0)
							+ " parameter(s) retrieved.");
			if (VPLMIntegTraceUtil.isTraceActive(this.getContext())) {
				// dump results
				for (int i = 0; ((result != null) && (i < result.length)); i++) {
					VPLMIntegTraceUtil.trace(
							this.getContext(),
							"AttributeMappingXPHandler.read - retrieved parameter : "
									+ result[i]);
				}
			}
			VPLMIntegTraceUtil.trace(this.getContext(),
					"<< END << AttributeMappingXPHandler.read");
		} catch (MatrixException me) {
			VPLMIntegTraceUtil
					.trace(this.getContext(),
							"AttributeMappingXPHandler.read - error : unable to instantiate mapping UI services.");
			result = null;
		}
		VPLMIntegTraceUtil.trace(this.getContext(),
				"<< END << AttributeMappingXPHandler.read");
		return result;
	}

	/**
	 * return list of handlers that this handler depends upon.
	 * 
	 * @return a set of String which represent the dependencies of this object.
	 */
	public String[] getHandlerPrereqImpl() {
		String[] result;
		/**
		 * The following enforces the loading of the applicative handler
		 * previously to this one.
		 */
		result = new String[] { AppIntHandler.class.getName(),
				TeamAttributeCustomize.class.getName() };
		VPLMIntegTraceUtil.trace(this.getContext(),
				"getHandlerPrereqImpl : returns \"" + result[0] + " / "
						+ result[1] + "\"");
		return result;
	}

	@Override
	protected void cleanDuplicatedValues(
			VPLMJMappingUIEditorServices odtMappingUIServices,
			List<MappingInfo> duplicatedInfo) {
		VPLMIntegTraceUtil.trace(this.getContext(),
				"AttributeMappingXPHandler.cleanDuplicatedValues - >> BEGIN >>");
		try {
			// duplicatedInfo is passed as both list arguments. A failure is only traced, so read()
			// still returns its result.
			odtMappingUIServices.modifyMappingObject(this.getContext(),
					duplicatedInfo, duplicatedInfo, null);
		} catch (MatrixException e) {
			VPLMIntegTraceUtil
					.trace(this.getContext(),
							"AttributeMappingXPHandler.cleanDuplicatedValues - error : unable to modify the mapping object.");
		}
		VPLMIntegTraceUtil.trace(this.getContext(),
				"<< END << AttributeMappingXPHandler.cleanDuplicatedValues");
	}

	/**
	 * Store the parameters in database. In a cloud environment, only the
	 * "VPM_To_MX" parameters are stored, "BOTH" ones that are not default
	 * values being turned into "VPM_To_MX".
	 * 
	 * @param paramSet
	 *            the set of parameters to be stored.
	 * @return modification status : 0 if all went good and 1 else.
	 */
	@Override
	public int store(IXPParameter[] paramSet) {
		VPLMIntegTraceUtil.trace(this.getContext(),
				"XPMappingAttributeHandler.store >> BEGIN >>");
		int iret = 0;
		// A null or empty set returns 1 without reading or storing anything, so storeAndDeploy
		// also fails on it.
		if ((paramSet == null) || (paramSet.length == 0)) {
			// nothing to store
			VPLMIntegTraceUtil
					.trace(this.getContext(),
							"AttributeMappingXPHandler.store - info : nothing to store.");
			iret = 1;
		}

		VPLMJMappingUIEditorServices odtMappingUIServices = null;
		if (iret == 0) {
			try {
				// Reconciles the database with the mapping services before the new set is stored.
				this.read();
				if (this.odtMode == true) {
					odtMappingUIServices = this.odtMappingUIServices;
				} else
					odtMappingUIServices = new VPLMJMappingUIEditorServices(this
							.getContext());

				// The cloud cleanup runs only while isEnvCleanForCloud is false.
				// cleanParameterForCloud sets it to true, so the cleanup happens once per handler
				// unless the setter clears the flag.
				if ((this.isEnvCleanForCloud == false)
						&& (odtMappingUIServices.isCloudEnv())) {
					if (odtMappingUIServices.isCloudEnv() == false)
						throw new MatrixException("error to clean param object for cloud");
					if ((odtMappingUIServices.cleanMappingObjectForCloud(this.getContext(), "PhysicalPart")) != 0)
						throw new MatrixException("error to clean type mapping parameter for cloud");
					if (this.cleanParameterForCloud() != 0)
						throw new MatrixException("error to clean attribute mapping parameter for cloud");
				}

				List<IXPParameter> paramList = new LinkedList<IXPParameter>();

				if (odtMappingUIServices.isCloudEnv()) {
					for (int n = 0; n < paramSet.length; n++) {
						String[] tmpArg = paramSet[n].getArguments();
						// Arguments are read as [0] kind ("TYPE" or "RELATION") and [1] direction.
						// Every parameter must have at least two.
						String dirMap = tmpArg[1];
						// MX_To_VPM is dropped, and so are unknown directions and default-value
						// BOTH entries. Only VPM_To_MX entries reach the store.
						if (dirMap.equals("MX_To_VPM")) {
						} else if (dirMap.equals("VPM_To_MX")) {
							paramList.add(paramSet[n]);

						} else if (dirMap.equals("BOTH")) {
							TypeMappingXPParameter typeMappingParam = (TypeMappingXPParameter)paramSet[n];
							if(!(typeMappingParam.getTypeMapping().isDefaultValue())){
								// Non-default BOTH entries are rewritten in the caller's own
								// parameter objects. For example, ["TYPE", "BOTH", ...] becomes
								// ["TYPE", "VPM_To_MX", ...].
								tmpArg[1] = "VPM_To_MX";
								paramSet[n].setArguments(tmpArg);
								paramList.add(paramSet[n]);
							}
						}
					}
				}

				// store the collection of parameters:
				// depending on the cloud environment we have to store the
				// given param set or the filtered/transformed param set

				if (odtMappingUIServices.isCloudEnv()) {
					IXPParameter[] typeMappingParamSet = new IXPParameter[paramList
							.size()];
					for (int j = 0; j < paramList.size(); j++) {
						typeMappingParamSet[j] = paramList.get(j);
					}
					// If every entry is filtered out, an empty array is stored.
					iret = super.store(this, typeMappingParamSet);
				} else {
					iret = super.store(this, paramSet);
				}

			} catch (MatrixException me) {
				VPLMIntegTraceUtil
						.trace(this.getContext(),
								"XPMappingAttributeHandler.store >> cannot retrieve services class >>");
				iret = 1;
			}
		}
		VPLMIntegTraceUtil.trace(this.getContext(),
				"<< END << AttributeMappingXPHandler.store");
		return iret;
	}

	/**
	 * <code>store</code> : given parameter MUST BE written in
	 * database.
	 * 
	 * @param param
	 *            the parameter to store
	 */
	public int store(IXPParameter param) {
		return this.storeParameter(param);
	}

	/**
	 * Deploy the not deployed parameters and remove the ones to be deleted,
	 * after a logical validation of the mapping.
	 * 
	 * @return modification status : 0 if all went good and 1 else.
	 */
	@Override
	public int deploy() {
		// Validates every database parameter with the mapping checker. If the check passes, it
		// adds the undeployed mappings and removes both the mappings that have no database
		// parameter and the deployed to-be-deleted ones. It then flags parameters deployed and
		// deletes the to-be-deleted ones.
		VPLMIntegTraceUtil.trace(this.getContext(),
				"AttributeMappingXPHandler.deploy >> BEGIN >>");
		int ret = 0;

		IXPParameter[] notDeployedParam = this.getNotDeployedParameters();

		IXPParameter[] deployedParam = new IXPParameter[0];
		IXPParameter[] deployedToBeDeletedParam = this
				.getToBeDeletedDeployedParameters();
		try {
			VPLMJMappingUIEditorServices odtMappingUIServices = null;
			if (this.odtMode == true) {
				odtMappingUIServices = this.odtMappingUIServices;
			} else
				odtMappingUIServices = new VPLMJMappingUIEditorServices(this
						.getContext());

			List<MappingInfo> typeList = new LinkedList<MappingInfo>();
			List<MappingInfo> typeToDeleteList = new LinkedList<MappingInfo>();
			HashMap fromHashMap = new HashMap();

			List<MappingTypeRelInfo> listOfMappingToCheck = new LinkedList<MappingTypeRelInfo>();
			List<IXPParameter> oldMappingList = new LinkedList<IXPParameter>();

			// parameters found in the database
			IXPParameter[] parameters = this.read(this);
			if (parameters != null) {
				for (int i=0; i<parameters.length;i++) oldMappingList.add(parameters[i]);				
			}

			List<MappingTypeRelInfo> typeRelMappingList = new LinkedList<MappingTypeRelInfo>();
			odtMappingUIServices.getTypeRelMappingList(this.getContext(), "PhysicalPart", typeRelMappingList, false, false,false);
			// type mappings without parameter in the database are to be deleted
			for (Iterator<MappingTypeRelInfo> iterator = typeRelMappingList.iterator(); iterator
			.hasNext();) {
				MappingTypeRelInfo currentTypeRelInfo = iterator.next();
				boolean found = false;
				for (Iterator<IXPParameter> iterator2 = oldMappingList.iterator(); iterator2
				.hasNext();) {
					TypeMappingXPParameter currentXPParameter = (TypeMappingXPParameter) iterator2
					.next();
					MappingTypeRelInfo currentXPMappingTypeRel = currentXPParameter.getTypeMapping();
					if (currentXPMappingTypeRel.equals(currentTypeRelInfo) == true) {
						found = true;
						break;
					}
				}
				// Mappings the services list but the database does not hold are collected for
				// removal.
				if(found == false) typeToDeleteList.add(currentTypeRelInfo);
			}

			for (int i = 0; parameters != null && i < parameters.length; i++) {
				MappingTypeRelInfo mappingTypeRel = ((TypeMappingXPParameter)parameters[i]).getTypeMapping();
				if (parameters[i].isDeployed() == false) {
					List attMappingList = odtMappingUIServices
					.getAttributeMappingForTypeRelMapping(this.getContext(),mappingTypeRel, false);
					// Undeployed mappings get their attribute mappings appended so the checker
					// validates them together.
					mappingTypeRel.getAttributeMappingList().addAll(attMappingList);
				}
				listOfMappingToCheck.add(mappingTypeRel);
			}

			if (!VPLMJMappingUIEditorServices.launchMappingCheckerOnStructuredMappingForTypeMappingList(this.getContext().getFrameContext(), listOfMappingToCheck)) {
				VPLMIntegTraceUtil.trace(this.getContext(),"AttributeMappingXPHandler.store - error : logical validation of mapping taking into account parameters requested to be stored has failed.");
				// On a failed check the active transaction is aborted and nothing is modified. An
				// abort failure is only traced.
				try {

					if ( this.getContext().isTransactionActive() )
						this.getContext().abort();
				} catch (MatrixException me) {
					VPLMIntegTraceUtil.trace(this.getContext(),"AttributeMappingXPHandler.store - error : unable to abort modifications.");

				}
				ret = 1;

			}
			else {
				for (int i = 0; i < notDeployedParam.length; i++) {
					typeList
					.add(((TypeMappingXPParameter) notDeployedParam[i])
							.getTypeMapping());
					deployedParam = notDeployedParam[i].addMeTo(deployedParam);
				}
			}
			for (int i = 0; i < deployedToBeDeletedParam.length; i++) {
				MappingTypeRelInfo tmprelType = ((TypeMappingXPParameter) deployedToBeDeletedParam[i]).getTypeMapping();
				// contains() keeps a mapping from being listed twice when it is both missing from
				// the database and to be deleted.
				if(typeToDeleteList.contains(tmprelType) == false) typeToDeleteList.add(tmprelType);
			}

			if (ret == 0) {
				try {
					odtMappingUIServices.modifyMappingObject(this.getContext(),typeList, typeToDeleteList, fromHashMap);
					// Because || short-circuits, deleteParameters is skipped when setIsDeployed
					// fails.
					if ((this.setIsDeployed(deployedParam, true) != 0)
							|| (this.deleteParameters(this
									.getToBeDeletedParameters()) != 0)) {
						// parameter object cannot be updated !!!
						ret = 1;
					}
				} catch (MatrixException e) {
					// problem during commit or abort
					// part of the parameters won't be deployed.
					VPLMIntegTraceUtil
							.trace(this.getContext(),
									"XPMappingAttributeHandler.deploy - error : unable to commit or abort modifications, mapping object edition has failed.");
					ret = 1;
				}
			}
		} catch (MatrixException me) {
			VPLMIntegTraceUtil
					.trace(this.getContext(),
							"AttributeMappingXPHandler.deploy - error : unable to call mapping edition services.");
			ret = 1;
		}

		// If deploy() has succeded, we must remove the cache for the
		// attribute mapping dialog
		if (ret == 0) {
			// Removing this key on success makes the attribute mapping dialog reload. A failure to
			// remove it is traced, but the return code stays 0.
			String cacheKey = "vplminteg_paramobject_isLoaded";
			try {
				CacheUtil.removeCacheObject(this.getContext(),
						cacheKey);
			} catch (FrameworkException fe) {
				VPLMIntegTraceUtil
						.trace(this.getContext(),
								"AttributeMappingXPHandler.deploy - error : unable to remove cache for update mapping.");
			}
		}

		VPLMIntegTraceUtil.trace(this.getContext(),
				"<< END << AttributeMappingXPHandler.deploy");
		return ret;
	}

	/**
	 * Must only be used to remove parameter not deployed yet
	 * 
	 * @param param
	 *            the parameter to remove
	 * @return modification status : 0 if all went good .
	 */
	public int deleteNotDeployedParameter(IXPParameter param) {

		int ret = 0;

		// A deployed parameter is left alone and 0 is returned.
		if (param.isDeployed() == false) {
			ret = this.deleteParameter(param);
		}
		return ret;
	}

	/**
	 * Deploy a single parameter, or remove it from the mapping if it is to be
	 * deleted.
	 * 
	 * @param param
	 *            the parameter to deploy
	 * @return modification status : 0 if all went good .
	 */
	public int deploy(IXPParameter param) {
		int ret = 0;

		try {
			VPLMJMappingUIEditorServices odtMappingUIServices = null;
			if (this.odtMode == true) {
				odtMappingUIServices = this.odtMappingUIServices;
			} else
				odtMappingUIServices = new VPLMJMappingUIEditorServices(this
						.getContext());

			List<MappingInfo> typeList = new LinkedList<MappingInfo>();
			IXPParameter[] paramsToDeploy = new IXPParameter[0];
			List<MappingInfo> typeToDeleteList = new LinkedList<MappingInfo>();
			IXPParameter[] paramsToDeleted = new IXPParameter[0];

			MappingTypeRelInfo mappingTypeRel = ((TypeMappingXPParameter) param)
					.getTypeMapping();

			// The relation is filled in before the mapping object is modified.
			if (mappingTypeRel.getMappingRelation() == null)
				mappingTypeRel.setMappingRelation(this.getContext());

			IXPParameter parameter = this.retrieveParameterInDB(param);
			// Falls back to the given parameter when no stored parameter equals it.
			if ( parameter == null ) parameter = param;
			// A to-be-deleted parameter has its mapping removed and its stored copy deleted. An
			// undeployed one is validated and then added. A deployed one that is not to be deleted
			// leaves both lists empty.
			if (parameter != null && param.isToBeDeleted() == true) {
				typeToDeleteList.add(((TypeMappingXPParameter) param).getTypeMapping());
				paramsToDeleted = parameter.addMeTo(paramsToDeleted);
			}
			else if (param.isDeployed() == false) {
				MappingTypeRelInfo tmpMappingTypeRel = ((TypeMappingXPParameter) param)
						.getTypeMapping();
				IXPParameter[] allParams = this.getParameters();
				List<MappingTypeRelInfo> listOfMappingToCheck = new LinkedList<MappingTypeRelInfo>();
				for (int i = 0; i < allParams.length; i++) {
					TypeMappingXPParameter tmpXPParam = (TypeMappingXPParameter) allParams[i];
					if (tmpXPParam != null) {
						listOfMappingToCheck.add(tmpXPParam.getTypeMapping());
					}
				}
				// Only check current if there is other parameters to check
				Context ctx = this.getContext().getFrameContext();
				// The check is skipped when there are no other parameters. Null entries are not
				// checked.
				if (listOfMappingToCheck.size() != 0
						&& !VPLMJMappingUIEditorServices.launchMappingCheckerOnStructuredMappingForTypeMapping(ctx,tmpMappingTypeRel, listOfMappingToCheck)) {
					VPLMIntegTraceUtil.trace(this.getContext(),"AttributeMappingXPHandler.store - error : logical validation of mapping taking into account parameters requested to be stored has failed.");
					try {

						if ( this.getContext().isTransactionActive() )
							this.getContext().abort();
					} catch (MatrixException me) {
						VPLMIntegTraceUtil.trace(this.getContext(),"AttributeMappingXPHandler.store - error : unable to abort modifications.");

					}
					ret = 1;

				}
				else {
					TypeMappingXPParameter paramToDeploy = (TypeMappingXPParameter) param;
					typeList.add(paramToDeploy.getTypeMapping());
					// It is the stored copy, not the argument, that gets flagged deployed.
					paramsToDeploy = parameter.addMeTo(paramsToDeploy);
				}
			}

			if (ret == 0) {
				try {
					odtMappingUIServices.modifyMappingObject(this.getContext(),
							typeList, typeToDeleteList, null);
					if ((this.setIsDeployed(paramsToDeploy, true) != 0)
							|| (this.deleteParameters(paramsToDeleted) != 0)) {
						// parameter object cannot be updated !!!
						ret = 1;
					}
				} catch (MatrixException e) {
					// problem during commit or abort
					// part of the parameters won't be deployed.
					VPLMIntegTraceUtil
							.trace(this.getContext(),
									"XPMappingAttributeHandler.deploy - error : unable to commit or abort modifications, mapping object edition has failed.");
					ret = 1;
				}
			}
		} catch (MatrixException me) {
			VPLMIntegTraceUtil
					.trace(this.getContext(),
							"AttributeMappingXPHandler.deploy - error : unable to call mapping edition services.");
			ret = 1;
		}

		// If deploy() has succeeded, we must remove the cache for the
		// attribute mapping dialog
		if (ret == 0) {
			String cacheKey = "vplminteg_paramobject_isLoaded";
			try {
				CacheUtil.removeCacheObject(this.getContext(),
						cacheKey);
			} catch (FrameworkException fe) {
				VPLMIntegTraceUtil
						.trace(this.getContext(),
								"AttributeMappingXPHandler.deploy - error : unable to remove cache for update mapping.");
			}
		}

		VPLMIntegTraceUtil.trace(this.getContext(),
				"<< END << AttributeMappingXPHandler.deploy");
		return ret;
	}

	/**
	 * Trigger the recuparation of additional data before the use of the
	 * parameters. Nothing is done here.
	 * 
	 * @return modification status : always 0.
	 */
	@Override
	public int getData() {
		VPLMIntegTraceUtil.trace(this.getContext(),
				"AttributeMappingXPHandler.getData >> BEGIN >>");
		VPLMIntegTraceUtil.trace(this.getContext(),
				"<< END << AttributeMappingXPHandler.getData");
		return 0;
	}

	/**
	 * reset the given parameters by setting them "TO BE DELETED".
	 * 
	 * @return modification status : 0 if all went good and 1 else.
	 */
	@Override
	public int reset(IXPParameter[] parameters) {
		VPLMIntegTraceUtil.trace(this.getContext(),
				"AttributeMappingXPHandler.reset >> BEGIN >>");

		int iret = 0;
		// set all parameters as "TO BE DELETED". Their deletion occurs during
		// call to deploy()
		if (this.setToBeDeleted(parameters) != 0) {
			iret = 1;
			VPLMIntegTraceUtil
					.trace(this.getContext(),
							"AttributeMappingXPHandler.reset - error : unable to set all requested parameters to \"TO BE DELETED\".");
		}
		VPLMIntegTraceUtil.trace(this.getContext(),
				"<< END << AttributeMappingXPHandler.reset");
		return iret;
	}

	/**
	 * restores the "p" parameter by reviving the matching parameter "TO BE
	 * DELETED".
	 * 
	 * @param p
	 *            the parameter to restore
	 * @return modification status : always 0.
	 */
	public int restoreParameter(IXPParameter p) {
		VPLMIntegTraceUtil.trace(this.getContext(),
				"AttributeMappingXPHandler.restoreParameter >> BEGIN >>");

		int iret = 0;
		if (p != null) {
			IXPParameter[] emptyParamSet = new IXPParameter[0];
			IXPParameter[] deployedParams = this
					.getToBeDeletedDeployedParameters();
			IXPParameter[] notDeployedParams = this
					.getToBeDeletedNotDeployedParameters();
			// Deployed to-be-deleted parameters are searched before undeployed ones. Only the
			// first match is revived, and p's own flag is cleared as well.
			for (int i = 0; i < deployedParams.length; i++) {
				if (deployedParams[i].equalsExceptDescription(p)) {
					this.reviveParameters(deployedParams[i]
							.addMeTo(emptyParamSet));
					p.setIsToBeDeleted(false);
					// This early return skips the END trace. The result is 0 whether or not a
					// match was found.
					return 0;
				}
			}
			for (int i = 0; i < notDeployedParams.length; i++) {
				if (notDeployedParams[i].equalsExceptDescription(p)) {
					this.reviveParameters(notDeployedParams[i]
							.addMeTo(emptyParamSet));
					p.setIsToBeDeleted(false);
					return 0;
				}
			}
		}
		VPLMIntegTraceUtil.trace(this.getContext(),
				"<< END << AttributeMappingXPHandler.restoreParameter");
		return iret;
	}

	/**
	 * reset all the parameters by setting them "TO BE DELETED".
	 * 
	 * @return modification status : 0 if all went good and 1 else.
	 */
	@Override
	public int reset() {
		VPLMIntegTraceUtil.trace(this.getContext(),
				"AttributeMappingXPHandler.reset >> BEGIN >>");
		int iret = 0;
		// set all parameters as "TO BE DELETED". Their deletion occurs during
		// call to deploy()
		if (this.setToBeDeleted(this.getParameters()) != 0) {
			iret = 1;
			VPLMIntegTraceUtil
					.trace(this.getContext(),
							"AttributeMappingXPHandler.reset - error : unable to set all parameters to \"TO BE DELETED\".");
		}
		VPLMIntegTraceUtil.trace(this.getContext(),
				"<< END << AttributeMappingXPHandler.reset");
		return iret;
	}

	/**
	 * reset the import of parameters. It means : a) parameter categorized as
	 * "not deployed" are destroyed from database. b) parameter categorized as
	 * "to be deleted and not deployed" are destroyed from database. c) parameter
	 * categorized as "to be deleted and deployed" are revived.
	 * 
	 * @return modification status : 0 if all went good and 1 else.
	 */
	@Override
	public int resetImport() {
		/* returned status */
		int iret = 0;
		VPLMIntegTraceUtil.trace(this.getContext(),
				"XPMappingAttributeHandler.resetImport >> BEGIN >>");
		// deletes all "not deployed parameters"
		IXPParameter[] notDeployedParams = this.getNotDeployedParameters();
		// All three sets are fetched before any change, so each step works on the initial state.
		IXPParameter[] deployedParamsToBeDeleted = this.getToBeDeletedDeployedParameters();
		IXPParameter[] notDeployedParamsToBeDeleted = this
				.getToBeDeletedNotDeployedParameters();
		// Each step runs even if an earlier one failed; any failure makes the result 1.
		if (this.deleteParameters(notDeployedParams) != 0) {
			iret = 1;
			VPLMIntegTraceUtil
					.trace(this.getContext(),
							"XPMappingAttributeHandler.reset - error : unable to delete requested parameters.");
		}
		// deletes all "not deployed parameters to be deleted"
		if (this.deleteParameters(notDeployedParamsToBeDeleted) != 0) {
			iret = 1;
			VPLMIntegTraceUtil
					.trace(this.getContext(),
							"AttributeMappingXPHandler.resetImport - error : unable to delete requested parameters.");
		}
		// revive all "deployed parameters To be deleted"
		if (this.reviveParameters(deployedParamsToBeDeleted) != 0) {
			iret = 1;
			VPLMIntegTraceUtil
					.trace(this.getContext(),
							"AttributeMappingXPHandler.resetImport - error : unable to revive requested parameters.");
		}
		VPLMIntegTraceUtil.trace(this.getContext(),
				"<< END << XPMappingAttributeHandler.resetImport");
		return iret;
	}

	/**
	 * <code>storeAndDeploy</code>.
	 * 
	 * @param param
	 *            lists of parameters to be stored and deployed.
	 * @return re turn code : 0 if OK, 1 else.
	 */
	@Override
	public int storeAndDeploy(IXPParameter[] param) {
		VPLMIntegTraceUtil.trace(this.getContext(),
				"XPMappingAttributeHandler.storeAndDeploy >> BEGIN >>");
		// deploy() runs only if store() returned 0.
		if ((this.store(param) == 0) && (this.deploy() == 0)) {
			VPLMIntegTraceUtil.trace(this.getContext(),
					"<< END << XPMappingAttributeHandler.storeAndDeploy");
			return 0;
		}
		VPLMIntegTraceUtil
				.trace(this.getContext(),
						"XPMappingAttributeHandler.storeAndDeploy - error : unable to perform STORE and DEPLOY.");
		VPLMIntegTraceUtil.trace(this.getContext(),
				"<< END << XPMappingAttributeHandler.storeAndDeploy");
		return 1;
	}

	/**
	 * replace the parameters defined in the parameter Object by the given
	 * ones: reset, store then deploy.
	 * 
	 * @param context
	 *            the context to use
	 * @param p
	 *            the new parameters to manage
	 * @return S_SUCCESS or E_INTERNAL_ERROR.
	 */
	public int setMappingParameters(Context context, TypeMappingXPParameter[] p) {
		// This method returns S_SUCCESS (2) or E_INTERNAL_ERROR, not the 0/1 codes of the other
		// methods.
		int iret = E_INTERNAL_ERROR;
		super.setContext(context);
		// delete all previous parameters, which means put them into state
		// "TO BE DELETED" /
		if (this.reset() == 0) {
			// store THE PARAMETER in XP db
			if (this.store(p) == 0) {
				if (this.deploy() == 0) {
					iret = S_SUCCESS;
				}
			} else {
				// case of storage error
				this.reviveParameters(this.getToBeDeletedDeployedParameters());
			}
		}
		return iret;
	}

	/**
	 * <code>createParam</code>.
	 * 
	 * @return the instantiated parameter
	 */
	@Override
	public IXPParameter createParam() {
		// Every parameter of this handler is a TypeMappingXPParameter, and the casts throughout
		// the class rely on it.
		return new TypeMappingXPParameter();
	}

	/**
	 * Change the synchronization direction of the "ref" input parameter, in
	 * database and from a UI point of view.
	 * 
	 * @param ref
	 * @param dir
	 * @return 0 if all went good, an error code else
	 */
	public int setTypeMappingDirection(TypeMappingXPParameter ref,
			SynchronizationDirection dir) {
		// Nothing is done when the direction is unchanged.
		if (dir == ref.getTypeMapping().getSynchDirection())
			return 0;
		int iret = 0;
		IXPParameter[] oldParams = null;
		iret = E_INTERNAL_ERROR;
		IXPParameter p = this.retrieveParameterInDB(ref);
		// The old parameter is marked to be deleted, then either deployed (which removes its
		// mapping) or deleted if it was never deployed. If no stored parameter is found, iret
		// stays E_INTERNAL_ERROR and ref is left unchanged.
		if (p != null) {
			boolean bIsDeployed = false;
			bIsDeployed = p.isDeployed();
			oldParams = p.addMeTo(new IXPParameter[0]);
			iret = this.setToBeDeleted(oldParams);
			if (iret == 0) {
				if (bIsDeployed == true)
					iret = this.deploy(p);
				else
					iret = this.deleteNotDeployedParameter(p);
			}
		}

		if (iret == 0) {
			String[] args = ref.getArguments();
			// ref's direction argument is rewritten before ref is stored and deployed as a new
			// entry.
			args[1] = dir.toString();
			ref.setArguments(args);
			iret = this.storeParameter(ref);
			if (iret == 0) {
				iret = this.deploy(ref);
			}
		}
		return iret;
	}

	/**
	 * remove the mapping designated by the "p" parameter. Only removes
	 * concerned parameter in the Param Object.
	 * 
	 * @param p
	 *            The parameter to be removed
	 * @param attrHandler
	 *            the attribute handler
	 * @param removeAttributeMapping
	 *            remove (if true) attribute mapping concerned by the given type
	 *            mapping
	 * @return return code (0 is all went good, E_INTERNAL_ERROR if unable to
	 *         perform the remove)
	 * @throws MatrixException
	 */
	public int removeTypeMapping(TypeMappingXPParameter p,
			AttributeMappingXPHandler attrHandler,
			boolean removeAttributeMapping) throws MatrixException {
		MappingTypeRelInfo typeMapping = p.getTypeMapping();
		// Starts at S_SUCCESS so the removal proceeds when attribute mappings are not removed. When
		// they are, it proceeds only if the attribute handler returns S_SUCCESS.
		int iret = S_SUCCESS;
		IXPParameter currentParameter = this.retrieveParameterInDB(p);
		if (removeAttributeMapping) {
			AttributeMappingXPParameter[] setToStore = new AttributeMappingXPParameter[0];
			iret = attrHandler.removeAllAttributeMappingForTypeRelMapping(this
					.getContext(), typeMapping, setToStore);
		}
		// A parameter that is not stored cannot be removed.
		if (iret == S_SUCCESS && currentParameter != null) {
			currentParameter.setIsToBeDeleted(true);
			if (currentParameter.isToBeDeleted() == true) {
				if (currentParameter.isDeployed() == false)
					iret = this.deleteNotDeployedParameter(currentParameter);
				else
					iret = this.deploy(currentParameter);
			}
			// Any nonzero result becomes E_INTERNAL_ERROR; success returns 0.
			if (iret != 0)
				iret = E_INTERNAL_ERROR;
		} else
			iret = E_INTERNAL_ERROR;
		return iret;
	}

	/**
	 * Return among all the parameters, those which are of the given kind
	 * (regular parameters, and not "to be deleted" ones).
	 * 
	 * @param k
	 *            kind of mapping requested
	 * @return filtered set of parameters.
	 */
	public IXPParameter[] getStoredParameter(KindOfMapping k) {
		IXPParameter[] filteredParams = new IXPParameter[0];
		IXPParameter[] parameters = this.getParameters();
		for (int i = 0; i < parameters.length; i++) {
			String[] sValueOfArgs = parameters[i].getArguments();
			// Parameters whose kind is neither "TYPE" nor "RELATION" never match. The result is
			// empty rather than null.
			if ((sValueOfArgs[0].equals("TYPE") && k == KindOfMapping.TYPE)
					|| (sValueOfArgs[0].equals("RELATION") && k == KindOfMapping.RELATION)) {
				filteredParams = parameters[i].addMeTo(filteredParams);
			}
		}
		return filteredParams;
	}

	/**
	 * Retrieve the parameter, stored in the parameters Object, which satisfies
	 * the given "p" parameter. If there is no such parameter, returns null.
	 * 
	 * @param p
	 *            the parameter to look out for in database.
	 * @return the parameter stored in database which satisfies the equality
	 *         condition with "p", or null.
	 */
	public IXPParameter retrieveParameterInDB(IXPParameter p) {
		IXPParameter ipp = null;
		IXPParameter[] returned = null;
		if (p != null) {
			// A to-be-deleted parameter is looked up among the to-be-deleted set, any other among
			// the current parameters. The first match ignoring description wins.
			if (p.isToBeDeleted()) {
				returned = this.getToBeDeletedParameters();
			} else {
				returned = this.getParameters();
			}
		}
		for (int r = 0; r < returned.length; r++) {
			if (returned[r].equalsExceptDescription(p)) {
				ipp = returned[r];
				break;
			}
		}
		return ipp;
	}

	public void setIsEnvCleanForCloud(boolean isEnvCleanForCloud) {
		this.isEnvCleanForCloud = isEnvCleanForCloud;
	}

	public boolean getIsEnvCleanForCloud() {
		return this.isEnvCleanForCloud;
	}

	/**
	 * Rewrites the stored parameters for a cloud environment. Current and to-be-deleted parameters
	 * are scanned together, and default-value mappings are left untouched. A BOTH entry is deleted
	 * and replaced by a VPM_To_MX copy in the same deployed and to-be-deleted state. An MX_To_VPM
	 * entry is deleted, and a VPM_To_MX entry is kept.
	 */
	@Override
	public int cleanParameterForCloud() {
		int iret = 0;
		// The flag is set before any work, so it stays true even when a later step fails and a
		// nonzero code is returned.
		this.isEnvCleanForCloud = true;

		IXPParameter[] deployParamSet = this.getParameters();
		IXPParameter[] deployParamTBDSet = this.getToBeDeletedParameters();

		IXPParameter[] paramSet = new IXPParameter[deployParamSet.length
				+ deployParamTBDSet.length];

		int i = 0;
		for (IXPParameter tmpIXPParam : deployParamSet) {
			paramSet[i] = tmpIXPParam;
			i++;
		}
		for (IXPParameter tmpIXPParam : deployParamTBDSet) {
			paramSet[i] = tmpIXPParam;
			i++;
		}
		List<IXPParameter> paramToAdd = new LinkedList<IXPParameter>();
		List<IXPParameter> paramNotDeployedToAdd = new LinkedList<IXPParameter>();
		List<IXPParameter> paramToAddAndDelete = new LinkedList<IXPParameter>();
		List<IXPParameter> paramToAddAndDeleteNotDeployed = new LinkedList<IXPParameter>();
		List<IXPParameter> paramToDelete = new LinkedList<IXPParameter>();
		// Clean Type Mapping
		for (int j = 0; j < paramSet.length; j++) {
			TypeMappingXPParameter currentParam = (TypeMappingXPParameter) paramSet[j];
			if (currentParam == null)
				continue;
			MappingTypeRelInfo currentMappingTypeRel = currentParam.getTypeMapping();
			if (currentMappingTypeRel.isDefaultValue() == false) {
				SynchronizationDirection currentDirection = currentMappingTypeRel.getSynchDirection();
				if (currentDirection == SynchronizationDirection.BOTH) { // case
																			// both:
																			// one
																			// new
																			// entry
																			// is
																			// added
																			// and
																			// this
																			// entry
																			// is
																			// removed
					TypeMappingXPParameter tmpTypeXPParam = (TypeMappingXPParameter) this
							.createParam();
					// This changes the direction on the old parameter's mapping object itself, and
					// the new parameter is given that same object.
					currentMappingTypeRel
							.setSynchDirection(SynchronizationDirection.VPM_To_MX);
					tmpTypeXPParam.setTypeMapping(currentMappingTypeRel);
					if (paramSet[j].isDeployed() == true) {
						if (paramSet[j].isToBeDeleted() == true)
							paramToAddAndDelete
									.add(tmpTypeXPParam);
						else
							paramToAdd.add(tmpTypeXPParam);
					} else {
						if (paramSet[j].isToBeDeleted() == true)
							paramToAddAndDeleteNotDeployed
									.add(tmpTypeXPParam);
						else
							paramNotDeployedToAdd
									.add(tmpTypeXPParam);
					}
				}
				// case MX_To_VPM: delete this entry
				if (currentDirection == SynchronizationDirection.BOTH
						|| currentDirection == SynchronizationDirection.MX_To_VPM) {
					paramToDelete.add(paramSet[j]);
				}

			}

		}
		// Deletion comes first, then each group is stored. The first nonzero code stops the rest
		// and is returned as is.
		iret = this.deleteParameters(paramToDelete
				.toArray(new IXPParameter[paramToDelete.size()]));
		if (iret != 0)
			return iret;
		iret = this.storeParameters(paramToAdd
				.toArray(new IXPParameter[paramToAdd.size()]));
		if (iret == 0)
			iret = this.setIsDeployed(paramToAdd
					.toArray(new IXPParameter[paramToAdd.size()]), true);
		if (iret != 0)
			return iret;
		// A deployed entry that was to be deleted is stored, flagged deployed, then marked to be
		// deleted again, so it keeps its pending state.
		iret = this.storeParameters(paramToAddAndDelete
				.toArray(new IXPParameter[paramToAddAndDelete.size()]));
		if (iret == 0)
			iret = this.setIsDeployed(paramToAddAndDelete
					.toArray(new IXPParameter[paramToAddAndDelete.size()]),
					true);
		if (iret == 0)
			iret = this.setToBeDeleted(paramToAddAndDelete
					.toArray(new IXPParameter[paramToAddAndDelete.size()]));
		if (iret != 0)
			return iret;
		iret = this.storeParameters(paramNotDeployedToAdd
				.toArray(new IXPParameter[paramNotDeployedToAdd.size()]));
		if (iret != 0)
			return iret;
		iret = this.storeParameters(paramToAddAndDeleteNotDeployed
				.toArray(new IXPParameter[paramToAddAndDeleteNotDeployed
						.size()]));
		if (iret == 0)
			iret = this
					.setToBeDeleted(paramToAddAndDeleteNotDeployed
							.toArray(new IXPParameter[paramToAddAndDeleteNotDeployed
									.size()]));
		return iret;
	}
}
