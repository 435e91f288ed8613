package com.jallerel.candystar2;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Pool;

/**
 * Pooled actors.
 */
public class PoolableClass {
	/**
	 * ImageFont's glyph image. It takes its drawable's size, since ImageFont reads the width right
	 * after setDrawable.
	 */
	public static class PoolImage extends Image implements Pool.Poolable {
		@Override
		public void setDrawable(Drawable drawable) {
			super.setDrawable(drawable);
			if (drawable != null)
				setSize(drawable.getMinWidth(), drawable.getMinHeight());
		}

		@Override
		public void reset() {
			clearActions();
			setDrawable(null);
		}
	}
}
