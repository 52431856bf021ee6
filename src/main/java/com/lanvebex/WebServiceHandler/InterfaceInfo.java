package com.lanvebex.WebServiceHandler;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Pairs a required id attribute with a list of strings, each written as its own scope element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InterfaceInfo", propOrder = {  "scope" 
})
public class InterfaceInfo 
{

	protected List<String> scope;
    
    @XmlAttribute(name = "id", required = true)
    protected String id;

    /**
     * Gets the value of the scope property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public List<String> getScope() 
    {
    	// Never returns null. Entries are added through the returned live list since there is no
    	// setter.
    	if (scope == null) 
    	{
           scope = new ArrayList<String>();
        }
        return this.scope;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

}
