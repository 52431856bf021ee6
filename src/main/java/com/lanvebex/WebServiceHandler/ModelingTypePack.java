package com.lanvebex.WebServiceHandler;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>{@code
 * <complexType>
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element ref="{}AttributeDescription" maxOccurs="unbounded" minOccurs="0"/>
 *         <element ref="{}AttributesInSystem" maxOccurs="unbounded" minOccurs="0"/>
 *       </sequence>
 *       <attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       <attribute name="existingConfiguredObjects" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "attributeDescription",
    "attributesInSystem"
})
@XmlRootElement(name = "ModelingTypePack")
public class ModelingTypePack {

    // Both lists are optional (minOccurs 0), so neither carries a required flag and a pack may
    // hold neither. propOrder writes every AttributeDescription before any AttributesInSystem, the
    // order the schema sequence demands. Swapping the propOrder entries changes the output order.
    @XmlElement(name = "AttributeDescription")
    protected List<AttributeDescription> attributeDescription;
    // The element name is given explicitly. Without it the name would default to the field name
    // attributesInSystem, which does not match the schema.
    @XmlElement(name = "AttributesInSystem")
    protected List<AttributesInSystem> attributesInSystem;
    // id and existingConfiguredObjects are both required and both plain strings.
    // existingConfiguredObjects gets no numeric or boolean conversion.
    @XmlAttribute(name = "id", required = true)
    protected String id;
    @XmlAttribute(name = "existingConfiguredObjects", required = true)
    protected String existingConfiguredObjects;

    /**
     * Gets the value of the attributeDescription property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a {@code set} method for the attributeDescription property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAttributeDescription().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AttributeDescription }
     * 
     * 
     */
    public List<AttributeDescription> getAttributeDescription() {
        // Returns an empty list, never null, when no AttributeDescription element was read.
        if (attributeDescription == null) {
            attributeDescription = new ArrayList<AttributeDescription>();
        }
        return this.attributeDescription;
    }

    /**
     * Gets the value of the attributesInSystem property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a {@code set} method for the attributesInSystem property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAttributesInSystem().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AttributesInSystem }
     * 
     * 
     */
    public List<AttributesInSystem> getAttributesInSystem() {
        // Same lazy creation as above. Because both lists start null, a pack built in code
        // marshals with neither element until entries are added.
        if (attributesInSystem == null) {
            attributesInSystem = new ArrayList<AttributesInSystem>();
        }
        return this.attributesInSystem;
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
     * Gets the value of the existingConfiguredObjects property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExistingConfiguredObjects() {
        return existingConfiguredObjects;
    }

    /**
     * Sets the value of the existingConfiguredObjects property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExistingConfiguredObjects(String value) {
        this.existingConfiguredObjects = value;
    }

}
