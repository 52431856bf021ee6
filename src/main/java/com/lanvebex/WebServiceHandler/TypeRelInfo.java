package com.lanvebex.WebServiceHandler;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry whose mappable attributes are repeated child elements. Every other field is an XML
 * attribute. It is reused as the object on both sides of mappings and in the pack lists.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TypeRelInfo", propOrder = {"mappableAttributes"})
public class TypeRelInfo
{

    // Created on first get and returned live, never null. With no setter, attributes are added
    // through that list, and null and empty marshal the same.
    protected List<AttributeInfo> mappableAttributes;
    
    // required here only shapes a generated schema. Without validation, absent strings such as id,
    // derivedFrom and derivationPath unmarshal as null.
    @XmlAttribute(name = "id", required = true)
    protected String id;
    // Primitive booleans read as false when absent and are always written, so an absent flag and a
    // false flag look the same after a round trip.
    @XmlAttribute(name = "isType", required = true)
    protected boolean isType;
    @XmlAttribute(name = "derivedFrom", required = true)
    protected String derivedFrom;
    @XmlAttribute(name = "isCusto", required = true)
    protected boolean isCusto;
    @XmlAttribute(name = "isAbstract", required = true)
    protected boolean isAbstract;
    @XmlAttribute(name = "isVisible", required = true)
    protected boolean isVisible;
    @XmlAttribute(name = "isTNS", required = true)
    protected boolean isTNS;
    @XmlAttribute(name = "isUnknown", required = true)
    protected boolean isUnknown;
    @XmlAttribute(name = "derivationPath", required = true)
    protected String derivationPath;
    // name is the only attribute not marked required; a null name is omitted from output.
    @XmlAttribute(name = "name")
    protected String name;

    /**
     * Gets the value of the mappableAttributes property.
     *
     * @return
     *     possible object is
     *     {@link AttributeInfo }
     *
     */
    public List<AttributeInfo> getMappableAttributes() {
        if (mappableAttributes == null) {
            mappableAttributes = new ArrayList<AttributeInfo>();
        }
        return this.mappableAttributes;
    }

    /**
     * Gets the value of the id property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the isType property.
     *
     */
    public boolean isIsType() {
        // The "isIs" prefix follows JavaBeans naming for a boolean property itself called isType.
        // The same pattern applies to every other flag accessor here.
        return isType;
    }

    /**
     * Sets the value of the isType property.
     *
     */
    public void setIsType(boolean value) {
        this.isType = value;
    }

    /**
     * Gets the value of the derivedFrom property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDerivedFrom() {
        return derivedFrom;
    }

    /**
     * Sets the value of the derivedFrom property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDerivedFrom(String value) {
        this.derivedFrom = value;
    }

    /**
     * Gets the value of the isCusto property.
     *
     */
    public boolean isIsCusto() {
        return isCusto;
    }

    /**
     * Sets the value of the isCusto property.
     *
     */
    public void setIsCusto(boolean value) {
        this.isCusto = value;
    }

    /**
     * Gets the value of the isAbstract property.
     *
     */
    public boolean isIsAbstract() {
        return isAbstract;
    }

    /**
     * Sets the value of the isAbstract property.
     *
     */
    public void setIsAbstract(boolean value) {
        this.isAbstract = value;
    }

    /**
     * Gets the value of the isVisible property.
     *
     */
    public boolean isIsVisible() {
        return isVisible;
    }

    /**
     * Sets the value of the isVisible property.
     *
     */
    public void setIsVisible(boolean value) {
        this.isVisible = value;
    }

    /**
     * Gets the value of the isTNS property.
     *
     */
    public boolean isIsTNS() {
        return isTNS;
    }

    /**
     * Sets the value of the isTNS property.
     *
     */
    public void setIsTNS(boolean value) {
        this.isTNS = value;
    }

    /**
     * Gets the value of the isUnknown property.
     *
     */
    public boolean isIsUnknown() {
        return isUnknown;
    }

    /**
     * Sets the value of the isUnknown property.
     *
     */
    public void setIsUnknown(boolean value) {
        this.isUnknown = value;
    }

    /**
     * Gets the value of the derivationPath property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDerivationPath() {
        return derivationPath;
    }

    /**
     * Sets the value of the derivationPath property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDerivationPath(String value) {
        this.derivationPath = value;
    }

    /**
     * Gets the value of the name property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setName(String value) {
        this.name = value;
    }
}
