package com.jallerel.mysdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;

/**
 * 方法使用需要注意的地方
 * <p/>
 * 1.需要通过setBitmap来设置要绘制的bitmap,可以在外部单独开一个线程去设置
 * 2.可以通过暂停的方法pausePainting和恢复的方法resumePainting来控制绘制的暂停和恢复
 * 3.可以通过stopPainting来停止绘制
 * <p/>
 * 绘制线程
 */
public class LiveWallpaperPainting extends Thread {

    // 当前绘制状态是否wait
    private boolean wait;

    // 当前绘制状态是否run
    private boolean run;

    //可以绘制的surface
    private SurfaceHolder surfaceHolder;

    //当前时间和上一时间
    private long currentTime;
    private long previousTime;

    //设置当前需要绘制的bitmap
    private volatile Bitmap bitmap;

    //构造函数
    public LiveWallpaperPainting(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
        // The thread starts in the waiting state, so it draws one frame and then blocks until
        // resumePainting.
        this.wait = true;
    }

    /**
     * 设置需要绘制的bitmap
     *
     * @param bitmap 需要绘制的bitmap，只有该bitmap不为null且未回收时才会绘制
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * 暂停绘制者唤醒线程
     */
    public void pausePainting() {
        // The flag is set before notify so that the woken thread reads the new state.
        wait = true;
        synchronized (this) {
            this.notify();
        }
    }

    /**
     * 恢复绘制
     */
    public void resumePainting() {
        wait = false;
        synchronized (this) {
            this.notify();
        }
    }

    /**
     * 停止绘制唤醒线程
     */
    public void stopPainting() {
        // Cleared before waking, so a waiting thread leaves the loop after the current pass.
        run = false;
        synchronized (this) {
            this.notify();
        }
    }

    //run 方法默认start之后即会执行
    @Override
    public void run() {
        // run is set only here, so calling stopPainting before start does not stop the loop.
        run = true;
        Canvas canvas = null;
        while (run) {
            try {
                canvas = surfaceHolder.lockCanvas(null);
                synchronized (surfaceHolder) {
                    //刷新界面要生成currentTime,设置之后再设置当前时间为previousTime
                    currentTime = System.currentTimeMillis();
                    doDraw(canvas);
                    previousTime = currentTime;
                }
                // Frames are held to about 20 per second by sleeping out the rest of 50 ms from
                // frame start. A 20 ms draw sleeps 30 ms.
                if (System.currentTimeMillis() - previousTime < 50) {
                    Thread.sleep(50 - (System.currentTimeMillis() - previousTime));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // lockCanvas can return null. The canvas is still posted when drawing throws.
                if (canvas != null)
                    surfaceHolder.unlockCanvasAndPost(canvas);
            }
            synchronized (this) {
                // wait is only checked between frames, so a pause takes effect after the current
                // frame.
                if (wait) {
                    try {
                        this.wait();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * 执行绘制的方法
     *
     * @param canvas
     */
    private void doDraw(Canvas canvas) {
        // A null or recycled bitmap skips drawing, but the canvas is still posted. The field is
        // read once, so a setBitmap from another thread cannot clear it between check and draw.
        Bitmap bitmap = this.bitmap;
        if (null != bitmap && !bitmap.isRecycled())
            //绘制需要绘制的bitmap
            canvas.drawBitmap(bitmap, 0, 0, new Paint());

    }
}
