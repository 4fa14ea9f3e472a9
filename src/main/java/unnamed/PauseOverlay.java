/*
 * Reads the screen's keyState bits, not the keyCode it is handed, to move a wrapping highlight
 * over three entries. A choice sets playState back to 1, which closes the overlay, before the
 * action reaches the screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * In-game menu shown while PetGameScreen.playState is 2. Choosing entry i hands 1 << i to
 * onMenuAction (continue 1, restart 2, menu 4); the right soft key hands 0, which continues.
 */
public final class PauseOverlay {

    public static String[] items = { "继续游戏", "重新开始", "返回菜单" };
    public PetGameScreen screen;
    public int selectedIndex = 0;

    public PauseOverlay(PetGameScreen screen) {
        this.screen = screen;
    }

    public final void show() {
        this.selectedIndex = 0;
    }

    /**
     * The branches test the held-key bits, so this must run while the key is still down, and the
     * first match wins. 0x2 is UP and 0x100000 is '2'; 0x40 is DOWN and 0x4000000 is '8'; 0x100 is
     * FIRE and 0x800000 is '5'.
     */
    public final void handleKey(int keyCode) {
        int k = this.screen.keyState;
        if ((k & 0x2) != 0 || (k & 0x100000) != 0) {
            // Going up from entry 0 wraps to entry 2, the last one.
            this.selectedIndex = this.selectedIndex > 0 ? this.selectedIndex - 1 : items.length - 1;
        } else if ((k & 0x40) != 0 || (k & 0x4000000) != 0) {
            this.selectedIndex = (this.selectedIndex + 1) % items.length;
        } else if ((k & 0x100) != 0 || (k & 0x800000) != 0 || (k & 0x2000) != 0) {
            this.choose(1 << this.selectedIndex);
        } else if ((k & 0x4000) != 0) {
            this.choose(0);
        }
    }

    private void choose(int action) {
        this.screen.playState = 1;
        this.screen.onMenuAction(action);
    }

    public final void render(Graphics g, int frame) {
        g.setColor(0x000000);
        // The box is fixed at 120 by 80, and the entries sit 20 pixels apart from y 120.
        g.fillRect(60, 110, 120, 80);
        for (int i = 0; i < items.length; i++) {
            g.setColor(i == this.selectedIndex ? 0xffff00 : 0xffffff);
            g.drawString(items[i], GameCanvas.screenWidth / 2, 120 + i * 20, Graphics.HCENTER | Graphics.TOP);
        }
    }
}
