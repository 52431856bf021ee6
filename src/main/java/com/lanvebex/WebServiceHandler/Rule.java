package com.lanvebex.WebServiceHandler;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour Rule complex type.
 *
 * <p>
 * Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 *
 * <pre>
 * &lt;complexType name="Rule">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *       &lt;/sequence>
 *       &lt;attribute ref="{}ruleID use="required""/>
 *       &lt;attribute ref="{}ruleNLS use="required""/>
 *       &lt;attribute ref="{}ruleNLSTooltip use="required""/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "Rule")
public class Rule {

	/**
	 * Rule has no child elements, only three attributes. All three are marked required, but a
	 * document missing any of them still unmarshals, with that field left null. Each one is a free
	 * String, with no format checked here.
	 */
	@XmlAttribute(name = "ruleID", required = true)
	protected String ruleID;
	@XmlAttribute(name = "ruleNLS", required = true)
	protected String ruleNLS;
	@XmlAttribute(name = "ruleNLSTooltip", required = true)
	protected String ruleNLSTooltip;

	/**
	 * Obtient la valeur de la propriété ruleID.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getRuleID() {
		return ruleID;
	}

	/**
	 * Définit la valeur de la propriété ruleID.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setRuleID(String value) {
		this.ruleID = value;
	}

	/**
	 * Obtient la valeur de la propriété ruleNLS.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getRuleNLS() {
		return ruleNLS;
	}

	/**
	 * Définit la valeur de la propriété ruleNLS.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setRuleNLS(String value) {
		this.ruleNLS = value;
	}

	/**
	 * Obtient la valeur de la propriété ruleNLSTooltip.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getRuleNLSTooltip() {
		return ruleNLSTooltip;
	}

	/**
	 * Définit la valeur de la propriété ruleNLSTooltip.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setRuleNLSTooltip(String value) {
		this.ruleNLSTooltip = value;
	}

}
