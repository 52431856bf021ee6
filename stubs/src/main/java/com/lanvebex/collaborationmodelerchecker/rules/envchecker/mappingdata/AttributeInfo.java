// Stand-in for the platform's mapping model: one attribute as the mapping sees it (name, interface,
// basic flag, primitive type, display name, range, access flags, inheritance, interface scope).
// Two instances are equal when name and interface name are equal.
package com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata;

import java.util.List;
import java.util.Objects;

public class AttributeInfo {

    private final String name;
    private final String interfaceName;
    private final boolean basic;
    private String type;
    private String displayName;
    private String defaultValue;
    private List<String> range;
    private boolean readOnly;
    private boolean custoAccessDefined;
    private boolean inheritedAttribute;
    private List<String> interfaceScope;

    public AttributeInfo(String name, String interfaceName, boolean basic, String type) {
        this.name = name;
        this.interfaceName = interfaceName;
        this.basic = basic;
        this.type = type;
        this.displayName = name;
    }

    public AttributeInfo(String name, String interfaceName, String type) {
        this(name, interfaceName, false, type);
    }

    public String getName() {
        return name;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public boolean isBasic() {
        return basic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public List<String> getRange() {
        return range;
    }

    public void setRange(List<String> range) {
        this.range = range;
    }

    /** An attribute with a range of authorized values. */
    public boolean isEnum() {
        return range != null && !range.isEmpty();
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setIsReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isCustoAccessDefined() {
        return custoAccessDefined;
    }

    public void setCustoAccessDefined(boolean custoAccessDefined) {
        this.custoAccessDefined = custoAccessDefined;
    }

    public boolean isInheritedAttribute() {
        return inheritedAttribute;
    }

    public void setInheritedAttribute(boolean inheritedAttribute) {
        this.inheritedAttribute = inheritedAttribute;
    }

    /** The types an interface attribute is restricted to. */
    public List<String> getInterfaceScope() {
        return interfaceScope;
    }

    public void setInterfaceScope(List<String> interfaceScope) {
        this.interfaceScope = interfaceScope;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AttributeInfo && Objects.equals(((AttributeInfo) o).name, name)
                && Objects.equals(((AttributeInfo) o).interfaceName, interfaceName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, interfaceName);
    }
}
