/*
 * Binds the Constant XML element to two String attributes, id and value, which JAXB fills through
 * the fields; the setters let Java code set them before marshalling.
 */
package com.lanvebex.WebServiceHandler;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * A constant of a parameter.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "Constant")
public class Constant {

	@XmlAttribute(name = "id")
	protected String id;
	@XmlAttribute(name = "value")
	protected String value;

	public void setId(String value) {
		this.id = value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
