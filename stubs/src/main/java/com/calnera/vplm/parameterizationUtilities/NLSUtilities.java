// Stand-in for the platform's NLS catalogs: the labels of the "nls" part of the seeded
// parameterization data, one catalog per file name; a key without a label answers itself.
package com.calnera.vplm.parameterizationUtilities;

import java.util.Locale;

import com.calnera.vplm.applicationsIntegrationInfra.ParameterStore;

import matrix.db.Context;

public class NLSUtilities {

    public static class ParameterizationNLSCatalog {
        private final String fileName;

        public ParameterizationNLSCatalog(Context context, Locale locale, String fileName) {
            this.fileName = fileName;
        }

        public String getMessage(String key) {
            return ParameterStore.get().message(fileName, key);
        }
    }
}
