package com.ellazo.crypto.config;

import com.sg.welleza.common.util.XmlUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Class for Crypto-config Data Bean and Instances,<br>
 * 암호설정 데이터를 Bean화 하며, 설정 Bean을 가져오기 위한
 * getInstance() 메소드를 제공한다<br>
 * Configuration 정보를 이용하기 위해서는 getInstance() 로 instance를 얻는다.
 * 
 */
public class CryptoConfig
{
	/**
	 * Process-wide instance. It stays null until getInstance(String) succeeds.
	 */
	private static CryptoConfig configInstance;

	private String configFile = "crypto-config.xml";
	private CertificateInfo certInfo;
	private CryptoInfo crypto;
	private LoggerInfo loggers;
	private CertValidationInfo certValidation;

	private CryptoConfig() {};

	private CryptoConfig(String configPath)	throws ConfigException
	{
		init(configPath);
	}
	
	/**
	 * Returns null if getInstance(String) has not yet run.
	 */
	public synchronized static CryptoConfig getInstance()
	{
		return configInstance;
	}

	/**
	 * configuration.xml 파일을 파라미터로 받아서 CryptoConfig instance를 생성하거나 <br>
	 * 생성되었을 경우 생성된 instance를 반환하는 method
	 * 
	 * @param configFile 읽어올 configuration 파일의 패스
	 * @return CryptoConfig instance
	 * @throws ConfigException
	 */
	public synchronized static CryptoConfig getInstance( String configFile )
		throws ConfigException
	{
		// Once an instance exists the argument is ignored, so a later call with another path
		// returns the first configuration.
		try {
			if ( configInstance == null )
				configInstance = new CryptoConfig( configFile );
		} catch ( Exception e ) {
			System.err.println("Configuration class's getInstance() error. Error on loading Configuration Instance.");
			// Any failure while building the instance is rethrown as a ConfigException naming the
			// path.
			throw new ConfigException("Check the " + configFile + " file location", e);
		}

		return configInstance;
	}

	/**
	 * Configuration file을 XML형태로 읽어서 하나의 Config 객체를 생성
	 * 
	 * @param configFile	읽어올 configuration 파일의 path
	 * @exception	ConfigException
	 */
	public void init ( String configFile ) throws ConfigException
	{
		FileInputStream st = null;
		try
		{
			setConfigFile(configFile);
			st = new FileInputStream( configFile );
			init(st);
		} catch ( IOException ex )
		{
			System.out.println("Configuration class's init() error. Error on loading file.");
			throw new ConfigException("Check the " + configFile + " file location", ex);
		} finally
		{
			try {
				if ( st != null ) st.close();
			} catch ( IOException x ) {}
		}
	}
	
	/**
	 * XML File의 inputStream을 받아서 설정 Instance의 생성시 이용
	 * 
	 * @param in	configuration XML FILE의 InputStream
	 * @throws IOException
	 * @throws ConfigException	configuration XML의 파싱 실패시 에러발생
	 */
	public void init(InputStream in) throws ConfigException, IOException {
		Document doc = loadDocument(in);
        Element root = doc.getDocumentElement();
        // Properties must be loaded first, because the certificate and validation sections pass
        // values through GlobalProperties while they are built.
        GlobalProperties.getInstance().init(XmlUtils.getFirstChildElement(root,"Properties"));
        crypto     		= new CryptoInfo(XmlUtils.getFirstChildElement(root, "Crypto"));
        loggers 		= new LoggerInfo(XmlUtils.getFirstChildElement(root, "Loggers"));
        certInfo 		= new CertificateInfo(XmlUtils.getFirstChildElement(root, "Certificates"));
        certValidation	= new CertValidationInfo(XmlUtils.getFirstChildElement(root, "CertValidation"));
	}

	/**
	 * 설정파일을 다시 읽어 Configuration Instance를 갱신하는 method
	 * 
	 * @throws ConfigException
	 */
	public synchronized void refresh() throws ConfigException	{
		try {
			// Rereads the path last given to setConfigFile and replaces every section in place.
			init(getConfigFile());
		} catch ( Exception e ) {
			System.out.println("Configuration class's refresh() error. Error on refreshing Configuration Instance.");
			throw e;
		}
	}
	
	/**
	 * 새로운 configuration file 의 패스를 set하는 method.<br>
	 * refresh() 는 이 패스의 configuration file을 읽는다.
	 * 
	 * @param configFile	configuration file의 패스
	 */
	public void setConfigFile(String configFile) {
		this.configFile = configFile;
	}

	/**
	 * 설정파일의 path를 가져오는 method
	 * 
	 * @return		설정파일 path
	 */
	public String getConfigFile() {
		return configFile;
	}
	
    public CryptoInfo getCryptoInfo ( ) { return crypto; }
    public LoggerInfo getLoggerInfo ( ) { return loggers; }
    public CertificateInfo getCertificateInfo() {
    	return certInfo;
    }
    public CertValidationInfo getCertValidation() {
    	return certValidation;
    }
    
    /*****************************************************************************
     *	static method
     *
     */
    static Document loadDocument(InputStream is) throws ConfigException, IOException {
    	DocumentBuilder parser = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// external entities and external DTDs are not resolved
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			}
			catch (ParserConfigurationException e) {
				// parser does not support these features; keep its defaults
			}
			parser = factory.newDocumentBuilder();
		}
		catch (ParserConfigurationException e) {
			throw new ConfigException(e);
		}

		Document doc = null;
		try {
			// parse throws IllegalArgumentException for a null stream. It is wrapped like a parse
			// error, so callers see only ConfigException.
			doc = parser.parse(is);
		}
		catch (SAXException e) {
			throw new ConfigException(e);
		}
		catch (IllegalArgumentException e) {
			throw new ConfigException(e);
		}

		return doc;
	}

}
