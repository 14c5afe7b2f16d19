/*
 * Calls several ad-SDK pieces the way a caller would, in one Robolectric test, and prints each
 * result so the behaviour is read from the output rather than asserted. The steps run in order:
 * context setup, a keyed cache, a binder pool reached directly and across a forwarding binder, an
 * LRU cache in both ordering modes, templates for two styles, then the singleton and a feed.
 */
package com.dralafen;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.core.SingletonProvider;
import app.model.AbstractFeed;
import app.model.Feed;

import com.lorradex.cache.LruCache;
import com.lorradex.render.RenderContext;
import com.lorradex.template.TemplateProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ad-SDK fragments as a caller uses them, each result printed. Run with
 * {@code mvn -q test -Dtest=AdSdkExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkExample {

    @Test
    public void run() throws Exception {
        // The four getters run only after init has been given the Robolectric application, so they
        // print what init left behind.
        AdSdkContext.init(RuntimeEnvironment.getApplication());
        System.out.println("AdSdkContext.getContext: " + AdSdkContext.getContext());
        System.out.println("AdSdkContext.getBinderPool: " + AdSdkContext.getBinderPool());
        System.out.println("AdSdkContext.getManager: " + AdSdkContext.getManager());
        System.out.println("AdSdkContext.getFunction(1): " + AdSdkContext.getFunction(1));

        // The sequence is put, get, two takes, then put and removeKey. It shows a plain read, what
        // a second take finds after the first, and what a get finds after removeKey.
        ClassCache.put("banner", "ad-1", String.class);
        System.out.println("ClassCache.get: " + ClassCache.get("banner", String.class));
        System.out.println("ClassCache.take: " + ClassCache.take("banner", String.class));
        System.out.println("ClassCache.take again: " + ClassCache.take("banner", String.class));
        ClassCache.put("banner", "ad-2", String.class);
        ClassCache.removeKey("banner");
        System.out.println("ClassCache.get after removeKey: " + ClassCache.get("banner", String.class));

        IBinder answer = new Binder();
        IBinderPool.Stub stub = new IBinderPool.Stub() {
            @Override
            public IBinder queryBinder(int id) {
                System.out.println("  stub.queryBinder(" + id + ")");
                return answer;
            }
        };
        // A binder of another process: it has no local interface and hands its transactions on.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
        // asInterface is handed the stub itself, and the result is compared by identity.
        System.out.println("asInterface(stub) is the stub: " + (IBinderPool.Stub.asInterface(stub) == stub));
        IBinderPool proxy = IBinderPool.Stub.asInterface(remote);
        System.out.println("asInterface(remote): " + proxy.getClass().getSimpleName());
        // The call crosses the forwarding binder into the stub, which prints the id. True means
        // the binder written into the reply came back as the very object the stub returned.
        System.out.println("proxy.queryBinder(7) is the stub's answer: " + (proxy.queryBinder(7) == answer));

        // Both runs put a, b and c, read a, then put d. accessOrder is the only difference, so any
        // difference between the two printed caches comes from that read of a.
        for (boolean accessOrder : new boolean[] {true, false}) {
            LruCache<String, Integer> cache = new LruCache<>(4, 3, accessOrder);
            cache.put("a", 1);
            cache.put("b", 2);
            cache.put("c", 3);
            cache.get("a");
            cache.put("d", 4);
            System.out.println("LruCache(maxSize 3, accessOrder " + accessOrder + "), a read before d: " + cache);
        }

        TemplateProvider templates = new TemplateProvider();
        String own = templates.getTemplateJson(new RenderContext(), 0, 15);
        String unknown = templates.getTemplateJson(new RenderContext(), 0, 99);
        // substring(0, 80) throws on a template shorter than 80 characters. Runs of whitespace
        // become one space to keep the preview on one line.
        System.out.println("getTemplateJson style 15: " + own.substring(0, 80).replaceAll("\\s+", " ") + " ...");
        System.out.println("getTemplateJson style 99: " + unknown.substring(0, 80).replaceAll("\\s+", " ") + " ... (style 2's text: "
                + unknown.equals(templates.getTemplateJson(new RenderContext(), 0, 2)) + ")");

        System.out.println("SingletonProvider.getInstance twice, same: "
                + (SingletonProvider.getInstance() == SingletonProvider.getInstance()));
        Feed feed = new AbstractFeed() {
            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public boolean isLimited() {
                return false;
            }
        };
        // The item is added to the list getItems returned, and getItems is then printed again.
        feed.getItems().add("changed");
        System.out.println("AbstractFeed items " + feed.getItems() + ", extras " + feed.getExtras() + ", active " + feed.isActive());
    }
}
