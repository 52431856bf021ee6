package com.lanvebex.WebServiceHandler;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour State complex type.
 *
 * <p>
 * Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 *
 * <pre>
 * &lt;complexType name="State">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *       &lt;/sequence>
 *       &lt;attribute ref="{}id use="required""/>
 *       &lt;attribute ref="{}stateUserName use="required""/>
 *       &lt;attribute ref="{}isEnabled use="required""/>
 *       &lt;attribute ref="{}isCritical use="required""/>
 *       &lt;attribute ref="{}isDefault use="required""/>
 *       &lt;attribute ref="{}isDeployed use="required""/>
 *       &lt;attribute ref="{}visuOrder use="required""/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "State")
public class State {

	/**
	 * All attributes are marked required, yet missing ones only leave the field at its default.
	 * The String fields become null.
	 */
	@XmlAttribute(name = "id", required = true)
	protected String id;
	@XmlAttribute(name = "stateUserName", required = true)
	protected String stateUserName;
	/**
	 * isEnabled, isCritical and isDefault are Strings, so any text is accepted. Compare them as
	 * text, not as booleans.
	 */
	@XmlAttribute(name = "isEnabled", required = true)
	protected String isEnabled;
	@XmlAttribute(name = "isCritical", required = true)
	protected String isCritical;
	@XmlAttribute(name = "isDefault", required = true)
	protected String isDefault;
	/**
	 * Bound as a primitive boolean, parsed per xs:boolean, so "true" and "1" give true. A missing
	 * attribute gives false, which cannot be told apart from an explicit "false". The getter is
	 * therefore named isIsDeployed.
	 */
	@XmlAttribute(name = "isDeployed", required = true)
	protected boolean isDeployed;
	/**
	 * visuOrder is a String, so sorting on it directly is lexical: "10" comes before "9" unless it
	 * is parsed as a number first.
	 */
	@XmlAttribute(name = "visuOrder", required = true)
	protected String visuOrder;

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
	 * Obtient la valeur de la propriété stateUserName.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getStateUserName() {
		return stateUserName;
	}

	/**
	 * Définit la valeur de la propriété stateUserName.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setStateUserName(String value) {
		this.stateUserName = value;
	}

	/**
	 * Obtient la valeur de la propriété isEnabled.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getIsEnabled() {
		return isEnabled;
	}

	/**
	 * Définit la valeur de la propriété isEnabled.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setIsEnabled(String value) {
		this.isEnabled = value;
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

	/**
	 * Obtient la valeur de la propriété visuOrder.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getVisuOrder() {
		return visuOrder;
	}

	/**
	 * Définit la valeur de la propriété visuOrder.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setVisuOrder(String value) {
		this.visuOrder = value;
	}

}
