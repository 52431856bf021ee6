package com.lanvebex.WebServiceHandler;

import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

/**
 * Registers the UDO REST services under the delmcb API path.
 */
@ApplicationPath("/resources/delmcb/api")
public class UDOWebServiceDeclarative extends ModelerBase {

    @Override
    public Class<?>[] getServices() {
        // Each call returns a new array whose only entry is UDOWebServices.
        return new Class[]{
                UDOWebServices.class
        };
    }

}
