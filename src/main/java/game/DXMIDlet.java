package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.PetGameScreen;

/**
 * The MIDlet that the host starts. It builds the game canvas once and keeps it across startApp
 * calls.
 */
public class DXMIDlet extends MIDlet {

    public PetGameScreen screen;

    protected void startApp() {
        if (this.screen == null) {
            this.screen = new PetGameScreen(this);
        }
        Display.getDisplay(this).setCurrent(this.screen);
    }

    protected void pauseApp() {
    }

    /**
     * Public, because ExitDialog calls it before notifyDestroyed. It releases the music player.
     */
    public void destroyApp(boolean unconditional) {
        if (this.screen != null) {
            this.screen.setMusicEnabled(false);
        }
    }
}
