/*
 * Models a Family element that can hold nested Family, Parameter and Column elements, so families
 * form a recursive tree under a Domain. propOrder fixes the marshalled order of children: all
 * Family elements first, then Parameter, then Column, whatever order the lists were filled in.
 * Each list is created lazily by its getter and returned as the stored list, so callers build the
 * tree by adding to those lists, which have no setters. The remaining properties are optional
 * attributes, except the required id.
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
@XmlType(name = "", propOrder = { "family", "parameter", "column" })
@XmlRootElement(name = "Family")
public class Family {
	// The element name Family matches the enclosing class, which lets a Family appear inside a
	// Family at any depth. Nothing here limits that depth, so code that walks this tree
	// recursively follows whatever nesting the input has.
	@XmlElement(name = "Family")
	protected List<Family> family;
	@XmlElement(name = "Parameter")
	protected List<Parameter> parameter;
	@XmlElement(name = "Column")
	protected List<Column> column;
	@XmlAttribute(name = "id", required = true)
	protected String id;
	@XmlAttribute(name = "regSuite")
	protected String regSuite;
	@XmlAttribute(name = "nlsKey")
	protected String nlsKey;
	@XmlAttribute(name = "tooltipNlsKey")
	protected String tooltipNlsKey;
	// startCollapsed is kept as a String rather than a boolean, so its raw text is returned as
	// given.
	@XmlAttribute(name = "startCollapsed")
	protected String startCollapsed;
	@XmlAttribute(name = "packaging")
	protected String packaging;
	@XmlAttribute(name = "solution")
	protected String solution;
	@XmlAttribute(name = "icon")
	protected String icon;
	@XmlAttribute(name = "collabApps")
	protected String collabApps;

	public List<Family> getFamily() {
		if (family == null) {
			family = new ArrayList<Family>();
		}
		return this.family;
	}

	public List<Parameter> getParameter() {
		if (parameter == null) {
			parameter = new ArrayList<Parameter>();
		}
		return this.parameter;
	}

	public List<Column> getColumn() {
		if (column == null) {
			column = new ArrayList<Column>();
		}
		return this.column;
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

	public String getStartCollapsed() {
		return startCollapsed;
	}

	public void setStartCollapsed(final String startCollapsed) {
		this.startCollapsed = startCollapsed;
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

	public String getIcon() {
		return icon;
	}

	public void setIcon(final String icon) {
		this.icon = icon;
	}

	public String getCollabApps() {
		return collabApps;
	}

	public void setCollabApps(final String collabApps) {
		this.collabApps = collabApps;
	}
}
