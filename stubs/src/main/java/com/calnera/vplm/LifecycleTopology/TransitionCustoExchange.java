// Stand-in for the platform's exchange object for one lifecycle transition: its policy, name, NLS
// name, source and target states, critical and deployed flags.
package com.calnera.vplm.LifecycleTopology;

public class TransitionCustoExchange {

    String policy, name, nlsName = "", source, target;
    boolean critical, deployed;

    public TransitionCustoExchange() {
    }

    TransitionCustoExchange copy(boolean isDeployed) {
        TransitionCustoExchange t = new TransitionCustoExchange();
        t.policy = policy; t.name = name; t.nlsName = nlsName; t.source = source; t.target = target;
        t.critical = critical; t.deployed = isDeployed;
        return t;
    }

    public void setPolicy(String p) { policy = p; }
    public String getTransitionName() { return name; }
    public void setTransitionName(String s) { name = s; }
    public String getTransitionNLSName() { return nlsName; }
    public void setTransitionNLSName(String s) { nlsName = s; }
    public String getSourceStateName() { return source; }
    public void setSourceStateName(String s) { source = s; }
    public String getTargetStateName() { return target; }
    public void setTargetStateName(String s) { target = s; }
    public boolean isCritical() { return critical; }
    public void setCritical(boolean b) { critical = b; }
    public boolean isDeployed() { return deployed; }
}
