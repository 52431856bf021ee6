// Stand-in for the platform's exchange object for one promotion check: the type it applies to,
// the transition (source and destination states), the rule, its additional information and
// whether a failing check still lets the promotion through.
package com.calnera.vplm.LifecycleTopology;

public class LifecycleCheckExchange {

    String objNameId, sourceState, destState, transitionCheck, additionalInfo = "";
    boolean promote = true;

    public LifecycleCheckExchange() {
    }

    public void setObjNameId(String s) { objNameId = s; }
    public void setSourceState(String s) { sourceState = s; }
    public void setDestState(String s) { destState = s; }
    public void setTransitionCheck(String s) { transitionCheck = s; }
    public void setAdditionalInfo(String s) { additionalInfo = s; }
    public void setPromote(boolean b) { promote = b; }

    /** The form the platform lists checks in: objType:fromState:toState:ruleID:additionalProps:isDeployed:promote. */
    String asString() {
        return String.join(":", objNameId, sourceState, destState, transitionCheck, additionalInfo, "true", String.valueOf(promote));
    }
}
