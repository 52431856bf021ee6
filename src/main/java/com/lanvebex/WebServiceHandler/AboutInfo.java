/*
 * Binds an AboutInfo element to one required text attribute, InfoValue, which is read and replaced
 * through a plain getter and setter.
 */
package com.lanvebex.WebServiceHandler;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)

@XmlType(name = "")
@XmlRootElement(name = "AboutInfo")

public class AboutInfo {
	
	/**
	 * The XML name is capitalized, unlike the field name.
	 */
	@XmlAttribute(name = "InfoValue", required = true)
	protected String infoValue;
	
	public String getInfoValue() {
		return infoValue;
	}

	public void setInfoValue(String infoValue) {
		this.infoValue = infoValue;
	}	
}
