package com.lanvebex.WebServiceHandler;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the "LifecycleTopology" element: the states, transitions, checks and governed types of
 * one policy's lifecycle, with the policy id and its application category as attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "state",
    "transition",
    "check",
    "governedType"
})
@XmlRootElement(name = "LifecycleTopology")
public class LifecycleTopology {

    @XmlElement(required = true)
    protected List<State> state;
    @XmlElement(required = true)
    protected List<Transition> transition;
    @XmlElement(required = true)
    protected List<Check> check;
    @XmlElement(required = true)
    protected List<GovernedType> governedType;
    @XmlAttribute(name = "id", required = true)
    protected String id;
    @XmlAttribute(name = "appCategory")
    protected String appCategory;

    // The lists are created on first use and returned live: additions change what is marshalled.
    public List<State> getState() {
        if (state == null) {
            state = new ArrayList<State>();
        }
        return this.state;
    }

    public List<Transition> getTransition() {
        if (transition == null) {
            transition = new ArrayList<Transition>();
        }
        return this.transition;
    }

    public List<Check> getCheck() {
        if (check == null) {
            check = new ArrayList<Check>();
        }
        return this.check;
    }

    public List<GovernedType> getGovernedType() {
        if (governedType == null) {
            governedType = new ArrayList<GovernedType>();
        }
        return this.governedType;
    }

    public void setId(String value) {
        this.id = value;
    }

    public void setAppCategory(String value) {
        this.appCategory = value;
    }

}
