/*
 * Maps a Column XML element, which carries only attributes: a required id, optional NLS keys for
 * its label and tooltip, and a widget size. Family holds a list of these.
 */
package com.lanvebex.WebServiceHandler;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "Column")
public class Column {
	@XmlAttribute(name = "id", required = true)
	protected String id;
	@XmlAttribute(name = "nlsKey")
	protected String nlsKey;
	@XmlAttribute(name = "tooltipNlsKey")
	protected String tooltipNlsKey;
	/**
	 * widgetSize is stored as text and never parsed, so any string is kept as given. Absent
	 * optional attributes leave their fields null.
	 */
	@XmlAttribute(name = "widgetSize")
	protected String widgetSize;

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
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

	public String getWidgetSize() {
		return widgetSize;
	}

	public void setWidgetSize(final String widgetSize) {
		this.widgetSize = widgetSize;
	}
}
