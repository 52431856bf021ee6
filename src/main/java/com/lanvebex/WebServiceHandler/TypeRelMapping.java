package com.lanvebex.WebServiceHandler;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Mapping between a vpm-side and an mx-side TypeRelInfo. propOrder writes both objects first, then
 * the attribute mappings that belong to this mapping.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TypeRelMapping", propOrder = {"vpmObject", "mxObject", "attributeMapping"})
public class TypeRelMapping {

    // Both objects are required only in a generated schema. Unvalidated input can leave either one
    // null.
    @XmlElement(required = true)
    protected TypeRelInfo vpmObject;
    @XmlElement(required = true)
    protected TypeRelInfo mxObject;
    
    protected List<AttributeMapping> attributeMapping;
    
    // "KindOfMapping" and "SynchDirection" are capitalized, unlike "isBaseMapping" and
    // "deployedStatus". Attribute names are case sensitive, so renaming changes what clients read.
    @XmlAttribute(name = "KindOfMapping", required = true)
    protected String kindOfMapping;
    @XmlAttribute(name = "SynchDirection", required = true)
    protected String synchDirection;
    // A primitive: reads as false when absent and is always written on marshal.
    @XmlAttribute(name = "isBaseMapping", required = true)
    protected boolean isBaseMapping;
    @XmlAttribute(name = "deployedStatus", required = true)
    protected String deployedStatus;

    /**
     * Gets the value of the vpmObject property.
     * 
     * @return
     *     possible object is
     *     {@link TypeRelInfo }
     *     
     */
    public TypeRelInfo getVpmObject() {
        return vpmObject;
    }

    /**
     * Sets the value of the vpmObject property.
     * 
     * @param value
     *     allowed object is
     *     {@link TypeRelInfo }
     *     
     */
    public void setVpmObject(TypeRelInfo value) {
        this.vpmObject = value;
    }

    /**
     * Gets the value of the mxObject property.
     * 
     * @return
     *     possible object is
     *     {@link TypeRelInfo }
     *     
     */
    public TypeRelInfo getMxObject() {
        return mxObject;
    }

    /**
     * Sets the value of the mxObject property.
     * 
     * @param value
     *     allowed object is
     *     {@link TypeRelInfo }
     *     
     */
    public void setMxObject(TypeRelInfo value) {
        this.mxObject = value;
    }
    
    // Never returns null. There is no setter, so attribute mappings are added through the returned
    // live list; an empty list marshals to no elements.
    public List<AttributeMapping> getAttributeMapping() {
        if (attributeMapping == null) {
            attributeMapping = new ArrayList<AttributeMapping>();
        }
        return this.attributeMapping;
    }

    /**
     * Gets the value of the kindOfMapping property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKindOfMapping() {
        return kindOfMapping;
    }

    /**
     * Sets the value of the kindOfMapping property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKindOfMapping(String value) {
        this.kindOfMapping = value;
    }

    /**
     * Gets the value of the synchDirection property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSynchDirection() {
        return synchDirection;
    }

    /**
     * Sets the value of the synchDirection property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSynchDirection(String value) {
        this.synchDirection = value;
    }

    /**
     * Gets the value of the isBaseMapping property.
     * 
     */
    public boolean isIsBaseMapping() {
        return isBaseMapping;
    }

    /**
     * Sets the value of the isBaseMapping property.
     * 
     */
    public void setIsBaseMapping(boolean value) {
        this.isBaseMapping = value;
    }

    /**
     * Gets the value of the deployedStatus property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDeployedStatus() {
        return deployedStatus;
    }

    /**
     * Sets the value of the deployedStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDeployedStatus(String value) {
        this.deployedStatus = value;
    }

}
