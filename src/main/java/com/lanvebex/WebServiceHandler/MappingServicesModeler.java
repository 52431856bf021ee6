/*
 * Binds a JAX-RS application at /resources/MappingWS whose getServices override lists
 * ParamMappingServices as its single service class.
 */
package com.lanvebex.WebServiceHandler;

import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/MappingWS")
public class MappingServicesModeler extends ModelerBase {
	@Override
    public Class<?>[] getServices() {
		Class<?>[] serviceClasses = {ParamMappingServices.class	};
		return serviceClasses;
	}
}
