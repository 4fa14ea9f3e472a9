package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen drawn inside the canvas. active tells whether it takes keys and draws; originX and
 * originY place its content.
 */
public abstract class BaseScreen {

    public boolean active;
    public int originX;
    public int originY;

    public void render(Graphics graphics, int frame) {
    }

    public void handleInput(int keyCode) {
    }

    public void unloadImages() {
    }
}
