/*
 * Holds process-wide singletons for the SDK: the application Context, a provider of SdkComponent
 * binders, and an SdkConfig. Each getter creates its value on first use. getBinderPool builds its
 * pool from getContext, so a context must be available by then. That context comes from init if
 * init ran first; otherwise it is read by reflection from the running ActivityThread.
 */
package com.dralafen;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import com.sdk.log.Logger;
import com.sdk.meta.TableKey;
import com.sdk.config.SdkConfig;
import com.sdk.component.SdkComponent;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;

@TableKey(value={0, 1, 53, 29})
public class AdSdkContext {
   public static final AtomicBoolean initialized = new AtomicBoolean(false);
   public static volatile Context appContext;
   public static volatile Provider<SdkComponent> binderPool;
   public static volatile SdkConfig manager;

   // Double-checked locking: the volatile field makes the unlocked first check safe, and the
   // second check inside the lock stops two racing threads from each building a pool.
   public static Provider<SdkComponent> getBinderPool() {
      if (binderPool == null) {
         synchronized(AdSdkContext.class) {
            if (binderPool == null) {
               // This receives null if init was never called and the reflective lookup in
               // ApplicationHolder failed.
               binderPool = new DefaultBinderPool(getContext());
            }
         }
      }

      return binderPool;
   }

   public static Context getContext() {
      // This is not synchronized. Racing callers both read the same Application from
      // ApplicationHolder, so the result is the same either way.
      if (appContext == null) {
         appContext = ApplicationHolder.getApplication();
      }

      return appContext;
   }

   public static SdkConfig getManager() {
      if (manager == null) {
         // The lock is on SdkConfig.class rather than AdSdkContext.class, so creating the manager
         // never waits on binder pool creation.
         synchronized(SdkConfig.class) {
            if (manager == null) {
               manager = new SdkConfig();
            }
         }
      }

      return manager;
   }

   public static Function<SparseArray<Object>, Object> getFunction(int id) {
      return FunctionRegistry.getInstance().get(id);
   }

   public static synchronized void init(Context context) {
      // Only the first non-null context is kept, and later calls change nothing. Storing the
      // application context avoids holding an Activity.
      if (appContext == null && context != null) {
         appContext = context.getApplicationContext();
      }

   }

   // Obtains the running Application through reflection on ActivityThread
   @TableKey(value={0, 1, 53, 84})
   private static class ApplicationHolder {
      @SuppressLint({"StaticFieldLeak"})
      public static volatile Application application;

      static {
         // A static initializer runs once, on the first getApplication call. Any failure is logged
         // and leaves application null.
         try {
            Object activityThread = getActivityThread();
            // If getActivityThread returned null, calling getClass throws NullPointerException,
            // which the catch below absorbs.
            application = (Application)activityThread.getClass().getMethod("getApplication").invoke(activityThread);
            Logger.log("MyApplication", "application get success");
         } catch (Throwable e) {
            Logger.log("MyApplication", "application get failed", e);
         }

      }

      public static Application getApplication() {
         return application;
      }

      private static Object getActivityThread() {
         try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getMethod("currentActivityThread");
            method.setAccessible(true);
            return method.invoke(null);
         } catch (Throwable e) {
            Logger.log("MyApplication", "ActivityThread get error, maybe api level <= 4.2.2", e);
            return null;
         }
      }
   }
}
