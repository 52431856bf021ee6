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
 *         <element ref="{}LifecycleDescription" maxOccurs="unbounded"/>
 *       </sequence>
 *       <attribute name="domainid" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "lifecycleDescription"
})
@XmlRootElement(name = "LifecyclesPackage")
public class LifecyclesPackage {

    // The explicit name keeps the capitalised element name LifecycleDescription from the schema.
    // The same class is also bound as its own root element, so one type serves both nested and
    // standalone documents. The schema requires at least one entry, but only schema validation
    // enforces it.
    @XmlElement(name = "LifecycleDescription", required = true)
    protected List<LifecycleDescription> lifecycleDescription;
    // domainid is required, but it is left null if the attribute is missing and no schema
    // validation runs.
    @XmlAttribute(name = "domainid", required = true)
    protected String domainid;

    /**
     * Gets the value of the lifecycleDescription property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a {@code set} method for the lifecycleDescription property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLifecycleDescription().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link LifecycleDescription }
     * 
     * 
     */
    public List<LifecycleDescription> getLifecycleDescription() {
        // Created lazily so an empty package returns an empty list rather than null.
        if (lifecycleDescription == null) {
            lifecycleDescription = new ArrayList<LifecycleDescription>();
        }
        return this.lifecycleDescription;
    }

    /**
     * Gets the value of the domainid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDomainid() {
        return domainid;
    }

    /**
     * Sets the value of the domainid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDomainid(String value) {
        this.domainid = value;
    }

}
