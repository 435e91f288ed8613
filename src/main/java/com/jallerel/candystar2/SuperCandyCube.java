/*
 * An image actor for one super candy, whose kind is chosen at random when it is built. The
 * constructor picks a kind, and setBackground sizes and textures the actor to match. Freeze
 * candies are enlarged by 1.2 around their centre, while bomb, time and thunder candies start an
 * endless spin. setExplode later plays a three-frame explosion, but only for freeze candies.
 */
package com.jallerel.candystar2;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class SuperCandyCube extends Image {
    int type;

    public SuperCandyCube() {
        // MathUtils.random with ints includes both ends, so type is 1, 2, 3 or 4 and never
        // NORMAL_CANDY.
        type = MathUtils.random(Settings.FREEZE_CANDY, Settings.THUNDER_CANDY);
        setBackground(type);
    }

    /**
     * 根据type设置背景
     *
     * @param type 超级candy类型
     */
    private void setBackground(int type) {
        switch (type) {
            case Settings.FREEZE_CANDY:
                // Freeze candy takes the board's cell size from GameScreen rather than its texture
                // size.
                setSize(GameScreen.candyWidth, GameScreen.candyHeight);
                setDrawable(new TextureRegionDrawable(Assets.bingdong));
                // The origin must be centred before scaling, or the 1.2 scale would grow from the
                // bottom-left corner.
                setOrigin(this.getWidth() / 2, this.getHeight() / 2);
                setScale(1.2f);
                break;
            case Settings.BOMB_CANDY:
                // Size is set before startAnimation, which reads width and height to centre its
                // rotation origin.
                setSize(Assets.bomb.originalWidth, Assets.bomb.originalHeight);
                setDrawable(new TextureRegionDrawable(Assets.bomb));
                startAnimation();
                break;
            case Settings.TIME_CANDY:
                setSize(Assets.addtime.originalWidth, Assets.addtime.originalHeight);
                setDrawable(new TextureRegionDrawable(Assets.addtime));
                startAnimation();
                break;
            case Settings.THUNDER_CANDY:
                setSize(Assets.thunder.originalWidth, Assets.thunder.originalHeight);
                setDrawable(new TextureRegionDrawable(Assets.thunder));
                startAnimation();
                break;

        }
    }

    /**
     * 冰冻candy爆破图片
     */
    public void startExplodeAnimation() {

        // Three frames follow, each after a 0.03 second delay, so the last one appears about 0.09
        // seconds in and stays as the drawable.
        final SequenceAction sequenceAction = new SequenceAction();
        Action action1 = Actions.delay(0.03f);
        Action action2 = new Action() {

            @Override
            public boolean act(float delta) {
                setDrawable(new TextureRegionDrawable(Assets.bingdongbaopo[0]));
                // Returning true marks this step as finished, so the sequence moves on to the next
                // delay.
                return true;
            }
        };
        Action action3 = Actions.delay(0.03f);
        Action action4 = new Action() {

            @Override
            public boolean act(float delta) {
                setDrawable(new TextureRegionDrawable(Assets.bingdongbaopo[1]));
                return true;
            }
        };
        Action action5 = Actions.delay(0.03f);
        Action action6 = new Action() {

            @Override
            public boolean act(float delta) {
                setDrawable(new TextureRegionDrawable(Assets.bingdongbaopo[2]));
                return true;
            }
        };
        sequenceAction.addAction(action1);
        sequenceAction.addAction(action2);
        sequenceAction.addAction(action3);
        sequenceAction.addAction(action4);
        sequenceAction.addAction(action5);
        sequenceAction.addAction(action6);
        this.addAction(sequenceAction);
    }

    /**
     * 超级candy摇晃动画
     */
    private void startAnimation() {
        final SequenceAction sequenceAction = new SequenceAction();
        setOrigin(this.getWidth() / 2, this.getHeight() / 2);
        // Because it repeats without end, the candy turns a further 20 degrees every 0.1 seconds,
        // about 200 degrees per second, rather than swinging back.
        Action rotate = Actions.rotateBy(20, 0.1f);
        Action restart = new Action() {
            @Override
            public boolean act(float delta) {
                // Returning false keeps the restarted index at 0, so the rotation runs again.
                sequenceAction.restart();
                return false;
            }
        };
        sequenceAction.addAction(rotate);
        sequenceAction.addAction(restart);
        addAction(sequenceAction);
    }

    public int getType() {
        return type;
    }

    /**
     * 只有冰冻candy消除的时候会播放爆炸动画
     */
    public void setExplode() {
        // Other kinds have no explosion frames, so nothing happens for them.
        switch (type) {
            case Settings.FREEZE_CANDY:
                startExplodeAnimation();
                break;

        }
    }
}
