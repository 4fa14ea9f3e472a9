/*
 * Draws a title image, a menu image and a cursor for optionCount options (seven), and moves the
 * selection using the owner's key state. A confirming key passes the chosen index to the owner's
 * loadStage. loadImages and unloadImages switch the active flag that gates both input and drawing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TitleMenu extends BaseScreen {
    
    public GameCanvas owner;
    
    public Image menuImage;
    
    public Image cursorImage;
    
    public Image titleImage;
    
    public int optionCount = 7;
    
    public int selectedIndex = 0;

    public TitleMenu(GameCanvas canvas) {
        this.owner = canvas;
        super.active = false;
        super.originX = 32;
        super.originY = 184;
    }

    public final void loadImages() {
        this.menuImage = ResourceLoader.loadImage("tBAA/titlemenu.png");
        this.cursorImage = ResourceLoader.loadImage("tBAA/cur.png");
        this.titleImage = ResourceLoader.loadImage("tBAA/title.png");
        super.active = true;
    }

    @Override
    public final void unloadImages() {
        // The flag is cleared before the images are released, so input and drawing stop first.
        super.active = false;
        this.menuImage = null;
        this.cursorImage = null;
        this.titleImage = null;
        ResourceLoader.releaseImage("tBAA/titlemenu.png");
        ResourceLoader.releaseImage("tBAA/cur.png");
        ResourceLoader.releaseImage("tBAA/title.png");
    }

    @Override
    public final void handleInput(int keyCode) {
        if (!super.active) {
            return;
        }
        int i = this.owner.keyState;
        if ((i & 2) != 0 || (i & 0x100000) != 0) {
            // Selection wraps at both ends: up from 0 gives 6, and down from 6 gives (6 + 1) % 7 =
            // 0.
            this.selectedIndex = this.selectedIndex > 0 ? this.selectedIndex - 1 : this.optionCount - 1;
            return;
        }
        if ((i & 0x40) != 0 || (i & 0x4000000) != 0) {
            this.selectedIndex = (this.selectedIndex + 1) % this.optionCount;
            return;
        }
        if ((i & 0x100) != 0 || (i & 0x800000) != 0 || (i & 0x2000) != 0) {
            this.owner.loadStage(this.selectedIndex);
        }
    }

    @Override
    public final void render(Graphics graphics, int frame) {
        if (super.active) {
            graphics.drawImage(this.titleImage, 0, 0, 0);
            graphics.drawImage(this.menuImage, super.originX, super.originY, 0);
            // The cursor sits 11 pixels left of the menu, with rows 16 pixels apart, so option 2
            // is drawn at (21, 217).
            graphics.drawImage(this.cursorImage, super.originX - 11, 1 + super.originY + this.selectedIndex * 16, 0);
        }
    }
}
