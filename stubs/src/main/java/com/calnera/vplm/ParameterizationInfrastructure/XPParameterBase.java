// Stand-in for the platform's parameterization framework: base of a handler's parameters. A
// parameter read from or written to its handler's store is tied to that store's record, so its
// flags are the stored ones; a parameter not stored keeps its own flags.
package com.calnera.vplm.ParameterizationInfrastructure;

import java.util.Arrays;

import matrix.db.Context;

public abstract class XPParameterBase implements IXPParameter {

    private Context context;
    XPHandlerBase.Record record;
    private boolean deployed;
    private boolean toBeDeleted;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /** Parameters carry no description here. */
    public String getDescription() {
        return "";
    }

    /** The arguments as last stored, or null when the parameter was never stored. */
    public String getRawArguments() {
        return record == null ? null : String.join("|", record.arguments);
    }

    public boolean isStored() {
        return record != null && record.alive;
    }

    public boolean isDeployed() {
        return isStored() ? record.deployed : deployed;
    }

    public void setIsDeployed(boolean deployed) {
        if (isStored()) {
            XPHandlerBase.journal(context, record.store);
            record.deployed = deployed;
        } else {
            this.deployed = deployed;
        }
    }

    public boolean isToBeDeleted() {
        return isStored() ? record.toBeDeleted : toBeDeleted;
    }

    public void setIsToBeDeleted(boolean toBeDeleted) {
        if (isStored()) {
            XPHandlerBase.journal(context, record.store);
            record.toBeDeleted = toBeDeleted;
        } else {
            this.toBeDeleted = toBeDeleted;
        }
    }

    public IXPParameter[] addMeTo(IXPParameter[] parameters) {
        IXPParameter[] ret = Arrays.copyOf(parameters == null ? new IXPParameter[0] : parameters,
                parameters == null ? 1 : parameters.length + 1);
        ret[ret.length - 1] = this;
        return ret;
    }

    public boolean equalsExceptDescription(IXPParameter parameter) {
        return parameter != null && parameter.getClass() == getClass()
                && Arrays.equals(getArguments(), parameter.getArguments());
    }
}
