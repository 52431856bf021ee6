/*
 * Defines the /resources/ParamWS application, whose getServices returns the four resource classes
 * served under that path.
 */
package com.lanvebex.WebServiceHandler;

import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

/**
 * List of services available for ParameterizationServices
 */
@ApplicationPath("/resources/ParamWS")
	public class ParamServicesModeler extends ModelerBase {

  @Override
  public Class<?>[] getServices() {
    return new Class[] {
    		ParamServices.class,
    		ParamLifecycleServices.class,
    		ParamDataModelingServices.class,
    		ParamIntegrityServices.class
      
    };
  }
}
