/*
 * Runs a timed 8x8 candy-clearing game on a libGDX scene2d stage. show() builds the board, score
 * labels, pause button, time bar and combo indicator, and routes every touch to touchdown. A first
 * tap flood-selects a group of matching neighbours; a tap on a selected candy calls dismissCandy,
 * which fires any super candies in the group, explodes the cells, adds score, compacts each column
 * and refills the gaps. render draws the stage each frame, drains the time bar and opens the fail
 * window once it reaches zero. Pause and fail overlays are Groups laid over the board, and retry
 * builds a fresh ArcadeScreen.
 */
package com.jallerel.candystar2;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.List;

public class ArcadeScreen implements Screen {

	Game mGame;
	/**
	 * Indexed [column][row]; row 0 is nearest the bottom margin, since touchdown measures rows
	 * upward from it.
	 */
	CandyCube[][] candyArray;

	Image game_over;

	Label currentScoreLabel;
	Label bestScoreLabel;

	Label.LabelStyle blackStyle;
	Label.LabelStyle greenStyle;

	/**
	 * The four sizes below are copied from the GameScreen statics that the constructor computes.
	 */
	int candyWidth;

	int candyHeight;

	int slotWidth;

	int slotHeight;

	int offset;

	/**
	 * True only while a group of at least two candies is highlighted; it decides whether the next
	 * tap selects a group or acts on the current one.
	 */
	boolean hasSelected = false;

	/**
	 * Set by showFailWindow; afterwards taps, the pause button and the back key are ignored.
	 */
	boolean isOver = false;

	boolean isSelected = false;
	ArrayList<MyAnimation> animation = new ArrayList<MyAnimation>();
	ArrayList<ParticleEffect> particleEffects = new ArrayList<ParticleEffect>();

	MyGameStage stage;

	static final int COLUMNS = 8;
	static final int ROWS = 8;

	ProgressBar progressBar;
	/**
	 * Remaining time as a fraction, starting at 1 and drained toward 0 in render.
	 */
	float progress;
	static final int velocity = 100;

	GameState gameState;

	CombosLetter mCombosLetter;

	public ArcadeScreen(Game game) {
		mGame = game;

		candyArray = new CandyCube[COLUMNS][ROWS];

		// Integer division splits the playable width into eight square slots, e.g. a width of 480
		// with 20-pixel margins gives (480 - 40) / 8 = 55, and each candy is then inset by PADDING
		// on both sides.
		GameScreen.slotWidth = (Settings.WIDTH - Settings.HORIZONTAL_MARGIN * 2) / COLUMNS;
		GameScreen.slotHeight = GameScreen.slotWidth;
		GameScreen.candyWidth = GameScreen.slotWidth - Settings.PADDING * 2;
		GameScreen.candyHeight = GameScreen.candyWidth;

		gameState = new GameState();
		candyWidth = GameScreen.candyWidth;
		candyHeight = GameScreen.candyHeight;
		slotWidth = GameScreen.slotWidth;
		slotHeight = GameScreen.slotHeight;
	}

	@Override
	public void render(float delta) {

		// Drawing comes before the pause check, so the board and overlay stay visible while
		// paused, but nothing acts or counts down.
		stage.draw();

		if (gameState.isPause) {
			return;
		}

		// The bar loses 1/(60 * GAME_TIME) per frame regardless of delta, so it empties in
		// GAME_TIME seconds only at 60 frames per second.
		if (progress > 0)
			progress -= (1f / 60 / Settings.GAME_TIME);
		else {
			progress = 0;
			// isFinished makes the fail window open just once, even though progress stays at zero
			// on later frames.
			if (!gameState.isFinished)
				showFailWindow();
		}
		progressBar.setProgress(progress);

		updateScoreLabel();
		stage.act();
		stage.getSpriteBatch().begin();
		// Stepping j back after a removal keeps the element that slides into slot j from being
		// skipped.
		for (int j = 0; j < particleEffects.size(); j++) {
			if (particleEffects.get(j).isComplete()) {
				particleEffects.remove(j--);
			} else {
				particleEffects.get(j).draw(stage.getSpriteBatch(), delta);
			}
		}
		stage.getSpriteBatch().end();
		// Walking backward lets finished animations be removed without shifting the indices still
		// to visit.
		for (int j = animation.size() - 1; j >= 0; j--) {
			if (animation.get(j).isFinish()) {
				animation.get(j).remove();
				animation.remove(j);
			}
		}
	}

	/**
	 * Makes the shown score count up toward the real one: 101 per frame while more than 100
	 * behind, then 1 per frame, snapping down if ahead. From 0 toward 350: 101, 202, 303, then 47
	 * single steps.
	 */
	public void updateScoreLabel() {
		if (gameState.display_score > gameState.current_score) {
			gameState.display_score = gameState.current_score;
		} else if ((gameState.display_score < gameState.current_score - 100)) {
			gameState.display_score += 101;
		} else if (gameState.display_score < gameState.current_score) {
			gameState.display_score++;
		}
		currentScoreLabel.setText(gameState.display_score + "");
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		CandyStar.myRequestHandler.gameResume();
		// The stage must exist before init_score and init_candy, since both add actors to it.
		stage = new MyGameStage(Settings.WIDTH, Settings.HEIGHT, false);
		Gdx.input.setInputProcessor(stage);

		stage.addActor(new Image(Assets.main_bg));
		
		blackStyle = new Label.LabelStyle(Assets.font, Color.MAGENTA);
		greenStyle = new Label.LabelStyle(Assets.font2, Color.PINK);
		// Needs greenStyle, so it has to follow the style setup above.
		init_score();


		init_candy();

		KImageButton btn_pause = new KImageButton(Assets.btn_pause);
		btn_pause.setAction(new KImageButton.MyAction() {

			@Override
			public void act() {

				if (!isOver) showPauseWindow();
			}

		});
		btn_pause.setPosition(370, 680);

		// The back key toggles pause: it closes the named pause dialog when one is on the stage,
		// and opens it otherwise.
		stage.setMyKeyAction(new MyGameStage.MyKeyAction() {

			@Override
			public void keyDownAction(int keyCode) {
				if (keyCode == Keys.BACK && !isOver) {
					if (stage.getRoot().findActor(Settings.PAUSE_DIALOG) != null) {
						gameState.isPause = false;
						stage.getRoot().findActor(Settings.PAUSE_DIALOG).remove();
						CandyStar.myRequestHandler.gameResume();
					} else
						showPauseWindow();
				}
			}

		});

		stage.addActor(btn_pause);

		// One stage-wide listener gets every touch in stage coordinates; returning true keeps the
		// touch claimed.
		stage.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);

				if (!gameState.isPause && !isOver) {
					touchdown(x, y);
				}

				return true;
			}

		});
		
		progressBar = new ProgressBar();
		progressBar.setPos(1, 582);
		stage.addActor(progressBar);
		progress = 1;
		
		mCombosLetter = new CombosLetter();
		// The combo indicator starts hidden and shows only from the second chained clear.
		mCombosLetter.outDate();
		mCombosLetter.setPosition(160, 630);
		stage.addActor(mCombosLetter);
	}

	/**
	 * Setting isPause stops the countdown and blocks taps; the container is named so the back-key
	 * handler can find and remove it.
	 */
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
		resumeButton.setY(500);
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
				mGame.setScreen(new MenuScreen(mGame));
				container.remove();
			}

		});

		container.addActor(resumeButton);
		container.addActor(retryButton);
		container.addActor(menuButton);

		stage.addActor(container);
	}

	/**
	 * Both flags are set: isFinished stops render from reopening this window, isOver blocks
	 * further input.
	 */
	public void showFailWindow() {
		gameState.isFinished = true;
		isOver = true;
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
		// The stored arcade best is overwritten, flushed and submitted only when the current score
		// beats it.
		if (gameState.current_score > Settings.prefs.getInteger(Settings.BEST_SCORE_ARCADE,
				0)) {
			Settings.prefs.putInteger(Settings.BEST_SCORE_ARCADE,
					gameState.current_score);
			Settings.prefs.flush();
			CandyStar.myRequestHandler.submitScore(gameState.current_score, Settings.ARCADE);
		}
		bestScore.setText(Settings.prefs
				.getInteger(Settings.BEST_SCORE_ARCADE, 0) + "");
		// Centres the number in a 150-pixel span starting 150 pixels right of the high-score
		// image, e.g. a 60-wide number sits at its x + 150 + 45.
		bestScore.setPosition(high_score.getX() + 150
				+ (150 - bestScore.getWidth()) / 2, high_score.getY() + 35);

		container.addActor(bestScore);

		// The sign-in prompt is shown at most once, since the flag is cleared before the request.
		if (CandyStar.showLoginPrompt) {
			CandyStar.showLoginPrompt = false;
			CandyStar.myRequestHandler.signIn(true);
		}

		stage.addActor(container);
	}


	/**
	 * Both counters start at 0 and the best score comes from the saved arcade preference.
	 */
	public void init_score() {
		gameState.display_score = gameState.current_score = 0;
		gameState.best_score = Settings.prefs.getInteger(Settings.BEST_SCORE_ARCADE, 0);

		currentScoreLabel = new Label(gameState.current_score + "", greenStyle);
		currentScoreLabel.setPosition(152, 725);

		bestScoreLabel = new Label(gameState.best_score + "", greenStyle);
		bestScoreLabel.setPosition(290, 725);

		stage.addActor(currentScoreLabel);
		stage.addActor(bestScoreLabel);
	}

	/**
	 * Refreshes only the best-score label; the current score is updated each frame by
	 * updateScoreLabel.
	 */
	public void updateLabel() {
		bestScoreLabel.setText(gameState.best_score + "");
	}

	public void init_candy() {
		// MathUtils.random(7) returns 0 to 7 inclusive; this one value is drawn once and passed to
		// every cube.
		int range = MathUtils.random(7);
		for (int i = 0; i < COLUMNS; i++) {
			for (int j = 0; j < ROWS; j++) {
				candyArray[i][j] = new CandyCube(range);
				candyArray[i][j].setPos(i, j);
				candyArray[i][j].start(0);
				stage.addActor(candyArray[i][j]);
			}
		}
	}

	public void touchdown(float x, float y) {
		// Taps outside the board clear any selection.
		if (x <= Settings.HORIZONTAL_MARGIN
				|| x >= Settings.WIDTH - Settings.HORIZONTAL_MARGIN
				|| y <= Settings.BOTTOM_MARGIN
				|| y >= Settings.BOTTOM_MARGIN + slotHeight * ROWS) {
			if (hasSelected)
				reset();
			return;
		}

		int subx = (int) ((x - Settings.HORIZONTAL_MARGIN) / slotWidth);
		int suby = (int) ((y - Settings.BOTTOM_MARGIN) / slotHeight);

		// Because slotWidth is floored, eight slots can fall a few pixels short of the margins,
		// and a tap there gives column 8; this check drops it.
		if (subx >= COLUMNS || suby >= ROWS)
			return;

		// The candy's own rectangle inside its slot, so a tap in the padding between candies
		// clears the selection instead of selecting.
		Rectangle rectangle = new Rectangle(Settings.HORIZONTAL_MARGIN
				+ Settings.PADDING + slotWidth * subx, Settings.BOTTOM_MARGIN
				+ Settings.PADDING + slotHeight * suby, candyWidth, candyHeight);

		if (!rectangle.contains(x, y)) {
			if (hasSelected)
				reset();
			return;
		}

		// hasSelected turns true only if a neighbour matched, so a lone candy gets no lift
		// animation although the sound still plays.
		if (!hasSelected && !candyArray[subx][suby].isExplode()) {
			select(subx, suby);

			if (hasSelected)
				showSelectAnim();
			Utilities.playSound(Assets.select);
		}

		else if (candyArray[subx][suby].value() > 7) {
			dismissCandy();
		} else {
			reset();
		}

	}

	/**
	 * Runs before dismissCandy's explode pass, so cells this marks as selected are exploded and
	 * counted in the same clear.
	 */
	private void explodeSuperCandy(CandyCube candy) {
		SuperCandyCube superCandy = candy.getSuperCandy();
		switch (superCandy.type) {
		case Settings.FREEZE_CANDY:
			Utilities.playSound(Assets.unfreeze);
			candy.unfreeze();
			break;

		case Settings.BOMB_CANDY:

			Utilities.playSound(Assets.fire);

			// select the non-super candies in the 3x3 area around this one
			for (int i = candy.getPosX() - 1; i <= candy.getPosX() + 1; i++) {
				if (i < 0 || i >= COLUMNS) continue;
				for (int j = candy.getPosY() - 1; j <= candy.getPosY() + 1; j++) {
					if (j < 0 || j >= ROWS) continue;
					if (!candyArray[i][j].isSuperCandy()) {
						candyArray[i][j].setSelected();
					}
				}
			}

			MyAnimation bomb = new MyAnimation(0.1f, Assets.boom);
			bomb.setPlayMode(0);
			bomb.setPosition(candy.getX()
					+ (candy.getWidth() - bomb.getWidth()) / 2, candy.getY()
					+ (candy.getHeight() - bomb.getHeight()) / 2);
			stage.addActor(bomb);
			animation.add(bomb);
			break;

		case Settings.TIME_CANDY:
			Utilities.playSound(Assets.saddtime);
			// Adds 5% of the full time bar.
			progress += 0.05f;
			break;

		case Settings.THUNDER_CANDY:
			Utilities.playSound(Assets.sthunder);

			// select the non-super candies in this candy's row
			for (int i = 0; i < COLUMNS; i++) {

				if (!candyArray[i][candy.getPosY()].isSuperCandy()) {
					candyArray[i][candy.getPosY()].setSelected();
				}

			}

			MyAnimation thunder = new MyAnimation(0.1f, Assets.lei);
			thunder.setPlayMode(0);
			thunder.setPosition(0, candy.getY()
					+ (candy.getHeight() - thunder.getHeight()) / 2);
			stage.addActor(thunder);
			animation.add(thunder);
			break;

		default:
			break;
		}
	}

	/**
	 * Rerolls random cells until one is neither super nor exploded, so it needs at least one such
	 * cell on the board.
	 */
	private void generateSuperCandy() {
		Utilities.playSound(Assets.supercandy);
		int x, y;
		do {
			x = MathUtils.random(0, 7);
			y = MathUtils.random(0, 7);
		} while (candyArray[x][y].isSuperCandy() || candyArray[x][y].isExplode());

		SuperCandyCube superCandy = new SuperCandyCube();
		candyArray[x][y].setSuperCandy(superCandy);

		stage.addActor(superCandy);
	}

	/**
	 * Clears every highlighted candy, whether or not it belongs to the last group.
	 */
	public void reset() {
		hasSelected = false;
		for (int i = 0; i < COLUMNS; i++) {
			for (int j = 0; j < ROWS; j++) {
				if (candyArray[i][j].value() > 7) {
					candyArray[i][j].reset();
				}
			}
		}
	}

	/**
	 * Flood fill: each matching neighbour marks both cells and is visited only while still
	 * unselected (value below 8), which stops revisits. A cell with no matching neighbour stays
	 * unmarked, so single candies never form a group.
	 */
	public void select(int x, int y) {
		if (x - 1 >= 0 && candyArray[x][y].isequal(candyArray[x - 1][y])) {
			candyArray[x][y].setSelected();
			if (candyArray[x - 1][y].value() < 8) {
				candyArray[x - 1][y].setSelected();
				select(x - 1, y);
			}
			hasSelected = true;
		}
		if (x + 1 < COLUMNS && candyArray[x][y].isequal(candyArray[x + 1][y])) {
			candyArray[x][y].setSelected();
			if (candyArray[x + 1][y].value() < 8) {
				candyArray[x + 1][y].setSelected();
				select(x + 1, y);
			}
			hasSelected = true;
		}
		if (y - 1 >= 0 && candyArray[x][y].isequal(candyArray[x][y - 1])) {
			candyArray[x][y].setSelected();
			if (candyArray[x][y - 1].value() < 8) {
				candyArray[x][y - 1].setSelected();
				select(x, y - 1);
			}
			hasSelected = true;
		}
		if (y + 1 < ROWS && candyArray[x][y].isequal(candyArray[x][y + 1])) {
			candyArray[x][y].setSelected();
			if (candyArray[x][y + 1].value() < 8) {
				candyArray[x][y + 1].setSelected();
				select(x, y + 1);
			}
			hasSelected = true;
		}
	}

	/**
	 * Each selected candy bounces up a fifth of a slot and back over 0.3 seconds.
	 */
	public void showSelectAnim() {
		for (int i = 0; i < COLUMNS; i++) {
			for (int j = 0; j < ROWS; j++) {
				if (candyArray[i][j].value() > 7) {
					candyArray[i][j]
							.addAction(Actions.sequence(
									Actions.moveBy(0, slotHeight * 1f / 5,
											0.15f, Interpolation.sine),
									Actions.moveBy(0, -slotHeight * 1f / 5,
											0.15f, Interpolation.sine)));
				}
			}
		}
	}

	public void dismissCandy() {
		Utilities.playSound(Assets.clear);

		// Counted before scoring, so the first clear in a chain has combos 1 and rate 1.0.
		mCombosLetter.beat();

		int num = 0;
		List<CandyCube> superCandys = new ArrayList<CandyCube>();

		for (int i = 0; i < COLUMNS; i++) {
			for (int j = 0; j < ROWS; j++) {
				if (candyArray[i][j].value() > 7) {
					if (candyArray[i][j].isSuperCandy()) {
						superCandys.add(candyArray[i][j]);
					}
				}
			}
		}
		// Super candies fire before the explode pass because bombs and thunder add cells to the
		// selection.
		if (superCandys.size() > 0) {
			for (int k = superCandys.size() - 1; k >= 0; k--) {
				explodeSuperCandy(superCandys.get(k));
			}
		}

		for (int i = 0; i < COLUMNS; i++) {
			for (int j = 0; j < ROWS; j++) {
				if (candyArray[i][j].value() > 7) {
					particleEffects.add(candyArray[i][j].explode());
					num++;
				}
			}
		}
		if (num > 4)
			generateSuperCandy();

		showCheer(num);

		// Quadratic in group size: 5 candies at rate 1.0 add 250, and at rate 1.2 add 300.
		gameState.current_score += (num * num * 10 * mCombosLetter.getRate());
		int[] fly_num = new int[num];
		ImageFont[] fly_num_label = new ImageFont[num];
		for (int i = 0; i < num; i++) {
			// Labels carry 10, 30, 50 and so on, times the rate; the first num odd numbers sum to
			// num squared, so the labels add up to the score just gained.
			fly_num[i] = (int)((2 * i + 1) * 10 * mCombosLetter.getRate());
			fly_num_label[i] = new ImageFont(Assets.jiafenHashMap, 4, 8);
			fly_num_label[i].setText(fly_num[i] + "");
			fly_num_label[i].setPosition((Settings.WIDTH - fly_num_label[i].getWidth()) / 2, 200);
			fly_num_label[i].addAction(Actions.sequence(Actions.delay(0.2f * (i + 1)), 
					                    Actions.moveTo(currentScoreLabel.getX(), currentScoreLabel.getY(), 0.7f, Interpolation.exp5),
					                    Actions.fadeOut(0.2f),
					                    Actions.removeActor()));
			stage.addActor(fly_num_label[i]);
		}

		// Per column from the bottom, an exploded cell swaps with the first intact candy above it,
		// which slides down to row j. Column [X, A, X, B] becomes [A, X, X, B], then [A, B, X, X],
		// leaving every exploded cell at the top.
		for (int i = 0; i < COLUMNS; i++) {
			for (int j = 0; j < ROWS; j++) {

				if (candyArray[i][j].isExplode()) {
					CandyCube temp = candyArray[i][j];

					for (int k = j; k < ROWS; k++) {
						if (!candyArray[i][k].isExplode()) {
							candyArray[i][k].changeTo(j);
							candyArray[i][j] = candyArray[i][k];

							temp.changeTo(k);
							candyArray[i][k] = temp;
							break;
						}
					}
				}
			}
		}

		for (int i = 0; i < COLUMNS; i++) {
			for (int j = 0; j < ROWS; j++) {

				if (!candyArray[i][j].isExplode())
					continue;
				// After compaction, reGain refills each exploded cell.
				candyArray[i][j].reGain(0);

			}
		}

		hasSelected = false;
		superCandys.clear();
	}

	private void showCheer(int num) {
		Image cheerImage = null;
		// Thresholds are tested from the highest down, so only the best matching cheer is shown.
		if (num > Settings.YUMMY_COUNT) {
			cheerImage = new Image(Assets.perfect);
			Utilities.playSound(Assets.syummy);
		} else if (num > Settings.TASTY_COUNT) {
			cheerImage = new Image(Assets.nice);
			Utilities.playSound(Assets.stasty);
		} else if (num > Settings.SWEET_COUNT) {
			cheerImage = new Image(Assets.great);
			Utilities.playSound(Assets.ssweet);
		}
		
		if (cheerImage != null) {
			cheerImage.setOrigin(cheerImage.getWidth() / 2,
					cheerImage.getHeight() / 2);
			cheerImage.setPosition((Settings.WIDTH - cheerImage.getWidth()) / 2, 450);
			// Jumps to double size, shrinks by 1.5 over two seconds around its centre, then fades
			// and removes itself.
			cheerImage.addAction(Actions.sequence(Actions.scaleBy(1f, 1f),
					Actions.scaleBy(-1.5f, -1.5f, 2.0f, Interpolation.exp10),
					Actions.fadeOut(1f), Actions.removeActor()));

			stage.addActor(cheerImage);
		}

	}

	public void setTotalScore() {
		showFailWindow();
	}

	public void retry() {
		// Setting a new screen hides this one, and hide disposes the stage.
		mGame.setScreen(new ArcadeScreen(mGame));
	}

	public void show_stage_clear() {
		Utilities.playSound(Assets.stage_clear);
	}

	@Override
	public void hide() {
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
		stage.dispose();
	}

	/**
	 * current_score is the real score; display_score is the value shown while it catches up.
	 */
	public class GameState {
		int best_score;
		int current_score;
		int display_score;
		boolean isPause = false;
		boolean isFinished = false;
	}

	/**
	 * Counts clears that follow each other within COMBO_TIME and supplies the score multiplier.
	 */
	public class CombosLetter extends Group {
		int combos = 0;
		float combosProgress = 1.0f;
		
		float COMBO_TIME = 1.2f; // seconds before a combo runs out
		
		ImageFont combosLabel = new ImageFont(Assets.lianjiHashMap, 4, 8);
		Image combosImage = new Image(Assets.comboLetter);
		
		public CombosLetter() {
			addActor(combosImage);
			addActor(combosLabel);
			combosLabel.setPosition(combosImage.getWidth(), 0);
		}
		
		public float getRate() {
			// 1.0 for a single clear, then 0.9 + 0.1 per combo: 2 gives 1.1, 3 gives 1.2.
			return combos > 1 ? 0.9f + combos * 0.1f : 1.0f;
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			
			if (combos > 0) {
				if (combosProgress > 0) {
					// Loses 1/72 per frame, so at 60 frames per second a combo lapses about 1.2
					// seconds after the last clear.
					combosProgress -= (1f / (60f * COMBO_TIME));
				} 
				else {
					combosProgress = 1.0f;
					combos = 0;
					outDate();
				}
			}
		}
		
		private void beat() {
			combos++;
			combosProgress = 1.0f;
			if (combos > 1) {
				combosLabel.setText(combos + "");
				// Clearing actions and scale restarts the pulse when clears come faster than the
				// 0.3-second animation.
				clearActions();
				setScale(1f);
				setVisible(true);
				addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f), 
						                   Actions.scaleTo(1f, 1f, 0.2f)));
			}
		}
		
		public void outDate() {
			setVisible(false);
		}
	}

}
