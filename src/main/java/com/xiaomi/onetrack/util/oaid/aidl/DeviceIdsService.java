/*
 * Proxy for a remote identifier service with several calls over a wrapped IBinder. Each remote
 * call has its own transaction code: isSupported uses 2, getAaid 3 and reset 6, while isLimited
 * answers locally. Each one writes the interface token first, sends a synchronous transact with
 * flags 0, then calls readException so a remote-side error surfaces as a local exception. Errors
 * are swallowed, so isSupported gives false, getAaid gives null and reset gives nothing. Stub
 * declares no asInterface here, so callers build Proxy2 directly from an IBinder.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import guard.strings.runtime.codec.cipher.StringCipher;
import guard.strings.runtime.codec.cipher.StringCipherAlt;

public interface DeviceIdsService extends IInterface {
    String getAaid();

    boolean isLimited();

    boolean isSupported();

    void reset();

    public static abstract class Stub extends Binder implements DeviceIdsService {

        public static class Proxy2 implements DeviceIdsService {
            /**
             * The binder handed in at construction. Every remote call goes through it, and
             * asBinder returns it.
             */
            private IBinder remote;

            public Proxy2(IBinder remote2) {
                this.remote = remote2;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean isSupported() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Stays false when the reply int is 0 or when any step throws.
                boolean _result = false;
                try {
                    _data.writeInterfaceToken(StringCipherAlt.decode(new byte[]{}, 11));
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    // a non-zero reply means supported; the parcels are released only on this path
                    if (_reply.readInt() != 0) {
                        _reply.recycle();
                        _data.recycle();
                        _result = true;
                    }
                } catch (Throwable th) {
                    // On failure the parcels are released here, before the stack trace is printed.
                    _reply.recycle();
                    _data.recycle();
                    th.printStackTrace();
                }
                return _result;
            }

            // always reported as not limited, without asking the service
            @Override
            public boolean isLimited() {
                return false;
            }

            @Override
            public String getAaid() {
                String result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(StringCipher.decode(new byte[]{}, 153));
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    // A single string is expected after the exception header.
                    result = _reply.readString();
                } catch (Throwable th) {
                    // Failures in transact, readException or readString give null, and unlike
                    // isSupported nothing is logged.
                    result = null;
                }
                _reply.recycle();
                _data.recycle();
                return result;
            }

            @Override
            public void reset() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(StringCipherAlt.decode(new byte[]{}, 146));
                    // Only the exception header is read back, since reset returns nothing to the
                    // caller.
                    this.remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                } catch (Throwable th) {
                    // failures are ignored
                }
                _reply.recycle();
                _data.recycle();
            }
        }
    }
}
