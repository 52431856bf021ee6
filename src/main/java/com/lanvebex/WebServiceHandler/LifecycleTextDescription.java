package com.lanvebex.WebServiceHandler;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Binds the "LifecycleTextDescription" element: the id, title and tooltip of a policy's lifecycle.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "LifecycleTextDescription")
public class LifecycleTextDescription {

    @XmlAttribute(name = "ID", required = true)
    protected String id;
    @XmlAttribute(name = "title", required = true)
    protected String title;
    // Empty when the policy has no tooltip.
    @XmlAttribute(name = "tooltip")
    protected String tooltip;

    public void setID(String value) {
        this.id = value;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public void setTooltip(String value) {
        this.tooltip = value;
    }

}
