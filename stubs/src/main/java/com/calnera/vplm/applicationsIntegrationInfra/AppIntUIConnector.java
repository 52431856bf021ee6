// Stand-in for the platform's parameterization connector: reads the domains of the
// ParameterStore stand-in, stores argument values and deploys them. Return codes as the callers
// read them: 2 is success for deploy.
package com.calnera.vplm.applicationsIntegrationInfra;

import java.util.ArrayList;
import java.util.List;

import jakarta.json.JsonObject;
import jakarta.json.JsonValue;
import matrix.db.Context;
import matrix.util.MatrixException;

public class AppIntUIConnector {

    public interface IExchangeNamed {
        String getID();

        String getNLSFileName();

        String getNLSKey();

        String getTooltipNLSKey();
    }

    public interface IExchangeDomain extends IExchangeNamed {
        IExchangeFamily[] getFamilies();
    }

    public interface IExchangeFamily extends IExchangeNamed {
        String getIcon();

        boolean startCollapsed();

        IExchangeColumn[] getColumns();

        IExchangeParameter[] getParameters();
    }

    public interface IExchangeColumn extends IExchangeNamed {
    }

    public interface IExchangeParameter extends IExchangeNamed {
        boolean isDeployed();

        IExchangeArgument[] getArguments();

        IExchangeConstant[] getConstants();
    }

    public interface IExchangeArgument extends IExchangeNamed {
        String getInput();

        String getArgumentType();

        int getMaxLength();

        String getDefault();

        String getValue();

        boolean getInactive();

        String[] getValuesList();

        String[] getValuesNLSKeyList();

        String[] getValuesTooltipNLSKeyList();

        String[] getValuesNLSFileName();
    }

    public interface IExchangeConstant {
        String getID();

        String getValue();
    }

    /** One seeded element of any level; its NLS file is its own or its parent's. */
    static class Item implements IExchangeDomain, IExchangeFamily, IExchangeColumn, IExchangeParameter, IExchangeArgument, IExchangeConstant {
        private final JsonObject json;
        private final Item parent;
        /** "domain", "domain/parameter" or "domain/parameter/argument": families are left out. */
        private final String key;

        Item(JsonObject json, Item parent, String key) {
            this.json = json;
            this.parent = parent;
            this.key = key;
        }

        String text(String name) {
            return json.getString(name, "");
        }

        private Item[] children(String name) {
            List<Item> items = new ArrayList<>();
            for (JsonValue child : json.getJsonArray(name) == null ? List.<JsonValue>of() : json.getJsonArray(name)) {
                String id = child.asJsonObject().getString("id", "");
                items.add(new Item(child.asJsonObject(), this, "families".equals(name) ? key : key + "/" + id));
            }
            return items.toArray(new Item[0]);
        }

        private String[] valueTexts(String name) {
            Item[] values = children("values");
            String[] texts = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                texts[i] = "nlsFile".equals(name) ? values[i].getNLSFileName() : values[i].text(name);
            }
            return texts;
        }

        public String getID() {
            return text("id");
        }

        public String getNLSFileName() {
            return json.containsKey("nlsFile") || parent == null ? text("nlsFile") : parent.getNLSFileName();
        }

        public String getNLSKey() {
            return text("nlsKey");
        }

        public String getTooltipNLSKey() {
            return text("tooltip");
        }

        public IExchangeFamily[] getFamilies() {
            return children("families");
        }

        public String getIcon() {
            return text("icon");
        }

        public boolean startCollapsed() {
            return json.getBoolean("collapsed", false);
        }

        public IExchangeColumn[] getColumns() {
            return children("columns");
        }

        public IExchangeParameter[] getParameters() {
            return children("parameters");
        }

        public boolean isDeployed() {
            return ParameterStore.get().isDeployed(key + "/");
        }

        public IExchangeArgument[] getArguments() {
            return children("arguments");
        }

        public IExchangeConstant[] getConstants() {
            return children("constants");
        }

        public String getInput() {
            return text("input");
        }

        public String getArgumentType() {
            return text("type");
        }

        public int getMaxLength() {
            return json.getInt("maxLength", 0);
        }

        public String getDefault() {
            return text("default");
        }

        /** A constant's seeded value, or an argument's stored value. */
        public String getValue() {
            String stored = ParameterStore.get().value(key);
            return stored == null ? text("value") : stored;
        }

        public boolean getInactive() {
            return json.getBoolean("inactive", false);
        }

        public String[] getValuesList() {
            return valueTexts("id");
        }

        public String[] getValuesNLSKeyList() {
            return valueTexts("nlsKey");
        }

        public String[] getValuesTooltipNLSKeyList() {
            return valueTexts("tooltip");
        }

        public String[] getValuesNLSFileName() {
            return valueTexts("nlsFile");
        }
    }

    public AppIntUIConnector(Context context) {
    }

    public IExchangeDomain getDomain(String domainId) {
        return ParameterStore.get().domain(domainId);
    }

    public void setValues(String domainId, String parameterId, String argumentId, String value) throws MatrixException {
        ParameterStore.get().store(domainId, parameterId, argumentId, value);
    }

    /** Deploys one parameter's stored values: 2 when done, 1 for an unknown parameter. */
    public int deploy(String domainId, String parameterId, boolean applyNow) {
        return ParameterStore.get().deploy(ParameterStore.key(domainId, parameterId, "")) ? 2 : 1;
    }

    /** Deploys every stored value: 2 when done. */
    public int deploy() {
        return ParameterStore.get().deploy("") ? 2 : 1;
    }

    public boolean getGlobalDeployStatus() {
        return ParameterStore.get().isDeployed("");
    }

    public String getProperty(String key) {
        return ParameterStore.get().property(key);
    }
}
