/*
 * One city entry from the city-list XML, with its four attributes mapped to fields; d1 forms the
 * weather URL, and d2 and d4 are matched against names.
 */
package com.eldatix.app.helper.weather;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "d", strict = false)
public class XmlCity implements Serializable{
    @Attribute(name = "d1")
    public String d1;

    @Attribute(name = "d2")
    public String d2;

    @Attribute(name = "d3")
    public String d3;

    @Attribute(name = "d4")
    public String d4;
}
