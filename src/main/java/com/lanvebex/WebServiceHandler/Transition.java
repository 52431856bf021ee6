package com.lanvebex.WebServiceHandler;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour Transition complex type.
 *
 * <p>
 * Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 *
 * <pre>
 * &lt;complexType name="Transition">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *       &lt;/sequence>
 *       &lt;attribute ref="{}name use="required""/>
 *       &lt;attribute ref="{}nlsname""/>
 *       &lt;attribute ref="{}sourceState use="required""/>
 *       &lt;attribute ref="{}targetState use="required""/>
 *       &lt;attribute ref="{}isDefault use="required""/>
 *       &lt;attribute ref="{}isForbidden use="required""/>
 *       &lt;attribute ref="{}isCritical use="required""/>
 *       &lt;attribute ref="{}isDeployed use="required""/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "Transition")
public class Transition {

	/**
	 * Name, sourceState and targetState are required attributes, but each is null when missing.
	 * sourceState and targetState are plain Strings, so nothing here checks that they match the id
	 * of an existing State.
	 */
	@XmlAttribute(name = "name", required = true)
	protected String name;
	/**
	 * nlsname is the only optional attribute, and it is null when absent.
	 */
	@XmlAttribute(name = "nlsname")
	protected String nlsname;
	@XmlAttribute(name = "sourceState", required = true)
	protected String sourceState;
	@XmlAttribute(name = "targetState", required = true)
	protected String targetState;
	/**
	 * isDefault, isForbidden and isCritical are Strings holding whatever text the XML carries.
	 * Compare them as text.
	 */
	@XmlAttribute(name = "isDefault", required = true)
	protected String isDefault;
	@XmlAttribute(name = "isForbidden", required = true)
	protected String isForbidden;
	@XmlAttribute(name = "isCritical", required = true)
	protected String isCritical;
	/**
	 * Primitive boolean, parsed as xs:boolean, so "1" and "true" are both true. A missing
	 * attribute reads as false, which matches State.isDeployed and differs from the String form in
	 * Parameter.
	 */
	@XmlAttribute(name = "isDeployed", required = true)
	protected boolean isDeployed;

	/**
	 * Obtient la valeur de la propriété name.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getName() {
		return name;
	}

	/**
	 * Définit la valeur de la propriété name.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Obtient la valeur de la propriété nlsname.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getNlsname() {
		return nlsname;
	}

	/**
	 * Définit la valeur de la propriété nlsname.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setNlsname(String value) {
		this.nlsname = value;
	}

	/**
	 * Obtient la valeur de la propriété sourceState.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getSourceState() {
		return sourceState;
	}

	/**
	 * Définit la valeur de la propriété sourceState.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setSourceState(String value) {
		this.sourceState = value;
	}

	/**
	 * Obtient la valeur de la propriété targetState.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getTargetState() {
		return targetState;
	}

	/**
	 * Définit la valeur de la propriété targetState.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setTargetState(String value) {
		this.targetState = value;
	}

	/**
	 * Obtient la valeur de la propriété isDefault.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getIsDefault() {
		return isDefault;
	}

	/**
	 * Définit la valeur de la propriété isDefault.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setIsDefault(String value) {
		this.isDefault = value;
	}

	/**
	 * Obtient la valeur de la propriété isForbidden.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getIsForbidden() {
		return isForbidden;
	}

	/**
	 * Définit la valeur de la propriété isForbidden.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setIsForbidden(String value) {
		this.isForbidden = value;
	}

	/**
	 * Obtient la valeur de la propriété isCritical.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getIsCritical() {
		return isCritical;
	}

	/**
	 * Définit la valeur de la propriété isCritical.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setIsCritical(String value) {
		this.isCritical = value;
	}

	/**
	 * Obtient la valeur de la propriété isDeployed.
	 * 
	 */
	public boolean isIsDeployed() {
		return isDeployed;
	}

	/**
	 * Définit la valeur de la propriété isDeployed.
	 * 
	 */
	public void setIsDeployed(boolean value) {
		this.isDeployed = value;
	}

}
