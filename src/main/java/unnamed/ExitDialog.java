/*
 * Draws a full-screen black dialog whose text and two corner labels depend on the static
 * dialogState, and answers two key codes. GameCanvas.loadStage calls show and then sets
 * dialogState to 0 or 1; render and handleKey do nothing while the dialog is inactive. Code -7
 * hides the dialog. With the canvas in state 3, it then either shuts the MIDlet down (dialogState
 * 2) or reloads the menu images. Code -6 either asks the platform to open moreGamesUrl and shuts
 * down (0 or 2), or moves 1 to 2.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ExitDialog extends BaseScreen {

    public GameCanvas gameCanvas;
    /**
     * Static, so GameCanvas writes it directly. The starting 1000 matches no branch in render,
     * which leaves only the black fill until loadStage sets a real value.
     */
    public static int dialogState;
    public static String moreGamesUrl = "http://portal.publisher.example/gamecms/go/jpgd";

    public ExitDialog(GameCanvas gameCanvas) {
        this.gameCanvas = gameCanvas;
        super.active = false;
        dialogState = 1000;
    }

    public final void show() {
        super.active = true;
    }

    private void hide() {
        super.active = false;
    }

    public final void render(Graphics g, int dt) {
        if (super.active) {
            g.setColor(0x00ffffff);
            // f is used only to measure the centred lines; the drawing itself uses the Graphics
            // object's current font.
            Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            g.setColor(0x000000);
            g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

            if (dialogState == 0) {
                g.setColor(0x00ffffff);

                String line1 = "你确定要访问";
                String line2 = "游戏频道";
                String line3 = "并退出游戏吗？";
                // Each line is centred as (screenWidth - width) / 2, so a 96 px line on the 240 px
                // screen starts at x 72. The lines start at screenHeight / 3 (106) and are one
                // font height plus 5 px apart.
                g.drawString(line1, (GameCanvas.screenWidth - f.stringWidth(line1)) / 2, GameCanvas.screenHeight / 3, 0);
                g.drawString(line2, (GameCanvas.screenWidth - f.stringWidth(line2)) / 2, GameCanvas.screenHeight / 3 + f.getHeight() + 5, 0);
                g.drawString(line3, (GameCanvas.screenWidth - f.stringWidth(line3)) / 2, GameCanvas.screenHeight / 3 + (f.getHeight() + 5) * 2, 0);

                // The width of one wide glyph places the one-character right label 2 px in from
                // the right edge; both labels sit 2 px above the bottom.
                int width = g.getFont().stringWidth("啊");
                int height = g.getFont().getHeight();
                g.drawString("是", 2, GameCanvas.screenHeight - height - 2, 0);
                g.drawString("否", GameCanvas.screenWidth - (width + 2), GameCanvas.screenHeight - height - 2, 0);
            } else {
                if (dialogState == 1) {
                    String line = "是否退出？";
                    g.setColor(0x00ffffff);
                    g.drawString(line, (GameCanvas.screenWidth - f.stringWidth(line)) / 2, GameCanvas.screenHeight / 3, 0);

                    int width = g.getFont().stringWidth("啊");
                    int height = g.getFont().getHeight();
                    g.drawString("是", 2, GameCanvas.screenHeight - height - 2, 0);
                    g.drawString("否", GameCanvas.screenWidth - (width + 2), GameCanvas.screenHeight - height - 2, 0);
                } else {
                    if (dialogState == 2) {

                        g.setColor(0x00ffffff);

                        String line1 = "更多精彩游戏";
                        String line2 = "尽在游戏频道";
                        String line3 = "wap.publisher.example";
                        g.drawString(line1, (GameCanvas.screenWidth - f.stringWidth(line1)) / 2, GameCanvas.screenHeight / 3, 0);
                        g.drawString(line2, (GameCanvas.screenWidth - f.stringWidth(line2)) / 2, GameCanvas.screenHeight / 3 + f.getHeight() + 5, 0);
                        g.drawString(line3, (GameCanvas.screenWidth - f.stringWidth(line3)) / 2, GameCanvas.screenHeight / 3 + (f.getHeight() + 5) * 2, 0);

                        // Here the right label has two characters, so its own width is measured.
                        int width = g.getFont().stringWidth("退出");
                        int height = g.getFont().getHeight();
                        g.drawString("确定", 2, GameCanvas.screenHeight - height - 2, 0);
                        g.drawString("退出", GameCanvas.screenWidth - (width + 2), GameCanvas.screenHeight - height - 2, 0);

                    } else {
                        // Value 10 shows only a right-hand label, matching the -7 press that hides
                        // the dialog and returns to the menu.
                        if (dialogState == 10) {
                            String line = "没有存档！";
                            g.setColor(0x00ffffff);
                            g.drawString(line, (GameCanvas.screenWidth - f.stringWidth(line)) / 2, GameCanvas.screenHeight / 3, 0);
                            int width = g.getFont().stringWidth("返回");
                            int height = g.getFont().getHeight();
                            g.drawString("返回", GameCanvas.screenWidth - (width + 2), GameCanvas.screenHeight - height - 2, 0);
                        }
                    }
                }
            }
        }
    }

    public final void handleKey(int softKey) {
        if (!super.active) {
            return;
        }
        // Hiding happens before the state checks, so outside canvas state 3 the press only hides
        // the dialog.
        if (softKey == -7) {
            this.hide();
            if (this.gameCanvas.state == 3) {
                if (dialogState == 2) {
                    this.gameCanvas.midlet.destroyApp(true);
                    this.gameCanvas.midlet.notifyDestroyed();
                } else {
                    this.gameCanvas.menuScreen.loadImages();
                }
            }
        } else if (softKey == -6) {
            // For dialogState 10 or any other value, -6 does nothing and the dialog stays up.
            switch (dialogState) {
                case 0:
                case 2:
                    try {
                        this.gameCanvas.midlet.platformRequest(moreGamesUrl);
                    } catch (ConnectionNotFoundException e) {
                        e.printStackTrace();
                    }
                    this.gameCanvas.midlet.destroyApp(true);
                    this.gameCanvas.midlet.notifyDestroyed();
                    break;
                case 1:
                    // The next render shows the dialogState 2 screen, where -6 opens the URL and
                    // -7 in canvas state 3 exits.
                    dialogState++;
                    break;
            }
        }
    }
}
