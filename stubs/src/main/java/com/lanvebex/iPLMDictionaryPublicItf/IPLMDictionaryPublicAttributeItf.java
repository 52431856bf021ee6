// Stand-in for the platform's public data dictionary: an attribute of a type, relation or interface.
package com.lanvebex.iPLMDictionaryPublicItf;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryPublicAttributeItf {

    String getName();

    /** Owner name and attribute name: "Owner.name". */
    String getFullName(Context context) throws MatrixException;

    /** String, Integer, Real, Boolean or Date. */
    String getPrimitive(Context context) throws MatrixException;

    /** -1 for an unlimited string. */
    int getMaxLength(Context context) throws MatrixException;

    /** A basic (system) attribute such as description or owner. */
    boolean isBasicAttribute();
}
