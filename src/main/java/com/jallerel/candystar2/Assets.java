/*
 * Holds the game's texture regions, sounds, background music and fonts in static fields, all
 * obtained through one shared AssetManager. Callers first queue files with load(), which also
 * calls loadMusic(). Once the manager has finished that queue, the get* methods pull the loaded
 * objects out and split the atlases into named regions and frame arrays. getLoading reads only
 * tupian1.txt, while getGameAtlas reads tupian2.txt and tupian3.txt. dispose releases the manager
 * and the objects taken from it.
 */
package com.jallerel.candystar2;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.HashMap;

public class Assets { 
	
	/**
	 * Shared by every load and get call below; AssetManager.get throws for an asset that has not
	 * finished loading, so the queue must be done before any get* method runs.
	 */
	public static AssetManager assetManager = new AssetManager();
	
	//all texture region
	public static TextureAtlas loadingAtlas;
	public static TextureAtlas game_items;
	public static TextureAtlas anniuAtlas;
	
	/**
	 * Filled by getLoading with atlas indices 0 to 3 of the region "loading".
	 */
	public static TextureAtlas.AtlasRegion[] loading = new TextureAtlas.AtlasRegion[4];
	/**
	 * Slot 0 stays unused; the plain candy of kind k sits at k and its selected look at k+7, the
	 * offset CandyCube.init and setSelected rely on, so 15 slots fit at most seven kinds.
	 */
	public static TextureAtlas.AtlasRegion[] candy = new TextureAtlas.AtlasRegion[15];
	public static TextureAtlas.AtlasRegion main_bg;
	public static TextureAtlas.AtlasRegion menu_bg;
	public static TextureAtlas.AtlasRegion zhezhao;
	public static TextureAtlas.AtlasRegion great,nice,perfect,stageClear,game_over,high_score,next_level;
	public static TextureAtlas.AtlasRegion pause,title,target,level;
	
	/**
	 * Filled from tupian2.txt with the "score" prefix; the two maps below are filled from
	 * tupian3.txt.
	 */
	public static HashMap<String, TextureRegionDrawable > scoreHashMap = new HashMap<String, TextureRegionDrawable>();
	public static HashMap<String, TextureRegionDrawable> jiafenHashMap = new HashMap<String, TextureRegionDrawable>();
	public static HashMap<String, TextureRegionDrawable> lianjiHashMap = new HashMap<String, TextureRegionDrawable>();
		
	/**
	 * Each button holds two regions, atlas indices 0 and 1, written by getGameAtlas.
	 */
	public static TextureAtlas.AtlasRegion [] btn_level = new TextureAtlas.AtlasRegion[2] , btn_arcade = new TextureAtlas.AtlasRegion[2], btn_gplus = new TextureAtlas.AtlasRegion[2], 
											btn_leadboard = new TextureAtlas.AtlasRegion[2],btn_menu = new TextureAtlas.AtlasRegion[2],btn_pause = new TextureAtlas.AtlasRegion[2], btn_rate = new TextureAtlas.AtlasRegion[2],
											btn_resume = new TextureAtlas.AtlasRegion[2], btn_retry = new TextureAtlas.AtlasRegion[2],btn_music = new TextureAtlas.AtlasRegion[2],btn_sound = new TextureAtlas.AtlasRegion[2];
	
	/**
	 * Animation frames read from index 0 upward: three for lei and bingdongbaopo, five for boom.
	 */
	public static TextureAtlas.AtlasRegion[] lei = new TextureAtlas.AtlasRegion[3],boom = new TextureAtlas.AtlasRegion[5],bingdongbaopo = new TextureAtlas.AtlasRegion[3];
	
	public static TextureAtlas.AtlasRegion comboLetter;
	public static TextureAtlas.AtlasRegion bingdong ,bomb,addtime,thunder,progress;
	
	//all music
	public static Music  bgMusic;
	public static Sound  button_start,clear,gameover,landing,select,stage_clear,ssweet,stasty,
								syummy,unfreeze,fire,saddtime,sthunder,supercandy;
		
	
	//all font
	public static BitmapFont font,font2;
	
	
	/**
	 * Only queues the files; none of them can be read until the manager has finished loading, for
	 * example through repeated update() calls or finishLoading().
	 */
	public static void load() {
		assetManager.load("tupian1.txt", TextureAtlas.class);
		assetManager.load("tupian2.txt", TextureAtlas.class);
		assetManager.load("tupian3.txt", TextureAtlas.class);
		assetManager.load("fonts/font.fnt",BitmapFont.class);
		assetManager.load("fonts/font2.fnt",BitmapFont.class);
		loadMusic();
	}
	
	public static void loadMusic() {		
		assetManager.load("sound/logo.mp3", Music.class);
		assetManager.load("sound/button_start.mp3", Sound.class);
		assetManager.load("sound/clear.mp3", Sound.class);
		assetManager.load("sound/gameover.mp3", Sound.class);
		assetManager.load("sound/landing.mp3", Sound.class);
		assetManager.load("sound/select.mp3", Sound.class);
		assetManager.load("sound/stage_clear.mp3", Sound.class);
		assetManager.load("sound/sweet.mp3", Sound.class);
		assetManager.load("sound/tasty.mp3", Sound.class);
		assetManager.load("sound/yummy.mp3", Sound.class);
		assetManager.load("sound/unfreeze.mp3", Sound.class);
		assetManager.load("sound/fire.mp3", Sound.class);
		assetManager.load("sound/addtime.mp3", Sound.class);
		assetManager.load("sound/thunder.mp3", Sound.class);
		assetManager.load("sound/supercandy.mp3", Sound.class);
	}
	
	
	
	
	/**
	 * Needs tupian1.txt loaded; fills the four loading frames plus the two single regions.
	 */
	public static void getLoading() {
		loadingAtlas = assetManager.get("tupian1.txt" ); 
		getMultRegion(loadingAtlas,loading,"loading",4);
		menu_bg = loadingAtlas.findRegion("menu_bg");
		zhezhao = loadingAtlas.findRegion("zhezhao");
	}
	
	
	public static void getGameAtlas() {
		game_items = assetManager.get("tupian2.txt" );

		// Kind i+1 goes to slot i+1 and its selected frame to slot i+8, keeping the fixed gap of
		// 7; CANDY_KIND must stay at most 7 for these writes to fit the 15-slot array.
		for(int i=0;i<Settings.CANDY_KIND;i++) {
			candy[i+1] = game_items.findRegion("candy",i+1);
			candy[i+8] = game_items.findRegion("candy_selected",i+1);
		}

		main_bg = game_items.findRegion("main_bg");
 		great = game_items.findRegion("great");
		nice = game_items.findRegion("nice");
		perfect = game_items.findRegion("perfect");
		stageClear = game_items.findRegion("stage_clear");
		game_over = game_items.findRegion("game_over");
		high_score = game_items.findRegion("high_score");
		next_level = game_items.findRegion("next_level");
		pause = game_items.findRegion("pause");
		title = game_items.findRegion("title");
		target = game_items.findRegion("target");
		level = game_items.findRegion("level");
		// The helper receives the "score" prefix and a count of 10 for this atlas.
		Utilities.getMultFontRegion(game_items, scoreHashMap, "score", 10);
		
		
		
		anniuAtlas = assetManager.get("tupian3.txt" );
		getMultRegion(anniuAtlas, btn_level, "btn_level", 2);
		getMultRegion(anniuAtlas, btn_arcade, "btn_arcade", 2);
		getMultRegion(anniuAtlas, btn_gplus, "btn_gplus", 2);
		getMultRegion(anniuAtlas, btn_leadboard, "btn_leadboard", 2);
		getMultRegion(anniuAtlas, btn_menu, "btn_menu", 2);
		getMultRegion(anniuAtlas, btn_pause, "btn_pause", 2);
		getMultRegion(anniuAtlas, btn_rate, "btn_rate", 2);
		getMultRegion(anniuAtlas, btn_resume, "btn_resume", 2);
		getMultRegion(anniuAtlas, btn_retry, "btn_retry", 2);
		getMultRegion(anniuAtlas, btn_sound, "btn_sound", 2);
		getMultRegion(anniuAtlas, btn_music, "btn_music", 2);
		getMultRegion(anniuAtlas, lei, "lei", 3);
		getMultRegion(anniuAtlas, boom, "boom", 5);
		getMultRegion(anniuAtlas, bingdongbaopo, "bingdongbaopo", 3);
		
		// Uses the same "score" prefix as scoreHashMap but reads tupian3.txt, so the two maps can
		// hold different images; lianjiHashMap then takes the "jiafen" regions.
		Utilities.getMultFontRegion(anniuAtlas, jiafenHashMap, "score", 10);
		Utilities.getMultFontRegion(anniuAtlas, lianjiHashMap, "jiafen", 10);
		
		comboLetter = anniuAtlas.findRegion("combo");
		bingdong = anniuAtlas.findRegion("bingdong");
		bomb = anniuAtlas.findRegion("bomb");
		addtime = anniuAtlas.findRegion("time");
		thunder = anniuAtlas.findRegion("thunder");
		progress = anniuAtlas.findRegion("progress");
		
	}
	
	
	/**
	 * get(String) returns a generic type that is cast on assignment, so each path must have been
	 * queued with the matching class (logo.mp3 as Music, the rest as Sound), otherwise a
	 * ClassCastException follows.
	 */
	public static void getMusic(){
		 bgMusic = assetManager.get("sound/logo.mp3");
		 button_start = assetManager.get("sound/button_start.mp3");
		 clear = assetManager.get("sound/clear.mp3");
		 gameover = assetManager.get("sound/gameover.mp3");
		 landing = assetManager.get("sound/landing.mp3");
		 select = assetManager.get("sound/select.mp3");
		 stage_clear = assetManager.get("sound/stage_clear.mp3");
		 ssweet = assetManager.get("sound/sweet.mp3");
		 stasty = assetManager.get("sound/tasty.mp3");
		 syummy= assetManager.get("sound/yummy.mp3");
		 unfreeze = assetManager.get("sound/unfreeze.mp3");
		 fire = assetManager.get("sound/fire.mp3");
		 saddtime = assetManager.get("sound/addtime.mp3");
		 sthunder = assetManager.get("sound/thunder.mp3");
		 supercandy = assetManager.get("sound/supercandy.mp3");
		 
	}
	
	
	public static void getFont() {
		font =	assetManager.get("fonts/font.fnt",BitmapFont.class);
		font2 = 	assetManager.get("fonts/font2.fnt",BitmapFont.class);
	}
	
	
	
	 /**
	  * Reads frames starting at atlas index 0; see the five-argument form.
	  */
	 public static void getMultRegion(TextureAtlas atlas, TextureAtlas.AtlasRegion[] region,String name, int NumOfFrames) {
		 getMultRegion(atlas, region, name, NumOfFrames, 0);		
	 }
	 
	 
	 /**
	  * Writes region[0] to region[NumOfFrames-1] from atlas indices num_begin onward, so the array
	  * must have at least NumOfFrames slots; an index the atlas lacks leaves null. Example:
	  * num_begin 1 and 3 frames put indices 1, 2 and 3 into region[0..2].
	  */
	 public static void getMultRegion(TextureAtlas atlas, TextureAtlas.AtlasRegion[] region,String name, int NumOfFrames , int num_begin) {
		for(int i =0;i<NumOfFrames;i++) {
			region[i] = atlas.findRegion(name,i+num_begin);
		}
	}
	 
	 
	 
	 
		/**
		 * clear unloads every asset the manager has loaded before the manager itself is disposed;
		 * the static fields still refer to those objects afterwards.
		 */
		public static void dispose() {
			assetManager.clear();
			assetManager.dispose();
			loadingAtlas.dispose();
			game_items.dispose();
			anniuAtlas.dispose();
			bgMusic.dispose();
			font.dispose();
			font2.dispose();
		}
	 
	
}
