/*
 * The c element of the city list: its c1 attribute plus all d children listed inline. It is
 * Serializable so it can be saved whole.
 */
package com.eldatix.app.helper.weather;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "c", strict = false)
public class XmlCityList implements Serializable{
    @Attribute(name = "c1")
    public String c1;

    @ElementList(entry = "d", inline = true, required = false)
    public List<XmlCity> citys;
}
