/*
 * Exposes REST endpoints that create, update, list, inspect and delete JavaScript programs that
 * are members of the UDOProcedures package, by sending MQL commands through MqlUtil and
 * MQLWrapper. Each endpoint first obtains an authenticated Context from the request and then works
 * on its "WipMidSubContext" frame context. Deploy and DeployProceduresService build one
 * parameterised "add prog" or "mod prog" command, the latter through DeployProcedure once per
 * procedure described in an uploaded properties file. GetProcedureList parses a TCL dump line by
 * line through ComputeNode. GetProcedureDetails combines a program's code with package member
 * properties read from a JSON dump.
 */
package com.lanvebex.WebServiceHandler;

import com.lanvebex.completionServices.queries.QueryException;
import com.lanvebex.completionServices.queriesM1.MQLWrapper;
import com.lanvebex.completionServices.queriesM1.TCLParser;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.Request;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

@Path("/UDOWebServices")
public class UDOWebServices extends RestService{
					
	// WARNING : this function MUST be called AFTER the context has been initialized with the user role
	private void DeployProcedure(String arg_szProcName, String arg_szProcDisplayName, String arg_szProcShortDesc, String arg_szProcNodeType,String arg_szProcAction, String arg_szProcVisibility, String arg_szProcOpenApp, String arg_szSourceFilePath, Boolean arg_bProcModify, Boolean arg_bProcUsageContext_Open, Boolean arg_bProcUsageContext_XPDM, Context arg_oContext) throws Exception
	{
        // Set to 1 only after pushContext succeeds, so the finally block pops the context only
        // when it was really pushed.
        int iPushed = 0;
		
		try
		{
			// Build the procedure definition command
			List<String> lArgs = new ArrayList<String>();
			// The first four arguments are always present and fill the fixed placeholders $1
			// (name), $2 (script path), $3 (display name) and $4 (short description) used in the
			// definition below.
			lArgs.add(arg_szProcName);
			lArgs.add(arg_szSourceFilePath);
			lArgs.add(arg_szProcDisplayName);
			lArgs.add(arg_szProcShortDesc);
			String szProcDisplayNameProp = " property ProcDisplayName value $3";
			String szProcShortDescProp = " property ProcShortDescription value $4";
			String szProcNodeTypeProp = "";
			// Each optional value takes the next placeholder number, which equals the list size
			// right after it is added. For example, with node type "Any", no action, visibility
			// "Public" and no open app, the list becomes name, path, display, desc, Any, Public,
			// so node type is $5 and visibility is $6.
			if((arg_szProcNodeType != null) && (!arg_szProcNodeType.isEmpty()))
			{
				lArgs.add(arg_szProcNodeType);
				szProcNodeTypeProp = " property ProcNodeType value $" + lArgs.size();
			}
			String szProcActionProp = "";
			if((arg_szProcAction != null) && (!arg_szProcAction.isEmpty()))
			{
				lArgs.add(arg_szProcAction);
				szProcActionProp = " property ProcAction value $" + lArgs.size();
			}

			String szProcUsageContext = "";
			// Both usages ?
			if (arg_bProcUsageContext_Open && arg_bProcUsageContext_XPDM) {
				szProcUsageContext = " property ProcUsageContexts value UserDefCompletionForOpenCmd|XPDMCompletion";
			}
			else if (arg_bProcUsageContext_Open && !arg_bProcUsageContext_XPDM) {
				szProcUsageContext = " property ProcUsageContexts value UserDefCompletionForOpenCmd";
			}
			else if (!arg_bProcUsageContext_Open && arg_bProcUsageContext_XPDM) {
				szProcUsageContext = " property ProcUsageContexts value XPDMCompletion";
			}
			else {
				szProcUsageContext = " property ProcUsageContexts value UserDefCompletionForOpenCmd";
			}

			String szProcVisibilityProp = "";
			if((arg_szProcVisibility != null) && (!arg_szProcVisibility.isEmpty()))
			{
				lArgs.add(arg_szProcVisibility);
				szProcVisibilityProp = " property ProcVisibility value $" + lArgs.size();
			}
			
			String szProcOpenAppProp = "";
			if((arg_szProcOpenApp != null) && (!arg_szProcOpenApp.isEmpty()))
			{
				lArgs.add(arg_szProcOpenApp);
				szProcOpenAppProp = " property ProcOpenApp value $" + lArgs.size();
			}
			String[] aArgs = lArgs.toArray(new String[0]);
			
			// The "file $2" clause makes the program take its code from the script file path, so
			// that file must still exist when the command runs. The $n placeholders are filled
			// from aArgs by MqlUtil.mqlCommand, and the category is always written as Custo.
			String szProcDefinition = 
					"$1" + 
					" file $2" + 
					" property isjavascriptprogram value TRUE" + 
					szProcUsageContext +
					szProcDisplayNameProp +
					szProcShortDescProp +
					szProcVisibilityProp + 
					szProcActionProp + 
					szProcNodeTypeProp + 
					szProcOpenAppProp +
					" property ProcCategory value Custo;";

	        try 
	    	{
	            //start a context	
	            ContextUtil.pushContext(arg_oContext);
	            iPushed = 1;

	            // start a transaction in the context
	            ContextUtil.startTransaction(arg_oContext,true);
	        	// A new program is created and then added to the UDOProcedures package inside the
	        	// same transaction, so both steps commit together; with the modify flag, only the
	        	// existing program's definition is updated.
	        	if (!arg_bProcModify)
	        	{
	        		// This procedure doesn't exist, create it
	        		MqlUtil.mqlCommand(arg_oContext, "add prog " + szProcDefinition, aArgs);
	
	        		// This procedure needs to be linked to the UDOProcedure package
	        		MqlUtil.mqlCommand(arg_oContext, "mod package UDOProcedures add member prog $1", arg_szProcName);
	        	}
	        	else
	        	{
	        		MqlUtil.mqlCommand(arg_oContext, "mod prog " + szProcDefinition, aArgs);
	        	}
	
	            ContextUtil.commitTransaction(arg_oContext);
	    	}
	        finally
	        {
	            // A transaction that is still active here means the commit was not reached, so it
	            // is aborted before the pushed context is popped; popping in the reverse order of
	            // pushing keeps the context stack balanced.
	            if (arg_oContext.isTransactionActive())
	            	arg_oContext.abort();
	            if (iPushed!=0) 
	            	ContextUtil.popContext(arg_oContext);
	        }
		}
		catch(Exception e)
		{
			// The exception is rethrown unchanged so that the caller can record its message
			// against the single procedure being deployed.
			throw e;
		}
	}

	/**
	 * The HTTP status is 200 even on failure; clients must read the "result" field ("E_FAIL") and
	 * the "message" text.
	 */
	private Response BuildErrorResponse(String arg_szErrorMessage) {
		JsonObjectBuilder oErrorBuilder = Json.createObjectBuilder();
		oErrorBuilder.add("result", "E_FAIL");
		oErrorBuilder.add("message", arg_szErrorMessage);
		return Response.ok(oErrorBuilder.build().toString()).build();
	}
	/**
	 * Produces the same result/message shape as an object, so a failure can be stored under one
	 * procedure name inside the batch response.
	 */
	private JsonObject BuildJsonErrorObject(String arg_szErrorMessage) {
		JsonObjectBuilder oErrorBuilder = Json.createObjectBuilder();
		oErrorBuilder.add("result", "E_FAIL");
		oErrorBuilder.add("message", arg_szErrorMessage);
		return oErrorBuilder.build();
	}
	
	@Path("/DeployProceduresService")
    @POST
    @Consumes({MediaType.MULTIPART_FORM_DATA, "application/ds-json"})
    @Produces({MediaType.APPLICATION_JSON, "application/ds-json"})
    public Response DeployProceduresService(@jakarta.ws.rs.core.Context HttpServletRequest request)
    {
		Context oContext = null;
		try {
			// If authentication fails, the request stops here with an E_FAIL body.
			oContext = getAuthenticatedContext(request, true);
		} catch (Exception e2) {
			e2.printStackTrace();
			return BuildErrorResponse(e2.getMessage());
		}
		try
		{
			Context oSvcContext = oContext.getFrameContext("WipMidSubContext");

			// The VPLM admin or leader check only runs when the ADL_ODT_IN environment variable is
			// unset or empty; when it has a value, any authenticated user may deploy.
			String SvcContProp = System.getenv("ADL_ODT_IN");
			if( null == SvcContProp || SvcContProp.isEmpty() )
			{
				if( PersonUtil.isVPLMAdmin(oSvcContext, PersonUtil.getActiveSecurityContext(oSvcContext)) ||
					PersonUtil.isVPLMLeader(oSvcContext, PersonUtil.getActiveSecurityContext(oSvcContext)) )
				{
					System.out.println("Deploy UDO program allowed for: " + oSvcContext.getUser());
				}
				else
				{
					System.out.println("Error: Deploy UDO program denied for: " + oSvcContext.getUser());
					throw new Exception("Error: Insufficient privilege to deploy User Defined Procedures");
				}
			}

			// Request.process reads the multipart payload from the servlet request so that its
			// parts can be fetched by element name below.
			Request oRequest = new Request();
	        HttpSession rSession = request.getSession();
	        try {
	        	oRequest.process(rSession,request);
			} catch (Exception e) {
				e.printStackTrace();
				return BuildErrorResponse(e.getMessage());
			}

	        Map hmProcFiles = new HashMap();
	        File propertyFile = null;
	        try {
		        Iterator iElemNames = oRequest.getElementNames();
				while(iElemNames.hasNext())
		        {
		        	String szElemName = (String)iElemNames.next();
		        	// Among elements whose names start with "Properties", only a file named
		        	// Properties.json (case-insensitive) is kept as the properties file; if
		        	// several match, the last one read wins.
		        	if( true == szElemName.startsWith("Properties") )
		        	{
		        		File tFile = oRequest.getFileElement(szElemName);
		        		if( 0 == tFile.getName().compareToIgnoreCase("Properties.json") )
		        		{
		        			propertyFile = tFile;
		        		}
		        	}
		        	else
		        	{
		        		File tFile = oRequest.getFileElement(szElemName);
		        		if( null != tFile )
		        		{
			        		// Any other file is kept only when its file name begins with its
			        		// element name, and it is stored under the file name so it can later
			        		// be found as "<procedure>.udoproc.js".
			        		if( true == tFile.getName().startsWith(szElemName) )
			        		{
			        			hmProcFiles.put(tFile.getName(), tFile);
			        		}
		        		}
		        	}
		        }
			} catch (Exception e2) {
				e2.printStackTrace();
				return BuildErrorResponse("Error while reading the properties json file\n" + e2.getMessage());
			}
	        
			JsonObject jsonProperties = null;
			Set keySet = null;
			try {
				// Without a properties file there is nothing to deploy, so the whole request fails
				// rather than reporting per procedure.
				if( null == propertyFile )
				{
					return BuildErrorResponse("Properties file absent");	
				}
				
		        try (JsonReader jsonReader = Json.createReader(new FileReader(propertyFile))) {
		        	jsonProperties = jsonReader.readObject();
		        }
		        // Each top-level key of the properties JSON is a procedure name, and its value is
		        // an object holding that procedure's properties.
		        keySet = jsonProperties.keySet();
			} catch (Exception e1) {
				e1.printStackTrace();
				return BuildErrorResponse("The properties JSON file doesn't seem to be in the right format" + e1.getMessage());
			}
	        
	        JsonObjectBuilder oResponseBuilder = Json.createObjectBuilder();
	        // Each procedure gets its own entry in the response object, so one bad entry does not
	        // stop the others from being deployed.
	        for (int iCount = 0; iCount < keySet.size(); iCount++) {
	        	String szCurrProcName = (String)keySet.toArray()[iCount];
	        	// Check we have the file
	        	File tScriptFile = ((File)hmProcFiles.get(szCurrProcName + ".udoproc.js"));
	        	if(null != tScriptFile && true == tScriptFile.exists())
	        	{
	        		String szProcDisplayName = "";
	        		String szProcShortDesc = "";	
	        		String szProcVisibility = "";
	        		// These are the defaults when the optional keys are absent: node type "Any",
	        		// program created rather than modified, and usable only in the open-command
	        		// context.
	        		String szProcNodeType = "Any";
	        		String szProcOpenApp = "";
	        		String szProcAction = "";
	        		Boolean bProcModify = false;
	        		Boolean bProcUsageContext_Open = true;
	        		Boolean bProcUsageContext_XPDM = false;
	        		
	        		JsonObject jCurrent = null;
	        		try {
	        			jCurrent = jsonProperties.getJsonObject(szCurrProcName);
	        		} catch (Exception e1) {
	        			e1.printStackTrace();
	        			oResponseBuilder.add(szCurrProcName, BuildJsonErrorObject("Error while reading Procedure property Json." + e1.getMessage()));
	        			continue;
	        		}
		        	
	        		// Check the mandatory properties
	        		if( true == jCurrent.isEmpty() )
					{
	        			oResponseBuilder.add(szCurrProcName, BuildJsonErrorObject("No mandatory properties present."));
						continue;
					}
	        		// ProcDisplayName, ProcShortDescription and ProcVisibility are all required;
	        		// the first missing one is reported and the procedure is skipped.
	        		if( true == jCurrent.containsKey("ProcDisplayName") )
	        		{
	        			szProcDisplayName = jCurrent.getString("ProcDisplayName");
	        		}
	        		else
	        		{
	        			oResponseBuilder.add(szCurrProcName, BuildJsonErrorObject("Mandatory property 'ProcDisplayName' is missing."));
	        			continue;
	        		}
	        		if( true == jCurrent.containsKey("ProcShortDescription") )
	        		{
	        			szProcShortDesc = jCurrent.getString("ProcShortDescription");
	        		}
	        		else
	        		{
	        			oResponseBuilder.add(szCurrProcName, BuildJsonErrorObject("Mandatory property 'ProcShortDescription' is missing."));
	        			continue;
	        		}
	        		if( true == jCurrent.containsKey("ProcVisibility") )
	        		{
	        			szProcVisibility = jCurrent.getString("ProcVisibility");
	        		}
	        		else
	        		{
	        			oResponseBuilder.add(szCurrProcName, BuildJsonErrorObject("Mandatory property 'ProcVisibility' is missing."));
	        			continue;
	        		}

	        		// Check the optional properties
	        		if(true == jCurrent.containsKey("ProcNodeType") )
	        		{
	        			szProcNodeType = jCurrent.getString("ProcNodeType");
	        		}
	        		if(true == jCurrent.containsKey("ProcOpenApp") )
	        		{
	        			szProcOpenApp = jCurrent.getString("ProcOpenApp");
	        		}
	        		if(true == jCurrent.containsKey("ProcAction") )
	        		{
	        			szProcAction = jCurrent.getString("ProcAction");
	        		}
	        		// When "modProg" is true, the existing program is modified instead of being
	        		// created and added to the package.
	        		if(true == jCurrent.containsKey("modProg") )
	        		{
	        			bProcModify = jCurrent.getBoolean("modProg");
	        		}
					if(true == jCurrent.containsKey("ProcUsageContext_Open") )
	        		{
	        			bProcUsageContext_Open = jCurrent.getBoolean("ProcUsageContext_Open");
	        		}
					if(true == jCurrent.containsKey("ProcUsageContext_XPDM") )
	        		{
	        			bProcUsageContext_XPDM = jCurrent.getBoolean("ProcUsageContext_XPDM");
	        		}
	        		// Errors from DeployProcedure, including MQL failures, become this procedure's
	        		// E_FAIL entry, and the loop continues with the next procedure.
	        		try {
		        		DeployProcedure(szCurrProcName,
				        				szProcDisplayName, 
				        				szProcShortDesc,
				        				szProcNodeType,
				        				szProcAction,
				        				szProcVisibility,
				        				szProcOpenApp,
				        				tScriptFile.getAbsolutePath(),
				        				bProcModify,
				        				bProcUsageContext_Open,
										bProcUsageContext_XPDM,
					        			oSvcContext
				        			);
					} catch (Exception e) {
						e.printStackTrace();
						oResponseBuilder.add(szCurrProcName, BuildJsonErrorObject(e.getMessage()));
						continue;
					}
	        		JsonObjectBuilder oRetBuilder = Json.createObjectBuilder();
	        		oRetBuilder.add("result", "S_OK");
	        		oRetBuilder.add("message", "Procedure Successfully deployed.");
	        		oResponseBuilder.add(szCurrProcName, oRetBuilder.build());
	        	}
		        // No corresponding file in the attached files
	        	else
	        	{
	        		// A procedure listed in the properties file but without a matching uploaded
	        		// script is reported as an error and not deployed.
	        		oResponseBuilder.add(szCurrProcName, BuildJsonErrorObject("No corresponding procedure file present in the payload."));
	        	}
	        	
			}
	        // The body maps each procedure name to its result, for example
	        // {"MyProc":{"result":"S_OK","message":"Procedure Successfully deployed."}}.
	        return Response.ok(oResponseBuilder.build().toString()).build();
	        
		} catch (Exception e) { //NOSONAR
			e.printStackTrace();
			return BuildErrorResponse(e.getMessage());
		}
    }
	
	/**
	 * Returns a fixed {"result":"S_OK"} without touching the database, so it only shows that the
	 * service answers.
	 */
	@Path("/Test")
    @GET
    @Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
    @Produces({MediaType.APPLICATION_JSON, "application/ds-json"})
	public Response Test(@jakarta.ws.rs.core.Context HttpServletRequest request, String body)
	{
		try
		{
			JsonObjectBuilder oResultBuilder = Json.createObjectBuilder();
			oResultBuilder.add("result", "S_OK");
			return Response.ok(oResultBuilder.build().toString()).build();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return Response.serverError().build();
		}
	}
	
	@Path("/Deploy")
    @POST
    @Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
    @Produces({MediaType.APPLICATION_JSON, "application/ds-json"})
	public Response Deploy(@jakarta.ws.rs.core.Context HttpServletRequest request, String body)throws Exception
    {
		Context oContext = null;
		int iPushed = 0;
		try
		{
			// An authentication failure here is only logged, and execution carries on into the
			// main try block.
			oContext = getAuthenticatedContext(request, true);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}

        // The server-error response is the starting value and is replaced by a JSON body on both
        // the success path and the failure path.
        Response oRet = Response.serverError().build();
        File tempFile = null;
		try
		{
			Context oSvcContext = oContext.getFrameContext("WipMidSubContext");

			// The same environment-variable bypass of the admin or leader check applies here as in
			// DeployProceduresService.
			String SvcContProp = System.getenv("ADL_ODT_IN");
			if( null == SvcContProp || SvcContProp.isEmpty() )
			{
				if( PersonUtil.isVPLMAdmin(oSvcContext, PersonUtil.getActiveSecurityContext(oSvcContext)) ||
					PersonUtil.isVPLMLeader(oSvcContext, PersonUtil.getActiveSecurityContext(oSvcContext)) )
				{
					System.out.println("Deploy UDO program allowed for: " + oSvcContext.getUser());
				}
				else
				{
					System.out.println("Error: Deploy UDO program denied for: " + oSvcContext.getUser());
					throw new Exception("Error: Insufficient privilege to deploy User Defined Procedures");
				}
			}

	        JsonObjectBuilder oResultBuilder = Json.createObjectBuilder();
			JsonReader jsonReader = Json.createReader(new StringReader(body));
	        JsonObject oJsonBody = jsonReader.readObject();
	        
	        // These keys are required. JSON-P getString and getBoolean throw when a key is missing
	        // or has the wrong type, and that exception ends in the E_FAIL response below.
	        String szProcName = oJsonBody.getString("ProcID");
	        boolean bProcModify = oJsonBody.getBoolean("modProg");
			boolean bProcUsageContext_Open = oJsonBody.getBoolean("ProcUsageContext_Open");
			boolean bProcUsageContext_XPDM = oJsonBody.getBoolean("ProcUsageContext_XPDM");
	        String szProcDisplayName = oJsonBody.getString("ProcDisplayName");
			String szProcShortDesc = oJsonBody.getString("ProcShortDescription");
			String szProcJavascriptCode = oJsonBody.getString("JavascriptCode");
			
			// Prepare the Javascript file
			tempFile = File.createTempFile("udo", ".js");
			FileWriter fileWriter = new FileWriter(tempFile);
			fileWriter.write(szProcJavascriptCode);
			fileWriter.close();	
			
			
			// The short description is not checked here, so an empty one is accepted.
			if(szProcName.isEmpty() || szProcDisplayName.isEmpty() || szProcJavascriptCode.isEmpty() )
			{
				throw new Exception("UDOWebServices::Deploy: mandatory attribute is empty");
			}
			
			// Build the procedure definition command
			List<String> lArgs = new ArrayList<String>();
			lArgs.add(szProcName);
			lArgs.add(tempFile.getAbsolutePath());
			lArgs.add(szProcDisplayName);
			lArgs.add(szProcShortDesc);
			String szProcDisplayNameProp = " property ProcDisplayName value $3";
			String szProcShortDescProp = " property ProcShortDescription value $4";
			// These optional keys use getString with a default of null, so a missing or non-string
			// value simply leaves out that property.
			String szProcNodeType = oJsonBody.getString("ProcNodeType", null);
			String szProcNodeTypeProp = "";
			if((szProcNodeType != null) && (!szProcNodeType.isEmpty()))
			{
				lArgs.add(szProcNodeType);
				szProcNodeTypeProp = " property ProcNodeType value $" + lArgs.size();
			}
			String szProcAction = oJsonBody.getString("ProcAction", null);
			String szProcActionProp = "";
			if((szProcAction != null) && (!szProcAction.isEmpty()))
			{
				lArgs.add(szProcAction);
				szProcActionProp = " property ProcAction value $" + lArgs.size();
			}

			// Unlike DeployProcedure, when both usage flags are false no ProcUsageContexts
			// property is written at all.
			String szProcUsageContext = "";
			// Both usages ?
			if (bProcUsageContext_Open && bProcUsageContext_XPDM) {
				szProcUsageContext = " property ProcUsageContexts value UserDefCompletionForOpenCmd|XPDMCompletion";
			}
			else if (bProcUsageContext_Open && !bProcUsageContext_XPDM) {
				szProcUsageContext = " property ProcUsageContexts value UserDefCompletionForOpenCmd";
			}
			else if (!bProcUsageContext_Open && bProcUsageContext_XPDM) {
				szProcUsageContext = " property ProcUsageContexts value XPDMCompletion";
			}

			String szProcVisibility = oJsonBody.getString("ProcVisibility", null);
			String szProcVisibilityProp = "";
			if((szProcVisibility != null) && (!szProcVisibility.isEmpty()))
			{
				lArgs.add(szProcVisibility);
				szProcVisibilityProp = " property ProcVisibility value $" + lArgs.size();
			}
			
			String szProcOpenApp = oJsonBody.getString("ProcOpenApp", null);
			String szProcOpenAppProp = "";
			if((szProcOpenApp != null) && (!szProcOpenApp.isEmpty()))
			{
				lArgs.add(szProcOpenApp);
				szProcOpenAppProp = " property ProcOpenApp value $" + lArgs.size();
			}
			String[] aArgs = lArgs.toArray(new String[0]);
			
			String szProcDefinition = 
					"$1" + 
					" file $2" + 
					" property isjavascriptprogram value TRUE" + 
					szProcUsageContext +
					szProcDisplayNameProp +
					szProcShortDescProp +
					szProcVisibilityProp + 
					szProcActionProp + 
					szProcNodeTypeProp + 
					szProcOpenAppProp +
					" property ProcCategory value Custo;";

	        try 
	    	{
	            //start a context	
	            ContextUtil.pushContext(oSvcContext);
	            iPushed = 1;

	            // start a transaction in the context
	            ContextUtil.startTransaction(oSvcContext,true);
	        	// As in DeployProcedure, creation also adds the program to the UDOProcedures
	        	// package within the same transaction.
	        	if (!bProcModify)
	        	{
	        		// This procedure doesn't exist, create it
	        		MqlUtil.mqlCommand(oSvcContext, "add prog " + szProcDefinition, aArgs);
	
	        		// This procedure needs to be linked to the UDOProcedure package
	        		MqlUtil.mqlCommand(oSvcContext, "mod package UDOProcedures add member prog $1", szProcName);
	        	}
	        	else
	        	{
	        		MqlUtil.mqlCommand(oSvcContext, "mod prog " + szProcDefinition, aArgs);
	        	}
	
	            ContextUtil.commitTransaction(oSvcContext);
	    	}
	        finally
	        {
	            if (oSvcContext.isTransactionActive())
	            	oSvcContext.abort();
	            if (iPushed!=0) 
	            	ContextUtil.popContext(oSvcContext);
	            
	            // The temporary file is removed only after the MQL command that reads it has run.
	            tempFile.delete();
	        }
	
			oResultBuilder.add("result", "S_OK");
	        oRet = Response.ok(oResultBuilder.build().toString()).build();
        }
		catch(Exception e)
		{
			if (tempFile != null)
				tempFile.delete();
			e.printStackTrace();
			JsonObjectBuilder oResultBuilder = Json.createObjectBuilder();
			oResultBuilder.add("result", "E_FAIL");
			// Failures here use the key "error_msg", whereas BuildErrorResponse uses "message";
			// clients of different endpoints must read different fields.
			oResultBuilder.add("error_msg", e.getMessage());
			oRet = Response.ok(oResultBuilder.build().toString()).build();
		}
		return oRet;
    }
	
	@Path("/Delete")
    @POST
    @Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
    @Produces({MediaType.APPLICATION_JSON, "application/ds-json"})
	public Response Delete(@jakarta.ws.rs.core.Context HttpServletRequest request, String body)throws Exception
    {
		Context oContext = null;
		int iPushed = 0;
		try
		{
			oContext = getAuthenticatedContext(request, true);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		Context oSvcContext = null;
		
        Response oRet = Response.serverError().build();
		try
		{
			JsonReader jsonReader = Json.createReader(new StringReader(body));
	        JsonObject oJsonBody = jsonReader.readObject();
	        
	        String szProcName = oJsonBody.getString("ProcID");
			// An empty ProcID is rejected before any context or role work is done.
			if(szProcName.isEmpty() )
			{
				throw new Exception("UDOWebServices::Delete: ProcID is empty");
			}
			
			oSvcContext = oContext.getFrameContext("WipMidSubContext");
			
			// Only VPLM admins or leaders may delete procedures
			if( PersonUtil.isVPLMAdmin(oSvcContext, PersonUtil.getActiveSecurityContext(oSvcContext)) ||
				PersonUtil.isVPLMLeader(oSvcContext, PersonUtil.getActiveSecurityContext(oSvcContext)) )
			{
				System.out.println("Delete UDO program allowed for: " + oSvcContext.getUser());
			}
			else
			{
				System.out.println("Error: Delete UDO program denied for: " + oSvcContext.getUser());
				throw new Exception("Error: Insufficient privilege to delete User Defined Procedures");
			}
			
			// Delete always requires the admin or leader role; there is no environment-variable
			// bypass as in the deploy endpoints.
			ContextUtil.pushContext(oSvcContext);
            iPushed = 1;

            // start a transaction in the context
            ContextUtil.startTransaction(oSvcContext,true);
			
			// Deletion goes through the placeholder form, so the procedure name is passed as a
			// separate argument instead of being joined into the command.
			MqlUtil.mqlCommand(oSvcContext, "delete prog $1", szProcName);
			
			ContextUtil.commitTransaction(oSvcContext);

		    JsonObjectBuilder oResultBuilder = Json.createObjectBuilder();
			oResultBuilder.add("result", "S_OK");
	        oRet = Response.ok(oResultBuilder.build().toString()).build();
        }
		catch(Exception e)
		{
			e.printStackTrace();
	        JsonObjectBuilder oResultBuilder = Json.createObjectBuilder();
			oResultBuilder.add("result", "E_FAIL");
			oResultBuilder.add("error_msg", e.getMessage());
			oRet = Response.ok(oResultBuilder.build().toString()).build();
		}
		finally
		{
			// The iPushed check comes first because it guards both steps: it skips abort and pop
			// when the failure happened before the push, including when oSvcContext was never
			// assigned.
			if (iPushed!=0 && oSvcContext.isTransactionActive())
				oSvcContext.abort();
			if (iPushed!=0) 
            	ContextUtil.popContext(oSvcContext);
		}
		return oRet;
    }

	@Path("/GetProcedureDetails")
    @POST
    @Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
    @Produces({MediaType.APPLICATION_JSON, "application/ds-json"})
	public Response GetProcedureDetails(@jakarta.ws.rs.core.Context HttpServletRequest request, String body)throws QueryException, Exception
    {
		Context oContext = null;
		try
		{
			oContext = getAuthenticatedContext(request, true);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
        Response oRet = Response.serverError().build();
		Context oSvcContext = null;
		try
		{
	        BufferedReader oPackResults = null;
			JsonReader jsonReader = Json.createReader(new StringReader(body));
	        JsonObject oJsonBody = jsonReader.readObject();
	        
	        String szProcName = oJsonBody.getString("ProcID");
			if(szProcName.isEmpty() )
			{
				throw new Exception("UDOWebServices::GetProcedureDetails: ProcID is empty");
			}

			oSvcContext = oContext.getFrameContext("WipMidSubContext");

			// The transaction spans both the program query and the package query; if either fails,
			// the catch block aborts it.
			ContextUtil.startTransaction(oSvcContext, false);

			String ProgCommand = "list prog $1 select code";
			BufferedReader oProgResults = new BufferedReader(new StringReader(MqlUtil.mqlCommand(oSvcContext, ProgCommand, szProcName)));
			
			String szCode = "";  
			String szOutString = "";
			
			JsonObjectBuilder oResultObjectBuilder = Json.createObjectBuilder();
	  		// Each output line is appended with a leading space, so lines "a" and "b" give the
	  		// code " a b"; the "code" key is added only if there was any output.
	  		while ((szOutString = oProgResults.readLine()) != null)
			{
	  			szCode += " " + szOutString;
			}
	  		if(szCode.length() > 0)
	  		{
				oResultObjectBuilder.add("code", szCode);
	  		}
	  		// Get the Package information
			String PackCommand = "list pack UDOProcedures where \"member.property[isjavascriptprogram].value=='TRUE'\" select \"member.property[ProcAction].value\" \"member.property[ProcNodeType].value\" \"member.property[ProcOpenApp].value\" dump json";
			oPackResults = MQLWrapper.executeQuery(oSvcContext,"Query type", PackCommand);
    		ContextUtil.commitTransaction(oSvcContext);

    		String szPackOut = "";  

  	      	// Skip lines until the eof or a line containing the selectdata field.
  	      	while ( 	(szPackOut = oPackResults.readLine()) != null && 
					!szPackOut.contains("selectdata"))
  	      	{
  	      	}
  	      	
  	      	// When no such line exists, the result holds only the code, if any.
  	      	if(szPackOut != null && !szPackOut.trim().isEmpty())
  	      	{
  	      		JsonReader jsonPackReader = Json.createReader(new StringReader(szPackOut));
  	  	        JsonObject oJsonPackBody = jsonPackReader.readObject();
  	  	        JsonObject oJsonSelectData = oJsonPackBody.getJsonObject("selectdata");
  	
  	  	        // Get the node type, action and open app properties
  	  	        JsonValue oJsonPackProperty;
  	  	        // Select data keys embed the procedure name; for "MyProc", the key is
  	  	        // "member[MyProc].property[ProcNodeType].value".
  	  	        oJsonPackProperty = oJsonSelectData.get("member["+szProcName+"].property[ProcNodeType].value");
  	  	        if(null != oJsonPackProperty)
  	  	        {
  	  	        	// The value's toString keeps JSON quotes, and replaceAll removes them; this
  	  	        	// also removes any quote characters inside the value itself.
  	  	        	oResultObjectBuilder.add("ProcNodeType", oJsonPackProperty.toString().replaceAll("\"", ""));
  	  	        }
  	  	        
  	  	        oJsonPackProperty = oJsonSelectData.get("member["+szProcName+"].property[ProcAction].value");
	  	        if(null != oJsonPackProperty)
	  	        {
	  	        	oResultObjectBuilder.add("ProcAction", oJsonPackProperty.toString().replaceAll("\"", ""));
	  	        }
	  	        oJsonPackProperty = oJsonSelectData.get("member["+szProcName+"].property[ProcOpenApp].value");
	  	        if(null != oJsonPackProperty)
	  	        {
	  	        	oResultObjectBuilder.add("ProcOpenApp", oJsonPackProperty.toString().replaceAll("\"", ""));
	  	        }
  	      	}
	  		
			// A successful reply has no "result" field and holds only the keys found, such as
			// "code", "ProcNodeType", "ProcAction" and "ProcOpenApp".
			JsonObject oResultObject = oResultObjectBuilder.build();
	        
	        oRet = Response.ok(oResultObject.toString()).build();
        }
		catch(Exception e)
		{
			if (oSvcContext != null && oSvcContext.isTransactionActive())
				oSvcContext.abort();
			e.printStackTrace();
	        JsonObjectBuilder oResultBuilder = Json.createObjectBuilder();
			oResultBuilder.add("result", "E_FAIL");
			oResultBuilder.add("error_msg", e.getMessage());
			oRet = Response.ok(oResultBuilder.build().toString()).build();
		}
		return oRet;
    }
	
	/**
	 * Reads lines from the dump until they form text that TCLParser accepts, and returns that
	 * parsed node, or null once the reader is exhausted.
	 */
	private TCLParser.Node ComputeNode(BufferedReader arg_oProcDetails, String arg_szPreviousLine)  throws QueryException
	{
		TCLParser.Node oRet = null;
		TCLParser tclParser = new TCLParser();
		String szCurrLine = null;

		try
		{
			// Get the Parameter node
			szCurrLine = arg_oProcDetails.readLine();
		}
		catch(Exception e)
		{
			throw new QueryException(e);
		}
		
		// A null line means end of input, so null is returned, including when lines already
		// gathered never parsed; this ends the caller's loop.
		if(szCurrLine != null)
		{
			if(arg_szPreviousLine != null)
			{
				// Lines gathered so far are joined with newlines, so a record spread over two
				// lines is parsed as one two-line text.
				szCurrLine = arg_szPreviousLine + "\n" + szCurrLine;
			}
			
			try
			{
				oRet = tclParser.parse(szCurrLine);
			}
			catch(Exception eMinor)
			{
				eMinor.printStackTrace();
				// That failed, retry with the next line appended
				oRet = ComputeNode(arg_oProcDetails, szCurrLine);
			}
		}
		return oRet;
	}
	
	@Path("/GetProcedureList")
    @GET
    @Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
    @Produces({MediaType.APPLICATION_JSON, "application/ds-json"})
	public Response GetProcedureList(@jakarta.ws.rs.core.Context HttpServletRequest request, String body)throws QueryException, Exception
    {
		Context oContext = null;
		try
		{
			oContext = getAuthenticatedContext(request, true);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
        Response oRet = Response.serverError().build();
        
        BufferedReader oPackResults = null;
		Context oSvcContext = null;
		try
		{
			// The order of the selects fixes the child index used below: 0 name, 1 display name, 2
			// short description, 3 modified, 4 category, 5 visibility, 6 usage contexts.
			String szPackCommand = "list pack UDOProcedures where \"member.property[isjavascriptprogram].value=='TRUE'\" select \"member.name\" \"member.property[ProcDisplayName].value\" \"member.property[ProcShortDescription].value\" \"member.modified\" \"member.property[ProcCategory].value\" \"member.property[ProcVisibility].value\" \"member.property[ProcUsageContexts].value\" dump tcl";
			oSvcContext = oContext.getFrameContext("WipMidSubContext");
			ContextUtil.startTransaction(oSvcContext, false);
    		oPackResults = MQLWrapper.executeQuery(oSvcContext, "Query type", szPackCommand);
    		ContextUtil.commitTransaction(oSvcContext);
    	}
		catch(Exception e)
		{
			if (oSvcContext != null && oSvcContext.isTransactionActive())
				oSvcContext.abort();
			e.printStackTrace();
			// Query failures are wrapped in a QueryException and thrown to the caller instead of
			// being turned into a JSON error body.
			throw new QueryException(e);
		}
		TCLParser.Node oCurrNode = null;
		try
		{
			JsonArrayBuilder oJsonScenariosBuilder = Json.createArrayBuilder();
			// Each parsed node is one package record; child 0 holds one list per selected field,
			// and all the lists are indexed by member position.
			while( null != (oCurrNode = ComputeNode(oPackResults, null)) )
			{
		        JsonObjectBuilder oJsonBuilder = Json.createObjectBuilder();
		        // The procedure count comes from the name list, and the visibility count is read
		        // separately because that list may have fewer entries.
		        int iNbProcedures = oCurrNode.getChild(0).getChild(0).getNumChildren();
		        int iNbVisibilities = oCurrNode.getChild(0).getChild(5).getNumChildren();
		        
		        for (int iCount = 0; iCount < iNbProcedures; iCount++)
		        {
		        	oJsonBuilder.add("ProcID", oCurrNode.getChild(0).getChild(0).getChild(iCount).getValue());
		        	String szDisplayName = oCurrNode.getChild(0).getChild(1).getChild(iCount).getValue();
		        	// Members with an empty display name are skipped entirely.
		        	if(!szDisplayName.isEmpty())
		        	{
			        	// The stored display name and short description are used as keys into the
			        	// string resource bundle for the caller's session locale.
			        	oJsonBuilder.add("ProcDisplayName", EnoviaResourceBundle.getProperty(oContext, "emxDELMCBJPPRCompletionServicesStringResource", oContext.getSession().getLocale(), szDisplayName));
						String szShortDesc = oCurrNode.getChild(0).getChild(2).getChild(iCount).getValue();
						oJsonBuilder.add("ProcShortDescription", EnoviaResourceBundle.getProperty(oContext, "emxDELMCBJPPRCompletionServicesStringResource", oContext.getSession().getLocale(), szShortDesc));
						oJsonBuilder.add("ModificationTime", oCurrNode.getChild(0).getChild(3).getChild(iCount).getValue());
			        	String szCategory = oCurrNode.getChild(0).getChild(4).getChild(iCount).getValue();
			        	oJsonBuilder.add("ProcCategory", szCategory);
			        	// Members in category DSInternalUse are never added to the scenario list.
			        	if(!szCategory.equals("DSInternalUse"))
			        	{
				        	// Visibility is added only when the visibility list has at least as
				        	// many entries as there are procedures, so indexing by iCount stays
				        	// within bounds.
				        	if(iNbVisibilities >= iNbProcedures)
				        	{
				        		oJsonBuilder.add("ProcVisibility", oCurrNode.getChild(0).getChild(5).getChild(iCount).getValue());
				        	}
				
							String szUsageContext = oCurrNode.getChild(0).getChild(6).getChild(iCount).getValue();
				        	
							// Only members whose usage contexts include
							// UserDefCompletionForOpenCmd are added to the list; members for XPDM
							// only are left out.
							if(szUsageContext.contains("UserDefCompletionForOpenCmd"))
							{
								oJsonScenariosBuilder.add(oJsonBuilder);
							}
			        	}
		        	}
		        }
			}
			JsonObjectBuilder oResultBuilder = Json.createObjectBuilder();
		
			// The reply is {"Scenarios":[...]} with one object per listed procedure.
			oResultBuilder.add("Scenarios", oJsonScenariosBuilder);
			
	        oRet = Response.ok(oResultBuilder.build().toString()).build();
        }
		catch(Exception e)
		{
			// Parsing or building errors are also wrapped in a QueryException, so this endpoint
			// reports failures by throwing rather than with an E_FAIL body.
			throw new QueryException(e);
		}
		return oRet;
    }
}
