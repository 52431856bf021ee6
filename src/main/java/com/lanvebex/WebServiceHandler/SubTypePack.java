package com.lanvebex.WebServiceHandler;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Four lists of sub-types and sub-relations. propOrder writes types before relations and, within
 * each, the VPM list before the Matrix list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubTypePack", propOrder = {"subTypeVPM", "subTypeMatrix",
"subRelVPM", "subRelMatrix"
})
public class SubTypePack {

    // All four lists share their getters' contract: never null, no setters, edits go through the
    // returned live list.
    protected List<TypeRelInfo> subTypeVPM;
    protected List<TypeRelInfo> subTypeMatrix;
    protected List<TypeRelInfo> subRelVPM;
    protected List<TypeRelInfo> subRelMatrix;
    
    // A missing id unmarshals as null; required is enforced only by schema validation.
    @XmlAttribute(name = "id", required = true)
    protected String id;

    /**
     * Gets the value of the subTypeVPM property.
     * 
     * @return
     *     possible object is
     *     {@link TypeRelInfo }
     *     
     */
    public List<TypeRelInfo> getSubTypeVPM() {
        if (subTypeVPM == null) {
            subTypeVPM = new ArrayList<TypeRelInfo>();
        }
        return this.subTypeVPM;
    }
    
    /**
     * Gets the value of the subTypeMatrix property.
     * 
     * @return
     *     possible object is
     *     {@link TypeRelInfo }
     *     
     */
    public List<TypeRelInfo> getSubTypeMatrix() {
        if (subTypeMatrix == null) {
            subTypeMatrix = new ArrayList<TypeRelInfo>();
        }
        return this.subTypeMatrix;
    }
    
    /**
     * Gets the value of the subRelVPM property.
     * 
     * @return
     *     possible object is
     *     {@link TypeRelInfo }
     *     
     */
    public List<TypeRelInfo> getSubRelVPM() {
        if (subRelVPM == null) {
            subRelVPM = new ArrayList<TypeRelInfo>();
        }
        return this.subRelVPM;
    }

    /**
     * Gets the value of the subRelMatrix property.
     * 
     * @return
     *     possible object is
     *     {@link TypeRelInfo }
     *     
     */
    public List<TypeRelInfo> getSubRelMatrix() {
        if (subRelMatrix == null) {
            subRelMatrix = new ArrayList<TypeRelInfo>();
        }
        return this.subRelMatrix;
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
