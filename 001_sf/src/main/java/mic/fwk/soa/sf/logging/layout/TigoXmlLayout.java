/*
 * Formats each log4j event as one line of XML, an `<l:event>` element, for a log file. The
 * element's attributes come from the thread's MDC map, or just the timestamp and host when that
 * map is empty. The rendered message, NDC, throwable lines and optional location info follow
 * inside the element. The output buffer, the date formatter and the Date are fields that each call
 * to format resets and overwrites.
 */
package mic.fwk.soa.sf.logging.layout;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import mic.fwk.soa.sf.logging.KeyComparator;
import mic.fwk.soa.sf.logging.impl.LoggingConstants;

import org.apache.log4j.MDC;
import org.apache.log4j.helpers.Transform;
import org.apache.log4j.spi.LocationInfo;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.xml.XMLLayout;

public class TigoXmlLayout extends XMLLayout {
	private static Logger jdkLogger = Logger.getLogger("TigoXmlLayout.class");
  // buf used to produce one event, reused to lessen heap activity
  private StringBuffer buf = new StringBuffer(256);

  /**
   * hostName and hostIP are resolved once in the constructor and stay null if the lookup fails,
   * which prints as "null/null".
   */
  private String hostName;
  private String hostIP;
  private DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
  /**
   * The SimpleDateFormat and this Date belong to this layout, like buf, so that layouts of
   * different appenders format their events on different threads at once.
   */
  private Date date =  new Date();
  
  /**
   * Both values come from InetAddress.getLocalHost(); if it throws, the warning goes to
   * java.util.logging rather than through log4j, and both fields keep null.
   */
  public TigoXmlLayout() {
    try {
		hostName = InetAddress.getLocalHost().getHostName(); 
		hostIP = InetAddress.getLocalHost().getHostAddress();
    } catch (UnknownHostException uhe) {
    	jdkLogger.log(Level.WARNING, "UnknownHostException due to InetAddress.getLocalHost().getHostName()");
    }
  }
  
  public String format(LoggingEvent event) {
	  date.setTime(event.timeStamp);
	  // A buffer whose capacity grew past 2048 after a large event is replaced with a fresh
	  // 256-char one so the memory is released; otherwise it is only cleared.
	  if(buf.capacity() > 2048) {
		  buf = new StringBuffer(256);
	  }else {
		  buf.setLength(0);
	  }
	  buf.append("<l:event");
	  
	  @SuppressWarnings("unchecked")
	  Hashtable<String, Object> hash = (Hashtable<String, Object>) MDC.getContext();
	  
	  // With MDC entries, dateTime and serverHostIP are put into the map returned by
	  // MDC.getContext(), so they are written out together with the other keys, all in
	  // KeyComparator order.
	  if(hash != null && hash.size() > 0) {
		  hash.put("dateTime", sdf.format(date));
		  if(LoggingConstants.WEBLOGIC_SERVER_NAME == null){
					// Gives "host/ip", or "host/ip/server" when a WebLogic server name is set.
					hash.put("serverHostIP", hostName + "/" +hostIP );
			} else {
				hash.put("serverHostIP",  hostName + "/" + hostIP + "/" +  LoggingConstants.WEBLOGIC_SERVER_NAME);
			}
		  
		  	@SuppressWarnings("unchecked")
		  	Vector<String> v = new Vector(hash.keySet());
			Collections.sort(v, new KeyComparator());
			Enumeration<String> e = v.elements();
			while(e.hasMoreElements()) {
				String key = e.nextElement();
				// Every MDC value must be a String, because each one is cast here before it is
				// escaped into the attribute.
				String value = (String)hash.get(key);
				buf.append(" ");
				buf.append(key + "=\"");
		        buf.append(Transform.escapeTags(value) + "\"");
			}
	  } else {
		  // With no MDC entries, only the same two attributes are written, in the fixed order
		  // dateTime then serverHostIP.
		  buf.append(" dateTime=\"" + sdf.format(date));
		  buf.append("\" serverHostIP=\"");
		  if(LoggingConstants.WEBLOGIC_SERVER_NAME == null){
			  buf.append( hostName + "/" +hostIP );
			} else {
			buf.append( hostName + "/" + hostIP + "/" +  LoggingConstants.WEBLOGIC_SERVER_NAME);
			}
		  buf.append("\"");
	  }

	    
	    buf.append(">");
	    // Carriage returns and line feeds are removed so each event stays on one line.
	    // A null message is written as no text, as XMLLayout does.
	    if (event.getRenderedMessage() != null) {
	      Transform.appendEscapingCDATA(buf, event.getRenderedMessage().replaceAll("\\r", "").replaceAll("\\n", ""));
	    }
	    
	    // The NDC, when present, goes in its own CDATA section after the message text.
	    String ndc = event.getNDC();
	    if (ndc != null) {
	      buf.append("<NDC><![CDATA[");
	      Transform.appendEscapingCDATA(buf, ndc);
	      buf.append("]]></NDC>");
	    }
	    
	    // The lines of the stack trace are appended in order inside a single CDATA section.
	    String[] s = event.getThrowableStrRep();
	    if (s != null) {
	      buf.append("<throwable><![CDATA[");
	      int len = s.length;
	      for(int i = 0; i < len; i++) {
		Transform.appendEscapingCDATA(buf, s[i]);
		buf.append("");
	      }
	      buf.append("]]></throwable>");
	    }
	    
	    // The flag that XMLLayout's setLocationInfo sets
	    if(getLocationInfo()) {
	      // Class, method, file and line are taken from the event's captured location; the first
	      // three are tag-escaped because they go into attributes.
	      LocationInfo locationInfo = event.getLocationInformation();
	      buf.append("<locationInfo class=\"");
	      buf.append(Transform.escapeTags(locationInfo.getClassName()));
	      buf.append("\" method=\"");
	      buf.append(Transform.escapeTags(locationInfo.getMethodName()));
	      buf.append("\" file=\"");
	      buf.append(Transform.escapeTags(locationInfo.getFileName()));
	      buf.append("\" line=\"");
	      buf.append(locationInfo.getLineNumber());
	      buf.append("\"/>");
	    }
	    
	    // The trailing newline ends each event, so a log file holds one event per line.
	    buf.append("</l:event>\n");
	    
	    return buf.toString();
	  }
}
