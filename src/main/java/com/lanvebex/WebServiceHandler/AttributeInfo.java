package com.lanvebex.WebServiceHandler;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Classe Java pour AttributeInfo complex type.
 * 
 * <p>Le fragment de sch√©ma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre class="java">
 * &lt;complexType name="AttributeInfo"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="range" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element name="interface" type="{}InterfaceInfo"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="isbasic" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 *       &lt;attribute name="isEnum" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 *       &lt;attribute name="isReadOnly" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 *       &lt;attribute name="isAuthorized" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 *       &lt;attribute name="isInherited" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 *       &lt;attribute name="type" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="isDeployed" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 *       &lt;attribute name="isUnknown" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttributeInfo", propOrder = {
    "range",
    "_interface"
})
public class AttributeInfo {

    // With FIELD access this list maps to repeated "range" elements in schema order before
    // "interface". It stays null until getRange is called or a range element is read, so code
    // inside this class must not assume it is non-null.
    protected List<String> range;
    // The XML element is named "interface", a Java keyword, so the field is "_interface".
    // propOrder lists this field name, not the XML name, so renaming the field means updating
    // propOrder too.
    @XmlElement(name = "interface", required = true)
    protected InterfaceInfo _interface;
    // "required" describes the schema only. Nothing in this class rejects a null id, type, name or
    // interface, so those getters can still return null.
    @XmlAttribute(name = "id", required = true)
    protected String id;
    // The XML name is lowercase "isbasic", unlike the camel-case flags beside it. Keep it exactly
    // as written or documents will no longer match.
    @XmlAttribute(name = "isbasic", required = true)
    protected boolean isbasic;
    // The flags are primitives, so an absent attribute reads as false and cannot be told apart
    // from an explicit false. Each flag is always written on output because a primitive has no
    // null state.
    @XmlAttribute(name = "isEnum", required = true)
    protected boolean isEnum;
    @XmlAttribute(name = "isReadOnly", required = true)
    protected boolean isReadOnly;
    @XmlAttribute(name = "isAuthorized", required = true)
    protected boolean isAuthorized;
    @XmlAttribute(name = "isInherited", required = true)
    protected boolean isInherited;
    @XmlAttribute(name = "type", required = true)
    protected String type;
    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "isDeployed", required = true)
    protected boolean isDeployed;
    @XmlAttribute(name = "isUnknown", required = true)
    protected boolean isUnknown;

    /**
     * Gets the value of the range property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the range property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRange().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getRange() {
        // Lazy creation lets callers always get a list, empty when no range was sent, instead of
        // null.
        if (range == null) {
            range = new ArrayList<String>();
        }
        // The live list is returned, so callers add or remove ranges through it. That is why there
        // is no setter.
        return this.range;
    }

    /**
     * Obtient la valeur de la propri√©t√© interface.
     * 
     * @return
     *     possible object is
     *     {@link InterfaceInfo }
     *     
     */
    public InterfaceInfo getInterface() {
        // This may be null on a fresh instance or when the element was missing from the input.
        return _interface;
    }

    /**
     * D√©finit la valeur de la propri√©t√© interface.
     * 
     * @param value
     *     allowed object is
     *     {@link InterfaceInfo }
     *     
     */
    public void setInterface(InterfaceInfo value) {
        this._interface = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© id.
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
     * D√©finit la valeur de la propri√©t√© id.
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
     * Obtient la valeur de la propri√©t√© isbasic.
     * 
     */
    public boolean isIsbasic() {
        // The "isIs" prefix comes from the boolean getter convention applied to attribute names
        // that already start with "is".
        return isbasic;
    }

    /**
     * D√©finit la valeur de la propri√©t√© isbasic.
     * 
     */
    public void setIsbasic(boolean value) {
        this.isbasic = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© isEnum.
     * 
     */
    public boolean isIsEnum() {
        return isEnum;
    }

    /**
     * D√©finit la valeur de la propri√©t√© isEnum.
     * 
     */
    public void setIsEnum(boolean value) {
        this.isEnum = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© isReadOnly.
     * 
     */
    public boolean isIsReadOnly() {
        return isReadOnly;
    }

    /**
     * D√©finit la valeur de la propri√©t√© isReadOnly.
     * 
     */
    public void setIsReadOnly(boolean value) {
        this.isReadOnly = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© isAuthorized.
     * 
     */
    public boolean isIsAuthorized() {
        return isAuthorized;
    }

    /**
     * D√©finit la valeur de la propri√©t√© isAuthorized.
     * 
     */
    public void setIsAuthorized(boolean value) {
        this.isAuthorized = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© isInherited.
     * 
     */
    public boolean isIsInherited() {
        return isInherited;
    }

    /**
     * D√©finit la valeur de la propri√©t√© isInherited.
     * 
     */
    public void setIsInherited(boolean value) {
        this.isInherited = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© type.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType() {
        return type;
    }

    /**
     * D√©finit la valeur de la propri√©t√© type.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© name.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * D√©finit la valeur de la propri√©t√© name.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© isDeployed.
     * 
     */
    public boolean isIsDeployed() {
        return isDeployed;
    }

    /**
     * D√©finit la valeur de la propri√©t√© isDeployed.
     * 
     */
    public void setIsDeployed(boolean value) {
        this.isDeployed = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© isUnknown.
     * 
     */
    public boolean isIsUnknown() {
        return isUnknown;
    }

    /**
     * D√©finit la valeur de la propri√©t√© isUnknown.
     * 
     */
    public void setIsUnknown(boolean value) {
        this.isUnknown = value;
    }

}
