/*
 * Lets one Retrofit instance parse both formats: for each response type it scans the method's
 * annotations and hands conversion to the simple-xml factory when ResponseFormat says "xml",
 * otherwise to the Gson factory.
 */
package com.eldatix.app.rxandroid;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * 按接口方法的 @ResponseFormat 选择解析器: "xml" 用 simple-xml, 其余用 Gson
 */
public class JsonOrXmlConverterFactory extends Converter.Factory {

    /**
     * Both delegate factories are built once per instance and reused for every method.
     */
    private final Converter.Factory xml = SimpleXmlConverterFactory.create();
    private final Converter.Factory json = GsonConverterFactory.create();

    public static JsonOrXmlConverterFactory create() {
        return new JsonOrXmlConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        for (Annotation annotation : annotations) {
            // The comparison is exact and case-sensitive, so "XML" or any other value falls back
            // to Gson.
            if (annotation instanceof ResponseFormat && "xml".equals(((ResponseFormat) annotation).value())) {
                return xml.responseBodyConverter(type, annotations, retrofit);
            }
        }
        return json.responseBodyConverter(type, annotations, retrofit);
    }
}
