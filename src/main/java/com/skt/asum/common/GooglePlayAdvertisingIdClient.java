/*
 * Looks up the device's advertising ID and limit-ad-tracking flag through Google Play services.
 * The constructor binds to the identifier service and waits on a one-slot queue until
 * AdServiceConnection hands over the binder. It then makes two raw Binder calls through
 * AdvertisingIdService, stores the result in adInfo and unbinds. Because it blocks until the
 * connection callback arrives, it has to run on a thread other than the one that delivers
 * ServiceConnection callbacks.
 */
package com.skt.asum.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.concurrent.LinkedBlockingQueue;

public class GooglePlayAdvertisingIdClient {


    public AdInfo adInfo;

    public GooglePlayAdvertisingIdClient(Context context) {

        // adInfo stays null if the Play Store is absent, if binding fails or if any step throws,
        // so callers must check it for null.
        adInfo = null;

        AdLogger.log("GooglePlayAdvertisingIdClient getAdvertisingIdInfo()");

        try {
            // check if Google Play Store is installed
            PackageInfo pi = context.getPackageManager().getPackageInfo("com.android.vending", 0);
            // A missing package surfaces as an exception from getPackageInfo, which the outer
            // catch handles, leaving adInfo null.
            if(pi == null) return;

            // check if AdvertisingIdService is available
            AdServiceConnection conn = new AdServiceConnection();
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            // Setting the package makes the intent explicit, which bindService requires on newer
            // Android versions.
            intent.setPackage("com.google.android.gms");

            // bindService returns false when the service cannot be found; nothing is then bound,
            // so nothing needs unbinding.
            if(context.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
                try {
                    // takeBinder blocks until onServiceConnected puts the binder into the queue.
                    AdvertisingIdService advertisingIdService = new AdvertisingIdService(conn.takeBinder());
                    adInfo = new AdInfo(advertisingIdService.getAdvertisingId(), advertisingIdService.queryLimitAdTracking(true));
                } finally {
                    // Unbinding in finally releases the connection even when a Binder call throws.
                    context.unbindService(conn);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes the service binder from the connection callback to the waiting constructor through a
     * queue of capacity one, and is meant for a single use.
     */
    private class AdServiceConnection implements ServiceConnection {

        boolean connected = false;
        private LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);

        public IBinder takeBinder() throws InterruptedException {
            // A second takeBinder call throws IllegalStateException, so each connection yields at
            // most one binder.
            if(connected) throw new IllegalStateException();
            connected = true;
            return binderQueue.take();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binderQueue) {
            try {
                this.binderQueue.put(binderQueue);
            } catch(InterruptedException e) {}
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {}
    }

    /**
     * Hand-written proxy that writes the service's interface token into a Parcel and calls
     * transact directly. getAdvertisingId uses transaction code 1 and queryLimitAdTracking uses
     * code 2.
     */
    private class AdvertisingIdService implements IInterface {

        private IBinder binder;

        public AdvertisingIdService(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        public String getAdvertisingId() throws RemoteException {
            // Parcels come from a shared pool and are recycled in finally so they return to it on
            // every path.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String id;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                binder.transact(1, data, reply, 0);
                // readException rethrows any exception the remote side reported before the payload
                // is read; the reads must follow the same order as the service's writes.
                reply.readException();
                id = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }

            return id;
        }

        public boolean queryLimitAdTracking(boolean enabled) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            boolean limitAdTracking;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // The boolean travels as an int (1 or 0), and the reply int is read back as true
                // whenever it is nonzero.
                data.writeInt(enabled ? 1 : 0);
                binder.transact(2, data, reply, 0);
                reply.readException();
                limitAdTracking = reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }

            return limitAdTracking;
        }
    }

    /**
     * Immutable result pair; its constructor is package-private, so instances are created only
     * within the package.
     */
    public class AdInfo {
        private String advertisingId;
        private boolean limitAdTracking;

        AdInfo(String advertisingId, boolean limitAdTracking) {
            this.advertisingId = advertisingId;
            this.limitAdTracking = limitAdTracking;
        }

        public String getAdvertisingId() { return advertisingId; }
        public boolean isLimitAdTracking() { return limitAdTracking; }
    }
}
