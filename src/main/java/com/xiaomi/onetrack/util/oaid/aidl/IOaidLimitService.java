/*
 * Declares a binder interface for reading an OAID and a tracking-limit flag from another process,
 * with a client proxy that sends each call as a numbered transaction over the given IBinder.
 * Errors are swallowed, so callers see null or false rather than an exception.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import stringdecoder.runtime.codec.text.internal.ByteStringDecoder;
import stringdecoder.runtime.codec.text.internal.StringDecoder;

public interface IOaidLimitService extends IInterface {
    String getOaid();

    boolean isOaidTrackingLimited();

    final class OaidLimitServiceProxy implements IOaidLimitService {
        private IBinder mRemote;

        public OaidLimitServiceProxy(IBinder remote) {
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
                data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 118));
                // Code 1 here and code 2 below select the remote method and must agree with the
                // numbering the remote service uses.
                mRemote.transact(1, data, reply, 0);
                reply.readException();
                result = reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Parcels are recycled after the try so they go back to the pool on both success and
            // failure; result stays null when the call threw.
            data.recycle();
            reply.recycle();
            return result;
        }

        @Override
        public boolean isOaidTrackingLimited() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean limited = false;
            try {
                data.writeInterfaceToken(ByteStringDecoder.decode(new byte[]{}, 135));
                mRemote.transact(2, data, reply, 0);
                reply.readException();
                // The flag travels as an int, with non-zero meaning true; on any failure the
                // method returns false.
                limited = reply.readInt() != 0;
            } catch (Throwable e) {
            }
            data.recycle();
            reply.recycle();
            return limited;
        }
    }
}
