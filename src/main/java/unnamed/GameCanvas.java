/*
 * Runs a falling-enemy shooter on a full-screen MIDP canvas, where paint both draws and advances
 * the game. In the play state each paint draws every object, drops the ones that left the screen,
 * tests bullet, enemy, player and power-up collisions, fires and spawns on frame counters and
 * checks the level's kill target. The byte field state picks the screen: 7 title, 8 level menu, 0
 * play, 4 level banner or pause, 5 a hand-off that handleTick resolves, 3 game over and 6 win. Key
 * handlers change state and the player's direction, and pointer taps are turned into the same key
 * codes. A Timer started in the constructor runs a RepaintTask for this canvas every 40 ms.
 */
package unnamed;

import com.sensiblemobiles.ToyWar.ContentData;
import com.sensiblemobiles.ToyWar.InfoPanel;
import com.sensiblemobiles.ToyWar.LevelMenu;
import com.sensiblemobiles.ToyWar.RunOnLineMidlet;
import com.sensiblemobiles.ToyWar.ScoreSubmitter;
import com.sensiblemobiles.ToyWar.SharedData;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import smapps.Hud;

public final class GameCanvas extends Canvas implements CommandListener,
        smapps.HudListener {

    /**
     * Created once, in the constructor, and never cancelled in the code shown.
     */
    private Timer gameTimer;
    /**
     * Set to the most recently built canvas and passed to Hud.getInstance as well as this.
     */
    public static GameCanvas instance;
    private Image levelImage;
    private Image gameOverImage;
    private Image backImage;
    private Image mainMenuImage;
    private Image submitScoreImage;
    private Image lifeDownImage;
    private Image pausedImage;
    private Image resumeImage;
    private Image winImage;
    private Image skipImage;
    /**
     * Read once in the constructor after full-screen mode is set; all later layout uses these two
     * values, not the current canvas size.
     */
    private static int screenWidth;
    private static int screenHeight;
    public Hud hud;
    // states
    private byte state = 7;
    /**
     * Level targets run from 1 to 10; resetGame sets it to 0, and handleTick raises it by one
     * after each cleared level.
     */
    private byte level = 1;
    /**
     * Grows by 100 for each bullet that hits an enemy.
     */
    private int score = 0;
    private InfoPanel infoPanel;
    private LevelMenu levelMenu;
    /**
     * Starts at 100; each enemy touching the player takes 20, so five hits from full reach 0 and
     * end the game through state 5.
     */
    public static int energy = 100;
    /**
     * Set together with state 4 when a kill target is met; handleTick consumes it in state 5 to
     * start the next level.
     */
    private boolean levelCleared;
    /**
     * False while the game is paused; state 4 then shows the resume picture, and key -5 or a tap
     * on that picture resumes play.
     */
    public boolean introShown = false;
    private int hudHeight;
    /**
     * Counts play frames: an enemy spawns on each multiple of 50, and at 300 a falling item drops
     * and the count restarts at 0.
     */
    private int frameCounter;
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Timer period in milliseconds, so the task runs 25 times a second.
     */
    private byte timerPeriod = 40;
    public static Player2 player;
    /**
     * Fixed slots; a null entry is a free slot, filled by the first-free search in paint.
     */
    private EnemyCar enemies[];
    private byte maxEnemies = 10;
    private Rocket bullets[];
    private byte maxBullets = 20;
    /**
     * Sized by maxEnemies, not maxBullets, so at most 10 explosions show at once.
     */
    private EffectSprite explosions[];
    /**
     * Ten slots, but only index 0 is filled, with the background music.
     */
    private Player sounds[];
    private Background background;
    /**
     * Counts play frames between shots; a shot fires when it equals 10.
     */
    private byte shootTimer;
    /**
     * A byte, so it holds up to 127; the highest target, 120, fits.
     */
    private byte kills;
    /**
     * Counts play frames while a bonus is active; at 50 the bonus ends.
     */
    private byte bonusTimer;
    /**
     * Counts paints in state 4; the banner shows for 100 of them.
     */
    private byte transitionTimer;
    private FallingItemImage fallingItems[];
    private BulletPowerEffect powerUp;
    /**
     * 0 means no bonus; 1, 2 and 3 select the two-shot, three-shot and
     * three-shot-with-other-sprites patterns in paint.
     */
    private int bonusType;
    private Command backCommand;
    /**
     * Counts every tenth kill and picks EnemyCar's shared picture index.
     */
    private byte hitCount = 0;
    /**
     * Where the last enemy hit by a bullet stood; a power-up appears there when an explosion ends.
     */
    private int lastHitX, lastHitY;
    /**
     * Two random draws compared after each explosion; a power-up appears only when they match.
     */
    private int randomA, randomB;
    /**
     * Set to 1 by key -7; handleTick then leaves for the level menu and clears it.
     */
    private int exitFlag = 0;
    private Form nameForm;
    private Command okCommand;
    private Command cancelCommand;
    private TextField nameField;
    /**
     * Holds the score taken when the name form opens, because resetGame clears score before the
     * player finishes typing.
     */
    private int pendingScore;

    /**
     * Builds the whole canvas: scaled images, object pools, the repaint timer, music, the HUD, the
     * intro panel, the player and a background, and on Nokia Asha 501 a BACK command.
     */
    public GameCanvas() {

        try {
            // Canvas Setting
            this.setFullScreenMode(true);
            instance = this;
            screenWidth = this.getWidth();
            screenHeight = this.getHeight();
            // intro panel initialisation
            infoPanel = new InfoPanel();
            levelImage = Image.createImage("/res/game/LEVEL.png");
            // Each image is replaced by a copy scaled to sizes Rocket.percentOf derives from the
            // screen, so buttons and banners follow the display size.
            levelImage = Rocket.scaleImage(levelImage, Rocket.percentOf(screenWidth, 70), Rocket.percentOf(screenHeight, 20));
            gameOverImage = Image.createImage("/res/game/gameover.png");
            gameOverImage = Rocket.scaleImage(gameOverImage, Rocket.percentOf(screenWidth, 60), Rocket.percentOf(screenHeight, 17));
            // One size shared by all bottom-corner buttons, so pointerPressed can use any of them
            // to test the corner areas.
            int commandWidth = Rocket.percentOf(screenWidth, 28);
            int commandHeight = Rocket.percentOf(screenHeight, 12);
            backImage = Image.createImage("/res/game/back.png");
            backImage = Rocket.scaleImage(backImage, commandWidth, commandHeight);
            mainMenuImage = Image.createImage("/res/game/Mainmenu.png");
            mainMenuImage = Rocket.scaleImage(mainMenuImage, commandWidth, commandHeight);
            lifeDownImage = Image.createImage("/res/game/OpplifeDown.png");
            lifeDownImage = Rocket.scaleImage(lifeDownImage, Rocket.percentOf(screenWidth, 83), Rocket.percentOf(screenHeight, 18));
            pausedImage = Image.createImage("/res/game/paused.png");
            pausedImage = Rocket.scaleImage(pausedImage, commandWidth, commandHeight);
            submitScoreImage = Image.createImage("/res/game/submit-score.png");
            submitScoreImage = Rocket.scaleImage(submitScoreImage, commandWidth, commandHeight);
            resumeImage = Image.createImage("/res/game/resume.png");
            resumeImage = Rocket.scaleImage(resumeImage, commandWidth, commandHeight);
            winImage = Image.createImage("/res/game/win.png");
            winImage = Rocket.scaleImage(winImage, Rocket.percentOf(screenWidth, 75), Rocket.percentOf(screenHeight, 40));
            skipImage = Image.createImage("/res/game/skip.png");
            skipImage = Rocket.scaleImage(skipImage, commandWidth, commandHeight);
            // level menu object
            levelMenu = new LevelMenu(screenWidth, screenHeight, 10);
            // members initialisation
            explosions = new EffectSprite[maxEnemies];
            bullets = new Rocket[maxBullets];
            enemies = new EnemyCar[maxEnemies];
            fallingItems = new FallingItemImage[2];
            // timer
            if (gameTimer == null) {
                gameTimer = new Timer();
                // Starts at once with no delay and repeats every timerPeriod milliseconds.
                gameTimer.schedule(new RepaintTask(this), 0L, timerPeriod);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Audio is set up in its own try so a missing or unsupported MIDI file does not stop the
        // HUD, player and background being built below.
        try {
            sounds = new Player[10];
            sounds[0] = Manager.createPlayer(GameCanvas.class.getResourceAsStream("/sound/background.mid"), "audio/midi");
        } catch (Exception e) {
            System.out.println("h ah ah" + e);
        }
        // hud initialisation
        hud = Hud.getInstance(RunOnLineMidlet.midlet, screenWidth, screenHeight, instance, this, RunOnLineMidlet.isRFWP);
        hudHeight = hud.getTopHeight();
        int menuBarHeight = hud.getBottomHeight();
        // The height left between the top HUD strip and the bottom bar, which the intro panel
        // fills.
        int panelY = screenHeight - (hudHeight + menuBarHeight);
        // intro panel settings
        infoPanel.setSize(Rocket.percentOf(screenWidth, 96), panelY);
        // panel settings
        infoPanel.setPosition(Rocket.percentOf(screenWidth, 2), hudHeight + 6);
        infoPanel.setContent(ContentData.introContent);

        // player
        player = new Player2(this, hud.getBottomHeight());
        // background
        background = new Background(Rocket.randomBetween(0, 3));
        // This device gets a real BACK command instead of the drawn Back button; commandAction
        // routes it to keyPressed(-7).
        if (RunOnLineMidlet.isNokiaAsha501()) {
            backCommand = new Command("BACK", Command.BACK, 1);
            this.addCommand(backCommand);
            this.setCommandListener(this);
        }

    }

    /**
     * Only switches to the title screen; score, kills and enemy slots keep their values.
     */
    public final void showTitle() {
        state = 7;
    }

    /**
     * Enters play at the given level with a fresh player and random background; kills, score,
     * energy and the enemy slots are not reset here.
     */
    public final void startLevel(byte level) {
        try {
            state = 0;
            this.level = level;
            player = new Player2(this, hud.getBottomHeight());
            background = new Background(Rocket.randomBetween(0, 3));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected final void paint(Graphics g) {
        // Setting the flag to 2 on each paint makes handleTick stop forwarding ticks to the splash
        // screen, which it does only while the flag is 1.
        RunOnLineMidlet.midlet.flag = 2;
        g.setColor(0xffffff);
        // The background is drawn first in every state, so each screen below draws over it.
        background.draw(g);
        g.setFont(font);

        // paint level menu

        if (state == 8) {
            levelMenu.paint(g);
            hud.setExpanded(false);
            hud.paint(g, 0, 0); // paint
            return;
        }
        // paint the title and intro
        else if (state == 7) {
            if (SharedData.titleImage != null) {
                g.drawImage(SharedData.titleImage, screenWidth / 2, screenHeight / 2,
                        Graphics.HCENTER | Graphics.VCENTER);

            }
            // info panel
            infoPanel.paint(g);
            // Clip is reset to the full screen after the info panel paints, so the HUD and Skip
            // button are not cut off.
            g.setClip(0, 0, screenWidth, screenHeight);
            hud.setExpanded(false);
            hud.paint(g, 0, 0);

            if (SharedData.useImageButtons) {
                g.drawImage(skipImage, 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
            } else {
                g.drawString("Skip", 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
            }
            try {
                // Only sounds[0] is ever created; the loop count of -1 repeats the background
                // music indefinitely. It can be set only before start(), so on later repaints of
                // the title state the started player throws here and start() is skipped.
                sounds[0].setLoopCount(-1);
                sounds[0].start();

            } catch (Exception e) {
            }
            return;
        } // paint game play
        else if (state == 0) {

            introShown = true;
            background.draw(g);

            g.setColor(0x000000);

            for (byte i = 0; i < fallingItems.length; i++) {
                if (fallingItems[i] != null) {
                    fallingItems[i].draw(g);
                    // Falling items are freed once their top passes the bottom edge.
                    if (fallingItems[i].getY() > screenHeight) {
                        fallingItems[i] = null;
                    }

                }
            }
            for (int i = 0; i < maxBullets; i++) {
                if (bullets[i] != null) {
                    bullets[i].paint(g);
                    // Bullets travel upward and are freed once their bottom edge is above the top
                    // of the screen.
                    if (bullets[i].getY() + bullets[i].getHeight() < 0) {
                        bullets[i] = null;
                    }
                }
            }
            // paint the explosions
            for (int i = 0; i < maxEnemies; i++) {
                if (explosions[i] != null) {
                    explosions[i].draw(g);
                    // An explosion is freed on its sixth frame; the power-up roll happens only
                    // then, and only if no power-up exists, so at most one is on screen.
                    if (explosions[i].getFrame() == 6) {
                        explosions[i] = null;
                        randomA = Rocket.randomBetween(0, 5);
                        randomB = Rocket.randomBetween(3, 7);
                        if (randomA == randomB) {
                            if (powerUp == null) {
                                powerUp = new BulletPowerEffect(lastHitX, lastHitY, Rocket.randomBetween(0, 3), Rocket.randomBetween(2, 6));
                            }
                        }
                    }
                }
            }
            // paint the enemies
            for (byte i = 0; i < maxEnemies; i++) {
                if (enemies[i] != null) {

                    enemies[i].draw(g);
                    // check if enemy is out of screen
                    if (enemies[i].getY() > screenHeight) {
                        enemies[i] = null;
                    }
                }
            }
            if (powerUp != null) {
                powerUp.draw(g);
                if (powerUp.getY() > screenHeight) {
                    powerUp = null;
                }
            }
            // paint the player
            player.draw(g);
            hud.setExpanded(false);
            hud.paint(g, 0, 0); // paint
            //pause button
            g.setColor(0xffffff);
            if (SharedData.useImageButtons) {
                g.drawImage(pausedImage, 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);

            } else {
                g.drawString("Pause", 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
            }
            // back button
            if (SharedData.useImageButtons) {
                if (!RunOnLineMidlet.isNokiaAsha501()) {
                    g.drawImage(backImage, screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                }
            } else {
                if (!RunOnLineMidlet.isNokiaAsha501()) {
                    g.drawString("Back", screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                }
            }

            // check the status
            if (energy <= 0) {
                state = 5;
            }
            // check the collision of bullet with enemy
            for (byte i = 0; i < maxBullets; i++) {
                for (byte j = 0; j < maxEnemies; j++) {
                    // bullets[i] is tested again for every j because a hit earlier in the inner
                    // loop nulls it, and the same bullet must not count twice.
                    if (bullets[i] != null && enemies[j] != null) {
                        if (bullets[i].getSprite().collidesWith(
                                enemies[j].getSprite(),
                                true)) {
                            bullets[i] = null;
                            lastHitX = enemies[j].getX();
                            lastHitY = enemies[j].getY();
                            kills++;
                            // Every tenth kill shows the next of EnemyCar's 12 pictures, from the
                            // first again after the last. For example, kills 10, 20 and 30 lift it
                            // to 1, 2 and 3.
                            if (kills % 10 == 0) {
                                hitCount++;
                                EnemyCar.spriteIndex = (byte) (hitCount % 12);
                            }
                            // An enemy with no active bullets is freed at once; otherwise it is
                            // moved just below the screen, and the off-screen check frees it on
                            // the next play frame.
                            if (enemies[j].activeBullets == 0) {
                                enemies[j] = null;
                            } else {
                                enemies[j].setY(screenHeight + enemies[j].getSprite().getHeight());
                            }
                            score = score + 100;
                            spawnExplosion(lastHitX, lastHitY);
                        }
                    }
                }
            }

            // level changing
            if (kills >= 30 && this.level == 1) {
                state = 4;
                levelCleared = true;
            } else if (kills >= 40 && this.level == 2) {
                state = 4;
                levelCleared = true;
            } else if (kills >= 50 && this.level == 3) {
                state = 4;
                levelCleared = true;
            } else if (kills >= 60 && this.level == 4) {
                state = 4;
                levelCleared = true;
            } else if (kills >= 70 && this.level == 5) {
                state = 4;
                levelCleared = true;
            } else if (kills >= 80 && this.level == 6) {
                state = 4;
                levelCleared = true;
            } else if (kills >= 90 && this.level == 7) {
                state = 4;
                levelCleared = true;
            } else if (kills >= 100 && this.level == 8) {
                state = 4;
                levelCleared = true;
            } else if (kills >= 110 && this.level == 9) {
                state = 4;
                levelCleared = true;
            } else if (kills >= 120 && this.level == 10) {
                state = 6;
            }

            // check the collision of player with enemy
            for (byte i = 0; i < maxEnemies; i++) {
                if (player != null && enemies[i] != null) {
                    if (player.getSprite().collidesWith(
                            enemies[i].getSprite(),
                            true)) {
                        spawnExplosion(enemies[i].getX(), enemies[i].getY());
                        if (enemies[i].activeBullets == 0) {
                            enemies[i] = null;
                        } else {
                            enemies[i].setY(screenHeight + enemies[i].getSprite().getHeight());
                        }
                        energy -= 20;
                    }
                }
            }

            // check the collision of player with the power-up
            if (player != null && powerUp != null) {
                if (player.getSprite().collidesWith(powerUp.getSprite(), true)) {
                    // The sprite index is shifted by one so that 0 keeps meaning no bonus.
                    bonusType = powerUp.getSpriteIndex() + 1;
                    powerUp = null;
                }
            }

            // shooting
            if (shootTimer == 10) {
                shootTimer = 0;
                if (bonusType == 1) {
                    spawnBullet(player.getX() + (player.image.getWidth() / 3) / 4 - 4,
                            player.getY(), 1);
                    spawnBullet(player.getX() + (player.image.getWidth() / 3) - (player.image.getWidth() / 3) / 4 - 4,
                            player.getY(), 1);
                } else if (bonusType == 2) {
                    spawnBullet(player.getX() + (player.image.getWidth() / 3) / 4 - 4,
                            player.getY(), 1);
                    spawnBullet(player.getX() + (player.image.getWidth() / 3) - (player.image.getWidth() / 3) / 4 - 4,
                            player.getY(), 1);
                    spawnBullet(player.getX() + (player.image.getWidth() / 3) / 2 - 4,
                            player.getY(), 1);
                } else if (bonusType == 3) {
                    spawnBullet(player.getX() + (player.image.getWidth() / 3) / 4 - 4,
                            player.getY(), 3);
                    spawnBullet(player.getX() + (player.image.getWidth() / 3) - (player.image.getWidth() / 3) / 4 - 4,
                            player.getY(), 4);
                    spawnBullet(player.getX() + (player.image.getWidth() / 3) / 2 - 4,
                            player.getY(), 5);
                } else {
                    spawnBullet(player.getX() + (player.image.getWidth() / 3) / 2 - 4,
                            player.getY(), 1);
                }

            }

            // Incremented after the check, so from 0 the first shot comes on the eleventh play
            // frame and then every tenth frame after it.
            shootTimer++;
            frameCounter++;
            if (bonusType != 0) {
                bonusTimer++;
                // A bonus lasts 50 play frames from when it is picked up.
                if (bonusTimer == 50) {
                    bonusTimer = 0;
                    bonusType = 0;
                }
            }

            // timer for enemy fall
            if (frameCounter % 50 == 0) {
                for (byte i = 0; i < maxEnemies; i++) {
                    if (enemies[i] == null) {
                        enemies[i] = new EnemyCar(
                                screenWidth,
                                screenHeight,
                                Rocket.randomBetween(0,
                                screenWidth), -20,
                                Rocket.randomBetween(1, 3));
                        break;
                    }
                }
            }
            // timer to drop a falling item
            if (frameCounter == 300) {
                for (byte i = 0; i < fallingItems.length; i++) {
                    if (fallingItems[i] == null) {
                        fallingItems[i] = new FallingItemImage(Rocket.randomBetween(0, 6), Rocket.randomBetween(0, screenWidth), -20);
                        break;
                    }
                }
                frameCounter = 0;
            }

            // paint the level score energy
            g.setColor(0xffffff);
            // Narrow screens use short labels and a half-width energy bar, so full energy draws 50
            // pixels instead of 100.
            if (screenWidth < 240) {
                g.drawString("L" + level, 1, hud.getTopHeight() + 2,
                        Graphics.LEFT | Graphics.TOP);
                g.fillRect(screenWidth / 4, hud.getTopHeight() + 2, energy / 2, 10);
                g.drawString("S" + score,
                        screenWidth,
                        hud.getTopHeight() + 2,
                        Graphics.RIGHT | Graphics.TOP);
            } else {
                g.drawString("Level" + level, 1, hud.getTopHeight() + 2,
                        Graphics.LEFT | Graphics.TOP);
                g.fillRect(screenWidth / 4, hud.getTopHeight() + 2, energy, 10);
                g.drawString("Score" + score,
                        screenWidth, hud.getTopHeight() + 2,
                        Graphics.RIGHT | Graphics.TOP);
            }

            return;
        } else if (state == 5) {
            hud.setExpanded(true);
            if (!hud.paintExpanded(g)) {
                handleTick(Hud.dismissCode);
            }
            return;
        } else if (state == 4) {
            // The banner and, when paused, the resume picture show for 100 paints, after which the
            // state passes to 5 and handleTick decides what follows.
            if (transitionTimer < 100) {
                if (levelCleared) {

                    g.drawImage(levelImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);

                }

                if (!introShown) {
                    g.drawImage(resumeImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                }

            } else {
                state = 5;
                transitionTimer = 0;
            }

            transitionTimer++;
            return;
        } else if (state == 3) {

            try {
                hud.setExpanded(false);
                hud.paint(g, 0, 0); // paint
                g.drawImage(gameOverImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                if (SharedData.useImageButtons) {
                    g.drawImage(mainMenuImage, screenWidth, screenHeight,
                            Graphics.RIGHT | Graphics.BOTTOM);
                    g.drawImage(submitScoreImage, 0, screenHeight,
                            Graphics.LEFT | Graphics.BOTTOM);

                } else {
                    g.drawString("Main Menu", screenWidth,
                            screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                    g.drawString("Submit Score", 0,
                            screenHeight, Graphics.LEFT | Graphics.BOTTOM);
                }

            } catch (Exception e) {
            }
            return;
        } else if (state == 6) {
            hud.paint(g, 0, 0); // paint
            hud.setExpanded(false);
            g.drawImage(winImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            if (SharedData.useImageButtons) {
                g.drawImage(mainMenuImage, screenWidth, screenHeight,
                        Graphics.RIGHT | Graphics.BOTTOM);
                g.drawImage(submitScoreImage, 0, screenHeight,
                        Graphics.LEFT | Graphics.BOTTOM);

            } else {
                g.drawString("Main Menu", screenWidth,
                        screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                g.drawString("Submit Score", 0,
                        screenHeight, Graphics.LEFT | Graphics.BOTTOM);
            }

        }
    }

    /**
     * Puts the bullet into the first free slot; with all 20 slots in use the shot is dropped
     * without notice.
     */
    private void spawnBullet(int x, int y, int spriteIndex) {
        for (byte i = 0; i < maxBullets; i++) {
            if (bullets[i] == null) {
                bullets[i] = new Rocket(x, y, 5, spriteIndex);
                return;
            }
        }
    }

    /**
     * Uses the first free slot; when all 10 are busy the explosion is not shown.
     */
    private void spawnExplosion(int x, int y) {
        for (int i = 0; i < maxEnemies; i++) {
            if (explosions[i] == null) {
                explosions[i] = new EffectSprite(x, y, screenWidth, screenHeight);
                return;
            }
        }
    }

    // reset game data
    private void resetGame() {
        transitionTimer = 0;
        shootTimer = 0;
        score = 0;
        level = 0;
        kills = 0;
        bonusTimer = 0;
        hitCount = 0;
        EnemyCar.spriteIndex = 0;
        transitionTimer = 0;
        for (int i = 0; i < maxEnemies; i++) {
            explosions[i] = null;
            enemies[i] = null;
        }
        energy = 100;
        player = new Player2(this, hud.getBottomHeight());
        hud.setFocus(false, false);
    }

    // keys
    public final void keyReleased(int keyCode) {
        if (state == 0) {
            if (keyCode == -3) {
                player.direction = 0;
                return;
            }
            if (keyCode == -4) {
                player.direction = 0;
            }
        }
    }

    /**
     * Key -6 is the bottom-left button and -7 the bottom-right one; pointerPressed turns taps on
     * those corners into these codes.
     */
    protected final void keyPressed(int eventKeycode) {

        // Only in play do keys -3, -4, -1 and -2 set the player's direction to 1, 2, 3 and 4.
        if (state == 0) {
            if (eventKeycode == -3) {
                player.direction = 1;
            } else if (eventKeycode == -4) {
                player.direction = 2;
            } else if (eventKeycode == -1) {
                player.direction = 3;
            } else if (eventKeycode == -2) {
                player.direction = 4;
            }
        }

        switch (eventKeycode) {
            // Any state: goes to state 5 with exitFlag set, and handleTick then moves to the level
            // menu and the main canvas.
            case -7: {
                state = 5;
                exitFlag = 1;
                break;
            }
            case -6: {
                if (state == 7) {
                    state = 8;
                } else if (state == 0) {
                    introShown = false;
                    state = 4;
                    repaint();

                } else if (state == 3 || state == 6) {

                    // From game over or win, opens the name form and at once resets the game and
                    // returns to play behind it; commandAction later sends state to the level
                    // menu.
                    pendingScore = score;
                    System.out.println("come in Enter Name");
                    nameForm = new Form("");
                    nameField = new TextField("Enter Name", "", 12, TextField.ANY);
                    okCommand = new Command("Ok", Command.OK, 2);
                    cancelCommand = new Command("Cancel", Command.CANCEL, 2);
                    nameForm.append(nameField);
                    nameForm.addCommand(okCommand);
                    nameForm.addCommand(cancelCommand);
                    nameForm.setCommandListener(this);
                    RunOnLineMidlet.display.setCurrent(nameForm);

                    resetGame();
                    state = 0;
                }

                break;
            }
            case -5: {
                // Resumes only from the paused banner; a level-clear banner ignores this key.
                if (state == 4) {
                    if (!introShown) {
                        state = 5;
                        repaint();
                    }
                }
            }
            break;
            case -4: {
                hud.setFocus(false, false);
                break;
            }

            case -3: {
                hud.setFocus(false, false);
                break;
            }
            // Outside the level menu moves HUD focus to the bottom; inside it only when the
            // selection is past index 8, so the bottom bar is reached from the menu's end.
            case -2: {
                if (state != 8) {


                    hud.setFocus(false, true);
                } else {
                    int selIndex = levelMenu.getSelectedIndex();
                    System.out.println(" selIndex  " + selIndex);
                    if (selIndex > 8) {
                        hud.setFocus(false, true);
                    } else {
                        hud.setFocus(false, false);
                    }
                }
                if (infoPanel != null) {
                    infoPanel.scrollDown();
                }
                break;
            }

            case -1: {
                // Moves HUD focus to the top, except in the level menu where that happens only at
                // index 0 or below.
                if (state != 8) {


                    hud.setFocus(true, false);
                } else {
                    int selIndex = levelMenu.getSelectedIndex();
                    System.out.println(" selIndex  " + selIndex);
                    if (selIndex <= 0) {

                        hud.setFocus(true, false);
                    } else {
                        hud.setFocus(false, false);
                    }
                }
                if (infoPanel != null) {
                    infoPanel.scrollUp();
                }
                break;
            }
            case KEY_NUM2: {
                if (state == 0) {
                }
                break;
            }

            default:
                break;
        }
        // The level menu and the HUD receive every key after the switch, including ones it
        // handled.
        if (state == 8 && levelMenu != null) {
            levelMenu.keyPressed(eventKeycode);
        }
        hud.keyPressed(eventKeycode);

        repaint();
    }

    // touch control
    protected final void pointerReleased(int x, int y) {
    }

    /**
     * The player jumps straight to the touch position, in any state.
     */
    protected final void pointerDragged(int x, int y) {
        player.setX(x);
        player.setY(y);
    }

    /**
     * Touch is mapped onto keys: the bottom-left corner gives -6 and the bottom-right corner -7,
     * sized by the button images.
     */
    protected final void pointerPressed(int x, int y) {
        if (state == 3 || state == 0 || state == 6) {
            System.out.println("BACKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKK");
            if ((x > 0 && x < pausedImage.getWidth()) && (y > screenHeight - pausedImage.getHeight())) {
                keyPressed(-6);
                return;
            } else if (!RunOnLineMidlet.isNokiaAsha501() && (x > screenWidth - mainMenuImage.getWidth() && x < screenWidth) && (y > screenHeight - mainMenuImage.getHeight())) {
                keyPressed(-7);
                return;
            }
        }

        // Checked in every state, so a bottom-left tap acts as -6 on the title screen too.
        if ((x < skipImage.getWidth()) && (y > screenHeight - skipImage.getHeight())) {
            keyPressed(-6);
            return;
        }

        // While introShown is false, a tap inside the centred resume picture sends -5, which only
        // acts in state 4.
        if (!introShown) {
            if ((x > ((screenWidth / 2) - (resumeImage.getWidth() / 2))
                    && (x < ((screenWidth / 2) + (resumeImage.getWidth() / 2)))
                    && (y > (screenHeight / 2) - (resumeImage.getHeight() / 2)
                    && (y < (screenHeight / 2) + (resumeImage.getHeight() / 2))))) {
                keyPressed(-5);
            }
        }

        // The HUD always sees the tap; the level menu sees it only while shown.
        hud.pointerPressed(x, y);
        if (state == 8) {
            levelMenu.pointerPressed(x, y);
            repaint();
        }
    }

    /**
     * While the splash is active, ticks go to it; otherwise state 5 is resolved by levelCleared,
     * introShown, energy and exitFlag in that order, and a later match overrides an earlier one.
     */
    public final void handleTick(int tickCount) {
        if (RunOnLineMidlet.midlet.flag == 1) {

            SharedData.splashScreen.handleTick(tickCount);
        } else {
            if (state == 5) {
                if (levelCleared) {
                    transitionTimer = 0;
                    shootTimer = 0;
                    // Set to level minus 1 before the level rises, so after clearing level 2 the
                    // next tenth kill on level 3 sets EnemyCar's picture index to 2.
                    hitCount = (byte) (level - 1);
                    kills = 0;
                    bonusTimer = 0;
                    transitionTimer = 0;
                    for (int j = 0; j < maxEnemies; j++) {
                        enemies[j] = null;
                        explosions[j] = null; // Clear any current explosions
                    }
                    energy = 100;
                    player = new Player2(this, hud.getBottomHeight());
                    state = 0;
                    hud.setFocus(false, false);
                    if (levelCleared) {
                        this.levelCleared = false;
                        this.level++;
                        this.background = new Background(Rocket.randomBetween(0, 3));
                        // The level menu is told the new level number.
                        this.levelMenu.setLevel(level);
                    }
                }
                if (!introShown) {
                    introShown = true;
                    state = 0;
                }
                // Energy is restored here so the play-state check does not send the game to state
                // 5 again on the game-over screen.
                if (energy <= 0) {
                    energy = 100;
                    state = 3;
                }
                // Checked last, so an exit request wins over the play or game-over state chosen
                // above.
                if (exitFlag == 1) {
                    state = 8;
                    resetGame();
                    RunOnLineMidlet.midlet.callMainCanvas();
                    exitFlag = 0;
                }
            }
            repaint();
        }
    }

    /**
     * Handles the name form and the BACK command; the form references are dropped after any
     * command.
     */
    public final void commandAction(Command c, Displayable d) {

        if (c == okCommand) {
            String enteredName = nameField.getString();
            // An empty name is submitted as No Name; the name is passed twice to submitScore along
            // with the saved score.
            if (enteredName.length() == 0) {
                enteredName = "No Name";
            }
            new ScoreSubmitter(RunOnLineMidlet.midlet.mainCanvas).submitScore(pendingScore,
                    enteredName,
                    enteredName);
            state = 8;
            RunOnLineMidlet.midlet.callMainCanvas();

        } else if (c == cancelCommand) {

            state = 8;

            RunOnLineMidlet.midlet.callMainCanvas();

        }
        if (c == backCommand) {
            keyPressed(-7);
        }

        nameField = null;
        nameForm = null;

    }

    /**
     * Lets other code ask for a redraw.
     */
    public final void refresh() {
        repaint();

    }
}
