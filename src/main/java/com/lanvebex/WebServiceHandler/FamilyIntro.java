/*
 * Represents a FamilyIntro element that nests further FamilyIntro elements inside itself, forming
 * a tree under a DomainIntro. It also carries attributes for id, NLS text, NLS tooltip and image.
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
@XmlType(name = "", propOrder = { "familyIntro" })
@XmlRootElement(name = "FamilyIntro")
public class FamilyIntro {
	// Marked required for schema generation, yet a FamilyIntro with no children leaves this field
	// null after unmarshalling. getFamilyIntro then substitutes an empty list, so leaf and branch
	// nodes look alike to callers.
	@XmlElement(name = "FamilyIntro", required = true)
	protected List<FamilyIntro> familyIntro;
	@XmlAttribute(name = "id", required = true)
	protected String id;
	@XmlAttribute(name = "textNLS")
	protected String textNLS;
	@XmlAttribute(name = "tooltipNLS")
	protected String tooltipNLS;
	@XmlAttribute(name = "image")
	protected String image;

	public List<FamilyIntro> getFamilyIntro() {
		if (familyIntro == null) {
			familyIntro = new ArrayList<FamilyIntro>();
		}
		return familyIntro;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTextNLS() {
		return textNLS;
	}

	public void setTextNLS(String textNLS) {
		this.textNLS = textNLS;
	}

	public String getTooltipNLS() {
		return tooltipNLS;
	}

	public void setTooltipNLS(String tooltipNLS) {
		this.tooltipNLS = tooltipNLS;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
