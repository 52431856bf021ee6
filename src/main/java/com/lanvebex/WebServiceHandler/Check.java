/*
 * Represents a Check XML element made entirely of attributes: an object type, a from-state and
 * to-state pair, a rule id, extra properties as one string, a deployed marker and a promote flag.
 * JAXB binds the protected fields directly, so the accessors serve only Java callers.
 */
package com.lanvebex.WebServiceHandler;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)

@XmlType(name = "")
@XmlRootElement(name = "Check")
public class Check {
	@XmlAttribute(name = "objType", required = true)
	protected String objType;
	@XmlAttribute(name = "fromState", required = true)
	protected String fromState;
	@XmlAttribute(name = "toState", required = true)
	protected String toState;
	@XmlAttribute(name = "ruleID", required = true)
	protected String ruleID;
	@XmlAttribute(name = "additionalProps", required = true)
	protected String additionalProps;
	/**
	 * Unlike the boolean flag below, isDeployed is kept as a String. Its getter returns the raw
	 * attribute text, or null when the attribute is absent, rather than true or false.
	 */
	@XmlAttribute(name = "isDeployed", required = true)
	protected String isDeployed;
	/**
	 * Primitive, so a missing promote attribute reads as false.
	 */
	@XmlAttribute(name = "promote", required = true)
	protected boolean promote;

	public String getObjType() {
		return objType;
	}

	public void setObjType(final String objType) {
		this.objType = objType;
	}

	public String getFromState() {
		return fromState;
	}

	public void setFromState(final String fromState) {
		this.fromState = fromState;
	}

	public String getToState() {
		return toState;
	}

	public void setToState(final String toState) {
		this.toState = toState;
	}

	public String getRuleID() {
		return ruleID;
	}

	public void setRuleID(final String ruleID) {
		this.ruleID = ruleID;
	}

	public String getAdditionalProps() {
		return additionalProps;
	}

	public void setAdditionalProps(final String additionalProps) {
		this.additionalProps = additionalProps;
	}

	public String getIsDeployed() {
		return isDeployed;
	}

	public void setIsDeployed(final String isDeployed) {
		this.isDeployed = isDeployed;
	}

	public boolean isPromote() {
		return promote;
	}

	public void setPromote(final boolean promote) {
		this.promote = promote;
	}
}
