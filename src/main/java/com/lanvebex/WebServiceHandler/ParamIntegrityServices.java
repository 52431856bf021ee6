/*
 * Serves read-only REST endpoints under the integrity path. One lists the types that reference a
 * vocabulary prefix, with localized names, and the other reports whether parameterization
 * configuration is available. Both authenticate through the RestService base class and answer with
 * transfer objects and the shared no-cache header.
 */
package com.lanvebex.WebServiceHandler;

import com.lanvebex.platform.restServices.RestService;
import com.calnera.vplm.TeamAttributeCustomize.AttributesIntegrity;
import com.calnera.vplm.parameterizationUtilities.NLSUtilities;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import java.io.IOException;
import java.util.Locale;

import matrix.util.StringList;

@Path("integrity")
public class ParamIntegrityServices extends RestService{

    /**
     * Tags each message with the class name before passing it to the shared ParamServicesUtilities
     * logger.
     */
    private static void debug (String str) {
        ParamServicesUtilities.debug("ParamIntegrityServices::" + str);
            }

    /**
     * Get the types that are members of given VOC
     * @param vocPrefix
     * @return list of Types
     * @throws IOException
     */
    @GET
    @Produces({"application/json", "application/ds-json", "application/xml"})
	@Path("typesreferencingvoc")
	public Response getTypesReferencingVoc(@Context HttpServletRequest req,  
			@DefaultValue("") @QueryParam("vocprefix") String vocPrefix) throws IOException
	{
        debug("getTypesReferencingVoc::Inside");
		Response responseData = null;
		matrix.db.Context paramContext = null;
        try {
            debug("getTypesReferencingVoc::authenticate!");
            paramContext = this.getAuthenticatedContext(req, false);
            if (paramContext != null){
                try {
    				Locale locale = req.getLocale();
    				// The framework string resource catalog is opened once per request in the
    				// request locale and reused for every type.
    				NLSUtilities.ParameterizationNLSCatalog catalog = new NLSUtilities.ParameterizationNLSCatalog(paramContext, locale,
    						"emxFrameworkStringResource");

    				TypesPackage typesPack = new TypesPackage();
    				typesPack.setDomainid("ContentConfiguration");

    				StringList slTypesConnectedWithVoc = AttributesIntegrity.retrieveTypesReferencingVoc(paramContext, vocPrefix);
    				// A null list still gives 200 with an empty pack.
    				if(slTypesConnectedWithVoc != null)
    				{
    					int nbofTypes = slTypesConnectedWithVoc.size();
    					debug("getTypesReferencingVoc::nbofTypes = "+nbofTypes);

    					for(int i =0; i<nbofTypes;i++)
    					{
    						String sTypeName = slTypesConnectedWithVoc.elementAt(i);
    						TypeDescription typeDesc = new TypeDescription();
    						typeDesc.setId(sTypeName);
    						typeDesc.setNlsName(sTypeName);
    						// The localized name replaces the raw type name only when the lookup
    						// returns a non-empty string that does not contain the key prefix. For
    						// example, if the lookup for Part echoes back emxFramework.Type.Part,
    						// the name stays Part.
    						String sNLSName = catalog.getMessage("emxFramework.Type."+sTypeName);
    						if(null != sNLSName && !"".equals(sNLSName) && (sNLSName.indexOf("emxFramework.Type.") < 0))
    						{
    							typeDesc.setNlsName(sNLSName);
    						}
    						typesPack.getTypeDescription().add(typeDesc);
    					}
    				}
            		else
            		{
            			debug("getTypesReferencingVoc::list of types is empty or null");
            		}
            		debug("getTypesReferencingVoc::Building the Response");
            		responseData = Response.ok(typesPack).cacheControl(ParamServicesUtilities.getNoCacheHeader()).build();
            	}
                catch (Exception e){
                    debug("getTypesReferencingVoc::WTF, exception caught!!");
                    e.printStackTrace(System.out);
                    responseData = Response.serverError().entity(e.toString()).build();
                    
                }
            } else {
                debug("getTypesReferencingVoc::Unauthorized status 401");
              responseData = Response.status(401).build();
            }
        }
        catch (Exception e) {
            responseData = Response.status(500).build();
            debug("getTypesReferencingVoc::exception caught :: returning with 500");
        }
        debug("getTypesReferencingVoc::returning ...");
        return  responseData;
	}


    /**
     * Answers with an AboutInfo whose value is the string true or false. The check runs only for
     * an empty about value or checkConfigAvailiability, and only with an authenticated context;
     * any other about value, or a null context, gives false rather than 401.
     */
    @GET
    @Produces({"application/json", "application/ds-json", "application/xml"})
   	@Path("getParamInfo")
   	public Response getInfoFromAuthoringModel(@Context HttpServletRequest req,
       										@DefaultValue("")@QueryParam("about")String about) throws IOException
   	{
   		debug("getInfoFromAuthoringModel::Inside");
   		Response responseData = null;
   		matrix.db.Context paramContext = null;
        debug("getInfoFromAuthoringModel::authenticate!");
        // Authentication happens before the try, so an exception here propagates out of the method
        // instead of becoming a 500.
        paramContext = this.getAuthenticatedContext(req, false);
        boolean availiblityOfConfig = false;
        AboutInfo info = new AboutInfo(); 
        try {
        	// by default check for the Config Availability 
	        if(paramContext != null && (about.equals("")|| about.equals("checkConfigAvailiability"))) {
                availiblityOfConfig =  ParamServicesUtilities.checkforParamAvailability(paramContext);
	        }
			info.setInfoValue(new Boolean(availiblityOfConfig).toString());
			
			responseData = Response.ok(info).cacheControl(ParamServicesUtilities.getNoCacheHeader()).build();
        }
        catch (Exception e) {
        	responseData = Response.status(500).build();
            debug("getInfoFromAuthoringModel::exception caught :: returning with 500");
        }
    	
        return responseData;
   	}   	
}
