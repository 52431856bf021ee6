/*
 * Keeps parameter records of attribute mappings between the Part and VPMReference collections in
 * step with the mapping object that VPLMJMappingUIEditorServices reads and modifies. read loads
 * the stored attribute mappings and matches them against existing parameters. It creates
 * parameters for new mappings, deletes deployed parameters that no longer match, and sends
 * mappings contained in others to the services for cleaning. store validates the requested
 * mappings with the mapping checker before the base class persists them, and deploy range-checks
 * pending parameters, writes additions and removals to the mapping object, then updates parameter
 * statuses. A static registry keyed by the ODTName system property lets handlers built with the
 * no-argument constructor between createHandlerForODT and notifyODTEnd inherit the ODT services
 * and collection IDs.
 */
package com.calnera.vplm.MappingUIEdition;

import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdatarepresentation.AttributeInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdatarepresentation.KindOfMapping;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdatarepresentation.MappingAttributeInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdatarepresentation.MappingInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdatarepresentation.MappingTypeRelInfo;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdatarepresentation.SynchronizationDirection;
import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdatarepresentation.TypeOrRelInfo;
import com.lanvebex.collaborationmodelerchecker.util.VPLMJCollaborationModelerCheckerMappingCheckerUtil;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.vplm.ParameterizationInfrastructure.IXPParameter;
import com.calnera.vplm.ParameterizationInfrastructure.XPHandlerBase;
import com.calnera.vplm.TeamAttributeCustomize.AttributeProperties;
import com.calnera.vplm.TeamAttributeCustomize.TeamAttributeCustomize;
import com.calnera.vplm.applicationsIntegrationInfra.AppIntHandler;
import com.calnera.vplm.parameterizationUtilities.NTParamUtilities;
import com.calnera.vplm.parameterizationUtilities.ParameterizationTrace;
import com.calnera.vplmintegration.util.VPLMIntegTraceUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * This handler is responsible of all actions on xp objects that represents mapping between attributes
 *
 */
public class XPMappingAttributeHandler extends XPHandlerBase {

    /**
     * Trace channel shared by every instance; every debug call in this class writes to it
     * alongside the VPLMIntegTraceUtil trace of the current context.
     */
    private static final ParameterizationTrace _trace = ParameterizationTrace
            .get("XPMappingAttributeHandler");

    /**
     * Service that manages mapping part-product attributes.
     * Set only when an ODT handler gets created through createHandlerForODT.
     */
    private VPLMJMappingUIEditorServices odtMappingUIServices;
    /**
     * True only for a handler built by createHandlerForODT or copied from one in the registry. It
     * decides whether read and deploy reuse odtMappingUIServices or build a new services instance
     * on each call.
     */
    private boolean odtMode;
    /**
     * Shared by all instances and keyed by the ODTName property value. It stays null while no ODT
     * handler is registered: createHandlerForODT creates it lazily and notifyODTEnd sets it back
     * to null once its last entry is removed.
     */
    private static Map<String, XPMappingAttributeHandler> runningODTHandlers = null;

    /**
     * These defaults are also used as the fixed keys of the attribute maps in store and deploy,
     * and as the type names in the mapping that store checks, even when the instance collection
     * IDs differ.
     */
    private static final String DEFAULT_Part_COLLECTION_ID = "Part";
    private static final String DEFAULT_VPMReference_COLLECTION_ID = "VPMReference";

    /**
     * Collections queried for added attributes in store and deploy; outside ODT mode they hold the
     * two defaults above.
     */
    private String partCollectionID;
    private String vpmCollectionID;

    /**
     * These codes are returned only by setMappingParameters; every other status method here
     * returns 0 for success and 1 for failure.
     */
    public static final int S_SUCCESS = 2;
    public static final int E_INTERNAL_ERROR = 11;


    public String getPartCollectionID() {
        return partCollectionID;
    }

    public String getVpmCollectionID() {
        return vpmCollectionID;
    }


    /**
     * Constructor.
     * 
     * @param iContext
     *            .
     */
    public XPMappingAttributeHandler(Context iContext) {
        // The no-argument constructor runs first, so the ODT settings are copied from the registry
        // before the context is attached.
        this();
        this.setContext(iContext);
        debug(_trace, "Constructor(Context iContext)");
        VPLMIntegTraceUtil
                .trace(getContext(),
                        "XPMappingAttributeHandler >>> << constructor >> using context <<<");
    }

    /**
     * Entry point to create an instance of XPMappingAttributeHandler during an ODT customization provided from/to UI.
     * At the end of ODT creation, notifyODTEnd has to be called to clean the runningODTHandlers map and restore
     * a default behaviour of XPMappingAttributeHandler with host mapping edition services approach.
     * 
     * @return the registered handler, or null if the services are not in ODT mode or ODTName is not defined
     */
    public static XPMappingAttributeHandler createHandlerForODT(Context context, VPLMJMappingUIEditorServices odtMappingUIServices,
            String partCollectionID, String vpmCollectionID) {
        VPLMIntegTraceUtil.trace(context, "XPMappingAttributeHandler.createHandlerForODT >> BEGIN >>");
        // The same JVM-wide property is read by the no-argument constructor and by notifyODTEnd,
        // so registration, lookup and removal all depend on it holding the same value.
        String odtName = System.getProperty("ODTName");
        // Both conditions are required; if either fails, nothing is registered and the caller gets
        // null.
        if ((!odtMappingUIServices.isInODTMode()) || (odtName == null)) {
            VPLMIntegTraceUtil
                    .trace(context,
                            "XPMappingAttributeHandler.createHandlerForODT - error : VPLMJMappingUIEditorServices instance should be in ODT "
                                    + "mode and ODTName property should be defined.");
            return null;
        }
        // Going through the context constructor also runs the registry lookup, so if a handler is
        // already registered under this name its settings are copied first and then overwritten by
        // the next four assignments.
        XPMappingAttributeHandler xpMappingAttributeHandler = new XPMappingAttributeHandler(context);
        xpMappingAttributeHandler.odtMode = true;
        xpMappingAttributeHandler.odtMappingUIServices = odtMappingUIServices;
        xpMappingAttributeHandler.partCollectionID = partCollectionID;
        xpMappingAttributeHandler.vpmCollectionID = vpmCollectionID;
        if (runningODTHandlers == null) {
            runningODTHandlers = new HashMap<String, XPMappingAttributeHandler>();
        }
        // put replaces any handler already registered under the same name, so only the last one
        // created for an ODT is found by later constructors.
        runningODTHandlers.put(odtName, xpMappingAttributeHandler);
        VPLMIntegTraceUtil.trace(context, "XPMappingAttributeHandler.createHandlerForODT << END <<");
        return xpMappingAttributeHandler;
    }

    /**
     * Cleaning runningODTHandlers map on ODT end and restore default behaviour of XPMappingAttributeHandler with
     * host mapping edition services approach.
     * Must be called after ODT customization has been saved
     */
    public static void notifyODTEnd() {
        String odtName = System.getProperty("ODTName");
        // Returns quietly when there is no name or no registry, so calling it twice or without a
        // prior createHandlerForODT does nothing.
        if ((odtName == null) || (runningODTHandlers == null)) {
            return;
        }
        runningODTHandlers.remove(odtName);
        // Dropping the empty map returns the registry to the null state that the no-argument
        // constructor tests first.
        if (runningODTHandlers.isEmpty()) {
            runningODTHandlers = null;
        }
    }


    /**
     * Constructor without context; reuses the settings of the ODT handler registered for the current ODTName, if any.
     */
    public XPMappingAttributeHandler() {
        String odtName = System.getProperty("ODTName");
        // createHandlerForODT never registers a null name, so when ODTName is unset
        // containsKey(null) is false and the defaults are used.
        if ((runningODTHandlers == null) || (!runningODTHandlers.containsKey(odtName))) {
            odtMode = false;
            odtMappingUIServices = null;
            partCollectionID = DEFAULT_Part_COLLECTION_ID;
            vpmCollectionID = DEFAULT_VPMReference_COLLECTION_ID;
        }
        else {
            // The references are copied, not the objects, so this instance shares the same
            // services object as the registered handler.
            XPMappingAttributeHandler otherInstance = runningODTHandlers.get(odtName);
            this.odtMode = otherInstance.odtMode;
            this.odtMappingUIServices = otherInstance.odtMappingUIServices;
            this.partCollectionID = otherInstance.partCollectionID;
            this.vpmCollectionID = otherInstance.vpmCollectionID;
        }

        debug(_trace, "Constructor()");
        VPLMIntegTraceUtil.trace(getContext(),
                "XPMappingAttributeHandler >>> << constructor >> with no parameter <<<");
    }


    /**
     * Read :
     * 1. get MappingAttributeInfo of Part/Product
     * 2. create new MappingAttributeInfoParameter according to 1.
     * 3. store parameters in DB.
     * 4. set IsDeployed Parameters
     **/
    @Override
    public IXPParameter[] read() {
        debug(_trace, "read - >> begin >>");
        VPLMIntegTraceUtil.trace(getContext(), "XPMappingAttributeHandler.read >> BEGIN >>");
        // Built up with addMeTo, starting from null, so read returns null both on failure and when
        // nothing at all is found.
        IXPParameter[] outputParameters = null;
        // List used to collect all parameters.
        List<IXPParameter> parametersList = new LinkedList<IXPParameter>();
        VPLMJMappingUIEditorServices mappingUIServices = null;
        try {
            // In ODT mode the shared services keep their in-memory state; otherwise a fresh
            // instance is built for each read.
            if (odtMode) {
                // In ODT mode, the edition services that is already instantiated does not need to refreshed
                mappingUIServices = odtMappingUIServices;
            }
            else {
                // Instantiate mapping edition services
                mappingUIServices = new VPLMJMappingUIEditorServices(getContext());
            }
            // Retrieve attribute mapping stored in mapping object
            List<MappingAttributeInfo> partAttributeMappings = mappingUIServices.getPartProductAttributeMapping(getContext());
            // Collect "to-be-deleted" parameters
            IXPParameter[] toBeDeletedParameters = getToBeDeletedParameters();
            // The to-be-deleted parameters and the ones returned by the base read are merged into
            // one pool of candidates that still lack a stored mapping.
            if (toBeDeletedParameters != null) {
                for (int i = 0; i < toBeDeletedParameters.length; ++i) {
                    parametersList.add(toBeDeletedParameters[i]);
                }
            }
            // Collect other parameters
            IXPParameter[] foundParameters = this.read(this);
            if (foundParameters != null) {
                for (int i = 0; i < foundParameters.length; ++i) {
                    parametersList.add(foundParameters[i]);
                }
            }
            // Collects stored mappings found to be contained in a mapping already output; they get
            // no parameter and are handed to cleanDuplicatedValues after the loop.
            List<MappingInfo> mappingsToClean = new LinkedList<>();
            // For each mapping stored
            for (MappingAttributeInfo attributeMapping : partAttributeMappings) {
                // Look for an existing parameter
                IXPParameter foundParameter = null;
                // Every pooled parameter is cast to MappingAttributeInfoParameter, and matching
                // uses equals on the attribute mapping. The first equal parameter wins.
                for (IXPParameter parameter : parametersList) {
                    if (((MappingAttributeInfoParameter) parameter).getAttributeMapping().equals(attributeMapping)) {
                        if (!parameter.isDeployed()) {
                            parameter.setIsDeployed(true);
                        }
                        ((MappingAttributeInfoParameter) parameter).setAttributeMapping(attributeMapping);
                        outputParameters = parameter.addMeTo(outputParameters);
                        foundParameter = parameter;
                        break;
                    }
                }
                if (foundParameter != null) {
                    // Removal happens after the inner loop ends to avoid modifying the list while
                    // iterating it. A matched parameter is therefore never deleted below and
                    // cannot match a second equal stored mapping, which takes the new-parameter
                    // path instead.
                    parametersList.remove(foundParameter);
                }
                else {
                    // Create new parameter
                    MappingAttributeInfoParameter newParameter = new MappingAttributeInfoParameter();
                    newParameter.setAttributeMapping(attributeMapping);
                    boolean containedInParameter = false;
                    if (outputParameters != null) {
                        for (int i = 0; i < outputParameters.length; ++i) {
                            // A mapping is only compared with mappings output earlier in the
                            // stored order. If a contained mapping comes before its container, it
                            // gets its own parameter.
                            if (newParameter.getAttributeMapping().isContainedIn(
                                    ((MappingAttributeInfoParameter) outputParameters[i])
                                            .getAttributeMapping())) {
                                containedInParameter = true;
                                boolean alreadyAdded = false;
                                // Skips adding a mapping that is already covered by one in the
                                // clean list; the scan has no break, but the outcome is the same.
                                for (MappingInfo alreadyAddedMapping : mappingsToClean) {
                                    if (newParameter.getAttributeMapping().isContainedIn(
                                            (MappingAttributeInfo) alreadyAddedMapping)) {
                                        alreadyAdded = true;
                                    }
                                }
                                if (!alreadyAdded) {
                                    mappingsToClean.add(newParameter.getAttributeMapping());
                                }
                                break;
                            }
                        }
                    }
                    // A contained mapping is neither output nor stored as a parameter.
                    if (containedInParameter) {
                        continue;
                    }
                    // The parameter joins the output before storing, so it is returned even if the
                    // store below fails.
                    outputParameters = newParameter.addMeTo(outputParameters);
                    // Store
                    if (storeParameter(newParameter) != 0
                            || setIsDeployed(newParameter, true) != 0) {
                        debug(_trace, "read - failed to create the following parameter : " + newParameter);
                        VPLMIntegTraceUtil
                                .trace(getContext(),
                                        "XPMappingAttributeHandler.read - warn : failed "
                                                + "to create the following parameter : " + newParameter);
                    }
                    else {
                        debug(_trace,
                                "read - succesful creation of the following parameter : "
                                        + newParameter);
                        VPLMIntegTraceUtil.trace(getContext(),
                                "XPMappingAttributeHandler.read - "
                                        + "succesful creation of the following parameter : "
                                        + newParameter);
                    }
                }
            } // End of loop on attributes associated to mapping
            // Delete remaining deployed parameters that no longer match a stored attribute mapping
            for (IXPParameter parameter : parametersList) {
                if (parameter.isDeployed()) {
                    if (deleteParameter(parameter) != 0) {
                        debug(_trace, "read - failed to delete the following parameter : " + parameter);
                        VPLMIntegTraceUtil.trace(
                                getContext(),
                                "XPMappingAttributeHandler.read - warn : failed to "
                                        + "delete the following parameter : " + parameter);
                    }
                    else {
                        debug(_trace,
                                "read - succesful deletion of the following parameter : "
                                        + parameter);
                        VPLMIntegTraceUtil.trace(getContext(),
                                "XPMappingAttributeHandler.read - "
                                        + "succesful deletion of the following parameter : "
                                        + parameter);
                    }
                }
                else {
                    // Parameters not deployed yet are kept in the output
                    outputParameters = parameter.addMeTo(outputParameters);
                }
            }
            // The services are called only when some contained mapping was found.
            if (!mappingsToClean.isEmpty()) {
                cleanDuplicatedValues(mappingUIServices, mappingsToClean);
            }
            
            // The commit covers the parameter creations and deletions above and the clean step. If
            // it fails, read returns null just as on a services failure.
            try {
                if (getContext().isTransactionActive())
                 getContext().commit();
            } catch (MatrixException e) {
                debug(_trace, "read - unable to commit modifications.");
                VPLMIntegTraceUtil.trace(getContext(), "XPMappingAttributeHandler.read - error : unable to commit modifications.");
                debug(_trace, "read - << end <<");
                VPLMIntegTraceUtil.trace(getContext(), "<< END << XPMappingAttributeHandler.read");
                return null;
            } 
            
            debug(_trace, "read - " + (outputParameters != null ? outputParameters.length : 0) + " parameter(s) retrieved.");
            VPLMIntegTraceUtil.trace(getContext(), "XPMappingAttributeHandler.read - "
                    + (outputParameters != null ? outputParameters.length : 0) + " parameter(s) retrieved.");
            // Checked first so that the per-parameter strings are built only when tracing is on.
            if (VPLMIntegTraceUtil.isTraceActive(getContext())) {
	            for (int i = 0; (outputParameters != null) && (i < outputParameters.length); ++i) {
	                VPLMIntegTraceUtil.trace(getContext(), "XPMappingAttributeHandler.read - retrieved parameter : "
	                        + outputParameters[i]);
	            }
	        }
        }
        catch (MatrixException me) {
            debug(_trace, "read - unable to instantiate mapping UI services.");
            VPLMIntegTraceUtil.trace(getContext(),
                    "XPMappingAttributeHandler.read - error : unable to instantiate mapping UI services.");
            debug(_trace, "read - << end <<");
            VPLMIntegTraceUtil.trace(getContext(), "<< END << XPMappingAttributeHandler.read");
            return null;
        }
        debug(_trace, "read - << end <<");
        VPLMIntegTraceUtil.trace(getContext(), "<< END << XPMappingAttributeHandler.read");
        return outputParameters;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getHandlerPrereqImpl() {
        // Class names of the AppIntHandler and TeamAttributeCustomize handlers. The log line reads
        // both indexes, so the array must keep two entries.
        String[] pre = new String[] { AppIntHandler.class.getName(),
                TeamAttributeCustomize.class.getName() };
        debug(_trace, "getHandlerPrereqImpl : returns \"" + pre[0] + " / " + pre[1] + "\"");
        return pre;

    }

    /**
     * Passes the same list as both the mappings to add and the mappings to remove, with null
     * properties. A failure is only logged, so read still goes on to commit.
     */
    private void cleanDuplicatedValues(VPLMJMappingUIEditorServices mappingUIServices, List<MappingInfo> duplicatedMappings) {
        debug(_trace, "cleanDuplicatedValues - >> begin >>");
        VPLMIntegTraceUtil.trace(getContext(), "XPMappingAttributeHandler.cleanDuplicatedValues - >> BEGIN >>");
        try {
            mappingUIServices.modifyMappingObject(getContext(), duplicatedMappings, duplicatedMappings, null);
        } catch (MatrixException e) {
            debug(_trace, "cleanDuplicatedValues - unable to modify the mapping object.");
            VPLMIntegTraceUtil.trace(getContext(), "XPMappingAttributeHandler.cleanDuplicatedValues - error : unable to modify the mapping object.");
        }
        debug(_trace, "cleanDuplicatedValues - << end <<");
        VPLMIntegTraceUtil.trace(getContext(), "<< END << XPMappingAttributeHandler.cleanDuplicatedValues");
    }

    /**
     * Customize the attribute mapping
     * 
     * Store instances of MappingAttributeInfoParameter after a logical validation
     * of the resulting mapping.
     * 
     * @see XPHandlerBase#store(IXPParameter[] )
     */
    @Override
    public int store(IXPParameter[] iParameters) {
        debug(_trace, "store - >> begin >>");
        VPLMIntegTraceUtil.trace(getContext(), "XPMappingAttributeHandler.store >> BEGIN >>");
        // A null or empty request fails with 1 before any read or database access.
        if ((iParameters == null) || (iParameters.length == 0)) {
            debug(_trace, "store - nothing to store.");
            VPLMIntegTraceUtil.trace(getContext(), "XPMappingAttributeHandler.store - error : nothing to store.");
            debug(_trace, "store - << end <<");
            VPLMIntegTraceUtil.trace(getContext(), "<< END << XPMappingAttributeHandler.store");
            return 1;
        }
        // Syncs parameters with the mapping object first; its return value is ignored. read
        // commits on its own, so its changes persist even if validation aborts below.
        read();
        // One synthetic type mapping from VPMReference to Part, in both directions, whose
        // attribute list starts empty. Only the requested mappings are added to it, not the ones
        // already deployed.
        MappingTypeRelInfo mappingToCheck = new MappingTypeRelInfo(new TypeOrRelInfo(VPLMJCollaborationModelerCheckerMappingCheckerUtil.KindOfObject.TYPE, false, DEFAULT_VPMReference_COLLECTION_ID, null),
                new TypeOrRelInfo(VPLMJCollaborationModelerCheckerMappingCheckerUtil.KindOfObject.TYPE, false, DEFAULT_Part_COLLECTION_ID, null), SynchronizationDirection.BOTH, KindOfMapping.TYPE, new LinkedList<>(), null);
        for (int i = 0; i < iParameters.length; ++i) {
            mappingToCheck.getAttributeMappingList().add(((MappingAttributeInfoParameter) iParameters[i]).getAttributeMapping());
        }
        List<MappingInfo> mappingsToCheck = new LinkedList<>();
        mappingsToCheck.add(mappingToCheck);
        // Keyed by the default collection IDs, whatever the instance collection IDs are.
        Map<String, List<AttributeInfo>> attributesMap = new HashMap<>();
        TeamAttributeCustomize attributeCustomizeUtil = new TeamAttributeCustomize();
        attributeCustomizeUtil.setContext(getContext());
        AttributeProperties[] partAttributes = attributeCustomizeUtil.getAddedAttributes(this.partCollectionID);
        AttributeProperties[] vpmAttributes = attributeCustomizeUtil.getAddedAttributes(this.vpmCollectionID);
        attributesMap.put(DEFAULT_Part_COLLECTION_ID, new LinkedList<>());
        for (int i = 0; i < partAttributes.length; ++i) {
            String attributeM1Name = partAttributes[i].getM1Name();
            String attributeUserName = partAttributes[i].getUserName();
            // The owner name is the extension name derived from the instance collection ID.
            AttributeInfo attribute = new AttributeInfo(attributeM1Name, NTParamUtilities.getExtensionName(this.partCollectionID),
                    partAttributes[i].getAttributeType());
            attribute.setDefaultValue(partAttributes[i].getDefaultValue());
            // A range list is set only when the attribute declares authorized values; otherwise
            // the range is null.
            attribute.setRange(partAttributes[i].getAuthorizedValues() ? Arrays.asList(partAttributes[i].getValuesList()) : null);
            attribute.setDisplayName(attributeUserName);
            // store checks against added attributes that are not yet deployed, whereas deploy
            // keeps only deployed ones.
            if (!partAttributes[i].isDeployed()) {
                attributesMap.get(DEFAULT_Part_COLLECTION_ID).add(attribute);
            }
        }
        attributesMap.put(DEFAULT_VPMReference_COLLECTION_ID, new LinkedList<>());
        for (int i = 0; i < vpmAttributes.length; ++i) {
            String attributeM1Name = vpmAttributes[i].getM1Name();
            String attributeUserName = vpmAttributes[i].getUserName();
            AttributeInfo attribute = new AttributeInfo(attributeM1Name, NTParamUtilities.getExtensionName(this.vpmCollectionID),
                    vpmAttributes[i].getAttributeType());
            attribute.setDefaultValue(vpmAttributes[i].getDefaultValue());
            attribute.setRange(vpmAttributes[i].getAuthorizedValues() ? Arrays.asList(vpmAttributes[i].getValuesList()) : null);
            attribute.setDisplayName(attributeUserName);
            if (!vpmAttributes[i].isDeployed()) {
                attributesMap.get(DEFAULT_VPMReference_COLLECTION_ID).add(attribute);
            }
        }
        // If validation fails, the transaction is aborted and 1 is returned; an abort failure also
        // returns 1.
        if (!VPLMJMappingUIEditorServices.launchMappingCheckerOnStructuredMapping(getContext(), mappingsToCheck, attributesMap, false)) {
            debug(_trace, "store - logical validation of mapping taking into account parameters requested to be stored has failed.");
            VPLMIntegTraceUtil.trace(getContext(), "XPMappingAttributeHandler.store - error : logical validation of mapping taking into account parameters requested to be stored has failed.");
            debug(_trace, "store - << end <<");
            VPLMIntegTraceUtil.trace(getContext(), "<< END << XPMappingAttributeHandler.store");
            try {
                if (getContext().isTransactionActive()) {
                    getContext().abort();
                }
            } catch (MatrixException e) {
                debug(_trace, "store - unable to abort modifications.");
                VPLMIntegTraceUtil.trace(getContext(), "XPMappingAttributeHandler.store - error : unable to abort modifications.");
                debug(_trace, "store - << end <<");
                VPLMIntegTraceUtil.trace(getContext(), "<< END << XPMappingAttributeHandler.store");
                return 1;
            }
            return 1;
        }
        debug(_trace, "store - << end <<");
        VPLMIntegTraceUtil.trace(getContext(), "<< END << XPMappingAttributeHandler.store");
        // The base class performs the actual persistence. A 0 status commits and anything else
        // aborts, and if the commit or abort throws, 1 replaces the status.
        int status = super.store(this, iParameters);
        try {
            if ((status == 0) && (getContext().isTransactionActive())) {
                getContext().commit();
            }
            else if ((getContext().isTransactionActive())) {
                getContext().abort();
            }
        } catch (MatrixException e) {
            debug(_trace, "store - unable to commit or abort modifications.");
            VPLMIntegTraceUtil.trace(getContext(), "XPMappingAttributeHandler.store - error : unable to commit or abort modifications.");
            debug(_trace, "store - << end <<");
            VPLMIntegTraceUtil.trace(getContext(), "<< END << XPMappingAttributeHandler.store");
            return 1;
        }
        return status;
    }

    /**
     * Deploy :
     * 1. set new mapping attributes on Part/Product
     * 2. set isDeployed to true.
     **/
    @Override
    public int deploy() {
        debug(_trace, "deploy - >> begin >>");
        VPLMIntegTraceUtil.trace(getContext(), "XPMappingAttributeHandler.deploy >> BEGIN >>");
        // Not-deployed parameters are the candidates to add, and to-be-deleted deployed parameters
        // are the mappings to remove.
        IXPParameter[] toDeployParameters = getNotDeployedParameters();
        // Starts as an empty array rather than null so that setIsDeployed always gets an array,
        // even when no candidate passes.
        IXPParameter[] deployableParameters = new IXPParameter[0];
        IXPParameter[] toDeletedParameters = getToBeDeletedDeployedParameters();
        VPLMJMappingUIEditorServices mappingUIServices = null;
        try {
            if (odtMode) {
                // In ODT mode, the edition services that is already instantiated does not need to refreshed
                mappingUIServices = odtMappingUIServices;
            }
            else {
                // Instantiate mapping edition services
                mappingUIServices = new VPLMJMappingUIEditorServices(getContext());
            }
            List<MappingInfo> mappingsToAdd = new LinkedList<>();
            List<MappingInfo> mappingsToRemove = new LinkedList<>();
            Map<String, List<AttributeInfo>> attributesMap = new HashMap<>();
            TeamAttributeCustomize attributeCustomizeUtil = new TeamAttributeCustomize();
            attributeCustomizeUtil.setContext(getContext());
            AttributeProperties[] partAttributes = attributeCustomizeUtil.getAddedAttributes(this.partCollectionID);
            AttributeProperties[] vpmAttributes = attributeCustomizeUtil.getAddedAttributes(this.vpmCollectionID);
            attributesMap.put(DEFAULT_Part_COLLECTION_ID, new LinkedList<>());
            for (int i = 0; i < partAttributes.length; ++i) {
                String attributeM1Name = partAttributes[i].getM1Name();
                String attributeUserName = partAttributes[i].getUserName();
                AttributeInfo attribute = new AttributeInfo(attributeM1Name, NTParamUtilities.getExtensionName(this.partCollectionID),
                        partAttributes[i].getAttributeType());
                attribute.setDefaultValue(partAttributes[i].getDefaultValue());
                attribute.setRange(partAttributes[i].getAuthorizedValues() ? Arrays.asList(partAttributes[i].getValuesList()) : null);
                attribute.setDisplayName(attributeUserName);
                // Only deployed attributes go into the map used for range checks.
                if (partAttributes[i].isDeployed()) {
                    attributesMap.get(DEFAULT_Part_COLLECTION_ID).add(attribute);
                }
            }
            attributesMap.put(DEFAULT_VPMReference_COLLECTION_ID, new LinkedList<>());
            for (int i = 0; i < vpmAttributes.length; ++i) {
                String attributeM1Name = vpmAttributes[i].getM1Name();
                String attributeUserName = vpmAttributes[i].getUserName();
                AttributeInfo attribute = new AttributeInfo(attributeM1Name, NTParamUtilities.getExtensionName(this.vpmCollectionID),
                        vpmAttributes[i].getAttributeType());
                attribute.setDefaultValue(vpmAttributes[i].getDefaultValue());
                attribute.setRange(vpmAttributes[i].getAuthorizedValues() ? Arrays.asList(vpmAttributes[i].getValuesList()) : null);
                attribute.setDisplayName(attributeUserName);
                if (vpmAttributes[i].isDeployed()) {
                    attributesMap.get(DEFAULT_VPMReference_COLLECTION_ID).add(attribute);
                }
            }
            // A candidate that fails the range check is neither added to the mapping object nor
            // marked deployed, and no error is returned. For example, with 3 pending candidates
            // and 1 failing, 2 mappings are added and 2 parameters marked deployed, while the
            // third stays pending.
            for (int i = 0; i < toDeployParameters.length; ++i) {
                if (VPLMJMappingUIEditorServices.launchMappingCheckerRangeChecks(getContext(),
                        ((MappingAttributeInfoParameter) toDeployParameters[i]).getAttributeMapping(), attributesMap)) {
                    deployableParameters = toDeployParameters[i].addMeTo(deployableParameters);
                    mappingsToAdd.add(((MappingAttributeInfoParameter) toDeployParameters[i]).getAttributeMapping());
                }
            }
            // Removals are taken without any check.
            for (int i = 0; i < toDeletedParameters.length; ++i) {
                mappingsToRemove.add(((MappingAttributeInfoParameter) toDeletedParameters[i]).getAttributeMapping());
            }
            try {
                // An empty properties map is passed, unlike the null used in
                // cleanDuplicatedValues.
                Map mappingProperties = new HashMap<>();
                mappingUIServices.modifyMappingObject(getContext(), mappingsToAdd, mappingsToRemove, mappingProperties);
                // Short-circuit: deletion runs only if the status update succeeded. The
                // to-be-deleted list is fetched again with getToBeDeletedParameters rather than
                // reusing the earlier one.
                if (setIsDeployed(deployableParameters, true) == 0
                        && deleteParameters(getToBeDeletedParameters()) == 0) {
                    if (getContext().isTransactionActive()) {
                        getContext().commit();
                    }
                } else if (getContext().isTransactionActive()) {
                    // Status update or deletion failed: all modifications are aborted.
                    getContext().abort();
                    debug(_trace,
                            "deploy - unable to set newly deployed parameters to \"DEPLOYED\" and/or to delete parameters to be deleted.");
                    VPLMIntegTraceUtil.trace(getContext(),
                            "XPMappingAttributeHandler.deploy - error : unable to set newly deployed parameters to \"DEPLOYED\""
                                    + " and/or to delete parameters to be deleted.");
                    debug(_trace, "deploy - << end <<");
                    VPLMIntegTraceUtil.trace(getContext(), "<< END << XPMappingAttributeHandler.deploy");
                    return 1;
                }
            } catch (MatrixException e) {
                debug(_trace, "deploy - unable to commit or abort modifications, mapping object edition has failed.");
                VPLMIntegTraceUtil.trace(getContext(),
                        "XPMappingAttributeHandler.deploy - error : unable to commit or abort modifications, mapping object edition has failed.");
                debug(_trace, "deploy - << end <<");
                VPLMIntegTraceUtil.trace(getContext(), "<< END << XPMappingAttributeHandler.deploy");
                return 1;
            }
        } catch (MatrixException e) {
            debug(_trace, "deploy - unable to call mapping edition services.");
            VPLMIntegTraceUtil.trace(getContext(),
                    "XPMappingAttributeHandler.deploy - error : unable to call mapping edition services.");
            debug(_trace, "deploy - << end <<");
            VPLMIntegTraceUtil.trace(getContext(), "<< END << XPMappingAttributeHandler.deploy");
            return 1;
        }
        // After a successful deploy, the cache entry under this key is dropped. A failure here is
        // only logged and deploy still returns 0.
        String paramObjLoadKey = "vplminteg_paramobject_isLoaded";
        try {
            CacheUtil.removeCacheObject(getContext(), paramObjLoadKey);
        }
        catch (FrameworkException ex) {
			debug(_trace, "deploy - unable to remove cache for update mapping.");
            VPLMIntegTraceUtil.trace(getContext(), "XPMappingAttributeHandler.deploy - error : unable to remove cache for update mapping.");
        }
        debug(_trace, "deploy - << end <<");
        VPLMIntegTraceUtil.trace(getContext(), "<< END << XPMappingAttributeHandler.deploy");
        return 0;
    }

    /**
     * Get Data : nothing to retrieve.
     **/
    @Override
    public int getData() {
        // Nothing is loaded; it always returns 0.
        debug(_trace, "getData - >> begin >>");
        VPLMIntegTraceUtil.trace(getContext(), "XPMappingAttributeHandler.getData >> BEGIN >>");

        debug(_trace, "getData - << end <<");
        VPLMIntegTraceUtil.trace(getContext(), "<< END << XPMappingAttributeHandler.getData");
        return 0;
    }

    /**
     * Reset :
     * Set the given parameters with "TO BE DELETED" status.
     **/
    @Override
    public int reset(IXPParameter[] iParameters) {
        debug(_trace, "reset - >> begin >>");
        VPLMIntegTraceUtil.trace(getContext(), "XPMappingAttributeHandler.reset >> BEGIN >>");
        // Only marks the given parameters; nothing is committed here.
        int status = this.setToBeDeleted(iParameters);
        if (status != 0) {
            debug(_trace, "reset - unable to set all requested parameters to \"TO BE DELETED\".");
            VPLMIntegTraceUtil.trace(getContext(), "XPMappingAttributeHandler.reset - error : unable to set all requested parameters to \"TO BE DELETED\".");
            debug(_trace, "reset - << end <<");
            VPLMIntegTraceUtil.trace(getContext(), "<< END << XPMappingAttributeHandler.reset");
            return 1;
        }

        debug(_trace, "reset - << end <<");
        VPLMIntegTraceUtil.trace(getContext(), "<< END << XPMappingAttributeHandler.reset");
        return 0;
    }

    /**
     * resetImport : reverse the parameter status
     * Parameters not yet deployed are deleted.
     * Parameters in "TO BE DELETED" status are revived.
     * The transaction is then committed on success or aborted on failure.
     */
    @Override
    public int resetImport() {
        // Both steps are attempted even if the first fails, and any failure sets the status to 1.
        int status = 0;
        debug(_trace, "resetImport - >> begin >>");
        VPLMIntegTraceUtil.trace(getContext(), "XPMappingAttributeHandler.resetImport >> BEGIN >>");
        // Both lists are fetched before any change, so the deletion cannot affect which parameters
        // are revived.
        IXPParameter[] notDeployedParameters = getNotDeployedParameters();
        IXPParameter[] toBeDeletedParameters = getToBeDeletedParameters();
        if (deleteParameters(notDeployedParameters) != 0) {
            debug(_trace, "resetImport - unable to delete requested parameters.");
            VPLMIntegTraceUtil.trace(getContext(), "XPMappingAttributeHandler.reset - error : unable to delete requested parameters.");
            status = 1;
        }
        if (reviveParameters(toBeDeletedParameters) != 0) {
            debug(_trace, "resetImport - unable to revive requested parameters.");
            VPLMIntegTraceUtil.trace(getContext(), "XPMappingAttributeHandler.reset - error : unable to revive requested parameters.");
            status = 1;
        }
        try {
        // Commits only when both steps succeeded; otherwise any active transaction is aborted.
        if ((status == 0) && (getContext().isTransactionActive())) {
            getContext().commit();
        }
        else if ((getContext().isTransactionActive())) {
            getContext().abort();
        }
        } catch (MatrixException e) {
            debug(_trace, "resetImport - unable to commit or abort modifications.");
            VPLMIntegTraceUtil.trace(getContext(), "XPMappingAttributeHandler.resetImport - error : unable to commit or abort modifications.");
            status = 1;
        }
        debug(_trace, "resetImport - << end <<");
        VPLMIntegTraceUtil.trace(getContext(), "<< END << XPMappingAttributeHandler.resetImport");
        if (status != 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Reset :
     * Set all parameters with "TO BE DELETED" status.
     **/
    @Override
    public int reset() {
        debug(_trace, "reset - >> begin >>");
        VPLMIntegTraceUtil.trace(getContext(), "XPMappingAttributeHandler.reset >> BEGIN >>");
        // Marks every parameter held by the handler, deployed or not; no commit happens here.
        int status = this.setToBeDeleted(this.getParameters());
        if (status != 0) {
            debug(_trace, "reset - unable to set all parameters to \"TO BE DELETED\".");
            VPLMIntegTraceUtil.trace(getContext(), "XPMappingAttributeHandler.reset - error : unable to set all parameters to \"TO BE DELETED\".");
            debug(_trace, "reset - << end <<");
            VPLMIntegTraceUtil.trace(getContext(), "<< END << XPMappingAttributeHandler.reset");
            return 1;
        }
        debug(_trace, "reset - << end <<");
        VPLMIntegTraceUtil.trace(getContext(), "<< END << XPMappingAttributeHandler.reset");
        return 0;
    }


    public int storeAndDeploy(IXPParameter[] iParameters) {
        debug(_trace, "storeAndDeploy - >> begin >>");
        VPLMIntegTraceUtil.trace(getContext(), "XPMappingAttributeHandler.storeAndDeploy >> BEGIN >>");
        // Short-circuit: deploy is skipped when store fails. store commits its own work, so a
        // later deploy failure leaves the stored parameters in place.
        if ((store(iParameters) != 0) || (deploy() !=
                0)) {
            debug(_trace, "storeAndDeploy - unable to perform STORE and DEPLOY.");
            VPLMIntegTraceUtil.trace(getContext(), "XPMappingAttributeHandler.storeAndDeploy - error : unable to perform STORE and DEPLOY.");
            debug(_trace, "storeAndDeploy - << end <<");
            VPLMIntegTraceUtil.trace(getContext(), "<< END << XPMappingAttributeHandler.storeAndDeploy");
            return 1;
        }

        debug(_trace, "storeAndDeploy - << end <<");
        VPLMIntegTraceUtil.trace(getContext(), "<< END << XPMappingAttributeHandler.storeAndDeploy");
        return 0;
    }

    /**
     * Replace the attribute mapping parameters: reset, store and deploy.
     * 
     * @param iContext
     *            - context to use
     * @param mappingAttributeInfoParameters
     *            - parameters to store and deploy
     * @return - S_SUCCESS if reset, store and deploy succeeded, E_INTERNAL_ERROR otherwise
     */
    public int setMappingParameters(Context iContext, MappingAttributeInfoParameter[] mappingAttributeInfoParameters) {
        debug(_trace, "setSynchronizationParameters");
        // The context is set on the base class before the three steps, which all use it.
        super.setContext(iContext);
        // reset marks every parameter to be deleted without committing. The read and store that
        // follow commit in the same context, and deploy then removes the mappings of deployed
        // marked parameters and adds the newly stored ones.
        if (reset() == 0) {
            if (store(mappingAttributeInfoParameters) == 0) {
                if (deploy() == 0) {
                    return S_SUCCESS;
                }
            }
            else {
                // if store fails, it may be because of mapped attributes, so put back problematic parameters in
                // deployed status
                // in case it succeeded for some of them. This is necessary for these parameters to be taken into
                // account again by read requests
                reviveParameters(getToBeDeletedDeployedParameters());
            }
        }
        // Returned when reset, store or deploy fails; revival is attempted only in the store case.
        return E_INTERNAL_ERROR;
    }

}
