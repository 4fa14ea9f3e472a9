/*
 * Cuts a sheet into equal frames by integer division, so leftover edge pixels are never drawn, and
 * draws one frame per call.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A sheet cut into cols x rows equal frames, numbered row by row.
 */
public final class TileSet {

    public Image sheet;
    public int cols;
    public int frameWidth;
    public int frameHeight;

    public TileSet(Image sheet, int cols, int rows) {
        this.sheet = sheet;
        this.cols = cols;
        this.frameWidth = sheet.getWidth() / cols;
        this.frameHeight = sheet.getHeight() / rows;
    }

    public final void drawTile(Graphics g, int frame, int x, int y) {
        // With cols 4, frame 6 reads column 2 of row 1, at x = 2 * frameWidth and y = frameHeight.
        g.drawRegion(this.sheet, frame % this.cols * this.frameWidth, frame / this.cols * this.frameHeight,
                this.frameWidth, this.frameHeight, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
