package com.lanvebex.WebServiceHandler;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the mappable attributes of both sides and three lists of mappings. propOrder fixes the
 * output element order to the sequence listed, whatever order the lists were filled in.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttributeMappingPack", propOrder = {"mappableAttributesVPM", "mappableAttributesMatrix","attributeMapping", "inheritedAttributeMapping", "childAttributeMapping"
})
public class AttributeMappingPack {
   
    // Each list is created on first get and returned live, never null. With no setters, content
    // changes only through the returned list.
    protected List<AttributeInfo> mappableAttributesVPM;
    
    protected List<AttributeInfo> mappableAttributesMatrix;

    protected List<AttributeMapping> attributeMapping;
	
	// Inherited and child mappings reuse AttributeMapping. Nothing in this class stops one mapping
	// object from being added to more than one list.
	protected List<AttributeMapping> inheritedAttributeMapping;
	
	protected List<AttributeMapping> childAttributeMapping;
    
    // A missing id unmarshals as null unless the input is validated against a schema.
    @XmlAttribute(name = "id", required = true)
    protected String id;

    /**
     * Gets the value of the mappableAttributesVPM property.
     * 
     */
     public List<AttributeInfo> getMappableAttributesVPM() {
        if (mappableAttributesVPM == null) {
            mappableAttributesVPM = new ArrayList<AttributeInfo>();
        }
        return this.mappableAttributesVPM;
    }
    
    /**
     * Gets the value of the mappableAttributesMatrix property.
     * 
     */
    public List<AttributeInfo> getMappableAttributesMatrix() {
        if (mappableAttributesMatrix == null) {
            mappableAttributesMatrix = new ArrayList<AttributeInfo>();
        }
        return this.mappableAttributesMatrix;
    }
    
    /**
     * Gets the value of the attributeMapping property.
     * 
     */
    public List<AttributeMapping> getAttributeMapping() {
        if (attributeMapping == null) {
            attributeMapping = new ArrayList<AttributeMapping>();
        }
        return this.attributeMapping;
    }
	
	/**
     * Gets the value of the inheritedAttributeMapping property.
     * 
     */
	public List<AttributeMapping> getInheritedAttributeMapping() {
        if (inheritedAttributeMapping == null) {
            inheritedAttributeMapping = new ArrayList<AttributeMapping>();
        }
        return this.inheritedAttributeMapping;
    }

    /**
     * Gets the value of the childAttributeMapping property.
     * 
     */
	public List<AttributeMapping> getChildAttributeMapping() {
        if (childAttributeMapping == null) {
            childAttributeMapping = new ArrayList<AttributeMapping>();
        }
        return this.childAttributeMapping;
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
