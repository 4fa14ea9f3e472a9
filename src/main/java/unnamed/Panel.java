package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A text box. The text is wrapped to the box's width, at '\n' and wherever the next character
 * would not fit, shifted up by scrollY and clipped to the box.
 */
public class Panel {

    public String text;
    public Image image;
    public int width;
    public int height;
    public int anchor = Graphics.HCENTER | Graphics.VCENTER;
    public int left;
    public int top;
    public int lineSpacing;
    public int color;
    public boolean visible;
    public int scrollY;
    public int contentHeight;

    public Panel(String text, Image image, int width, int height) {
        this.text = text;
        this.image = image;
        this.width = width;
        this.height = height;
    }

    public void setAlignment(int anchor) {
        this.anchor = anchor;
    }

    /**
     * Places the box so that its anchor point is at x, y. The default anchor 3 centres it there.
     */
    public void setPosition(int x, int y) {
        this.left = x - ((this.anchor & Graphics.HCENTER) != 0 ? this.width / 2 : 0);
        this.top = y - ((this.anchor & Graphics.VCENTER) != 0 ? this.height / 2 : 0);
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void scroll(int dy) {
        this.scrollY += dy;
    }

    /**
     * Draws the text and measures it: contentHeight is the height of the wrapped text.
     */
    public void drawPanel(Graphics g, int dt) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.clipRect(this.left, this.top, this.width, this.height);
        if (this.image != null) {
            g.drawImage(this.image, this.left, this.top, Graphics.TOP | Graphics.LEFT);
        }
        Font font = g.getFont();
        int lineHeight = font.getHeight() + this.lineSpacing;
        int x = 0;
        int y = 0;
        g.setColor(this.color);
        for (int i = 0; i < this.text.length(); i++) {
            char c = this.text.charAt(i);
            if (c == '\n' || x + font.charWidth(c) > this.width) {
                x = 0;
                y += lineHeight;
            }
            if (c != '\n') {
                g.drawChar(c, this.left + x, this.top + y - this.scrollY, Graphics.TOP | Graphics.LEFT);
                x += font.charWidth(c);
            }
        }
        this.contentHeight = y + lineHeight;
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
