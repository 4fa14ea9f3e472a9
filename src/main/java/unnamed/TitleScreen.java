package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Start screen of state 9999: asks whether to turn music on. The left soft key answers yes and the
 * right soft key no; either answer starts loading. hasSave tells whether a saved game exists, and
 * nothing in the game writes one.
 */
public final class TitleScreen extends BaseScreen {

    public GameCanvas gameCanvas;
    public boolean hasSave = false;
    public int lastKey;

    public TitleScreen(GameCanvas gameCanvas) {
        this.gameCanvas = gameCanvas;
    }

    public final void show() {
        super.active = true;
    }

    public final void render(Graphics g, int dt) {
        if (super.active) {
            g.setColor(0x000000);
            g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            g.setColor(0x00ffffff);
            String line = "是否开启音乐？";
            g.drawString(line, (GameCanvas.screenWidth - g.getFont().stringWidth(line)) / 2, GameCanvas.screenHeight / 3, 0);
            int width = g.getFont().stringWidth("啊");
            int height = g.getFont().getHeight();
            g.drawString("是", 2, GameCanvas.screenHeight - height - 2, 0);
            g.drawString("否", GameCanvas.screenWidth - (width + 2), GameCanvas.screenHeight - height - 2, 0);
        }
    }

    public final void onKey(int keyCode) {
        this.lastKey = keyCode;
        if (super.active && (keyCode == -6 || keyCode == -7)) {
            super.active = false;
            this.gameCanvas.musicEnabled = keyCode == -6;
            this.gameCanvas.switchState(1);
        }
    }
}
