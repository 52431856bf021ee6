// Stand-in for the platform's exchange object for one lifecycle state: its policy, system and user
// names, enabled / critical / deployed flags and display order.
package com.calnera.vplm.LifecycleTopology;

public class StateCustoExchange {

    String policy, sysName, userName;
    boolean enabled = true, critical, deployed;
    int visuOrder;

    public StateCustoExchange() {
    }

    StateCustoExchange copy(boolean isDeployed) {
        StateCustoExchange s = new StateCustoExchange();
        s.policy = policy; s.sysName = sysName; s.userName = userName; s.enabled = enabled;
        s.critical = critical; s.visuOrder = visuOrder; s.deployed = isDeployed;
        return s;
    }

    public void setPolicy(String p) { policy = p; }
    public String getStateSysName() { return sysName; }
    public void setStateSysName(String s) { sysName = s; }
    public String getStateUserName() { return userName; }
    public void setStateUserName(String s) { userName = s; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean b) { enabled = b; }
    public boolean isCritical() { return critical; }
    public void setCritical(boolean b) { critical = b; }
    public boolean isDeployed() { return deployed; }
    public int getVisuOrder() { return visuOrder; }
}
