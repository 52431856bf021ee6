package com.lanvebex.WebServiceHandler;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour TypeDescription complex type.
 *
 * <p>
 * Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 *
 * <pre>
 * &lt;complexType name="TypeDescription">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *       &lt;/sequence>
 *       &lt;attribute ref="{}id use="required""/>
 *       &lt;attribute ref="{}nlsName""/>
 *       &lt;attribute ref="{}interfaceID""/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "TypeDescription")
public class TypeDescription {

	/**
	 * id is required but is null when absent from the input.
	 */
	@XmlAttribute(name = "id", required = true)
	protected String id;
	/**
	 * nlsName and interfaceID are optional and stay null when the attribute is missing. Check for
	 * null before using them.
	 */
	@XmlAttribute(name = "nlsName")
	protected String nlsName;
	@XmlAttribute(name = "interfaceID")
	protected String interfaceID;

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
	 * Obtient la valeur de la propriété nlsName.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getNlsName() {
		return nlsName;
	}

	/**
	 * Définit la valeur de la propriété nlsName.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setNlsName(String value) {
		this.nlsName = value;
	}

	/**
	 * Obtient la valeur de la propriété interfaceID.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getInterfaceID() {
		return interfaceID;
	}

	/**
	 * Définit la valeur de la propriété interfaceID.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setInterfaceID(String value) {
		this.interfaceID = value;
	}

}
