/*
 * Abstract canvas that routes drawing and key presses through one int state. State 9999 draws
 * titleScreen, 1 the loadingScreen run on a background thread, 3 the menu with its overlay panels,
 * and 4 and 5 use subclass hooks; state 2 draws nothing and waits for any key. loadStage opens a
 * menu choice by unloading the menu images and showing one panel. A single MMAPI Player is
 * created, started and released by playMusic, setMusicEnabled and hideNotify, while musicEnabled
 * remembers the setting. The static paused flag, set by hideNotify, blocks keys and drawing until
 * key 5 is pressed.
 */
package unnamed;

import game.DXMIDlet;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public abstract class GameCanvas extends BaseCanvas {

    /**
     * Set in the constructor before any screen is built, and read by the panel constructors for
     * their sizes.
     */
    public static int screenWidth;
    public static int screenHeight;
    public DXMIDlet midlet;
    public LoadingScreen loadingScreen;
    public TitleMenu menuScreen;
    public ExitDialog exitDialog;
    public HelpScreen helpScreen;
    public AboutScreen aboutScreen;
    public ScoreBoard scoreBoard;
    public OptionsMenu optionsMenu;
    public Player player;
    public boolean musicEnabled = false;
    public int state = 0;
    public TitleScreen titleScreen;
    public static boolean paused = false;

    public GameCanvas(DXMIDlet midlet) {
        super(midlet);
        this.midlet = midlet;
        screenWidth = 240;
        screenHeight = 320;
        // showStart creates titleScreen here; playMusic and setMusicEnabled later read it without
        // a null check.
        this.switchState(9999);
        this.setSoftKey(null, 0);
        // handleEvent turns event 0 into a repaint.
        this.scheduleEvent(null, 0, 50);
    }

    /**
     * dispatchKey reads the active flags of these three, and render in state 3 also draws
     * scoreBoard, helpScreen and aboutScreen. All four init methods therefore have to run before
     * state 3 is reached.
     */
    public final void initScreens() {
        this.menuScreen = new TitleMenu(this);
        this.optionsMenu = new OptionsMenu(this);
        this.exitDialog = new ExitDialog(this);
    }

    public final void initHelpScreen() {
        this.helpScreen = new HelpScreen(this);
    }

    public final void initAboutScreen() {
        this.aboutScreen = new AboutScreen(this);
    }

    public final void initScoreBoard() {
        this.scoreBoard = new ScoreBoard(this);
    }

    public final void playMusic(boolean playBg) {
        // Any earlier player is stopped and closed first, so at most one exists.
        if (this.player != null) {
            try {
                this.player.stop();
            } catch (MediaException e) {
                e.printStackTrace();
            }
            this.player.close();
            this.player = null;
        }
        String file;
        // When titleScreen.hasSave is false the track is bgwave.mid whatever playBg says; when it
        // is true, playBg picks bgwave.mid and false picks 49.mid.
        if (this.titleScreen.hasSave) {
            if (playBg) {
                file = "/res/tBAA/bgwave.mid";
            } else {
                file = "/res/tBAA/49.mid";
            }
        } else {
            file = "/res/tBAA/bgwave.mid";
        }
        InputStream in = null;
        try {
            in = this.getClass().getResourceAsStream(file);
            this.player = Manager.createPlayer(in, "audio/midi");
            // Loop count 1 plays once and -1 repeats without end. The player is prepared but not
            // started; starting is left to setMusicEnabled.
            if (this.titleScreen.hasSave && !playBg) {
                this.player.setLoopCount(1);
            } else {
                this.player.setLoopCount(-1);
            }
            this.player.prefetch();
            this.player.realize();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public final void setMusicEnabled(boolean enabled) {
        this.musicEnabled = enabled;
        if (enabled) {
            if (this.player == null) {
                if (this.titleScreen.hasSave) {
                    // The single-play track is chosen only in state 9999 when titleScreen.lastKey
                    // is 1002; every other case loops bgwave.mid.
                    if (this.state == 9999 && this.titleScreen.lastKey == 1002) {
                        this.playMusic(false);
                    } else {
                        this.playMusic(true);
                    }
                } else {
                    this.playMusic(true);
                }
            }
            if (this.player != null) {
                try {
                    this.player.start();
                } catch (MediaException e) {
                }
            }
        } else {
            if (this.player != null) {
                try {
                    this.player.stop();
                } catch (MediaException e) {
                }
                this.player.close();
            }
            // Turning music off drops the player, so the next enable creates a new one.
            this.player = null;
        }
    }

    public abstract void onEnter();

    private void startLoading() {
        // State 1 is set before the thread starts, so render draws loadingScreen while its run
        // method works on the other thread.
        this.state = 1;
        try {
            this.loadingScreen = new LoadingScreen(this);
            Thread loader = new Thread(this.loadingScreen);
            loader.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTitle() {
        this.state = 2;
    }

    public final void showMenu() {
        this.state = 3;
        this.menuScreen.loadImages();
    }

    public final void showGame() {
        this.state = 4;

    }

    public final void showEnd() {
        this.state = 5;

    }

    public final void switchState(int id) {
        // Unknown ids leave the state unchanged.
        switch (id) {
            case 4:
                this.showGame();
                return;
            case 3:
                this.showMenu();
                return;
            case 2:
                this.showTitle();
                return;
            case 1:
                this.startLoading();
                return;
            case 9999:
                this.showStart();
                return;
            case 5:
                this.showEnd();
                return;
            default:
                return;
        }
    }

    public final void handleEvent(int event, int code) {
        // Events 1 to 4 are swallowed; only other non-zero codes reach the subclass onEvent.
        switch (event) {
            case 0:
                this.repaint();
                return;
            case 1:
                return;
            case 2:
                return;
            case 3:
                return;
            case 4:
                return;
            default:
                this.onEvent(event);
        }
    }

    public abstract void onEvent(int event);

    /**
     * Reached from keyPressed on any key in state 2. It restores the remembered music setting and
     * enters state 3, which reloads the menu images.
     */
    public final void resumeGame() {
        this.setMusicEnabled(this.musicEnabled);
        this.switchState(3);
    }

    /**
     * The menu gets the key first, then the options menu, then the exit dialog. If none is active
     * the key is dropped; the about and score panels poll keyState while drawing instead.
     */
    public final void dispatchKey(int key) {
        if (this.menuScreen.active) {
            this.menuScreen.handleInput(key);
            return;
        }
        if (this.optionsMenu.active) {
            this.optionsMenu.handleKey(key);
            return;
        }
        if (this.exitDialog.active) {
            this.exitDialog.handleKey(key);
            return;
        }
    }

    public abstract void onKey(int key);

    public abstract void onBack();

    public void keyPressed(int keyCode) {
        super.keyPressed(keyCode);
        if (paused) {
            // Clearing keyState leaves no press made during the pause for the panels that poll it.
            this.keyState = 0;
            // key '5' leaves the pause screen
            if (keyCode == Canvas.KEY_NUM5) {
                paused = false;
                this.showNotify();
            }
            return;
        }
        // Presses in state 1 are ignored.
        switch (this.state) {
            case 2:
                this.resumeGame();
                return;
            case 3:
                this.dispatchKey(keyCode);
                return;
            case 4:
                this.onKey(keyCode);
                return;
            case 5:
                this.onBack();
                return;
            case 9999:
                this.titleScreen.onKey(keyCode);
                return;
        }
    }

    public final void loadStage(int stageId) {
        // Every case unloads the menu images first; AboutScreen, ScoreBoard and ExitDialog reload
        // them when they close. Stage 0 calls the subclass onLoad before entering state 4.
        switch (stageId) {
            case 0:
                this.menuScreen.unloadImages();
                this.onLoad();
                this.switchState(4);
                return;
            case 1:
                this.menuScreen.unloadImages();
                this.exitDialog.show();
                // dialogState is written after show, selecting value 0 here and 1 for stage 6.
                ExitDialog.dialogState = 0;
                return;
            case 2:
                this.menuScreen.unloadImages();
                this.optionsMenu.loadImages();
                return;
            case 3:
                this.menuScreen.unloadImages();
                this.scoreBoard.loadBackground();
                return;
            case 4:
                this.menuScreen.unloadImages();
                this.helpScreen.show();
                return;
            case 5:
                this.menuScreen.unloadImages();
                this.aboutScreen.loadBackground();
                return;
            case 6:
                this.menuScreen.unloadImages();
                this.exitDialog.show();
                ExitDialog.dialogState = 1;
                return;
        }
    }

    public final void render(Graphics g, int dt) {
        // Runs before any drawing, so each frame starts unclipped.
        g.setClip(0, 0, screenWidth, screenHeight);
        if (paused) {
            g.setColor(0x000000);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.setColor(0x00ffffff);
            // The anchor is LEFT | TOP, so subtracting half the width and half the height centres
            // the message.
            String pauseMsg = "暂停中,按5键返回...";
            g.drawString(pauseMsg,
                    screenWidth / 2 - g.getFont().stringWidth(pauseMsg) / 2,
                    screenHeight / 2 - g.getFont().getHeight() / 2,
                    Graphics.LEFT | Graphics.TOP);
            return;
        }
        switch (this.state) {
            case 2:
                return;
            case 3:
                // The about and score panels and the exit dialog return at once while closed, so
                // the menu shows alone until one opens. The exit dialog is drawn last and paints
                // over the rest.
                this.menuScreen.render(g, dt);
                this.scoreBoard.drawPanel(g, dt);
                this.helpScreen.drawPanel(g, dt);
                this.aboutScreen.drawPanel(g, dt);
                this.optionsMenu.drawMenu(g, dt);
                this.exitDialog.render(g, dt);
                return;
            case 4:
                this.renderGame(g, dt);
                return;
            case 9999:
                this.titleScreen.render(g, dt);
                return;
            case 1:
                this.loadingScreen.render(g, dt);
                return;
            case 5:
                this.renderEnd(g);
                return;
        }
    }

    public abstract void renderGame(Graphics g, int dt);

    public abstract void renderEnd(Graphics g);

    public abstract void onLoad();

    /**
     * The early return keeps a repeated hide from running twice. musicEnabled is kept while the
     * player is released, so showNotify can restore the music later.
     */
    public void hideNotify() {
        if (paused) {
            return;
        }
        super.hideNotify();
        paused = true;
        if (this.player != null) {
            try {
                this.player.stop();
            } catch (MediaException e) {
                e.printStackTrace();
            }
            this.player.close();
            this.player = null;
        }
    }

    public void showNotify() {
        // While paused this returns early; resuming goes through the key 5 branch in keyPressed.
        if (paused) {
            return;
        }
        super.showNotify();
        // Music is restored only in states above 2, which includes 9999.
        if (this.state > 2) {
            this.setMusicEnabled(this.musicEnabled);
        }
    }

    private void showStart() {
        // The state is set before the title screen is built and shown.
        this.state = 9999;
        this.createTitle();
        this.titleScreen.show();
    }

    public final void createTitle() {
        this.titleScreen = new TitleScreen(this);
    }

}
