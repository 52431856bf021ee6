// Stand-in for the platform's public data dictionary: lookup of types (classes), relations and interfaces by
// name, and inheritance tests between types. Implemented in memory by IPLMDictionaryPublicFactory.
package com.lanvebex.iPLMDictionaryPublicItf;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryPublicItf {

    /** The type of that name, null when there is none. */
    IPLMDictionaryPublicClassItf getClass(Context context, String name) throws MatrixException;

    /** The relation of that name, null when there is none. */
    IPLMDictionaryPublicRelationClassItf getRelationClass(Context context, String name) throws MatrixException;

    /** The interface of that name, null when there is none. */
    IPLMDictionaryPublicInterfaceItf getInterface(Context context, String name) throws MatrixException;

    /** True when type is typeName itself or derives from parentName; false for unknown types. */
    boolean isKindOfType(Context context, String typeName, String parentName) throws MatrixException;
}
