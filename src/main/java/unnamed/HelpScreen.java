/*
 * Shows the fixed help text in a scrollable panel over a background image, and reads the owner's
 * key state during each draw to scroll or close. show loads the background only when none is held
 * and hide drops it, so the image is kept only while the screen is up; closing also asks the
 * owner's menu screen to load its images.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HelpScreen extends Panel {
    public static String helpText = "游戏说明：\n宠物连连看-精华版的游戏玩法是将2个相同图案的图片连接起来，连接线不多于3根直线，就可以成功将这2个图片消除。当游戏陷入僵局时，可以用160分换取一次重新排列图片的机会。胜利条件：将棋盘上面的图片全部消除掉。失败条件：在规定时间内未成功消除一对相同图案的图片。\n按键说明：\n2或上键：光标上移\n8或下键：光标下移\n4或左键：光标左移\n6或右键：光标右移\n5或确定键：确定\n左软键：确定或菜单\n右软键：返回或重排";
    public GameCanvas owner;
    public Image backgroundImage;

    public HelpScreen(GameCanvas canvas) {
        // The panel is 34 pixels narrower and 85 pixels shorter than the screen, and the position
        // below places it 4 pixels right of the screen center.
        super(helpText, null, GameCanvas.screenWidth - 34, GameCanvas.screenHeight - 85);
        super.setLineSpacing(3);
        super.setPosition(GameCanvas.screenWidth / 2 + 4, GameCanvas.screenHeight / 2);
        super.color = 16776960;
        this.owner = canvas;
        // Starts hidden, so drawPanel draws nothing until show is called.
        super.visible = false;
    }

    public final void show() {
        super.visible = true;
        if (this.backgroundImage == null) {
            this.backgroundImage = ResourceLoader.loadImage("tBAA/scorebg.png");
        }
    }

    public final void hide() {
        super.visible = false;
        this.backgroundImage = null;
    }

    @Override
    public final void drawPanel(Graphics graphics, int frame) {
        if (!super.visible) {
            return;
        }
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        graphics.setColor(0);
        graphics.drawImage(this.backgroundImage, 0, 0, 0);
        super.drawPanel(graphics, frame);
        // Keys are polled from the draw call, so each frame drawn with an up or down bit set moves
        // the text by 4. A set 0x2000 bit blocks every other key for that frame.
        int i = this.owner.keyState;
        if ((i & 0x2000) != 0) {
            return;
        }
        if ((i & 0x4000) != 0 || (this.owner.keyState & 0x8000) != 0) {
            this.hide();
            this.owner.menuScreen.loadImages();
            return;
        }
        if ((i & 2) != 0 || (i & 0x100000) != 0) {
            if (super.scrollY <= 0) {
                return;
            }
            super.scroll(-4);
            return;
        }
        if ((i & 0x40) == 0 && (i & 0x4000000) == 0) {
            return;
        }
        // Scrolling down stops once the visible window, the panel's height, reaches the end of
        // the content.
        if (super.scrollY + super.height >= super.contentHeight) {
            return;
        }
        super.scroll(4);
    }
}
