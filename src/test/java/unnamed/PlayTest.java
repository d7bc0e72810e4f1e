/*
 * Drives the real game in one emulator started for the whole class. Before each test,
 * Emulator.play(1) returns to the menu, hides the canvas and starts level 1. Each test then runs
 * frames by hand, since the rules run in paint, and reads or sets GameCanvas's private fields by
 * reflection. The tests therefore depend on those fields' names and types: set() wraps a Byte, so
 * level, kills, hitCount and state must stay bytes. The states checked are 0 in play, 4 on pause
 * or a cleared level, 3 when energy runs out, 6 on a win and 8 at the menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class PlayTest {

    /**
     * Static because the emulator starts once per JVM and this one canvas serves every test.
     */
    static GameCanvas canvas;

    @BeforeClass
    public static void start() throws Exception {
        canvas = Emulator.start(null, null);
    }

    @Before
    public void play() throws Exception {
        Emulator.play(1);
    }

    private int number(String name) throws Exception {
        return number(canvas, name);
    }

    private int number(Object owner, String name) throws Exception {
        return ((Number) Emulator.get(owner, name)).intValue();
    }

    private void set(String name, int value) throws Exception {
        Emulator.set(canvas, name, new Byte((byte) value));
    }

    private EnemyCar enemyAt(int x, int y) throws Exception {
        // The enemy is built at y -20, then moved to y, and placed in the first enemy slot,
        // replacing whatever was there.
        EnemyCar enemy = new EnemyCar(canvas.getWidth(), canvas.getHeight(), x, -20, 1);
        enemy.setY(y);
        ((EnemyCar[]) Emulator.get(canvas, "enemies"))[0] = enemy;
        return enemy;
    }

    // an enemy above the ship, and the frames until the ship's shots bring it down
    private void shootDownAnEnemy() throws Exception {
        int kills = number("kills");
        enemyAt(GameCanvas.player.getX(), GameCanvas.player.getY() - 120);
        // Runs at most 40 frames and stops as soon as the kill count moves, so a miss shows as an
        // unchanged count rather than a hang.
        for (int i = 0; i < 40 && number("kills") == kills; i++) {
            Emulator.frames(1);
        }
    }

    private int frameCentre(Player2 player) {
        // Horizontal centre of the ship's picture; drags and shots are checked against this
        // middle.
        return player.getX() + player.getSprite().getWidth() / 2;
    }

    @Test
    public void shipMovesFiresByItselfAndShootsAnEnemyDown() throws Exception {
        Player2 player = GameCanvas.player;
        int x = player.getX();
        canvas.keyPressed(-3);
        Emulator.frames(5);
        canvas.keyReleased(-3);
        Emulator.frames(5);
        // Ten frames, five of them with the key held, must add up to exactly 10 pixels to the
        // left.
        assertEquals(x - 10, player.getX());
        canvas.pointerDragged(60, 150);
        // A drag puts the ship's centre at the touch x and its bottom edge at the touch y.
        assertEquals(60, frameCentre(player));
        assertEquals(150, player.getY() + player.getSprite().getHeight());

        shootDownAnEnemy();
        assertEquals(1, number("kills"));
        assertEquals(100, number("score"));
        assertNotNull(((EffectSprite[]) Emulator.get(canvas, "explosions"))[0]);
    }

    @Test
    public void shotsLeaveFromTheShipsCentreAndItStopsAtTheRightEdge() throws Exception {
        Player2 player = GameCanvas.player;
        Emulator.frames(10);
        Rocket shot = ((Rocket[]) Emulator.get(canvas, "bullets"))[0];
        // After ten frames the first shot is out, and its centre lies within 2 pixels of the
        // ship's centre.
        assertTrue(Math.abs(shot.getX() + shot.getSprite().getWidth() / 2 - frameCentre(player)) <= 2);
        canvas.keyPressed(-4);
        Emulator.frames(200);
        // 200 frames with the key held reach the side, and the ship must stop with its right edge
        // on the screen edge, not beyond it.
        assertEquals(canvas.getWidth(), player.getX() + player.getSprite().getWidth());
    }

    @Test
    public void crashCostsTwentyAndExplodesWhereItHappened() throws Exception {
        Player2 player = GameCanvas.player;
        // The last hit spot is zeroed, so an explosion at the enemy's x shows that this crash set
        // the place.
        Emulator.set(canvas, "lastHitX", new Integer(0));
        Emulator.set(canvas, "lastHitY", new Integer(0));
        EnemyCar enemy = enemyAt(player.getX(), player.getY() + 20);
        Emulator.frames(1);
        // A single frame of overlap takes 20 from the starting 100.
        assertEquals(80, GameCanvas.energy);
        EffectSprite explosion = ((EffectSprite[]) Emulator.get(canvas, "explosions"))[0];
        assertEquals(enemy.getX(), number(explosion, "x"));
    }

    @Test
    public void caughtPowerUpChangesShotsForFiftyFrames() throws Exception {
        Player2 player = GameCanvas.player;
        // A power-up placed on the ship is caught within ten frames. bonusType 3 and a filled
        // third shot slot show the changed shots, and 50 more frames bring bonusType back to 0.
        Emulator.set(canvas, "powerUp", new BulletPowerEffect(player.getX(), player.getY(), 2, 0));
        Emulator.frames(10);
        assertEquals(3, number("bonusType"));
        Rocket[] shots = (Rocket[]) Emulator.get(canvas, "bullets");
        assertNotNull(shots[2]);
        Emulator.frames(50);
        assertEquals(0, number("bonusType"));
    }

    @Test
    public void enemyPictureStaysWithinTheTwelvePictures() throws Exception {
        // at level 7, with play started at level 1, the 70th kill is the twelfth tenth kill
        set("level", 7);
        set("hitCount", 11);
        set("kills", 69);
        // With 69 kills, this kill is the 70th, so the picture index chosen for it is checked.
        shootDownAnEnemy();
        assertEquals(70, number("kills"));
        assertTrue(EnemyCar.spriteIndex >= 0 && EnemyCar.spriteIndex < 12);
        enemyAt(10, 30);
        // These frames draw a fresh enemy with that picture; the test passes only if they run
        // without throwing.
        Emulator.frames(2);
    }

    @Test
    public void clearedLevelGoesOnAtTheNextWithFullEnergyAndOpensIt() throws Exception {
        Object background = Emulator.get(canvas, "background");
        // Energy is set below full and kills to 30, level 1's target, so the next frame clears the
        // level.
        GameCanvas.energy = 40;
        set("kills", 30);
        Emulator.frames(1);
        assertEquals(4, Emulator.state());
        // 102 frames after the clear, play is back in state 0 at level 2. Energy is 100 again,
        // there is a new background object, and level 2 is open in the level menu.
        Emulator.frames(102);
        assertEquals(0, Emulator.state());
        assertEquals(2, number("level"));
        assertEquals(100, GameCanvas.energy);
        assertNotSame(background, Emulator.get(canvas, "background"));
        assertEquals(2, number(Emulator.get(canvas, "levelMenu"), "openLevels"));
    }

    @Test
    public void eachLevelClearsAtItsKillTarget() throws Exception {
        // The target is 10 * (level + 2). One kill short keeps state 0, and reaching it gives
        // state 4; level 1 needs 30 and level 9 needs 110.
        for (int level = 1; level <= 9; level++) {
            set("level", level);
            set("kills", 10 * (level + 2) - 1);
            Emulator.frames(1);
            assertEquals(0, Emulator.state());
            set("kills", 10 * (level + 2));
            Emulator.frames(1);
            assertEquals(4, Emulator.state());
            set("state", 0);
            // state and levelCleared are reset by hand so the next level's check starts from play.
            Emulator.set(canvas, "levelCleared", Boolean.FALSE);
        }
    }

    @Test
    public void pauseShowsResumeAndFireOrTapResumes() throws Exception {
        // Pause takes effect on the key itself, before any frame. Resuming by fire or by a tap is
        // checked after one frame.
        canvas.keyPressed(-6);
        assertEquals(4, Emulator.state());
        canvas.keyPressed(-5);
        Emulator.frames(1);
        assertEquals(0, Emulator.state());
        canvas.keyPressed(-6);
        canvas.pointerPressed(canvas.getWidth() / 2, canvas.getHeight() / 2);
        Emulator.frames(1);
        assertEquals(0, Emulator.state());
    }

    @Test
    public void backResetsTheGameAndShowsTheLevelMenu() throws Exception {
        Emulator.set(canvas, "score", new Integer(500));
        // The right soft key resets the score and reaches state 8; the wait confirms that the
        // display ends up on the canvas.
        canvas.keyPressed(-7);
        Emulator.frames(1);
        assertEquals(8, Emulator.state());
        assertEquals(0, number("score"));
        Emulator.waitFor(new Emulator.Condition() {
            public boolean met() {
                return Emulator.current() == canvas;
            }
        });
    }

    @Test
    public void energyRunningOutEndsTheGame() throws Exception {
        // Energy at 0 gives state 3 within two frames.
        GameCanvas.energy = 0;
        Emulator.frames(2);
        assertEquals(3, Emulator.state());
    }

    @Test
    public void hundredTwentyKillsAtLevelTenWin() throws Exception {
        set("level", 10);
        set("kills", 120);
        // At level 10, 120 kills, the target 10 * (10 + 2), give state 6 rather than a cleared
        // level's 4.
        Emulator.frames(1);
        assertEquals(6, Emulator.state());
    }
}
