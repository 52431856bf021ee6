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
 * <p>
 * Classe Java pour TypesPackage complex type.
 *
 * <p>
 * Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 *
 * <pre>
 * &lt;complexType name="TypesPackage">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}TypeDescription" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute ref="{}domainid use="required""/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "typeDescription" })
@XmlRootElement(name = "TypesPackage")
public class TypesPackage {

	// At least one TypeDescription is expected, but nothing enforces it on unmarshal. An empty
	// package still yields an object, and the list stays null until the getter is called.
	@XmlElement(name = "TypeDescription", required = true)
	protected List<TypeDescription> typeDescription;
	// domainid is required by the schema but is null if absent. Note the lowercase "id" spelling
	// in the attribute name.
	@XmlAttribute(name = "domainid", required = true)
	protected String domainid;

	/**
	 * Gets the value of the typeDescription property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
	 * not a <CODE>set</CODE> method for the typeDescription property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getTypeDescription().add(newItem);
	 * </pre>
	 * 
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link TypeDescription }
	 *
	 *
	 */
	public List<TypeDescription> getTypeDescription() {
		// Created on first access so callers never get null. The list is returned live, so items
		// added through it are marshalled with this object.
		if (typeDescription == null) {
			typeDescription = new ArrayList<TypeDescription>();
		}
		return this.typeDescription;
	}

	/**
	 * Obtient la valeur de la propriété domainid.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getDomainid() {
		return domainid;
	}

	/**
	 * Définit la valeur de la propriété domainid.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setDomainid(String value) {
		this.domainid = value;
	}

}
