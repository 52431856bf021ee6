// Stand-in for the platform's public data dictionary: what every dictionary entry (type, relation,
// interface) answers: name, NLS name, parent and descendants, flags, attributes and interfaces.
package com.lanvebex.iPLMDictionaryPublicItf;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryPublicEntityItf {

    String getName();

    /** The display (NLS) name. */
    String getNLSValue(Context context) throws MatrixException;

    /** The direct parent, null for a root. */
    IPLMDictionaryPublicEntityItf getParent(Context context) throws MatrixException;

    /** Every descendant, at any depth. */
    List<IPLMDictionaryPublicEntityItf> getChildren(Context context) throws MatrixException;

    boolean isKindOf(Context context, String name) throws MatrixException;

    boolean isAbstract(Context context) throws MatrixException;

    /** A customer (custo) entry, as opposed to one delivered with the platform. */
    boolean isCusto(Context context) throws MatrixException;

    /** A specialization: a sub-type made by specializing a platform type. */
    boolean isSpecialization(Context context) throws MatrixException;

    /** 1 when exposed to customers. */
    int getCustomerExposition(Context context) throws MatrixException;

    /** With inherited true, the attributes of the ancestors too; otherwise only its own. */
    List<IPLMDictionaryPublicAttributeItf> getAttributes(Context context, boolean inherited) throws MatrixException;

    /** With inherited true, the interfaces of the ancestors too; otherwise only its own. */
    List<IPLMDictionaryPublicInterfaceItf> getExtendingInterfaces(Context context, boolean inherited) throws MatrixException;
}
