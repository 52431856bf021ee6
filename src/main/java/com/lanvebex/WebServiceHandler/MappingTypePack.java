package com.lanvebex.WebServiceHandler;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * propOrder writes all typeRelInfo elements before any typeRelMapping element. Readers relying on
 * that order must change along with it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MappingTypePack", propOrder = {
    "typeRelInfo",
        "typeRelMapping"
})
public class MappingTypePack {

    // Both lists are created on first get and exposed live, with no setters. Null and empty both
    // marshal to no elements.
    protected List<TypeRelInfo> typeRelInfo;
    protected List<TypeRelMapping> typeRelMapping;
    @XmlAttribute(name = "id", required = true)
    protected String id;

    /**
     * Gets the value of the typeRelInfo property.
     * 
     * @return
     *     possible object is
     *     {@link TypeRelInfo }
     *     
     */
    public List<TypeRelInfo> getTypeRelInfo() {
        if (typeRelInfo == null) {
            typeRelInfo = new ArrayList<TypeRelInfo>();
        }
        return this.typeRelInfo;
    }
    
    /**
     * Gets the value of the typeRelMapping property.
     * 
     * @return
     *     possible object is
     *     {@link TypeRelMapping }
     *     
     */
    public List<TypeRelMapping> getTypeRelMapping() {
        if (typeRelMapping == null) {
            typeRelMapping = new ArrayList<TypeRelMapping>();
        }
        return this.typeRelMapping;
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
    
}
