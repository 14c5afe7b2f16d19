/*
 * Defines a binder interface with a single call that maps an int id to an IBinder. On the serving
 * side, Stub.onTransact reads the id, calls queryBinder and writes back the binder. On the calling
 * side, Proxy writes the interface token and id and transacts with FIRST_CALL_TRANSACTION.
 * asInterface chooses between the two: the local Stub in the same process, or a Proxy across
 * processes.
 */
package com.dralafen;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.sdk.meta.TableKey;

public interface IBinderPool extends IInterface {
  IBinder queryBinder(int id) throws RemoteException;

  @TableKey(value={0, 1, 53, 162})
  public static abstract class Stub extends Binder implements IBinderPool {
    private static final String DESCRIPTOR = "com.bytedance.sdk.openadsdk.core.IBinderPool";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static IBinderPool asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      // queryLocalInterface returns the attached Stub only in the same process. In that case calls
      // skip parceling entirely; otherwise they go through a Proxy.
      IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
      return (iInterface instanceof IBinderPool) ? (IBinderPool)iInterface : new IBinderPool.Stub.Proxy(binder);
    }

    public static IBinderPool getDefaultImpl() {
      return Proxy.sDefaultImpl;
    }

    public IBinder asBinder() {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // FIRST_CALL_TRANSACTION is the only method code. INTERFACE_TRANSACTION answers descriptor
      // queries, and any other code goes to Binder's default handling.
      if (code != FIRST_CALL_TRANSACTION) {
        if (code != INTERFACE_TRANSACTION)
          return super.onTransact(code, data, reply, flags); 
        reply.writeString(DESCRIPTOR);
        return true;
      } 
      // This checks the token the Proxy wrote before the id, so a caller using a different
      // descriptor is rejected.
      data.enforceInterface(DESCRIPTOR);
      IBinder iBinder = queryBinder(data.readInt());
      // The reply is written in the order Proxy reads it: exception status first, then the binder.
      reply.writeNoException();
      reply.writeStrongBinder(iBinder);
      return true;
    }

    @TableKey(value={0, 1, 53, 1962})
    private static class Proxy implements IBinderPool {
      public static IBinderPool sDefaultImpl;

      public IBinder mRemote;

      public Proxy(IBinder remote) {
        this.mRemote = remote;
      }

      public IBinder asBinder() {
        return this.mRemote;
      }

      public IBinder queryBinder(int id) throws RemoteException {
        IBinder iBinder;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(id);
          // Falls back to the default implementation when the remote transaction is not handled
          if (!this.mRemote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0) && IBinderPool.Stub.getDefaultImpl() != null) {
            iBinder = IBinderPool.Stub.getDefaultImpl().queryBinder(id);
          } else {
            reply.readException();
            iBinder = reply.readStrongBinder();
          } 
          return iBinder;
        } finally {
          // Pooled parcels are returned in finally, so they are released even when transact or
          // readException throws.
          reply.recycle();
          data.recycle();
        } 
      }
    }
  }
}
