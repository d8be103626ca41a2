/*
 * Declares a one-method binder interface for reading an OAID string from another process, with a
 * client proxy that sends the request over the supplied IBinder and returns null if the call
 * fails.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import stringdecoder.runtime.codec.text.internal.StringDecoder;

public interface IOaidService extends IInterface {
    String getOaid();

    final class OaidServiceProxy implements IOaidService {
        private IBinder mRemote;

        public OaidServiceProxy(IBinder remote) {
            mRemote = remote;
        }

        @Override
        public IBinder asBinder() {
            return mRemote;
        }

        @Override
        public String getOaid() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result = null;
            try {
                data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 69));
                // This interface uses transaction code 3 for getOaid, which must match the remote
                // service's numbering.
                mRemote.transact(3, data, reply, 0);
                reply.readException();
                result = reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Both parcels are recycled after the try, whether or not the call threw.
            data.recycle();
            reply.recycle();
            return result;
        }
    }
}
