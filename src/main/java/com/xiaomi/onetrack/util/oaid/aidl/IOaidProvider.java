/*
 * Defines a five-method binder interface for reading OAID and VAID values, per-package OAID and
 * AAID values, and a limit flag, with both sides of the call. Stub.asInterface gives a caller
 * either an object in its own process or a Proxy2 that turns each call into a numbered
 * transaction. On the receiving side, Stub.onTransact decodes that transaction, runs the matching
 * abstract method and writes the reply. Proxy2 and onTransact must keep the same codes 1 to 5:
 * getOaid, getVaid, isOaidLimited, getOaidByPkg and getAaidByPkg, in that order.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import stringdecoder.runtime.codec.text.internal.ByteStringDecoder;
import stringdecoder.runtime.codec.text.internal.StringDecoder;

public interface IOaidProvider extends IInterface {
    String getAaidByPkg(String packageName);

    String getOaid();

    String getOaidByPkg(String packageName);

    String getVaid();

    boolean isOaidLimited();

    abstract class Stub extends Binder implements IOaidProvider {
        /**
         * Returns null for a null binder; otherwise it reuses a local implementation registered
         * under the queried descriptor, which avoids marshalling, and wraps anything else in a
         * Proxy2.
         */
        public static IOaidProvider asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(StringDecoder.decode(new byte[]{}, 217));
            return (localInterface == null || !(localInterface instanceof IOaidProvider)) ? new Proxy2(binder) : (IOaidProvider) localInterface;
        }

        /**
         * On the client side, each call obtains two parcels, writes an interface token and any
         * argument, and calls transact synchronously with flags 0. It then reads the exception
         * slot and the result.
         */
        public static class Proxy2 implements IOaidProvider {
            private IBinder mRemote;

            public Proxy2(IBinder remote) {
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
                try {
                    // The inner handler turns any Exception, including a RemoteException or one
                    // reported by the remote side through readException, into a null result. The
                    // outer handler catches whatever escapes, such as an Error, then recycles the
                    // parcels and rethrows.
                    try {
                        data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 44));
                        mRemote.transact(1, data, reply, 0);
                        reply.readException();
                        String readString = reply.readString();
                        reply.recycle();
                        data.recycle();
                        return readString;
                    } catch (Exception e) {
                        e.printStackTrace();
                        reply.recycle();
                        data.recycle();
                        return null;
                    }
                } catch (Throwable t) {
                    reply.recycle();
                    data.recycle();
                    throw t;
                }
            }

            @Override
            public String getVaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    try {
                        data.writeInterfaceToken(ByteStringDecoder.decode(new byte[]{}, 198));
                        // Same pattern as getOaid, using code 2.
                        mRemote.transact(2, data, reply, 0);
                        reply.readException();
                        String readString = reply.readString();
                        reply.recycle();
                        data.recycle();
                        return readString;
                    } catch (Exception e) {
                        e.printStackTrace();
                        reply.recycle();
                        data.recycle();
                        return null;
                    }
                } catch (Throwable t) {
                    reply.recycle();
                    data.recycle();
                    throw t;
                }
            }

            @Override
            public boolean isOaidLimited() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean limited = false;
                try {
                    data.writeInterfaceToken(ByteStringDecoder.decode(new byte[]{}, 10));
                    mRemote.transact(3, data, reply, 0);
                    reply.readException();
                    // The remote sends the flag as an int, and any non-zero value means limited;
                    // any failure yields false instead of an exception.
                    if (reply.readInt() != 0) {
                        limited = true;
                    }
                    reply.recycle();
                    data.recycle();
                } catch (Throwable e) {
                    reply.recycle();
                    data.recycle();
                }
                return limited;
            }

            @Override
            public String getOaidByPkg(String packageName) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    try {
                        data.writeInterfaceToken(ByteStringDecoder.decode(new byte[]{}, 210));
                        // The package name is written after the token and before transact, the
                        // order in which onTransact reads it for code 4.
                        data.writeString(packageName);
                        mRemote.transact(4, data, reply, 0);
                        reply.readException();
                        String readString = reply.readString();
                        reply.recycle();
                        data.recycle();
                        return readString;
                    } catch (Exception e) {
                        e.printStackTrace();
                        reply.recycle();
                        data.recycle();
                        return null;
                    }
                } catch (Throwable t) {
                    reply.recycle();
                    data.recycle();
                    throw t;
                }
            }

            @Override
            public String getAaidByPkg(String packageName) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    try {
                        data.writeInterfaceToken(ByteStringDecoder.decode(new byte[]{}, 116));
                        // Code 5 carries the package name the same way and returns the AAID
                        // string, or null on failure.
                        data.writeString(packageName);
                        mRemote.transact(5, data, reply, 0);
                        reply.readException();
                        String readString = reply.readString();
                        reply.recycle();
                        data.recycle();
                        return readString;
                    } catch (Exception e) {
                        e.printStackTrace();
                        reply.recycle();
                        data.recycle();
                        return null;
                    }
                } catch (Throwable t) {
                    reply.recycle();
                    data.recycle();
                    throw t;
                }
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // On the server side, enforceInterface rejects any call whose token differs from this
            // descriptor before a method runs.
            String descriptor = ByteStringDecoder.decode(new byte[]{}, 85);
            // Codes 1 to 5 each call the matching abstract method and write a no-exception marker
            // before the result, the layout Proxy2 reads. Codes other than these and the
            // descriptor query go to Binder's default handling.
            if (code != 1) {
                if (code != 2) {
                    if (code != 3) {
                        if (code != 4) {
                            if (code != 5) {
                                // 1598968902 is the interface descriptor query
                                if (code != 1598968902) {
                                    return super.onTransact(code, data, reply, flags);
                                }
                                reply.writeString(descriptor);
                                return true;
                            }
                            data.enforceInterface(descriptor);
                            String aaidByPkg = getAaidByPkg(data.readString());
                            reply.writeNoException();
                            reply.writeString(aaidByPkg);
                            return true;
                        }
                        data.enforceInterface(descriptor);
                        String oaidByPkg = getOaidByPkg(data.readString());
                        reply.writeNoException();
                        reply.writeString(oaidByPkg);
                        return true;
                    }
                    data.enforceInterface(descriptor);
                    boolean isOaidLimited = isOaidLimited();
                    reply.writeNoException();
                    // A boolean is sent as 1 or 0 to match the readInt check in
                    // Proxy2.isOaidLimited.
                    reply.writeInt(isOaidLimited ? 1 : 0);
                    return true;
                }
                data.enforceInterface(descriptor);
                String vaid = getVaid();
                reply.writeNoException();
                reply.writeString(vaid);
                return true;
            }
            data.enforceInterface(descriptor);
            String oaid = getOaid();
            reply.writeNoException();
            reply.writeString(oaid);
            return true;
        }
    }
}
