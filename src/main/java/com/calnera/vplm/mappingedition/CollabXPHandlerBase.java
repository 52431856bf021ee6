package com.calnera.vplm.mappingedition;

import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.MappingInfo;
import com.calnera.vplm.ParameterizationInfrastructure.IXPParameter;
import com.calnera.vplm.ParameterizationInfrastructure.XPHandlerBase;
import com.calnera.vplmintegration.util.VPLMIntegTraceUtil;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Component derived from XPHandlerBase to facilitate the management of dictionary parameters for ODT edition.
 * 
 */
public abstract class CollabXPHandlerBase extends XPHandlerBase {
	
	/**
	 * Public and null by default; nothing in this class sets or reads it.
	 */
	public VPLMJMappingUIEditorServices	odtMappingUIServices = null;

	public boolean      odtMode = false;

	public CollabXPHandlerBase() {
		super();
	}

	public CollabXPHandlerBase(Context ctx) {
		// The no-argument constructor runs first, so the context is set only after the base class
		// is initialised.
		this();
		setContext(ctx);
	}

    /**
	 * Initializes a new parameter. The input attributes will remain empty.
	 * 
	 * @return The newly created parameter.
	 */
	public abstract IXPParameter createParam();
	
	/**
	 * Sets a parameter as a not yet committed removal.
	 * 
	 * @param param
	 *            The parameter.
	 */
	public void setToBeDeletedParameter(IXPParameter param) {
		setToBeDeleted(param);
	}
	
	/**
	 * Does not retrieve anything; this method always returns 0.
	 * 
	 * @return Always 0.
	 */
	public int getData() {
		VPLMIntegTraceUtil.trace(getContext(), "CollabXPHandlerBase.getData >> BEGIN >>");
		
		VPLMIntegTraceUtil.trace(getContext(), "<< END << CollabXPHandlerBase.getData");
		
		return 0;
	}
	
	/**
	 * Should be used to refresh the parameter list without committing any modification. All parameters previously stored in Enovia are thus set to "TO BE DELETED".
	 * 
	 * @return 0 in case of success, 1 in case of error (unable to update parameter list).
	 */
	public int reset() {
		VPLMIntegTraceUtil.trace(getContext(), "CollabXPHandlerBase.reset >> BEGIN >>");
		
		int status = 0;
		// Only marks the current parameters; nothing is committed here. Any nonzero status from
		// setToBeDeleted is reported as 1.
		int setupStatus = setToBeDeleted(getParameters());
		if(setupStatus != 0) {
			VPLMIntegTraceUtil.trace(getContext(), "CollabXPHandlerBase.reset - error : unable to set all parameters to \"TO BE DELETED\".");
			VPLMIntegTraceUtil.trace(getContext(), "<< END << CollabXPHandlerBase.reset");
			status = 1;
		}
		
		VPLMIntegTraceUtil.trace(getContext(), "<< END << CollabXPHandlerBase.reset");
		
		return status;
	}
	
	/**
	 * Should be used to refresh the parameter list without committing any modification. All given parameters are thus set to "TO BE DELETED".
	 * 
	 * @param parameters
	 *            Parameter list to be refreshed.
	 * @return 0 in case of success, 1 in case of error (unable to update parameter list).
	 */
	public int reset(IXPParameter[] parameters) {
		VPLMIntegTraceUtil.trace(getContext(), "AttributeMappingXPHandler.reset >> BEGIN >>");
		
		int status = 0;
		int setupStatus = setToBeDeleted(parameters);
		if(setupStatus != 0) {
			VPLMIntegTraceUtil.trace(getContext(), "AttributeMappingXPHandler.reset - error : unable to set all requested parameters to \"TO BE DELETED\".");
			VPLMIntegTraceUtil.trace(getContext(), "<< END << AttributeMappingXPHandler.reset");
			status = 1;
		}
		
		VPLMIntegTraceUtil.trace(getContext(), "<< END << AttributeMappingXPHandler.reset");

		return status;
	}
	

    /**
     * Cleans the parameters for cloud usage.
     * @return The status of the operation.
     */
	abstract public int cleanParameterForCloud();
	
	/**
	 * Should be used after a parameter import to revert imported parameters.
	 * Previously imported parameters are deleted, previously "TO BE DELETED" parameters are revived.
	 * 
	 * @return 0 in case of success, 1 in case of error (unable to delete irrelevant parameters or to revive "TO BE DELETED" parameters).
	 */
	public int resetImport() {
		int status = 0;
		
		VPLMIntegTraceUtil.trace(getContext(), "CollabXPHandlerBase.resetImport >> BEGIN >>");

		// Both lists are read before anything changes. The revive step then targets the parameters
		// that were "TO BE DELETED" when this method began, not whatever state the deletions leave
		// behind.
		IXPParameter[] notDeployedParameters = getNotDeployedParameters();
		IXPParameter[] toBeDeletedParameters = getToBeDeletedParameters();
		if(deleteParameters(notDeployedParameters) != 0) {
			VPLMIntegTraceUtil.trace(getContext(), "CollabXPHandlerBase.reset - error : unable to delete requested parameters.");
			status = 1;
		}
		// Runs even when the deletion failed. Failures add up in status instead of stopping early.
		if(reviveParameters(toBeDeletedParameters) != 0) {
			VPLMIntegTraceUtil.trace(getContext(), "CollabXPHandlerBase.reset - error : unable to revive requested parameters.");
			status = 1;
		}
		try {
			// The transaction is committed only when both steps succeeded. Otherwise an active
			// transaction is aborted. With no active transaction, neither call is made.
			if(status == 0 && getContext().isTransactionActive()) {
				getContext().commit();
			} else if(getContext().isTransactionActive()) {
				getContext().abort();
			}
		} catch (MatrixException e) {
			VPLMIntegTraceUtil.trace(getContext(), "CollabXPHandlerBase.resetImport - error : unable to commit or abort modifications.");
			status = 1;
		}
		
		VPLMIntegTraceUtil.trace(getContext(), "<< END << CollabXPHandlerBase.resetImport");

		return status;
	}
	
	protected abstract void cleanDuplicatedValues(VPLMJMappingUIEditorServices vsu, List<MappingInfo> odtRulesETM);
	
	/**
	 * Perform STORE and DEPLOY on the given parameters.
	 * 
	 * @param parameters
	 *            The parameters to be stored and deployed.
	 * @return 0 in case of success, 1 in case of error.
	 */
	public int storeAndDeploy(IXPParameter[] parameters) {
		VPLMIntegTraceUtil.trace(getContext(), "CollabXPHandlerBase.storeAndDeploy >> BEGIN >>");
		
		int status = 0;
		
		// The || short-circuits, so deploy() is skipped when store() fails.
		if(store(parameters) != 0 || deploy() != 0) {
			VPLMIntegTraceUtil.trace(getContext(), "CollabXPHandlerBase.storeAndDeploy - error : unable to perform STORE and DEPLOY.");
			status = 1;
		}

		VPLMIntegTraceUtil.trace(getContext(), "<< END << CollabXPHandlerBase.storeAndDeploy");
		
		return status;
	}
	
	/**
	 * Used to retrieve the currently deployed version of the parameter list. If withTobeDeleted is set to "TRUE", the deployed parameters that are set to
	 * "TO BE DELETED" are added as well. Else, will only return the parameters that are currently deployed.
	 * 
	 * @param withTobeDeleted
	 *            Whether deployed parameters set to "TO BE DELETED" are included.
	 * @return The deployed parameters.
	 */
	public IXPParameter[] getDeployedParameter(boolean withTobeDeleted) {
		IXPParameter[] listDeployed = null;
		IXPParameter[] deplTobeDeletedParam = null;

		int cpt = 0;
		
		listDeployed = getDeployedParameters();
		if(withTobeDeleted) {
			deplTobeDeletedParam = getToBeDeletedDeployedParameters();
			// addMeTo returns an array that replaces listDeployed. The result holds the deployed
			// parameters first, followed by the deployed ones marked "TO BE DELETED".
			for(cpt = 0; cpt < deplTobeDeletedParam.length; cpt++) {
				listDeployed = deplTobeDeletedParam[cpt].addMeTo(listDeployed);
			}
		} 
		
		return listDeployed;
	}
}
