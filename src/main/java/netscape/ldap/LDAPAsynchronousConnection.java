/*
 * Declares an asynchronous LDAP client in which each operation takes a listener and returns a
 * listener instead of a result message. Every operation except abandon comes as a pair whose
 * second form adds a constraints argument. Only bind, abandon and search declare LDAPException.
 * Search alone deals in LDAPSearchListener, which abandon also accepts in place of a numeric id.
 */
package netscape.ldap;

/**
 * An asynchronous client connection to an LDAP server.
 * Operations return a listener instead of a message.
 */

public abstract interface LDAPAsynchronousConnection {
	public abstract LDAPResponseListener add(
			LDAPEntry entry,
			LDAPResponseListener listener);

	public abstract LDAPResponseListener add(
			LDAPEntry entry,
			LDAPResponseListener listener,
			LDAPConstraints constraints);

	/**
	 * Unlike add, compare, delete, modify and rename, bind declares LDAPException, so callers must
	 * handle it.
	 */
	public abstract LDAPResponseListener bind(
			String dn,
			String password,
			LDAPResponseListener listener)
			throws LDAPException;

	public abstract LDAPResponseListener bind(
			String dn,
			String password,
			LDAPResponseListener listener,
			LDAPConstraints constraints) throws LDAPException;

	public abstract void abandon(int id) throws LDAPException;

	/**
	 * An alternative to abandon(int) that identifies the operation by its search listener instead
	 * of a numeric id.
	 */
	public abstract void abandon(LDAPSearchListener searchListener)
			throws LDAPException;

	public abstract LDAPResponseListener compare(String dn,
			LDAPAttribute attribute,
			LDAPResponseListener listener);

	public abstract LDAPResponseListener compare(String dn,
			LDAPAttribute attribute,
			LDAPResponseListener listener,
			LDAPConstraints constraints);

	public abstract LDAPResponseListener delete(String dn,
			LDAPResponseListener listener);

	public abstract LDAPResponseListener delete(String dn,
			LDAPResponseListener listener,
			LDAPConstraints constraints);

	/**
	 * Modify takes either one LDAPModification or an LDAPModificationSet, each with and without
	 * constraints.
	 */
	public abstract LDAPResponseListener modify(String dn,
			LDAPModification modification,
			LDAPResponseListener listener);

	public abstract LDAPResponseListener modify(String dn,
			LDAPModification modification,
			LDAPResponseListener listener,
			LDAPConstraints constraints);

	public abstract LDAPResponseListener modify(String dn,
			LDAPModificationSet modificationSet,
			LDAPResponseListener listener);

	public abstract LDAPResponseListener modify(String dn,
			LDAPModificationSet modificationSet,
			LDAPResponseListener listener,
			LDAPConstraints constraints);

	public abstract LDAPResponseListener rename(String dn,
			String newRdn, boolean deleteOldRdn,
			LDAPResponseListener listener);

	public abstract LDAPResponseListener rename(String dn,
			String newRdn, boolean deleteOldRdn,
			LDAPResponseListener listener,
			LDAPConstraints constraints);

	public abstract LDAPSearchListener search(String base, int scope,
			String filter, String[] attributes,
			boolean typesOnly, LDAPSearchListener listener)
			throws LDAPException;

	/**
	 * The constraints form of search takes LDAPSearchConstraints, not the LDAPConstraints used by
	 * the other operations.
	 */
	public abstract LDAPSearchListener search(String base, int scope,
			String filter, String[] attributes,
			boolean typesOnly, LDAPSearchListener listener,
			LDAPSearchConstraints constraints)
			throws LDAPException;
}
