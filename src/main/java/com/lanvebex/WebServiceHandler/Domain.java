/*
 * Represents a Domain element that holds a list of Family children, plus attributes for id,
 * regSuite, NLS keys, packaging and solution. Each Family may contain nested Family elements, so a
 * Domain holds the first level of a tree reached through getFamily. The family list has no setter:
 * JAXB fills the field directly, and Java callers add entries to the live list that getFamily
 * returns.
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "family" })
@XmlRootElement(name = "Domain")
public class Domain {
	// required only affects schema generation. When no Family elements are present, the field
	// stays null after unmarshalling until getFamily creates an empty list.
	@XmlElement(name = "Family", required = true)
	protected List<Family> family;
	@XmlAttribute(name = "id", required = true)
	protected String id;
	@XmlAttribute(name = "regSuite")
	protected String regSuite;
	@XmlAttribute(name = "nlsKey")
	protected String nlsKey;
	@XmlAttribute(name = "tooltipNlsKey")
	protected String tooltipNlsKey;
	@XmlAttribute(name = "currentpackaging")
	protected String currentpackaging;
	@XmlAttribute(name = "packaging")
	protected String packaging;
	@XmlAttribute(name = "solution")
	protected String solution;

	// Creating the list on first access lets callers append without a null check. The stored list
	// itself is returned, so changes made to it are what gets marshalled.
	public List<Family> getFamily() {
		if (family == null) {
			family = new ArrayList<Family>();
		}
		return this.family;
	}

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public String getRegSuite() {
		return regSuite;
	}

	public void setRegSuite(final String regSuite) {
		this.regSuite = regSuite;
	}

	public String getNlsKey() {
		return nlsKey;
	}

	public void setNlsKey(final String nlsKey) {
		this.nlsKey = nlsKey;
	}

	public String getTooltipNlsKey() {
		return tooltipNlsKey;
	}

	public void setTooltipNlsKey(final String tooltipNlsKey) {
		this.tooltipNlsKey = tooltipNlsKey;
	}

	public String getCurrentpackaging() {
		return currentpackaging;
	}

	public void setCurrentpackaging(final String currentpackaging) {
		this.currentpackaging = currentpackaging;
	}

	public String getPackaging() {
		return packaging;
	}

	public void setPackaging(final String packaging) {
		this.packaging = packaging;
	}

	public String getSolution() {
		return solution;
	}

	public void setSolution(final String solution) {
		this.solution = solution;
	}
}
