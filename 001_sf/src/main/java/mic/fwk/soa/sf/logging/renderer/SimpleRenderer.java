/*
 * Turns a logged object into a single line of text for log4j. An XmlObject is rebuilt from its DOM
 * node through the nested Factory class of its generated schema type, and the result is printed.
 * Any other object uses its toString. Line breaks and double spaces are then removed.
 */
package mic.fwk.soa.sf.logging.renderer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.log4j.Logger;
import org.apache.log4j.or.ObjectRenderer;
import org.apache.xmlbeans.XmlObject;
import org.w3c.dom.Node;

public class SimpleRenderer implements ObjectRenderer {

	Logger console = Logger.getLogger(SimpleRenderer.class);
	public String doRender(Object obj) {
		String logMessage = "";
		if (obj instanceof XmlObject) {
			XmlObject xmlObj = (XmlObject) obj;
			try {
				
				// The generated class is found from the schema type's Java name, and its nested
				// class named "Factory" is searched for.
				Class c = Class.forName(xmlObj.schemaType().getFullJavaName());
				Class[] clsArray = c.getClasses();
				Class factoryClass = null;
				for(Class cls : clsArray) {
					if(cls.getSimpleName().equals("Factory")){
						factoryClass =  cls;
						break;
					}
				}  
				
				// With no Factory, or after any reflection error (which is logged), the message
				// stays the empty string.
				if(factoryClass != null){
					Method method = factoryClass.getMethod("parse", Node.class);
					// parse(Node) is called on the Factory class with the object's DOM node, and
					// the parsed object's toString becomes the message.
					logMessage = method.invoke(factoryClass, xmlObj.getDomNode()).toString();
				}
				
			} catch (SecurityException se) {
				console.error(se.getMessage());
			} catch (ClassNotFoundException cnfe) {
				console.error(cnfe.getMessage());
			} catch (NoSuchMethodException nsme) {
				console.error(nsme.getMessage());
			} catch (IllegalArgumentException ile) {
				console.error(ile.getMessage());
			} catch (IllegalAccessException iae) {
				console.error(iae.getMessage());
			} catch (InvocationTargetException ite) {
				console.error(ite.getMessage());
			}
		} else {
			// obj must be non-null here, since toString is called on it directly.
			logMessage = obj.toString();
		}
		
		// Each pair of spaces is removed, so "a  b\r\n" becomes "ab" and three spaces shrink to
		// one.
		logMessage = logMessage.replaceAll("\\r", "").replaceAll("\\n", "").replaceAll("  ", "");
		return logMessage;
	}
}
