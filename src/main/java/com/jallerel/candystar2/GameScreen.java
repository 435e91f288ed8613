/*
 * Runs one play session of a tile-clearing game on an 8 by 8 grid of CandyCube actors held in
 * candyArray, indexed [column][row] with row 0 at the bottom. A tap selects the group of connected
 * equal candies, and a second tap on that group explodes it, scores it, drops the candies above
 * into the gaps and slides empty columns left. When no two neighbours match, the remaining candies
 * explode one by one while a bonus counts down. The bonus is then added, and the score decides
 * between the next level and the fail window. Scores, level and pause state live in gameState,
 * which render, the touch handler and the dialogs all read.
 */
package com.jallerel.candystar2;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class GameScreen implements Screen{
	static final int ROWS = 8;
	static final int COLUMNS = 8;
	/**
	 * Animation speed used to time candy falls and column shifts: duration is distance * 0.1 /
	 * velocity.
	 */
	static final int velocity = 100;
	/**
	 * Set by the constructor, so these four statics hold the layout of the most recently built
	 * GameScreen.
	 */
	public static int slotWidth;
	public static int slotHeight;
	public static int candyWidth;
	public static int candyHeight;
	boolean hasSelected = false;
	boolean isOver = false;
	boolean isSelected = false;
	/**
	 * Point of the tap that dismissed a group, where the flying score labels start.
	 */
	float current_x = 0;
	float current_y = 0;
	int offset;
	/**
	 * End-of-level bonus, reset to 2000 by initBonusLabel and reduced as leftover candies explode.
	 */
	int bonus = 2000;
	Game mGame;

	CandyCube[][] candyArray;

	public class GameState
	{
		int level;
		/**
		 * display_score trails current_score a little each frame so the score label counts up
		 * instead of jumping.
		 */
		int display_score;
		int current_score;
		/**
		 * Points earned during the current level, including the bonus, so retry can take them back
		 * off.
		 */
		int current_level_score;
		int target_score;
		int best_score;
		boolean stage_clear;
		/**
		 * isPause stops stage.act, particle drawing and tap handling, freezing the board while a
		 * dialog is up.
		 */
		boolean isPause = false;
		boolean isFinished = false;
	}    
	GameState gameState;
	MyGameStage stage;
	Label.LabelStyle greenStyle;
	Label.LabelStyle blackStyle;
	ImageFont targetScoreLabel;
	Label bestScoreLabel;
	Label currentScoreLabel;
	Label currentLevelLabel;
	Label bonusLabel;
	Label selectPrompt;
	Label remainLabel;
	/**
	 * total_remain is the count of candies left when the board is stuck, and temp_remain counts
	 * down as each one explodes.
	 */
	int total_remain;
	int temp_remain;

	Image game_over;
	Image stage_clear;

	public GameScreen(Game game)
	{
		mGame = game;
		candyArray = new CandyCube[COLUMNS][ROWS]; 

		// Integer division drops any remainder of the playable width, and slots are square. Each
		// candy is inset by PADDING on both sides, so taps in the gap between candies miss it.
		slotWidth = (Settings.WIDTH - Settings.HORIZONTAL_MARGIN *2) / COLUMNS;
		slotHeight = slotWidth;

		candyWidth = slotWidth - Settings.PADDING * 2;
		candyHeight = candyWidth;

		gameState = new GameState();
	}

	@Override
	public void render(float delta) 
	{    	
		// The stage is drawn even while paused, but it only advances and particles only draw when
		// not paused, so a paused frame stays frozen on screen.
		stage.draw();
		if(!gameState.isPause)
		{
			updateScoreLabel();
			stage.act();
			stage.getSpriteBatch().begin();
			// Particle effects of exploded candies are drawn in their own batch pass after the
			// stage, so they appear over the board.
			for(int i = 0; i < COLUMNS; i++)
				for(int j = 0; j < ROWS; j++)
					if(candyArray[i][j].isExplode() && candyArray[i][j].isParticleEnable())
						candyArray[i][j].getParticleEffect().draw(stage.getSpriteBatch(), delta);
			stage.getSpriteBatch().end();
		}
	}

	public void updateScoreLabel()
	{
		// Catch-up rule: more than 100 behind adds 101 per frame, otherwise 1 per frame. Example:
		// from 0 to 250 takes two frames to reach 202, then 48 more frames of +1.
		if(gameState.display_score > gameState.current_score)
			gameState.display_score = gameState.current_score;
		else if(gameState.display_score < gameState.current_score - 100)
			gameState.display_score += 101;
		else if(gameState.display_score < gameState.current_score)
			gameState.display_score++;

		currentScoreLabel.setText("" + gameState.display_score);	
	} 
	public void resize(int width, int height) {
	}

	@Override
	public void show() 
	{
		CandyStar.myRequestHandler.gameResume();
		// A fresh stage is built on every show because hide disposes the old one.
		stage = new MyGameStage(Settings.WIDTH, Settings.HEIGHT, false);
		Gdx.input.setInputProcessor(stage);
		stage.addActor(new Image(Assets.main_bg));

		Image level = new Image(Assets.level);
		level.setPosition(5, 712);
		stage.addActor(level);
		Image target = new Image(Assets.target);
		target.setY(577);
		stage.addActor(target);

		stage_clear = new Image(Assets.stageClear);
		stage_clear.setPosition(250, 550);

		blackStyle = new Label.LabelStyle(Assets.font, Color.MAGENTA);
		greenStyle = new Label.LabelStyle(Assets.font2, Color.PINK);

		// init_score must run before init_candy and after the label styles exist, because it
		// builds labels with greenStyle.
		init_score();
		init_candy(0);

		KImageButton btn_pause = new KImageButton(Assets.btn_pause);
		btn_pause.setAction(new KImageButton.MyAction() {
			@Override
			public void act() {
				// The pause button is ignored once the board is over, so the dialog can't cover
				// the end-of-level sequence.
				if(!isOver)
					showPauseWindow();
			}
		});
		btn_pause.setPosition(370, 680);
		
		stage.setMyKeyAction(new MyGameStage.MyKeyAction() {
			
			@Override
			public void keyDownAction(int keyCode) {
				if(keyCode == Keys.BACK)
				{
					if(!isOver)
					{
						// Back toggles the pause dialog, which is found by its PAUSE_DIALOG name;
						// removing it here repeats what the resume button does.
						if(stage.getRoot().findActor(Settings.PAUSE_DIALOG) != null)
						{
							gameState.isPause = false;
							stage.getRoot().findActor(Settings.PAUSE_DIALOG).remove();
							CandyStar.myRequestHandler.gameResume();
						}
						else
							showPauseWindow();
					}
				}
			}
		});
		
		stage.addActor(btn_pause);

		stage.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchDown(event, x, y, pointer, button);
				if(!gameState.isPause)
					touchdown(x, y);
				// Returning true claims the touch so the stage keeps sending this listener the
				// events that follow it.
				return true;
			}
		});
	}

	public void showPauseWindow() {
		gameState.isPause = true;
		CandyStar.myRequestHandler.gamePause(Settings.GAME_PAUSE);
		final Group container = new Group();
		container.setName(Settings.PAUSE_DIALOG);
		container.addActor(new Image(Assets.zhezhao));
		Image pause_letter = new Image(Assets.pause);
		Utilities.setScreenXCenter(pause_letter);
		pause_letter.setY(650);
		container.addActor(pause_letter);

		KImageButton resumeButton = new KImageButton(Assets.btn_resume);
		KImageButton retryButton = new KImageButton(Assets.btn_retry);
		KImageButton menuButton = new KImageButton(Assets.btn_menu);

		Utilities.setScreenXCenter(resumeButton);
		Utilities.setScreenXCenter(retryButton);
		Utilities.setScreenXCenter(menuButton);

		resumeButton .setY(500);
		retryButton.setY(370);
		menuButton.setY(240);

		resumeButton.setAction(new KImageButton.MyAction() {
			@Override
			public void act() {
				gameState.isPause = false;
				CandyStar.myRequestHandler.gameResume();
				container.remove();
			}
		});
		retryButton.setAction(new KImageButton.MyAction() {
			@Override
			public void act() {
				gameState.isPause = false;
				retry();
				container.remove();
			}
		});
		menuButton.setAction(new KImageButton.MyAction() {
			@Override
			public void act() {
				// Switching screens makes the framework call hide, which disposes this screen's
				// stage.
				mGame.setScreen(new MenuScreen(mGame));
				container.remove();
			}
		});

		container.addActor(resumeButton);
		container.addActor(retryButton);
		container.addActor(menuButton);
		stage.addActor(container);
	}

	public void showFailWindow() {
		CandyStar.myRequestHandler.gamePause(Settings.GAME_FAIL);
		Utilities.playSound(Assets.gameover);
		final Group container = new Group();
		container.addActor(new Image(Assets.zhezhao));
		Image over_letter = new Image(Assets.game_over);
		Utilities.setScreenXCenter(over_letter);
		over_letter.setY(600);
		container.addActor(over_letter);

		KImageButton retryButton = new KImageButton(Assets.btn_retry);
		KImageButton menuButton = new KImageButton(Assets.btn_menu);
		Utilities.setScreenXCenter(retryButton);
		Utilities.setScreenXCenter(menuButton);

		retryButton.setY(500);
		menuButton.setY(370);

		retryButton.setAction(new KImageButton.MyAction() {
			@Override
			public void act() {
				gameState.isPause = false;
				retry();
				container.remove();
			}
		});
		menuButton.setAction(new KImageButton.MyAction() {
			@Override
			public void act() {
				mGame.setScreen(new MenuScreen(mGame));
				container.remove();
			}
		});

		container.addActor(retryButton);
		container.addActor(menuButton);

		Image high_score = new Image(Assets.high_score);
		high_score.setY(200);
		Utilities.setScreenXCenter(high_score);
		container.addActor(high_score);

		ImageFont bestScore = new ImageFont(Assets.scoreHashMap, 4, 8, 0.9f);
		// The stored best is compared and written only when it is beaten, and only then is the
		// score submitted.
		if (gameState.current_score > Settings.prefs.getInteger(Settings.BEST_SCORE_LEVEL, 0))
		{
			gameState.best_score = gameState.current_score;
			Settings.prefs.putInteger(Settings.BEST_SCORE_LEVEL, gameState.current_score);
			Settings.prefs.flush();
			CandyStar.myRequestHandler.submitScore(gameState.current_score, Settings.LEVEL);
		}
		bestScore.setText("" + Settings.prefs.getInteger(Settings.BEST_SCORE_LEVEL, 0));	  
		// Centres the digits within a 150-unit span that starts 150 units right of the high score
		// image.
		bestScore.setPosition(high_score.getX() + 150 + (150 - bestScore.getWidth()) / 2, high_score.getY() + 35);		  
		container.addActor(bestScore);
		
		if(CandyStar.showLoginPrompt)
		{
			// The flag is cleared first, so the sign-in request is made at most once per time the
			// flag is set.
			CandyStar.showLoginPrompt = false;
			CandyStar.myRequestHandler.signIn(true);
		}
		
		stage.addActor(container);
	}

	public void init_score()
	{
		gameState.level = 1;
		gameState.current_level_score = 0;
		gameState.current_score = gameState.display_score = 0;
		gameState.best_score = Settings.prefs.getInteger(Settings.BEST_SCORE_LEVEL, 0);
		// Matches the formula in updateLabel for level 1.
		gameState.target_score = 1000;

		currentLevelLabel =  new Label(gameState.level + "", greenStyle);
		currentLevelLabel.setPosition(45 + (50 - currentLevelLabel.getWidth()) / 2, 725);
		currentScoreLabel = new Label(gameState.current_score + "", greenStyle);
		currentScoreLabel.setPosition(152, 723);
		targetScoreLabel = new ImageFont(Assets.scoreHashMap, 4, 8, 0.9f);
		targetScoreLabel.setText(gameState.target_score + "");
		targetScoreLabel.setPosition(170 + (130 - targetScoreLabel.getWidth()) / 2, 597);
		bestScoreLabel =  new Label(gameState.best_score + "", greenStyle);
		bestScoreLabel.setPosition(290, 723);

		stage.addActor(currentLevelLabel);
		stage.addActor(currentScoreLabel);
		stage.addActor(targetScoreLabel);
		stage.addActor(bestScoreLabel);
	}

	public void updateLabel()
	{
		gameState.current_level_score = 0;
		// Target grows by 1000 per level plus 100 times the square of (level - 1): level 1 needs
		// 1000, level 2 needs 2100, level 3 needs 3400.
		gameState.target_score = 1000 + (gameState.level - 1) * 1000 + (gameState.level - 1) * (gameState.level - 1) * 100;
		// The total score carries over, so a new level can already be cleared when it starts, and
		// the stage clear badge shows at once.
		if(gameState.current_score >= gameState.target_score)
		{
			stage.addActor(stage_clear);
			gameState.stage_clear = true;
		}
		else
		{
			stage_clear.remove();
			gameState.stage_clear = false;
		}
		targetScoreLabel.setText(gameState.target_score + "");
		currentLevelLabel.setText(gameState.level + "");
		bestScoreLabel.setText(gameState.best_score + "");
	}

	public void init_candy(int delay)
	{
		// The level, divided by LEVELUP_COUNT with integer division, is passed to every new
		// CandyCube.
		int range = gameState.level / Settings.LEVELUP_COUNT;
		for(int i = 0; i < COLUMNS; i++)
			for(int j = 0; j < ROWS; j++)
			{
				// Cubes are replaced and not reused, so callers must remove the old cubes from the
				// stage first, as retry does; exploded ones are already removed.
				candyArray[i][j] = new CandyCube(range);
				candyArray[i][j].setPos(i, j);
				candyArray[i][j].start(delay);
				stage.addActor(candyArray[i][j]);
			}
	}

	public void touchdown(float x, float y) 
	{
		hidePrompt();
		//If out of bounds
		if(x <= Settings.HORIZONTAL_MARGIN || x >= Settings.WIDTH - Settings.HORIZONTAL_MARGIN || y <= Settings.BOTTOM_MARGIN || y >= Settings.BOTTOM_MARGIN + slotHeight * ROWS)
		{
			if(hasSelected)
				reset();
		}
		else
		{
			//Get the slot indices
			int subx = (int) ((x - Settings.HORIZONTAL_MARGIN) / slotWidth);
			int suby = (int) ((y - Settings.BOTTOM_MARGIN) / slotHeight);

			// Guards the top and right edges, where rounding can give an index of 8.
			if(subx >= COLUMNS || suby >= ROWS)
				return;

			Rectangle rectangle = new Rectangle(Settings.HORIZONTAL_MARGIN + Settings.PADDING + slotWidth * subx, Settings.BOTTOM_MARGIN + Settings.PADDING + slotHeight * suby,
					candyWidth, candyHeight);
			// Only taps on the candy itself count; a tap in the padding around it only clears any
			// selection.
			if(rectangle.contains(x, y))
			{
				// First tap: selects a group. A candy with no equal neighbour leaves hasSelected
				// false, so no animation or prompt is shown.
				if(!hasSelected && !candyArray[subx][suby].isExplode())
				{
					select(subx, suby);
					if(hasSelected)
					{
						showSelectAnim();
						showPrompt();
					}
					Utilities.playSound(Assets.select);	
				}
				else
				{
					// Cells with value() above 7 are treated as the selected set throughout this
					// class. A tap on one of them dismisses the group, and a tap anywhere else
					// clears it.
					if(candyArray[subx][suby].value() > 7)
					{
						setCurrentXY(x, y);
						dismissCandy();
					}
					else
						reset();
				}
			}
			else
			{
				if(hasSelected)
					reset();
			}
		}
	}

	public void reset()
	{
		hasSelected = false;
		for(int i = 0; i < COLUMNS; i++)
			for(int j = 0; j < ROWS; j++)
				if(candyArray[i][j].value() > 7)
					candyArray[i][j].reset();
	}

	/**
	 * Recursive flood fill over up, down, left and right neighbours that pass isequal. It only
	 * recurses into neighbours whose value is still below 8, which are not yet selected, so each
	 * cell is entered once and the recursion ends.
	 */
	public void select(int x, int y)
	{
		if(x - 1 >= 0 && candyArray[x][y].isequal(candyArray[x - 1][y]))
		{
			candyArray[x][y].setSelected();
			if(candyArray[x - 1][y].value() < 8)
			{
				candyArray[x - 1][y].setSelected();
				select(x - 1, y);
			}
			hasSelected = true;
		}
		if(x + 1 < COLUMNS && candyArray[x][y].isequal(candyArray[x + 1][y]))
		{
			candyArray[x][y].setSelected();
			if(candyArray[x + 1][y].value() < 8)
			{
				candyArray[x + 1][y].setSelected();
				select(x + 1, y);
			}
			hasSelected = true;
		}
		if(y - 1 >= 0 && candyArray[x][y].isequal(candyArray[x][y - 1]))
		{
			candyArray[x][y].setSelected();
			if(candyArray[x][y - 1].value() < 8)
			{
				candyArray[x][y - 1].setSelected();
				select(x, y - 1);
			}	
			hasSelected = true;
		}
		if(y + 1 < ROWS && candyArray[x][y].isequal(candyArray[x][y + 1]))
		{
			candyArray[x][y].setSelected();
			if(candyArray[x][y + 1].value() < 8)
			{
				candyArray[x][y + 1].setSelected();
				select(x, y + 1);
			}	
			hasSelected = true;
		}
	}

	public void showSelectAnim()
	{
		// Both grid sizes are 8, so these loops cover every cell even with the index bounds
		// swapped.
		for(int i = 0; i < ROWS; i++)
			for(int j = 0; j < COLUMNS; j++)
				if(candyArray[i][j].value() > 7)
					candyArray[i][j].addAction(Actions.sequence(Actions.moveBy(0, slotHeight * 1.0f / 5, 0.15f, Interpolation.sine), Actions.moveBy(0, -slotHeight * 1.0f / 5, 0.15f, Interpolation.sine)));
	}

	public void dismissCandy()
	{
		//Explode and count the selected candys
		Utilities.playSound(Assets.clear);	
		int num = 0;
		int i;
		for(i = 0; i < COLUMNS; i++)
			for(int j = 0; j < ROWS; j++)
				if(candyArray[i][j].value() > 7)
				{
					candyArray[i][j].explode();
					candyArray[i][j].remove();
					num++;
				}

		showCheer(num);

		// A group scores 5 * num * num: 4 candies give 80.
		gameState.current_score += num * num * 5;
		gameState.current_level_score += num * num * 5;

		int[] fly_num = new int[num];
		Label[] fly_num_label = new Label[num];

		for(i = 0; i < num; i++)
		{
			// The fly labels show 5, 15, 25, ... whose sum over num labels is also 5 * num * num
			// (4 labels: 5+15+25+35 = 80).
			fly_num[i] = (2 * i + 1) * 5;
			fly_num_label[i] = new Label(fly_num[i] + "", blackStyle);
			fly_num_label[i].setPosition(current_x, current_y);
			fly_num_label[i].addAction(Actions.sequence(Actions.delay(0.2f * (i + 1)), Actions.moveTo(currentScoreLabel.getX(), currentScoreLabel.getY(), 0.7f, Interpolation.exp5), Actions.fadeOut(0.2f), Actions.removeActor()));
			stage.addActor(fly_num_label[i]);
		}

		if(gameState.current_score >= gameState.target_score)
		{	
			// The stage clear animation runs only the first time the target is passed on this
			// level.
			if(!gameState.stage_clear)
				show_stage_clear();
		}

		int horizontal = 0;

		for(i = 0; i < COLUMNS; i++)
		{
			int explodeNum = 0;
			for(int j = 0; j < ROWS; j++)
			{
				// Scanning bottom-up, each exploded cell is swapped with the first intact cube
				// above it. The intact cube hops up 0.3 slots and then falls k - j slots, so
				// exploded cells collect at the top of the column.
				if(candyArray[i][j].isExplode())	//	Drop the candy above into the empty slot
				{
					explodeNum++;
					CandyCube temp = candyArray[i][j];
					for(int k = j; k < ROWS; k++)
						if(!candyArray[i][k].isExplode())
						{
							explodeNum--;
							candyArray[i][j] = candyArray[i][k];
							candyArray[i][j].addAction(Actions.sequence(Actions.moveBy(0, (0.3f) * slotHeight, 0.05f), Actions.moveBy(0, -(k - j + 0.3f) * slotHeight, (k - j) * slotHeight * 0.1f / velocity)));
							candyArray[i][k] = temp;
							break;
						}
				}
			}
			// horizontal is the number of fully empty columns found so far to the left. Each later
			// column is swapped that many slots left, which pushes the empty column toward the
			// right edge.
			if(horizontal > 0)	//	Shift the column left over the empty columns
			{
				for(int j = 0; j < ROWS; j++)
				{
					CandyCube temp = candyArray[i - horizontal][j];
					candyArray[i - horizontal][j] = candyArray[i][j];
					candyArray[i - horizontal][j].addAction(Actions.moveBy(-horizontal * slotWidth, 0, (slotWidth * horizontal) * 0.1f / velocity));
					candyArray[i][j] = temp;
				}
			}
			// explodeNum is only left at ROWS when no intact cube was found for any cell, meaning
			// the whole column is gone.
			if(explodeNum == ROWS)
				horizontal++;
		}
		hasSelected = false;
		checkIsOver();
	}

	public void checkIsOver()
	{
		if(isOver())
		{
			isOver = true;	
			//Show the explode candy 
			initBonusLabel();

			int delayNum = 1;	//The num of the delay
			// Remaining candies are queued top row first, each delayed 0.3 s more than the last.
			// The step stops growing after ten, so every candy after the tenth explodes at 3.3 s.
			for(int j = 7; j >= 0 ; j--)
				for(int i = 0; i < COLUMNS; i++)
					if(!candyArray[i][j].isExplode())
					{
						Action action = new Action() {
							@Override
							public boolean act(float delta) 
							{
								((CandyCube)getActor()).explode();
								Utilities.playSound(Assets.clear);	
								getActor().remove();
								// The penalty grows 20, 60, 100, ..., so after n candies bonus =
								// 2000 - 20n². It hits exactly 0 at the tenth candy and stays 0
								// from there. Example: 3 candies left gives a bonus of 1820.
								if(bonus > 0)
									bonus -= ((total_remain - temp_remain) * 2 + 1) * 20;
								else
									bonus = 0;
								// setText runs for each candy, so the labels track the countdown
								// live.
								bonusLabel.setText("Bounds " + bonus);
								remainLabel.setText((--temp_remain) + " Candy Remaining" );
								// The last candy to explode starts the final scoring.
								if(temp_remain == 0)
									setTotalScore();
								return true;
							}
						};
						candyArray[i][j].addAction(Actions.delay(0.3f * delayNum, action));
						if(delayNum <= 10)
							delayNum++;
					}
			// With no candies left, no action was queued, so scoring starts at once.
			if(delayNum == 1)
				setTotalScore();
		}
	}

	public void showPrompt()
	{
		int num = 0;
		for(int i = 0; i < ROWS; i++)
			for(int j = 0; j < COLUMNS; j++)
				if(candyArray[i][j].value() > 7)
					num++;
		// One prompt label is reused across selections and only its text and position change.
		if(selectPrompt == null)
			selectPrompt = new Label(num + " candys " + num * num * 5 + " points", blackStyle);
		else
			selectPrompt.setText(num + " candys " + num * num * 5 + " points");
		selectPrompt.setPosition((Settings.WIDTH - selectPrompt.getWidth()) / 2, 520);
		stage.addActor(selectPrompt);
	}

	public void hidePrompt()
	{
		if(selectPrompt != null)
			selectPrompt.remove();
	}

	private void showCheer(int num) {
		Image cheerImage = null;
		// Thresholds are checked from the largest down, so at most one cheer image and sound is
		// shown per group.
		if(num > Settings.YUMMY_COUNT)
		{
			cheerImage = new Image(Assets.perfect);
			Utilities.playSound(Assets.syummy);	
		}
		else if(num > Settings.TASTY_COUNT)
		{
			cheerImage = new Image(Assets.nice);
			Utilities.playSound(Assets.stasty);	
		}
		else if(num > Settings.SWEET_COUNT)
		{
			cheerImage = new Image(Assets.great);
			Utilities.playSound(Assets.ssweet);	
		}
		if(cheerImage != null)
		{	
			cheerImage.setOrigin(cheerImage.getWidth() / 2, cheerImage.getHeight() / 2);
			cheerImage.setPosition((Settings.WIDTH - cheerImage.getWidth()) / 2, 450);
			// Scale jumps to 2, then shrinks by 1.5 over 2 s to 0.5, then fades over 1 s and
			// removes itself.
			cheerImage.addAction(Actions.sequence(Actions.scaleBy(1, 1), Actions.scaleBy(-1.5f, -1.5f, 2, Interpolation.exp10), Actions.fadeOut(1), Actions.removeActor()));
			stage.addActor(cheerImage);
		}
	}

	public void initBonusLabel()
	{
		total_remain = 0;
		for(int i = 0; i < COLUMNS; i++)
			for(int j = 0; j < ROWS && !candyArray[i][j].isExplode(); j++)
				total_remain++;

		temp_remain = total_remain;

		bonus = 2000;
		// Labels left from an earlier level are stopped and detached before new ones replace the
		// fields.
		if(stage.getActors().contains(bonusLabel, false))
		{
			bonusLabel.clearActions();
			bonusLabel.remove();
		}
		if(stage.getActors().contains(remainLabel, false))
		{
			remainLabel.clearActions();
			remainLabel.remove();
		}
		bonusLabel = new Label("Bounds " + bonus, blackStyle);
		remainLabel = new Label(total_remain + " Candy Remaining", blackStyle);

		bonusLabel.setPosition((Settings.WIDTH - bonusLabel.getWidth()) / 2, 400);
		remainLabel.setPosition((Settings.WIDTH - remainLabel.getWidth()) / 2, 350);

		stage.addActor(bonusLabel);
		stage.addActor(remainLabel);
	}

	public void setTotalScore()
	{
		//Show the bonus
		remainLabel.addAction(Actions.delay(1, Actions.removeActor()));
		// After a one second pause, the bonus is added to both score totals. The total score then
		// decides between the next level and the fail window.
		bonusLabel.addAction(Actions.delay(1, new Action() {			
			@Override
			public boolean act(float delta) {
				gameState.current_score += bonus;
				gameState.current_level_score += bonus;
				if(gameState.current_score >= gameState.target_score)
					nextLevel();
				else 
					showFailWindow();
				bonusLabel.remove();
				return true;
			}
		}));

	}

	public void nextLevel()
	{
		// The platform handler is told the level passed here and told to resume only when the
		// banner animation ends.
		CandyStar.myRequestHandler.gamePause(Settings.GAME_PASS);
		isOver = false;
		gameState.level++;
		if(gameState.current_score > gameState.best_score)
		{
			gameState.best_score = gameState.current_score;
			Settings.prefs.putInteger(Settings.BEST_SCORE_LEVEL, gameState.current_score);
			Settings.prefs.flush();
		}

		final Image next_level = new Image(Assets.next_level);
		next_level.setPosition(-next_level.getWidth(), 400);
		// The banner slides from off the left edge to the centre, then off the right edge, about
		// one second each way.
		next_level.addAction(Actions.sequence(Actions.moveBy((next_level.getWidth() + Settings.WIDTH) / 2, 0, 1, Interpolation.sine), 
				Actions.moveBy(next_level.getWidth() / 2 + Settings.WIDTH, 0, 1, Interpolation.sine),
				new Action() {			
					@Override
					public boolean act(float delta) {
						CandyStar.myRequestHandler.gameResume();
						next_level.remove();
						return true;
					}
				}
				));
		stage.addActor(next_level);

		// updateLabel must follow the level increment, because it derives the new target from
		// gameState.level.
		updateLabel();
		// New candies start with a delay of 2, where retry uses 0.
		init_candy(2);
	}

	public void retry()
	{
		CandyStar.myRequestHandler.gameResume();
		isOver = false;
		// Returns the total to its value at the start of this level, bonus included. The level
		// stays the same, so the target is unchanged.
		gameState.current_score -= gameState.current_level_score;
		for(int i = 0; i < COLUMNS; i++)
			for(int j = 0; j < ROWS; j++)
				candyArray[i][j].remove();
		updateLabel();
		init_candy(0);
	}

	public void setCurrentXY(float x, float y)
	{
		current_x = x;
		current_y = y;
	}

	public void show_stage_clear()
	{
		Utilities.playSound(Assets.stage_clear);	
		gameState.stage_clear = true;
		// Scale starts at 1, jumps to 4, shrinks by 3.3 over 2 s to 0.7, and then moves into its
		// corner spot.
		stage_clear.setScale(1);
		stage_clear.addAction(Actions.moveTo((Settings.WIDTH - stage_clear.getWidth()) / 2, 450));
		stage_clear.addAction(Actions.sequence(Actions.scaleBy(3, 3), 
				Actions.scaleBy(-3.3f, -3.3f, 2),
				Actions.moveTo(310, 535, 1)));
		stage.addActor(stage_clear);
	}

	public boolean isOver()
	{
		// Moves on to the next column at the first exploded cell, since exploded cells sit above
		// all intact ones. The board is over only when no intact cube has an equal neighbour.
		for(int i = 0; i < COLUMNS; i++)
			for(int j = 0; j < ROWS; j++)
				if(candyArray[i][j].isExplode())
					break;
				else if(check(i, j))
					return false;
		return true;
	}
	public boolean check(int x, int y)
	{
		// Any equal neighbour in the four directions means at least one group of two or more can
		// still be cleared.
		if(x - 1 >= 0 && candyArray[x][y].isequal(candyArray[x - 1][y]) ||
				x + 1 < COLUMNS && candyArray[x][y].isequal(candyArray[x + 1][y]) ||
				y - 1 >= 0 && candyArray[x][y].isequal(candyArray[x][y - 1]) ||
				y + 1 < ROWS && candyArray[x][y].isequal(candyArray[x][y + 1]))
			return true;
		return false;
	}
	@Override
	public void hide() {
		// Disposing on hide means this screen can't be shown again without show building a new
		// stage.
		dispose();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		stage.clear();
		stage.dispose();
	}
}
