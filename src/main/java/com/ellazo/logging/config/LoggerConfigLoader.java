/*
 * Parses the logging XML file into a LoggerConfig held by a lazily created singleton. The
 * Properties element is read first into the shared GlobalProperties, so its ${name} variables are
 * known when each Logger element's attributes are resolved; then LogLevel/Level pairs and Logger
 * entries are added. getInstance(file) must run before getInstance(), and the file name it records
 * is what refresh reloads.
 */
package com.ellazo.logging.config;

import com.ellazo.logging.LoggerConfig;
import com.sg.welleza.common.util.XmlUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * loader class.
 *
 */
public class LoggerConfigLoader 
{
    /**
     * Created by the first getInstance(file); later file arguments are ignored.
     */
    private static LoggerConfigLoader configInstance = null;
    private String configFile = "log-config.xml";

    private LoggerConfig loggers;
    
    private LoggerConfigLoader()
    {
    }

    private LoggerConfigLoader(String file) throws ConfigurationException
    {
        init(file);
    }

    /**
     * Singleton Instance를 얻는다.
     */
    public static synchronized LoggerConfigLoader getInstance()
    {
        if (configInstance== null)
        {
            throw new IllegalStateException("Configuration is not initialized!");
        }   
        return configInstance;
    }
    
    /**
     * Singleton Instance를 얻는다.
     */
    public static synchronized LoggerConfigLoader getInstance(String file) throws ConfigurationException
    {
        // Runtime failures from parsing, such as a Logger without id, are wrapped as
        // ConfigurationException naming the file; a missing file is not, because init(String) only
        // prints IOException and still yields an instance with no loggers.
        try
        {
            if (configInstance== null)
            {
                configInstance= new LoggerConfigLoader(file);
            }
        }
        catch(Exception e)
        {
            System.err.println("Configuration class's getInstance() error. Error on loading Configuration Instance.");
            throw new ConfigurationException("Check the " + file +" file location", e);
        }
        
        return configInstance;
    }

    static Document loadDocument(InputStream in) throws ConfigurationException, IOException
    {
        DocumentBuilder builder;

        try
        {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            // external entities and DTDs are not resolved
            docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            docFactory.setExpandEntityReferences(false);
            builder = docFactory.newDocumentBuilder();
        }
        catch(ParserConfigurationException e)
        {
            throw new ConfigurationException(e);
        }

        Document doc = null;

        try
        {
            // Parse errors and IllegalArgumentException from parse become ConfigurationException;
            // read errors pass through as IOException.
            doc = builder.parse(in);
        }
        catch(SAXException e)
        {
            throw new ConfigurationException(e);
        }
        catch(IllegalArgumentException e)
        {
            throw new ConfigurationException(e);
        }

        return doc;
    }
    
    /**
     * Config  File 명을 얻는다.
     */
    public String getConfigFile()
    {
        return this.configFile;
    }
    
    /**
     * Logger Info를 얻는다.
     */
    public LoggerConfig getLoggerInfo()
    {
        return this.loggers;
    }
    
    public void init(InputStream in) throws IOException, ConfigurationException
    {
        Document doc = loadDocument(in);
        Element rootEl = doc.getDocumentElement();
        
        // properties는 변수 파싱할 때 에러 때문에 먼저 처리.
		GlobalProperties props = GlobalProperties.getInstance();
        // A missing Properties element passes null to GlobalProperties.init, which then fails on
        // getTagName; that method also needs Created and LastModified in yyyy-MM-dd form.
        Element elProperties = XmlUtils.getFirstChildElement(rootEl, "Properties");
        props.init(elProperties);

        // A new LoggerConfig replaces the old one on each call, so refresh does not merge with
        // earlier settings.
        this.loggers = new LoggerConfig();

        Element elLoggers = XmlUtils.getFirstChildElement(rootEl, "Loggers");
        if (elLoggers == null)
        {
            throw new IllegalArgumentException("Illegal Configuration Data, Not Crypto Element");
        }
        
       	Element elLogLevel = XmlUtils.getFirstChildElement(elLoggers, "LogLevel");

        List Levels = XmlUtils.getChildElements(elLogLevel, "Level");
        for( int i = 0; i < Levels.size(); i++ )
        {
			Element el = (Element) Levels.get(i);
			this.loggers.addLevel(el.getAttribute("name"), el.getAttribute("value"));
        }

        List logList = XmlUtils.getChildElements(elLoggers, "Logger");
        
        for( int i = 0; i < logList.size(); i++ )
        {
        	Element el = (Element) logList.get(i);

           HashMap configs = new HashMap();

            NamedNodeMap attrs = el.getAttributes();
            
            for( int z=0; z<attrs.getLength(); z++ )
            {
                Node attr = attrs.item(z);

                String name = attr.getNodeName();
                // Each attribute value goes through getGlobalValue, replacing ${key} tokens: with
                // a global variable base set to /var/app, "${base}/logs" becomes "/var/app/logs".
                String value = props.getGlobalValue(attr.getNodeValue());

                configs.put(name, value);
            }

            // id is required; classname and MessageFormat come from child elements, not
            // attributes, and are stored under those keys beside the resolved attributes.
            if ( configs.get("id") != null )
            {
                configs.put("classname", XmlUtils.getChildElementValue (el, "ClassName" ) );
                
                configs.put("MessageFormat", XmlUtils.getChildElementValue (el, "MessageFormat" ) );

                this.loggers.addLogger((String)configs.get("id"), configs);
            }
            else
            {
                throw new IllegalStateException("cannot find 'id' attribute in logger configure");
            }
        }
    }

    /**
     * Records the name before opening, so refresh retries the same path even when this open
     * failed; the stream is closed in finally whether parsing succeeded or not.
     */
    public void init(String configFile) throws ConfigurationException
    {
        FileInputStream configIn = null;
        try
        {
            configIn = null;
            setConfigFile(configFile);
			configIn = new FileInputStream(configFile);
            init(configIn);
        }
        catch( IOException e)
        {
            System.out.println("Configuration class's init() error. Error on loading file.");
        }
        finally
        {
            if ( configIn != null )
            {
                try
                {
                    configIn.close();
                }
                catch( IOException e1)
                {}
            }
        }
    }  
    
    /**
     * Re-reads the recorded file into this same instance; since init(String) swallows IOException,
     * only ConfigurationException and runtime errors reach the rethrow.
     */
    public synchronized void refresh()  throws Exception
    {
        try
        {
            init(getConfigFile());
        }
        catch(Exception e) 
        {
            System.out.println("Configuration class's refresh() error. Error on refreshing Configuration Instance.");           
            throw e;
        }   
    }
    
    /**
     * Server Config의 파일명을 설정한다.
     */    
    public void setConfigFile(String serverConfig)
    {
        this.configFile= serverConfig;
    }
}
