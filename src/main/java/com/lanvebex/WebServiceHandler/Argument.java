/*
 * Binds the Argument XML element for JAXB: repeated Value children map to a list and eight
 * attributes map to String fields. Field access means JAXB reads and writes the fields directly,
 * so the setters and the list getter serve Java code that builds or edits an Argument before
 * marshalling.
 */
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
 * An argument of a parameter, with its NLS labels, its input kind and type, its default and current value and the values it may take.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "value" })
@XmlRootElement(name = "Argument")
public class Argument {

	// Holds the Value children in document order, because the propOrder lists only this element;
	// it stays null until getValue is called or unmarshalling fills it.
	@XmlElement(name = "Value")
	protected List<Value> value;
	@XmlAttribute(name = "id")
	protected String id;
	@XmlAttribute(name = "nlsKey")
	protected String nlsKey;
	@XmlAttribute(name = "tooltipNlsKey")
	protected String tooltipNlsKey;
	@XmlAttribute(name = "input")
	protected String input;
	@XmlAttribute(name = "type")
	protected String type;
	// Kept as text like every attribute here, so binding parses no number and a non-numeric length
	// passes through unchanged.
	@XmlAttribute(name = "maxLength")
	protected String maxLength;
	@XmlAttribute(name = "defaultValue")
	protected String defaultValue;
	@XmlAttribute(name = "argValue")
	protected String argValue;

	/**
	 * Gets the live list of Value, created on first access.
	 */
	public List<Value> getValue() {
		// Creating the list on first access spares callers a null check, and the same list comes
		// back each time, so items added to it are marshalled.
		if (value == null) {
			value = new ArrayList<Value>();
		}
		return this.value;
	}

	public void setId(String value) {
		this.id = value;
	}

	public void setNlsKey(String value) {
		this.nlsKey = value;
	}

	public void setTooltipNlsKey(String value) {
		this.tooltipNlsKey = value;
	}

	public void setInput(String value) {
		this.input = value;
	}

	public void setType(String value) {
		this.type = value;
	}

	public void setMaxLength(String value) {
		this.maxLength = value;
	}

	public void setDefaultValue(String value) {
		this.defaultValue = value;
	}

	public void setArgValue(String value) {
		this.argValue = value;
	}
}
