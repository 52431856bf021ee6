/*
 * Wraps the single optional sysAttribute attribute of an AttributesInSystem element. It has no
 * required flag, so the value is null whenever the attribute is absent, and the setter simply
 * replaces it.
 */
package com.lanvebex.WebServiceHandler;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "AttributesInSystem")
public class AttributesInSystem {
	@XmlAttribute(name = "sysAttribute")
	protected String sysAttribute;

	public String getSysAttribute() {
		return sysAttribute;
	}

	public void setSysAttribute(final String sysAttribute) {
		this.sysAttribute = sysAttribute;
	}

}
