/*
 * Draws a string as a row of images, one per character, looked up in the supplied map by a
 * one-character string key. setText first returns the previous images to the pool, then takes one
 * image per character, places each at a running x offset and sets the group width to the total.
 * The group owns the pool and clears it when the group is removed from its parent.
 */
package com.jallerel.candystar2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Pool;

import java.util.HashMap;

public class ImageFont extends Group {
	private ImagePool imagePool;
	private HashMap<String, TextureRegionDrawable> mCharacterHashMap;
	/**
	 * Multiplier on each image's width when advancing x: 1 places images edge to edge, and smaller
	 * values overlap them.
	 */
	private float HorizontalSpace=1;
	public ImageFont(HashMap<String, TextureRegionDrawable> characterHashMap,int initialCapacity,int max)
	{
mCharacterHashMap = characterHashMap;
imagePool = new ImagePool(initialCapacity,max);
	}
	
	public ImageFont(HashMap<String, TextureRegionDrawable> characterHashMap,int initialCapacity,int max,float HorizontalSpace)
	{
		this(characterHashMap,initialCapacity,max);
		this.setHorizontalSpace(HorizontalSpace);
	}
	public void setHorizontalSpace(float HorizontalSpace)
	{
		this.HorizontalSpace=HorizontalSpace;
	}
	
	public void setText(String str)
	{
		// Hands the previous images back to the pool so that obtain below can reuse them.
		this.clearChildrenDeeply();
		float width=0;
		for (int i = 0; i < str.length(); i++) {
	    	Image image = imagePool.obtain();
	    	image.setDrawable(mCharacterHashMap.get(str.charAt(i)+""));
	    	image.setPosition(width, 0);
	        // Example: three images 20 wide with HorizontalSpace 0.8 sit at x 0, 16 and 32, and
	        // the group width ends at 48.
	        width+=image.getWidth()*HorizontalSpace;
	    	this.addActor(image);
			
		}
	    this.setWidth(width);
	}

    public class ImagePool extends Pool<PoolableClass.PoolImage> {   
  	  
        public ImagePool (int initialCapacity, int max) {   
            super(initialCapacity, max);   
        }   
  
        @Override   
        protected PoolableClass.PoolImage newObject() {   
            return new PoolableClass.PoolImage();   
        }   
    }   

    // Returns every child image to the pool before removing the children
    public void clearChildrenDeeply(){
            Actor a[]=this.getChildren().begin();
            for (int i = 0; i <this.getChildren().size; i++) {
			// Every child must be a PoolImage, because any other actor added to this group fails
			// this cast.
			imagePool.free((PoolableClass.PoolImage)a[i]);
		}
           this.getChildren().end();
        clearChildren();

    }
	@Override
	public boolean remove() {
		imagePool.clear();
		return super.remove();
	}

}
