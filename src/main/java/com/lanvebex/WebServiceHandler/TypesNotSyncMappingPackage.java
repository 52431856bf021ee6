package com.lanvebex.WebServiceHandler;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * propOrder writes all typesNotSyncMapping entries, then the part specialization types, then the
 * vpmRef specialization types.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TypesNotSyncMappingPackage", propOrder = {
    "typesNotSyncMapping",
 "partSpecializationTypes",
 "vpmRefSpecializationTypes"
})

public class TypesNotSyncMappingPackage {

    // Each list is created on first get and handed back live. With no setters, callers fill them
    // through the returned lists; null and empty both produce no elements.
    protected List<TypeNotSyncMappingInfo> typesNotSyncMapping;
    
    protected List<TypeRelInfo> partSpecializationTypes;
    
    protected List<TypeRelInfo> vpmRefSpecializationTypes;
    
    // A missing id unmarshals as null unless the input is schema-validated.
    @XmlAttribute(name = "id", required = true)
    protected String id;

    /**
     * Gets the value of the typesNotSyncMapping property.
     * 
     * @return
     *     possible object is
     *     {@link TypeNotSyncMappingInfo }
     *     
     */
    public List<TypeNotSyncMappingInfo> getTypesNotSyncMapping() {
        if (typesNotSyncMapping == null) {
            typesNotSyncMapping = new ArrayList<TypeNotSyncMappingInfo>();
        }
        return this.typesNotSyncMapping;
    }
    
    /**
     * Gets the value of the partSpecializationTypes property.
     * 
     * @return
     *     possible object is
     *     {@link TypeRelInfo }
     *     
     */
    public List<TypeRelInfo> getPartSpecializationTypes() {
        if (partSpecializationTypes == null) {
        	partSpecializationTypes = new ArrayList<TypeRelInfo>();
        }
        return this.partSpecializationTypes;
    }
    
    /**
     * Gets the value of the vpmRefSpecializationTypes property.
     * 
     * @return
     *     possible object is
     *     {@link TypeRelInfo }
     *     
     */
    public List<TypeRelInfo> getVpmRefSpecializationTypes() {
        if (vpmRefSpecializationTypes == null) {
            vpmRefSpecializationTypes = new ArrayList<TypeRelInfo>();
        }
        return this.vpmRefSpecializationTypes;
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
