/*
 * Keeps TNS mapping parameters in step with the mapping object reached through
 * VPLMJMappingUIEditorServices. read regenerates parameters from each mapping entry and matches
 * them against stored and to-be-deleted parameters. It then creates missing parameters, deletes
 * deployed ones that have no entry, and rewrites the mapping object to merge duplicates and drop
 * redundant specializations. store and deploy both call read first, so they work on reconciled
 * state. deploy checks the whole set with the mapping checker before modifying the mapping object,
 * then removes a cache entry whatever the outcome.
 */
package com.calnera.vplm.mappingedition.tnsmapping;

import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.MappingInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.tnsmapping.MappingTNSInfo;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.vplm.ParameterizationInfrastructure.IXPParameter;
import com.calnera.vplm.mappingedition.CollabXPHandlerBase;
import com.calnera.vplm.mappingedition.VPLMJMappingUIEditorServices;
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

public class TNSMappingXPHandler extends CollabXPHandlerBase {

	public TNSMappingXPHandler(Context context) {
		super(context);
		VPLMIntegTraceUtil.trace(getContext(), "TNSMappingXPHandler >>> << constructor >> using context <<<");
	}

	public TNSMappingXPHandler() {
		VPLMIntegTraceUtil.trace(getContext(), "TNSMappingXPHandler >>> << constructor >> with no parameter <<<");
	}

	public IXPParameter[] read() {
		VPLMIntegTraceUtil.trace(getContext(), "TNSMappingXPHandler.read >> BEGIN >>");
		IPLMDictionaryPublicItf dict = new IPLMDictionaryPublicFactory().getDictionary();
		// retrievedParams is the returned result; storedParams holds candidates still waiting for
		// a matching entry.
		List<IXPParameter> retrievedParams = new LinkedList<IXPParameter>();
		List<IXPParameter> storedParams = new LinkedList<IXPParameter>();

		VPLMJMappingUIEditorServices mappingUIServices = null;
		try {
			// odtMode reuses the shared odtMappingUIServices instead of building a service on the
			// current context.
			if (odtMode) {
				mappingUIServices = odtMappingUIServices;
			} else {
				mappingUIServices = new VPLMJMappingUIEditorServices(getContext());
			}
			List<MappingTNSInfo> mappings = mappingUIServices.getTNSMapping(getContext());

			// storedParams starts with every to-be-deleted and stored parameter. Each matched entry removes
			// its parameter, so what remains has no entry in the mapping object.
			IXPParameter[] locals = getToBeDeletedParameters();
			if (locals != null) {
				for (int i = 0; i < locals.length; i++) {
					storedParams.add(locals[i]);
				}
			}
			locals = read(this);
			if (locals != null) {
				for (int i = 0; i < locals.length; i++) {
					storedParams.add(locals[i]);
				}
			}

			// mappingsToClean merges duplicates per type name, and mappingsToRemove collects
			// redundant parameters. entities caches dictionary entities by name, but only for
			// specializations processed so far.
			Map<String, MappingTNSInfo> mappingsToClean = new HashMap<String, MappingTNSInfo>();
			List<IXPParameter> mappingsToRemove = new LinkedList<IXPParameter>();
			Map<String, IPLMDictionaryPublicEntityItf> entities = new HashMap<>();
			if (mappings != null) {
				for (MappingTNSInfo mapping : mappings) {
					TNSMappingXPParameter[] results = TNSMappingXPParameter.generateParameters(this, mapping);

					for (int i = 0; i < results.length; i++) {
						boolean found = false;
						// The first match wins and is removed, so one stored parameter can match
						// only one generated entry. p is used later only when found is true.
						Iterator<IXPParameter> iter = storedParams.iterator();
						IXPParameter p = null;
						while (iter.hasNext()) {
							p = iter.next();
							if (results[i].equalsExceptDescription(p)) {
								found = true;
								iter.remove();
								break;
							}
						}

						IPLMDictionaryPublicEntityItf publicEntity = null;
						TNSMappingXPParameter tnsParam = results[i];
						try {
							publicEntity = dict.getClass(getContext(), tnsParam.getSpecializationType().getName());
							if(publicEntity!=null) {
								entities.put(publicEntity.getName(), publicEntity);
							}
							if(publicEntity != null) {
								// Compares against already retrieved parameters of the same type
								// but another specialization. Example: an earlier entry has
								// specialization X and the new one Y, with Y a kind of X and the
								// new entry not default, so Y is dropped. Its matched stored
								// parameter goes back into storedParams, which makes the final
								// loop delete it if deployed. In the reverse case, a non-default
								// earlier entry leaves the result and is queued the same way.
								for (Iterator<IXPParameter> resultIterator = retrievedParams.iterator(); resultIterator.hasNext();) {
									TNSMappingXPParameter resultParam = (TNSMappingXPParameter) resultIterator.next();
									if(!resultParam.getType().equals(tnsParam.getType())) {
										continue;
									}
									IPLMDictionaryPublicEntityItf publicEntityResult = entities.get(resultParam.getSpecializationType().getName());
									if(publicEntityResult == null || publicEntity.getName().equals(publicEntityResult.getName())) {
										continue;
									}
									if(publicEntity.isKindOf(getContext(), publicEntityResult.getName()) && !tnsParam.isDefaultMapping()) {										
										mappingsToRemove.add(tnsParam);
										if(found) {
											storedParams.add(p);	
										}
									} else if(publicEntityResult.isKindOf(getContext(), tnsParam.getSpecializationType().getName()) && !resultParam.isDefaultMapping()) {
										resultIterator.remove();
										mappingsToRemove.add(resultParam);
										storedParams.add(resultParam);
									}
								}
							}
						} catch (MatrixException e) {
							VPLMIntegTraceUtil.trace(getContext(),
									"TNSMappingXPHandler.read - error : unable to check redundancy of the following parameter : " + tnsParam);
						}

						// A redundant entry is removed from the mapping object below and is not
						// returned.
						if (mappingsToRemove.contains(tnsParam)) {
							continue;
						}

						// An entry already present in retrievedParams is a duplicate within the mapping object.
						// Duplicates are merged per type name so each type is rewritten once.
						if (results[i].isContainedIn(retrievedParams)) {
							String typeName = results[i].getType().getName();
							if (mappingsToClean.get(typeName) == null) {
								mappingsToClean.put(typeName, new MappingTNSInfo(results[i].getType()));
							}
							mappingsToClean.get(typeName).addSpecializationType(results[i].getSpecializationType());
						} else if (found) {
							((TNSMappingXPParameter) p).setSpecializationType(results[i].getSpecializationType());
							retrievedParams.add(p);
						} else {
							retrievedParams.add(results[i]);
							// found is always false here. The entry already exists in the mapping
							// object, so it is stored and marked deployed, and a failure only logs
							// while the parameter is still returned.
							if (!found) {
								if (storeParameter(results[i]) != 0 || setIsDeployed(results[i], true) != 0) {
									VPLMIntegTraceUtil.trace(getContext(),
											"TNSMappingXPHandler.read - warn : failed to create the following parameter : "
													+ results[i]);
								} else {
									VPLMIntegTraceUtil.trace(getContext(),
											"TNSMappingXPHandler.read - succesful creation of the following parameter : "
													+ results[i]);
								}
							}
						}
					}
				}
			}

			// Whatever is left had no mapping entry. Deployed parameters are deleted, while
			// undeployed ones are pending additions and are returned.
			for (IXPParameter p : storedParams) {

				if (p.isDeployed()) {
					if (deleteParameter(p) != 0) {
						VPLMIntegTraceUtil.trace(getContext(),
								"TNSMappingXPHandler.read - warn : failed to delete the following parameter : " + p);
					} else {
						VPLMIntegTraceUtil.trace(getContext(),
								"TNSMappingXPHandler.read - succesful deletion of the following parameter : " + p);
					}

				} else {
					retrievedParams.add(p);
				}
			}
			// Rewrites happen after the loop so each duplicated type is written once with all its
			// specializations.
			if(!mappingsToClean.isEmpty()) {
				this.cleanDuplicatedValues(mappingUIServices, new ArrayList<>(mappingsToClean.values()));
			}
			if(!mappingsToRemove.isEmpty()) {
				List<MappingTNSInfo> list = TNSMappingXPParameter.generateMappingTNSInfoFromParams(mappingsToRemove.toArray(new TNSMappingXPParameter[mappingsToRemove.size()]), false);
				this.removeRedundancies(mappingUIServices, new ArrayList<>(list));
			}
			VPLMIntegTraceUtil.trace(getContext(),
					"TNSMappingXPHandler.read - " + (retrievedParams != null ? retrievedParams.size() : 0) + " parameter(s) retrieved.");
		} catch (MatrixException e1) {
			VPLMIntegTraceUtil.trace(getContext(), "TNSMappingXPHandler.read - error : unable to instantiate mapping UI services.");
		}

		VPLMIntegTraceUtil.trace(getContext(), "<< END << TNSMappingXPHandler.read");
		// After a MatrixException this returns whatever was collected before the failure.
		return retrievedParams.toArray(new IXPParameter[retrievedParams.size()]);
	}

	@Override
	protected void cleanDuplicatedValues(VPLMJMappingUIEditorServices mappingUIServices, List<MappingInfo> infos) {
		VPLMIntegTraceUtil.trace(getContext(), "TNSMappingXPHandler.cleanDuplicatedValues >> BEGIN >>");
		try {
			// The same list goes in both list positions, which deploy uses for values to modify
			// and values to remove. A failure only logs.
			mappingUIServices.modifyMappingObject(getContext(), infos, infos, null);
		} catch (MatrixException e) {
			VPLMIntegTraceUtil.trace(getContext(), "TNSMappingXPHandler.cleanDuplicatedValues - error : unable to modify the mapping object.");
		}
		VPLMIntegTraceUtil.trace(getContext(), "TNSMappingXPHandler.cleanDuplicatedValues << END <<");
	}
	
	private void removeRedundancies(VPLMJMappingUIEditorServices mappingUIServices, List<MappingInfo> infos) {
		VPLMIntegTraceUtil.trace(getContext(), "TNSMappingXPHandler.cleanDuplicatedValues >> BEGIN >>");
		try {
			// A null modify list makes this a removal only.
			mappingUIServices.modifyMappingObject(getContext(), null, infos, null);
		} catch (MatrixException e) {
			VPLMIntegTraceUtil.trace(getContext(), "TNSMappingXPHandler.cleanDuplicatedValues - error : unable to modify the mapping object.");
		}
		VPLMIntegTraceUtil.trace(getContext(), "TNSMappingXPHandler.cleanDuplicatedValues << END <<");
	}
	@Override
	public int store(IXPParameter[] params) {
		VPLMIntegTraceUtil.trace(getContext(), "TNSMappingXPHandler.store >> BEGIN >>");
		int iRet = 0;
		// A null or empty array returns 1 without reading or storing.
		if (params == null || params.length == 0) {
			VPLMIntegTraceUtil.trace(getContext(), "TNSMappingXPHandler.store - error : nothing to store.");
			iRet = 1;
		}
		if (iRet == 0) {
			// Reconciles stored parameters with the mapping object before saving; the returned
			// array is not used.
			read();
			VPLMIntegTraceUtil.trace(getContext(), "<< END << TNSMappingXPHandler.store");
			iRet = super.store(this, params);
		}
		VPLMIntegTraceUtil.trace(getContext(), "<< END << TNSMappingXPHandler.store");
		return iRet;
	}

	@Override
	public int deploy() {
		VPLMIntegTraceUtil.trace(getContext(), "TNSMappingXPHandler.deploy >> BEGIN >>");
		int iRet = 0;

		// Works on the reconciled set read returns, so the selection below reflects the current
		// mapping object.
		IXPParameter[] params = read();
		// Stored but not deployed means the entry still has to be written into the mapping object.
		IXPParameter[] paramToStore = Arrays.stream(params)
				.filter(p -> p.isStored() && !p.isDeployed()).toArray(IXPParameter[]::new);
		// Marked for deletion and deployed means the entry has to be removed from the mapping
		// object.
		IXPParameter[] paramToDelete = Arrays.stream(params)
				.filter(p -> p.isToBeDeleted() && p.isDeployed()).toArray(IXPParameter[]::new);

		VPLMJMappingUIEditorServices mappingUIServices = null;
		try {
			if (odtMode) {
				mappingUIServices = odtMappingUIServices;
			} else {
				mappingUIServices = new VPLMJMappingUIEditorServices(getContext());
			}
			// Validation covers every parameter read, not only the new ones, so an existing entry
			// can make the deploy fail.
			List<MappingTNSInfo> allValues = TNSMappingXPParameter.generateMappingTNSInfoFromParams(params, false);



			// When validation fails, iRet is 1 and the mapping object is left unmodified.
			if (!VPLMJMappingUIEditorServices.launchMappingCheckerTNSMappingValidation(getContext(), allValues)) {
				VPLMIntegTraceUtil.trace(getContext(),
						"TNSMappingXPHandler.deploy - error : logical validation of mapping taking into account parameters requested to be stored has failed.");
				iRet = 1;
			}
			if (iRet == 0) {
				List<MappingInfo> valuesToModify = new LinkedList<MappingInfo>();
				List<MappingInfo> valuesInfoToRemove = new LinkedList<MappingInfo>();
				if (paramToStore != null && paramToStore.length > 0) {
					List<MappingTNSInfo> newValues = TNSMappingXPParameter
							.generateMappingTNSInfoFromParams(paramToStore, false);
					for (MappingInfo mt : newValues) {
						valuesToModify.add(mt);
					}
				}
				if (paramToDelete != null && paramToDelete.length > 0) {
					List<MappingTNSInfo> valuesToDelete = TNSMappingXPParameter
							.generateMappingTNSInfoFromParams(paramToDelete, true);
					for (MappingInfo mt : valuesToDelete) {
						valuesInfoToRemove.add(mt);
					}
				}
				try {
					mappingUIServices.modifyMappingObject(getContext(), valuesToModify, valuesInfoToRemove, null);
					// Because of the short-circuit, a failed setIsDeployed skips deleteParameters,
					// and either failure returns 1 after the mapping object has already been
					// modified.
					if (setIsDeployed(paramToStore, true) != 0 || deleteParameters(getToBeDeletedParameters()) != 0) {
						iRet = 1;
					}
				} catch (MatrixException e) {
					VPLMIntegTraceUtil.trace(getContext(),
							"TNSMappingXPHandler.deploy - error : unable to commit or abort modifications, mapping object edition has failed.");
					iRet = 1;
				}
			}

		} catch (MatrixException e1) {
			VPLMIntegTraceUtil.trace(getContext(), "TNSMappingXPHandler.deploy - error : unable to call mapping edition services.");
			iRet = 1;
		}
		// Runs on success and failure alike, so the next load does not reuse the cached state.
		String cacheKey = "vplminteg_paramobject_isLoaded";
		try {
			CacheUtil.removeCacheObject(getContext(), cacheKey);
		} catch (FrameworkException e) {
			VPLMIntegTraceUtil.trace(getContext(), "TNSMappingXPHandler.deploy - error : unable to remove cache for mapping update.");
		}

		VPLMIntegTraceUtil.trace(getContext(), "<< END << TNSMappingXPHandler.deploy");
		return iRet;
	}

	@Override
	public IXPParameter createParam() {
		// Returns an empty parameter for the infrastructure to fill.
		return new TNSMappingXPParameter();
	}

	@Override
	public int cleanParameterForCloud() {
		// Does nothing and always reports success.
		return 0;
	}

}
