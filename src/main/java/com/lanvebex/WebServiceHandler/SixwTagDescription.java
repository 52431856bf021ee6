package com.lanvebex.WebServiceHandler;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour anonymous complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="id" use="required"/>
 *       &lt;attribute name="nlsName"/>
 *       &lt;attribute name="type"/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "sixwTagDescription")
public class SixwTagDescription {

    /**
     * Field access means JAXB reads and writes these fields directly and never calls the accessors
     * below. "required" only marks the attribute in a generated schema, so without schema
     * validation a missing id still unmarshals, as null.
     */
    @XmlAttribute(name = "id", required = true)
    protected String id;
    /**
     * An absent nlsName or type attribute leaves its field null, and a null field is left out when
     * marshalling.
     */
    @XmlAttribute(name = "nlsName")
    protected String nlsName;
    @XmlAttribute(name = "type")
    protected String type;

    /**
     * Obtient la valeur de la propriété id.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        // Can be null when the attribute was missing, as noted on the field.
        return id;
    }

    /**
     * Définit la valeur de la propriété id.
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
     * Obtient la valeur de la propriété nlsName.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNlsName() {
        return nlsName;
    }

    /**
     * Définit la valeur de la propriété nlsName.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNlsName(String value) {
        this.nlsName = value;
    }

    /**
     * Obtient la valeur de la propriété type.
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
     * Définit la valeur de la propriété type.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(String value) {
        this.type = value;
    }

}
