package com.lanvebex.WebServiceHandler;

import com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata.TypeOrRelInfo;
import com.lanvebex.collaborationmodelerchecker.util.VPLMJCollaborationModelerCheckerMappingCheckerUtil;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.vplm.ParameterizationInfrastructure.IXPParameter;
import com.calnera.vplm.mappingedition.VPLMJMappingUIEditorServices;
import com.calnera.vplm.mappingedition.attributemapping.AttributeMappingXPHandler;
import com.calnera.vplm.mappingedition.attributemapping.TypeMappingXPHandler;
import com.calnera.vplm.mappingedition.tnsmapping.TNSMappingXPHandler;
import com.calnera.vplm.mappingedition.tnsmapping.TNSMappingXPParameter;
import com.calnera.vplmintegration.util.VPLMIntegTraceUtil;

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
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.Iterator;
import java.util.List;

import matrix.util.MatrixException;

/**
 * REST resource under /mapping. Every endpoint follows the same pattern: authenticate, prepare the
 * context, do the work, commit or abort in a finally block, then restore the context. Responses
 * are JSON, ds-json or XML.
 */
@Path("/mapping")
public class ParamMappingServices extends RestService {

	/**
	 * Returns the type mapping information as a MappingTypeInfoExchange. On success the response
	 * is 200, and the transaction commits unless the client's header turns the commit off.
	 */
	@GET
	@Produces({MediaType.APPLICATION_JSON, "application/ds-json", MediaType.APPLICATION_XML})
	@Path("/typemappinginformation")
	public Response getTypeMappingInformation(@Context HttpServletRequest request) {
		// Declared outside the try so the outer catch can still trace with it. It is null there if
		// authentication threw.
		matrix.db.Context context = null;
		// Stays null until the work succeeds or a caught exception sets it. The finally block
		// reads its status.
		Response rep = null;
		
		try {
			// Any exception thrown here skips the inner finally and ends in the outer catch as a
			// bare 500.
			context = getAuthenticatedContext(request, false);
			// Manage fail of context
			if (context == null || context.isTransactionActive()) {
				VPLMIntegTraceUtil.trace(context, "ParamMappingServices.getMappingInformation - end method with context problem");
				// A missing context and a context that already has an open transaction both get
				// 401. This return comes before the inner try, so no commit, abort or
				// restoreContext runs on this path.
				return Response.status(401).build();
			}
			
			// The finally of this try runs on success and on failure, so every request that passed
			// the 401 check ends with commit or abort and then restoreContext.
			try
			{
				// Create an HTTP session when the request has none and bind its id to the context
				if (request.getSession(false) == null && context != null)
					context.setSessionId(request.getSession(true).getId());
					
			 	/* Init PowerFul Context */
			 	ParamMappingUtilities.initContext(context);

			 	// Built on the context that initContext has just prepared, so it must be created
			 	// after that call.
			 	VPLMJMappingUIEditorServices  mappingServices= new VPLMJMappingUIEditorServices(context);
			 	
			 	TypeMappingXPHandler typeMapping = new TypeMappingXPHandler(context);
			 	
			 	//End with the success of the call
			 	MappingTypePack info = ParamMappingUtilities.getTypeMappingInfoService(context, mappingServices, typeMapping);
			 	
			 	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.getMappingInformation - end method with result OK");
			 	// Status 200 is the only status that lets the finally block commit.
			 	rep= Response.ok(info).build();
			 	
            } catch (Exception mex) {
            	 
            	// End with the failure of the call and specify the error in the message of the response
            	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.getMappingInformation - end method with server error");	 	
				// The body is the exception's toString, meaning its class name and message. Any
				// status other than 200 makes the finally block abort.
				rep = Response.serverError().entity(mex.toString()).build();
            	
            } finally {
            	 
            	// Commit only when the work returned 200 and the ODT-commit-transaction header
            	// does not forbid it. With no header the default is commit. With a header,
            	// Boolean.parseBoolean decides: "true" or "TRUE" commits, while "false", "yes" or
            	// "1" abort.
            	try {
					// End with commit (in case of there is no error) / end with abort (in case of there is an error)
					boolean isCommit = (request.getHeader("ODT-commit-transaction") != null)?Boolean.parseBoolean(request.getHeader("ODT-commit-transaction")):true;
					// An error response therefore always aborts, even when the header asks for a
					// commit.
					if ( rep.getStatus() == 200 && isCommit)
						context.commit();
					else
						context.abort();
            			            		
				} catch (MatrixException e) {
					// A failed commit or abort is only traced. The response already built is still
					// returned unchanged.
					VPLMIntegTraceUtil.trace(context, "ParamMappingServices.getMappingInformation - error : unable to commit or to abort transaction...");
				}
            	
            	// We finally restore the context
            	ParamMappingUtilities.restoreContext(context);
            }		
		
		} catch (Exception e) {
			 // Catches anything thrown by authentication or from the inner finally, restoreContext
			 // included. Any response built earlier is replaced by a 500 with no body.
			 rep = Response.status(500).build();
			 VPLMIntegTraceUtil.trace(context, "ParamMappingServices.getMappingInformation - end method with code 500");
		}
		 
		// Set on every path that reaches here: 200 or an error from the inner block, or 500 from
		// the outer catch.
		return rep;
	}
	
	/**
	 * Returns subtype information as a SubTypeMappingExchange. Context, session, commit and abort
	 * handling are the same as in getTypeMappingInformation.
	 */
	@GET
	@Produces({MediaType.APPLICATION_JSON, "application/ds-json", MediaType.APPLICATION_XML})
	@Path("/subtypeinformation")
	public Response getSubTypeInformation(@Context HttpServletRequest request) {
		matrix.db.Context context = null;
		Response rep = null;
		
		try {
			// Exceptions from authentication go straight to the outer catch and a bare 500.
			context = getAuthenticatedContext(request, false);
			// Manage fail of context
			if (context == null || context.isTransactionActive()) {
				VPLMIntegTraceUtil.trace(context, "ParamMappingServices.getMappingInformation - end method with context problem");
				// Returned before the inner try, so nothing is committed, aborted or restored for
				// a 401.
				return Response.status(401).build();
			}
			
			try
			{
				// Create an HTTP session when the request has none and bind its id to the context
				if (request.getSession(false) == null && context != null)
					context.setSessionId(request.getSession(true).getId());
					
			 	/* Init PowerFul Context */
			 	ParamMappingUtilities.initContext(context);

			 	// Created only after initContext, because it is built from the prepared context.
			 	VPLMJMappingUIEditorServices  mappingServices= new VPLMJMappingUIEditorServices(context);
			 	
			 	TypeMappingXPHandler typeMapping = new TypeMappingXPHandler(context);
			 	
			 	// End with the success of the call
			 	SubTypePack info = ParamMappingUtilities.getSubTypeInfoService(context, mappingServices, typeMapping);
			 	
			 	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.getMappingInformation - end method with result OK");
			 	// 200 here is what allows the finally block to commit.
			 	rep= Response.ok(info).build();
			 	
            } catch (Exception mex) {
            	 
            	// End with the failure of the call and specify the error in the message of the response
            	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.getMappingInformation - end method with server error");	 	
				// Any exception from the work, checked or unchecked, becomes a 500 carrying
				// exception.toString(). The finally block then aborts.
				rep = Response.serverError().entity(mex.toString()).build();
            	
            } finally {
            	 
            	try {
					// End with commit (in case of there is no error) / end with abort (in case of there is an error)
					boolean isCommit = (request.getHeader("ODT-commit-transaction") != null)?Boolean.parseBoolean(request.getHeader("ODT-commit-transaction")):true;
					// Commits on 200 unless the ODT-commit-transaction header is present and is
					// not "true", ignoring case. Everything else aborts.
					if ( rep.getStatus() == 200 && isCommit)
						context.commit();
					else
						context.abort();	            		
				} catch (MatrixException e) {
					VPLMIntegTraceUtil.trace(context, "ParamMappingServices.getMappingInformation - error : unable to commit or to abort transaction...");
				}
            	
            	// We finally restore the context
            	ParamMappingUtilities.restoreContext(context);
            }
		} catch (Exception e) {
			 // A failure in the finally block, restoreContext included, also lands here and
			 // replaces the response with a bare 500.
			 rep = Response.status(500).build();
			 VPLMIntegTraceUtil.trace(context, "ParamMappingServices.getMappingInformation - end method with code 500");
		}
		 
		return rep;
	}

	/**
	 * Returns the attribute mapping for one type or relation pair. An absent VPMTypeRelId arrives
	 * as an empty string. An absent isTypeMapping arrives as false, the default for a primitive
	 * query parameter. MatrixTypeRelId and direction arrive as null when absent.
	 */
	@GET
	@Produces({MediaType.APPLICATION_JSON, "application/ds-json", MediaType.APPLICATION_XML})
	@Path("/mappinginformation")
	public Response getMappingInformation(@Context HttpServletRequest request,
										  @DefaultValue("") @QueryParam("VPMTypeRelId") String vpmTypeRelId,
			  							  @QueryParam("MatrixTypeRelId") String matrixTypeRelId,
			  							  @QueryParam("direction") String direction,
			  							  @QueryParam("isTypeMapping") boolean isTypeMapping,
			  							  @QueryParam("VPMTypeRelPath") String vpmTypeRelPath,
			  							  @QueryParam("MXTypeRelPath") String mxTypeRelPath) {
		matrix.db.Context context = null;
		Response rep = null;
		
		try {
			// Authentication failures that throw reach the outer catch and a bare 500.
			context = getAuthenticatedContext(request, false);
			// Manage fail of context
			if (context == null || context.isTransactionActive()) {
				VPLMIntegTraceUtil.trace(context, "ParamMappingServices.getMappingInformation - end method with context problem");
				// Returned before initContext, so this path runs no commit, abort or
				// restoreContext.
				return Response.status(401).build();
			}
			
			try
			{
				// Create an HTTP session when the request has none and bind its id to the context
				if (request.getSession(false) == null && context != null)
					context.setSessionId(request.getSession(true).getId());
					
			 	/* Init PowerFul Context */
			 	ParamMappingUtilities.initContext(context);

			 	VPLMJMappingUIEditorServices  mappingServices= new VPLMJMappingUIEditorServices(context);
			 	
			 	// Built without arguments, then given the context on the next line, before it is
			 	// passed to the service.
			 	AttributeMappingXPHandler attributeMapping = new AttributeMappingXPHandler();
			 	attributeMapping.setContext(context);
			 	
			 	//End with the success of the call
			 	AttributeMappingPack info = ParamMappingUtilities.getAttributesMappingForTypeRelMappingInfoService(context, mappingServices, attributeMapping, vpmTypeRelId, matrixTypeRelId, direction, isTypeMapping);
			 	
			 	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.getMappingInformation - end method with result OK");
			 	// 200 lets the finally block commit.
			 	rep= Response.ok(info).build();
			 	
            } catch (Exception mex) {
            	 
            	// End with the failure of the call and specify the error in the message of the response
            	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.getMappingInformation - end method with server error");	 	
				// Every exception type is caught here, so unchecked errors from the service also
				// become a 500 with a message body, followed by an abort.
				rep = Response.serverError().entity(mex.toString()).build();
            	
            } finally {
            	 
            	try {
					// End with commit (in case of there is no error) / end with abort (in case of there is an error)
					boolean isCommit = (request.getHeader("ODT-commit-transaction") != null)?Boolean.parseBoolean(request.getHeader("ODT-commit-transaction")):true;
					// Commits only on 200 when the ODT-commit-transaction header is absent or
					// parses as true.
					if ( rep.getStatus() == 200 && isCommit)
						context.commit();
					else
						context.abort();
            			            		
				} catch (MatrixException e) {
					VPLMIntegTraceUtil.trace(context, "ParamMappingServices.getMappingInformation - error : unable to commit or to abort transaction...");
				}
            	
            	// We finally restore the context
            	ParamMappingUtilities.restoreContext(context);
            }	
			
		} catch (Exception e) {
			 // Reached when authentication throws, or when the inner finally throws.
			 rep = Response.status(500).build();
			 VPLMIntegTraceUtil.trace(context, "ParamMappingServices.getMappingInformation - end method with code 500");
		}
		 
		return rep;
	}
	
	/**
	 * Stores the attribute and type mappings sent as a raw JSON string in the request body.
	 * isAlreadyCleanForCloud controls whether the cloud clean-up runs first.
	 */
	@POST
	@Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
	@Produces({MediaType.APPLICATION_JSON, "application/ds-json", MediaType.APPLICATION_XML})
	@Path("/postmapping")
	public Response postMappingOnserver(@Context HttpServletRequest request,
										String mappings, @QueryParam("isAlreadyCleanForCloud") String isCleanForCloud) {
		Response rep = null;
		matrix.db.Context context = null;
		
		try {
			// Unlike the GET endpoints, the POST endpoints never create an HTTP session.
			context = getAuthenticatedContext(request, false);
			// Manage fail of context
			if (context == null || context.isTransactionActive()) {
			 	rep = Response.status(401).build();
			 	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.postMappingOnserver - end method with error 401");
			 	// Returned before initContext, so no commit, abort or restoreContext runs.
			 	return rep;
			}
			
			try
			{
				/* Init PowerFul Context */
			 	ParamMappingUtilities.initContext(context);
			 	
			 	// Traced after initContext, so the trace uses the prepared context.
			 	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.postMappingOnserver - start method");
			 	
			 	// We create the mapping XP handlers
			 	AttributeMappingXPHandler attributeMapping = new AttributeMappingXPHandler(context);
			 	// Both handlers and the editor services must exist before the clean-up step,
			 	// because both branches below work on them.
			 	TypeMappingXPHandler typeMapping = new TypeMappingXPHandler(context);
			 	// An absent or non-"true" isAlreadyCleanForCloud runs cleanMappingForCloudEnv.
			 	// Only "true", ignoring case, skips the clean-up and marks the handlers as already
			 	// clean instead.
			 	VPLMJMappingUIEditorServices mappingServices = new VPLMJMappingUIEditorServices(context);
			 	/* Clean the mapping for cloud unless the caller says it is already clean */
			 	if(!Boolean.parseBoolean(isCleanForCloud))
			 		ParamMappingUtilities.cleanMappingForCloudEnv(context,mappingServices, attributeMapping, typeMapping);
			 	else
			 		ParamMappingUtilities.setIsEnvCleanForCloudToTrue( attributeMapping,  typeMapping);
			 	
			 	//End with the success of the call
			 	ResultExchange result = ParamMappingUtilities.postMappingOnserverService(context, attributeMapping, mappings, typeMapping);
			 	
			 	// 200 lets the finally block commit.
			 	rep= Response.ok(result).build();
			 	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.postMappingOnserver - end method with result OK");
			 	
            } catch (Exception mex) {
            	 
            	// End with the failure of the call and specify the error in the message of the response	 	
            	rep= Response.serverError().entity(mex.toString()).build(); 
            	// Status 500 here makes the finally block abort whatever the header says.
            	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.postMappingOnserver - end method with result server error");
            	
            } finally {
            	 
            	try {
					// End with commit (in case of there is no error) / end with abort (in case of there is an error)
					boolean isCommit = (request.getHeader("ODT-commit-transaction") != null)?Boolean.parseBoolean(request.getHeader("ODT-commit-transaction")):true;
					// Commits on 200 when ODT-commit-transaction is absent or "true". Any other
					// header value aborts.
					if ( rep.getStatus() == 200 && isCommit)
						context.commit();
					else
						context.abort();            			            		
				} catch (MatrixException e) {
					VPLMIntegTraceUtil.trace(context, "ParamMappingServices.getMappingInformation - error : unable to commit or to abort transaction...");
				}
            	
            	// We finally restore the context
            	ParamMappingUtilities.restoreContext(context);
            }
			
		} catch (Exception e) {
			 rep = Response.status(500).build();
			 // Replaces whatever response was built with a bare 500.
			 VPLMIntegTraceUtil.trace(context, "ParamMappingServices.postMappingOnserver - end method with error 500");
		}
		
		return rep;
	}
	
	
	
	/**
	 * Stores type mappings only. The service receives the type handler alone. The attribute
	 * handler is used only by the cloud clean-up step.
	 */
	@POST
	@Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
	@Produces({MediaType.APPLICATION_JSON, "application/ds-json", MediaType.APPLICATION_XML})
	@Path("/posttypemapping")
	public Response postTypeMappingOnserver(@Context HttpServletRequest request,
										String mappings, @QueryParam("isAlreadyCleanForCloud") String isCleanForCloud) {
		Response rep = null;
		matrix.db.Context context = null;
		
		try {
			// Exceptions thrown during authentication become a bare 500 in the outer catch.
			context = getAuthenticatedContext(request, false);
			// Manage fail of context
			if (context == null || context.isTransactionActive()) {
			 	rep = Response.status(401).build();
			 	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.postMappingOnserver - end method with error 401");
			 	// Returned before the inner try, so no transaction ending or context restore
			 	// happens.
			 	return rep;
			}
			
			try
			{
				/* Init PowerFul Context */
			 	ParamMappingUtilities.initContext(context);
			 	
			 	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.postMappingOnserver - start method");
			 	
			 	// We create the mapping XP handlers
			 	TypeMappingXPHandler typeMapping = new TypeMappingXPHandler(context);
			 	// Needed here only because the clean-up and mark-clean calls require both
			 	// handlers.
			 	AttributeMappingXPHandler attributeMapping = new AttributeMappingXPHandler(context);
			 	// Used only by cleanMappingForCloudEnv in this method.
			 	VPLMJMappingUIEditorServices mappingServices = new VPLMJMappingUIEditorServices(context);
			 	// A missing parameter parses as false, so the clean-up runs unless the caller
			 	// sends "true".
			 	if(!Boolean.parseBoolean(isCleanForCloud))
			 		ParamMappingUtilities.cleanMappingForCloudEnv(context , mappingServices, attributeMapping,  typeMapping);
			 	else
			 		ParamMappingUtilities.setIsEnvCleanForCloudToTrue( attributeMapping,  typeMapping);
			 	//End with the success of the call
			 	ResultExchange result = ParamMappingUtilities.postTypeMappingOnserverService(context, typeMapping, mappings);
			 	
			 	// 200 lets the finally block commit.
			 	rep= Response.ok(result).build();
			 	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.postMappingOnserver - end method with result OK");
			 	
            } catch (Exception mex) {
            	 
            	// End with the failure of the call and specify the error in the message of the response	 	
            	rep= Response.serverError().entity(mex.toString()).build(); 
            	// An exception gives a 500 with its toString as the body, and the finally
            	// block aborts.
            	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.postMappingOnserver - end method with result server error");
            	
            } finally {
            	 
            	try {
					// End with commit (in case of there is no error) / end with abort (in case of there is an error)
					boolean isCommit = (request.getHeader("ODT-commit-transaction") != null)?Boolean.parseBoolean(request.getHeader("ODT-commit-transaction")):true;
					// Same commit rule as the other endpoints: a 200 status and a header that is
					// absent or "true".
					if ( rep.getStatus() == 200 && isCommit)
						context.commit();
					else
						context.abort();            			            		
				} catch (MatrixException e) {
					VPLMIntegTraceUtil.trace(context, "ParamMappingServices.getMappingInformation - error : unable to commit or to abort transaction...");
				}
            	
            	// We finally restore the context
            	ParamMappingUtilities.restoreContext(context);
            }
			
		} catch (Exception e) {
			 rep = Response.status(500).build();
			 // Also covers failures thrown from the inner finally block.
			 VPLMIntegTraceUtil.trace(context, "ParamMappingServices.postMappingOnserver - end method with error 500");
		}
		
		return rep;
	}
	
	/**
	 * Removes the type mappings listed in the request body. When withAssociatedAttributeMapping is
	 * "true", the service also receives that flag, along with the attribute handler.
	 */
	@POST
	@Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
	@Produces({MediaType.APPLICATION_JSON, "application/ds-json", MediaType.APPLICATION_XML})
	@Path("/removetypemapping")
	public Response removeTypeMappingOnserver(@Context HttpServletRequest request,
										String deletedMappings,
										@QueryParam("withAssociatedAttributeMapping") String withAssociatedAttributeMapping,
										@QueryParam("isAlreadyCleanForCloud") String isCleanForCloud) {
		Response rep = null;
		matrix.db.Context context = null;
		
		try {
			// Authentication exceptions end in the outer catch as a bare 500.
			context = getAuthenticatedContext(request, false);
			// Manage fail of context
			if (context == null || context.isTransactionActive()) {
			 	rep = Response.status(401).build();
			 	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.postMappingOnserver - end method with error 401");
			 	// Returned before the inner try, so nothing is committed, aborted or restored.
			 	return rep;
			}
			
			try
			{
				/* Init PowerFul Context */
			 	ParamMappingUtilities.initContext(context);
			 	
			 	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.postMappingOnserver - start method");
			 	
			 	// We create the mapping XP handlers
			 	TypeMappingXPHandler typeMapping = new TypeMappingXPHandler(context);
			 	// Passed to the remove service as well as to the clean-up step.
			 	AttributeMappingXPHandler attributeMapping = new AttributeMappingXPHandler(context);
			 	VPLMJMappingUIEditorServices mappingServices = new VPLMJMappingUIEditorServices(context);
			 	// An absent isAlreadyCleanForCloud means the clean-up runs.
			 	if(!Boolean.parseBoolean(isCleanForCloud))
			 		ParamMappingUtilities.cleanMappingForCloudEnv(context, mappingServices, attributeMapping, typeMapping);
			 	else
			 		ParamMappingUtilities.setIsEnvCleanForCloudToTrue( attributeMapping,  typeMapping);
			 	
			 	//End with the success of the call
			 	ResultExchange result = ParamMappingUtilities.removeTypeMappingOnserverService(context, typeMapping, deletedMappings ,attributeMapping, Boolean.parseBoolean(withAssociatedAttributeMapping));
			 	
			 	// 200 lets the finally block commit. A missing or non-"true"
			 	// withAssociatedAttributeMapping reaches the service as false.
			 	rep= Response.ok(result).build();
			 	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.postMappingOnserver - end method with result OK");
			 	
            } catch (Exception mex) {
            	 
            	// End with the failure of the call and specify the error in the message of the response	 	
            	rep= Response.serverError().entity(mex.toString()).build(); 
            	// The 500 set here forces an abort in the finally block.
            	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.postMappingOnserver - end method with result server error");
            	
            } finally {
            	 
            	try {
					// End with commit (in case of there is no error) / end with abort (in case of there is an error)
					boolean isCommit = (request.getHeader("ODT-commit-transaction") != null)?Boolean.parseBoolean(request.getHeader("ODT-commit-transaction")):true;
					// Commits only for 200 together with an absent or "true"
					// ODT-commit-transaction header.
					if ( rep.getStatus() == 200 && isCommit)
						context.commit();
					else
						context.abort();            			            		
				} catch (MatrixException e) {
					VPLMIntegTraceUtil.trace(context, "ParamMappingServices.getMappingInformation - error : unable to commit or to abort transaction...");
				}
            	
            	// We finally restore the context
            	ParamMappingUtilities.restoreContext(context);
            }
			
		} catch (Exception e) {
			 rep = Response.status(500).build();
			 // A bare 500 with no body, also used when the inner finally throws.
			 VPLMIntegTraceUtil.trace(context, "ParamMappingServices.postMappingOnserver - end method with error 500");
		}
		
		return rep;
	}
	
	/**
	 * Resets the imported mappings listed in the request body, using both the attribute and the
	 * type handler.
	 */
	@POST
	@Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
	@Produces({MediaType.APPLICATION_JSON, "application/ds-json", MediaType.APPLICATION_XML})
	@Path("/resetmapping")
	public Response resetImportMapping(@Context HttpServletRequest request,
									   String mappingsToReset, @QueryParam("isAlreadyCleanForCloud") String isCleanForCloud) {
		Response rep = null;
		matrix.db.Context context = null;
		
		try {
			// Exceptions thrown here become a bare 500.
			context = getAuthenticatedContext(request, false);
			// Manage fail of context
			if (context == null || context.isTransactionActive()) {
			 	rep = Response.status(401).build();
			 	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.resetImportMapping - end method with result context error 401");
			 	// Returned before initContext, so the finally block is not reached.
			 	return rep;
			}
			
			try
			{
				/* Init PowerFul Context */
			 	ParamMappingUtilities.initContext(context);
			 	
			 	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.resetImportMapping - start method");
			 	
			 	// We create the mapping XP handlers
			 	TypeMappingXPHandler typeMapping = new TypeMappingXPHandler(context);
			 	// Both handlers go to the reset service, after the optional clean-up.
			 	AttributeMappingXPHandler attributeMapping = new AttributeMappingXPHandler(context);
			 	VPLMJMappingUIEditorServices mappingServices = new VPLMJMappingUIEditorServices(context);
			 	// The clean-up runs unless isAlreadyCleanForCloud is "true", ignoring case.
			 	if(!Boolean.parseBoolean(isCleanForCloud))
			 		ParamMappingUtilities.cleanMappingForCloudEnv(context, mappingServices, attributeMapping, typeMapping);
			 	else
			 		ParamMappingUtilities.setIsEnvCleanForCloudToTrue( attributeMapping,  typeMapping);
			 	
			 	//End with the success of the call
			 	ResultExchange result = ParamMappingUtilities.resetImportMappingService(context, attributeMapping, typeMapping, mappingsToReset);
			 	
			 	// 200 lets the finally block commit.
			 	rep= Response.ok(result).build();
			 	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.resetImportMapping - end method with result OK");
			 	
            } catch (Exception mex) {
            	 
            	// End with the failure of the call and specify the error in the message of the response	 	
            	rep= Response.serverError().entity(mex.toString()).build(); 
            	// An exception leads to a 500 and an abort.
            	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.resetImportMapping - end method with result server error");
            	
            } finally {
            	 
            	try {
					// End with commit (in case of there is no error) / end with abort (in case of there is an error)
					boolean isCommit = (request.getHeader("ODT-commit-transaction") != null)?Boolean.parseBoolean(request.getHeader("ODT-commit-transaction")):true;
					// Commits only on 200 with the header absent or "true".
					if ( rep.getStatus() == 200 && isCommit)
						context.commit();
					else
						context.abort();            			            		
				} catch (MatrixException e) {
					VPLMIntegTraceUtil.trace(context, "ParamMappingServices.resetImportMapping - error : unable to commit or to abort transaction...");
				}
            	
            	// We finally restore the context
            	ParamMappingUtilities.restoreContext(context);
            }
			
		} catch (Exception e) {
			 rep = Response.status(500).build();
			 // Replaces the response with a bare 500.
			 VPLMIntegTraceUtil.trace(context, "ParamMappingServices.postMappingOnserver - end method with server context error 500");
		}
		
		return rep;
	}
	
	/**
	 * Deploys every imported mapping. There is no request body: only the clean-for-cloud flag is
	 * read.
	 */
	@POST
	@Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
	@Produces({MediaType.APPLICATION_JSON, "application/ds-json", MediaType.APPLICATION_XML})
	@Path("/deployAllImportedmapping")
	public Response deployAllImportedMapping(@Context HttpServletRequest request,
									   @QueryParam("isAlreadyCleanForCloud") String isCleanForCloud) {
		Response rep = null;
		matrix.db.Context context = null;
		
		try {
			// Exceptions thrown here become a bare 500.
			context = getAuthenticatedContext(request, false);
			// Manage fail of context
			if (context == null || context.isTransactionActive()) {
			 	rep = Response.status(401).build();
			 	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.deployAllImportedMapping - end method with result context error 401");
			 	// Returned before the inner try, so no transaction is ended and the context is not
			 	// restored.
			 	return rep;
			}
			
			try
			{
				/* Init PowerFul Context */
			 	ParamMappingUtilities.initContext(context);
			 	
			 	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.deployAllImportedMapping - start method");
			 	
			 	// We create the mapping XP handlers
			 	AttributeMappingXPHandler attributeMapping = new AttributeMappingXPHandler(context);
			 	TypeMappingXPHandler typeMapping = new TypeMappingXPHandler(context);
			 	VPLMJMappingUIEditorServices mappingServices = new VPLMJMappingUIEditorServices(context);
			 	// The clean-up runs unless the flag is "true".
			 	if(!Boolean.parseBoolean(isCleanForCloud))
			 		ParamMappingUtilities.cleanMappingForCloudEnv(context, mappingServices, attributeMapping, typeMapping);
			 	else
			 		ParamMappingUtilities.setIsEnvCleanForCloudToTrue( attributeMapping,  typeMapping);
			 	
			 	//End with the success of the call
			 	ResultExchange result = ParamMappingUtilities.deployAllImportedMappingService(context,attributeMapping, typeMapping);
			 	
			 	// 200 lets the finally block commit the deployment.
			 	rep= Response.ok(result).build();
			 	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.deployAllImportedMapping - end method with result OK");
			 	
            } catch (Exception mex) {
            	 
            	// End with the failure of the call and specify the error in the message of the response	 	
            	rep= Response.serverError().entity(mex.toString()).build(); 
            	// A 500 makes the finally block abort.
            	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.deployAllImportedMapping - end method with result server error");
            	
            } finally {
            	 
            	try {
					// End with commit (in case of there is no error) / end with abort (in case of there is an error)
					boolean isCommit = (request.getHeader("ODT-commit-transaction") != null)?Boolean.parseBoolean(request.getHeader("ODT-commit-transaction")):true;
					// Commits only on 200 with ODT-commit-transaction absent or "true".
					if ( rep.getStatus() == 200 && isCommit)
						context.commit();
					else
						context.abort();            			            		
				} catch (MatrixException e) {
					VPLMIntegTraceUtil.trace(context, "ParamMappingServices.deployAllImportedMapping - error : unable to commit or to abort transaction...");
				}
            	
            	// We finally restore the context
            	ParamMappingUtilities.restoreContext(context);
            }
			
		} catch (Exception e) {
			 rep = Response.status(500).build();
			 // Also reached when the inner finally throws.
			 VPLMIntegTraceUtil.trace(context, "ParamMappingServices.deployAllImportedMapping - end method with server context error 500");
		}
		
		return rep;
	}
	
	/**
	 * Resets every imported mapping. There is no request body.
	 */
	@POST
	@Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
	@Produces({MediaType.APPLICATION_JSON, "application/ds-json", MediaType.APPLICATION_XML})
	@Path("/resetAllImportedmapping")
	public Response resetAllImportedMapping(@Context HttpServletRequest request,
											@QueryParam("isAlreadyCleanForCloud") String isCleanForCloud) {
		Response rep = null;
		matrix.db.Context context = null;
		
		try {
			// Exceptions thrown here become a bare 500.
			context = getAuthenticatedContext(request, false);
			// Manage fail of context
			if (context == null || context.isTransactionActive()) {
			 	rep = Response.status(401).build();
			 	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.resetAllImportedMapping - end method with result context error 401");
			 	// Returned before the inner try.
			 	return rep;
			}
			
			try
			{
				/* Init PowerFul Context */
			 	ParamMappingUtilities.initContext(context);
			 	
			 	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.resetAllImportedMapping - start method");
			 	
			 	// We create the mapping XP handlers
			 	AttributeMappingXPHandler attributeMapping = new AttributeMappingXPHandler(context);
			 	TypeMappingXPHandler typeMapping = new TypeMappingXPHandler(context);
			 	VPLMJMappingUIEditorServices mappingServices = new VPLMJMappingUIEditorServices(context);
			 	// The clean-up runs unless isAlreadyCleanForCloud is "true".
			 	if(!Boolean.parseBoolean(isCleanForCloud))
			 		ParamMappingUtilities.cleanMappingForCloudEnv(context, mappingServices, attributeMapping, typeMapping);
			 	else
			 		ParamMappingUtilities.setIsEnvCleanForCloudToTrue( attributeMapping,  typeMapping);
			 	//End with the success of the call
			 	ResultExchange result = ParamMappingUtilities.resetAllImportedMappingService(context,attributeMapping, typeMapping);
			 	
			 	// 200 lets the finally block commit.
			 	rep= Response.ok(result).build();
			 	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.resetAllImportedMapping - end method with result OK");
			 	
            } catch (Exception mex) {
            	 
            	// End with the failure of the call and specify the error in the message of the response	 	
            	rep= Response.serverError().entity(mex.toString()).build(); 
            	// An exception leads to a 500 and an abort.
            	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.resetAllImportedMapping - end method with result server error");
            	
            } finally {
            	 
            	try {
					// End with commit (in case of there is no error) / end with abort (in case of there is an error)
					boolean isCommit = (request.getHeader("ODT-commit-transaction") != null)?Boolean.parseBoolean(request.getHeader("ODT-commit-transaction")):true;
					// Commits only on 200 with the header absent or "true".
					if ( rep.getStatus() == 200 && isCommit)
						context.commit();
					else
						context.abort();            			            		
				} catch (MatrixException e) {
					VPLMIntegTraceUtil.trace(context, "ParamMappingServices.deployAllImportedMapping - error : unable to commit or to abort transaction...");
				}
            	
            	// We finally restore the context
            	ParamMappingUtilities.restoreContext(context);
            }
			
		} catch (Exception e) {
			 rep = Response.status(500).build();
			 // Replaces the response with a bare 500.
			 VPLMIntegTraceUtil.trace(context, "ParamMappingServices.resetAllImportedMapping - end method with server context error 500");
		}
		
		return rep;
	}
	
	/**
	 * Restores the type mappings listed in the request body. The service receives only the type
	 * handler.
	 */
	@POST
	@Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
	@Produces({MediaType.APPLICATION_JSON, "application/ds-json", MediaType.APPLICATION_XML})
	@Path("/restoretypemapping")
	public Response restoreTypeMapping(@Context HttpServletRequest request,
									   String mappingsToRestore, @QueryParam("isAlreadyCleanForCloud") String isCleanForCloud) {
		Response rep = null;
		matrix.db.Context context = null;
		
		try {
			// Exceptions thrown here become a bare 500.
			context = getAuthenticatedContext(request, false);
			// Manage fail of context
			if (context == null || context.isTransactionActive()) {
			 	rep = Response.status(401).build();
			 	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.resetImportMapping - end method with result context error 401");
			 	// Returned before the inner try.
			 	return rep;
			}
			
			try
			{
				/* Init PowerFul Context */
			 	ParamMappingUtilities.initContext(context);
			 	
			 	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.resetImportMapping - start method");
			 	
			 	// We create the mapping XP handlers
			 	TypeMappingXPHandler typeMapping = new TypeMappingXPHandler(context);
			 	// Used only by the clean-up or mark-clean step in this method.
			 	AttributeMappingXPHandler attributeMapping = new AttributeMappingXPHandler(context);
			 	VPLMJMappingUIEditorServices mappingServices = new VPLMJMappingUIEditorServices(context);
			 	// The clean-up runs unless the flag is "true".
			 	if(!Boolean.parseBoolean(isCleanForCloud))
			 		ParamMappingUtilities.cleanMappingForCloudEnv(context, mappingServices, attributeMapping, typeMapping);
			 	else
			 		ParamMappingUtilities.setIsEnvCleanForCloudToTrue( attributeMapping,  typeMapping);
			 	
			 	//End with the success of the call
			 	ResultExchange result = ParamMappingUtilities.restoreTypeMappingServices(context, typeMapping, mappingsToRestore);
			 	
			 	// 200 lets the finally block commit.
			 	rep= Response.ok(result).build();
			 	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.resetImportMapping - end method with result OK");
			 	
            } catch (Exception mex) {
            	 
            	// End with the failure of the call and specify the error in the message of the response	 	
            	rep= Response.serverError().entity(mex.toString()).build(); 
            	// A 500 makes the finally block abort.
            	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.resetImportMapping - end method with result server error");
            	
            } finally {
            	 
            	try {
					// End with commit (in case of there is no error) / end with abort (in case of there is an error)
					boolean isCommit = (request.getHeader("ODT-commit-transaction") != null)?Boolean.parseBoolean(request.getHeader("ODT-commit-transaction")):true;
					// Commits only on 200 with the header absent or "true".
					if ( rep.getStatus() == 200 && isCommit)
						context.commit();
					else
						context.abort();            			            		
				} catch (MatrixException e) {
					VPLMIntegTraceUtil.trace(context, "ParamMappingServices.resetImportMapping - error : unable to commit or to abort transaction...");
				}
            	
            	// We finally restore the context
            	ParamMappingUtilities.restoreContext(context);
            }
			
		} catch (Exception e) {
			 rep = Response.status(500).build();
			 // Replaces the response with a bare 500.
			 VPLMIntegTraceUtil.trace(context, "ParamMappingServices.postMappingOnserver - end method with server context error 500");
		}
		
		return rep;
	}
	
	
	/**
	 * Returns a TypesNotSyncMappingPackage. It holds the specialization types of "Part" and of
	 * "VPMReference", plus every stored TNS mapping.
	 */
	@GET
	@Produces({MediaType.APPLICATION_JSON, "application/ds-json", MediaType.APPLICATION_XML})
	@Path("/tnsmappinginfo")
	public Response getTNSMapping(@Context HttpServletRequest request) {
		matrix.db.Context context = null;
		Response rep = null;
		
		try {
			// Exceptions thrown here become a bare 500.
			context = getAuthenticatedContext(request, false);
			// Manage fail of context
			if (context == null || context.isTransactionActive()) {
				rep = Response.status(401).build();
				VPLMIntegTraceUtil.trace(context, "ParamMappingServices.getTypesNotSynchronized - end method with context problem");
				// Returned before the inner try, so no commit, abort or restore happens.
				return rep;
			}
			
			try
			{
				// Create an HTTP session when the request has none and bind its id to the context
				if (request.getSession(false) == null && context != null)
					context.setSessionId(request.getSession(true).getId());
					
			 	/* Init PowerFul Context */
			 	ParamMappingUtilities.initContext(context);
			 	
			 	// We create the package returned to the client
			 	TypesNotSyncMappingPackage tnsPackage = new TypesNotSyncMappingPackage();
			 	
			 	// We get specialization for Part and VPMReference
			 	VPLMJMappingUIEditorServices  mappingServices= new VPLMJMappingUIEditorServices(context);
			 	
			 	// Use VPLMJMappingUIEditorServices APIs
			 	List partTypes = mappingServices.getCustoTypesOrRels(context, new TypeOrRelInfo(VPLMJCollaborationModelerCheckerMappingCheckerUtil.KindOfObject.TYPE, false, "Part", null), false);
			 	// Same query as the one before it, with "VPMReference" as the base type instead of
			 	// "Part".
			 	List vpmRefTypes = mappingServices.getCustoTypesOrRels(context, new TypeOrRelInfo(VPLMJCollaborationModelerCheckerMappingCheckerUtil.KindOfObject.TYPE, false, "VPMReference", null), false);
			 	
			 	// Copy entries from original tables to DTOs
			 	Iterator iter = partTypes.iterator();
			 	// The list is raw, so each element is cast to TypeOrRelInfo. A different element
			 	// type throws ClassCastException, which the catch below turns into a 500.
			 	while (iter.hasNext())
			 	{
			 		// Each element is converted to the exchange type before it is added to the
			 		// package.
			 		TypeOrRelInfo currentType = (TypeOrRelInfo)iter.next();
			 		tnsPackage.getPartSpecializationTypes().add(ParamMappingUtilities.convertToTypeRelInfo(currentType));
			 	}
			 	
			 	// Reuses the same iterator variable for the second list.
			 	iter = vpmRefTypes.iterator();
			 	while (iter.hasNext())
			 	{
			 		// Same conversion as in the loop above.
			 		TypeOrRelInfo currentType = (TypeOrRelInfo)iter.next();
			 		tnsPackage.getVpmRefSpecializationTypes().add(ParamMappingUtilities.convertToTypeRelInfo(currentType));
			 	}
			 	
			 	// We create an instance of the TNS XP Handler
			 	TNSMappingXPHandler xpHandler = new TNSMappingXPHandler();
			 	// The handler needs the context before read() is called.
			 	xpHandler.setContext(context);
			 	
			 	// We read the TNS mapping in PowerFul
			 	IXPParameter[] parameterReturned = xpHandler.read();
			 	// A null result leaves the mapping list empty, and the response is still 200.
			 	if (parameterReturned != null)
			 	{
			 		int size = parameterReturned.length;
			 		for (int i = 0; i < size; i++)
			 		{
			 			// Every element returned by read() is assumed to be a
			 			// TNSMappingXPParameter. Any other type raises ClassCastException and a
			 			// 500.
			 			TNSMappingXPParameter currentParam = (TNSMappingXPParameter)parameterReturned[i];
			 			TypeNotSyncMappingInfo currentMapping = ParamMappingUtilities.inflateTNSMappingInfo(currentParam.getType().getName(), currentParam.getType().getDisplayName(),
			 																				  currentParam.getSpecializationType().getName(), currentParam.getSpecializationType().getDisplayName(),
			 																				  currentParam.isStored(), currentParam.isDeployed(), currentParam.isToBeDeleted(), currentParam.isDefaultMapping());
			 			
			 			// an invalid mapping is flagged with error code 1 and marked to be deleted
			 			if (currentParam.isInvalid())
			 			{
			 				// The client receives error code 1 for an invalid mapping, and the
			 				// mapping is flagged for deletion.
			 				currentMapping.setErrorCode(1);
			 				currentMapping.setIsToBeDeleted(true);
			 			}
			 			
			 			// Invalid mappings are still returned, with their flags set, rather than
			 			// dropped.
			 			tnsPackage.getTypesNotSyncMapping().add(currentMapping);
			 		}
			 	}
                
			 	// we end with a code 200
			 	rep = Response.ok(tnsPackage).build();
			 	// 200 lets the finally block commit.
			 	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.getTypesNotSynchronized - end method successfully");
			 	
            } catch (Exception mex) {
            	 
            	// Every exception type is caught, so the 500 body is the exception's toString.
            	rep = Response.serverError().entity(mex.toString()).build();
            	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.getTypesNotSynchronized - end method with server error");
            	
            } finally {
            	 
            	try {
					// End with commit (in case of there is no error) / end with abort (in case of there is an error)
					boolean isCommit = (request.getHeader("ODT-commit-transaction") != null)?Boolean.parseBoolean(request.getHeader("ODT-commit-transaction")):true;
					// Commits only on 200 with ODT-commit-transaction absent or "true".
					if ( rep.getStatus() == 200 && isCommit)
						context.commit();
					else
						context.abort();            			            		
				} catch (MatrixException e) {
					VPLMIntegTraceUtil.trace(context, "ParamMappingServices.getTypesNotSynchronized - error : unable to commit or to abort transaction...");
				}
            	
            	// We finally restore the context
            	ParamMappingUtilities.restoreContext(context);
            }
			
		} catch (Exception e) {
			rep = Response.status(500).build();
			// Also reached when the inner finally throws.
			VPLMIntegTraceUtil.trace(context, "ParamMappingServices.getTypesNotSynchronized - end method with code 500");
		}
		 
		return rep;
	}
	
	/**
	 * Replaces the stored TNS mappings with those in the JSON body. It resets first, then stores
	 * and deploys.
	 */
	@POST
	@Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
	@Produces({MediaType.APPLICATION_JSON, "application/ds-json", MediaType.APPLICATION_XML})
	@Path("/applytnsmapping")
	public Response applyTNSMapping(@Context HttpServletRequest request,
										String mappingList) {
		Response rep = null;
		matrix.db.Context context = null;
		
		try {
			// Exceptions thrown here become a bare 500.
			context = getAuthenticatedContext(request, false);
			// Manage fail of context
			if (context == null || context.isTransactionActive()) {
			 	rep = Response.status(401).build();
			 	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.applyTNSMapping - end method with context problem");
			 	// Returned before the inner try.
			 	return rep;
			}
			
			try
			{
				/* Init PowerFul Context */
			 	ParamMappingUtilities.initContext(context);
			 	
			 	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.applyTNSMapping - start method");
			 	
			 	// We create the result returned to the client
			 	ResultExchange exchange = new ResultExchange();
			 	// The status starts as S_SUCCESS and is changed only when the reset or
			 	// store-and-deploy returns a nonzero code.
			 	exchange.setDeployStatus("S_SUCCESS");
			 	exchange.setComplementary("");
			 	
			 	// We map the stringToJson
			 	JsonObject tnsMappingInfoObj = ParamServicesUtilities.convertStringToJsonObject(mappingList);
			 	
			 	// We create an instance of the TNS XP Handler
			 	TNSMappingXPHandler xpHandler = new TNSMappingXPHandler();
			 	xpHandler.setContext(context);
			 	
			 	// The parameters are built from the JSON before the reset. A MatrixException from
			 	// this step therefore leaves the stored mapping untouched, and the finally block
			 	// aborts.
			 	TNSMappingXPParameter[] parameterList = ParamMappingUtilities.inflateTNSMappingXPParameters(tnsMappingInfoObj, xpHandler);
			 	
			 	// First we reset the store, then we do the STORE and DEPLOY and we get the status
			 	if (xpHandler.reset() != 0 || xpHandler.storeAndDeploy(parameterList) != 0)
			 	{
			 		// We are in failure
			 		VPLMIntegTraceUtil.trace(context, "ParamMappingServices.applyTNSMapping - error : Failure during RESET or STORE and DEPLOY operation");
			 		// E_FAIL travels in the body of a 200 response. The reset is undone here, so the
			 		// finally block finds no transaction to commit.
			 		exchange.setDeployStatus("E_FAIL");
			 		context.abort();
			 	}
                
			 	// we end with a code 200
			 	rep = Response.ok(exchange).build();
			 	// 200 lets the finally block commit what a successful apply changed.
			 	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.applyTNSMapping - end method successfully");
			 	
            } catch (Exception mex) {
            	 
            	// An exception leads to a 500 and an abort.
            	rep = Response.serverError().entity(mex.toString()).build();
            	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.applyTNSMapping - end method with server error");
            	
            } finally {
            	 
            	try {
					// End with commit (in case of there is no error) / end with abort (in case of there is an error)
					boolean isCommit = (request.getHeader("ODT-commit-transaction") != null)?Boolean.parseBoolean(request.getHeader("ODT-commit-transaction")):true;
					// Commits only on 200 with the header absent or "true".
					if ( rep.getStatus() == 200 && isCommit)
						context.commit();
					else
						context.abort();            			            		
				} catch (MatrixException e) {
					VPLMIntegTraceUtil.trace(context, "ParamMappingServices.getTypesNotSynchronized - error : unable to commit or to abort transaction...");
				}
            	
            	// We finally restore the context
            	ParamMappingUtilities.restoreContext(context);
            }
			
		} catch (Exception e) {
			 rep = Response.status(500).build();
			 // A bare 500, also used when the inner finally throws.
			 VPLMIntegTraceUtil.trace(context, "ParamMappingServices.applyTNSMapping - end method with code 500");
		}
		
		return rep;
	}
	
	
	/**
	 * Resets the imported TNS mapping. There is no request body. The status is S_OK on success and
	 * E_FAIL when resetImport returns nonzero.
	 */
	@POST
	@Consumes({MediaType.APPLICATION_JSON, "application/ds-json"})
	@Produces({MediaType.APPLICATION_JSON, "application/ds-json", MediaType.APPLICATION_XML})
	@Path("/resettnsmapping")
	public Response resetTNSMapping(@Context HttpServletRequest request) {
		Response rep = null;
		matrix.db.Context context = null;
		
		try {
			// Exceptions thrown here become a bare 500.
			context = getAuthenticatedContext(request, false);
			// Manage fail of context
			if (context == null || context.isTransactionActive()) {
			 	rep = Response.status(401).build();
			 	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.resetTNSMapping - end method with context problem");
			 	// Returned before the inner try.
			 	return rep;
			}
			
			try
			{
				/* Init PowerFul Context */
			 	ParamMappingUtilities.initContext(context);
			 	
			 	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.resetTNSMapping - start method");
			 	
			 	// We create the result returned to the client
			 	ResultExchange exchange = new ResultExchange();
			 	// The success code here is S_OK, while applyTNSMapping uses S_SUCCESS.
			 	exchange.setDeployStatus("S_OK");
			 	exchange.setComplementary("");
			 	
			 	// We create an instance of the TNS XP Handler
			 	TNSMappingXPHandler xpHandler = new TNSMappingXPHandler();
			 	// The context must be set before resetImport is called.
			 	xpHandler.setContext(context);
			 	
			 	// Then we do the RESET
			 	if (xpHandler.resetImport() != 0)
			 	{
			 		// We are in failure
			 		VPLMIntegTraceUtil.trace(context, "  ParamMappingServices.resetTNSMapping - reset has failed");
			 		// E_FAIL is sent with status 200, so the finally block still commits.
			 		exchange.setDeployStatus("E_FAIL");
			 	}
			 	
			 	// We end with a code 200
			 	rep = Response.ok(exchange).build();
			 	// 200 lets the finally block commit.
			 	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.resetTNSMapping - end method with result OK");
			 	
            } catch (Exception mex) {
            	 
            	// An exception leads to a 500 and an abort.
            	rep = Response.serverError().entity(mex.toString()).build();
            	VPLMIntegTraceUtil.trace(context, "ParamMappingServices.resetTNSMapping - end method with server error");
            	
            } finally {
            	 
            	try {
					// End with commit (in case of there is no error) / end with abort (in case of there is an error)
					boolean isCommit = (request.getHeader("ODT-commit-transaction") != null)?Boolean.parseBoolean(request.getHeader("ODT-commit-transaction")):true;
					// Commits only on 200 with the header absent or "true".
					if ( rep.getStatus() == 200 && isCommit)
						context.commit();
					else
						context.abort();            			            		
				} catch (MatrixException e) {
					VPLMIntegTraceUtil.trace(context, "ParamMappingServices.getTypesNotSynchronized - error : unable to commit or to abort transaction...");
				}
            	
            	// We finally restore the context
            	ParamMappingUtilities.restoreContext(context);
            }
			
		} catch (Exception e) {
			 rep = Response.status(500).build();
			 // Replaces the response with a bare 500.
			 VPLMIntegTraceUtil.trace(context, "ParamMappingServices.resetTNSMapping - end method with code 500");
		}
		
		return rep;
	}
	
	
}
