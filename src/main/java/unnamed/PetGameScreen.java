/*
 * Runs one matching-board game on top of the canvas. onLoad resets state and shows the welcome
 * button, and a confirming key in onKey generates the board. Later keys move a wrapping cursor,
 * select tiles, pause or reorder. Timed events drive the cursor blink and the result check (10),
 * the hiding of match marks (14) and the timeout counter (15). When checkResult reports a win or a
 * timeout, endGame updates level, points and records and switches state, and onBack later returns
 * to the welcome state. onEnter must run before play, since it builds the tile sets and the pause
 * overlay.
 */
package unnamed;

import game.DXMIDlet;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game screen for one board. playState is 1 while playing and 2 while the pause overlay has the keys.
 * welcomeShown is true while the welcome button is up and no board exists yet.
 */
public final class PetGameScreen extends GameCanvas {

    public int playState = 1;
    
    public boolean welcomeShown = true;
    
    public Image tileImage;
    
    public Image bgImage;
    
    public Image cursorImage;
    
    public Image barImage;
    
    public int gameResult = 0;

    public int difficulty = -1;

    public TileSet tiles;
    
    public TileSet cursor;
    
    /**
     * Until a board is generated, this is a separate array filled with -1. After that it is the
     * same array object as board.board, so clearing a cell here also clears it in the board.
     */
    public int[][] grid = new int[LinkBoard.rows][LinkBoard.cols];
    
    public LinkBoard board;

    public int cursorX;
    
    public int cursorY;
    
    public int level = 1;
    
    /**
     * Points passed to the next LinkBoard: 160 at the start and after a loss, and the board's
     * points after a win.
     */
    public int points = 160;
    
    public boolean marksVisible = true;
    
    public boolean boardActive = false;
    
    public boolean timeUp = false;
    
    /**
     * Timeout counter. onLoad sets it to -2, event 15 adds 1 while the board is active and the
     * value is at most 12, and checkResult reports a loss at 13. From -2 that takes 15 of those
     * events. A match or a successful reorder sets it back to 0.
     */
    public int elapsedTicks = 0;
    
    /**
     * This and matchPending are set together when select returns 2. Marks are drawn only while
     * both of them and marksVisible are true.
     */
    public boolean matchFound = false;
    
    public boolean matchPending = false;
    
    public static String welcomeText = "\"欢迎来到宠物连连看-精华版游戏室,按左软键或确定键生成新游戏数据。\"";
    
    public static String winText = "恭喜您取得胜利，我还在这里等待您的挑战哦！（按任意键开始新游戏）";

    public static String loseText = "抱歉，您失败了．继续加油啊！（按任意键开始新游戏）";
    
    public Button welcomeButton = new Button(this, welcomeText, null, 60, 100, 120, 80);
    
    public Button winButton = new Button(this, winText, null, 60, 100, 120, 80);
    
    public Button loseButton = new Button(this, loseText, null, 70, 100, 100, 80);
    
    public boolean cursorVisible = true;
    
    public PauseOverlay pauseOverlay = null;

    public PetGameScreen(DXMIDlet midlet) {
        super(midlet);
    }

    @Override
    public final void onEnter() {
        try {
            // A failed load prints its trace and skips the loads after it in this block.
            this.tileImage = Image.createImage("/res/llk_tubiao.png");
            this.cursorImage = Image.createImage("/res/llk_kuang4.png");
            this.barImage = Image.createImage("/res/llk_sb.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.tiles = new TileSet(this.tileImage, 30, 1);
        // Only the sliced TileSet keeps the image, so the field is cleared once the set is built.
        this.tileImage = null;
        this.cursor = new TileSet(this.cursorImage, 3, 1);
        this.cursorImage = null;
        this.pauseOverlay = new PauseOverlay(this);
    }

    @Override
    public final void onEvent(int eventId) {
        // Event 10 toggles the cursor blink and also polls for a result. The event is cancelled
        // before endGame, so a win or loss is handled only once.
        if (eventId == 10) {
            // cursor blink
            this.cursorVisible = !this.cursorVisible;
            this.gameResult = this.checkResult();
            if (this.gameResult == 1 || this.gameResult == 2) {
                super.cancelEvent(null, 10);
                this.endGame();
                return;
            }
        } else if (eventId == 14) {
            // Event 14 only turns the marks off. They come back on with the next match.
            if (this.marksVisible) {
                this.marksVisible = false;
                return;
            }
        } else if (eventId == 15 && this.boardActive && !this.timeUp && this.elapsedTicks <= 12) {
            this.elapsedTicks += 1;
        }
    }

    @Override
    public final void onKey(int keyCode) {
        if (this.playState == 1) {
            // While the welcome button is up, every key press first calls onLoad, which builds a
            // new LinkBoard, clears the grid and schedules the events again. Only a key matching
            // the masks below then generates the board and hides the welcome button.
            if (this.welcomeShown) {
                this.onLoad();
                if ((this.keyState & 0x2000) != 0 || (this.keyState & 0x800100) != 0) {
                    this.boardActive = true;
                    this.board.generate(this.difficulty);
                    this.welcomeButton.hide();
                    this.welcomeShown = false;
                    this.grid = this.board.board;
                }
                return;
            }
            if ((this.keyState & 0x2000) != 0) {
                // Pausing cancels events 10 and 15, which stops the blink, the result check and
                // the timeout. Event 14 is not cancelled. Keys then go to the pause overlay until
                // onMenuAction resumes play.
                this.playState = 2;
                this.stopEvents();
                this.pauseOverlay.show();
                return;
            }
            if ((this.keyState & 0x4000) != 0) {
                this.reorderBoard();
                return;
            }
            // Each direction wraps around. Moving left from column 0 puts the cursor in the last
            // column, and moving down from the last row puts it in row 0.
            if ((this.keyState & 0x400004) != 0) {
                this.cursorX -= 1;
                if (this.cursorX < 0) {
                    this.cursorX = LinkBoard.cols - 1;
                    return;
                }
            } else if ((this.keyState & 0x1000020) != 0) {
                this.cursorX += 1;
                if (this.cursorX > LinkBoard.cols - 1) {
                    this.cursorX = 0;
                    return;
                }
            } else if ((this.keyState & 0x4000040) != 0) {
                this.cursorY += 1;
                if (this.cursorY > LinkBoard.rows - 1) {
                    this.cursorY = 0;
                    return;
                }
            } else if ((this.keyState & 0x100002) != 0) {
                this.cursorY -= 1;
                if (this.cursorY < 0) {
                    this.cursorY = LinkBoard.rows - 1;
                    return;
                }
            } else if ((this.keyState & 0x800100) != 0) {
                int selectResult;
                // When select returns 0, the key press ends with no change here.
                if ((selectResult = this.board.select(this.cursorX, this.cursorY)) == 0) {
                    return;
                }
                if (selectResult == 2) {
                    this.matchFound = true;
                    this.matchPending = true;
                    this.marksVisible = true;
                }
                // Once a pair is matched and the selection has cleared, both end cells of the line
                // are emptied, the board gains 10 points and the timeout counter restarts from 0.
                if (this.board.pairMatched && !this.board.hasSelection) {
                    this.grid[this.board.lineStartRow][this.board.lineStartCol] = LinkBoard.EMPTY_CELL;
                    this.grid[this.board.lineEndRow][this.board.lineEndCol] = LinkBoard.EMPTY_CELL;
                    this.board.pairMatched = false;
                    this.board.points += 10;
                    this.elapsedTicks = 0;
                    return;
                }
            }
        } else if (this.playState == 2) {
            this.pauseOverlay.handleKey(keyCode);
        }
    }

    @Override
    public final void onBack() {
        // Results 1 and 2 are handled the same way: hide both result buttons, unload the menu
        // images, switch to state 4 and show the welcome button again. With result 0 nothing
        // happens.
        if (this.gameResult == 1) {
            this.welcomeShown = true;
            this.winButton.hide();
            this.loseButton.hide();
            super.menuScreen.unloadImages();
            this.switchState(4);
            this.playState = 1;
            this.welcomeButton.show();
            return;
        }
        if (this.gameResult == 2) {
            this.welcomeShown = true;
            this.winButton.hide();
            this.loseButton.hide();
            super.menuScreen.unloadImages();
            this.switchState(4);
            this.playState = 1;
            this.welcomeButton.show();
        }
    }

    @Override
    public final void renderGame(Graphics graphics, int frame) {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.drawImage(this.bgImage, 0, 0, 0);
        // Before a board exists, only the background is drawn.
        if (this.welcomeShown) {
            return;
        }
        int i = 0;
        while (i < LinkBoard.rows) {
            int j = 0;
            while (j < LinkBoard.cols) {
                if (this.grid[i][j] != LinkBoard.EMPTY_CELL) {
                    // Cells are 20 pixels apart after a 20-pixel margin, so row 2, column 3 is
                    // drawn at (80, 60).
                    this.tiles.drawTile(graphics, this.grid[i][j], 20 + j * 20, 20 + i * 20);
                }
                j += 1;
            }
            i += 1;
        }
        if (this.cursorVisible) {
            // Cursor frames are drawn 2 pixels up and left of the tile origin. Frame 1 is the
            // blinking cursor, and frame 0 below marks the held selection.
            this.cursor.drawTile(graphics, 1, 18 + this.cursorX * 20, 18 + this.cursorY * 20);
        }
        if (this.board.hasSelection) {
            this.cursor.drawTile(graphics, 0, 18 + this.board.selCol * 20, 18 + this.board.selRow * 20);
        }
        if (this.matchFound && this.matchPending && this.marksVisible) {
            this.drawMatchMarks(graphics);
        }
        graphics.drawImage(this.barImage, 0, screenHeight - 33, 0);
        // The score bar is drawn only while timeUp is false, and it gets the timeout counter.
        if (!this.timeUp) {
            this.board.drawScoreBar(graphics, this.elapsedTicks);
        }
        if (this.playState == 2) {
            this.pauseOverlay.render(graphics, frame);
        }
    }

    private void drawMatchMarks(Graphics graphics) {
        if (!this.marksVisible) {
            return;
        }
        int i = 0;
        while (i < this.board.pathLen) {
            int col = this.board.pathCols[i];
            int row = this.board.pathRows[i];
            // Each path cell gets a filled 6 by 6 red square placed 7 pixels in from the cursor
            // origin, so column 0, row 1 gives (25, 45).
            int pixelX = 18 + col * 20 + 7;
            int pixelY = 18 + row * 20 + 7;
            graphics.setColor(255, 0, 0);
            graphics.drawRect(pixelX, pixelY, 6, 6);
            graphics.fillRect(pixelX, pixelY, 6, 6);
            i += 1;
        }
    }

    @Override
    public final void renderEnd(Graphics graphics) {
        graphics.drawImage(this.bgImage, 0, 0, 0);
    }

    @Override
    public final void onLoad() {
        this.difficulty = super.optionsMenu.difficulty;
        // Only difficulties 0 to 2 load a background. Any other index keeps the previous bgImage.
        if (this.difficulty == 0) {
            try {
                this.bgImage = Image.createImage("/res/llk_bg1.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (this.difficulty == 1) {
            try {
                this.bgImage = Image.createImage("/res/llk_bg2.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (this.difficulty == 2) {
            try {
                this.bgImage = Image.createImage("/res/llk_bg3.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.cursorX = 0;
        this.cursorY = 0;
        // Starting at -2, rather than the 0 that a match resets to, gives two more counts of event
        // 15 before the limit of 13.
        this.elapsedTicks = -2;
        // A new LinkBoard is built on every call from the current level and points.
        this.board = new LinkBoard(this.level, this.points);
        this.marksVisible = false;
        this.playState = 1;
        this.welcomeShown = true;
        this.gameResult = 0;
        this.boardActive = false;
        // clearGrid fills the cells with -1. Since that is not 255, checkResult never reports a win
        // before a board is generated.
        this.clearGrid();
        // welcomeShown was just set, so the button is always hidden and shown again here.
        if (this.welcomeShown) {
            this.welcomeButton.hide();
            this.welcomeButton.show();
        }
        super.scheduleEvent(null, 10, 500);
        super.scheduleEvent(null, 14, 2300);
        super.scheduleEvent(null, 15, 1600);
    }

    /**
     * On a win the level goes up and the board's points carry over to the next board. On a
     * loss both are reset to level 1 and 160.
     */
    private void endGame() {
        if (this.gameResult == 1) {
            // Level and points are copied from the board so the next onLoad builds its LinkBoard
            // from them.
            this.board.level += 1;
            this.level = this.board.level;
            this.points = this.board.points;
            this.winButton.show();
            try {
                String record1;
                // The score is saved only if a record already exists for this difficulty and is not
                // higher. A stored value that is not a number stops the remaining checks.
                if (this.difficulty == 0 && (record1 = LinkBoard.loadRecord1()) != null && Integer.parseInt(record1) <= this.points) {
                    this.board.saveRecord1(String.valueOf(this.points));
                }
                String record2;
                if (this.difficulty == 1 && (record2 = LinkBoard.loadRecord2()) != null && Integer.parseInt(record2) <= this.points) {
                    this.board.saveRecord2(String.valueOf(this.points));
                }
                String record3;
                if (this.difficulty == 2 && (record3 = LinkBoard.loadRecord3()) != null && Integer.parseInt(record3) <= this.points) {
                    this.board.saveRecord3(String.valueOf(this.points));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (this.gameResult == 2) {
            this.level = 1;
            this.points = 160;
            this.loseButton.show();
        }
        this.switchState(5);
    }

    @Override
    public final void onMenuAction(int action) {
        // Action 2 restarts from level 1 with 160 points and a fresh welcome state. Action 4
        // resets the same values and returns to state 3 with the menu images loaded. Any other
        // value, 0 included, resumes play by scheduling the three events again.
        if (action != 0) {
            if (action == 2) {
                this.level = 1;
                this.points = 160;
                this.board = null;
                this.stopEvents();
                this.welcomeShown = true;
                this.onLoad();
                return;
            }
            if (action == 4) {
                this.level = 1;
                this.points = 160;
                this.switchState(3);
                this.welcomeShown = true;
                super.menuScreen.loadImages();
                return;
            }
        }
        super.scheduleEvent(null, 10, 500);
        super.scheduleEvent(null, 14, 2300);
        super.scheduleEvent(null, 15, 1600);
    }

    private void stopEvents() {
        super.cancelEvent(null, 10);
        super.cancelEvent(null, 15);
    }

    private int checkResult() {
        // Returns 2 for a timeout, 1 when every cell is empty, and 0 otherwise.
        if (this.elapsedTicks >= 13) {
            return 2;
        }
        int i = 0;
        while (i < LinkBoard.rows) {
            int j = 0;
            while (j < LinkBoard.cols) {
                if (this.grid[i][j] != LinkBoard.EMPTY_CELL) {
                    return 0;
                }
                j += 1;
            }
            i += 1;
        }
        return 1;
    }

    private void reorderBoard() {
        // The timeout counter restarts only when the board reports a successful reorder.
        if (this.board.reorder()) {
            this.elapsedTicks = 0;
        }
    }

    private void clearGrid() {
        int i = 0;
        while (i < LinkBoard.rows) {
            int j = 0;
            while (j < LinkBoard.cols) {
                this.grid[i][j] = -1;
                j += 1;
            }
            i += 1;
        }
    }
}
