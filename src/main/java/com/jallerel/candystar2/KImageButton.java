/*
 * Image button that swaps to its pressed drawable while touched and runs its MyAction when
 * released over itself. The ClickListener's touchDown, touchDragged and touchUp change the
 * drawable only while enable is true. setDisable shows a separate image and stops all feedback and
 * actions until setEnable restores the up drawable.
 */
package com.jallerel.candystar2;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class KImageButton extends Image {
    Drawable touchup;
    Drawable touchdown;

    MyAction action=null;
    boolean enable=true;
    public void setAction(MyAction mAction){
        action=mAction;
    }
    interface MyAction{
        public void act();
    }
    public KImageButton(TextureAtlas.AtlasRegion touchup, TextureAtlas.AtlasRegion touchdown){
        this(new TextureRegionDrawable(touchup),new TextureRegionDrawable(touchdown));
    }
    /**
     * Uses the first two regions, so it needs at least two. A call with a single region resolves
     * to the one-region constructor instead, because Java prefers a non-varargs match.
     */
    public KImageButton(TextureAtlas.AtlasRegion... image){
        this(new TextureRegionDrawable(image[0]),new TextureRegionDrawable(image[1]));
    }
	/**
	 * Initialized before the constructor body runs, so the listener's hit tests always target this
	 * button.
	 */
	KImageButton mybutton=this;
    public KImageButton(Drawable imageUp, Drawable imageDown){
        super(imageUp);
        this.touchup=imageUp;
        this.touchdown=imageDown;
        this.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                if(enable){
                    setDrawable(touchdown);
                }

                // Returning true keeps this listener receiving the drag and up events for this
                // pointer.
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                if(enable){
                    // hit takes local coordinates and returns null once the pointer leaves the
                    // bounds, so dragging off shows the up image and dragging back on shows the
                    // pressed one.
                    if(mybutton.hit(x,y,true)!=null){
                        setDrawable(touchdown);
                    }else{
                        setDrawable(touchup);
                    }
                }

            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if(enable){
                    if(mybutton.hit(x,y,true)!=null&&action!=null){
                        Utilities.playSound(Assets.button_start);
                        action.act();
                    }
                    setDrawable(touchup);
                }

            }
        });
    }

    public KImageButton(TextureAtlas.AtlasRegion image){
        this(new TextureRegionDrawable(image),new TextureRegionDrawable(image));
    }

    public void setDisable(TextureRegion image){
        enable=false;
        setDrawable(new TextureRegionDrawable(image));
    }
    public void setEnable(){
        enable=true;
        setDrawable(touchup);
    }
}
