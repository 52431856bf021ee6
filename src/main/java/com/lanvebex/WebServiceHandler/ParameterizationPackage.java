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
 * Classe Java pour ParameterizationPackage complex type.
 *
 * <p>
 * Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 *
 * <pre>
 * &lt;complexType name="ParameterizationPackage">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}DomainIntro" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute ref="{}solution use="required""/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "domainIntro" })
@XmlRootElement(name = "ParameterizationPackage")
public class ParameterizationPackage {

	// One or more DomainIntro elements are expected, but required is not enforced on unmarshal. An
	// empty or missing sequence still yields an object.
	@XmlElement(name = "DomainIntro", required = true)
	protected List<DomainIntro> domainIntro;
	// The solution attribute is required by the schema, but it is still null if absent from the
	// input.
	@XmlAttribute(name = "solution", required = true)
	protected String solution;

	/**
	 * Gets the value of the domainIntro property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
	 * not a <CODE>set</CODE> method for the domainIntro property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getDomainIntro().add(newItem);
	 * </pre>
	 * 
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link DomainIntro }
	 *
	 *
	 */
	public List<DomainIntro> getDomainIntro() {
		// Created on first access, so callers never get null. Changes to the returned list are
		// part of what gets marshalled.
		if (domainIntro == null) {
			domainIntro = new ArrayList<DomainIntro>();
		}
		return this.domainIntro;
	}

	/**
	 * Obtient la valeur de la propriété solution.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getSolution() {
		return solution;
	}

	/**
	 * Définit la valeur de la propriété solution.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setSolution(String value) {
		this.solution = value;
	}

}
