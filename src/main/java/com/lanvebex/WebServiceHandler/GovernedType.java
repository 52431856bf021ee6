/*
 * Binds a governedType element, whose XML name starts in lowercase unlike the class. It carries a
 * type id with its NLS label, a list of rules, an optional list of added attributes and an
 * optional category. The lists arrive as single attribute strings, not child elements, so any
 * splitting into items is left to callers.
 */
package com.lanvebex.WebServiceHandler;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)

@XmlType(name = "")
@XmlRootElement(name = "governedType")

public class GovernedType {
	
	@XmlAttribute(name = "typeID", required = true)
	protected String typeID;
	@XmlAttribute(name = "typeNLS", required = true)
	protected String typeNLS;
	@XmlAttribute(name = "listofRules", required = true)
	protected String listofRules;
	/**
	 * Optional attributes such as this one and typeCategory stay null when absent, while the
	 * required ones are enforced only by schema validation.
	 */
	@XmlAttribute(name = "listofAddedAttributes")
	protected String listofAddedAttributes;
	@XmlAttribute(name = "typeCategory")
	protected String typeCategory;

	public String getTypeID() {
		return typeID;
	}

	public void setTypeID(final String typeID) {
		this.typeID = typeID;
	}

	public String getTypeNLS() {
		return typeNLS;
	}

	public void setTypeNLS(final String typeNLS) {
		this.typeNLS = typeNLS;
	}

	public String getListofRules() {
		return listofRules;
	}

	public void setListofRules(final String listofRules) {
		this.listofRules = listofRules;
	}

	public String getListofAddedAttributes() {
		return listofAddedAttributes;
	}

	public void setListofAddedAttributes(final String listofAddedAttributes) {
		this.listofAddedAttributes = listofAddedAttributes;
	}

	public String getTypeCategory() {
		return typeCategory;
	}

	public void setTypeCategory(final String typeCategory) {
		this.typeCategory = typeCategory;
	}
}
