/*
 * Maps one AttributeDescription XML element onto a flat object in which every property is an XML
 * attribute and there are no child elements. Access is by field, so JAXB reads and writes the
 * protected fields directly, and the getters and setters matter only to Java callers; they can
 * change without altering the XML. Values that look numeric, such as maxLength, stay as strings.
 * Most flags are primitive booleans, but two optional flags use the Boolean wrapper, so an absent
 * attribute can be told apart from false.
 */
package com.lanvebex.WebServiceHandler;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Field access also means that a field added here without an annotation still becomes an XML
 * element by default, unless it is static or transient.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "AttributeDescription")
public class AttributeDescription {
	
	/**
	 * The required flag shapes a schema generated from this class. Unless a schema is set on the
	 * unmarshaller, a missing attribute is not rejected, and id stays null.
	 */
	@XmlAttribute(name = "id", required = true)
	protected String id;
	@XmlAttribute(name = "nlsName", required = true)
	protected String nlsName;
	@XmlAttribute(name = "internalName", required = true)
	protected String internalName;
	@XmlAttribute(name = "m1Name", required = true)
	protected String m1Name;
	@XmlAttribute(name = "type", required = true)
	protected String type;
	/**
	 * Kept as text and never parsed, so any string passes through unchanged and callers must
	 * convert it themselves.
	 */
	@XmlAttribute(name = "maxLength", required = true)
	protected String maxLength;
	@XmlAttribute(name = "defaultValue")
	protected String defaultValue;
	/**
	 * Wrapper type: an absent hasAuthValues attribute leaves null, and isHasAuthValues returns
	 * that null, so unboxing it into a boolean throws NullPointerException.
	 */
	@XmlAttribute(name = "hasAuthValues")
	protected Boolean hasAuthValues;
	/**
	 * The whole list arrives as one attribute string rather than as repeated elements.
	 */
	@XmlAttribute(name = "listofAuthValues")
	protected String listofAuthValues;
	/**
	 * Primitive booleans default to false, so an absent attribute reads the same as an explicit
	 * false.
	 */
	@XmlAttribute(name = "isReadOnly", required = true)
	protected boolean isReadOnly;
	/**
	 * The XML name MultiValuated starts with a capital letter, unlike the field. Renaming the
	 * field keeps the XML name, but editing the annotation changes the XML format.
	 */
	@XmlAttribute(name = "MultiValuated", required = true)
	protected boolean multiValuated;
	@XmlAttribute(name = "Multiline", required = true)
	protected boolean multiline;
	@XmlAttribute(name = "isMandatory", required = true)
	protected boolean isMandatory;
	@XmlAttribute(name = "dimension")
	protected String dimension;
	@XmlAttribute(name = "preferredunit")
	protected String preferredunit;
	@XmlAttribute(name = "isIndexed", required = true)
	protected boolean isIndexed;
	@XmlAttribute(name = "isExposedTo3DXML", required = true)
	protected boolean isExposedTo3DXML;
	@XmlAttribute(name = "resetWhenDuplicate", required = true)
	protected boolean resetWhenDuplicate;
	@XmlAttribute(name = "resetWhenRevision", required = true)
	protected boolean resetWhenRevision;
	@XmlAttribute(name = "SixWTag")
	protected String sixWTag;
	@XmlAttribute(name = "parentType")
	protected String parentType;
	/**
	 * Like hasAuthValues, this can be null when the attribute is missing.
	 */
	@XmlAttribute(name = "isUsedInOther")
	protected Boolean isUsedInOther;
	@XmlAttribute(name = "isDeployed", required = true)
	protected boolean isDeployed;

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public String getNlsName() {
		return nlsName;
	}

	public void setNlsName(final String nlsName) {
		this.nlsName = nlsName;
	}

	public String getInternalName() {
		return internalName;
	}

	public void setInternalName(final String internalName) {
		this.internalName = internalName;
	}

	public String getM1Name() {
		return m1Name;
	}

	public void setM1Name(final String m1Name) {
		this.m1Name = m1Name;
	}

	public String getType() {
		return type;
	}

	public void setType(final String type) {
		this.type = type;
	}

	public String getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(final String maxLength) {
		this.maxLength = maxLength;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(final String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public Boolean isHasAuthValues() {
		return hasAuthValues;
	}

	public void setHasAuthValues(final Boolean hasAuthValues) {
		this.hasAuthValues = hasAuthValues;
	}

	public String getListofAuthValues() {
		return listofAuthValues;
	}

	public void setListofAuthValues(final String listofAuthValues) {
		this.listofAuthValues = listofAuthValues;
	}

	public boolean isIsReadOnly() {
		return isReadOnly;
	}

	public void setIsReadOnly(final boolean isReadOnly) {
		this.isReadOnly = isReadOnly;
	}

	public boolean isMultiValuated() {
		return multiValuated;
	}

	public void setMultiValuated(final boolean multiValuated) {
		this.multiValuated = multiValuated;
	}

	public boolean isMultiline() {
		return multiline;
	}

	public void setMultiline(final boolean multiline) {
		this.multiline = multiline;
	}

	public boolean isIsMandatory() {
		return isMandatory;
	}

	public void setIsMandatory(final boolean isMandatory) {
		this.isMandatory = isMandatory;
	}

	public String getDimension() {
		return dimension;
	}

	public void setDimension(final String dimension) {
		this.dimension = dimension;
	}

	public String getPreferredunit() {
		return preferredunit;
	}

	public void setPreferredunit(final String preferredunit) {
		this.preferredunit = preferredunit;
	}

	public boolean isIsIndexed() {
		return isIndexed;
	}

	public void setIsIndexed(final boolean isIndexed) {
		this.isIndexed = isIndexed;
	}

	public boolean isIsExposedTo3DXML() {
		return isExposedTo3DXML;
	}

	public void setIsExposedTo3DXML(final boolean isExposedTo3DXML) {
		this.isExposedTo3DXML = isExposedTo3DXML;
	}

	public boolean isResetWhenDuplicate() {
		return resetWhenDuplicate;
	}

	public void setResetWhenDuplicate(final boolean resetWhenDuplicate) {
		this.resetWhenDuplicate = resetWhenDuplicate;
	}

	public boolean isResetWhenRevision() {
		return resetWhenRevision;
	}

	public void setResetWhenRevision(final boolean resetWhenRevision) {
		this.resetWhenRevision = resetWhenRevision;
	}

	public String getSixWTag() {
		return sixWTag;
	}

	public void setSixWTag(final String sixWTag) {
		this.sixWTag = sixWTag;
	}

	public String getParentType() {
		return parentType;
	}

	public void setParentType(final String parentType) {
		this.parentType = parentType;
	}

	public Boolean isIsUsedInOther() {
		return isUsedInOther;
	}

	public void setIsUsedInOther(final Boolean isUsedInOther) {
		this.isUsedInOther = isUsedInOther;
	}

	public boolean isIsDeployed() {
		return isDeployed;
	}

	public void setIsDeployed(final boolean isDeployed) {
		this.isDeployed = isDeployed;
	}
}
