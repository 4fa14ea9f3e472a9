/*
 * Shows three scores, each kept as one UTF string in its own record store (llk, llk2 and llk3), on
 * a full-screen panel that GameCanvas draws in state 3. The constructor and every drawPanel call
 * read all three and write "0" to any store that yields nothing, so later reads find a value.
 * loadStage case 3 opens the panel with loadBackground. drawPanel paints, re-reads the scores and
 * closes on key bits 16384 or 32768, reloading the menu images. Each read and save pair uses the
 * same layout: a writeUTF string stored as a record named "test".
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScoreBoard extends Panel {

    public GameCanvas gameCanvas;
    public Image background;

    public ScoreBoard(GameCanvas gameCanvas) {
        // The panel text is empty; the scores are drawn directly in drawPanel.
        super("", null, GameCanvas.screenWidth, GameCanvas.screenHeight);
        this.setAlignment(Graphics.HCENTER | Graphics.VCENTER);
        this.setPosition(GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2);
        super.color = 0x000000;
        // The static readers need no instance state, so they run before gameCanvas is assigned.
        String content = this.readBeginnerScore();
        String content2 = this.readMiddleScore();
        String content3 = this.readAdvancedScore();

        this.gameCanvas = gameCanvas;
        super.visible = false;
        // Seeding only creates missing records; the local values are not kept after the
        // constructor.
        if (content == null) {
            content = "0";
            this.saveBeginnerScore(content);
        }

        if (content2 == null) {
            content2 = "0";

            this.saveMiddleScore(content2);
        }

        if (content3 == null) {
            content3 = "0";

            this.saveAdvancedScore(content3);
        }

    }

    public final void loadBackground() {
        super.visible = true;
        if (this.background == null) {
            // releaseBackground nulls the image, so each opening loads it again.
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
            super.drawPanel(g, dt);
            g.drawImage(this.background, 0, 0, 0);
            // Reading on every call lets a score saved elsewhere show while the panel is open, but
            // it builds three RecordStoreList objects per frame.
            String content = this.readBeginnerScore();
            String content2 = this.readMiddleScore();
            String content3 = this.readAdvancedScore();
            // A missing value is written as "0" here too, so the next frame reads it.
            if (content == null) {
                content = "0";
                this.saveBeginnerScore(content);
            }
            if (content2 == null) {
                content2 = "0";
                this.saveMiddleScore(content2);
            }
            if (content3 == null) {
                content3 = "0";
                this.saveAdvancedScore(content3);
            }
            g.setColor(0xffff00);
            // Each line is centred on x.
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            // Rows sit at fixed y 60, 85, 115 and 145 rather than scaling with screenHeight; the
            // scores are shown exactly as stored, with no parsing.
            g.drawString("\u79ef\u5206\u699c", GameCanvas.screenWidth / 2, 60, Graphics.HCENTER | Graphics.TOP);
            g.drawString("\u521d\u7ea7\uff1a" + content + "\u5206", GameCanvas.screenWidth / 2, 85, Graphics.HCENTER | Graphics.TOP);
            g.drawString("\u4e2d\u7ea7\uff1a" + content2 + "\u5206", GameCanvas.screenWidth / 2, 115, Graphics.HCENTER | Graphics.TOP);
            g.drawString("\u9ad8\u7ea7\uff1a" + content3 + "\u5206", GameCanvas.screenWidth / 2, 145, Graphics.HCENTER | Graphics.TOP);
            // Bit 8192 ends the call before the close check. Unlike AboutScreen, this panel does
            // no scrolling.
            if (((x = this.gameCanvas.keyState) & 8192) != 0)
                return;
            if ((x & 16384) != 0 || (this.gameCanvas.keyState & 32768) != 0) {
                this.releaseBackground();

                this.gameCanvas.menuScreen.loadImages();
            }
        }
    }

    /**
     * Only record 0 is read. An empty store or a read failure returns null, which callers treat as
     * missing and replace with "0".
     */
    private static String readBeginnerScore() {
        String val = null;
        RecordStoreList store = null;
        if ((store = new RecordStoreList("llk", 1)).count > 0) {
            Record record = store.getRecord(0);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(record.data);
            DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
            try {
                //在数据流中读取String
                val = dataInputStream.readUTF();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return val;
    }

    /**
     * writeUTF stores a 2-byte length followed by modified UTF-8 bytes, so "0" becomes 3 bytes and
     * "1250" becomes 6. Those bytes are wrapped in a stream to build the Record named "test".
     */
    private static void saveBeginnerScore(String strValue) {
        RecordStoreList store = new RecordStoreList("llk", 1);
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(byteOut);

        try {
            dataOut.writeUTF(strValue);
            byte[] bytes = byteOut.toByteArray();
            ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
            DataInputStream dataIn = new DataInputStream(byteIn);
            Record record = new Record("test", dataIn);
            // When a value exists, the record named "test" is overwritten in place; if no record
            // has that name, the loop ends without writing. Otherwise a new record is added.
            if (readBeginnerScore() != null) {
                for (int index = 0; index < store.count; ++index) {
                    String name = store.getName(index);
                    if (name.equals("test")) {
                        store.updateRecord(index, record);
                        break;
                    }
                }
            } else {
                store.addRecord(record);
            }

            // These closes sit inside the try after the store work, so an earlier IOException
            // skips them.
            dataOut.close();
            byteOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same as readBeginnerScore, using store llk2.
     */
    private static String readMiddleScore() {
        String val = null;
        RecordStoreList store = null;
        if ((store = new RecordStoreList("llk2", 1)).count > 0) {
            Record record = store.getRecord(0);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(record.data);
            DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
            try {
                //在数据流中读取String
                val = dataInputStream.readUTF();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return val;
    }

    /**
     * Same layout and update-or-add rule as saveBeginnerScore, on store llk2.
     */
    private static void saveMiddleScore(String strValue) {
        RecordStoreList store = new RecordStoreList("llk2", 1);
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(byteOut);

        try {
            dataOut.writeUTF(strValue);            //写入String到数据流底层输出流中
            byte[] bytes = byteOut.toByteArray();
            ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
            DataInputStream dataIn = new DataInputStream(byteIn);
            Record record = new Record("test", dataIn);
            // The existence check reads llk2 through a second RecordStoreList, while store is kept
            // for the update.
            if (readMiddleScore() != null) {
                for (int index = 0; index < store.count; ++index) {
                    String name = store.getName(index);
                    if (name.equals("test")) {
                        store.updateRecord(index, record);
                        break;
                    }
                }
            } else {
                store.addRecord(record);
            }

            dataOut.close();
            byteOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same as readBeginnerScore, using store llk3.
     */
    private static String readAdvancedScore() {
        String val = null;
        RecordStoreList store = null;
        if ((store = new RecordStoreList("llk3", 1)).count > 0) {
            Record record = store.getRecord(0);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(record.data);
            DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
            try {
                //在数据流中读取String
                val = dataInputStream.readUTF();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return val;
    }

    /**
     * Same layout and update-or-add rule as saveBeginnerScore, on store llk3.
     */
    private static void saveAdvancedScore(String strValue) {
        RecordStoreList store = new RecordStoreList("llk3", 1);
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(byteOut);

        try {
            dataOut.writeUTF(strValue);            //写入String到数据流底层输出流中
            byte[] bytes = byteOut.toByteArray();
            ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
            DataInputStream dataIn = new DataInputStream(byteIn);
            Record record = new Record("test", dataIn);
            if (readAdvancedScore() != null) {
                for (int index = 0; index < store.count; ++index) {
                    String name = store.getName(index);
                    if (name.equals("test")) {
                        store.updateRecord(index, record);
                        break;
                    }
                }
            } else {
                store.addRecord(record);
            }

            dataOut.close();
            byteOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
