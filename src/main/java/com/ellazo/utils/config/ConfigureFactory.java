package com.ellazo.utils.config;

import java.io.InputStream;

/**
* Configuration을 생성하기 위한 Factory
*
*/
public interface ConfigureFactory {
	/**
	 * create the default configure
	 */
	public abstract Configure defaultConfigure();
	
	/**
	 * the factory opens the source and generate the Configure object.
	 *
	 * @param    in    accepts the input-stream which Stored as the supported type
	 * @return   Configure object which wrapped from the source file
	 *
	 * @exception  ConfigureException   Exception occurrs on the source string-stream
	 */
	public abstract Configure generate(InputStream in) throws ConfigureException;
	
	/**
	 * the factory opens the source and generate the Configure object.
	 *
	 * @param    filename    accepts the filename of path which stored as the supported type
	 * @return   Configure object which wrapped from the source file
	 *
	 * @exception  ConfigureException   Exception occurrs on the source string-stream
	 */
	public abstract Configure generate(String filename) throws ConfigureException;
	
	/**
	 * the factory opens the source and generate the Configure object.
	 *
	 * @param    byteSource    accepts the byte-array which Stored as the supported type
	 * @return   Configure object which wrapped from the source file
	 *
	 * @exception  ConfigureException   Exception occurrs on the source string-stream
	 */
	public abstract Configure generate(byte[] byteSource) throws ConfigureException;
	
	/**
	 * sets generation parameters which is implementation dependent
	 *
	 * @param    name    parameter name
	 * @param    value   value value as String type
	 */
	public abstract void setParameter(String name, String value);
}
