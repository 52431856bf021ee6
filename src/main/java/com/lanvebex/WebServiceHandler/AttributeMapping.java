package com.lanvebex.WebServiceHandler;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds one mapping between a vpm-side and an mx-side attribute, each with its owning object. With
 * FIELD access JAXB reads and writes the fields directly, so getter and setter names never affect
 * the XML. propOrder must list every element-bound field exactly. Adding an element field without
 * listing it here makes JAXBContext creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttributeMapping", propOrder = {"vpmAttribute", "mxAttribute",
                                                        "vpmObject", "mxObject",
                                                        "associatedTypeMappingsIds",
                                                        "associatedTypeMappingsName"})

public class AttributeMapping {

    // required is only declared for a generated schema. Unmarshalling without schema validation
    // leaves a missing element as null, so any of these four objects can be null.
    @XmlElement(required = true)
    protected AttributeInfo vpmAttribute;
    @XmlElement(required = true)
    protected AttributeInfo mxAttribute;
    @XmlElement(required = true)
    protected TypeRelInfo vpmObject;
    @XmlElement(required = true)
    protected TypeRelInfo mxObject;
    
    // These lists have no setters and no @XmlElement. Each string is written as its own repeated
    // element named after the field, and nothing here keeps the two lists the same length.
    protected List<String> associatedTypeMappingsIds;
    protected List<String> associatedTypeMappingsName;
    
    // Attribute names are case sensitive and mix styles ("VPMItf", "SynchDirection" against
    // "deployedStatus"). Renaming one changes the attribute clients read.
    @XmlAttribute(name = "VPMItf", required = true)
    protected String vpmItf;
    
    @XmlAttribute(name = "MatrixItf", required = true)
    protected String matrixItf;
    
    @XmlAttribute(name = "SynchDirection", required = true)
    protected String synchDirection;
    
    @XmlAttribute(name = "deployedStatus", required = true)
    protected String deployedStatus;
    
    // A primitive boolean cannot be null. An absent attribute unmarshals as false and the value is
    // always written on marshal, so absent and false cannot be told apart after a round trip.
    @XmlAttribute(name = "isBaseMapping", required = true)
    protected boolean isBaseMapping;
    
    @XmlAttribute(name = "isInherited", required = true)
    protected boolean isInherited;

    /**
     * Gets the value of the vpmAttribute property.
     * 
     * @return
     *     possible object is
     *     {@link AttributeInfo }
     *     
     */
    public AttributeInfo getVpmAttribute() {
        return vpmAttribute;
    }

    /**
     * Sets the value of the vpmAttribute property.
     * 
     * @param value
     *     allowed object is
     *     {@link AttributeInfo }
     *     
     */
    public void setVpmAttribute(AttributeInfo value) {
        this.vpmAttribute = value;
    }

    /**
     * Gets the value of the mxAttribute property.
     * 
     * @return
     *     possible object is
     *     {@link AttributeInfo }
     *     
     */
    public AttributeInfo getMxAttribute() {
        return mxAttribute;
    }

    /**
     * Sets the value of the mxAttribute property.
     * 
     * @param value
     *     allowed object is
     *     {@link AttributeInfo }
     *     
     */
    public void setMxAttribute(AttributeInfo value) {
        this.mxAttribute = value;
    }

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
    
    // Creates the list on first call and returns the live instance, never null. Callers add or
    // remove entries through it because there is no setter. Null and an empty list both marshal to
    // no elements.
    public List<String> getAssociatedTypeMappingsIds() {
        if (associatedTypeMappingsIds == null) {
            associatedTypeMappingsIds = new ArrayList<String>();        }
        return this.associatedTypeMappingsIds;
    }

    // Same live-list contract as the ids list.
    public List<String> getAssociatedTypeMappingsName() {
        if (associatedTypeMappingsName == null) {
            associatedTypeMappingsName = new ArrayList<String>();        }
        return this.associatedTypeMappingsName;
    }

    /**
     * Gets the value of the vpmItf property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVPMItf() {
        // The accessor's casing differs from the field name. With FIELD access this has no effect
        // on the "VPMItf" attribute.
        return vpmItf;
    }

    /**
     * Sets the value of the vpmItf property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVPMItf(String value) {
        this.vpmItf = value;
    }

    /**
     * Gets the value of the matrixItf property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMatrixItf() {
        return matrixItf;
    }

    /**
     * Sets the value of the matrixItf property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMatrixItf(String value) {
        this.matrixItf = value;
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

    /**
     * Gets the value of the isBaseMapping property.
     * 
     */
    public boolean isIsBaseMapping() {
        // The "isIs" prefix is JavaBeans naming for a boolean property itself called
        // isBaseMapping. Renaming this accessor breaks callers, not the XML.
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
     * Gets the value of the isInherited property.
     * 
     */
    public boolean isIsInherited() {
        return isInherited;
    }

    /**
     * Sets the value of the isInherited property.
     * 
     */
    public void setIsInherited(boolean value) {
        this.isInherited = value;
    }

}
