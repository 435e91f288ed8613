/*
 * Checks the painting thread's pacing against a fake surface. The holder hands out one shared
 * canvas whose drawBitmap only counts into drawn, and every unlockCanvasAndPost counts into
 * posted, so the two counters separate frames posted from bitmaps actually drawn. Each test starts
 * a LiveWallpaperPainting thread, steers it with resume, pause and stop, and reads the counters
 * after sleeps, so the frame bounds are loose enough to allow for scheduling.
 */
package com.jallerel.mysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperPaintingTest {
	/**
	 * Both counters are atomic because the painting thread increments them while the test thread
	 * reads them.
	 */
	final AtomicInteger posted = new AtomicInteger();
	final AtomicInteger drawn = new AtomicInteger();

	final Canvas canvas = new Canvas() {
		@Override
		public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
			drawn.incrementAndGet();
		}
	};

	/** The wallpaper engine's surface: hands out the canvas and counts what is posted. */
	final SurfaceHolder holder = new SurfaceHolder() {
		public Canvas lockCanvas(Rect dirty) { return canvas; }
		public Canvas lockCanvas() { return canvas; }
		public void unlockCanvasAndPost(Canvas c) { posted.incrementAndGet(); }
		public void addCallback(Callback callback) {}
		public void removeCallback(Callback callback) {}
		public boolean isCreating() { return false; }
		public void setType(int type) {}
		public void setFixedSize(int width, int height) {}
		public void setSizeFromLayout() {}
		public void setFormat(int format) {}
		public void setKeepScreenOn(boolean screenOn) {}
		public Rect getSurfaceFrame() { return new Rect(); }
		public Surface getSurface() { return null; }
	};

	/**
	 * Polls every 10 ms for at most 200 rounds, about 2 s, then fails unless the count reached
	 * atLeast; it returns as soon as the count is high enough, so it sets no upper bound.
	 */
	void waitFor(AtomicInteger count, int atLeast) throws InterruptedException {
		for (int i = 0; i < 200 && count.get() < atLeast; i++)
			Thread.sleep(10);
		assertTrue(count.get() >= atLeast);
	}

	@Test
	public void drawsAboutTwentyFramesASecondWhileResumed() throws Exception {
		LiveWallpaperPainting painting = new LiveWallpaperPainting(holder);
		painting.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		painting.start();
		// starts paused: one frame, then it waits
		waitFor(posted, 1);
		// Posted staying at 1 after 300 ms shows the paused thread blocks instead of drawing on.
		Thread.sleep(300);
		assertEquals(1, posted.get());
		assertEquals(1, drawn.get());

		painting.resumePainting();
		Thread.sleep(1000);
		painting.pausePainting();
		Thread.sleep(150);
		int frames = posted.get();
		// About 20 frames a second means roughly 50 ms a frame; the range 10 to 25 leaves room for
		// a slow or uneven scheduler over the 1 s run plus the 150 ms before counting.
		assertTrue("frames in a second: " + frames, frames >= 10 && frames <= 25);
		Thread.sleep(300);
		// Once paused, 300 ms more must add no frame, and drawn equals posted because every frame
		// had a live bitmap.
		assertEquals(frames, posted.get());
		assertEquals(frames, drawn.get());

		painting.stopPainting();
		// The timed join keeps a thread that never stops from hanging the test; isAlive then
		// proves stopPainting ended the loop.
		painting.join(1000);
		assertFalse(painting.isAlive());
	}

	@Test
	public void nullOrRecycledBitmapDrawsNothingButPostsTheCanvas() throws Exception {
		LiveWallpaperPainting painting = new LiveWallpaperPainting(holder);
		// No bitmap is set yet, so even the first frame posts without drawing.
		painting.start();
		waitFor(posted, 1);

		Bitmap recycled = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		recycled.recycle();
		painting.setBitmap(recycled);
		painting.resumePainting();
		// Three posts give the resumed thread at least two frames with the recycled bitmap; drawn
		// staying 0 shows it skipped drawBitmap yet still posted the canvas.
		waitFor(posted, 3);
		painting.stopPainting();
		painting.join(1000);
		assertEquals(0, drawn.get());
	}
}
