/*
 * Client-side Binder plumbing for a remote service that returns one identifier string.
 * Stub.asInterface turns an IBinder into a DeviceIdService, reusing a same-process implementation
 * when queryLocalInterface finds one and otherwise wrapping the binder in Proxy2, whose getOaid
 * sends transaction 1 and reads back a string.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import guard.strings.runtime.codec.cipher.StringCipher;

public interface DeviceIdService extends IInterface {
    String getOaid();

    public static abstract class Stub extends Binder implements DeviceIdService {
        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface on its own binder
            // can hand it back in-process.
            attachInterface(this, StringCipher.decode(new byte[]{}, 80));
        }

        public DeviceIdService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iin = iBinder.queryLocalInterface(StringCipher.decode(new byte[]{}, 123));
            if (iin instanceof DeviceIdService) {
                return (DeviceIdService) iin;
            }
            // Any binder that has no local implementation of this interface gets wrapped, so every
            // later call crosses the Binder boundary.
            return new Proxy2(iBinder);
        }
    }

    class Proxy2 implements DeviceIdService {
        private IBinder remote;

        public Proxy2(IBinder remote2) {
            this.remote = remote2;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        @Override
        public String getOaid() {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            String _result = null;
            try {
                _data.writeInterfaceToken(StringCipher.decode(new byte[]{}, 212));
                // Flags 0 make this a synchronous two-way call, so a reply parcel is filled before
                // transact returns.
                this.remote.transact(1, _data, _reply, 0);
                _reply.readException();
                _result = _reply.readString();
            } catch (Throwable th) {
                th.printStackTrace();
                _result = null;
            }
            _reply.recycle();
            _data.recycle();
            return _result;
        }
    }
}
