/**
 * Places this package's JAXB types in one XML namespace, with elements namespace-qualified.
 */
@XmlSchema(namespace = "http://www.3ds.com/ds6w/vocabulary", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lanvebex.WebServiceHandler;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
