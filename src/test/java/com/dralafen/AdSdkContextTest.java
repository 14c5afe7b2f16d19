/*
 * Checks the static holder AdSdkContext. init keeps the first application context it is given, and
 * the binder pool and manager getters each build one object and then return that same object.
 * getContext finds the running Application even without init. A @Before method nulls the three
 * static fields, so each test starts from an empty holder.
 */
package com.dralafen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdSdkContextTest {

    @Before
    public void clearStatics() {
        // Without this reset, a context, pool or manager set by an earlier test would stay in the
        // static fields and hide what init does.
        AdSdkContext.appContext = null;
        AdSdkContext.binderPool = null;
        AdSdkContext.manager = null;
    }

    @Test
    public void initKeepsTheFirstApplicationContextAndBuildsOneOfEach() {
        Context app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AdSdkContext.init(activity);
        // Neither a null context nor a wrapper whose application context is itself replaces the
        // one stored by the first call, as the assertSame below shows.
        AdSdkContext.init(null);
        AdSdkContext.init(new android.content.ContextWrapper(activity) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        });
        assertSame(app, AdSdkContext.getContext());

        assertTrue(AdSdkContext.getBinderPool() instanceof DefaultBinderPool);
        assertSame(AdSdkContext.getBinderPool(), AdSdkContext.getBinderPool());
        assertNotNull(AdSdkContext.getManager());
        assertSame(AdSdkContext.getManager(), AdSdkContext.getManager());
        assertNull(AdSdkContext.getFunction(1));
    }

    @Test
    public void getContextWithoutInitFindsTheRunningApplication() {
        // The holder reads the application once per class loader, so only its kind is checked.
        assertTrue(AdSdkContext.getContext() instanceof Application);
        assertTrue(AdSdkContext.getBinderPool() instanceof DefaultBinderPool);
    }
}
