package com.lanvebex.WebServiceHandler;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour TicketExportWrap complex type.
 *
 * <p>
 * Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 *
 * <pre>
 * &lt;complexType name="TicketExportWrap">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *       &lt;/sequence>
 *       &lt;attribute ref="{}fcsxmljobTicket use="required""/>
 *       &lt;attribute ref="{}fcsxmlurl use="required""/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "TicketExportWrap")
public class TicketExportWrap {

	/**
	 * Both attributes are required by the schema, but each is left null when missing from the
	 * input. The values are carried as given, with no check or parsing here.
	 */
	@XmlAttribute(name = "fcsxmljobTicket", required = true)
	protected String fcsxmljobTicket;
	/**
	 * fcsxmlurl is a plain String, so no URL syntax is checked on set or unmarshal.
	 */
	@XmlAttribute(name = "fcsxmlurl", required = true)
	protected String fcsxmlurl;

	/**
	 * Obtient la valeur de la propriété fcsxmljobTicket.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getFcsxmljobTicket() {
		return fcsxmljobTicket;
	}

	/**
	 * Définit la valeur de la propriété fcsxmljobTicket.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setFcsxmljobTicket(String value) {
		this.fcsxmljobTicket = value;
	}

	/**
	 * Obtient la valeur de la propriété fcsxmlurl.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getFcsxmlurl() {
		return fcsxmlurl;
	}

	/**
	 * Définit la valeur de la propriété fcsxmlurl.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setFcsxmlurl(String value) {
		this.fcsxmlurl = value;
	}

}
