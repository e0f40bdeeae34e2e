package example;

import java.io.File;

import mic.fwk.soa.sf.caching.impl.CachingConstants;
import mic.fwk.soa.sf.tigofwk.impl.TigoFramework;
import mic.soa.sf.errormap.impl.FaultManagement;
import mic.soa.sf.xmldata.parsing.impl.ConfigFileManager;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

import com.tangosol.net.CacheFactory;

/**
 * Stands in for the Oracle Service Bus host, which is not part of this library: it parses the
 * request files in example/request into the element objects that the host passes to Java
 * Callouts ($inbound, $outbound, $header, $body) and calls the callouts in pipeline order.
 * Run it from the project root, where lib/, common-config/ and services-config/ lie.
 */
public class PipelineExample {
	private static final String REQUEST_DIR = "example" + File.separator + "request" + File.separator;

	public static void main(String[] args) throws Exception {
		// Endpoint data is parsed once and shared by all requests; header and body are parsed
		// again on each pass, so every request starts from the files.
		XmlObject inbound = element("inbound.xml");
		XmlObject outbound = element("outbound.xml");
		// Two passes: the first misses the cache and stores the reply, so the second can be served
		// from it.
		for (int pass = 1; pass <= 2; pass++) {
			System.out.println("--- request " + pass);
			XmlObject header = element("header.xml");
			XmlObject body = element("body.xml");
			print("logEntry", TigoFramework.logEntry(inbound, header, body).xmlText());
			String cached = TigoFramework.getCachedPayload(inbound, header, body);
			print("getCachedPayload", cached);
			XmlObject response;
			// NO_PAYLOAD marks a miss; only then are the outbound and inbound events logged and
			// the reply stored.
			if (CachingConstants.NO_PAYLOAD.equals(cached)) {
				TigoFramework.logOutbound(inbound, outbound, header, body);
				response = element("reply.xml");
				TigoFramework.logInbound(inbound, outbound, header, response);
				TigoFramework.storeCache(inbound, header, response);
			} else {
				// The cached text is only the Body's content, so it is wrapped in a soapenv:Body
				// again to give logExit the same shape as a fresh reply.
				response = parseElement("<soapenv:Body xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'>"
						+ cached + "</soapenv:Body>");
			}
			print("logExit", TigoFramework.logExit(inbound, header, response).xmlText());
		}

		System.out.println("--- request 3, failing with BE-404");
		XmlObject header = element("header.xml");
		XmlObject body = element("body.xml");
		TigoFramework.logEntry(inbound, header, body);
		print("retreiveDestErrorMessage", FaultManagement.retreiveDestErrorMessage(inbound, "BE-404"));
		print("logFault", TigoFramework.logFault(inbound, header, body, "BE-404").xmlText());
		print("retreiveServiceData", ConfigFileManager.retreiveServiceData(inbound));
		// Stops the cache services CacheFactory started, so the JVM can exit.
		CacheFactory.shutdown();
	}

	private static void print(String callout, String result) {
		System.out.println(callout + " returned: " + result);
	}

	/** Parses a request file and returns its root element, as the host passes it. */
	private static XmlObject element(String fileName) throws Exception {
		return toElement(XmlObject.Factory.parse(new File(REQUEST_DIR + fileName)));
	}

	private static XmlObject parseElement(String xml) throws Exception {
		return toElement(XmlObject.Factory.parse(xml));
	}

	private static XmlObject toElement(XmlObject document) {
		XmlCursor cursor = document.newCursor();
		// Moves from the document to its root element, because the callouts take elements, not
		// documents.
		cursor.toFirstChild();
		XmlObject element = cursor.getObject();
		cursor.dispose();
		return element;
	}
}
