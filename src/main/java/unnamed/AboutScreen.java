/*
 * Shows scrollable yellow text with fixed release details over a background image, as one of the
 * overlays GameCanvas.render draws in state 3. loadBackground makes it visible and loads the image
 * if it is absent. drawPanel then paints the panel and reads the canvas keyState bits on each
 * call. Depending on the bits, it either closes the panel and reloads the menu images or moves the
 * text 4 px.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AboutScreen extends Panel {

    public GameCanvas gameCanvas;
    public Image background;
    public static String aboutText = "名称：宠物连连看-精华版\n版本号：V1.0.0\n发行商：\n示例发行方\n客服电话：\n000-00000000\n客服邮箱：\nservice@publisher.example\n网址：\nhttp://wap.publisher.example\n";

    public AboutScreen(GameCanvas gameCanvas) {
        // With the 240 by 320 screen set in GameCanvas, the panel is 206 by 235 and is centred 4
        // px right of the screen centre.
        super(aboutText, null, GameCanvas.screenWidth - 34, GameCanvas.screenHeight - 85);
        this.setAlignment(Graphics.HCENTER | Graphics.VCENTER);
        this.setPosition(GameCanvas.screenWidth / 2 + 4, GameCanvas.screenHeight / 2);
        super.color = 0xffff00;
        this.gameCanvas = gameCanvas;
        // Stays hidden until loadBackground runs, which GameCanvas.loadStage case 5 does.
        super.visible = false;
    }

    public final void loadBackground() {
        super.visible = true;
        // releaseBackground nulls the image on close, so each opening loads it again.
        if (this.background == null) {
            this.background = ResourceLoader.loadImage("tBAA/scorebg.png");
        }
    }

    private void releaseBackground() {
        super.visible = false;
        this.background = null;
    }

    public final void drawPanel(Graphics g, int dt) {
        if (super.visible) {
            int x;
            g.setClip(0,
                    0,
                    GameCanvas.screenWidth,
                    GameCanvas.screenHeight);
            g.setColor(0x00ffffff);
            g.fillRect(0, 0,
                    GameCanvas.screenWidth,
                    GameCanvas.screenHeight);
            g.setColor(0x000000);
            g.drawImage(this.background, 0, 0, 0);
            super.drawPanel(g, dt);
            // With bit 8192 set, the call ends after painting and no other key bit is acted on.
            if (((x = this.gameCanvas.keyState) & 8192) != 0)
                return;
            if ((x & 16384) != 0 || (this.gameCanvas.keyState & 32768) != 0) {
                // Closes first, then menuScreen.loadImages restores the images that loadStage
                // unloaded when this panel opened.
                this.releaseBackground();

                this.gameCanvas.menuScreen.loadImages();
                return;
            }
            if ((this.gameCanvas.keyState & 2) != 0 || (this.gameCanvas.keyState & 1048576) != 0) {
                // Upward scrolling only happens while scrollY is above zero.
                if (super.scrollY > 0) {
                    super.scroll(-4);
                    return;
                }
                return;
            }
            // Downward scrolling stops when scrollY + the panel's height reaches contentHeight.
            // With height 235 and 400 px of content, the limit is scrollY 168.
            if (((this.gameCanvas.keyState & 64) != 0 || (this.gameCanvas.keyState & 67108864) != 0) && super.scrollY + super.height < super.contentHeight) {
                super.scroll(4);
            }
        }
    }
}
