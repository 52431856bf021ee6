// Stand-in for the platform's lifecycle customization handler: reads and changes the lifecycles
// of the handled policies (kept in their PolicyCustoDescription) and describes the governed types.
// Policies and types live in memory, seeded once per JVM from the "lifecycle" section of
// platform-data.json. The set* methods answer 0 when stored, 1 when nothing is stored.
package com.calnera.vplm.LifecycleTopology;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import jakarta.json.JsonObject;
import matrix.db.Context;
import matrix.db.PlatformData;
import matrix.util.StringList;

public class LifecycleCustoHandler {

    private static Map<String, PolicyCustoDescription> policies;
    private static Map<String, TypeCustoDescription> types;

    public LifecycleCustoHandler(Context context) {
        synchronized (LifecycleCustoHandler.class) {
            if (policies == null) {
                JsonObject seed = PlatformData.section("lifecycle");
                policies = new LinkedHashMap<>();
                seed.getJsonObject("policies").forEach((id, o) -> policies.put(id, new PolicyCustoDescription(id, (JsonObject) o)));
                types = new LinkedHashMap<>();
                seed.getJsonObject("types").forEach((id, o) -> types.put(id, new TypeCustoDescription(id, (JsonObject) o)));
            }
        }
    }

    /** UI mode or not, the changes land in the same in-memory lifecycle. */
    public void setUIMode(boolean uiMode) {
    }

    public PolicyCustoDescription[] getAllHandledPolicies() {
        return policies.values().toArray(new PolicyCustoDescription[0]);
    }

    /** The policy's description, null for a policy that is not handled. */
    public PolicyCustoDescription getPolicyDescription(String policy) {
        return policies.get(policy);
    }

    /** The type's description, null for an unknown type; the rules are the same under every policy. */
    public TypeCustoDescription getTypeDescription(String type, String[] policyNames) {
        return types.get(type);
    }

    private static <T> T[] list(String policy, Function<PolicyCustoDescription, List<T>> part, T[] none) {
        PolicyCustoDescription p = policies.get(policy);
        synchronized (LifecycleCustoHandler.class) {
            return p == null ? none : part.apply(p).toArray(none);
        }
    }

    public StateCustoExchange[] getStates(Context context, String policy, Locale locale) {
        return list(policy, p -> p.states, new StateCustoExchange[0]);
    }

    public StateCustoExchange[] getDefaultStates(String policy, Locale locale) {
        return list(policy, p -> p.defaultStates, new StateCustoExchange[0]);
    }

    public TransitionCustoExchange[] getTransitions(Context context, String policy) {
        return list(policy, p -> p.transitions, new TransitionCustoExchange[0]);
    }

    public TransitionCustoExchange[] getDefaultTransitions(String policy) {
        return list(policy, p -> p.defaultTransitions, new TransitionCustoExchange[0]);
    }

    public TransitionCustoExchange[] getForbiddenTransitions(String policy) {
        return list(policy, p -> p.forbidden, new TransitionCustoExchange[0]);
    }

    /** The checks of all the given policies. */
    public StringList getLifecycleChecks(Context context, String[] policyNames) {
        StringList checks = new StringList();
        for (String policy : policyNames) {
            checks.addAll(Arrays.asList(list(policy, p -> p.checks, new String[0])));
        }
        return checks;
    }

    private static StateCustoExchange state(String policy, String sysName) {
        PolicyCustoDescription p = policies.get(policy);
        return p == null ? null : p.states.stream().filter(s -> s.sysName.equals(sysName)).findFirst().orElse(null);
    }

    /**
     * Renames, enables/disables and flags the named current states of their policies. Fails for an
     * unknown policy or state, and for a rename in a policy whose states are not renamable.
     */
    public int setStates(Context context, StateCustoExchange[] list) {
        synchronized (LifecycleCustoHandler.class) {
            for (StateCustoExchange s : list) {
                StateCustoExchange current = state(s.policy, s.sysName);
                if (current == null || !current.userName.equals(s.userName) && !policies.get(s.policy).statesRenamable) {
                    return 1;
                }
            }
            for (StateCustoExchange s : list) {
                StateCustoExchange current = state(s.policy, s.sysName);
                current.userName = s.userName;
                current.enabled = s.enabled;
                current.critical = s.critical;
            }
            return 0;
        }
    }

    /**
     * Makes the given transitions the current ones of their policies. Fails for a transition
     * between states the policy does not have, or from and to the states of a forbidden one.
     */
    public int setTransitions(Context context, TransitionCustoExchange[] list) {
        synchronized (LifecycleCustoHandler.class) {
            for (TransitionCustoExchange t : list) {
                if (state(t.policy, t.source) == null || state(t.policy, t.target) == null || policies.get(t.policy).forbidden
                        .stream().anyMatch(f -> f.source.equals(t.source) && f.target.equals(t.target))) {
                    return 1;
                }
            }
            Arrays.stream(list).collect(Collectors.groupingBy(t -> t.policy))
                    .forEach((policy, ts) -> policies.get(policy).transitions = ts.stream().map(t -> t.copy(true)).toList());
            return 0;
        }
    }

    /**
     * Makes the given checks (deployed) the checks of each policy. Fails for a check on a type the
     * policy does not govern, with a rule the type does not support, or between unknown states.
     */
    public int setLifecycleChecksNG(Context context, LifecycleCheckExchange[] checks, String[] policyNames) {
        synchronized (LifecycleCustoHandler.class) {
            for (String policy : policyNames) {
                PolicyCustoDescription p = policies.get(policy);
                if (p == null) {
                    return 1;
                }
                for (LifecycleCheckExchange c : checks) {
                    TypeCustoDescription t = types.get(c.objNameId);
                    if (t == null || !Arrays.asList(p.handledTypes.split(",")).contains(c.objNameId)
                            || !Arrays.asList(t.rules.split(",")).contains(c.transitionCheck)
                            || state(policy, c.sourceState) == null || state(policy, c.destState) == null) {
                        return 1;
                    }
                }
            }
            for (String policy : policyNames) {
                policies.get(policy).checks = Arrays.stream(checks).map(LifecycleCheckExchange::asString).toList();
            }
            return 0;
        }
    }
}
