/*
 * Stand-in for the Android device under Robolectric, which has no GPU: the GPU (a GL10 that
 * answers defaults), the GL thread that draws frames from a thread of its own, a touch screen
 * and keypad that send to the game view, and media info for Robolectric's MediaPlayer.
 * Test classes that start libGDX take
 * @Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = Device.Gpu.class).
 */
package com.jallerel.device;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import static org.robolectric.Shadows.shadowOf;

public class Device {
    public static final int WIDTH = 480, HEIGHT = 800;

    /** The GPU: no GL 2.0, a surface made without EGL, and a display at 60 frames a second. */
    @Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
    public static class Gpu {
        @RealObject AndroidGraphics graphics;

        @Implementation
        protected boolean checkGL20() {
            return false;
        }

        @Implementation
        protected void onSurfaceCreated(GL10 gl, EGLConfig config) throws Exception {
            Method setupGL = AndroidGraphics.class.getDeclaredMethod("setupGL", GL10.class);
            setupGL.setAccessible(true);
            setupGL.invoke(graphics, gl);
        }

        /** Each frame is 1/60 s of game time, however fast the GL thread draws it. */
        @Implementation
        public float getDeltaTime() {
            return 1 / 60f;
        }
    }

    static final GL10 gl = (GL10) Proxy.newProxyInstance(Device.class.getClassLoader(),
            new Class<?>[] { GL10.class, GL11.class }, (proxy, method, args) -> {
                Class<?> type = method.getReturnType();
                if (type == String.class) return "";
                if (type == boolean.class) return false;
                if (type == int.class) return 0;
                if (type == float.class) return 0f;
                return null;
            });

    public final ActivityController<? extends Activity> controller;
    public final Activity activity;
    final AndroidGraphics graphics;
    volatile long frames;
    volatile Throwable failure;

    /** Starts the activity as the host does, then runs its GL thread. */
    public Device(Class<? extends Activity> activityClass) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(activityClass).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) Gdx.graphics;
        Thread glThread = new Thread(() -> {
            try {
                graphics.onSurfaceCreated(gl, null);
                graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
                while (true) {
                    graphics.onDrawFrame(gl);
                    frames++;
                    Thread.sleep(1);
                }
            } catch (Throwable t) {
                failure = t;
            }
        }, "GLThread");
        glThread.setDaemon(true);
        glThread.start();
    }

    /** Waits until the condition holds, running the UI thread's messages meanwhile. */
    public void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            check();
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
        }
        idle();
    }

    /** Lets n more frames be drawn. */
    public void frames(int n) {
        long target = frames + n;
        until(() -> frames >= target);
    }

    /** Runs the task on the GL thread between two frames and returns its result. */
    public <T> T onGL(Callable<T> task) {
        FutureTask<T> future = new FutureTask<T>(task);
        Gdx.app.postRunnable(future);
        until(future::isDone);
        try {
            return future.get();
        } catch (Exception e) {
            throw new AssertionError(e.getCause() != null ? e.getCause() : e);
        }
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    void check() {
        if (failure != null) throw new AssertionError("GL thread failed", failure);
    }

    public View view() {
        return graphics.getView();
    }

    /** A tap on the touch screen at stage coordinates (y up, as the stage counts). */
    public void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        float screenY = HEIGHT - y;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, screenY, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, screenY, 0);
        view().dispatchTouchEvent(down);
        frames(2);
        view().dispatchTouchEvent(up);
        frames(2);
    }

    /** A key pressed and released on the keypad. */
    public void key(int keyCode) {
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frames(2);
    }
}
