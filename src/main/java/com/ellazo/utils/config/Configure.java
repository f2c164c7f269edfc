package com.ellazo.utils.config;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
* Configuration 정보를 맡거나 관리하기 위해 사용하는 methods들을 정의
*
*/
public interface Configure {
	/**
	 * Configure에 AddList 유형의 값을 추가함
	 */
	public abstract void addProperties(Properties properties);
	
	/**
	 * Configure에 주어진 Property를 추가함
	 */
	public abstract void addProperty(Property property);
	
	/**
	 * Configure Algorithm
	 */
	public abstract String getAlgorithm();
	
	/**
	 * Configure Algorithm Seed
	 */
	public abstract String getAlgorithmSeed();
	
	/**
	 * Configure Created Time
	 */
	public abstract String getCreatedTime();
	
	/**
	 * Configure Issuer
	 */
	public abstract String getIssuer();
	
	/**
	 * Configure Last Modified
	 */
	public abstract String getLastModified();
	
	/**
	 * 주어진 path로 aggregate 형태의 object를 얻음
	 */
	public abstract List getList(String path);
	
	/**
	 * ROOT Path에 대해 index번째에 해당하는 Properties
	 */
	public abstract Properties getProperties(int index);
	
	/**
	 * 주어진 path로 Properties Return
	 */
	public abstract Properties getProperties(String path);
	
	/**
	 * 주어진 path로 index번째 Properties Return
	 */
	public abstract Properties getProperties(String path, int index);
	
	/**
	 * 주어진 path로 Properties List Return
	 */
	public abstract List getPropertiesList(String path);
	
	/**
	 * 주어진 path를 통해 Property를 얻음
	 */
	public abstract Property getProperty(String path);
	
	/**
	 * 주어진 path를 통해 index번째 Property를 얻음
	 */
	public abstract Property getProperty(String path, int index);
	
	/**
	 * 주어진 path에 대한 Property List를 얻음
	 */
	public abstract List getPropertyList(String path);
	
	/**
	 * 주어진 단일 path에 대한 String 값을 얻음
	 */
	public abstract String getPropertyString(String path);
	
	/**
	 * get the root/root path Properties
	 */
	public abstract Properties getRootProperties();
	
	/**
	 * Configure Version
	 */
	public abstract String getVersion();
	
	/**
	 * Configure를 load함
	 */
	public abstract void load(InputStream inStream) throws ConfigureException;
	
	/**
	 * 주어진 path에 대한 객체를 제거함
	 */
	public abstract Object remove(String path);
	
	/**
	 * 주어진 path에 대한 index에 해당하는 객체를 제거함
	 */
	public abstract Object remove(String path, int index);
	
	/**
	 * Configure를 save함
	 */
	public abstract void save(OutputStream outStream);
	
	/**
	 * Configure Algorithm Seed
	 */
	public abstract void setAlgorithmSeed(String algorithm_seed);
	
	/**
	 * 주어진 Properties를 설정함.
	 */
	public abstract Properties setProperties(Properties properties);
	
	/**
	 * Configure Created Time
	 */
	public abstract void setCreatedTime(String created_time);
	
	/**
	 * Configure Issuer
	 */
	public abstract void setIssuer(String company_name);
	
	/**
	 * Configure Last Modified
	 */
	public abstract void setLastModified(String last_modified);
	
	/**
	 * create a new property on this object-node
	 */
	public abstract Property setProperty(Property property);
	
	/**
	 * Configure Version
	 */
	public abstract void setVersion(String version);
}
