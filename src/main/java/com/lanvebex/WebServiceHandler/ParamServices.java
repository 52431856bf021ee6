/*
 * Exposes REST endpoints under /access that list parameterization domains, describe one domain's
 * families, parameters and values, write argument values and deploy them, import an uploaded
 * stream, deploy all parameters, reload a cache, and return a checkout ticket for an exported
 * file. Every endpoint except Ping first calls getAuthenticatedContext and answers 401 when it
 * returns null. The endpoints that change or export data push a user-agent context through
 * PLMSecurityManager before the work and pop it in a finally block, so each push is paired with a
 * pop on every exit path. Write and deploy results are wrapped in a ResultExchange whose deploy
 * status is S_OK or E_FAIL. No mutable state is shared between requests; each call builds its own
 * context, connector and builders.
 */
package com.lanvebex.WebServiceHandler;

import com.lanvebex.platform.restServices.RestService;
import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.calnera.apps.common.CommonDocument;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.fcs.http.HttpCheckout;
import com.calnera.vplm.ParameterizationImportExport.ParameterizationImportExport;
import com.calnera.vplm.applicationsIntegrationInfra.AppIntUIConnector;
import com.calnera.vplm.parameterizationDefinition.centralConfiguration.CentralConfigurationManager;
import com.calnera.vplm.parameterizationUtilities.MatrixUtilities;
import com.calnera.vplm.parameterizationUtilities.NLSUtilities;
import com.calnera.vplm.parameterizationUtilities.UIStreamUtilities;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

import matrix.db.BusinessObject;
import matrix.db.FileList;
import matrix.db.Policy;
import matrix.db.TicketWrapper;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * REST services to read, update, import and deploy parameterization.
 *
 */
@Path("/access")
public class ParamServices extends RestService {
	
	/** Deploy status reported on success. */
	private static final String S_OK = "S_OK";
	
	/** Deploy status reported on failure. */
	private static final String E_FAIL = "E_FAIL";
	
	/**
	 * Writes a debug message prefixed with the class name.
	 *
	 * @param str the message
	 */
	private static void debug(String str) {
		// All log output of this class goes through here so every message carries the same class
		// prefix, and callers only add a method tag and the text.
		ParamServicesUtilities.debug("ParamServices::" + str);
	}

	/**
	 * Ping.
	 *
	 * @param request the request
	 * @return the response
	 */
	@GET
	@Produces({ MediaType.TEXT_PLAIN })
	@Path("/Ping")
	public Response Ping(@Context HttpServletRequest request) {
		// Needs no authentication or database context, so the plain-text "Alive" reply only shows
		// that the service is reachable and routed.
		debug("Ping!");
		return Response.ok("Alive").build();
	}

	/**
	 * Gets the listof param categories.
	 *
	 * @param request the request
	 * @return the listof param categories
	 */
	@GET
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json", MediaType.APPLICATION_XML })
	@Path("/listofDomains")
	public Response getListofParamCategories(@Context HttpServletRequest request) {
		debug("getListofParamCategories::");
		// Stays null when authentication yields no context; the null check below turns that into a
		// 401 instead of a failure deeper in the method.
		matrix.db.Context context = null;
		Response resp = null;
		try {
			debug("getListofParamCategories::authenticate!");
			// getAuthenticatedContext is inherited from RestService; every endpoint here passes
			// false as its second argument.
			context = getAuthenticatedContext(request, false);
			String listofDomains[];
			if (context != null) {
				try {
					// The current solution decides whether domains are gathered at all, and it is
					// echoed back in the package through setSolution so the client sees which
					// solution the list belongs to.
					String solutionPreferred = MatrixUtilities.getCurrentSolution(context);

					ParameterizationPackage param = new ParameterizationPackage();
					debug("getListofParamCategories::preferred solution " + solutionPreferred);

					param.setSolution(solutionPreferred);

					// For the "TEAM" solution the lookup is skipped, so the reply carries only the
					// solution name and an empty domain list; a null solution would throw here and
					// fall into the inner catch, giving a 500 with the exception text.
					if (!solutionPreferred.equals("TEAM")) {

						AppIntUIConnector paramIntObj = new AppIntUIConnector(context);

						debug("getListofParamCategories::Calling CentralConfigurationManager.getApplicationsDomainIDs");

						// Every configured domain ID is tried, but only IDs for which the
						// connector also returns a domain object are added to the reply.
						listofDomains = CentralConfigurationManager.getAllDomainIDs(context);
						debug("getListofParamCategories::listofDomains.length = " + listofDomains.length);
						// Only the ID goes into each DomainIntro; names, tooltips and families are
						// served separately by /DomainElements.
						for (String currDomainId : listofDomains) {
							AppIntUIConnector.IExchangeDomain myDomain = paramIntObj.getDomain(currDomainId);
							if (null != myDomain) {
								debug("getListofParamCategories::domainid = " + myDomain.getID());
								DomainIntro introDomain = new DomainIntro();
								introDomain.setId(myDomain.getID());
								param.getDomainIntro().add(introDomain);
							}
						}

					}
					debug("getListofParamCategories::Building the Response");
					// The no-cache header from ParamServicesUtilities keeps HTTP caches from
					// serving an outdated domain list.
					resp = Response.ok(param).cacheControl(ParamServicesUtilities.getNoCacheHeader()).build();
				} catch (Exception e1) {
					debug("getListofParamCategories::WTF, exception caught!!");
					// Failures after authentication return 500 with the exception text as body,
					// whereas a failure while authenticating reaches the outer catch and returns a
					// bare 500.
					resp = Response.serverError().entity(e1.toString()).build();
				}
			} else {
				debug("getListofParamCategories::Unauthorized status 401");
				resp = Response.status(401).build();
			}
		} catch (Exception e2) {
			// Reached only when authentication itself throws, since the inner catch handles
			// everything after it.
			resp = Response.status(500).build();
			debug("getListofParamCategories::exception caught :: returning with 500");
		}
		debug("getListofParamCategories::returning ...");
		return resp;
	}

	/**
	 * Gets the domain elements.
	 *
	 * @param request the request
	 * @param domainId the domain id
	 * @param familyId the family id
	 * @return the domain elements
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	@GET
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json", MediaType.APPLICATION_XML })
	@Path("/DomainElements")
	public Response getDomainElements(
			@Context HttpServletRequest request,
			@DefaultValue("") @QueryParam("domainid") String domainId,
			@DefaultValue("") @QueryParam("familyid") String familyId) throws IOException {

		debug("Inside getDomain::" + domainId);

		matrix.db.Context context = null;
		// Non-null only once the security manager was built; the finally block pops the agent
		// context only in that case, which keeps push and pop paired.
		PLMSecurityManager pLMSecurityManager = null;
		Response resp = null;

		try {

			debug("getDomain::authenticate!");
			context = getAuthenticatedContext(request, false);

			if (context != null) {

				try {

					try {
						// The configuration reads below run between this push and the pop in
						// finally; if the push fails the error is only logged and the method
						// continues under the caller's own context.
						pLMSecurityManager = new PLMSecurityManager(context);
						pLMSecurityManager.pushUserAgentContext();
						debug("updateParameters::pushUserAgentContext!");
					} catch (MatrixException e) {
						debug("updateParameters::pushUserAgentContext::failure");
						e.printStackTrace();
					}

					// The request locale is handed to every catalog opened below, so all labels
					// and tooltips come back in the caller's language.
					Locale currentLocale = request.getLocale();
					debug("getDomain::currentLocale = " + currentLocale.getLanguage());

					AppIntUIConnector paramObj = new AppIntUIConnector(context);
					Domain paramDomain = null;
					debug("getDomain::preparing domain!");
					paramDomain = new Domain();
					// This value remains only for the "Deployment" pseudo-domain or when the
					// connector finds no domain for the ID; a domain that is found replaces it
					// with an empty string.
					paramDomain.setSolution("TESTSolution");

					// "Deployment" is not looked up as a domain; it selects the branch that
					// reports one synthetic family carrying the global deploy status.
					if (!"Deployment".equals(domainId)) {

						// An unknown or empty domainid yields null here; then no ID or labels are
						// set and the family array stays empty, so the reply is a Domain without
						// families rather than an error.
						AppIntUIConnector.IExchangeDomain exchangeDomain = paramObj.getDomain(domainId);
						NLSUtilities.ParameterizationNLSCatalog catalogDomain = null;

						if (exchangeDomain != null) {
							catalogDomain = new NLSUtilities.ParameterizationNLSCatalog(context, currentLocale,
									exchangeDomain.getNLSFileName());
							paramDomain.setId(exchangeDomain.getID());
							paramDomain.setNlsKey(catalogDomain.getMessage(exchangeDomain.getNLSKey()));
							paramDomain.setTooltipNlsKey(catalogDomain.getMessage(exchangeDomain.getTooltipNLSKey()));
							paramDomain.setSolution("");
						}

						// Starting from an empty array lets the loop below run zero times when the
						// domain is missing, instead of dereferencing null.
						AppIntUIConnector.IExchangeFamily[] exchangeFamilies = new AppIntUIConnector.IExchangeFamily[0];
						if (exchangeDomain != null) {
							exchangeFamilies = exchangeDomain.getFamilies();
						}

						for (AppIntUIConnector.IExchangeFamily exchangeFamily : exchangeFamilies) {
							// An empty familyid, the default, matches every family, so omitting it
							// returns the whole domain; otherwise only the family with exactly
							// that ID is built. For example familyid=X returns just family X, and
							// an ID no family has returns a Domain with no families.
							if (familyId.equals(exchangeFamily.getID()) || "".equals(familyId)) {
								// Family, column, parameter, argument and value each carry their
								// own NLS file name, so a catalog is opened per element and
								// resolves its keys in the request locale.
								NLSUtilities.ParameterizationNLSCatalog catalogFamily = new NLSUtilities.ParameterizationNLSCatalog(
										context, currentLocale, exchangeFamily.getNLSFileName());

								String familyNlsKey = catalogFamily.getMessage(exchangeFamily.getNLSKey());
								String familyTolltipNlsKey = catalogFamily.getMessage(exchangeFamily.getTooltipNLSKey());

								Family paramFamily = new Family();
								paramFamily.setId(exchangeFamily.getID());
								paramFamily.setIcon(exchangeFamily.getIcon());
								paramFamily.setNlsKey(familyNlsKey);
								paramFamily.setTooltipNlsKey(familyTolltipNlsKey);
								// The flag is sent as the text "true" or "false", the same form
								// used for isDeployed on parameters.
								paramFamily.setStartCollapsed(Boolean.toString(exchangeFamily.startCollapsed()));

								AppIntUIConnector.IExchangeColumn[] listOfColumn =  exchangeFamily.getColumns();
								// Columns are optional: a null or empty array adds none, and
								// columns keep the order of the connector's array.
								if(null !=listOfColumn && listOfColumn.length>0){
									for( int nbOfColumn =0 ; nbOfColumn < listOfColumn.length ;nbOfColumn ++){
										Column paramColumn = new Column();
										NLSUtilities.ParameterizationNLSCatalog catalogColumn = new NLSUtilities.ParameterizationNLSCatalog(
												context, currentLocale, listOfColumn[nbOfColumn].getNLSFileName());
										paramColumn.setId(listOfColumn[nbOfColumn].getID());
										paramColumn.setNlsKey(catalogColumn.getMessage(listOfColumn[nbOfColumn].getNLSKey()));
										paramColumn.setTooltipNlsKey(catalogColumn.getMessage(listOfColumn[nbOfColumn].getTooltipNLSKey()));
										paramFamily.getColumn().add(paramColumn);										
									}
								}


								// Parameters are added in connector order, each with its
								// constants, active arguments and allowed values.
								for (AppIntUIConnector.IExchangeParameter exchangeParameter : exchangeFamily.getParameters()) {
									NLSUtilities.ParameterizationNLSCatalog catalogParameter = new NLSUtilities.ParameterizationNLSCatalog(
											context, currentLocale, exchangeParameter.getNLSFileName());

									String parameterNlsKey = catalogParameter.getMessage(exchangeParameter.getNLSKey());
									String parameterTolltipNlsKey = catalogParameter.getMessage(exchangeParameter.getTooltipNLSKey());

									Parameter paramParameter = new Parameter();

									paramParameter.setId(exchangeParameter.getID());
									paramParameter.setNlsKey(parameterNlsKey);
									paramParameter.setTooltipNlsKey(parameterTolltipNlsKey);
									paramParameter.setIsDeployed(String.valueOf(exchangeParameter.isDeployed()));



									// argumentlisttmp holds every argument including inactive
									// ones; argumentlist is rebuilt below with the active ones
									// only.
									AppIntUIConnector.IExchangeArgument[] argumentlisttmp = exchangeParameter.getArguments();
									AppIntUIConnector.IExchangeArgument[] argumentlist = new AppIntUIConnector.IExchangeArgument[0];


									// Constants are copied only for these two domain IDs;
									// parameters of other domains carry no Constant entries.
									// exchangeDomain is non-null here because families are only
									// read from a domain that was found.
									if ("ObjectIdentification".equals(exchangeDomain.getID())
											|| "DELOrderDataMgt".equals(exchangeDomain.getID())) {
										for (AppIntUIConnector.IExchangeConstant exchangeConstant : exchangeParameter.getConstants()) {
											debug("getDomain::Scanning Constants::" + exchangeConstant.getID());
											Constant paramConstant = new Constant();
											paramConstant.setId(exchangeConstant.getID());
											paramConstant.setValue(exchangeConstant.getValue());
											paramParameter.getConstant().add(paramConstant);
										}
									}

									// Each active argument grows the array by one and copies the
									// earlier entries, so relative order is kept; for arguments A
									// active, B inactive and C active the array goes from length 1
									// to length 2 and ends as [A, C].
									for (AppIntUIConnector.IExchangeArgument exchangeArgument : argumentlisttmp) {
										if (exchangeArgument.getInactive() == false) { // Inactive
											// arguments
											// must be
											// ignored
											AppIntUIConnector.IExchangeArgument[] oldargumentlist = argumentlist;
											argumentlist = new AppIntUIConnector.IExchangeArgument[oldargumentlist.length + 1];
											for (int pos = 0; pos < oldargumentlist.length; pos++) {
												argumentlist[pos] = oldargumentlist[pos];
											}
											argumentlist[oldargumentlist.length] = exchangeArgument;
										}
									}
									for (int i = 0; i < argumentlist.length; i++) {
										Argument paramArgument = null;

										NLSUtilities.ParameterizationNLSCatalog catalogArgument = new NLSUtilities.ParameterizationNLSCatalog(
												context, currentLocale, argumentlist[i].getNLSFileName());

										String argumentNlsKey = catalogArgument.getMessage(argumentlist[i].getNLSKey());
										String argumentTooltipNlsKey = catalogArgument.getMessage(argumentlist[i]
												.getTooltipNLSKey());

										paramArgument = new Argument();

										paramArgument.setId(argumentlist[i].getID());
										paramArgument.setNlsKey(argumentNlsKey);
										paramArgument.setTooltipNlsKey(argumentTooltipNlsKey);

										paramArgument.setInput(argumentlist[i].getInput());
										paramArgument.setType(argumentlist[i].getArgumentType());
										// The numeric maximum length is sent as text.
										paramArgument.setMaxLength(String.valueOf(argumentlist[i].getMaxLength()));
										paramArgument.setDefaultValue(argumentlist[i].getDefault());
										paramArgument.setArgValue(argumentlist[i].getValue());

										// These four arrays describe the allowed values by
										// position; the values list drives the loop and the others
										// may be shorter.
										String[] valuesList = argumentlist[i].getValuesList();
										String[] valuessNlsKeyList = argumentlist[i].getValuesNLSKeyList();
										String[] valuesTooltipNlsKeyList = argumentlist[i].getValuesTooltipNLSKeyList();
										String[] valuessNLSFileName = argumentlist[i].getValuesNLSFileName();


										for (int pos = 0; pos < valuesList.length; pos++) {
											debug("getDomain::valueList = " + valuesList[pos]);

											// A value is emitted only when both its NLS key and
											// its NLS file exist at that position; for example 3
											// values with 2 keys and 3 files give only the first
											// two values.
											if (pos < valuessNlsKeyList.length && pos < valuessNLSFileName.length) {

												// Values of the VersionNaming family take their
												// labels from connector properties named
												// "ShortSequence_" and "LongSequence_" plus the
												// value, not from a catalog, though the position
												// check above still applies to them.
												if("VersionNaming".equalsIgnoreCase(exchangeFamily.getID())){
													debug("Into VersionNaming Family");
													Value paramValue = new Value();
													paramValue.setId(valuesList[pos]);
													paramValue.setNlsKey(paramObj.getProperty("ShortSequence_"+valuesList[pos]));
													paramValue.setTooltipNlsKey(paramObj.getProperty("LongSequence_"+valuesList[pos]));
													paramArgument.getValue().add(paramValue);
												}else{
													NLSUtilities.ParameterizationNLSCatalog catalogValue = new NLSUtilities.ParameterizationNLSCatalog(
															context, currentLocale, valuessNLSFileName[pos]);

													String valueNlsKey = catalogValue.getMessage(valuessNlsKeyList[pos]);
													// A missing tooltip key at this position gives an
													// empty tooltip instead of an index error.
													String valueTooltipNlsKey = (pos < valuesTooltipNlsKeyList.length) ? catalogValue.getMessage(valuesTooltipNlsKeyList[pos]) : "";

													Value paramValue = new Value();
													paramValue.setNlsKey(valueNlsKey);
													paramValue.setTooltipNlsKey(valueTooltipNlsKey);
													paramValue.setId(valuesList[pos]);
													paramArgument.getValue().add(paramValue);													
												}

											}
										}
										// The argument is added even when no value passed the
										// position check, so it may carry an empty value list.
										paramParameter.getArgument().add(paramArgument);
									}
									paramFamily.getParameter().add(paramParameter);

								}
								debug("Adding Family"+ exchangeFamily.getID());
								// The family is appended only after all of its columns and
								// parameters are built.
								paramDomain.getFamily().add(paramFamily);

							}
						}

					} else {

						// The global flag is the only data read in this branch; no families,
						// parameters or labels are looked up.
						boolean globalDeployStatus = paramObj.getGlobalDeployStatus();

						debug("Building Fake Family/Parameter ");


						// Fixed IDs under which the global flag is reported, one parameter inside
						// one family.
						Parameter paramParameter = new Parameter();
						paramParameter.setId("DeploymentParamsStatus");
						paramParameter.setIsDeployed(String.valueOf(globalDeployStatus));
						
						Family paramFamily = new Family();
						paramFamily.setId("ParamsFamilyStatus");

						paramFamily.getParameter().add(paramParameter);
						paramDomain.getFamily().add(paramFamily);

					}

					// The same no-cache header as the domain list keeps deploy status and labels
					// from being served stale.
					resp = Response.ok(paramDomain).cacheControl(ParamServicesUtilities.getNoCacheHeader()).build();
				} catch (Exception e1) {
					debug("getDomain::WTF, exception caught!!");
					// Any failure while building the domain returns 500 with the exception text;
					// the finally block still runs before the response leaves.
					resp = Response.serverError().entity(e1.toString()).build();
				} finally {
					// The pop is attempted whenever the security manager was created, whether the
					// body succeeded or threw; a pop failure is logged and does not change the
					// response.
					if(null != pLMSecurityManager)
					{
						try
						{
							debug("calling popUserAgentContext");
							pLMSecurityManager.popUserAgentContext();
						}
						catch (MatrixException e) {
							debug("updateParameters::popUserAgentContext::failure");
							e.printStackTrace();
						}
					}
				}

			} else {
				debug("Unauthorized status 401");
				resp = Response.status(401).build();
			}
		} catch (Exception e2) {

			// Exceptions from authentication or any non-Matrix exception from the finally block
			// end here with a bare 500.
			resp = Response.status(500).build();
			debug("getDomain::exception caught :: returning with 500");
		}

		debug("getDomain::returning ...");
		return resp;
	}

	/**
	 * Update parameters.
	 *
	 * @param request the request
	 * @param paramsList the params list
	 * @return the response
	 */
	@POST
	@Consumes({MediaType.APPLICATION_JSON, "application/ds-json" })
	@Produces({MediaType.APPLICATION_XML,  MediaType.APPLICATION_JSON, "application/ds-json" })
	@Path("/postparams")
	public Response updateParameters(@Context HttpServletRequest request, String paramsList) {
		debug("updateParameters::Inside!");
		debug("P_Services.class = " + ParamServices.class);

		PLMSecurityManager pLMSecurityManager = null;

		matrix.db.Context context = null;
		JsonArray jsonParams = null;
		Response myResponse;
		try {
			debug("updateParameters::authenticate!");
			context = getAuthenticatedContext(request, false);
			if (context != null) {
				try {
					debug("updateParameters::authentication succeeded, context.getTenant()= "
							+ context.getTenant());

					try {
						pLMSecurityManager = new PLMSecurityManager(context);
						pLMSecurityManager.pushUserAgentContext();
						debug("updateParameters::pushUserAgentContext!");
					} catch (MatrixException e) {
						debug("updateParameters::pushUserAgentContext::failure");
						e.printStackTrace();
					}

					JsonObject dataobj = null;

					// Declared outside the loop, so after it ends it holds the domain of the last
					// parameter processed.
					String domainID ="";
					if (paramsList != null) {
						debug("updateParameters::paramList is not null");
						debug("updateParameters::paramList = " + paramsList);

						// The body must be a JSON object with a "parameter" array whose elements
						// have string "id" and "domain" and an "argument" array of objects with
						// string "id" and "value"; a missing key or wrong type throws from the
						// jakarta.json getters and lands in the inner catch as a 500.
						dataobj = ParamServicesUtilities.convertStringToJsonObject(paramsList.trim());
						jsonParams = dataobj.getJsonArray("parameter");

						int nbofParams = jsonParams.size();
						// Starts at 2, the value treated as success from deploy; any failed deploy
						// sets it to 11, and only the final comparison with 2 matters.
						int deployRes = 2;
						boolean hasObjectIdentification = false;
						debug("updateParameters::nbofParams = " + nbofParams);

						AppIntUIConnector  appIntInterface = new AppIntUIConnector(context);
						// Within each parameter every argument value is written before that
						// parameter is deployed, so a deploy sees all the values sent for it.
						for (int i = 0; i < nbofParams; i++) {
							JsonObject jsonObj = jsonParams.getJsonObject(i);

							String paramID = jsonObj.getString("id");
							domainID = jsonObj.getString("domain");
							JsonArray argsList = jsonObj.getJsonArray("argument");
							int nbofArguments = argsList.size();
							for (int i1 = 0; i1 < nbofArguments; i1++) {
								JsonObject jsonArgument = argsList.getJsonObject(i1);

								String argumentID = jsonArgument.getString("id");
								String argumentValue = jsonArgument.getString("value");
								appIntInterface.setValues(domainID, paramID, argumentID, argumentValue);
								debug("updateParameters::Current Param id = " + paramID);
								debug("updateParameters::Current Argument id = " + argumentID);
								debug("updateParameters::Current Param Value = " + argumentValue);
								debug("updateParameters::Current domainID = " + domainID);
							}
							// Parameters outside ObjectIdentification are deployed one by one

							if(!"ObjectIdentification".equalsIgnoreCase(domainID)){
								debug("Applying only param " + paramID);
								// Any return other than 2 marks the whole request as failed, but
								// the loop goes on, so later parameters are still written and
								// deployed.
								if(appIntInterface.deploy(domainID, paramID, true) !=2){
									debug("updateParameters::Warning::Issue with " + paramID);
									deployRes = 11;
								}								

							} else {
								// ObjectIdentification parameters are only written here; their
								// deploy happens once after the loop.
								hasObjectIdentification = true;
							}

						}

						// ObjectIdentification is deployed as a whole domain
						ResultExchange myResExch = new ResultExchange ();
						// A single domain-wide deploy runs however many ObjectIdentification
						// parameters came in; for example 3 such parameters plus 1 other give one
						// per-parameter deploy and one full deploy.
						if(hasObjectIdentification){
							debug("Applying for all the domain ObjectIdentification");
							if(appIntInterface.deploy() != 2){
								deployRes = 11;
							}
						}

						// S_OK only if every deploy returned 2; the response is 200 in both cases,
						// so callers must read the deploy status rather than the HTTP code.
						if (deployRes == 2) {
							debug("updateParameters::Deployment Successfull!!");
							myResExch.setDeployStatus(S_OK);
							myResExch.setComplementary("");
						} else {
							debug("updateParameters::Deployment Failure!!");
							myResExch.setDeployStatus(E_FAIL);
							myResExch.setComplementary("");
						}
						myResponse = Response.ok(myResExch).build();

					} else {

						debug("updateParameters::dataobj is null");
						// Only a missing body leads here; the reply is a 500 without text.
						myResponse = Response.serverError().build();

					}

				}

				catch (Exception e) {
					// Parse, write and deploy errors return 500 with the exception text; values
					// written before the error are not rolled back here.
					myResponse = Response.serverError().entity(e.toString()).build();
					debug("updateParameters::Exception caught / serverError");
					e.printStackTrace();
				}
				finally {
					if(null != pLMSecurityManager)
					{
						try
						{
							debug("calling popUserAgentContext");
							pLMSecurityManager.popUserAgentContext();
						}
						catch (MatrixException e) {
							debug("updateParameters::popUserAgentContext::failure");
							e.printStackTrace();
						}
					}
				}

			} else {
				// No context means no values are written and no deploy runs.
				myResponse = Response.status(401).build();
			}

		} catch (Exception e) {
			debug("updateParameters::Exception caught");
			e.printStackTrace();
			// Exceptions escaping authentication or the finally block give 401 here, not the 500
			// the read endpoints return.
			myResponse = Response.status(401).build();
		}
		debug("updateParameters::returning");
		return myResponse;

	}	

	/**
	 * Update set of parameters.
	 *
	 * @param request the request
	 * @param paramsList the params list
	 * @return the response
	 */
	@POST
	@Consumes({MediaType.APPLICATION_JSON, "application/ds-json" })
	@Produces({MediaType.APPLICATION_XML,  MediaType.APPLICATION_JSON, "application/ds-json" })
	@Path("/postparamsreturnrespforeach")
	public Response updateSetOfParameters(@Context HttpServletRequest request, String paramsList) {
		debug("postparamsreturnrespforeach::Inside!");
		debug("P_Services.class = " + ParamServices.class);

		PLMSecurityManager pLMSecurityManager = null;

		matrix.db.Context context = null;
		JsonArray jsonParams = null;
		Response myResponse;
		try {
			debug("postparamsreturnrespforeach::authenticate!");
			context = getAuthenticatedContext(request, false);
			if (context != null) {
				try {
					debug("postparamsreturnrespforeach::authentication succeeded, context.getTenant()= "
							+ context.getTenant());

					try {
						pLMSecurityManager = new PLMSecurityManager(context);
						pLMSecurityManager.pushUserAgentContext();
						debug("postparamsreturnrespforeach::pushUserAgentContext!");
					} catch (MatrixException e) {
						debug("postparamsreturnrespforeach::pushUserAgentContext::failure");
						e.printStackTrace();
					}

					JsonObject dataobj = null;

					if (paramsList != null) {
						debug("updateSetOfParameters::paramList is not null");
						debug("updateSetOfParameters::paramList = " + paramsList);

						dataobj = ParamServicesUtilities.convertStringToJsonObject(paramsList.trim());
						jsonParams = dataobj.getJsonArray("parameter");

						int nbofParams = jsonParams.size();
						// Same convention as in updateParameters: 2 means every deploy succeeded
						// and 11 marks at least one failure.
						int deployRes = 2;
						debug("updateSetOfParameters::nbofParams = " + nbofParams);

						AppIntUIConnector  appIntInterface = new AppIntUIConnector(context);
						// Collects one {"id","deployStatus"} object per ObjectIdentification
						// parameter; the array is serialized into the complementary field of the
						// reply.
						JsonArrayBuilder jsonArrayBuilder = Json.createArrayBuilder();

						for (int i = 0; i < nbofParams; i++) {
							JsonObject jsonObj = jsonParams.getJsonObject(i);

							String paramID = jsonObj.getString("id");
							// Local to each iteration here, so each parameter uses its own domain.
							String domainID = jsonObj.getString("domain");
							JsonArray argsList = jsonObj.getJsonArray("argument");
							int nbofArguments = argsList.size();
							for (int i1 = 0; i1 < nbofArguments; i1++) {
								JsonObject jsonArgument = argsList.getJsonObject(i1);

								String argumentID = jsonArgument.getString("id");
								String argumentValue = jsonArgument.getString("value");
								// Values are written for every parameter, whatever its domain.
								appIntInterface.setValues(domainID, paramID, argumentID, argumentValue);
								debug("updateSetOfParameters::Current Param id = " + paramID);
								debug("updateSetOfParameters::Current Argument id = " + argumentID);
								debug("updateSetOfParameters::Current Param Value = " + argumentValue);
								debug("updateSetOfParameters::Current domainID = " + domainID);
							}

							// A builder is created for every parameter, but it only reaches the
							// array for ObjectIdentification ones, so parameters of other domains
							// have their values written and are neither deployed nor reported in
							// this endpoint.
							JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();
							jsonObjectBuilder.add("id", paramID);
							// ObjectIdentification parameters are deployed one by one, with a status for each
							if("ObjectIdentification".equalsIgnoreCase(domainID)){
								debug("Applying only param " + paramID);
								// Each ObjectIdentification parameter is deployed on its own right
								// after its values, and its outcome is recorded both in its entry
								// and in the overall status.
								if(appIntInterface.deploy(domainID, paramID, true) !=2){
									debug("updateSetOfParameters::Warning::Issue with " + paramID);
									deployRes = 11;
									jsonObjectBuilder.add("deployStatus", E_FAIL);
								}else{
									jsonObjectBuilder.add("deployStatus", S_OK);
								}
								jsonArrayBuilder.add(jsonObjectBuilder.build());
							}

						}

						ResultExchange myResExch = new ResultExchange ();
						// Both branches send the same per-parameter array; only the overall status
						// differs. For example P1 returning 2 and P2 returning 5 give
						// [{"id":"P1","deployStatus":"S_OK"},{"id":"P2","deployStatus":"E_FAIL"}]
						// with overall E_FAIL.
						if (deployRes == 2) {
							debug("updateSetOfParameters::Deployment Successfull!!");
							myResExch.setDeployStatus(S_OK);
							myResExch.setComplementary(jsonArrayBuilder.build().toString());
						} else {
							debug("updateSetOfParameters::Deployment Failure!!");
							myResExch.setDeployStatus(E_FAIL);
							myResExch.setComplementary(jsonArrayBuilder.build().toString());
						}
						myResponse = Response.ok(myResExch).build();

					} else {

						debug("updateSetOfParameters::dataobj is null");
						myResponse = Response.serverError().build();

					}

				}

				catch (Exception e) {
					// Parse, write and deploy errors return 500 with the exception text, and the
					// finally block still pops the agent context.
					myResponse = Response.serverError().entity(e.toString()).build();
					debug("updateSetOfParameters::Exception caught / serverError");
					e.printStackTrace();
				}
				finally {
					if(null != pLMSecurityManager)
					{
						try
						{
							debug("calling popUserAgentContext");
							pLMSecurityManager.popUserAgentContext();
						}
						catch (MatrixException e) {
							debug("updateSetOfParameters::popUserAgentContext::failure");
							e.printStackTrace();
						}
					}
				}

			} else {
				myResponse = Response.status(401).build();
			}

		} catch (Exception e) {
			debug("updateParameters::Exception caught");
			e.printStackTrace();
			// As in updateParameters, exceptions that escape to this level are reported as 401.
			myResponse = Response.status(401).build();
		}
		debug("updateParameters::returning");
		return myResponse;

	}	

	/**
	 * Import parameters.
	 *
	 * @param request the request
	 * @param importAction the import action
	 * @param paramsList the params list
	 * @return the response
	 */
	@POST
	@Consumes({MediaType.APPLICATION_JSON, "application/ds-json" })
	@Produces({MediaType.APPLICATION_XML,  MediaType.APPLICATION_JSON, "application/ds-json" })
	@Path("/importparams")
	public Response importParameters(@Context HttpServletRequest request, @DefaultValue("import") @QueryParam("importAction") String importAction,String paramsList) {
		// 1 means success; any failing step sets it to 0, and only zero versus non-zero is checked
		// at the end.
		int resultCode =1;
		matrix.db.Context context = null;
		Response myResponse;
		try {
			debug("importParameters::authenticate!");
			// Declared inside the outer try so the finally below can see it; it is only assigned
			// for the importNdeploy action.
			PLMSecurityManager pLMSecurityManager = null;
			context = getAuthenticatedContext(request, false);
			if (context != null) {
				try {
					debug("importParameters::authentication succeeded, continuing");
					debug("paramStream = " + paramsList);
					debug("importAction = " + importAction);

					try {
						// The body goes to a temp file because importParam takes a file path;
						// createTempFile picks a unique name in the default temp directory, so
						// concurrent imports do not share a file.
						File myTmpFile = File.createTempFile("Parameterization", "Export");
						String tmpFile = myTmpFile.getPath();
						// try-with-resources closes and flushes the writer before the import reads
						// the file; a null body makes write throw a NullPointerException, which
						// the generic catch turns into a 500.
						try (BufferedWriter output = new BufferedWriter(new FileWriter(myTmpFile))) {
							output.write(paramsList);
						}
						String absoluteTmpFile = myTmpFile.getAbsolutePath();

						// The agent context is pushed only when a deploy follows; a plain import
						// runs under the caller's own context.
						if("importNdeploy".equals(importAction)){
							debug("Deploy Action is needed, auth as Admin context");
							try {
								debug("getDomain::authenticateAsDBAdmin::");
								pLMSecurityManager = new PLMSecurityManager(context);
								pLMSecurityManager.pushUserAgentContext();
							} catch (MatrixException e) {
								debug("getDomain::authenticateAsDBAdmin:: Exception caught");
								e.printStackTrace();
							}
						}

						ParameterizationImportExport exportObj = new ParameterizationImportExport(context);
						try {
							// A result other than 2 marks failure but does not stop processing, so
							// for importNdeploy the deploy still runs afterwards.
							if (2 != exportObj.importParam(context, absoluteTmpFile))
							{
								resultCode=0;
							}
						} finally {
							// The temp file is removed whether the import returns or throws; a
							// failed deletion is only logged.
							if (!myTmpFile.delete())
							{
								debug("could not remove file: "+ tmpFile);
							}
						}
						if("importNdeploy".equals(importAction)){
							debug("importParameters::Deploy Action is needed, calling deploy");
							// deploy() here counts 0 as success, unlike importParam and the
							// per-parameter deploy, which count 2.
							if(0 != exportObj.deploy()){
								resultCode=0;
							}
						}
					}catch ( IOException e) {
						e.printStackTrace();
						resultCode=0;
						debug("Import File Failed!!");
					}
					ResultExchange myResExch = new ResultExchange ();
					if (resultCode != 0) {
						debug("importParameters::Deployment Successfull!!");
						myResExch.setDeployStatus(S_OK);
						myResExch.setComplementary("");
					} else {
						debug("importParameters::Deployment Failure!!");
						myResExch.setDeployStatus(E_FAIL);
						myResExch.setComplementary("");
					}
					// The HTTP status is 200 for both outcomes; the result is carried in the
					// deploy status.
					myResponse = Response.ok(myResExch).build();
				} catch (Exception e) {
					myResponse = Response.serverError().entity(e.toString()).build();
					debug("importParameters::Exception caught / serverError");
					e.printStackTrace();
				} finally {
					// The pop is guarded by the action as well as by null, matching the
					// conditional push above.
					if("importNdeploy".equals(importAction)){
						if(null != pLMSecurityManager)
						{
							try
							{
								debug("importParameters::calling popUserAgentContext");
								pLMSecurityManager.popUserAgentContext();
							}
							catch (MatrixException e) {
								debug("importParameters::popUserAgentContext::failure");
								e.printStackTrace();
							}
						}
					}
				}

			} else {
				myResponse = Response.status(401).build();
			}

		} catch (Exception e) {
			debug("importParameters::Exception caught");
			e.printStackTrace();
			// As in the other write endpoints, exceptions reaching this level become 401.
			myResponse = Response.status(401).build();
		}

		return myResponse;
	}

	/**
	 * Deploy all params.
	 *
	 * @param request the request
	 * @return the response
	 */
	@POST
	@Consumes({MediaType.APPLICATION_JSON, "application/ds-json" })
	@Produces({MediaType.APPLICATION_XML,  MediaType.APPLICATION_JSON, "application/ds-json" })
	@Path("/deployallparams")
	public Response deployAllParams(@Context HttpServletRequest request) {
		matrix.db.Context context = null;
		Response myResponse;
		try {
			debug("deployAllParams::authenticate!");
			context = getAuthenticatedContext(request, false);
			// Declared inside the outer try, before the null check, so the finally block below can
			// see it.
			PLMSecurityManager pLMSecurityManager = null;
			if (context != null) {
				try {
					debug("deployAllParams::authentication succeeded, continuing");
					try {
						debug("deployAllParams::authenticateAsDBAdmin::");
						pLMSecurityManager = new PLMSecurityManager(context);
						// If the push fails the error is only logged and the deploy still runs
						// under the caller's context.
						pLMSecurityManager.pushUserAgentContext();
					} catch (MatrixException e) {
						debug("deployAllParams::authenticateAsDBAdmin:: Exception caught");
						e.printStackTrace();
					}
					ParameterizationImportExport exportObj = new ParameterizationImportExport(context);	
					// Deploys every parameter; 0 maps to S_OK and any other value to E_FAIL, while
					// a thrown exception gives 500 with its text.
					int deployRes = exportObj.deploy();
					ResultExchange myResExch = new ResultExchange ();
					if (0 == deployRes) {
						debug("deployAllParams::Deployment Successfull!!");
						myResExch.setDeployStatus(S_OK);
						myResExch.setComplementary("");
					} else {
						debug("deployAllParams::Deployment Failure!!");
						myResExch.setDeployStatus(E_FAIL);
						myResExch.setComplementary("");
					}
					myResponse = Response.ok(myResExch).build();
				} catch (Exception e) {
					myResponse = Response.serverError().entity(e.toString()).build();
					debug("deployAllParams::Exception caught / serverError");
					e.printStackTrace();
				} finally {
					if(null != pLMSecurityManager)
					{
						try
						{
							debug("calling popUserAgentContext");
							pLMSecurityManager.popUserAgentContext();
						}
						catch (MatrixException e) {
							debug("updateParameters::popUserAgentContext::failure");
							e.printStackTrace();
						}
					}
				}

			} else {
				myResponse = Response.status(401).build();
			}

		} catch (Exception e) {
			debug("updateParameters::Exception caught");
			e.printStackTrace();
			// Exceptions from authentication or the finally block give 401.
			myResponse = Response.status(401).build();
		}
		return myResponse;
	}	

	/**
	 * Reload cache.
	 *
	 * @param request the request
	 * @return the response
	 */
	@POST
	@Consumes({MediaType.APPLICATION_JSON, "application/ds-json" })
	@Produces({MediaType.APPLICATION_XML,  MediaType.APPLICATION_JSON, "application/ds-json" })
	@Path("/reloadcache")
	public Response reloadCache(@Context HttpServletRequest request) {
		PLMSecurityManager pLMSecurityManager = null;
		matrix.db.Context context = null;
		Response myResponse;
		try {
			debug("reloadCache::authenticate!");
			context = getAuthenticatedContext(request, false);
			if (context != null) {
				try {
					debug("reloadCache::authentication succeeded, continuing");
					try {
						debug("reloadcache::authenticateAsDBAdmin::");
						pLMSecurityManager = new PLMSecurityManager(context);
						// A failed push is only logged, and the reload still runs under the
						// caller's context.
						pLMSecurityManager.pushUserAgentContext();
					} catch (MatrixException e) {
						debug("getDomain::authenticateAsDBAdmin:: Exception caught");
						e.printStackTrace();
					}
					// Receives both the context and the HTTP request; the boolean result alone
					// decides between S_OK and E_FAIL.
					boolean reloadResult = MatrixUtilities.reloadCache(context, request);
					ResultExchange myResExch = new ResultExchange ();
					if (reloadResult) {
						debug("reloadCache::Deployment Successfull!!");
						myResExch.setDeployStatus(S_OK);
						myResExch.setComplementary("");
					} else {
						debug("reloadCache::Deployment Failure!!");
						myResExch.setDeployStatus(E_FAIL);
						myResExch.setComplementary("");
					}
					myResponse = Response.ok(myResExch).build();

				} catch (Exception e) {
					myResponse = Response.serverError().entity(e.toString()).build();
					debug("reloadCache::Exception caught / serverError");
					e.printStackTrace();
				} finally {
					if(null != pLMSecurityManager)
					{
						try
						{
							debug("reloadCache::calling popUserAgentContext");
							pLMSecurityManager.popUserAgentContext();
						}
						catch (MatrixException e) {
							debug("reloadCache::popUserAgentContext::exception caught");
							e.printStackTrace();
						}
					}
				}
			} else {
				myResponse = Response.status(401).build();
			}

		} catch (Exception e) {
			debug("reloadCache::Exception caught");
			e.printStackTrace();
			// Exceptions from authentication or the finally block give 401.
			myResponse = Response.status(401).build();
		}
		return myResponse;
	}

	/**
	 * Gets the generic parameters file.
	 *
	 * @param request the request
	 * @param response the response
	 * @param parameterizationFileName the parameterization file name
	 * @return the generic parameters file
	 */
	@GET
	@Path("/getCheckoutParamGenericFileTicket")
	@Produces({MediaType.APPLICATION_JSON, "application/ds-json", MediaType.APPLICATION_XML })
	public Response getGenericParametersFile(@Context HttpServletRequest request, @Context HttpServletResponse response, @DefaultValue("Parameterization_Export") @QueryParam("fileID")String parameterizationFileName) {
		// Built from the ticket's action URL once the checkout ticket exists.
		String url;
		PLMSecurityManager pLMSecurityManager = null;
		matrix.db.Context ctx = null;
		try {

			debug("getCheckoutParamGenericFileTicket::authenticate!");
			ctx = getAuthenticatedContext(request, false);
			if (ctx != null) {
				try {
					debug("getCheckoutParamGenericFileTicket::authentication succeeded, continuing");
					try {
						debug("getGenericParametersFile::authenticateAsDBAdmin::");
						pLMSecurityManager = new PLMSecurityManager(ctx);
						pLMSecurityManager.pushUserAgentContext();
					} catch (MatrixException e) {
						debug("getDomain::authenticateAsDBAdmin:: Exception caught");
						e.printStackTrace();
					}
					// Fixed names used below: the error page for the checkout call, the store and
					// vault of the document object, and the symbolic policy and type names
					// resolved through the schema.
					String errorURL = "/eServiceError.jsp";
					String fileFormat = "STORE";
					String fileVault = "eService Production";
					String fileName = "Parameterization_Export.xml";
					String parameterizationBusinessobjectType = "PARAMBOEXPORT";
					String policyClassificationName = "policy_Document";
					String docTypeProp= "type_Document";
					String catCSVFileName = "ParameterizationCATNls.zip";
					String catCSVTypeName = "PARAMZIPBOEXPORT";
					// fileID "ParameterizationCATNls", compared without case, switches to the zip
					// file and its object name; any other value, including the default, selects
					// the XML export. For example fileID=parameterizationcatnls produces
					// ParameterizationCATNls.zip stored under PARAMZIPBOEXPORT.
					if(parameterizationFileName.equalsIgnoreCase("ParameterizationCATNls")){
						fileName = catCSVFileName;
						parameterizationBusinessobjectType = catCSVTypeName;
					}
					File f = null;
					debug("getCheckoutParamGenericFileTicket::Preparing role");
					// The role name is built from a schema property as "VPLMAdmin." plus that
					// value plus ".Default", and the context switches to it before the policy and
					// type lookups, the object creation, the check-in and the checkout.
					String companyName = PropertyUtil.getSchemaProperty(ctx, "role_CompanyName");
					String sAdministratorRole = "VPLMAdmin."+companyName+".Default";
					debug("getCheckoutParamGenericFileTicket::securityContext " + sAdministratorRole
							+" currentRole "+ctx.getRole() + " User "+ctx.getUser());
					ctx.resetRole("ctx::"+sAdministratorRole);
					// The symbolic policy and type names are resolved to their schema names only
					// after the role switch.
					String policyName = PropertyUtil.getSchemaProperty(ctx, policyClassificationName);
					String docTypeName = PropertyUtil.getSchemaProperty(ctx, docTypeProp);

					debug("getParametersZIP::Creating Temp Param File");        
					if(parameterizationFileName.equalsIgnoreCase("ParameterizationCATNls")){
						// The zip is built in a new workspace of the context; a null result means
						// nothing was produced and the request ends with 401.
						f = UIStreamUtilities.createZipFileForWdg(ctx, fileName, ctx.createWorkspace());
						if(null ==f){
							debug("getCheckoutParamGenericFileTicket::Failure to Get OutputStream Params");
							// Returning from inside the try still runs the finally block, so the
							// agent context is popped on this path too.
							return Response.status(401).build();
						}
						debug("getCheckoutParamGenericFileTicket::Successfully Retrieved OutputStream, proceed ...");

					}else{
						// The export stream is closed by try-with-resources before the file is
						// checked in; an export result other than 2 returns 401 after the stream
						// is closed and the finally block has run.
						f = new File(ctx.createWorkspace(), fileName);
						try (FileOutputStream fOS = new FileOutputStream(f)) {
							ParameterizationImportExport export = new ParameterizationImportExport(ctx);
							if (2 != export.exportParam(ctx, fOS)) {
								debug("getCheckoutParamGenericFileTicket::Failure to Get OutputStream Params");
								return Response.status(401).build();
							}
						}
						debug("getCheckoutParamGenericFileTicket::Successfully Retrieved OutputStream, proceed ...");
					}

					StringList files = new StringList();
					// Only the bare file name goes into the check-in list.
					files.add(f.getName());


					debug("getCheckoutParamGenericFileTicket::Handling Business Object");

					Policy policy = new Policy(policyName);
					// The policy's minor sequence is a comma-separated list, and its first entry
					// is used as the revision; for example "A,B,C" gives "A", and an empty
					// sequence still yields one empty entry, so index 0 exists.
					String sequences = policy.getMinorSequence(ctx);       
					String[] seqListArr = sequences.split("[,]");
					debug("policy = "+policyName+ " & doctype = "+ docTypeName +  " revision seq = "+seqListArr[0]);

					// Built from the document type, the export name, the first revision and the
					// vault, so repeated calls find the object created by an earlier call instead
					// of creating a second one.
					BusinessObject parametersReportBO = new BusinessObject(docTypeName,
							parameterizationBusinessobjectType, seqListArr[0], fileVault);

					try {

						if(parametersReportBO.exists(ctx)){

							debug(parameterizationBusinessobjectType + " exists no creation it's sequence is " + seqListArr[0]);

						}
						else {
							debug("getCheckoutParamGenericFileTicket::creating " + parameterizationBusinessobjectType  + " it's sequence is " + seqListArr[0]);
							// A null ID from creation is only logged; the physical ID is then
							// looked up again, and the object is rebuilt from it when one is
							// found.
							String objId = MatrixUtilities.addaBO(ctx, docTypeName, parameterizationBusinessobjectType, seqListArr[0], policyName, fileVault);
							if(objId != null)
							{
								debug(parameterizationBusinessobjectType  + " Object create successfully" + objId);
							}
							else {
								debug(parameterizationBusinessobjectType + " Object creation failed" + objId);
							}
							objId = MatrixUtilities.getPhysicalId(ctx, docTypeName, parameterizationBusinessobjectType, seqListArr[0]);
							if(objId != null && !"".equals(objId.trim()))
							{
								parametersReportBO = new BusinessObject(objId);
							}
							else {
								debug(parameterizationBusinessobjectType + " Object creation failed" + objId);
							}
							debug(parameterizationBusinessobjectType + " Object phycial id " + objId);
						}
					} catch (MatrixException me) {

						debug("error while creating BO");
						me.printStackTrace(System.out);
						// Any MatrixException while checking for or creating the object ends the
						// request with 401.
						return Response.status(401).build();
					}

					FileList getFileList = new FileList();
					String tmpFileName= f.getPath();
					debug("temporaryFile.getPath() = "+tmpFileName);
					matrix.db.File getFile = new matrix.db.File(tmpFileName, DomainConstants.FORMAT_GENERIC);
					getFileList.add(getFile);

					CommonDocument doc = new CommonDocument(parametersReportBO);

					try{

						// Checks the workspace file into the object in the generic format and the
						// fixed store; a FrameworkException ends the request with 401.
						doc.checkinFromServer(ctx, true, false,DomainConstants.FORMAT_GENERIC, fileFormat, files);

					}
					catch (FrameworkException e) {      

						debug("getCheckoutParamGenericFileTicket::CommonDocument, checkinFromServer::FrameworkException caught");
						e.printStackTrace(System.out);
						return Response.status(401).build();

					}
					// The checkout arrays are parallel, one entry per file; a single file gives
					// one entry in each.
					String objId = parametersReportBO.getObjectId(ctx);
					String[] lastFlag = {"false"};
					String[] format = {"generic"};
					String[]fileNames = {f.getName()};
					String[]objectsId = {objId};
					String[]lastVersion = {"" };
					debug("getCheckoutParamGenericFileTicket::Launching Checkout, objID = " + objId);
					// HttpCheckout.doIt receives the servlet request and response along with the
					// object ID and file name, and returns the ticket whose export string and
					// action URL are sent back.
					TicketWrapper ticketObj = HttpCheckout.doIt(ctx, objectsId, fileNames, format, lastFlag, lastVersion, false, null, errorURL, null, request, response);

					TicketExportWrap jobTicketWrapper= new TicketExportWrap();
					jobTicketWrapper.setFcsxmljobTicket(ticketObj.getExportString());
					url= ticketObj.getActionURL();
					// The attachment flag is appended as a query string to the action URL before
					// it is returned.
					url=url+"?__fcs__attachment=true";
					jobTicketWrapper.setFcsxmlurl(url);

					// The local file is removed once it is checked in and the ticket is built; the
					// result of delete is ignored.
					if(f.exists()){
						debug("getCheckoutParamGenericFileTicket::Removing File");
						f.delete();
					}
					// The ticket and URL are sent without caching, since each call produces a new
					// ticket.
					return Response.ok(jobTicketWrapper).cacheControl(ParamServicesUtilities.getNoCacheHeader()).build();
				} 
				catch (MatrixException e){   
					debug("getCheckoutParamGenericFileTicket::MatrixException in GET /environment/ticket");
					e.printStackTrace(System.out);
					// Any MatrixException after authentication ends with 401, after the finally
					// block pops the agent context.
					return Response.status(401).build();
				}
				finally {
					// Runs on every return inside the try, including the early 401 returns, so the
					// pushed agent context is popped on each path.
					if(null != pLMSecurityManager)
					{
						try
						{
							debug("getGenericParametersFile::calling popUserAgentContext");
							pLMSecurityManager.popUserAgentContext();
						}
						catch (MatrixException e) {
							debug("getGenericParametersFile::popUserAgentContext::exception caught");
							e.printStackTrace();
						}
					}
				}
			} else {
				debug("getCheckoutParamGenericFileTicket::Context is null!");
				return Response.status(401).build();
			}
		} catch (Exception e) {
			debug("getCheckoutParamGenericFileTicket::Exception Caught!");
			e.printStackTrace(System.out);
			// Every failure path of this endpoint, including unexpected exceptions, answers 401.
			return Response.status(401).build();
		} 
	}
}
