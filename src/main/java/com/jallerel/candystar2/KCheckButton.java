/*
 * Image that acts as a two-state toggle: setOn stores the state and shows the touchup drawable
 * when on and touchdown when off. A click does not change the state itself; it only runs the
 * ChangeAction, which is expected to call setOn, as the menu's music and sound buttons do.
 */
package com.jallerel.candystar2;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class KCheckButton extends Image {
    Drawable touchup;
    Drawable touchdown;
    private boolean ON ;
    public void setOn(boolean b){
        ON=b;
        if(ON){
            setDrawable(touchup);
        }
        else{
            setDrawable(touchdown);
        }
    }
    public boolean getOn(){
        return ON;
    }
    public void setAction(ChangeAction mAction){
        action=mAction;
    }
    public interface ChangeAction{
        public void doSomething();
    }
    ChangeAction action;
    public KCheckButton(TextureAtlas.AtlasRegion touchup){
        // Uses the same region for both states, so the image never changes.
        this(new TextureRegionDrawable(touchup),new TextureRegionDrawable(touchup));
    }

    public KCheckButton(TextureAtlas.AtlasRegion touchup, TextureAtlas.AtlasRegion touchdown){
        this(new TextureRegionDrawable(touchup),new TextureRegionDrawable(touchdown));
    }

    public KCheckButton(Drawable touchup, Drawable touchdown){
        super(touchup);
        this.touchup=touchup;
        this.touchdown=touchdown;

        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            	// There is no null check here, so setAction must be called before the first click.
            	action.doSomething();
            }
        });
    }

	

	
}
