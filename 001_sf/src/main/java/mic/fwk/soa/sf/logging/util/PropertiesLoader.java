/*
 * Reads ./UtilProperties/Response.properties, relative to the working directory, into a static
 * Properties. It also rebuilds the static respTags list from the comma-separated "respTags" key.
 * getInstance makes a new instance, and so reloads the file, whenever the file's modification time
 * differs from the one recorded at the last load.
 */
package mic.fwk.soa.sf.logging.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

public class PropertiesLoader {
	/**
	 * File.lastModified() returns 0 for a missing file, so lastModi stays 0 and every getInstance
	 * call reloads.
	 */
	private static long lastModi = 0;
	private static PropertiesLoader instance;
	private static Properties properties=new Properties();
	public static ArrayList<String> respTags = new ArrayList <String>();
	
	//Singleton pattern
	public PropertiesLoader()
	{
		load();
	}
	
	public static PropertiesLoader getInstance()
	{
		File fl = new File("./UtilProperties/Response.properties");
		
		// The check is repeated inside the lock so that threads that were waiting do not reload a
		// file another thread just loaded.
		if( instance==null || lastModi == 0 || lastModi!=fl.lastModified())
			synchronized(PropertiesLoader.class)
			{
				if( instance==null || lastModi == 0 || lastModi!=fl.lastModified())
				{
					
					instance=new PropertiesLoader();
				}
			}
		return instance;
	}
	
	public Properties load()
	{
		FileInputStream fis = null;
		try 
		{
			File propFl = new File("./UtilProperties/Response.properties");
			lastModi=propFl.lastModified();
			fis = new FileInputStream(propFl);
			// Keys are loaded into the same static Properties without clearing it, so keys removed
			// from the file keep their old values.
			properties.load(fis);
			// respTags holds the comma-separated local names of the response elements to check
			respTags = new ArrayList<String>(Arrays.asList(properties.getProperty("respTags", "").split("\\s*,\\s*")));
		} 
		catch (Exception e) 
		{
			// On any failure the stack trace is printed and the earlier properties and respTags
			// stay in place.
			e.printStackTrace();
		}
		finally
		{
			if(fis != null)
			{
				try
				{
					fis.close();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return properties;
	}
	
	public String getProperty(String prop)
	{
		// Reads the shared static Properties, so the result reflects the latest load by any
		// instance.
		return properties.getProperty(prop);
	}
}
