// Stand-in for the platform's central configuration: the ids of the seeded parameterization
// domains.
package com.calnera.vplm.parameterizationDefinition.centralConfiguration;

import com.calnera.vplm.applicationsIntegrationInfra.ParameterStore;

import matrix.db.Context;

public class CentralConfigurationManager {

    public static String[] getAllDomainIDs(Context context) {
        return ParameterStore.get().domainIds().toArray(new String[0]);
    }
}
