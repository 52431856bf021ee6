package com.lanvebex.WebServiceHandler;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour Value complex type.
 *
 * <p>
 * Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 *
 * <pre>
 * &lt;complexType name="Value">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *       &lt;/sequence>
 *       &lt;attribute ref="{}id use="required""/>
 *       &lt;attribute ref="{}regSuite""/>
 *       &lt;attribute ref="{}nlsKey""/>
 *       &lt;attribute ref="{}tooltipNlsKey""/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "Value")
public class Value {

	/**
	 * Value has no child elements. Only id is required, and it is still null when missing from the
	 * input.
	 */
	@XmlAttribute(name = "id", required = true)
	protected String id;
	/**
	 * regSuite, nlsKey and tooltipNlsKey are optional and stay null when absent. These are the
	 * same three optional attributes as on Parameter, bound the same way as Strings.
	 */
	@XmlAttribute(name = "regSuite")
	protected String regSuite;
	@XmlAttribute(name = "nlsKey")
	protected String nlsKey;
	@XmlAttribute(name = "tooltipNlsKey")
	protected String tooltipNlsKey;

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

}
