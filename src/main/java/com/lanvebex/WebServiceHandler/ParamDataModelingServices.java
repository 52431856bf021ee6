/*
 * Exposes REST endpoints under the datamodel path that read and update the attribute configuration
 * of type collections through TeamAttributeCustomize, and that start indexing through
 * IndexationManager. Each endpoint first gets an authenticated matrix context from the RestService
 * base class, and a null context is answered with 401. Errors inside the work return a server
 * error with the exception text, while errors outside it return a bare status. The read endpoints
 * fill transfer objects (TypesPackage, ModelingTypePack, AttributeDescription) and send them with
 * the shared no-cache header. The two POST endpoints push a user agent context through
 * PLMSecurityManager before their work, pop it in a finally block, and report their outcome as a
 * status string in a ResultExchange.
 */
package com.lanvebex.WebServiceHandler;

import com.lanvebex.platform.restServices.RestService;
import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.calnera.vplm.TeamAttributeCustomize.AttributeProperties;
import com.calnera.vplm.TeamAttributeCustomize.TeamAttributeCustomize;
import com.calnera.vplm.TeamAttributeCustomize.managers.IndexationManager;
import com.calnera.vplm.parameterizationUtilities.NLSUtilities;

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

import java.util.Locale;

import matrix.util.MatrixException;

/**
 * Data Modeling services.
 *
 * The paths are <3DSPACE>/resources/ParamWS/datamodel/xxxrequestxxx
 */
@Path("datamodel")
public class ParamDataModelingServices extends RestService{

    /**
     * Prefixes each message with the class name before handing it to the shared
     * ParamServicesUtilities logger, so the method tags in this class read as
     * ParamDataModelingServices::method::text.
     */
    private static void debug (String str) {
        ParamServicesUtilities.debug("ParamDataModelingServices::" + str);
            }

	private static final String VPLMINTEG_PARAMOBJECT_LOADED = "vplminteg_paramobject_isLoaded";

    /**
     * Returns the list of supported Types
     * @param req
     * @return
     */
    @GET
    @Produces({"application/json", "application/ds-json", "application/xml"})
    @Path("listofsupportedtypes")
    public Response getListofSupportedTypes(@Context HttpServletRequest req) {
        debug("getListofSupportedTypes::");
        Response result = null;
        matrix.db.Context paramContext = null;
        try {
            debug("getListofSupportedTypes::authenticate!");
            // A null context from the base class is the only sign of failed authentication and
            // leads to 401 below. An exception thrown while authenticating falls to the outer
            // catch, which returns a bare 500.
            paramContext = this.getAuthenticatedContext(req, false);
            if (paramContext != null){
                try {
                    // Type Name, Type user name, type internal name :: interface Name

                    TeamAttributeCustomize attrMgr = new TeamAttributeCustomize(paramContext);

                    // Each collection ID becomes one TypeDescription, and arrCatalogs is sized to
                    // match, so index i in both arrays refers to the same collection.
                    String[] allCollectionIDs = attrMgr.getAllCollectionIDs();
                    NLSUtilities.ParameterizationNLSCatalog arrCatalogs[] = new NLSUtilities.ParameterizationNLSCatalog[allCollectionIDs.length];
                    TypesPackage typesPack = new TypesPackage();
                    Locale pLocale = req.getLocale();
                    // The domain id is a fixed literal that labels this pack as attribute
                    // definitions.
                    typesPack.setDomainid("AttributeDef");
                     // first create the catalog objects
                    for (int i=0; i < allCollectionIDs.length ; i++)
                    {
                        // Each collection names its own NLS file, so one catalog is built per
                        // collection in the request locale. Two collections that share a file
                        // still get separate catalog objects.
                        String sNLSFileName = attrMgr.getNLSFileName(allCollectionIDs[i]);
                        arrCatalogs[i] = new NLSUtilities.ParameterizationNLSCatalog(paramContext, pLocale, sNLSFileName);
                    }
                    // Now fetch the info from each of the catalog and create the TypeDescription
                    for (int i=0; i < allCollectionIDs.length ; i++)
                    {
                        String sNLSKey = attrMgr.getNLSKey(allCollectionIDs[i]);
                        // The display name is the message for this collection's NLS key, looked up
                        // in the catalog built for the same index.
                        String sNLSValue = arrCatalogs[i].getMessage(sNLSKey);
                        TypeDescription typeDesc = new TypeDescription();
                        typeDesc.setId(allCollectionIDs[i]);
                        typeDesc.setNlsName(sNLSValue);
                        typeDesc.setInterfaceID(attrMgr.getInterfaceName(allCollectionIDs[i]));

                        typesPack.getTypeDescription().add(typeDesc);
                    }

                    debug("getListofSupportedTypes::Building the Response");
                    // Returns 200 with the shared no-cache header, as every successful read in
                    // this class does.
                    result = Response.ok(typesPack).cacheControl(ParamServicesUtilities.getNoCacheHeader()).build();
                }
                catch (Exception e) {
                    debug("getListofSupportedTypes::WTF, exception caught!!");
                    // A failure while building the list returns 500 with the exception's toString
                    // as the body, unlike the outer catch, which sends no body.
                    result = Response.serverError().entity(e.toString()).build();
                }
            }
            else {
              debug("getListofSupportedTypes::Unauthorized status 401");
              result = Response.status(401).build();
            }
        }
        catch (Exception e) {
            result = Response.status(500).build();
            debug("getListofSupportedTypes::exception caught :: returning with 500");
        }
        debug("getListofSupportedTypes::returning ...");
        return  result;
    }

    /**
     * Answers whether one attribute of a type is referenced elsewhere, as decided by
     * TeamAttributeCustomize from the type, the internal name and the user name. When absent, type
     * defaults to an empty string, while the two name parameters arrive as null.
     */
    @GET
    @Produces({"application/json", "application/ds-json", "application/xml"})
    @Path("isattributereferencedinother")
    public Response isAttributeMappedWithOther(@Context HttpServletRequest req,
    											@DefaultValue("") @QueryParam("type") String type,
    											@QueryParam("attributeName") String attributeName,
    											@QueryParam("attributeUserName") String attributeUserName) {
        debug("isAttributeMappedWithOther::");
        Response result = null;
        matrix.db.Context paramContext = null;
        try {
            debug("isAttributeMappedWithOther::authenticate!");
            paramContext = this.getAuthenticatedContext(req, false);
            if (paramContext != null){
                try {
                    TeamAttributeCustomize attrMgr = new TeamAttributeCustomize(paramContext);

                    boolean bIsMapped = attrMgr.isAttributeMappedWithOther(type, attributeName,attributeUserName);
                    debug("isAttributeMappedWithOther::bIsMapped "+bIsMapped+" for attribute "+attributeName);

                	// The answer reuses the ModelingTypePack shape. The pack id is the requested
                	// type, and the pack holds a single AttributeDescription whose only set field
                	// is isUsedInOther.
                	ModelingTypePack modelingType = new ModelingTypePack();
                	modelingType.setId(type);

    				AttributeDescription attrDesc = new AttributeDescription();
    				attrDesc.setIsUsedInOther(bIsMapped);
    				modelingType.getAttributeDescription().add(attrDesc);

                    result = Response.ok(modelingType).cacheControl(ParamServicesUtilities.getNoCacheHeader()).build();
                }
                catch (Exception e) {
                    debug("isAttributeMappedWithOther::WTF, exception caught!!");
                    result = Response.serverError().entity(e.toString()).build();
                }
            }
            else {
              debug("isAttributeMappedWithOther::Unauthorized status 401");
              result = Response.status(401).build();
            }
        }
        catch (Exception e) {
            result = Response.status(500).build();
            debug("isAttributeMappedWithOther::exception caught :: returning with 500");
        }
        debug("isAttributeMappedWithOther::returning ...");
        return  result;
	}

    /**
     * Returns the Attribute for a Given Type
     * @param req
     * @param type
     * @return
     */
    @GET
    @Produces({"application/json", "application/ds-json", "application/xml"})
    @Path("listofattributesfortype")
    public Response getListofAttributes(@Context HttpServletRequest req,  @DefaultValue("") @QueryParam("type") String type)
    {
        debug("getListofAttributes::");
        Response result = null;
        matrix.db.Context paramContext = null;
        try {
            debug("getListofAttributes::authenticate!");
            paramContext = this.getAuthenticatedContext(req, false);
            if (paramContext != null){
                try {
                	// The pack id echoes the requested type even when nothing is found, so an
                	// unknown type still yields 200 with an otherwise empty pack.
                	ModelingTypePack myData = new ModelingTypePack();
                	myData.setId(type);
                    TeamAttributeCustomize attrMgr = new TeamAttributeCustomize(paramContext);

                    // if the type synchro then another method
                    if ("AttributeSynchronization".equals(type)) {
                        // For the synchronization type, no attributes are read and the pack goes
                        // out with only its id set.
                        debug("getListofAttributes::deprecated Synchro code, we should not be here !");
                    }
                    else {
                        // The false argument is passed to getAddedAttributes as given. A null
                        // array skips not only the attribute list but also the M1 names and the
                        // existence flag.
                        AttributeProperties[] arrAttributeProperties = attrMgr.getAddedAttributes(type,false);
                        if (null != arrAttributeProperties) {
                            for (int j=0; j<arrAttributeProperties.length; j++){
                                    AttributeDescription attrDesc = new AttributeDescription();
                                    attrDesc.setId(arrAttributeProperties[j].getID());
                                    attrDesc.setNlsName(arrAttributeProperties[j].getUserName());
                                    attrDesc.setInternalName(arrAttributeProperties[j].getVPMName());
                                    attrDesc.setM1Name(arrAttributeProperties[j].getM1Name());
                                    attrDesc.setType(arrAttributeProperties[j].getAttributeType());
                                    attrDesc.setMaxLength(arrAttributeProperties[j].getAttributeLength());
                                    attrDesc.setDefaultValue(arrAttributeProperties[j].getDefaultValue());
                                    attrDesc.setIsReadOnly(arrAttributeProperties[j].getReadOnly());
                                    attrDesc.setIsMandatory(arrAttributeProperties[j].getMandatory());
                                    attrDesc.setIsIndexed(arrAttributeProperties[j].getIndexed());
                                    attrDesc.setSixWTag(arrAttributeProperties[j].getSixWTag());
                                    attrDesc.setIsExposedTo3DXML(arrAttributeProperties[j].get_3DXMLExpoxed());
                                    attrDesc.setDimension(arrAttributeProperties[j].get_dimension());
                                    attrDesc.setPreferredunit(arrAttributeProperties[j].get_preferredUnit());
                                    attrDesc.setResetWhenDuplicate(arrAttributeProperties[j].get_resetWhenDuplicate());
                                    attrDesc.setResetWhenRevision(arrAttributeProperties[j].get_resetWhenRevision());
                                    // Three separate usages collapse into one flag: it is true if
                                    // the attribute is used in a lifecycle check, in
                                    // synchronization, or in XCAD.
                                    attrDesc.setIsUsedInOther(arrAttributeProperties[j].isUsedInLifecycleCheck() ||
                                    		arrAttributeProperties[j].isUsedInSynchro() ||
                                    		arrAttributeProperties[j].isUsedInXCAD());
                                    attrDesc.setIsDeployed(arrAttributeProperties[j].isDeployed());
                                    attrDesc.setMultiValuated(arrAttributeProperties[j].is_multiValuated());
                                    attrDesc.setMultiline(arrAttributeProperties[j].is_multiline());
                                    // This boolean only says whether a restricted value list
                                    // exists; the values themselves are read separately below.
                                    boolean bHasAuthValues = arrAttributeProperties[j].getAuthorizedValues();
                                    attrDesc.setHasAuthValues(bHasAuthValues);

                                    debug("getListofAttributes::handling "+ attrDesc.getNlsName());
                                    if (bHasAuthValues)
                                    {
                                            String[] arrValues = arrAttributeProperties[j].getValuesList();
                                            if (null != arrValues && (arrValues.length > 0))
                                            {
                                                    // Authorized values are joined with commas and no
                                                    // spaces, so the values A, B and C become A,B,C. A
                                                    // null or empty list leaves listofAuthValues unset.
                                                    String sRes = arrValues[0];
                                                    for (int k=1; k<arrValues.length; k++)
                                                    {
                                                            sRes += "," + arrValues[k];
                                                    }
                                                	debug("getListofAttributes::Setting Read/Auth Vals: " + sRes);
                                                    attrDesc.setListofAuthValues(sRes);
                                            }
                                    }

                               	myData.getAttributeDescription().add(attrDesc);
                            }

                            // set attributes used in M1 mapping
                            String[] m1attributes = attrMgr.getM1AttributeNames(type);
                            // The M1 attribute names are added as AttributesInSystem entries after
                            // all the added attributes. The pack then also records, as a string,
                            // whether objects already exist with the configured attributes.
                            for(int ii=0; ii<m1attributes.length; ii++)
                            {
                            	AttributesInSystem sysAttribute  = new AttributesInSystem();
                            	sysAttribute.setSysAttribute(m1attributes[ii]);
                                myData.getAttributesInSystem().add(sysAttribute);
                            }

                            // set the indicator about object existence.
                            myData.setExistingConfiguredObjects(""+attrMgr.isObjectExistWithConfiguredAttribue(type));
                        }
                    }

                    debug("getListofAttributes::Building the Response");
                    result = Response.ok(myData).cacheControl(ParamServicesUtilities.getNoCacheHeader()).build();
                }
                catch (Exception e) {
                    debug("getListofAttributes::WTF! exception caught!!");
                    e.printStackTrace();
                    result = Response.serverError().entity(e.toString()).build();
                }
            }

            else {
                debug("getListofAttributes::Unauthorized status 401");
                result = Response.status(401).build();
            }
        }
        catch (Exception e) {
            result = Response.status(500).build();
            debug("getListofAttributes::exception caught :: returning with 500");
            e.printStackTrace();
        }
        debug("getListofSupportedTypes::returning ...");
        return  result;
    }


    /**
     * Post the Attributes of a Given Type
     * @param req
     * @param paramList
     * @return the deployment result
     */
    @POST
    @Consumes({ "application/json", "application/ds-json"})
    @Produces({"application/json", "application/ds-json", "application/xml"})
    @Path("postattrparams")
    public Response postAttributesForType (@Context HttpServletRequest req, String paramList)
    {
        // Declared outside the try so the finally block can reach it. It is assigned before the
        // push, so a pop is attempted whenever construction succeeded, even if the push itself
        // failed.
        PLMSecurityManager secuMgr = null;
        Response result = null;
        matrix.db.Context paramContext = null;
        try {
            debug("postAttributesForType::authenticate!");
            paramContext = this.getAuthenticatedContext(req, false);
            if (paramContext != null){
                try {
                	try{
                		// If pushing the user agent context throws a MatrixException, the error is
                		// only logged and the update goes on.
                		secuMgr = new PLMSecurityManager(paramContext);
						 secuMgr.pushUserAgentContext();
						debug("postAttributesForType::pushUserAgentContext!");
                	}
                	catch (MatrixException me)
	    			{
					    debug("postAttributesForType::pushUserAgentContext::failure");
	    				me.printStackTrace();
	    			}

                    // A null body skips all work and answers 500 with no entity, while the finally
                    // block still pops the context.
                    if (paramList != null) {
                        // The body is trimmed and parsed. It is expected to hold an id (the
                        // collection ID) and an attributeDescription array whose entries use the
                        // same field names that listofattributesfortype sends.
                        JsonObject modelingType = ParamServicesUtilities.convertStringToJsonObject(paramList.trim());
                        debug("postAttributesForType::paramList is not null");
                        debug("postAttributesForType::paramList = "+paramList);

                        TeamAttributeCustomize attrMgr = new TeamAttributeCustomize(paramContext);
                        // getString and getJsonArray throw if id or attributeDescription is
                        // missing. The inner catch turns that into a 500 with the exception text.
                        String sCollectionID = modelingType.getString("id");
                        JsonArray jsonArr = modelingType.getJsonArray("attributeDescription");
                        int nbofAttributes = jsonArr.size();
                        debug("postAttributesForType::nbofAttributes = "+nbofAttributes);

                        AttributeProperties arrAttributeProperties[] = null;

                        /*
                         * Create the Result, successful by default
                         * */
                        ResultExchange result2Send = new ResultExchange();
    							// The status starts as S_OK with empty complementary text. It
    							// changes only for the store-only and failure return codes of
    							// setAddedAttributes.
    							result2Send.setDeployStatus("S_OK");
    							result2Send.setComplementary("");

                        /*
                         * first set the values on AttributeProperties
                         * */
                        if(nbofAttributes >= 0)
                        {
                        	// All AttributeProperties are created first so the next loop can fill
                        	// index i from JSON element i. An empty attributeDescription array
                        	// passes an empty array to the deploy call.
                        	arrAttributeProperties = new AttributeProperties[nbofAttributes];
                        	for (int i =0 ; i< nbofAttributes; i++)
                            {
                            	arrAttributeProperties[i] = new AttributeProperties();
                            }

							// now extract the values and put them on the object.
                            for(int i=0; i <nbofAttributes;i++)
							{
                            	JsonObject jsonObj = jsonArr.getJsonObject(i);
                            	// These nine boolean keys are required, since getBoolean throws on
                            	// a missing key. That fails the whole request before anything is
                            	// deployed.
                            	boolean isMandatory = jsonObj.getBoolean("isMandatory");
                            	boolean isReadOnly = jsonObj.getBoolean("isReadOnly");
                            	boolean isIndexed = jsonObj.getBoolean("isIndexed");
                            	boolean isExposedTo3DXML = jsonObj.getBoolean("isExposedTo3DXML");
                            	boolean hasAuthValues = jsonObj.getBoolean("hasAuthValues");
                            	boolean bResetWhenDuplicate = jsonObj.getBoolean("resetWhenDuplicate");
                            	boolean bResetWhenRevision = jsonObj.getBoolean("resetWhenRevision");
                            	boolean bIsMultiValuated = jsonObj.getBoolean("multiValuated");
                            	boolean bIsMultiline = jsonObj.getBoolean("multiline");
                            	debug("postAttributesForType:: isExposedTo3DXML: "+isExposedTo3DXML);

                            	String dim = "";
                            	String prefUnit = "";

                            	// An explicit JSON null for dimension or preferredunit leaves the
                            	// empty string. Otherwise the string value is used, and the
                            	// default in getString covers a non-string dimension.
                            	if (! jsonObj.isNull("dimension")) {
                            		dim = jsonObj.getString("dimension","");
								}
                            	if (! jsonObj.isNull("preferredunit")) {
                            		prefUnit = jsonObj.getString("preferredunit");
								}

                            	// Every property carries the request context and the collection ID
                            	// from the pack id, so all attributes in the batch are bound to
                            	// one collection.
                            	arrAttributeProperties[i].setContext(paramContext);
                            	arrAttributeProperties[i].setCollectionID(sCollectionID);
                            	arrAttributeProperties[i].setAttributeType(jsonObj.getString("type"));
                            	// maxLength arrives as a JSON int and is stored as its decimal
                            	// string, so 80 becomes "80".
                            	arrAttributeProperties[i].setAttributeLength(String.valueOf(jsonObj.getInt("maxLength")));
                            	arrAttributeProperties[i].setUserName(jsonObj.getString("nlsName"));
                            	// the internal name is only set when provided
                            	String vpmname = jsonObj.getString("internalName");
                            	// The internalName key itself is still required; only an empty
                            	// value is skipped.
                            	if (! vpmname.equals("")) {
                            		arrAttributeProperties[i].setVPMName(vpmname);
                            	}
                            	arrAttributeProperties[i].setDefaultValue(jsonObj.getString("defaultValue"));
                            	arrAttributeProperties[i].setReadOnly(isReadOnly);
                            	arrAttributeProperties[i].setMandatory(isMandatory);
                            	arrAttributeProperties[i].setIndexed(isIndexed);
                            	arrAttributeProperties[i].setAuthorizedValues(hasAuthValues);
                            	arrAttributeProperties[i].set_3DXMLExpoxed(isExposedTo3DXML);
                            	arrAttributeProperties[i].set_resetWhenDuplicate(bResetWhenDuplicate);
                                arrAttributeProperties[i].set_resetWhenRevision(bResetWhenRevision);
                                arrAttributeProperties[i].set_dimension(dim);
                                arrAttributeProperties[i].set_preferredUnit(prefUnit);
                                arrAttributeProperties[i].set_multiValuated(bIsMultiValuated);
                                arrAttributeProperties[i].set_multiline(bIsMultiline);

                            	debug("postAttributesForType::Handling "+arrAttributeProperties[i].getUserName());

                            	if (hasAuthValues)
                            	{
                            		// listofAuthValues is read only when hasAuthValues is true,
                            		// and the whole string goes to setValuesListString unchanged.
                            		String listOfAuthValues = jsonObj.getString("listofAuthValues");
                            		if( null!= listOfAuthValues)
                            		{
                            			arrAttributeProperties[i].setValuesListString(listOfAuthValues);
                            		}
                            	}

                            	// get the sixWTAg Value if it exist
                            	String sixWTag = jsonObj.getString("SixWTag", null);
                            	// SixWTag is optional: a missing key or an empty value leaves the
                            	// tag unset.
                            	if(null != sixWTag && !"".equals(sixWTag)) {
                            		debug("postAttributesForType::SixWTag "+arrAttributeProperties[i].getUserName() +"<-->" + sixWTag);
                           			arrAttributeProperties[i].setSixWTag(sixWTag);
                            	}
                            }
                            debug("postAttributesForType::setAddedAttributes:: deploying ...");

                            	// The whole batch is written in one call, with -1 passed as given
                            	// for the last argument. A return of 1 maps to E_StoreOnly and -1
                            	// maps to E_Fail; any other value keeps S_OK.
                            	int opStatus = attrMgr.setAddedAttributes(sCollectionID, arrAttributeProperties, -1);
                            	if(opStatus == 1)
                            	{
                            		debug("postAttributesForType::setAddedAttributes Only Store succeeded");
                            		result2Send.setDeployStatus("E_StoreOnly");
    							// The text is appended to the initial empty string, so the
    							// complementary message begins with a space.
    							result2Send.setComplementary(result2Send.getComplementary()+" Store Only Succeeded");
                            	}
                            	else if (opStatus == -1)
                            	{
                            		debug("postAttributesForType::setAddedAttributes failure");
                            		result2Send.setDeployStatus("E_Fail");
    							result2Send.setComplementary(result2Send.getComplementary()+" setAddedAttributes failure");
                        }
                    }
    					// The deploy outcome travels in the body, so the HTTP status is 200 even
    					// for E_StoreOnly and E_Fail.
    					result = Response.ok(result2Send).build();
                    } else {// the paramLCData  string is null
                      debug("postAttributesForType::paramLCData is null");
                      result = Response.serverError().build();
                    }
                }
                catch (Exception e) {
                    debug("postAttributesForType::WTF, exception caught!!");
                    e.printStackTrace(System.out);
                    result = Response.serverError().entity(e.toString()).build();
                }
                finally {
                    // This pop pairs with the push above, on every path. A failed pop is only
                    // logged and leaves the response unchanged.
                    if (secuMgr != null) {
                        try {
                            debug("postAttributesForType:: popUserAgentContext");
                            secuMgr.popUserAgentContext();
                        }
                        catch (MatrixException me) {
                            debug("postAttributesForType::popUserAgentContext::failure");
                            me.printStackTrace();
                        }
                    }
                }
            }
            else {
                debug("postAttributesForType::Unauthorized status 401");
                result = Response.status(401).build();
            }
        }
        catch (Exception e) {
            result = Response.status(500).build();
            debug("postAttributesForType::exception caught :: returning with 500");
        }
        debug("postAttributesForType::returning ...");
        return  result;
    }
    
    
    /**
     * Starts indexing through IndexationManager under a pushed user agent context. It reports S_OK
     * when the call returns 0 and E_FAIL for any other value, both with HTTP 200; the request body
     * is not read.
     */
    @POST
    @Consumes({ "application/json", "application/ds-json"})
    @Produces({"application/xml", "application/json", "application/ds-json"})
    @Path("launchIndex")
    public Response relaunchIndex (@Context HttpServletRequest req){
    	Response result = null;
    	matrix.db.Context paramContext = null;
    	// As in postAttributesForType, this is kept outside the try so the finally block can pop
    	// whatever was pushed.
    	PLMSecurityManager secuMgr = null;   
    	try{
			debug("relaunchIndex::authenticate!");
			paramContext = getAuthenticatedContext(req, false);
			if(paramContext != null)
			{
				debug("relaunchIndex::authentication succeeded, continuing");
				try{
					
					try	{	
						secuMgr = new PLMSecurityManager(paramContext);
    					secuMgr.pushUserAgentContext();
    					debug("relaunchIndex::pushUserAgentContext!");
    	    		}
    	    		catch (MatrixException me)
    	    		{
    	    			debug("relaunchIndex::pushUserAgentContext::failure");
    	    			me.printStackTrace();
    	    		}
					// Indexing runs even when the push failed, since that error is only logged.
					int retVal = IndexationManager.launchIndex(paramContext);
					ResultExchange result2Send = new ResultExchange();
					if(retVal == 0)
					{
						debug("relaunchIndex::Deployment Successfull!!");
						result2Send.setDeployStatus("S_OK");
						result2Send.setComplementary("");
					}
					else
					{
						debug("relaunchIndex::Deployment Failure!!");
						// The failure string here is E_FAIL, whereas postattrparams sends E_Fail,
						// so clients that compare these strings see two different values.
						result2Send.setDeployStatus("E_FAIL");
						result2Send.setComplementary("");
					}
					
					result = Response.ok(result2Send).build();
				}
				catch (Exception e) {
					result = Response.serverError().entity(e.toString()).build();
					debug("relaunchIndex::Exception caught / serverError");
					e.printStackTrace();
				}
				finally {
					if(secuMgr != null) {
						try	{
							debug("relaunchIndex:: popUserAgentContext");
							secuMgr.popUserAgentContext();
						}
						catch (MatrixException e) {
							debug("relaunchIndex::popUserAgentContext::failure");
							e.printStackTrace();
						}
					}
				}
				
			} else {
				result = Response.status(401).build();
			}
		}
		catch (Exception e) {
			debug("relaunchIndex::Exception caught");
			e.printStackTrace();
			// Exceptions outside the inner block, including any from authentication, are answered
			// with 401 here, where the other endpoints in this class use 500.
			result = Response.status(401).build();
		}
			
    	return result;
    }
    
}
