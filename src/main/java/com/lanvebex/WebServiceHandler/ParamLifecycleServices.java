/*
 * Serves the REST endpoints under /lifecycle, which read and deploy customizations of a lifecycle
 * policy: its states, transitions, promotion checks and governed types. Each endpoint first asks
 * the inherited getAuthenticatedContext for a database context and answers 401 when it gets none.
 * The read endpoints copy data from a LifecycleCustoHandler into serializable beans
 * (LifecycleTopology, LifecycleDescription, LifecyclesPackage) and translate labels through
 * ParameterizationNLSCatalog. The write endpoints wrap their work in a push and pop of the user
 * agent context. They parse a JSON body and report the outcome in a ResultExchange, whose deploy
 * status is S_OK or E_FAIL.
 */
package com.lanvebex.WebServiceHandler;

import com.lanvebex.platform.restServices.RestService;
import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.vplm.LifecycleTopology.LifecycleCheckExchange;
import com.calnera.vplm.LifecycleTopology.LifecycleCustoHandler;
import com.calnera.vplm.LifecycleTopology.PolicyCustoDescription;
import com.calnera.vplm.LifecycleTopology.StateCustoExchange;
import com.calnera.vplm.LifecycleTopology.TransitionCustoExchange;
import com.calnera.vplm.LifecycleTopology.TypeCustoDescription;
import com.calnera.vplm.TeamAttributeCustomize.AttributeCollection;
import com.calnera.vplm.TeamAttributeCustomize.AttributeProperties;
import com.calnera.vplm.TeamAttributeCustomize.TeamAttributeCustomize;
import com.calnera.vplm.parameterizationUtilities.NLSUtilities.ParameterizationNLSCatalog;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Every endpoint uses the same two-level error handling. An exception inside the inner try becomes
 * a 500 whose entity is the exception text. Anything that escapes to the outer catch becomes a
 * bare 500 with no body.
 */
@Path("/lifecycle")
public class ParamLifecycleServices extends RestService {

	/**
	 * Debug wrapper helper
	 */
	private static void debug(String message) {
		// Prefixes each message with the class name, so callers only pass the method name and the
		// detail.
		ParamServicesUtilities.debug("ParamLifecycleServices::" + message);
	}
	
	/**
	 * Gets the full content of a lifecycle 
	 * @param request the http request
	 * @param policy to be displayed
	 * @return a Response holding the lifecycle topology
	 */
	@GET
	@Produces({ "application/json", "application/ds-json", "application/xml" })
	@Path("/topology")
	public Response getLifecycleTopology(@Context HttpServletRequest request,
										@DefaultValue("") @QueryParam("policy") String policy) {
		
		// Stays null until one of the branches below assigns it; every path out of the try blocks
		// sets it before the method returns.
		Response response = null;
		
		debug("getLifecycleTopology::for " + policy);
		
		// The fully qualified name is needed because the JAX-RS Context annotation is also
		// imported under the simple name Context.
		matrix.db.Context ctx = null;
		PLMSecurityManager mgr = null;
		
        
		try {
			debug("getLifecycleTopology::authenticate!");
			// A null context means authentication failed, and the method answers 401 without
			// touching the lifecycle data.
			ctx = getAuthenticatedContext(request, false);
			if (ctx == null) {
				debug("getLifecycleTopology::Unauthorized status 401");
				response = Response.status(401).build();
			} else {
			
			try {
				debug("getLifecycleTopology::authentition OK, proceeding!");
				
				// Labels are translated into the locale of the HTTP request, not the locale of the
				// database context.
				Locale locale = request.getLocale();
				
	    		// Push User Agent Context
	    		try {
		    		// A MatrixException from the constructor leaves mgr null, so no pop happens
		    		// later. If only the push fails, mgr is already assigned and the finally block
		    		// still calls pop. Either way the request goes on without aborting.
		    		mgr = new PLMSecurityManager(ctx);
		    		mgr.pushUserAgentContext();
		    		debug("getLifecycleTopology::pushUserAgentContext!");
	    		}
	    		catch (MatrixException e) {
	    			debug("getLifecycleTopology::pushUserAgentContext::failure");
	    			e.printStackTrace();
	    		}
	    		
				// One handler serves every section of the topology, and each section appends to
				// its own list in the same LifecycleTopology bean.
				LifecycleCustoHandler h = new LifecycleCustoHandler(ctx);
				LifecycleTopology lifecycleTopology = new LifecycleTopology();
				// The id is set from the query parameter even when the policy is unknown, so the
				// response always echoes the requested policy.
				lifecycleTopology.setId(policy);
				PolicyCustoDescription plc = h.getPolicyDescription(policy);
				// When no policy description is found, the app category stays unset and the
				// topology is still built from the remaining lookups.
				if (plc != null) {
					String appCategory = plc.getAppType();
					// "VPM" is the fallback category, replaced only when the policy reports a
					// non-null, non-empty app type.
					lifecycleTopology.setAppCategory("VPM");
					if (null != appCategory && ! "".equals(appCategory))
							lifecycleTopology.setAppCategory(appCategory);
				}

				//
				// Current States
				//
				StateCustoExchange stateList[] = h.getStates(ctx, policy, locale);
				// Current states keep their real deployed flag and are marked non-default, which
				// is how the client tells them apart from the default states added next.
				debug("getLifecycleTopology::nb of Current States = " + stateList.length);
				for (StateCustoExchange s : stateList) {
					State state = new State();
					state.setId(s.getStateSysName());
					state.setStateUserName(s.getStateUserName());
					state.setIsEnabled(String.valueOf(s.isEnabled()));
					state.setIsCritical(String.valueOf(s.isCritical()));
					// Booleans are sent as the strings "true" or "false" through String.valueOf,
					// while isDeployed is passed as a boolean.
					state.setIsDefault("false");
					state.setIsDeployed(s.isDeployed());
					state.setVisuOrder(String.valueOf(s.getVisuOrder()));
					lifecycleTopology.getState().add(state);
				}
				//
				// Default States
				//
				stateList = h.getDefaultStates(policy, locale);
				// Default states are appended to the same state list as the current ones, so a
				// client must read isDefault to tell the two groups apart.
				debug("getLifecycleTopology::nb of Default States = " + stateList.length);
				for (StateCustoExchange s : stateList) {
					State state = new State();
					state.setId(s.getStateSysName());
					state.setStateUserName(s.getStateUserName());
					state.setIsEnabled(String.valueOf(s.isEnabled()));
					state.setIsCritical(String.valueOf(s.isCritical()));
					// Default entries are always reported as not deployed, whatever the handler
					// holds for them.
					state.setIsDefault("true");
					state.setIsDeployed(false);
					state.setVisuOrder(String.valueOf(s.getVisuOrder()));
					lifecycleTopology.getState().add(state);
				}
				//
				// Current Transitions
				//
				TransitionCustoExchange[] transitionList = h.getTransitions(ctx, policy);
				// Transitions come in three groups, current, default and forbidden, and all go
				// into one transition list, flagged by isDefault and isForbidden.
				debug("getLifecycleTopology::nb of Current Transitions = " + transitionList.length);
				for (TransitionCustoExchange t : transitionList) {
					Transition transition = new Transition();
					transition.setName(t.getTransitionName());
					transition.setSourceState(t.getSourceStateName());
					transition.setTargetState(t.getTargetStateName());
					transition.setIsCritical(String.valueOf(t.isCritical()));
					// Only an empty NLS name falls back to the internal transition name. For
					// example, a transition with internal name T and NLS name "" is shown with
					// nlsname "T".
					String transitionNLS = t.getTransitionNLSName();
					if ("".equals(transitionNLS))
						transitionNLS = t.getTransitionName();
					transition.setNlsname(transitionNLS);
					transition.setIsForbidden("false");
					transition.setIsDefault("false");
					// Current transitions carry their actual deployed flag; the default ones below
					// always send false.
					transition.setIsDeployed(t.isDeployed());
					lifecycleTopology.getTransition().add(transition);
				}
				//
				// Default Transitions
				//
				transitionList = h.getDefaultTransitions(policy);
				// The same NLS fallback as above applies. The order of setters differs, but the
				// resulting bean is the same.
				debug("getLifecycleTopology::nb of Default Transitions = " + transitionList.length);
				for (TransitionCustoExchange t : transitionList) {
					Transition transition = new Transition();
					transition.setName(t.getTransitionName());
					String transitionNLS = t.getTransitionNLSName();
					if ("".equals(transitionNLS))
						transitionNLS = t.getTransitionName();
					transition.setNlsname(transitionNLS);
					transition.setSourceState(t.getSourceStateName());
					transition.setTargetState(t.getTargetStateName());
					transition.setIsCritical(String.valueOf(t.isCritical()));
					transition.setIsForbidden("false");
					transition.setIsDefault("true");
					transition.setIsDeployed(false);
					lifecycleTopology.getTransition().add(transition);
				}
				//
				// Forbidden Transitions
				//
				TransitionCustoExchange[] listForbidden = h.getForbiddenTransitions(policy);
				// Forbidden transitions get no NLS name and no deployed flag, so those bean
				// properties keep whatever defaults the Transition class gives them.
				debug("getLifecycleTopology::nb of Forbidden Transitions = " + listForbidden.length);
				for (TransitionCustoExchange f : listForbidden) {
					Transition transition = new Transition();
					transition.setName(f.getTransitionName());
					transition.setSourceState(f.getSourceStateName());
					transition.setTargetState(f.getTargetStateName());
					transition.setIsCritical(String.valueOf(f.isCritical()));
					transition.setIsForbidden("true");
					transition.setIsDefault("false");
					lifecycleTopology.getTransition().add(transition);
				}
				//
				// Lifecycle Checks
				//
		        StringList listofChecks = h.getLifecycleChecks(ctx, new String[]{ policy });
		        // A null result from the handler counts as zero checks, so the loop below is
		        // skipped and the check list stays empty.
		        int nbofChecks = (listofChecks != null) ? listofChecks.size() : 0;
		        debug("getLifecycleTopology::nbofChecks = " + nbofChecks);
		        if (listofChecks != null) {
		        	for (int i = 0; i < nbofChecks; i += 1) {
			        	String currobjtransCheck = listofChecks.elementAt(i);
			        	// Each check is one colon-separated record: object type, source state,
			        	// target state, rule id, additional properties, deployed flag, promote
			        	// flag. The limit of 7 keeps any further colons inside the last field. A
			        	// record with fewer than seven fields throws an index exception, and the
			        	// request then ends with the inner 500. For example,
			        	// "T:A:B:R:p:true:false" gives promote false.
			        	String[] result = currobjtransCheck.split(":", 7);
			        	Check check = new Check();
			        	check.setObjType(result[0]);
			        	check.setFromState(result[1]);
			        	check.setToState(result[2]);
			        	check.setRuleID(result[3]);
			        	check.setAdditionalProps(result[4]);
			        	check.setIsDeployed(result[5]);

			        	// Promote is false only for the exact string "false". "true" and any other
			        	// text, such as "FALSE" or "", give true.
			        	switch (result[6]) {
			        	case "true":
			        		check.setPromote(true);
			        		break;
			        	case "false":
			        		check.setPromote(false);
			        		break;
			        	default:
			        		check.setPromote(true);
			        	}

			        	lifecycleTopology.getCheck().add(check);
		        	}
		        }
				//
				// Types involved
				//
		        PolicyCustoDescription plcdes = h.getPolicyDescription(policy);
		        // The policy description is fetched a second time here. When it is null, or lists
		        // no handled types, listofTypes stays null and no governed type is added.
		        String handledtypes = null;
		        String[] listofTypes = null;
		        if (plcdes != null)
		        	handledtypes = plcdes.getHandledObjTypeChecks();
		        // Handled types are a comma-separated list split without trimming, so "A,B" yields
		        // A and B, but "A, B" yields A and " B".
		        if (null != handledtypes && ! "".equals(handledtypes)) {
		        	listofTypes = handledtypes.split(",");
		        	debug("getLifecycleTopology::handledtypes = " + handledtypes);
		        	debug("getLifecycleTopology::listofTypes Length = " + listofTypes.length);
		        }
		        // loop on types to enrich governed types
		        if (null != listofTypes) {
		        	for (String type : listofTypes) {

		        		// The type is described in the scope of this one policy. If the handler
		        		// returns null here, the next line throws and the whole request falls into
		        		// the inner 500.
		        		TypeCustoDescription custodesc = h.getTypeDescription(type, new String[]{ policy } );
						// Each type carries its own NLS file, so a catalog is built per type
						// rather than reusing one.
						ParameterizationNLSCatalog typecat = new ParameterizationNLSCatalog(ctx, locale, custodesc.getNLSFileName());

		        		GovernedType governedtype = new GovernedType();
		        		governedtype.setTypeID(custodesc.getTypeENOID()); // Internal Name
		        		governedtype.setTypeNLS(typecat.getMessage(custodesc.getTypeNLSKey())); // User Name
		        		governedtype.setTypeCategory(custodesc.getTypeCategory());
		        		// The supported rules decide below whether the added attributes of the
		        		// type are computed at all.
		        		governedtype.setListofRules(custodesc.getListofSupportedRules());
		        		
		        		// Rule RejectIfAttributeNotValuated: list the added attributes of the type
        				if (governedtype.getListofRules().indexOf("RejectIfAttributeNotValuated") >= 0) {
        				
			        		// Attribute collections are keyed by the internal (ENO) type id, not
			        		// by the name taken from the handled types list.
			        		String currEnoType = custodesc.getTypeENOID();
			        		// A null collection id means the type has no attribute collection, and
			        		// the else branch below only logs the ids.
			        		String collectionIDAgainstType = AttributeCollection.getCollectionIDForType(ctx, currEnoType);
			        		
			        		// Only when a collection exists is a TeamAttributeCustomize created to
			        		// read its added attributes.
			        		if (collectionIDAgainstType != null) {
			        			debug("getLifecycleTopology::collectionIDAgainstType = " + collectionIDAgainstType);
			        			
			        			// Attribute Customize Handler instantiation
			        			TeamAttributeCustomize attributeCustomize = new TeamAttributeCustomize(ctx);
			        			
			        			// Read collection if found for this type
			        			AttributeProperties[] attributePropertiesArray =
			        					attributeCustomize.getAddedAttributes(collectionIDAgainstType);
			        			
			        			// A null array leaves the added attributes of this governed type
			        			// unset; an empty array sets them to "".
			        			if ( attributePropertiesArray != null) {
			        				int size = attributePropertiesArray.length;        				

			        				String attributeType = "";
			        				String attributeName = "";
			        				String myUserName = "";

			        				// Loop on attributes to figure out which ones are float real or string
			        				for (int k = 0; k < size; k++) {
			        					// Builds a semicolon-separated list of the deployed Real
			        					// or String attributes; the type name is compared ignoring
			        					// case. For example, a deployed Real with user name
			        					// "Length", an Integer, and a deployed String with an
			        					// empty user name and VPM name "c1" give "Length;c1".
			        					attributeType = attributePropertiesArray[k].getAttributeType();
			        					if (attributePropertiesArray[k].isDeployed() && (attributeType.equalsIgnoreCase("Real") || attributeType.equalsIgnoreCase("String"))) { // proceed only if deployed attribute
			        						myUserName = attributePropertiesArray[k].getUserName();
			        						System.out.println("Attribute User name: " + attributePropertiesArray[k].getUserName());
			        						System.out.println("Attribute User name is empty: " + myUserName.isEmpty());
			        						// An empty user name falls back to the VPM internal
			        						// name, so no attribute in the list is left without a
			        						// label.
			        						if (myUserName.isEmpty()) {
			        							myUserName = attributePropertiesArray[k].getVPMName();
			        							System.out.println("Attribute internal name: " + attributePropertiesArray[k].getVPMName());

			        						}
			        						// The first name goes in without a separator, and each
			        						// later name is prefixed with ";".
			        						if ("".equals(attributeName)) {
			        							attributeName = myUserName;
			        						} else {
			        							attributeName += ";" + myUserName;
			        						}
			        					} // end if Real or String
			        				} // end for
			        				
			        				// Set the added attributes list
			        				governedtype.setListofAddedAttributes(attributeName);
			        			}
			        		} else {
			        			debug("getLifecycleTopology::currEnoType = " + currEnoType);
			        			debug("getLifecycleTopology::collectionIDAgainstType = " + collectionIDAgainstType);
			        		}
        				}
		        	
		        		// The governed type is added even when the rule check above was skipped,
		        		// so every handled type appears in the response.
		        		lifecycleTopology.getGovernedType().add(governedtype);
		        	}
		        }
				debug("getLifecycleTopology::Building the Response");
				// The no-cache header makes clients refetch the topology after an update instead
				// of showing a stale copy.
				response = Response.ok(lifecycleTopology)
						.cacheControl(ParamServicesUtilities.getNoCacheHeader()).build();
			} catch (Exception e) {
				debug("getLifecycleTopology::WTF, exception caught!!");
				e.printStackTrace();
				// The exception text becomes the response body so the client can show what failed.
				response = Response.serverError().entity(e.toString())
						.build();
			} finally {
				// Pop User Agent Context
				try {
					if (mgr != null) { // mgr is null if the security manager could not be created
						debug("getLifecycleTopology:: popUserAgentContext");
						mgr.popUserAgentContext();
					}
				}
				catch (MatrixException e) {
					debug("getLifecycleTopology::popUserAgentContext::failure");
					e.printStackTrace();
				}
			}
			}

		} catch (Exception e) {
			// Reached only for errors outside the inner try, such as a failure in authentication
			// or in the finally block; no body is sent.
			response = Response.status(500).build();
			debug("getLifecycleTopology::exception caught :: returning with 500");
		} 

		debug("getLifecycleTopology::returning ...");
		return response;
	}

	/**
	 * Gets the description and the attached types of a lifecycle 
	 * @param request the http request
	 * @param policy to be described
	 * @return a http 200 Response holding the lifecycle description or a 401 if the user access has not been granted
	 */
	@GET
	@Produces({ "application/json", "application/xml" })
	@Path("/description")
	public Response getLifecycleDescription(@Context HttpServletRequest request,
											@DefaultValue("") @QueryParam("policy") String policy) {
		// Works like the topology endpoint but returns only the policy header and its governed
		// types, without states, transitions or checks.
		Response response = null;
		debug("getLifecycleDescription::for " + policy);
		matrix.db.Context ctx = null;
		try {
			debug("getLifecycleDescription::authenticate!");
			// The same 401 rule applies as in the other endpoints.
			ctx = getAuthenticatedContext(request, false);
			if (ctx == null) {
				debug("getLifecycleDescription::Unauthorized status 401");
				response = Response.status(401).build();
			} else {

			try {
				debug("getLifecycleDescription::authentification is OK, proceeding!");
				// The locale comes from the database context here, whereas the other endpoints use
				// the locale of the request.
				Locale locale = ctx.getLocale();

				LifecycleCustoHandler h = new LifecycleCustoHandler(ctx);
				PolicyCustoDescription custodescription = h.getPolicyDescription(policy);
				LifecycleDescription lifecycle = new LifecycleDescription();
				// this part is in charge of language management
				ParameterizationNLSCatalog catalog = new ParameterizationNLSCatalog(ctx, locale, custodescription.getPolicyNLSFileName());
				lifecycle.setId(custodescription.getPolicyID());
				lifecycle.setTitle( catalog.getMessage(custodescription.getPolicyNLSKey()) );
				lifecycle.setAppType(custodescription.getAppType());
				// The renamable and editable flags are sent as strings to match the other text
				// fields of the bean.
				lifecycle.setAreStatesRenamable(String.valueOf(custodescription.areStatesRenamable()));
				lifecycle.setAreTransitionsEditable(String.valueOf(custodescription.areTransitionsEditable()));

				String handledtypes = null;
				String[] listofTypes = null;
				handledtypes = custodescription.getHandledObjTypeChecks();
				if (null != handledtypes && ! "".equals(handledtypes)) {
					// As in the topology endpoint, the list is split on commas without trimming.
					listofTypes = handledtypes.split(",");
					debug("handledtypes = " + handledtypes);
					debug("listofTypes Length = " + listofTypes.length);
				}
				if (listofTypes != null) {
					for (String type : listofTypes) {
						debug("getLifecycleDescription:: " + type);
						
						// Each governed type gets only id, translated name and category here;
						// rules and added attributes are left out, unlike in the topology
						// response.
						TypeCustoDescription custodesc = h.getTypeDescription(type, new String[]{ policy } );
						ParameterizationNLSCatalog typecat = new ParameterizationNLSCatalog(ctx, locale, custodesc.getNLSFileName());
						
						GovernedType governedtype = new GovernedType();
						governedtype.setTypeID(custodesc.getTypeENOID()); // Internal Name
						governedtype.setTypeNLS(typecat.getMessage(custodesc.getTypeNLSKey())); // User Name
						governedtype.setTypeCategory(custodesc.getTypeCategory());
						lifecycle.getGovernedType().add(governedtype);
					}
				}

				debug("getLifecycleDescription::Building the Response");
				// This response sets no cache-control header, unlike the topology and list
				// endpoints.
				response = Response.ok(lifecycle).build();
			} catch (Exception e) {
				debug("getLifecycleDescription::WTF, exception caught!!");
				response = Response.serverError().entity(e.toString())
						.build();
			}
			}

		} catch (Exception e) {
			response = Response.status(500).build();
			debug("getLifecycleDescription::exception caught :: returning with 500");
		} 

		debug("getLifecycleDescription::returning ...");
		return response;
	}
	
	/**
	 * Gets the extended description of a lifecycle 
	 * @param request the http request
	 * @param policy to be described
	 * @return a http 200 Response holding the extended description or a 401 if the user access has not been granted
	 */
	@GET
	@Produces({ "application/json", "application/xml" })
	@Path("/extendeddescription")
	public Response getLifecycleExTDescription(@Context HttpServletRequest request,
											@DefaultValue("") @QueryParam("policy") String policy) {
		// Returns the translated title and tooltip of a policy, with its id.
		Response response = null;
		debug("getLifecycleExTDescription::for " + policy);
		matrix.db.Context ctx = null;

		try {
			debug("getLifecycleExTDescription::authenticate!");
			ctx = getAuthenticatedContext(request, false);
			if (ctx == null) {
				debug("getLifecycleExTDescription::Unauthorized status 401");
				response = Response.status(401).build();
			} else {


			try {
				debug("getLifecycleExTDescription::authentification is OK, proceeding!");
				// The locale is taken from the request, the same as in the topology endpoint.
				Locale locale = request.getLocale();
				LifecycleCustoHandler h = new LifecycleCustoHandler(ctx);
				PolicyCustoDescription custodescription = h.getPolicyDescription(policy);
				// Both the title and the tooltip are looked up in the same policy catalog.
				ParameterizationNLSCatalog catalog = new ParameterizationNLSCatalog(ctx, locale, custodescription.getPolicyNLSFileName());
				
				LifecycleTextDescription lifecycle = new LifecycleTextDescription();
				
				lifecycle.setID(custodescription.getPolicyID());
				lifecycle.setTitle( catalog.getMessage(custodescription.getPolicyNLSKey()) );
				// The tooltip defaults to an empty string, so a policy without a tooltip key still
				// returns the field.
				lifecycle.setTooltip("");
				// The tooltip value is an NLS key and is translated; only a null key skips the
				// lookup.
				if (null != custodescription.getPolicyTooltip())
					lifecycle.setTooltip(catalog.getMessage(custodescription.getPolicyTooltip()));

				debug("getLifecycleExTDescription::Building the Response");
				response = Response.ok(lifecycle).build();
			} catch (Exception e) {
				debug("getLifecycleExTDescription::WTF, exception caught!!");
				response = Response.serverError().entity(e.toString())
						.build();
			}
			}

		} catch (Exception e) {
			response = Response.status(500).build();
			debug("getLifecycleExTDescription::exception caught :: returning with 500");
		} 

		debug("getLifecycleExTDescription::returning ...");
		return response;
	}
	
	/**
	 * Updates the lifecycle content
	 * @param request
	 * @param lcData
	 * @return a standard http response
	 */
	@POST
	@Consumes( { "application/json", "application/ds-json" })
	@Produces( { "application/json", "application/ds-json", "application/xml" })
	@Path("/postlcparams")
	public Response postParamsForPolicy(@Context HttpServletRequest request, String lcData) {
		// Deploys the states and transitions of the main policy and of each of its alter policies,
		// then the checks of the main policy only.
		matrix.db.Context ctx = null;
		PLMSecurityManager mgr = null;
		Response response = null;
		
		try {
			debug("postParamsForPolicy::authenticate!");
			ctx = getAuthenticatedContext(request, false);
			if (ctx == null) {
				// The log prefix here is postTransitionsChecksForPolicy even though the method is
				// postParamsForPolicy; search for both names in the logs.
				debug("postTransitionsChecksForPolicy::Unauthorized status 401");
				response = Response.status(401).build();
			} else {
			
			try {
	    		// Push User Agent Context
	    		try {
		    		// The push behaves as in the topology endpoint: a failure is logged, and the
		    		// request goes on.
		    		mgr = new PLMSecurityManager(ctx);
		    		mgr.pushUserAgentContext();
		    		debug("postParamsForPolicy::pushUserAgentContext!");
	    		}
	    		catch (MatrixException e) {
	    			debug("postParamsForPolicy::pushUserAgentContext::failure");
	    			e.printStackTrace();
	    		}
	    		
	    		// A null body skips all deployment and answers a bare 500 in the else branch.
	    		if (lcData != null) {
	    			// The body must be a JSON object with an "id" string and "state", "transition"
	    			// and "check" arrays. A missing array gives null, and its size() call throws
	    			// into the inner 500.
	    			JsonObject mainJsonObj = ParamServicesUtilities.convertStringToJsonObject(lcData.trim());
	    			debug("postParamsForPolicy::paramList is not null");
	    			debug("postParamsForPolicy::paramList = " + lcData);
	    			LifecycleCustoHandler h = new LifecycleCustoHandler(ctx);
	    			// UI mode is switched on for the state and transition deployment and switched
	    			// off again before the checks are deployed.
	    			h.setUIMode(true);

					// jakarta.json getString throws when the key is missing or its value is not a
					// string, so an "id" is mandatory.
					String idObject = mainJsonObj.getString("id");

					JsonArray stateArray = mainJsonObj.getJsonArray("state");
					JsonArray transitionArray = mainJsonObj.getJsonArray("transition");
					JsonArray checkArray = mainJsonObj.getJsonArray("check");
					// The main policy and its alter policies are processed
					ArrayList<String> policiesForProcessing = new ArrayList<String>();
					// The main policy comes first in the list, and the alter policies follow in
					// the order they are declared.
					policiesForProcessing.add(mainJsonObj.getString("id"));
					// If the description or its alter policy value is null, this line throws and
					// no deployment happens at all.
					String alterPolicy = h.getPolicyDescription(idObject).getAlterPolicy();
					
					// The alter policy list is split on commas without trimming, so "P1,P2" adds
					// P1 and P2. Both tests here reject only the empty string.
					if ( ((alterPolicy.equals("")) == false) && (alterPolicy.isEmpty() == false)) { // processing only if value is not empty
						String[] listofAlterPolicies = null;
						listofAlterPolicies = alterPolicy.split(",");
						for(String al_policy : listofAlterPolicies) {
							policiesForProcessing.add(al_policy); // Alter Policy processing
						}
					}
					
					// The same JSON states are applied to every policy in the list, so the main
					// policy and its alter policies get identical state settings.
					int nbofStates = stateArray.size();
					int i = 0;

					StateCustoExchange[] listofState = null;

					// The status starts as S_OK and is downgraded to E_FAIL by any failing step.
					// The steps after it still run, and the failure messages pile up in the
					// complementary field.
					ResultExchange status = new ResultExchange();
					status.setDeployStatus("S_OK");
					status.setComplementary("");
						for (String instancePolicy : policiesForProcessing) {
							// When the request holds no states, the transitions are skipped too,
							// because their block is nested inside this if.
							if ( nbofStates > 0 ) {
							// The array is rebuilt for each policy, because each entry records the
							// policy it belongs to.
							listofState = new StateCustoExchange[nbofStates];

							for (i = 0; i< nbofStates; i++){
								listofState[i] = new StateCustoExchange();
							}
							String currStatePolicy = "";
							String currStateSysName = "";
							String currStateUserName = "";
							boolean currStateEnabled = true;
							boolean currStateCritical = true;
							for (i = 0; i< nbofStates; i++){
								currStateSysName = "";
								currStateUserName = "";
								currStateEnabled = true;
								// The defaults set here are overwritten by getBoolean below, which
								// throws if "isEnabled" or "isCritical" is missing.
								currStateCritical = false;
								JsonObject currState = stateArray.getJsonObject(i);
								// for the state array all states apply to all policies...
								currStatePolicy = instancePolicy;
								currStateSysName = currState.getString("id");
								currStateUserName = currState.getString("stateUserName");
								currStateEnabled = currState.getBoolean("isEnabled");
								currStateCritical = currState.getBoolean("isCritical");
								listofState[i].setPolicy(currStatePolicy);
								listofState[i].setStateSysName(currStateSysName);
								listofState[i].setStateUserName(currStateUserName);
								listofState[i].setEnabled(currStateEnabled);
								listofState[i].setCritical(currStateCritical);
							}
					
							// A non-zero return from setStates counts as failure. The transitions
							// of the same policy are still attempted after it.
							int status_state = h.setStates(ctx, listofState);
							if ( status_state != 0 ) {
								debug("postParamsForPolicy:: States Deployment Failure!!");
								status.setDeployStatus("E_FAIL");
								// The first failure message is added without a leading newline;
								// later messages start with "\n".
								status.setComplementary(status.getComplementary() + "States Deployment Failure");
							}
	
							// Processing transitions for the current policy
							int nbofTransitions = transitionArray.size();
						
							if ( nbofTransitions > 0 ) {
								TransitionCustoExchange[] listofTransitions = new TransitionCustoExchange[nbofTransitions];

								for (i = 0; i< nbofTransitions; i++){
									listofTransitions[i] = new TransitionCustoExchange();

								}
								String currTransitionName = "";
								String currTransitionNLSName = "";
								String currTransitionSource = "";
								String currTransitionTarget = "";
								boolean currTransitionCritical = true;
								for (i = 0; i< nbofTransitions; i++){
									currTransitionName = "";
									currTransitionNLSName = "";
									currTransitionSource = "";
									currTransitionTarget = "";
									currTransitionCritical = false;

									JsonObject currTransition = transitionArray.getJsonObject(i);

									currTransitionSource = currTransition.getString("sourceState");
									currTransitionTarget = currTransition.getString("targetState");
									currTransitionName = currTransition.getString("name");
									currTransitionNLSName = currTransition.getString("nlsname");
									currTransitionCritical= currTransition.getBoolean("isCritical");

									// The names are trimmed before they are stored; the source and
									// target state names are passed as they came.
									listofTransitions[i].setTransitionName(currTransitionName.trim());
									listofTransitions[i].setTransitionNLSName(currTransitionNLSName.trim());
									listofTransitions[i].setPolicy(instancePolicy);
									listofTransitions[i].setSourceStateName(currTransitionSource);
									listofTransitions[i].setTargetStateName(currTransitionTarget);
									listofTransitions[i].setCritical(currTransitionCritical);

								} // end for on transitions

								// Only a successful transition deployment clears the cache entry
								// of this policy. After a failure, the cached data stays in place.
								int status_transition = h.setTransitions(ctx, listofTransitions);
								if ( status_transition != 0 ) {
									debug("postParamsForPolicy:: Transitions Deployment Failure!!");
									status.setDeployStatus("E_FAIL");
									status.setComplementary(status.getComplementary() + "\n Transitions Deployment Failure");
								} else {
									CacheUtil.removeCacheObject(ctx, instancePolicy); // Remove cache
								}
							}	//end if
							} // end if
					} // end for on policies
					// Last treatment - checks
					h.setUIMode(false);
					// Deploying rules only for the main policy
					String instancePolicy = mainJsonObj.getString("id");
					// A missing "check" array makes size() throw. An empty one deploys an empty
					// check list for the main policy.
					int nbofChecks = checkArray.size();
					LifecycleCheckExchange[] listofChecks = new LifecycleCheckExchange[nbofChecks];

					for (i = 0; i < nbofChecks; i++)
						listofChecks[i] = new LifecycleCheckExchange();
					String currObjectId = "";
					String currFromState = "";
					String currDestState = "";
					String currCheck = "";
					String currProp = "";
					boolean currPromote = true;
					for (i = 0; i< nbofChecks; i++){
						currObjectId = "";
						currFromState = "";
						currDestState = "";
						currCheck = "";
						currProp = "";
						currPromote = true;
						JsonObject currCheckObj = checkArray.getJsonObject(i);
						currObjectId = currCheckObj.getString("objType");
						currFromState = currCheckObj.getString("fromState");
						currDestState = currCheckObj.getString("toState");
						currCheck = currCheckObj.getString("ruleID");
						currProp = currCheckObj.getString("additionalProps");
						// getBoolean throws when "promote" is missing, so every check in the body
						// must carry it.
						currPromote = currCheckObj.getBoolean("promote");
						listofChecks[i].setObjNameId(currObjectId);
						listofChecks[i].setSourceState(currFromState);
						listofChecks[i].setDestState(currDestState);
						listofChecks[i].setTransitionCheck(currCheck);
						listofChecks[i].setAdditionalInfo(currProp);
						listofChecks[i].setPromote(currPromote);
					}

					// The checks from the body are the only ones passed in; no existing check is
					// read or merged here, unlike in the createrule endpoint.
					int status_check = h.setLifecycleChecksNG(ctx, listofChecks, new String[]{ instancePolicy });
					// A check failure answers 500 with only the text "E_FAIL" as body. Earlier
					// state or transition failures still end in a 200 whose status says E_FAIL.
					if ( status_check != 0 ) {
						status.setDeployStatus("E_FAIL");
						status.setComplementary(status.getComplementary() + "\n LCChecks Deployment Failure");
						response = Response.serverError().entity(status.getDeployStatus())
								.build();
					} else {
						response = Response.ok(status).build();
					}
				} else {
					debug("postParamsForPolicy::paramLCData is null");
					response = Response.serverError().build();
				}
			} catch (Exception e) {
				debug("postTransitionsChecksForPolicy::WTF, exception caught!!");
				e.printStackTrace();
				response = Response.serverError().entity(e.toString())
						.build();
			} finally {
				// Pop User Agent Context
				try {
					// The pop runs after both success and failure, so the context pushed at the
					// start never stays on the stack.
					if (mgr != null) { // mgr is null if the security manager could not be created
						debug("postParamsForPolicy:: popUserAgentContext");
						mgr.popUserAgentContext();
					}
				}
				catch (MatrixException e) {
					debug("postParamsForPolicy::popUserAgentContext::failure");
					e.printStackTrace();
				}
			}
			}

		} catch (Exception e) {
			// Reached only for failures outside the inner try, such as in authentication or a
			// runtime error from the pop.
			response = Response.status(500).build();
			debug("postTransitionsChecksForPolicy::exception caught :: returning with 500");
		} 
		debug("postTransitionsChecksForPolicy::returning ...");
		return response;
	}
	
	/**
	 * Updates the lifecycle content - only rules added
	 * @param request
	 * @param lcData
	 * @return a standard http response
	 */
	@POST
	@Consumes( { "application/json", "application/ds-json" })
	@Produces( { "application/json", "application/ds-json", "application/xml" })
	@Path("/createrule")
	public Response postLCRule(@Context HttpServletRequest request, String lcData) {
		// Adds new checks to a policy by reading the existing ones, appending those from the body,
		// and deploying the combined list in one call.
		matrix.db.Context ctx = null;
		PLMSecurityManager mgr = null;
		Response response = null;
		
		try {
			debug("postLCRule::authenticate!");
			ctx = getAuthenticatedContext(request, false);
			if (ctx == null) {
				debug("postLCRule::Unauthorized status 401");
				response = Response.status(401).build();
			} else {
			
			try {
	    		// Push User Agent Context
	    		try {
		    		// The push and pop follow the same pattern as in the other write endpoints.
		    		mgr = new PLMSecurityManager(ctx);
		    		mgr.pushUserAgentContext();
		    		debug("postLCRule::pushUserAgentContext!");
	    		}
	    		catch (MatrixException e) {
	    			debug("postLCRule::pushUserAgentContext::failure");
	    			e.printStackTrace();
	    		}
	    		
	    		// A null body answers a bare 500 from the else branch.
	    		if (lcData != null) {
	    			debug("postLCRule::paramLCData is not null");
	    			debug("postLCRule::paramLCData = " + lcData);
	    			JsonObject mainJsonObj = ParamServicesUtilities.convertStringToJsonObject(lcData.trim());
	    			LifecycleCustoHandler h = new LifecycleCustoHandler(ctx);
	    			// UI mode is off for the whole call, as for the final check step of
	    			// postlcparams.
	    			h.setUIMode(false);

					String idObject = mainJsonObj.getString("id");

					JsonArray checkArray = mainJsonObj.getJsonArray("check");

	    			ArrayList<String> policiesForProcessing = new ArrayList<String>();
					policiesForProcessing.add(mainJsonObj.getString("id"));
					// The alter policies are collected into policiesForProcessing, but only the
					// main policy is used when the checks are deployed below.
					String alterPolicy = h.getPolicyDescription(idObject).getAlterPolicy();
					
					if ( ((alterPolicy.equals("")) == false) && (alterPolicy.isEmpty() == false)) { // processing only if value is not empty
						String[] listofAlterPolicies = null;
						listofAlterPolicies = alterPolicy.split(",");
						for(String al_policy : listofAlterPolicies) {
							policiesForProcessing.add(al_policy);
						}
					}
					
					

					ResultExchange status = new ResultExchange();
					status.setDeployStatus("S_OK");
					status.setComplementary("");
						// Last treatment - checks, only for the main policy
						String instancePolicy = mainJsonObj.getString("id");
						int nbofChecks = checkArray.size();
						// This first array serves only when the policy has no existing checks.
						// Otherwise it is replaced by a larger one below.
						LifecycleCheckExchange[] listofChecks = new LifecycleCheckExchange[nbofChecks];
						StringList listofExistingChecks = null;

						for (int i = 0; i < nbofChecks; i++)
							listofChecks[i] = new LifecycleCheckExchange();

						// The existing checks come back in the same seven-field colon format that
						// getLifecycleTopology parses.
						listofExistingChecks = h.getLifecycleChecks(ctx, new String[]{ instancePolicy });
						// j is the next free slot. It runs across the existing checks first and
						// then across the new ones, so the new checks land after the old ones.
						int i, j = 0;
						if (listofExistingChecks != null) { // Initial rules list is not null
							debug("postLCRule::listofExistingChecks is not null");
							int nbofExistingChecks = listofExistingChecks.size();
							debug("postLCRule::nbofExistingChecks: " + nbofExistingChecks);
							// Sized for the old and the new checks together. For example, 3
							// existing and 2 new give 5 slots: old checks in 0 to 2, new ones in 3
							// and 4.
							listofChecks = new LifecycleCheckExchange[nbofChecks + nbofExistingChecks];

							for (i = 0; i < nbofChecks + nbofExistingChecks; i++)
								listofChecks[i] = new LifecycleCheckExchange();
							String currObjectId = "";
							String currFromState = "";
							String currDestState = "";
							String currCheck = "";
							String currProp = "";
							boolean currPromote = false;

							for (i = 0; i < nbofExistingChecks; i++){
								currObjectId = "";
								currFromState = "";
								currDestState = "";
								currCheck = "";
								currProp = "";
								currPromote = false;
								String currentString = listofExistingChecks.elementAt(i);
								debug("postLCRule::currentString: " + currentString);
								// The sixth field, the deployed flag, is read but not carried
								// over, because the check exchange has no setter for it here.
								String[] result = currentString.split(":", 7);

								currObjectId = result[0];
								currFromState = result[1];
								currDestState = result[2];
								currCheck = result[3];
								currProp = result[4];
								// Boolean.parseBoolean gives true only for "true" in any case. Any
								// other text gives false, unlike the switch in
								// getLifecycleTopology, where unknown text means true.
								currPromote =  Boolean.parseBoolean(result[6]);
							
								listofChecks[j].setObjNameId(currObjectId);
								listofChecks[j].setSourceState(currFromState);
								listofChecks[j].setDestState(currDestState);
								listofChecks[j].setTransitionCheck(currCheck);
								listofChecks[j].setAdditionalInfo(currProp);
								listofChecks[j].setPromote(currPromote);

								j++;
							}

						}

						debug("postLCRule::adding new rules");
						// Adding new rules
						for (i = 0; i < nbofChecks; i++) {
							String currObjectId = "";
							String currFromState = "";
							String currDestState = "";
							String currCheck = "";
							String currProp = "";
							boolean currPromote = true;

							JsonObject currCheckObj = checkArray.getJsonObject(i);
							currObjectId = currCheckObj.getString("objType");
							currFromState = currCheckObj.getString("fromState");
							currDestState = currCheckObj.getString("toState");
							currCheck = currCheckObj.getString("ruleID");
							currProp = currCheckObj.getString("additionalProps");
							// getBoolean throws when "promote" is missing, which ends the request
							// with the inner 500.
							currPromote = currCheckObj.getBoolean("promote");

							listofChecks[j].setObjNameId(currObjectId);
							listofChecks[j].setSourceState(currFromState);
							listofChecks[j].setDestState(currDestState);
							listofChecks[j].setTransitionCheck(currCheck);
							listofChecks[j].setAdditionalInfo(currProp);
							listofChecks[j].setPromote(currPromote);
							j++;
						}
						debug("postLCRule::deploying...:");
						// Deploying
						int status_check = h.setLifecycleChecksNG(ctx, listofChecks, new String[]{ instancePolicy });
						// A failure answers 500 with "E_FAIL" as body; a success answers 200 with
						// the S_OK status object.
						if ( status_check != 0 ) {
							status.setDeployStatus("E_FAIL");
							status.setComplementary(status.getComplementary() + "\n LCChecks Deployment Failure");
							response = Response.serverError().entity(status.getDeployStatus())
											.build();
						} else {
							response = Response.ok(status).build();
						}
				} else {
					debug("postLCRule::paramLCData is null");
					response = Response.serverError().build();
				}
			} catch (Exception e) {
				debug("postLCRule::exception caught!!");
				e.printStackTrace();
				response = Response.serverError().entity(e.toString())
						.build();
			} finally {
				// Pop User Agent Context
				try {
					if (mgr != null) { // mgr is null if the security manager could not be created
						debug("postLCRule:: popUserAgentContext");
						mgr.popUserAgentContext();
					}
				}
				catch (MatrixException e) {
					debug("postLCRule::popUserAgentContext::failure");
					e.printStackTrace();
				}
			}
			}

		} catch (Exception e) {
			// Unlike the other endpoints, this outer catch also prints the stack trace before
			// answering a bare 500.
			e.printStackTrace();
			response = Response.status(500).build();
			debug("postLCRule::exception caught :: returning with 500");
		} 
		debug("postLCRule::returning ...");
		return response;
	}
	
	/**
	 * Updates the lifecycle content - rules deleted
	 * @param request
	 * @param lcData
	 * @return a standard http response
	 */
	@POST
	@Consumes( { "application/json", "application/ds-json" })
	@Produces( { "application/json", "application/ds-json", "application/xml" })
	@Path("/deleterule")
	public Response deleteLCRule(@Context HttpServletRequest request, String lcData) {
		// Removes checks by reading the existing ones, dropping those that match an entry of the
		// body, and deploying the rest.
		matrix.db.Context ctx = null;
		PLMSecurityManager mgr = null;
		Response response = null;
		
		try {
			debug("deleteLCRule::authenticate!");
			ctx = getAuthenticatedContext(request, false);
			if (ctx == null) {
				debug("deleteLCRule::Unauthorized status 401");
				response = Response.status(401).build();
			} else {
			
			try {
	    		// Push User Agent Context
	    		try {
		    		mgr = new PLMSecurityManager(ctx);
		    		mgr.pushUserAgentContext();
		    		debug("deleteLCRule::pushUserAgentContext!");
	    		}
	    		catch (MatrixException e) {
	    			debug("deleteLCRule::pushUserAgentContext::failure");
	    			e.printStackTrace();
	    		}
	    		
	    		if (lcData != null) {
	    			JsonObject mainJsonObj = ParamServicesUtilities.convertStringToJsonObject(lcData.trim());
	    			debug("deleteLCRule::paramLCData is not null");
	    			debug("deleteLCRule::paramLCData = " + lcData);
	    			LifecycleCustoHandler h = new LifecycleCustoHandler(ctx);
	    			// UI mode is off for this call, the same as in the createrule endpoint.
	    			h.setUIMode(false);

					String idObject = mainJsonObj.getString("id");

					JsonArray checkArray = mainJsonObj.getJsonArray("check");

	    			ArrayList<String> policiesForProcessing = new ArrayList<String>();
					policiesForProcessing.add(mainJsonObj.getString("id"));
					// As in createrule, the alter policies are collected, but only the main policy
					// is used below.
					String alterPolicy = h.getPolicyDescription(idObject).getAlterPolicy();
					
					if ( ((alterPolicy.equals("")) == false) && (alterPolicy.isEmpty() == false)) { // processing only if value is not empty
						String[] listofAlterPolicies = null;
						listofAlterPolicies = alterPolicy.split(",");
						for(String al_policy : listofAlterPolicies) {
							policiesForProcessing.add(al_policy);
						}
					}
					
					

					ResultExchange status = new ResultExchange();
					status.setDeployStatus("S_OK");
					status.setComplementary("");
					// Last treatment - checks, only for the main policy
					String instancePolicy = mainJsonObj.getString("id");
					// Each entry in the body's "check" array describes one rule to remove. Only
					// objType, ruleID, fromState and toState are read from it.
					int nbofChecksToRemove = checkArray.size();
					debug("deleteLCRule::nbofRulesToRemove = "  + nbofChecksToRemove);
					// When the policy has no existing checks, this array is never filled, and the
					// copy below trims it to zero length, so an empty list is deployed.
					LifecycleCheckExchange[] listofChecks = new LifecycleCheckExchange[nbofChecksToRemove];
					StringList listofExistingChecks = null;

					for (int i = 0; i < nbofChecksToRemove; i++)
						listofChecks[i] = new LifecycleCheckExchange();
					
					listofExistingChecks = h.getLifecycleChecks(ctx, new String[]{ instancePolicy });
					int i = 0;
					int j = 0;
					int nbofKeptChecks = 0;
					
					if (listofExistingChecks != null) { // Initial rules list is not null
						int nbofExisitingChecks = listofExistingChecks.size();
						debug("deleteLCRule::nbofExistingChecks = " + nbofExisitingChecks);
						// Sized for the case where nothing is removed; the kept checks are packed
						// at the front, counted by nbofKeptChecks.
						listofChecks = new LifecycleCheckExchange[nbofExisitingChecks];

						for (i = 0; i < nbofExisitingChecks; i++)
							listofChecks[i] = new LifecycleCheckExchange();
						String currObjectId = "";
						String currFromState = "";
						String currDestState = "";
						String currCheck = "";
						String currProp = "";
						String currPromoteValue = "";
						boolean currPromote = false;

						for (i = 0; i < nbofExisitingChecks; i++){
							currObjectId = "";
							currFromState = "";
							currDestState = "";
							currCheck = "";
							currProp = "";
							currPromote = false;

							String currentString = listofExistingChecks.elementAt(i);
							debug("deleteLCRule::currentString = " + currentString);
							// Same seven-field format as elsewhere; a shorter record throws an
							// index exception into the inner 500.
							String[] result = currentString.split(":", 7);

							currObjectId = result[0];
							currFromState = result[1];
							currDestState = result[2];
							currCheck = result[3];
							currProp = result[4];
							currPromoteValue = result[6];

							// Compare with the rules to remove
							String currObjectIdToRemove; 
							String currFromStateToRemove;
							String currDestStateToRemove; 
							String currCheckToRemove;
							boolean foundInRemovalList = false;
							// Every removal entry is compared with the current check, and the loop
							// does not stop at the first match. The whole body is read again for
							// each existing check.
							for (j = 0; j< nbofChecksToRemove; j++){
								currObjectIdToRemove = "";
								currFromStateToRemove = "";
								currDestStateToRemove = "";
								currCheckToRemove = "";

								JsonObject currCheckToRemoveObj = checkArray.getJsonObject(j);
								currCheckToRemove = currCheckToRemoveObj.getString("ruleID");
								currObjectIdToRemove = currCheckToRemoveObj.getString("objType");
								currFromStateToRemove = currCheckToRemoveObj.getString("fromState");
								currDestStateToRemove = currCheckToRemoveObj.getString("toState");

								// A match needs all four fields equal, case-sensitive. The
								// additional properties and the promote flag play no part, so two
								// checks that differ only in those fields are both removed.
								if ( currObjectId.equals(currObjectIdToRemove) && currCheck.equals(currCheckToRemove) && currFromState.equals(currFromStateToRemove) && currDestState.equals(currDestStateToRemove) )
									foundInRemovalList = true;

							}

							// Kept checks are written to consecutive slots, so the array has no
							// gaps up to nbofKeptChecks.
							if (foundInRemovalList == false) { // Rule is not to remove
								listofChecks[nbofKeptChecks].setObjNameId(currObjectId);
								listofChecks[nbofKeptChecks].setSourceState(currFromState);
								listofChecks[nbofKeptChecks].setDestState(currDestState);
								listofChecks[nbofKeptChecks].setTransitionCheck(currCheck);
								listofChecks[nbofKeptChecks].setAdditionalInfo(currProp);
								// The same parseBoolean rule as in createrule: only "true", in any
								// case, gives true.
								currPromote = Boolean.parseBoolean(currPromoteValue);
								listofChecks[nbofKeptChecks].setPromote(currPromote);
								nbofKeptChecks++;
							}
						}

					}
					// Only the kept rules are deployed
					listofChecks = Arrays.copyOf(listofChecks, nbofKeptChecks);
					// Deploying
					int status_check = h.setLifecycleChecksNG(ctx, listofChecks, new String[]{ instancePolicy });
					// A failure answers 500 with "E_FAIL"; a success answers 200 with the status
					// object.
					if ( status_check != 0 ) {
						status.setDeployStatus("E_FAIL");
						status.setComplementary(status.getComplementary() + "\n LCChecks Deployment Failure");
						response = Response.serverError().entity(status.getDeployStatus())
								.build();
					} else {
						response = Response.ok(status).build();
					}
				} else {
					debug("deleteLCRule::paramLCData is null");
					response = Response.serverError().build();
				}
			} catch (Exception e) {
				// The log prefix reads postLCRule even though this is deleteLCRule.
				debug("postLCRule::exception caught!!");
				e.printStackTrace();
				response = Response.serverError().entity(e.toString())
						.build();
			} finally {
				// Pop User Agent Context
				try {
					if (mgr != null) { // mgr is null if the security manager could not be created
						debug("deleteLCRule:: popUserAgentContext");
						mgr.popUserAgentContext();
					}
				}
				catch (MatrixException e) {
					debug("deleteLCRule::popUserAgentContext::failure");
					e.printStackTrace();
				}
			}
			}

		} catch (Exception e) {
			response = Response.status(500).build();
			debug("deleteLCRule::exception caught :: returning with 500");
		} 
		debug("deleteLCRule::returning ...");
		return response;
	}
	
	/**
	 * Gets the list of all the handled policies that are not hidden
	 * @param request the http request
	 * @return a http 200 Response holding a list or a 401 if the user access has not been granted
	 */
	@GET
	@Produces({ "application/json", "application/ds-json", "application/xml" })
	@Path("/listoflifecycles")
	public Response getListofAllAvailablePolicies(@Context HttpServletRequest request) {
		// Lists every handled policy that is not hidden, each with its translated name and
		// capability flags.
		debug("getListofAllAvailablePolicies::");
		Response response = null;
		matrix.db.Context ctx = null;

		try {
			debug("getListofAllAvailablePolicies::authenticate!");
			ctx = getAuthenticatedContext(request, false);
			if (ctx == null) {
				debug("getListofAllAvailablePolicies::Unauthorized status 401");
				response = Response.status(401).build();
			} else {

			try {
				LifecycleCustoHandler h = new LifecycleCustoHandler(ctx);
				// Policies come in the order the handler returns them, and that order is kept in
				// the package.
				PolicyCustoDescription[] listofPolicies = h.getAllHandledPolicies();

				// The domain id is a fixed label for the package, set to the same value on every
				// call.
				LifecyclesPackage lcpackage = new LifecyclesPackage();
				lcpackage.setDomainid("LifecycleTopology");
				Locale locale = request.getLocale();
				for (PolicyCustoDescription po : listofPolicies) {
					String currpolicy = po.getPolicyID();
					// The hidden flag is a string. Only "true", in any case, hides a policy, and a
					// null value throws into the inner 500.
					String hiddenPolicy = po.isHiddenPolicy();
					if (hiddenPolicy.equalsIgnoreCase("true") == false) {

						LifecycleDescription custolcdescription = new LifecycleDescription();

						// this part is in charge of language management
						ParameterizationNLSCatalog catalog = new ParameterizationNLSCatalog(ctx, locale, po.getPolicyNLSFileName());
						String policyNLS = catalog.getMessage(po.getPolicyNLSKey());
						String handledtypes = po.getHandledObjTypeChecks();
						custolcdescription.setId(po.getPolicyID());
						custolcdescription.setAreStatesRenamable(String.valueOf(po.areStatesRenamable()));
						custolcdescription.setAreTransitionsEditable(String.valueOf(po.areTransitionsEditable()));
						custolcdescription.setTitle(policyNLS);
						custolcdescription.setSubtitle(policyNLS);
						// Title, subtitle and content all carry the same translated policy name.
						custolcdescription.setContent(policyNLS);

						// Promote rules are offered only when the policy lists at least one
						// handled type; a null or empty list sets the flag to "false".
						custolcdescription.setSupportsPromoteRules("true");
						if (null == handledtypes || "".equals(handledtypes)) {
							custolcdescription.setSupportsPromoteRules("false");
						}
						lcpackage.getLifecycleDescription().add(custolcdescription);
					}

				}
				debug("getListofAllAvailablePolicies::Building the Response");
				// Sent with no-cache so a client sees policies added or hidden since its last
				// call.
				response = Response.ok(lcpackage)
						.cacheControl(ParamServicesUtilities.getNoCacheHeader()).build();
			} catch (Exception e) {
				debug("getListofAllAvailablePolicies::WTF, exception caught!!");
				response = Response.serverError().entity(e.toString())
						.build();
			}
			}

		} catch (Exception e) {
			// Reached only for errors outside the inner try, and answered with a bare 500.
			response = Response.status(500).build();
			debug("getListofAllAvailablePolicies::exception caught :: returning with 500");
		} 

		debug("getListofAllAvailablePolicies::returning ...");
		return response;
	}

}
