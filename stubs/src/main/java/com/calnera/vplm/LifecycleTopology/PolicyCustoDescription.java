// Stand-in for the platform's description of a policy whose lifecycle can be customized: app type,
// NLS file, key and tooltip, alter policies (comma-joined), hidden flag, editability, the governed
// types (comma-joined). It also keeps the policy's lifecycle in memory for LifecycleCustoHandler:
// the out-of-the-box (default) states and transitions, the current ones, the forbidden transitions
// and the promotion checks in the objType:fromState:toState:ruleID:additionalProps:isDeployed:promote form.
package com.calnera.vplm.LifecycleTopology;

import java.util.ArrayList;
import java.util.List;

import jakarta.json.JsonObject;
import jakarta.json.JsonString;

public class PolicyCustoDescription {

    final String id, appType, nlsFile, nlsKey, tooltip, alterPolicy, handledTypes;
    final boolean hidden, statesRenamable, transitionsEditable;
    final List<StateCustoExchange> defaultStates = new ArrayList<>();
    final List<TransitionCustoExchange> defaultTransitions, forbidden;
    List<StateCustoExchange> states = new ArrayList<>();
    List<TransitionCustoExchange> transitions = new ArrayList<>();
    List<String> checks;

    PolicyCustoDescription(String id, JsonObject o) {
        this.id = id;
        appType = o.getString("appType", "");
        nlsFile = o.getString("nlsFile");
        nlsKey = o.getString("nlsKey");
        tooltip = o.getString("tooltip", null);
        alterPolicy = o.getString("alterPolicies", "");
        handledTypes = o.getString("handledTypes", "");
        hidden = o.getBoolean("hidden", false);
        statesRenamable = o.getBoolean("statesRenamable", true);
        transitionsEditable = o.getBoolean("transitionsEditable", true);
        for (JsonObject s : o.getJsonArray("states").getValuesAs(JsonObject.class)) {
            StateCustoExchange state = new StateCustoExchange();
            state.policy = id;
            state.sysName = s.getString("id");
            state.userName = s.getString("userName");
            state.enabled = s.getBoolean("enabled", true);
            state.critical = s.getBoolean("critical", false);
            state.visuOrder = defaultStates.size() + 1;
            defaultStates.add(state);
            states.add(state.copy(true));
        }
        defaultTransitions = transitions(o, "transitions");
        defaultTransitions.forEach(t -> transitions.add(t.copy(true)));
        forbidden = transitions(o, "forbidden");
        checks = o.getJsonArray("checks").getValuesAs(JsonString.class).stream().map(JsonString::getString).toList();
    }

    private List<TransitionCustoExchange> transitions(JsonObject o, String key) {
        List<TransitionCustoExchange> list = new ArrayList<>();
        for (JsonObject j : o.getJsonArray(key).getValuesAs(JsonObject.class)) {
            TransitionCustoExchange t = new TransitionCustoExchange();
            t.policy = id;
            t.name = j.getString("name");
            t.nlsName = j.getString("nlsName", "");
            t.source = j.getString("from");
            t.target = j.getString("to");
            t.critical = j.getBoolean("critical", false);
            list.add(t);
        }
        return list;
    }

    public String getPolicyID() { return id; }
    public String getAppType() { return appType; }
    public String getPolicyNLSFileName() { return nlsFile; }
    public String getPolicyNLSKey() { return nlsKey; }
    /** The NLS key of the tooltip, null when the policy has none. */
    public String getPolicyTooltip() { return tooltip; }
    public String getAlterPolicy() { return alterPolicy; }
    public String isHiddenPolicy() { return String.valueOf(hidden); }
    public boolean areStatesRenamable() { return statesRenamable; }
    public boolean areTransitionsEditable() { return transitionsEditable; }
    public String getHandledObjTypeChecks() { return handledTypes; }
}
