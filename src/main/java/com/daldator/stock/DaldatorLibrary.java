/*
 * Client side of a bound Android service for certificate lists, PIN checks, signing and app
 * verification. A caller sets a Handler, then calls daldatorConnect, which binds and starts a
 * timeout thread, and then issues requests whose answers arrive later through the registered
 * callback stub. Callback outcomes become a status code (the *_RES constants) and a result code,
 * delivered by postResult as a Message to that Handler. Outgoing payloads and a seconds-based
 * timestamp token go through the shared static InterLock and CustomBase64, and incoming payloads
 * are decoded and decrypted the same way. Two timer threads put a network timeout on connect and
 * on app verification, using Started/Returned flags so DALDATOR_CONNECT_RES and VERIFY_APP_RES are
 * not posted twice for one attempt. daldatorDisconnect interrupts the timers, unregisters, unbinds
 * and releases the session.
 */
package com.daldator.stock;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import java.util.Calendar;
import java.util.List;

/**
 * Each instance holds its own binding, handler and flags, while the binder, the timeout and the
 * InterLock that creates and releases sessions are static and shared by all instances.
 */
public class DaldatorLibrary {
	/**
	 * Status codes, sent as Message.what, telling the handler which request a result belongs to.
	 */
	public static final int VERIFY_APP_RES = 3701;
	public static final int CERT_LIST_RES = 3702;
	public static final int CERT_RES = 3703;
	public static final int CERT_LIST_USIM_RES = 3704;
	public static final int VERIFY_PIN_RES = 3705;
	public static final int SIGN_RES = 3706;
	public static final int DALDATOR_CONNECT_RES = 3707;
	public static final int USIM_CONNECT_RES = 3708;
	public static final int DALDATOR_JOIN_RES = 3709;
	public static final int SAVE_CERT_RES = 3710;
	
	/**
	 * Result codes, sent as Message.arg1; each service error code the callbacks check maps to the
	 * constant of the same value, e.g. errorCode 102 becomes RESULT_FAIL_CHECKSUM.
	 */
	public static final int RESULT_FAIL = 0;
	public static final int RESULT_SUCCESS = 1;
	public static final int RESULT_CANCEL = 2;
	public static final int RESULT_FAIL_UNUSER = 100;
	public static final int RESULT_FAIL_NEED_UPDATE = 103;
	public static final int RESULT_FAIL_USIM_NOT_SUPPORT = 101;
	public static final int RESULT_FAIL_CHECKSUM = 102;
	public static final int RESULT_FAIL_MAX_CERT = 104;
	public static final int RESULT_FAIL_NEED_VERIFY_APP = 105;
	public static final int RESULT_FAIL_EMPTY_PHONENUM = 106;

	/**
	 * Milliseconds both timer threads sleep before reporting a timeout failure, 10000 by default.
	 */
	private static int networkTimeout = 1000*10;
	/**
	 * Shared static InterLock used for session creation and release and for all payload
	 * encryption, decryption and session key handling.
	 */
	public static InterLock inter = new InterLock();
	/**
	 * Static instance whose encryptPayload signReq calls; encryptPayload only touches the static
	 * inter, so the output is the same as calling it on this.
	 */
	public static DaldatorLibrary acnn = new DaldatorLibrary();

	/**
	 * Set in onServiceConnected and cleared in daldatorDisconnect; being static it is shared
	 * across instances, and every request wraps it with asInterface.
	 */
	private static IBinder serviceBinder = null;
	private DaldatorServiceConnection serviceConnection;
	private Context context = null;

	/**
	 * Built by interLock.CreateVerifyData from the app bytes and sent, Base64-encoded, by
	 * appVerifyReq.
	 */
	private byte[] verifyData = null;
	/**
	 * Per-instance InterLock used only to build verify data, separate from the static inter.
	 */
	private InterLock interLock = null;
	private Handler handler = null;
	/**
	 * Set from bind's result; it gates appVerifyReq, daldatorJoinReq and the unbind in
	 * daldatorDisconnect.
	 */
	private boolean bound = false; // Service에 bind되었는지 여부
	/**
	 * Decides which connect request bindRes sends and which status connectRes posts;
	 * daldatorConnect assigns it false.
	 */
	private boolean usimMode = false;
	
	/**
	 * Connect timeout thread; Started keeps a second timer from launching, Returned records that
	 * DALDATOR_CONNECT_RES was already posted for this attempt.
	 */
	Thread connectThread = null;
	public boolean isDaldatorConnectReturned = false;
	public boolean isDaldatorConnectStarted = false;
	private Runnable connectTimerTask = new Runnable()
	{
		public void run()
		{
			proDaldatorConnectTimer();
		}
	};
	
	/**
	 * App verification timeout thread, with Started and Returned flags used the same way as for
	 * connect, for VERIFY_APP_RES.
	 */
	Thread appVerifyThread = null;
	public boolean isAppVerifyReturned = false;
	public boolean isAppVerifyStarted = false;
	private Runnable appVerifyTimerTask = new Runnable()
	{
		public void run()
		{
			proAppVerifyTimer();
		}
	};
	
	/**
	 * Stores the binder in the static field and registers callback, so the service's answers reach
	 * this object.
	 */
	private class DaldatorServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			serviceBinder = service;
			DaldatorCon mService = DaldatorCon.Stub.asInterface(serviceBinder);
			try {
				if (serviceBinder != null)
					mService.registerCallback(callback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	}

	/**
	 * Receives the service's asynchronous answers; each method except bindRes ends in a postResult
	 * call, running on a binder thread rather than the caller's.
	 */
	IDaldatorConCallback callback = new IDaldatorConCallback.Stub() {
		@Override
		public void bindRes(boolean success) throws RemoteException {
			DaldatorCon mService = DaldatorCon.Stub.asInterface(serviceBinder);
			if (success)
			{
				if (usimMode)
					mService.usimConnectReq();
				else
					mService.daldatorConnectReq();
			}
		}

		@Override
		public void connectRes(boolean success, int errorCode) {
			// Stops the timeout thread first so it cannot post a second DALDATOR_CONNECT_RES after
			// this one.
			try
			{
				if (connectThread!=null && connectThread.isAlive())
					connectThread.interrupt();
			}
			catch (Exception e)
			{}
			if (success) {
				if (usimMode) {
					postResult(USIM_CONNECT_RES, RESULT_SUCCESS);
				} else {
					// isDaldatorConnectReturned makes sure the caller gets at most one
					// DALDATOR_CONNECT_RES per connect attempt.
					if (!isDaldatorConnectReturned)
					{
						isDaldatorConnectReturned = true;
						postResult(DALDATOR_CONNECT_RES, RESULT_SUCCESS);
					}
				}
			} else {
				// Failures map error code 100 to RESULT_FAIL_UNUSER, 103 to
				// RESULT_FAIL_NEED_UPDATE and any other code to RESULT_FAIL; in USIM mode they
				// post as USIM_CONNECT_RES without checking isDaldatorConnectReturned.
				if (usimMode) {
					if (errorCode == 100) {
						postResult(USIM_CONNECT_RES, RESULT_FAIL_UNUSER);
					} else if (errorCode == 103) {
						postResult(USIM_CONNECT_RES,
								RESULT_FAIL_NEED_UPDATE);
					} else {
						postResult(USIM_CONNECT_RES, RESULT_FAIL);
					}
				} else {
					if (errorCode == 100) {
						if (!isDaldatorConnectReturned)
						{
							isDaldatorConnectReturned = true;
							postResult(DALDATOR_CONNECT_RES, RESULT_FAIL_UNUSER);
						}
					} else if (errorCode == 103) {
						if (!isDaldatorConnectReturned)
						{
							isDaldatorConnectReturned = true;
							postResult(DALDATOR_CONNECT_RES,
									RESULT_FAIL_NEED_UPDATE);
						}
					} else {
						if (!isDaldatorConnectReturned)
						{
							isDaldatorConnectReturned = true;
							postResult(DALDATOR_CONNECT_RES, RESULT_FAIL);
						}
					}
				}
			}
		}

		@Override
		public void daldatorJoinRes(boolean success, int errorCode) {
			// Posts DALDATOR_JOIN_RES; both mode branches map alike: error 2 to RESULT_CANCEL, 102
			// to RESULT_FAIL_CHECKSUM, 105 to RESULT_FAIL_NEED_VERIFY_APP, anything else to
			// RESULT_FAIL.
			if (success) {
				if (usimMode)
					postResult(DALDATOR_JOIN_RES, RESULT_SUCCESS);
				else
				{
					postResult(DALDATOR_JOIN_RES, RESULT_SUCCESS);
				}
			} else {
				if (usimMode) {
					if (errorCode == 2) {
						postResult(DALDATOR_JOIN_RES, RESULT_CANCEL);
					} else if (errorCode == 102) {
						postResult(DALDATOR_JOIN_RES, RESULT_FAIL_CHECKSUM);
					} else if (errorCode == 105) {
						postResult(DALDATOR_JOIN_RES, RESULT_FAIL_NEED_VERIFY_APP);
					} else {
						postResult(DALDATOR_JOIN_RES, RESULT_FAIL);
					}
				} else {
					if (errorCode == 2) {
						postResult(DALDATOR_JOIN_RES, RESULT_CANCEL);
					} else if (errorCode == 102) {
						postResult(DALDATOR_JOIN_RES, RESULT_FAIL_CHECKSUM);
					} else if (errorCode == 105) {
						postResult(DALDATOR_JOIN_RES, RESULT_FAIL_NEED_VERIFY_APP);
					} else {
						postResult(DALDATOR_JOIN_RES, RESULT_FAIL);
					}
				}
			}
		}

		@Override
		public void signRes(boolean success, String result) {
			byte[] signedBytes = null;
			// On failure the result string is a failure name compared with equals; on success it
			// is the encrypted, encoded signature.
			if (!success) {
				if (result.equals("RESULT_FAIL_USIM_NOT_SUPPORT")) {
					postResult(SIGN_RES, RESULT_FAIL_USIM_NOT_SUPPORT);
				} else if (result.equals("RESULT_FAIL_CHECKSUM")) {
					postResult(SIGN_RES, RESULT_FAIL_CHECKSUM);
				} else {
					postResult(SIGN_RES, RESULT_FAIL);
				}
				return;
			}
			// decryptPayload returns null on any decode or decrypt error, so a RESULT_SUCCESS
			// message may carry a null obj.
			signedBytes = decryptPayload(result);
			postResult(SIGN_RES, RESULT_SUCCESS, signedBytes);
		}

		@Override
		public void certListRes(boolean success, int errorCode, String certList) {
			byte[] certListBytes = null;
			// Only 102 is singled out on failure; on success errorCode is still passed on as arg2
			// alongside the decrypted list bytes.
			if (!success) {
				if (errorCode != 102) {
					postResult(CERT_LIST_RES, RESULT_FAIL);
				} else {
					postResult(CERT_LIST_RES, RESULT_FAIL_CHECKSUM);
				}
				return;
			}
			certListBytes = decryptPayload(certList);
			postResult(CERT_LIST_RES, RESULT_SUCCESS, errorCode,
					certListBytes);
		}

		@Override
		public void certListUsimRes(boolean success, int errorCode,
				String certList) {
			byte[] certListBytes = null;
			// 101 maps to RESULT_FAIL_USIM_NOT_SUPPORT, 102 to RESULT_FAIL_CHECKSUM, others to
			// RESULT_FAIL; success forwards errorCode as arg2.
			if (!success) {
				if (errorCode == 101) {
					postResult(CERT_LIST_USIM_RES,
							RESULT_FAIL_USIM_NOT_SUPPORT);
				} else if (errorCode == 102) {
					postResult(CERT_LIST_USIM_RES, RESULT_FAIL_CHECKSUM);
				} else {
					postResult(CERT_LIST_USIM_RES, RESULT_FAIL);
				}
				return;
			}
			certListBytes = decryptPayload(certList);
			postResult(CERT_LIST_USIM_RES, RESULT_SUCCESS, errorCode,
					certListBytes);
		}

		@Override
		public void verifyPinRes(boolean success, int errorCode) {
			// errorCode is forwarded as arg2 in every branch, success included, so the handler can
			// read the service's own code.
			if (success)
				postResult(VERIFY_PIN_RES, RESULT_SUCCESS, errorCode);
			else {
				if (errorCode == 101) {
					postResult(VERIFY_PIN_RES, RESULT_FAIL_USIM_NOT_SUPPORT, errorCode);
				} else if (errorCode == 102) {
					postResult(VERIFY_PIN_RES, RESULT_FAIL_CHECKSUM, errorCode);
				} else {
					postResult(VERIFY_PIN_RES, RESULT_FAIL, errorCode);
				}
			}
		}

		@Override
		public void sessionKeyRes(boolean success) {
			// Last step of app verification: stops the verify timer so it ends without posting,
			// then posts one VERIFY_APP_RES guarded by isAppVerifyReturned.
			try
			{
				if (appVerifyThread!=null && appVerifyThread.isAlive())
					appVerifyThread.interrupt();
			}
			catch (Exception e)
			{}
			
			if (success) {
				if (!isAppVerifyReturned)
				{
					isAppVerifyReturned = true;
					postResult(VERIFY_APP_RES, RESULT_SUCCESS);
				}
			} else {
				if (!isAppVerifyReturned)
				{
					isAppVerifyReturned = true;
					postResult(VERIFY_APP_RES, RESULT_FAIL);
				}
			}
		}

		@Override
		public void verifyAppRes(boolean success, String sessionKey) {
			try {
				if (success) {
					// [길이 1byte][데이터][길이의 길이 1byte][값]
					byte[] sessionKeyEnc = CustomBase64.decode(sessionKey);
					// Example with 3 data bytes and a 2-byte value: byte 0 is 3, bytes 1..3 are
					// data, byte 4 is 2, and bytes 5..6 form the big-endian value read at offset
					// length+2.
					int length = 0;
					length = readUnsigned(sessionKeyEnc, 0, 1);
					byte[] data = new byte[length];
					System.arraycopy(sessionKeyEnc, 1, data, 0, length);
					// The data and the decoded integer go to inter.GetEncSessionKey; its encoded
					// result is sent back by sessionKeyReq, whose answer arrives later in
					// sessionKeyRes.
					String encSessionKey = CustomBase64.encode(inter
							.GetEncSessionKey(data,
									readUnsigned(sessionKeyEnc, length + 1 + 1,
											readUnsigned(sessionKeyEnc, length + 1, 1))));
					sessionKeyReq(encSessionKey);
				} else {
					try
					{
						if (appVerifyThread!=null && appVerifyThread.isAlive())
							appVerifyThread.interrupt();
					}
					catch (Exception e)
					{}
					if (!isAppVerifyReturned)
					{
						isAppVerifyReturned = true;
						postResult(VERIFY_APP_RES, RESULT_FAIL);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				try
				{
					if (appVerifyThread!=null && appVerifyThread.isAlive())
						appVerifyThread.interrupt();
				}
				catch (Exception ex)
				{}
				if (!isAppVerifyReturned)
				{
					isAppVerifyReturned = true;
					postResult(VERIFY_APP_RES, RESULT_FAIL);
				}
			}
		}

		@Override
		public void certRes(boolean success, String cert) {
			byte[] certBytes = null;
			// Same pattern as signRes: a failure name in cert on failure, decrypted certificate
			// bytes on success.
			if (!success) {
				if (cert.equals("RESULT_FAIL_CHECKSUM")) {
					postResult(CERT_RES, RESULT_FAIL_CHECKSUM);
				} else {
					postResult(CERT_RES, RESULT_FAIL);
				}
				return;
			}
			certBytes = decryptPayload(cert);
			postResult(CERT_RES, RESULT_SUCCESS, certBytes);
		}

	};

	/**
	 * The ServiceConnection created here must be the same object later passed to unbindService,
	 * which is why it lives in a field.
	 */
	public DaldatorLibrary() {
		interLock = new InterLock();
		serviceConnection = new DaldatorServiceConnection();
	}

	/**
	 * Static, so it affects timers started afterwards in every instance; a timer already sleeping
	 * keeps the value it read.
	 */
	public static void setNetworkTimeout(int timeout) {
		networkTimeout = timeout;			
	}

	/* private Methods */

	private String getTimestampToken()
	{
		try
		{
			// Current time in whole seconds, e.g. 12345678 ms becomes "12345", then encrypted and
			// encoded; every request sends this token first, and null is returned if anything
			// throws.
			long timestampT = Calendar.getInstance().getTimeInMillis();
			timestampT = timestampT / 1000;
			String tStr = "" + timestampT;
			return encryptPayload(tStr.getBytes());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Encrypts with the shared inter and encodes with CustomBase64; any exception yields null,
	 * which callers pass on to the service as is.
	 */
	private String encryptPayload(byte[] data) {
		try {
			return CustomBase64.encode(inter.GetEncryptData(data));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reverse of encryptPayload: decode, then decrypt with inter; any exception yields null.
	 */
	private byte[] decryptPayload(String data) {
		try {
			return inter.GetDecryptData(CustomBase64.decode(data));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Works on this.context, which daldatorConnect assigns just before calling; the package makes
	 * the intent explicit, and a false return unbinds the connection again.
	 */
	public boolean bind(Context context) {
		Intent intent = new Intent("com.daldator.connect");
		intent.setPackage("com.daldator");

		boolean bound = this.context.bindService(intent, serviceConnection,
				Context.BIND_AUTO_CREATE);
		if (false == bound)
			this.context.unbindService(serviceConnection);

		return bound;
	}

	/* public Methods */

	public boolean daldatorConnect(Context context) 
	{
		// Resets both connect flags so this attempt can start a timer and post its own result.
		isDaldatorConnectReturned = false;
		isDaldatorConnectStarted = false;
		boolean isPhoneNumberExist = true;
		// A missing telephony service or an empty line number counts as no phone number; any
		// exception from the lookup is swallowed and leaves the flag as last set.
		try
		{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm == null)
				isPhoneNumberExist = false;
			
			String myPhoneNumber = tm.getLine1Number();
			if (myPhoneNumber == null || myPhoneNumber.length() <= 0)
				isPhoneNumberExist = false;
		}
		catch (Exception ex)
		{}
		this.context = context;
		// The session created here is released in daldatorDisconnect.
		inter.CreateSession();
		usimMode = false;
		bound = bind(this.context);
		// With no phone number a bound connection fails at once and is marked Returned, and no
		// timer is started; the return value still reports only whether binding worked.
		if (!isPhoneNumberExist)
		{
			if (bound)
			{
				isDaldatorConnectReturned = true;
				postResult(DALDATOR_CONNECT_RES, RESULT_FAIL);
			}
		}
		else
		{
			if (bound)
				doDaldatorConnectTimer();
		}			
		
		return bound;
	}

	public void doDaldatorConnectTimer()
	{
		// The started flag keeps a second timer thread from starting. daldatorConnect and
		// daldatorDisconnect reset it.
		if (!isDaldatorConnectStarted)
		{
			isDaldatorConnectStarted = true;
			isDaldatorConnectReturned = false;
			connectThread = new Thread(null, connectTimerTask, "Thread_DaldatorConnectTimer");
			connectThread.start(); // creates and start the new thread
		}
	}
	
	public void proDaldatorConnectTimer()
	{
		try
		{
			// An interrupt during the sleep throws into the empty catch, so a connectRes or
			// disconnect that interrupts the thread suppresses the timeout; otherwise an
			// unanswered attempt gets RESULT_FAIL after networkTimeout ms.
			Thread.sleep(networkTimeout);
			if ((connectThread==null || !connectThread.isInterrupted()) && !isDaldatorConnectReturned)
			{
				isDaldatorConnectReturned = true;
				postResult(DALDATOR_CONNECT_RES, RESULT_FAIL);
			}
		}
		catch (Exception e)
		{
		}
	}
	
	public void doAppVerifyTimer()
	{
		// Same single-start rule as the connect timer; appVerifyReq clears isAppVerifyStarted
		// before calling, so each request starts a fresh timer.
		if (!isAppVerifyStarted)
		{
			isAppVerifyStarted = true;
			isAppVerifyReturned = false;
			appVerifyThread = new Thread(null, appVerifyTimerTask, "Thread_AppVerifyTimer");
			appVerifyThread.start(); 			
		}
	}
	
	public void proAppVerifyTimer()
	{
		try
		{
			// An interrupt here ends the thread through the outer catch without posting; after a
			// full sleep Started is cleared unless the thread is flagged interrupted, then one
			// RESULT_FAIL is posted if none was yet.
			Thread.sleep(networkTimeout);
			try
			{
				if (appVerifyThread!=null && appVerifyThread.isInterrupted())
				{}
				else
					isAppVerifyStarted = false;
				if (!isAppVerifyReturned)
				{
					isAppVerifyReturned = true;
					postResult(VERIFY_APP_RES, RESULT_FAIL);
				}
			}
			catch (Exception ex)
			{
				isAppVerifyStarted = false;
				if (!isAppVerifyReturned)
				{
					isAppVerifyReturned = true;
					postResult(VERIFY_APP_RES, RESULT_FAIL);					
				}
			}
		}
		catch (Exception e)
		{
		}
	}
	
	public void daldatorDisconnect() {
		
		// Both timers are interrupted first so a sleeping one ends without posting, then all four
		// flags are reset for the next connect.
		try
		{
			if (connectThread!=null && connectThread.isAlive())
				connectThread.interrupt();
		}
		catch (Exception e)
		{}
		
		try
		{
			if (appVerifyThread!=null && appVerifyThread.isAlive())
				appVerifyThread.interrupt();
		}
		catch (Exception e)
		{}
		isDaldatorConnectReturned = false;
		isDaldatorConnectStarted = false;
		isAppVerifyReturned = false;
		isAppVerifyStarted = false;
		
		// The callback is unregistered while the binder is still set, before the unbind clears it.
		DaldatorCon mService = DaldatorCon.Stub.asInterface(serviceBinder);			
		if (serviceBinder != null) {			
			try {
				mService.unregisterCallback(callback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
		// Unbinds only after a successful bind; the static binder is cleared here, not in
		// onServiceDisconnected.
		if (bound) {
			bound = false;
			context.unbindService(serviceConnection);
			serviceBinder = null;
		}	
		// Releases the session daldatorConnect created, even when binding had failed.
		inter.ReleaseSession();
	}

	/**
	 * postResult dereferences handler, so it has to be set before daldatorConnect or any request.
	 */
	public boolean setHandler(Handler handler) {
		this.handler = handler;
		return true;
	}

	public boolean appVerifyReq(String appID, byte[] app) {
		isAppVerifyReturned = false;
		isAppVerifyStarted = false;
		
		// Returns false without posting anything if not bound, if the verify data cannot be built,
		// or if the binder has not arrived yet.
		if (bound == false)
			return false;

		verifyData = interLock.CreateVerifyData(app);
		if (verifyData == null)
			return false;

		DaldatorCon mService = DaldatorCon.Stub.asInterface(serviceBinder);

		// 데이터를 전송할 준비가 되지 않음
		if (serviceBinder == null) {
			return false;
		}

		// 데이터를 전송한다.
		try {
			String data = CustomBase64.encode(verifyData);
			// Version code of the calling app, falling back to "1" if the package lookup fails.
			String verCode = "1";
			try
			{
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0 );
				verCode = Integer.toString(info.versionCode);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			// The timer starts before the remote call, so a call that throws still leaves the
			// timer to post a VERIFY_APP_RES failure after networkTimeout.
			doAppVerifyTimer();			
			mService.verifyAppReq(appID, verCode, data);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * The boolean is only the service's immediate answer; the verification outcome arrives through
	 * sessionKeyRes.
	 */
	public boolean sessionKeyReq(String sessionKey) {
		boolean result;
		try {
			DaldatorCon mService = DaldatorCon.Stub.asInterface(serviceBinder);
			result = mService.sessionKeyReq(getTimestampToken(), sessionKey);
		} catch (RemoteException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * The request methods from here on share one pattern: wrap the binder, send a fresh timestamp
	 * token, return the service's boolean, with the result coming later through the matching
	 * callback and a RemoteException giving false.
	 */
	public boolean certListReq() {
		boolean result;
		try {
			DaldatorCon mService = DaldatorCon.Stub.asInterface(serviceBinder);
			result = mService.certListReq(getTimestampToken());
		} catch (RemoteException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public boolean certListUSIMReq() {
		boolean result;
		try {
			DaldatorCon mService = DaldatorCon.Stub.asInterface(serviceBinder);
			result = mService.certListUsimReq(getTimestampToken());
		} catch (RemoteException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public boolean verifyPinReq(byte[] pin) {
		boolean result = false;
		try {
			DaldatorCon mService = DaldatorCon.Stub.asInterface(serviceBinder);
			// The PIN bytes are encrypted before sending; the outcome arrives in verifyPinRes.
			String encPin = encryptPayload(pin);
			result = mService.verifyPinReq(getTimestampToken(), encPin);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean signReq(int certIndex, byte[] msg) {
		boolean result = false;
		try {
			DaldatorCon mService = DaldatorCon.Stub.asInterface(serviceBinder);
			String payload = acnn.encryptPayload(msg);
			result = mService.signReq(getTimestampToken(), certIndex,
					payload);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean certReq(int certIndex) {
		boolean result = false;
		try {
			DaldatorCon mService = DaldatorCon.Stub.asInterface(serviceBinder);
			result = mService.certReq(getTimestampToken(), certIndex);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Synchronous variant: null stays null, the checksum failure name comes back as its own bytes,
	 * and anything else is decrypted, so callers must compare against the failure name's bytes
	 * before using the data.
	 */
	public byte[] getCertList() {
		byte[] result = null;
		String tempResult = null;
		try {
			DaldatorCon mService = DaldatorCon.Stub.asInterface(serviceBinder);
			tempResult = mService.getCertList(getTimestampToken());

			if (tempResult == null) {
				return result;
			}

			// 무결성 검사가 실패일 경우
			if (tempResult.equals("RESULT_FAIL_CHECKSUM")) {
				return tempResult.getBytes();
			}

			result = decryptPayload(tempResult);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same handling as getCertList, for the USIM certificate list.
	 */
	public byte[] getCertListUSIM() {
		byte[] result = null;
		String tempResult = null;
		try {
			DaldatorCon mService = DaldatorCon.Stub.asInterface(serviceBinder);
			tempResult = mService.getCertListUsim(getTimestampToken());

			if (tempResult == null) {
				return result;
			}

			// 무결성 검사가 실패일 경우
			if (tempResult.equals("RESULT_FAIL_CHECKSUM")) {
				return tempResult.getBytes();
			}

			result = decryptPayload(tempResult);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same handling as getCertList, for one certificate chosen by index.
	 */
	public byte[] getCert(int certIndex) {
		byte[] result = null;
		String tempResult = null;
		try {
			DaldatorCon mService = DaldatorCon.Stub.asInterface(serviceBinder);
			tempResult = mService.getCert(getTimestampToken(), certIndex);

			if (tempResult == null) {
				return result;
			}

			// 무결성 검사가 실패일 경우
			if (tempResult.equals("RESULT_FAIL_CHECKSUM")) {
				return tempResult.getBytes();
			}

			result = decryptPayload(tempResult);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	/*
	 * 서버 인증서와 CA 정보를 보관한다. param bytes 서버 인증서
	 * param CAbytes 인증서의 CA 정보
	 */
	public int saveCert(byte[] bytes, byte[] CAbytes) {
		// 0 is returned for null input or a RemoteException; otherwise the service's integer is
		// returned unchanged.
		int result = 0;
		if (bytes == null || CAbytes == null) {
			return result;
		}

		try {
			DaldatorCon mService = DaldatorCon.Stub.asInterface(serviceBinder);
			int certSize = bytes.length;
			int CASize = CAbytes.length;

			// Each part is a 4-byte big-endian length then its bytes; a 300-byte cert and 20-byte
			// CA give 328 bytes: 00 00 01 2C, cert at 4..303, 00 00 00 14 at 304..307, CA at
			// 308..327.
			byte[] sendPayload = new byte[4 + 4 + certSize + CASize];

			// Size를 byte형태로
			sendPayload[0] = (byte) (certSize >> 24);
			sendPayload[1] = (byte) (certSize >> 16);
			sendPayload[2] = (byte) (certSize >> 8);
			sendPayload[3] = (byte) certSize;

			// byte 복사
			System.arraycopy(bytes, 0, sendPayload, 4, certSize);

			int createSize = 4 + certSize;

			// CA byte형태로
			sendPayload[createSize++] = (byte) (CASize >> 24);
			sendPayload[createSize++] = (byte) (CASize >> 16);
			sendPayload[createSize++] = (byte) (CASize >> 8);
			sendPayload[createSize++] = (byte) CASize;

			// byte 복사
			System.arraycopy(CAbytes, 0, sendPayload, createSize, CASize);

			String payload = encryptPayload(sendPayload);
			int tempResult = mService.saveCert(getTimestampToken(),
					payload);

			return tempResult;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean daldatorJoinReq() {
		boolean result;
		try {
			// Unlike the other requests this one checks bound first and returns false without
			// calling the service.
			if (bound) {
				DaldatorCon mService = DaldatorCon.Stub.asInterface(serviceBinder);
				result = mService.daldatorJoinReq(getTimestampToken());
			} else {
				result = false;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	private void postResult(int status, int result) {
		postResult(status, result, -1, null);
	}

	private void postResult(int status, int result, byte[] obj) {
		postResult(status, result, -1, obj);
	}

	private void postResult(int status, int result, int errorCode) {
		postResult(status, result, errorCode, null);
	}

	/**
	 * All overloads end here; arg2 is -1 when no error code is given, and obj carries decrypted
	 * bytes or null. sendMessage hands the result to the handler's thread.
	 */
	private void postResult(int status, int result, int errorCode, Object obj) {
		Message msg = handler.obtainMessage();
		msg.what = status;
		msg.arg1 = result;
		msg.arg2 = errorCode;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	/**
	 * Big-endian unsigned read: each byte is lifted into 0..255 and shifted in, e.g. 0x01,0xFF
	 * gives 511; more than 4 bytes overflow the int, and reading past the array throws.
	 */
	private int readUnsigned(byte[] data, int offset, int count) {
		int result = 0;
		for (int i = offset; i < offset + count; i++) {
			int b = data[i];
			if (b < 0) {
				b += 256;
			}
			result = (result << 8) + b;
		}
		return result;
	}

	/**
	 * Scans installed applications for the service's package; any exception from the lookup
	 * returns false.
	 */
	public static boolean isDaldatorInstalled(Context context) {
		boolean installed = false;
		try {
			List<ApplicationInfo> packages = context.getPackageManager()
					.getInstalledApplications(PackageManager.GET_META_DATA);
			for (ApplicationInfo packageInfo : packages) {
				if (packageInfo.packageName.equals("com.daldator")) {
					installed = true;
					break;
				}
			}
		} catch (Exception e) {
		}
		return installed;
	}

}
