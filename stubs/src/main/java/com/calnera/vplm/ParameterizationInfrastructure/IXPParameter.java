// Stand-in for the platform's parameterization framework: one parameter of a handler, i.e. its
// arguments, its description and its stored / deployed / to-be-deleted flags.
package com.calnera.vplm.ParameterizationInfrastructure;

import matrix.db.Context;

public interface IXPParameter {

    String[] getArguments();

    int setArguments(String[] arguments);

    String getDescription();

    void setContext(Context context);

    boolean isStored();

    boolean isDeployed();

    void setIsDeployed(boolean deployed);

    boolean isToBeDeleted();

    void setIsToBeDeleted(boolean toBeDeleted);

    /** A new array holding the given parameters (null counts as none) followed by this one. */
    IXPParameter[] addMeTo(IXPParameter[] parameters);

    /** Same class and same arguments. */
    boolean equalsExceptDescription(IXPParameter parameter);
}
