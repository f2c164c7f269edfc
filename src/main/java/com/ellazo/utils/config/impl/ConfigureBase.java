/*
 * Holds the header values common to configurations as plain strings, each read and written through
 * a getter and setter pair with no checking or parsing; every value stays null until its setter is
 * called.
 */
package com.ellazo.utils.config.impl;

import com.ellazo.utils.config.Configure;

/**
 * The header information every Configure carries (version, issuer, times, comment, algorithm),
 * read from a configure file's Header.
 */
public abstract class ConfigureBase implements Configure {
	private String version;
	private String issuer;
	/**
	 * Times are kept as text; nothing here parses or checks their format.
	 */
	private String createdTime;
	private String lastModified;
	private String comment;
	private String algorithm;
	private String algorithmSeed;

	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
	public String getIssuer() { return issuer; }
	/**
	 * The value given as company_name is what getIssuer returns.
	 */
	public void setIssuer(String company_name) { this.issuer = company_name; }
	public String getCreatedTime() { return createdTime; }
	public void setCreatedTime(String created_time) { this.createdTime = created_time; }
	public String getLastModified() { return lastModified; }
	public void setLastModified(String last_modified) { this.lastModified = last_modified; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public String getAlgorithm() { return algorithm; }
	public void setAlgorithm(String algorithm) { this.algorithm = algorithm; }
	public String getAlgorithmSeed() { return algorithmSeed; }
	public void setAlgorithmSeed(String algorithm_seed) { this.algorithmSeed = algorithm_seed; }
}
