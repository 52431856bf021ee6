package com.lanvebex.WebServiceHandler;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Carries only XML attributes and no child elements, so no propOrder is needed.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TypeNotSyncMappingInfo")
public class TypeNotSyncMappingInfo {

    /**
     * String attributes marked required still unmarshal as null when absent unless a schema
     * validates the input.
     */
    @XmlAttribute(name = "typeName", required = true)
    protected String typeName;
    @XmlAttribute(name = "typeDisplayName", required = true)
    protected String typeDisplayName;
    @XmlAttribute(name = "specializationTypeName", required = true)
    protected String specializationTypeName;
    @XmlAttribute(name = "specializationTypeDisplayName", required = true)
    protected String specializationTypeDisplayName;
    /**
     * Four primitive booleans. An absent attribute reads as false and each is always written on
     * marshal, so false and absent are indistinguishable.
     */
    @XmlAttribute(name = "isDefaultMapping", required = true)
    protected boolean isDefaultMapping;
    @XmlAttribute(name = "isStored", required = true)
    protected boolean isStored;
    @XmlAttribute(name = "isDeployed", required = true)
    protected boolean isDeployed;
    @XmlAttribute(name = "isToBeDeleted", required = true)
    protected boolean isToBeDeleted;
    /**
     * The only optional attribute. It is boxed so it can be null, and a null value is left out of
     * the marshalled XML.
     */
    @XmlAttribute(name = "errorCode")
    protected Integer errorCode;

    /**
     * Gets the value of the typeName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTypeName() {
        return typeName;
    }

    /**
     * Sets the value of the typeName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTypeName(String value) {
        this.typeName = value;
    }

    /**
     * Gets the value of the typeDisplayName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTypeDisplayName() {
        return typeDisplayName;
    }

    /**
     * Sets the value of the typeDisplayName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTypeDisplayName(String value) {
        this.typeDisplayName = value;
    }

    /**
     * Gets the value of the specializationTypeName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSpecializationTypeName() {
        return specializationTypeName;
    }

    /**
     * Sets the value of the specializationTypeName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSpecializationTypeName(String value) {
        this.specializationTypeName = value;
    }

    /**
     * Gets the value of the specializationTypeDisplayName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSpecializationTypeDisplayName() {
        return specializationTypeDisplayName;
    }

    /**
     * Sets the value of the specializationTypeDisplayName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSpecializationTypeDisplayName(String value) {
        this.specializationTypeDisplayName = value;
    }

    /**
     * Gets the value of the isDefaultMapping property.
     * 
     */
    public boolean isIsDefaultMapping() {
        return isDefaultMapping;
    }

    /**
     * Sets the value of the isDefaultMapping property.
     * 
     */
    public void setIsDefaultMapping(boolean value) {
        this.isDefaultMapping = value;
    }

    /**
     * Gets the value of the isStored property.
     * 
     */
    public boolean isIsStored() {
        return isStored;
    }

    /**
     * Sets the value of the isStored property.
     * 
     */
    public void setIsStored(boolean value) {
        this.isStored = value;
    }

    /**
     * Gets the value of the isDeployed property.
     * 
     */
    public boolean isIsDeployed() {
        return isDeployed;
    }

    /**
     * Sets the value of the isDeployed property.
     * 
     */
    public void setIsDeployed(boolean value) {
        this.isDeployed = value;
    }

    /**
     * Gets the value of the isToBeDeleted property.
     * 
     */
    public boolean isIsToBeDeleted() {
        return isToBeDeleted;
    }

    /**
     * Sets the value of the isToBeDeleted property.
     * 
     */
    public void setIsToBeDeleted(boolean value) {
        this.isToBeDeleted = value;
    }

    /**
     * Gets the value of the errorCode property.
     * 
     */
    public int getErrorCode() {
        // Null maps to 0, so callers see 0 both when the attribute is absent and when it was 0.
        // Unboxing happens only on the non-null branch, so an absent code never throws a
        // NullPointerException here.
        if (errorCode == null) {
            return 0;
        } else {
            return errorCode;
        }
    }

    /**
     * Sets the value of the errorCode property.
     * 
     */
    public void setErrorCode(Integer value) {
        // Accepts null, which drops the attribute from output while getErrorCode still reports 0.
        this.errorCode = value;
    }

}
