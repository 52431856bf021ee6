// Stand-in for the platform's public data dictionary: an interface (a set of attributes added to
// the types it applies to), of deployment or customer kind.
package com.lanvebex.iPLMDictionaryPublicItf;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryPublicInterfaceItf extends IPLMDictionaryPublicEntityItf {

    boolean isDeploymentInterface(Context context) throws MatrixException;

    boolean isCustomerInterface(Context context) throws MatrixException;

    /** The types the interface applies to. */
    List<IPLMDictionaryPublicClassItf> getTypes(Context context) throws MatrixException;
}
