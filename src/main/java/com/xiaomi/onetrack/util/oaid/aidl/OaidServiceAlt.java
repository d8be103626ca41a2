/*
 * Binder client for a remote service that is asked for an identifier string with three string
 * arguments. Stub.asInterface returns null for a null binder. It returns the in-process object
 * when queryLocalInterface yields an OaidServiceAlt, and otherwise it wraps the binder in Proxy2.
 * The interface declares no methods of its own, so getIdentifier is reachable only on Proxy2.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import guard.strings.runtime.codec.cipher.StringCipher;
import guard.strings.runtime.codec.cipher.StringCipherAlt;

public interface OaidServiceAlt extends IInterface {

    public static abstract class Stub extends Binder implements OaidServiceAlt {
        public static OaidServiceAlt asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(StringCipherAlt.decode(new byte[]{}, 13));
            // The proxy is used both when no local interface exists and when the local one has
            // another type.
            if (iin == null || !(iin instanceof OaidServiceAlt)) {
                return new Proxy2(obj);
            }
            return (OaidServiceAlt) iin;
        }

        public static class Proxy2 implements OaidServiceAlt {
            /**
             * The binder passed to the constructor. It is public, so other code can replace it
             * after construction.
             */
            public IBinder remote;

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public Proxy2(IBinder remote2) {
                this.remote = remote2;
            }

            /**
             * Marshals the interface token and arg0, arg1 and arg2 in that order, then sends
             * synchronous transaction 1 and reads the identifier from the reply.
             */
            public String getIdentifier(String arg0, String arg1, String arg2) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result = null;
                try {
                    _data.writeInterfaceToken(StringCipher.decode(new byte[]{}, 119));
                    _data.writeString(arg0);
                    _data.writeString(arg1);
                    _data.writeString(arg2);
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } catch (Exception e) {
                    // An Exception from transact, readException or readString is printed and the
                    // method returns null.
                    e.printStackTrace();
                } catch (Throwable th) {
                    // Errors and other non-Exception throwables recycle both parcels before they
                    // propagate.
                    _reply.recycle();
                    _data.recycle();
                    throw th;
                }
                _reply.recycle();
                _data.recycle();
                return _result;
            }
        }
    }
}
