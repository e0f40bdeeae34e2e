/*
 * Unmarshals XML from a URL or a string with Castor, using a mapping file that is looked up on the
 * classpath by name. Both public overloads wrap their input in a SAX InputSource and share one
 * private method. That method loads the mapping and builds a new Unmarshaller on each call.
 */
package mic.soa.sf.util.xml;

import java.io.StringReader;
import java.net.URL;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.xml.Unmarshaller;
import org.xml.sax.InputSource;

/**
 * Castor unmarshalling with a mapping file read from the classpath.
 */
public class XMLUtils {

    public static Object unmarshal(URL url, String mappingName) throws Exception {
        // The URL text serves as the system id, so the parser opens and reads that location
        // itself.
        return unmarshal(new InputSource(url.toString()), mappingName);
    }

    public static Object unmarshal(String xml, String mappingName) throws Exception {
        return unmarshal(new InputSource(new StringReader(xml)), mappingName);
    }

    private static Object unmarshal(InputSource source, String mappingName) throws Exception {
        // The mapping is read again on every call; nothing is kept between calls.
        Mapping mapping = new Mapping(XMLUtils.class.getClassLoader());
        mapping.loadMapping(XMLUtils.class.getClassLoader().getResource(mappingName));
        return new Unmarshaller(mapping).unmarshal(source);
    }
}
