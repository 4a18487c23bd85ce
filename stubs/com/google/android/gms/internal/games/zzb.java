/*
 * Stand-in for Google Play services' binder proxy base: zza() gives a request parcel headed by the
 * interface descriptor, zza(code, data) transacts and gives the reply (past its exception header),
 * zzb(code, data) transacts and reads nothing back.
 */
package com.google.android.gms.internal.games;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zzb implements IInterface {
    public final IBinder zza;
    public final String zzb;

    public zzb(IBinder binder, String descriptor) {
        zza = binder;
        zzb = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return zza;
    }

    public final Parcel zza() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(zzb);
        return data;
    }

    public final Parcel zza(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            zza.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    public final void zzb(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            zza.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
