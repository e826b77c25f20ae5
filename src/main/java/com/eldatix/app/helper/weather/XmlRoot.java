/*
 * Top-level xml element; a missing c child leaves xmlCityList null.
 */
package com.eldatix.app.helper.weather;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "xml")
public class XmlRoot {

    @Element(name = "c", required = false)
    public XmlCityList xmlCityList;

}
