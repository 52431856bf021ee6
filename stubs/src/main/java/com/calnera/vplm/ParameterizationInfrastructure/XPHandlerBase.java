// Stand-in for the platform's parameterization framework: base of a parameter handler. Each
// handler class has one parameter store (in memory, one per JVM, at start the deployed parameters
// that the "xpParameters" of the "mappings" section of platform-data.json list) holding the
// arguments and the deployed / to-be-deleted flags of each stored parameter. The get...Parameters
// methods and read(handler) make the parameters anew through createParam and setArguments (a
// parameter whose setArguments fails is left out) and answer empty arrays, never null. Return
// codes are 0 for success and 1 for failure. A change made in a transaction of the handler's (or
// the parameter's) context is undone if that transaction is aborted.
package com.calnera.vplm.ParameterizationInfrastructure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import jakarta.json.JsonArray;
import jakarta.json.JsonString;
import matrix.db.Context;
import matrix.db.PlatformData;

public abstract class XPHandlerBase {

    /** One stored parameter. */
    static final class Record {
        final List<Record> store;
        String[] arguments;
        boolean deployed;
        boolean toBeDeleted;
        boolean alive = true;

        Record(List<Record> store, String[] arguments) {
            this.store = store;
            this.arguments = arguments;
        }

        void copy(Record from) {
            arguments = from.arguments;
            deployed = from.deployed;
            toBeDeleted = from.toBeDeleted;
            alive = from.alive;
        }
    }

    private static final Map<String, List<Record>> STORES = new ConcurrentHashMap<>();

    /** Before a change of store in a transaction of context: how to put the store back. */
    static void journal(Context context, List<Record> store) {
        if (context != null) {
            context.onAbort(store, () -> {
                List<Record> members = new ArrayList<>(store);
                List<Record> saved = new ArrayList<>();
                for (Record r : members) {
                    Record copy = new Record(store, null);
                    copy.copy(r);
                    saved.add(copy);
                }
                return () -> {
                    store.stream().filter(r -> !members.contains(r)).forEach(r -> r.alive = false);
                    for (int i = 0; i < members.size(); i++) {
                        members.get(i).copy(saved.get(i));
                    }
                    store.clear();
                    store.addAll(members);
                };
            });
        }
    }

    /**
     * The import of one parameter of the handler class: a new one is stored, not deployed; one to
     * be deleted marks the stored one so (or, when the store holds none yet, a deployed one).
     */
    public static void importParameter(String handlerClass, String[] arguments, boolean toBeDeleted) {
        List<Record> store = store(handlerClass);
        Record r = store.stream().filter(s -> Arrays.equals(s.arguments, arguments)).findFirst().orElse(null);
        if (r == null) {
            r = new Record(store, arguments);
            r.deployed = toBeDeleted;
            store.add(r);
        }
        r.toBeDeleted = r.toBeDeleted || toBeDeleted;
    }

    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public abstract IXPParameter createParam();

    public abstract int deploy();

    public int store(IXPParameter[] parameters) {
        return store(this, parameters);
    }

    /** Stores those of the given parameters that are not already among the handler's parameters. */
    public int store(XPHandlerBase handler, IXPParameter[] parameters) {
        if (parameters == null) {
            return 1;
        }
        IXPParameter[] current = handler.getParameters();
        int ret = 0;
        for (IXPParameter p : parameters) {
            if (Arrays.stream(current).noneMatch(c -> c.equalsExceptDescription(p))
                    && handler.storeParameter(p) != 0) {
                ret = 1;
            }
        }
        return ret;
    }

    /** The parameters of the given handler that are not to be deleted. */
    public IXPParameter[] read(XPHandlerBase handler) {
        return handler.getParameters();
    }

    public IXPParameter[] getParameters() {
        return select(r -> !r.toBeDeleted);
    }

    public IXPParameter[] getDeployedParameters() {
        return select(r -> !r.toBeDeleted && r.deployed);
    }

    public IXPParameter[] getNotDeployedParameters() {
        return select(r -> !r.toBeDeleted && !r.deployed);
    }

    public IXPParameter[] getToBeDeletedParameters() {
        return select(r -> r.toBeDeleted);
    }

    public IXPParameter[] getToBeDeletedDeployedParameters() {
        return select(r -> r.toBeDeleted && r.deployed);
    }

    public IXPParameter[] getToBeDeletedNotDeployedParameters() {
        return select(r -> r.toBeDeleted && !r.deployed);
    }

    /** Stores a new parameter (neither deployed nor to be deleted); a stored one takes its new arguments. */
    public int storeParameter(IXPParameter parameter) {
        if (!(parameter instanceof XPParameterBase)) {
            return 1;
        }
        XPParameterBase p = (XPParameterBase) parameter;
        String[] arguments = p.getArguments();
        journal(context, records());
        if (p.isStored() && records().contains(p.record)) {
            if (!Arrays.equals(arguments, p.record.arguments)) {
                p.record.arguments = arguments;
                p.record.deployed = false;
            }
            return 0;
        }
        Record r = new Record(records(), arguments);
        records().add(r);
        p.record = r;
        return 0;
    }

    public int storeParameters(IXPParameter[] parameters) {
        return forEach(parameters, p -> storeParameter(p) == 0);
    }

    public int setIsDeployed(IXPParameter parameter, boolean deployed) {
        journal(context, records());
        Record r = find(parameter);
        if (r != null) {
            r.deployed = deployed;
        }
        return r == null ? 1 : 0;
    }

    public int setIsDeployed(IXPParameter[] parameters, boolean deployed) {
        return forEach(parameters, p -> setIsDeployed(p, deployed) == 0);
    }

    public int setToBeDeleted(IXPParameter parameter) {
        journal(context, records());
        Record r = find(parameter);
        if (r != null) {
            r.toBeDeleted = true;
        }
        return r == null ? 1 : 0;
    }

    public int setToBeDeleted(IXPParameter[] parameters) {
        return forEach(parameters, p -> setToBeDeleted(p) == 0);
    }

    public int reviveParameters(IXPParameter[] parameters) {
        journal(context, records());
        return forEach(parameters, p -> {
            Record r = find(p);
            if (r != null) {
                r.toBeDeleted = false;
            }
            return r != null;
        });
    }

    public int deleteParameter(IXPParameter parameter) {
        journal(context, records());
        Record r = find(parameter);
        if (r != null) {
            r.alive = false;
            records().remove(r);
        }
        return r == null ? 1 : 0;
    }

    public int deleteParameters(IXPParameter[] parameters) {
        return forEach(parameters, p -> deleteParameter(p) == 0);
    }

    private List<Record> records() {
        return store(getClass().getName());
    }

    private static List<Record> store(String handlerClass) {
        return STORES.computeIfAbsent(handlerClass, c -> {
            List<Record> store = new CopyOnWriteArrayList<>();
            JsonArray seeded = PlatformData.section("mappings").getJsonObject("xpParameters").getJsonArray(c);
            for (JsonArray arguments : seeded == null ? List.<JsonArray>of() : seeded.getValuesAs(JsonArray.class)) {
                Record r = new Record(store, arguments.getValuesAs(JsonString::getString).toArray(new String[0]));
                r.deployed = true;
                store.add(r);
            }
            return store;
        });
    }

    private IXPParameter[] select(Predicate<Record> filter) {
        List<IXPParameter> ret = new ArrayList<>();
        for (Record r : records()) {
            if (filter.test(r)) {
                IXPParameter p = createParam();
                p.setContext(context);
                if (p.setArguments(r.arguments.clone()) == 0) {
                    ((XPParameterBase) p).record = r;
                    ret.add(p);
                }
            }
        }
        return ret.toArray(new IXPParameter[0]);
    }

    /** The record of a parameter: its own, or else the first with the same arguments (one in the same to-be-deleted state first). */
    private Record find(IXPParameter parameter) {
        if (parameter instanceof XPParameterBase && ((XPParameterBase) parameter).isStored()
                && records().contains(((XPParameterBase) parameter).record)) {
            return ((XPParameterBase) parameter).record;
        }
        Record fallback = null;
        String[] arguments = parameter == null ? null : parameter.getArguments();
        for (Record r : records()) {
            if (Arrays.equals(r.arguments, arguments)) {
                if (r.toBeDeleted == parameter.isToBeDeleted()) {
                    fallback = r;
                    break;
                }
                fallback = fallback == null ? r : fallback;
            }
        }
        if (fallback != null && parameter instanceof XPParameterBase) {
            ((XPParameterBase) parameter).record = fallback;
        }
        return fallback;
    }

    private static int forEach(IXPParameter[] parameters, Predicate<IXPParameter> action) {
        int ret = 0;
        for (IXPParameter p : parameters == null ? new IXPParameter[0] : parameters) {
            if (!action.test(p)) {
                ret = 1;
            }
        }
        return ret;
    }
}
