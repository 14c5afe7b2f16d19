/*
 * Checks the IBinderPool binder glue. Stub.asInterface returns null for null and the stub itself
 * for its own binder. For any other binder it returns a proxy that sends queryBinder through
 * transact and reads back the binder the stub returned. A plain Binder with no local interface
 * forwards each transaction to the stub, so the proxy path runs in one process.
 */
package com.dralafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IBinderPoolTest {

    @Test
    public void asInterfaceGivesTheStubLocallyAndAProxyThatQueriesIt() throws RemoteException {
        final IBinder answer = new Binder();
        // A one-element array lets the anonymous stub record the id it was asked for.
        final int[] asked = {0};
        final IBinderPool.Stub stub = new IBinderPool.Stub() {
            @Override
            public IBinder queryBinder(int id) {
                asked[0] = id;
                return answer;
            }
        };
        // A binder with no local interface, handing its transactions to the stub as a remote
        // process would.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };

        assertNull(IBinderPool.Stub.asInterface(null));
        assertSame(stub, IBinderPool.Stub.asInterface(stub));

        IBinderPool proxy = IBinderPool.Stub.asInterface(remote);
        assertNotSame(stub, proxy);
        assertSame(remote, proxy.asBinder());
        assertSame(answer, proxy.queryBinder(42));
        assertEquals(42, asked[0]);

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // INTERFACE_TRANSACTION makes the stub write its descriptor string into the reply.
            remote.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0);
            // Writing left the read position at the end, so it is rewound before the string is
            // read.
            reply.setDataPosition(0);
            assertEquals("com.bytedance.sdk.openadsdk.core.IBinderPool", reply.readString());
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
