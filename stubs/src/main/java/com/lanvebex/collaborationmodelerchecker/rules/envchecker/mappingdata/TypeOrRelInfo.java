// Stand-in for the platform's mapping model: one type or relation as the mapping sees it (kind, name,
// display name, custo/specialization flag, inheritance path, flags, mappable attributes).
// Two instances are equal when kind and name are equal.
package com.lanvebex.collaborationmodelerchecker.rules.envchecker.mappingdata;

import java.util.List;
import java.util.Objects;

import com.lanvebex.collaborationmodelerchecker.util.VPLMJCollaborationModelerCheckerMappingCheckerUtil.KindOfObject;

public class TypeOrRelInfo {

    private final KindOfObject kindOfObject;
    private final boolean specialization;
    private final String name;
    private final String displayName;
    private String inheritancePath;
    private boolean isAbstract;
    private boolean visible = true;
    private boolean tns;
    private List<AttributeInfo> mappableAttributes;

    public TypeOrRelInfo(KindOfObject kindOfObject, boolean specialization, String name, String inheritancePath) {
        this(kindOfObject, specialization, name, inheritancePath, null);
    }

    public TypeOrRelInfo(KindOfObject kindOfObject, boolean specialization, String name, String inheritancePath,
            String displayName) {
        this.kindOfObject = kindOfObject;
        this.specialization = specialization;
        this.name = name;
        this.inheritancePath = inheritancePath;
        this.displayName = displayName;
    }

    public KindOfObject getKindOfObject() {
        return kindOfObject;
    }

    public boolean isSpecialization() {
        return specialization;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getInheritancePath() {
        return inheritancePath;
    }

    public void setInheritancePath(String inheritancePath) {
        this.inheritancePath = inheritancePath;
    }

    public boolean isAbstract() {
        return isAbstract;
    }

    public void setAbstract(boolean isAbstract) {
        this.isAbstract = isAbstract;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setIsVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isTNS() {
        return tns;
    }

    public void setIsTNS(boolean tns) {
        this.tns = tns;
    }

    public List<AttributeInfo> getMappableAttributes() {
        return mappableAttributes;
    }

    public void setMappableAttributes(List<AttributeInfo> mappableAttributes) {
        this.mappableAttributes = mappableAttributes;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TypeOrRelInfo && ((TypeOrRelInfo) o).kindOfObject == kindOfObject
                && Objects.equals(((TypeOrRelInfo) o).name, name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(kindOfObject, name);
    }
}
