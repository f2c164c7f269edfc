/*
 * Carries results from the certificate service back to its client: the client implements Stub and
 * registers it through DaldatorCon.registerCallback, and the service calls it through Proxy. Each
 * method returns nothing and carries a success flag, sometimes with an error code and/or a string
 * such as a signature, certificate list, session key or certificate. Proxy writes the flag as an
 * int, then any error code, then any string; Stub.onTransact reads them back in that order and
 * calls the implementation.
 */
package com.daldator.stock;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Results the certificate service of the other app (com.daldator) sends back to DaldatorLibrary.
 * Written in the form the AIDL compiler gives (Stub for the side that implements it, Proxy for
 * the side that calls it through a binder).
 */
public interface IDaldatorConCallback extends IInterface {
	/**
	 * Carries only the success flag, like sessionKeyRes; no error code or data.
	 */
	void bindRes(boolean success) throws RemoteException;

	/**
	 * The error code travels alongside the flag; the interface does not tie its value to the
	 * flag's value.
	 */
	void connectRes(boolean success, int errorCode) throws RemoteException;

	void daldatorJoinRes(boolean success, int errorCode) throws RemoteException;

	/**
	 * A signature result carries its data as a string and no error code.
	 */
	void signRes(boolean success, String signData) throws RemoteException;

	/**
	 * The order is flag, error code, list string; certListUsimRes uses the same layout under a
	 * different code.
	 */
	void certListRes(boolean success, int errorCode, String certList) throws RemoteException;

	void certListUsimRes(boolean success, int errorCode, String certList) throws RemoteException;

	void verifyPinRes(boolean success, int errorCode) throws RemoteException;

	void sessionKeyRes(boolean success) throws RemoteException;

	/**
	 * The session key arrives as a string next to the success flag.
	 */
	void verifyAppRes(boolean success, String sessionKey) throws RemoteException;

	void certRes(boolean success, String cert) throws RemoteException;

	abstract class Stub extends Binder implements IDaldatorConCallback {
		/**
		 * Differs from DaldatorCon's descriptor, so enforceInterface rejects a service Parcel sent
		 * to this callback and the reverse.
		 */
		private static final String DESCRIPTOR = "com.daldator.stock.IDaldatorConCallback";

		/**
		 * FIRST_CALL_TRANSACTION plus 0 to 9; service and client must number the ten methods the
		 * same way.
		 */
		static final int TRANSACTION_bindRes = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_connectRes = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_daldatorJoinRes = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_signRes = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_certListRes = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_certListUsimRes = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_verifyPinRes = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_sessionKeyRes = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_verifyAppRes = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_certRes = IBinder.FIRST_CALL_TRANSACTION + 9;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Null gives null, a callback in this process is returned as is, and a binder from another
		 * process is wrapped in a Proxy.
		 */
		public static IDaldatorConCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IDaldatorConCallback) {
				return (IDaldatorConCallback) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			switch (code) {
			case TRANSACTION_bindRes: {
				data.enforceInterface(DESCRIPTOR);
				// The flag is read back from the 1 or 0 int that Proxy writes; any nonzero value
				// counts as true.
				boolean success = data.readInt() != 0;
				bindRes(success);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_connectRes: {
				data.enforceInterface(DESCRIPTOR);
				boolean success = data.readInt() != 0;
				// The error code is read second, after the flag, matching the write order in
				// Proxy.connectRes.
				int errorCode = data.readInt();
				connectRes(success, errorCode);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_daldatorJoinRes: {
				data.enforceInterface(DESCRIPTOR);
				boolean success = data.readInt() != 0;
				int errorCode = data.readInt();
				daldatorJoinRes(success, errorCode);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_signRes: {
				data.enforceInterface(DESCRIPTOR);
				boolean success = data.readInt() != 0;
				String signData = data.readString();
				signRes(success, signData);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_certListRes: {
				data.enforceInterface(DESCRIPTOR);
				boolean success = data.readInt() != 0;
				int errorCode = data.readInt();
				// The list string is read last; reading it before errorCode would misread both.
				String certList = data.readString();
				certListRes(success, errorCode, certList);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_certListUsimRes: {
				data.enforceInterface(DESCRIPTOR);
				boolean success = data.readInt() != 0;
				int errorCode = data.readInt();
				String certList = data.readString();
				certListUsimRes(success, errorCode, certList);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_verifyPinRes: {
				data.enforceInterface(DESCRIPTOR);
				boolean success = data.readInt() != 0;
				int errorCode = data.readInt();
				verifyPinRes(success, errorCode);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_sessionKeyRes: {
				data.enforceInterface(DESCRIPTOR);
				boolean success = data.readInt() != 0;
				sessionKeyRes(success);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_verifyAppRes: {
				data.enforceInterface(DESCRIPTOR);
				boolean success = data.readInt() != 0;
				String sessionKey = data.readString();
				verifyAppRes(success, sessionKey);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_certRes: {
				data.enforceInterface(DESCRIPTOR);
				boolean success = data.readInt() != 0;
				String cert = data.readString();
				certRes(success, cert);
				reply.writeNoException();
				return true;
			}
			default:
				// Unknown codes fall through to Binder.onTransact, which returns false for codes
				// it does not handle.
				return super.onTransact(code, data, reply, flags);
			}
		}

		private static class Proxy implements IDaldatorConCallback {
			/**
			 * The client's binder, as received by the service through registerCallback.
			 */
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void bindRes(boolean success) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The flag becomes an int, 1 or 0, since the Stub reads it back with readInt.
					_data.writeInt(success ? 1 : 0);
					// Flags 0 makes the call synchronous, so the service's thread waits until the
					// client's bindRes implementation returns.
					remote.transact(TRANSACTION_bindRes, _data, _reply, 0);
					// Rethrows an exception the client side recorded in the reply.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void connectRes(boolean success, int errorCode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(success ? 1 : 0);
					_data.writeInt(errorCode);
					remote.transact(TRANSACTION_connectRes, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void daldatorJoinRes(boolean success, int errorCode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(success ? 1 : 0);
					_data.writeInt(errorCode);
					remote.transact(TRANSACTION_daldatorJoinRes, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void signRes(boolean success, String signData) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(success ? 1 : 0);
					_data.writeString(signData);
					remote.transact(TRANSACTION_signRes, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void certListRes(boolean success, int errorCode, String certList) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(success ? 1 : 0);
					_data.writeInt(errorCode);
					// The list string follows the flag and the error code.
					_data.writeString(certList);
					remote.transact(TRANSACTION_certListRes, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void certListUsimRes(boolean success, int errorCode, String certList) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(success ? 1 : 0);
					_data.writeInt(errorCode);
					_data.writeString(certList);
					remote.transact(TRANSACTION_certListUsimRes, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void verifyPinRes(boolean success, int errorCode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(success ? 1 : 0);
					_data.writeInt(errorCode);
					remote.transact(TRANSACTION_verifyPinRes, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void sessionKeyRes(boolean success) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(success ? 1 : 0);
					remote.transact(TRANSACTION_sessionKeyRes, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void verifyAppRes(boolean success, String sessionKey) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(success ? 1 : 0);
					// The session key string is written after the flag, in the order the Stub's
					// verifyAppRes case reads.
					_data.writeString(sessionKey);
					remote.transact(TRANSACTION_verifyAppRes, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void certRes(boolean success, String cert) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(success ? 1 : 0);
					_data.writeString(cert);
					remote.transact(TRANSACTION_certRes, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

		}
	}
}
