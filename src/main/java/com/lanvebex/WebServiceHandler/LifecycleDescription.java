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
 *         <element ref="{}governedType" maxOccurs="unbounded"/>
 *       </sequence>
 *       <attribute name="title" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       <attribute name="tooltip" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       <attribute name="subtitle" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       <attribute name="content" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       <attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       <attribute name="image" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       <attribute name="areTransitionsEditable" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       <attribute name="areStatesRenamable" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       <attribute name="supportsPromoteRules" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       <attribute name="appType" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "governedType"
})
@XmlRootElement(name = "LifecycleDescription")
public class LifecycleDescription {

    // No element name is given, so the XML name comes from the field name and matches the schema's
    // governedType reference. Renaming this field renames the element. The schema requires at
    // least one entry, but JAXB checks that only when a schema is set on the unmarshaller or
    // marshaller. An empty list is written as no element at all.
    @XmlElement(required = true)
    protected List<GovernedType> governedType;
    // With field access JAXB reads and writes these fields directly and bypasses the setters
    // below. Required attributes are not enforced on their own: a document that lacks one
    // unmarshals with the field left null unless schema validation is turned on.
    @XmlAttribute(name = "title", required = true)
    protected String title;
    // Optional attribute. Null means absent, and a null field is left out when marshalling.
    @XmlAttribute(name = "tooltip")
    protected String tooltip;
    @XmlAttribute(name = "subtitle", required = true)
    protected String subtitle;
    @XmlAttribute(name = "content", required = true)
    protected String content;
    @XmlAttribute(name = "id", required = true)
    protected String id;
    @XmlAttribute(name = "image")
    protected String image;
    // These three flags are plain xs:string in the schema, so JAXB does no boolean conversion. Any
    // text passes through unchanged, and callers must interpret it.
    @XmlAttribute(name = "areTransitionsEditable", required = true)
    protected String areTransitionsEditable;
    @XmlAttribute(name = "areStatesRenamable", required = true)
    protected String areStatesRenamable;
    @XmlAttribute(name = "supportsPromoteRules", required = true)
    protected String supportsPromoteRules;
    @XmlAttribute(name = "appType")
    protected String appType;

    /**
     * Gets the value of the governedType property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a {@code set} method for the governedType property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getGovernedType().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link GovernedType }
     * 
     * 
     */
    public List<GovernedType> getGovernedType() {
        // Created lazily so callers always get a non-null list, even when the document held no
        // governedType element or the object was built with the no-argument constructor.
        if (governedType == null) {
            governedType = new ArrayList<GovernedType>();
        }
        // The live list is returned, so additions and removals change what is marshalled next.
        // There is no setter to replace it.
        return this.governedType;
    }

    /**
     * Gets the value of the title property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the value of the title property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTitle(String value) {
        // Setting null drops the title attribute from marshalled output, even though the schema
        // marks it required.
        this.title = value;
    }

    /**
     * Gets the value of the tooltip property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTooltip() {
        return tooltip;
    }

    /**
     * Sets the value of the tooltip property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTooltip(String value) {
        this.tooltip = value;
    }

    /**
     * Gets the value of the subtitle property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Sets the value of the subtitle property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSubtitle(String value) {
        this.subtitle = value;
    }

    /**
     * Gets the value of the content property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContent() {
        return content;
    }

    /**
     * Sets the value of the content property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContent(String value) {
        this.content = value;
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
     * Gets the value of the image property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getImage() {
        return image;
    }

    /**
     * Sets the value of the image property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setImage(String value) {
        this.image = value;
    }

    /**
     * Gets the value of the areTransitionsEditable property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAreTransitionsEditable() {
        return areTransitionsEditable;
    }

    /**
     * Sets the value of the areTransitionsEditable property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAreTransitionsEditable(String value) {
        this.areTransitionsEditable = value;
    }

    /**
     * Gets the value of the areStatesRenamable property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAreStatesRenamable() {
        return areStatesRenamable;
    }

    /**
     * Sets the value of the areStatesRenamable property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAreStatesRenamable(String value) {
        this.areStatesRenamable = value;
    }

    /**
     * Gets the value of the supportsPromoteRules property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSupportsPromoteRules() {
        return supportsPromoteRules;
    }

    /**
     * Sets the value of the supportsPromoteRules property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSupportsPromoteRules(String value) {
        this.supportsPromoteRules = value;
    }

    /**
     * Gets the value of the appType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAppType() {
        return appType;
    }

    /**
     * Sets the value of the appType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAppType(String value) {
        this.appType = value;
    }

}
