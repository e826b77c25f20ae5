package com.eldatix.app.helper.weather;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simpleframework.xml.core.Persister;

@RunWith(RobolectricTestRunner.class)
public class XmlCityListTest {

    @Test
    public void readsTheCityListAsWeatherHelperStoresIt() throws Exception {
        String xml = "<xml><c c1=\"0\">"
                + "<d d1=\"101010100\" d2=\"北京\" d3=\"beijing\" d4=\"北京\"/>"
                + "<d d1=\"101040100\" d2=\"重庆\" d3=\"chongqing\" d4=\"重庆\"/>"
                + "</c></xml>";
        XmlRoot root = new Persister().read(XmlRoot.class, xml);
        assertEquals(2, root.xmlCityList.citys.size());
        assertEquals("101040100", root.xmlCityList.citys.get(1).d1);
        assertEquals("重庆", root.xmlCityList.citys.get(1).d2);
    }
}
