/*
 * Defines the binder contract through which a client drives a certificate service: connecting,
 * joining, app verification, session keys, PIN checks, certificate lists, signing and saving. Most
 * request methods return only a boolean, while the matching results have their own methods on
 * IDaldatorConCallback, which a client hands over through registerCallback. On the calling side,
 * Proxy writes each call's arguments into a Parcel, sends it under that method's transaction code
 * and reads the reply. On the implementing side, Stub.onTransact reads the arguments back in the
 * same order and calls the method. Both ends must agree on the descriptor, the codes and the
 * argument order.
 */
package com.daldator.stock;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The certificate service of the other app (com.daldator) that DaldatorLibrary binds to with the action "com.daldator.connect".
 * Written in the form the AIDL compiler gives (Stub for the side that implements it, Proxy for
 * the side that calls it through a binder).
 */
public interface DaldatorCon extends IInterface {
	/**
	 * The callback crosses the process boundary as a binder, so on the service side it arrives
	 * wrapped by IDaldatorConCallback.Stub.asInterface, as a Proxy unless both ends share a
	 * process.
	 */
	void registerCallback(IDaldatorConCallback callback) throws RemoteException;

	void unregisterCallback(IDaldatorConCallback callback) throws RemoteException;

	/**
	 * Unlike the other requests, this one and usimConnectReq take no arguments; the Parcel carries
	 * only the interface token.
	 */
	boolean daldatorConnectReq() throws RemoteException;

	boolean usimConnectReq() throws RemoteException;

	boolean daldatorJoinReq(String token) throws RemoteException;

	boolean verifyAppReq(String appId, String verCode, String verifyData) throws RemoteException;

	boolean sessionKeyReq(String token, String sessionKey) throws RemoteException;

	boolean certListReq(String token) throws RemoteException;

	boolean certListUsimReq(String token) throws RemoteException;

	boolean verifyPinReq(String token, String encPin) throws RemoteException;

	boolean signReq(String token, int certIndex, String payload) throws RemoteException;

	boolean certReq(String token, int certIndex) throws RemoteException;

	/**
	 * Returns the certificate string in the reply itself, whereas certReq for the same token and
	 * index returns only a boolean.
	 */
	String getCert(String token, int certIndex) throws RemoteException;

	String getCertList(String token) throws RemoteException;

	String getCertListUsim(String token) throws RemoteException;

	/**
	 * The int result is passed through unchanged; Proxy.saveCert reads it back with readInt.
	 */
	int saveCert(String token, String payload) throws RemoteException;

	abstract class Stub extends Binder implements DaldatorCon {
		/**
		 * Each Proxy call writes this as the interface token and each Stub case checks it with
		 * enforceInterface, so both processes must use the identical string.
		 */
		private static final String DESCRIPTOR = "com.daldator.stock.DaldatorCon";

		/**
		 * The codes are FIRST_CALL_TRANSACTION plus 0 to 15, and they are the wire contract: if
		 * one side renumbers alone, onTransact dispatches calls to the wrong method.
		 */
		static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_daldatorConnectReq = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_usimConnectReq = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_daldatorJoinReq = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_verifyAppReq = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_sessionKeyReq = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_certListReq = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_certListUsimReq = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_verifyPinReq = IBinder.FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_signReq = IBinder.FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_certReq = IBinder.FIRST_CALL_TRANSACTION + 11;
		static final int TRANSACTION_getCert = IBinder.FIRST_CALL_TRANSACTION + 12;
		static final int TRANSACTION_getCertList = IBinder.FIRST_CALL_TRANSACTION + 13;
		static final int TRANSACTION_getCertListUsim = IBinder.FIRST_CALL_TRANSACTION + 14;
		static final int TRANSACTION_saveCert = IBinder.FIRST_CALL_TRANSACTION + 15;

		/**
		 * attachInterface records this object under DESCRIPTOR, which is what lets
		 * queryLocalInterface in asInterface return it directly within the same process.
		 */
		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null; a binder owned by this process gives the object itself, with
		 * no parceling; any other binder is wrapped in a Proxy.
		 */
		public static DaldatorCon asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof DaldatorCon) {
				return (DaldatorCon) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			// The Stub is itself the Binder, so it returns this, whereas Proxy returns the remote
			// binder it wraps.
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// This system query for the descriptor is answered before the switch and without
			// enforceInterface.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			switch (code) {
			case TRANSACTION_registerCallback: {
				// Reads the token that writeInterfaceToken put first in the Parcel; a mismatching
				// token makes enforceInterface throw a SecurityException instead of calling the
				// method.
				data.enforceInterface(DESCRIPTOR);
				// A null binder from the caller yields a null callback here, since asInterface
				// returns null for it.
				IDaldatorConCallback callback = IDaldatorConCallback.Stub.asInterface(data.readStrongBinder());
				registerCallback(callback);
				// The no-exception marker must come before the result, because Proxy reads it with
				// readException before reading the value.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_unregisterCallback: {
				data.enforceInterface(DESCRIPTOR);
				IDaldatorConCallback callback = IDaldatorConCallback.Stub.asInterface(data.readStrongBinder());
				unregisterCallback(callback);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_daldatorConnectReq: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = daldatorConnectReq();
				reply.writeNoException();
				// A boolean travels as an int, 1 or 0; Proxy turns it back with readInt() != 0.
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_usimConnectReq: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = usimConnectReq();
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_daldatorJoinReq: {
				data.enforceInterface(DESCRIPTOR);
				// Arguments are read in the exact order Proxy wrote them; the Parcel has no field
				// names, so a swapped read gets the wrong value.
				String token = data.readString();
				boolean _result = daldatorJoinReq(token);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_verifyAppReq: {
				data.enforceInterface(DESCRIPTOR);
				String appId = data.readString();
				String verCode = data.readString();
				String verifyData = data.readString();
				boolean _result = verifyAppReq(appId, verCode, verifyData);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_sessionKeyReq: {
				data.enforceInterface(DESCRIPTOR);
				String token = data.readString();
				String sessionKey = data.readString();
				boolean _result = sessionKeyReq(token, sessionKey);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_certListReq: {
				data.enforceInterface(DESCRIPTOR);
				String token = data.readString();
				boolean _result = certListReq(token);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_certListUsimReq: {
				data.enforceInterface(DESCRIPTOR);
				String token = data.readString();
				boolean _result = certListUsimReq(token);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_verifyPinReq: {
				data.enforceInterface(DESCRIPTOR);
				String token = data.readString();
				String encPin = data.readString();
				boolean _result = verifyPinReq(token, encPin);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_signReq: {
				data.enforceInterface(DESCRIPTOR);
				String token = data.readString();
				// signReq's layout is string, int, string; the int sits between the two strings,
				// just as Proxy.signReq writes it.
				int certIndex = data.readInt();
				String payload = data.readString();
				boolean _result = signReq(token, certIndex, payload);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_certReq: {
				data.enforceInterface(DESCRIPTOR);
				String token = data.readString();
				int certIndex = data.readInt();
				boolean _result = certReq(token, certIndex);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_getCert: {
				data.enforceInterface(DESCRIPTOR);
				String token = data.readString();
				int certIndex = data.readInt();
				String _result = getCert(token, certIndex);
				reply.writeNoException();
				// A null result is written as a null string and comes back as null from Proxy's
				// readString.
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getCertList: {
				data.enforceInterface(DESCRIPTOR);
				String token = data.readString();
				String _result = getCertList(token);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getCertListUsim: {
				data.enforceInterface(DESCRIPTOR);
				String token = data.readString();
				String _result = getCertListUsim(token);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_saveCert: {
				data.enforceInterface(DESCRIPTOR);
				String token = data.readString();
				String payload = data.readString();
				int _result = saveCert(token, payload);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			default:
				// Codes not handled above go to Binder.onTransact, which handles the system codes
				// and returns false for unknown ones.
				return super.onTransact(code, data, reply, flags);
			}
		}

		private static class Proxy implements DaldatorCon {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				// Returns the wrapped binder, so passing this Proxy on hands over the remote
				// service, not a local object.
				return remote;
			}

			@Override
			public void registerCallback(IDaldatorConCallback callback) throws RemoteException {
				// Parcels come from a shared pool; the finally block recycles both even when
				// transact or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder, which the Stub side turns back
					// into null.
					_data.writeStrongBinder(callback == null ? null : callback.asBinder());
					// Flags 0 means not one-way, so transact waits for the service's onTransact to
					// finish and fill the reply.
					remote.transact(TRANSACTION_registerCallback, _data, _reply, 0);
					// Rethrows an exception the service side recorded in the reply; otherwise it
					// consumes the marker written by writeNoException.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unregisterCallback(IDaldatorConCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder(callback == null ? null : callback.asBinder());
					remote.transact(TRANSACTION_unregisterCallback, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean daldatorConnectReq() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_daldatorConnectReq, _data, _reply, 0);
					_reply.readException();
					// Any nonzero int counts as true, matching the 1 or 0 the Stub writes.
					return _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean usimConnectReq() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_usimConnectReq, _data, _reply, 0);
					_reply.readException();
					return _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean daldatorJoinReq(String token) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(token);
					remote.transact(TRANSACTION_daldatorJoinReq, _data, _reply, 0);
					_reply.readException();
					return _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean verifyAppReq(String appId, String verCode, String verifyData) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The three strings go in the order appId, verCode, verifyData, the order the
					// Stub's verifyAppReq case reads them.
					_data.writeString(appId);
					_data.writeString(verCode);
					_data.writeString(verifyData);
					remote.transact(TRANSACTION_verifyAppReq, _data, _reply, 0);
					_reply.readException();
					return _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean sessionKeyReq(String token, String sessionKey) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(token);
					_data.writeString(sessionKey);
					remote.transact(TRANSACTION_sessionKeyReq, _data, _reply, 0);
					_reply.readException();
					return _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean certListReq(String token) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(token);
					remote.transact(TRANSACTION_certListReq, _data, _reply, 0);
					_reply.readException();
					return _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean certListUsimReq(String token) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(token);
					remote.transact(TRANSACTION_certListUsimReq, _data, _reply, 0);
					_reply.readException();
					return _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean verifyPinReq(String token, String encPin) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(token);
					_data.writeString(encPin);
					remote.transact(TRANSACTION_verifyPinReq, _data, _reply, 0);
					_reply.readException();
					return _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean signReq(String token, int certIndex, String payload) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(token);
					// The index is written as an int between the token and payload strings.
					_data.writeInt(certIndex);
					_data.writeString(payload);
					remote.transact(TRANSACTION_signReq, _data, _reply, 0);
					_reply.readException();
					return _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean certReq(String token, int certIndex) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(token);
					_data.writeInt(certIndex);
					remote.transact(TRANSACTION_certReq, _data, _reply, 0);
					_reply.readException();
					return _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public String getCert(String token, int certIndex) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(token);
					_data.writeInt(certIndex);
					remote.transact(TRANSACTION_getCert, _data, _reply, 0);
					_reply.readException();
					// The reply holds only the exception marker and this string, which may be
					// null.
					return _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public String getCertList(String token) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(token);
					remote.transact(TRANSACTION_getCertList, _data, _reply, 0);
					_reply.readException();
					return _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public String getCertListUsim(String token) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(token);
					remote.transact(TRANSACTION_getCertListUsim, _data, _reply, 0);
					_reply.readException();
					return _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public int saveCert(String token, String payload) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(token);
					_data.writeString(payload);
					remote.transact(TRANSACTION_saveCert, _data, _reply, 0);
					_reply.readException();
					// saveCert's int reply is returned as is, with no boolean conversion.
					return _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

		}
	}
}
