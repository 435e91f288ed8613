/*
 * A single board candy, drawn as a scene2d Image, that carries its colour kind, selection state,
 * explosion particle and an optional super-candy overlay. The int value encodes state: 0 means
 * exploded, 1 to CANDY_KIND a plain kind, and kind plus 7 the selected look, while mValue keeps
 * the plain kind so reset can restore it. posx and posy are grid slots; setVirtualPosition turns
 * them into pixels, and the tremble actions animate falls measured in slots. The board drops
 * candies in with start or reGain, settles them with changeTo, matches with setSelected and
 * isequal, and clears one with explode.
 */
package com.jallerel.candystar2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class CandyCube extends Image {
	private int value;
	private boolean isSelected = false;
	private TextureRegionDrawable normal , selected;
	
	public int mValue = 0;              //keeps the unselected value of the candy
	
	/**
	 * Reloaded by every init call for the current kind, and handed out only after explode.
	 */
	private ParticleEffect particle;
	private int posx , posy;
	private boolean particleEnable = false;
	int range;
	private SuperCandyCube superCandy;
	/**
	 * unfreezing blocks setSelected while the shake runs; isSuperCandy gates each use of
	 * superCandy.
	 */
	private boolean unfreezing , isSuperCandy;
	
	
	/**
	 * range shifts the four-colour window used by init().
	 */
	public CandyCube(int range) {
		setWidth(GameScreen.candyWidth);
		setHeight(GameScreen.candyHeight);
		
		this.range = range;
	 init();
	}

	public CandyCube() {
		this(0);
	}
	
	
	
	/**
	 * Also used by reGain to recycle a cube: it drops running actions and state, rolls a new kind,
	 * and rebuilds the drawables and the particle.
	 */
	public void init(){
		clearActions();
		isSelected = false;
		unfreezing = false;
		isSuperCandy = false;
				addAction(Actions.scaleTo(1f, 1f));
				// random(3) yields 0 to 3, so a cube draws from only four consecutive kinds
				// starting at range+1 and wrapping past CANDY_KIND. Example with CANDY_KIND 6 and
				// range 4: the results are 5, 6, 1 or 2.
				value = (MathUtils.random(3) + range) % Settings.CANDY_KIND + 1;
				mValue = value;
				normal = new TextureRegionDrawable(Assets.candy[value]);
				selected = new TextureRegionDrawable(Assets.candy[value+7]);
				 setDrawable(normal);
				particleEnable = false;
				particle = new  ParticleEffect();
				Gdx.app.log("jallerel" , "===" + value);
				// One particle file per kind, e.g. particle/candy3.pl for kind 3, with its images
				// looked up in particle/.
				particle.load(Gdx.files.internal("particle/candy" + value + ".pl"),Gdx.files.internal("particle/"));
				particle.start();			
	}
	
	public void setSelected() {
		if(!isSelected && value != 0  && !unfreezing) 
		{         //not selected, not exploded and not unfreezing
			// Adding 7 keeps the kind recoverable; isequal treats a gap of 7 as the same kind, and
			// a repeat call changes nothing.
			value += 7;
			isSelected = true;
			setDrawable(selected);
		}
	}
	
	/**
	 * Clears any selection first, then plays the shake; the queued steps need a super candy
	 * attached, since getSuperCandy returns null otherwise.
	 */
	public void unfreeze() {
		unfreezing = true;
		reset();
	  addAction(shakeQuickAction());
		
	}
	
		 
	/**
	 * Ten jitter pairs of 0.01 s per move; each pair moves back by the same random offset (up to
	 * half the candy size, only up and right), so the candy ends where it started after about 0.2
	 * s.
	 */
	private SequenceAction shakeQuickAction() {
		SequenceAction sequenceAction =  Actions.sequence();
		float tempx,tempy ;
		for(int i=0;i<10;i++) {
		tempx = (float)Math.random() * GameScreen.candyWidth/2 ;
		tempy = (float)Math.random() * GameScreen.candyHeight/2;
		sequenceAction.addAction(Actions.moveBy(tempx, tempy , 0.01f));
		sequenceAction.addAction(Actions.moveBy(-tempx, -tempy , 0.01f));
		}
		// Runs once after the shake: starts the overlay's explode animation and lifts the
		// unfreezing block, so the candy can be selected again.
		Action explodeAction = new Action(){
			@Override
			public boolean act(float delta) {
				Gdx.app.log("jallerel" , "unfreezing ...");
				getSuperCandy().startExplodeAnimation();	
				unfreezing = false;
				return true;
			}};
				
			
			// 0.2 s after the explosion starts, detaches the overlay and marks the candy as plain.
			Action action =  Actions.delay(0.2f,new Action() {
				
				@Override
				public boolean act(float delta) {
					getSuperCandy().remove();
					isSuperCandy = false;
					return true;
				}
			});
			
		sequenceAction.addAction(explodeAction);
		sequenceAction.addAction(action);	
		return sequenceAction;
	}
	
	
	/**
	 * Restores the plain kind from mValue, which also undoes the 0 that explode sets; unfreezing
	 * and the overlay are left as they are.
	 */
	public  void  reset() {
		            //values reset.
	value = mValue;
	isSelected = false;
	  setDrawable(normal);
		
	}
	
	public void setPos(int x,int y) {
		posx = x;
		posy = y;
	}
	
	public int getPosX() { return posx; }
	    public int getPosY() { return posy; }
	  
	    /**
	     * Places the new candy one row above the rows that fit in Settings.HEIGHT (an int
	     * division, since the sum feeds an int parameter), then drops it to posy. Example: 16 rows
	     * and posy 3 give a 14-slot fall.
	     */
	    public void reGain(float d) {    //second of delay
	    	init();
	    	setVirtualPosition(posx, Settings.HEIGHT/GameScreen.slotHeight + 1 );  //make candy into camera view;
	    	addAction(resetTrembleAction(Settings.HEIGHT/GameScreen.slotHeight + 1- posy,d));
		}
	    
	    /**
	     * Starts rows+2 slots above posy and falls exactly that far; higher rows begin higher, so
	     * a column keeps its order while d staggers the start.
	     */
	    public void start(float d) {  //start squency from bottom to top
	    	setVirtualPosition(posx, posy + 2 + Settings.HEIGHT/GameScreen.slotHeight);
	    	addAction(trembleAction(Settings.HEIGHT/GameScreen.slotHeight + 2, d));
	    }

	    /**
	     * Only downward moves animate: a larger nowPos just updates posy with no visible move.
	     * Otherwise the candy and any overlay fall posy-nowPos slots (row 5 to row 2 falls 3), and
	     * an equal row still plays the small bounce.
	     */
	    public void changeTo(int nowPos) {	//u.i. change position
	    	
	    	 if(nowPos > posy) {
	    		 posy = nowPos;
	    	 }else{
	    		 addAction(littleTrembleAction(posy - nowPos, 0));
	    	   if(isSuperCandy) {
	    		  superCandy.addAction(littleTrembleAction(posy - nowPos, 0));
	    	   }
	    		 posy = nowPos;
	    	 }
	    	
		}
	  
	    public boolean isSuperCandy() {
			return isSuperCandy;
		} 
	    
	    
	    public void setSuperCandy(SuperCandyCube candy) {
	    	isSuperCandy = true;
	    	superCandy = candy;
	    	// Lines up the overlay's right edge and bottom with the candy's; later falls move it
	    	// only through changeTo.
	    	superCandy.setPosition(getRight()-candy.getWidth(), getY());
	    }
	    
	    public SuperCandyCube getSuperCandy () {
	    	return isSuperCandy ? superCandy : null;
	    }
	    
		/**
		 * Falls amounty slots in 1.2 s, then bounces by amounty/15 and amounty/40 slots; each
		 * bounce pair cancels, so the net move is exactly amounty slots down. Example: an 18-slot
		 * fall bounces 1.2 and then 0.45 slots.
		 */
		private SequenceAction trembleAction(float amounty, float d) {
			Interpolation sineIn = Interpolation.sineIn;
			Interpolation sineout = Interpolation.sineOut;

			DelayAction delay = new DelayAction(d);
			Action startAction = Actions.moveBy(0, -amounty * GameScreen.slotHeight,1.2f, sineIn);
			Action secondAction = Actions.moveBy(0, amounty / 15 * GameScreen.slotHeight,0.2f, sineout);
			Action thirdAction = Actions.moveBy(0, -amounty / 15 * GameScreen.slotHeight, 0.2f,sineIn);
			Action forthAction = Actions.moveBy(0, amounty / 40 * GameScreen.slotHeight,0.1f, sineout);
			Action fifthAction = Actions.moveBy(0, -amounty / 40 * GameScreen.slotHeight, 0.1f,sineIn);
			SequenceAction sAction = Actions.sequence();
			sAction.addAction(delay);
			sAction.addAction(startAction);
			sAction.addAction(secondAction);
			sAction.addAction(thirdAction);
			sAction.addAction(forthAction);
			sAction.addAction(fifthAction);
			return sAction;
		}


	/**
	 * Fixed bounces of half a slot and then an eighth, 0.6 s in all after the delay; the net move
	 * is amounty slots down.
	 */
	private SequenceAction littleTrembleAction(float amounty, float d) {
			Interpolation sineIn = Interpolation.sineIn;
			Interpolation sineout = Interpolation.sineOut;

			DelayAction delay = new DelayAction(d);
			Action startAction = Actions.moveBy(0, -amounty * GameScreen.slotHeight ,0.3f, sineIn);
			Action secondAction = Actions.moveBy(0, 0.5f * GameScreen.slotHeight,0.1f, sineout);
			Action thirdAction = Actions.moveBy(0, -0.5f  * GameScreen.slotHeight,0.1f, sineIn);
			Action forthAction = Actions.moveBy(0, 0.125f * GameScreen.slotHeight, 0.05f,sineout);
			Action fifthAction = Actions.moveBy(0, -0.125f * GameScreen.slotHeight, 0.05f,sineIn);
			SequenceAction sAction = Actions.sequence();
			sAction.addAction(delay);
			sAction.addAction(startAction);
			sAction.addAction(secondAction);
			sAction.addAction(thirdAction);
			sAction.addAction(forthAction);
			sAction.addAction(fifthAction);
			return sAction;
		}
	
	
	/**
	 * Larger first bounce of 1.5 slots and then a sixteenth; the net move is again amounty slots
	 * down.
	 */
	private SequenceAction resetTrembleAction(float amounty, float d) {
		Interpolation sineIn = Interpolation.sineIn;
		Interpolation sineout = Interpolation.sineOut;

		DelayAction delay = new DelayAction(d);
		Action startAction = Actions.moveBy(0,-amounty * GameScreen.slotHeight ,0.3f, sineIn);
		Action secondAction = Actions.moveBy(0,1.5f * GameScreen.slotHeight,0.1f, sineout);
		Action thirdAction = Actions.moveBy(0,-1.5f * GameScreen.slotHeight, 0.1f,sineIn);
		Action forthAction = Actions.moveBy(0,0.0625f * GameScreen.slotHeight, 0.05f,sineout);
		Action fifthAction = Actions.moveBy(0,-0.0625f * GameScreen.slotHeight, 0.05f,sineIn);
		SequenceAction sAction = Actions.sequence();
		sAction.addAction(delay);
		sAction.addAction(startAction);
		sAction.addAction(secondAction);
		sAction.addAction(thirdAction);
		sAction.addAction(forthAction);
		sAction.addAction(fifthAction);
		return sAction;
	}
	
  /**
   * Grid to pixels: with slotWidth 60 and HORIZONTAL_MARGIN 10, column 2 lands at x 130.
   */
  private void setVirtualPosition(int x , int y) {
	  setPosition((x*GameScreen.slotWidth + Settings.HORIZONTAL_MARGIN) ,
			  (y*GameScreen.slotHeight+ Settings.BOTTOM_MARGIN ));
  }
	
  /**
   * Bounds are inclusive and in the same coordinates as getX and getY, so a touch exactly on an
   * edge counts.
   */
  public boolean isTouched(float x,float y) {
  	if(x >= getX() && x <= getRight() && y >= getY() && y <= getTop()) 
  		return true;
  	else
  		return false;
  }
  
  public int value() {
	  return value;
  }
  
	  /**
	   * Exploded cubes never match. A gap of exactly 7 pairs a plain candy with a selected one of
	   * the same kind, e.g. 3 and 10, and two selected candies of one kind both hold kind+7.
	   */
	  public boolean isequal(CandyCube c) {
		  if(value ==0 || c.value() == 0 ) {
			  return false;
		  }
		  if( value == c.value()  ||    Math.abs(value - c.value()) == 7  )
			  return true;
		  else
		  return false;
	  }
  
	  public boolean isExplode() {
		  if( value == 0)
			  return true;
		  else
		  return false;
	  }
	  
	  public ParticleEffect getParticleEffect() {
		  return particleEnable ?  particle : null;
	  }
	  
	  public boolean isParticleEnable() {
		  return particleEnable;
	  }
	  
	  /**
	   * Detaches any overlay, centres the particle on the candy and sets value 0, which isExplode,
	   * isequal and setSelected all test; setDuration sets the libGDX emitter duration in
	   * milliseconds.
	   */
	  public ParticleEffect explode() {   
		  
		  if(isSuperCandy) {
			 getSuperCandy().remove();
			 isSuperCandy = false;
		  }
		  
		  particleEnable = true;
		 particle.setPosition(getX()+ getWidth()/2, getY()+getHeight()/2);
		  particle.setDuration(300);
		  value = 0;
		  return particle;
	  }
	  

	  
  
}
