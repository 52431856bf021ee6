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
 * Classe Java pour Parameter complex type.
 *
 * <p>
 * Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 *
 * <pre>
 * &lt;complexType name="Parameter">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}Argument" maxOccurs="unbounded"/>
 *         &lt;element ref="{}Constant" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute ref="{}id use="required""/>
 *       &lt;attribute ref="{}isDeployed use="required""/>
 *       &lt;attribute ref="{}regSuite""/>
 *       &lt;attribute ref="{}nlsKey""/>
 *       &lt;attribute ref="{}tooltipNlsKey""/>
 *       &lt;attribute ref="{}packaging""/>
 *       &lt;attribute ref="{}solution""/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "argument", "constant" })
@XmlRootElement(name = "Parameter")
public class Parameter {

	// With FIELD access, JAXB binds these fields directly. propOrder writes every Argument element
	// before any Constant element. The required flags are schema metadata: an unmarshalled
	// document that lacks them leaves the field null instead of failing.
	@XmlElement(name = "Argument", required = true)
	protected List<Argument> argument;
	// Constant is optional, with minOccurs 0. When the XML has none, this field stays null until
	// getConstant() is first called.
	@XmlElement(name = "Constant")
	protected List<Constant> constant;
	@XmlAttribute(name = "id", required = true)
	protected String id;
	// isDeployed is kept as a String here, whereas State and Transition bind it as boolean.
	// Compare it as text, not as a boolean.
	@XmlAttribute(name = "isDeployed", required = true)
	protected String isDeployed;
	// The optional attributes regSuite, nlsKey, tooltipNlsKey, packaging and solution stay null
	// when absent from the XML.
	@XmlAttribute(name = "regSuite")
	protected String regSuite;
	@XmlAttribute(name = "nlsKey")
	protected String nlsKey;
	@XmlAttribute(name = "tooltipNlsKey")
	protected String tooltipNlsKey;
	@XmlAttribute(name = "packaging")
	protected String packaging;
	@XmlAttribute(name = "solution")
	protected String solution;

	/**
	 * Gets the value of the argument property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
	 * not a <CODE>set</CODE> method for the argument property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getArgument().add(newItem);
	 * </pre>
	 * 
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Argument }
	 *
	 *
	 */
	public List<Argument> getArgument() {
		// Creating the list on first access means callers never receive null. The same list is
		// returned every time, so items added to it are marshalled with this object.
		if (argument == null) {
			argument = new ArrayList<Argument>();
		}
		return this.argument;
	}

	/**
	 * Gets the value of the constant property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
	 * not a <CODE>set</CODE> method for the constant property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getConstant().add(newItem);
	 * </pre>
	 * 
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Constant }
	 *
	 *
	 */
	public List<Constant> getConstant() {
		// Same lazy creation as getArgument. An empty list here cannot be told apart from a
		// document that had no Constant element.
		if (constant == null) {
			constant = new ArrayList<Constant>();
		}
		return this.constant;
	}

	/**
	 * Obtient la valeur de la propriété id.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getId() {
		return id;
	}

	/**
	 * Définit la valeur de la propriété id.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setId(String value) {
		this.id = value;
	}

	/**
	 * Obtient la valeur de la propriété isDeployed.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIsDeployed() {
		return isDeployed;
	}

	/**
	 * Définit la valeur de la propriété isDeployed.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setIsDeployed(String value) {
		this.isDeployed = value;
	}

	/**
	 * Obtient la valeur de la propriété regSuite.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getRegSuite() {
		return regSuite;
	}

	/**
	 * Définit la valeur de la propriété regSuite.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setRegSuite(String value) {
		this.regSuite = value;
	}

	/**
	 * Obtient la valeur de la propriété nlsKey.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getNlsKey() {
		return nlsKey;
	}

	/**
	 * Définit la valeur de la propriété nlsKey.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setNlsKey(String value) {
		this.nlsKey = value;
	}

	/**
	 * Obtient la valeur de la propriété tooltipNlsKey.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getTooltipNlsKey() {
		return tooltipNlsKey;
	}

	/**
	 * Définit la valeur de la propriété tooltipNlsKey.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setTooltipNlsKey(String value) {
		this.tooltipNlsKey = value;
	}

	/**
	 * Obtient la valeur de la propriété packaging.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getPackaging() {
		return packaging;
	}

	/**
	 * Définit la valeur de la propriété packaging.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setPackaging(String value) {
		this.packaging = value;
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
