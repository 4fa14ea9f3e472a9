package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A message box with its top left corner at x, y. The canvas draws it over each frame while it is
 * shown.
 */
public final class Button extends Panel {

    public Button(BaseCanvas canvas, String text, Image image, int x, int y, int w, int h) {
        super(text, image, w, h);
        this.setAlignment(Graphics.TOP | Graphics.LEFT);
        this.setPosition(x, y);
        canvas.buttons.addElement(this);
    }

    public final void show() {
        super.visible = true;
    }

    public final void hide() {
        super.visible = false;
    }

    public final void drawPanel(Graphics g, int dt) {
        g.setColor(0xffffff);
        g.fillRect(super.left - 4, super.top - 4, super.width + 8, super.height + 8);
        g.setColor(0x000000);
        g.drawRect(super.left - 4, super.top - 4, super.width + 8, super.height + 8);
        super.drawPanel(g, dt);
    }
}
