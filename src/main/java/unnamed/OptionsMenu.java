/*
 * Runs the options screen, which has three focus groups: the main list (music or level), a music
 * on/off list and a three-entry level list. handleKey reads the bits in host.keyState, moves the
 * index of the current group with wrap-around, and on confirm either opens a submenu or applies a
 * choice and returns to the main list. drawMenu draws the title and the current group's image with
 * a cursor spaced 16 px per entry. Nothing is drawn or handled until loadImages sets active.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class OptionsMenu extends BaseScreen {
	public GameCanvas host; // 事件与切换

	public Image optMenuImage, musicImage, levelImage, cursorImage; // 选项/音乐/等级/光标图

	/**
	 * Also decides which image and cursor origin drawMenu uses.
	 */
	public int focusGroup = 0; // 0=主选单 1=音乐 2=等级

	public int mainIndex = 0; // 主选单索引 0=音乐 1=等级
	public int musicIndex = 0; // 音乐子项索引
	public int levelIndex = 0; // 等级子项索引
	/**
	 * The counts set the wrap points: moving up from index 0 goes to count-1, and moving down from
	 * count-1 returns to 0.
	 */
	public int mainCount = 2; // 主选单数量
	public int musicCount = 2; // 音乐选单数量
	public int levelCount = 3; // 等级选单数量

	public int musicOn = 1; // 音乐开关 1=开 0=关
	public int difficulty = 0; // 0..2 难度级别

	public OptionsMenu(GameCanvas host) {
		this.host = host;
		this.active = false;
		mainIndex = 0;
		musicIndex = 0;
		levelIndex = 0;
	}

	/**
	 * Clearing active makes drawMenu and handleKey do nothing. The title image stays on
	 * host.menuScreen and is not released here.
	 */
	public void unloadImages() {
		active = false;
		optMenuImage = null;
		ResourceLoader.releaseImage("tBAA/optmenu.png");
		musicImage = null;
		ResourceLoader.releaseImage("tBAA/music.png");
		levelImage = null;
		ResourceLoader.releaseImage("tBAA/dengji.png");
		cursorImage = null;
		ResourceLoader.releaseImage("tBAA/cur.png");
	}

	/**
	 * The cursor image is kept between visits. Clearing host.keyState, which handleKey reads,
	 * keeps a key state left from the previous screen from being acted on.
	 */
	public final void loadImages() {
		host.menuScreen.titleImage = ResourceLoader.loadImage("tBAA/title.png");
		optMenuImage = ResourceLoader.loadImage("tBAA/optmenu.png");
		musicImage = ResourceLoader.loadImage("tBAA/music.png");
		levelImage = ResourceLoader.loadImage("tBAA/dengji.png");
		if (cursorImage == null) {
			cursorImage = ResourceLoader.loadImage("tBAA/cur.png");
		}
		active = true;
		mainIndex = 0;
		host.keyState = 0;
	}

	public final void drawMenu(Graphics g, int deltaTime) {
		if (active) {
			// 每帧绘制背景标题
			if (host.menuScreen.titleImage != null) {
				g.drawImage(host.menuScreen.titleImage, 0, 0, 0);
			}
			if (focusGroup == 0) {
				// 主选单绘制
				g.drawImage(optMenuImage, 34, 219, 0);
				g.drawImage(cursorImage, 23, 220 + mainIndex * 16, 0);
			}
			// 音乐
			else if (focusGroup == 1) {
				// 音乐子菜单绘制
				g.drawImage(musicImage, 32, 219, 0);
				g.drawImage(cursorImage, 21, 220 + musicIndex * 16, 0);
			}
			// 等级
			else if (focusGroup == 2) {
				// 等级子菜单绘制
				g.drawImage(levelImage, 32, 209, 0);
				g.drawImage(cursorImage, 21, 210 + levelIndex * 16, 0);
			}
		}
	}

	/**
	 * The key argument is not read; the bits come from host.keyState. Within a group the checks
	 * run in order and only the first matching branch acts.
	 */
	public final void handleKey(int key) {
		if (!active) {
			return;
		}
		int k = host.keyState;
		if (this.focusGroup == 0) {
			// 主选单：上下选择，确认键激活，其余键返回
			if ((k & 0x2) != 0 || (k & 0x00100000) != 0) {
				// With two entries, moving up from index 0 gives 1.
				this.mainIndex = (this.mainIndex > 0) ? (this.mainIndex - 1) : (this.mainCount - 1);
			} else if ((k & 0x40) != 0 || (k & 0x04000000) != 0) {
				this.mainIndex = (this.mainIndex + 1) % this.mainCount;
			} else if ((k & 0x100) != 0 || (k & 0x00800000) != 0 || (k & 0x2000) != 0) {
				this.activateMain();
			} else if ((k & 0x4000) != 0 || (k & 0x00008000) != 0) {
				this.backToMenu();
			}
		} else if (this.focusGroup == 1) {
			// 音乐子菜单：上下选择，确认键确定，其余键返回
			if ((k & 0x2) != 0 || (k & 0x00100000) != 0) {
				this.musicIndex = (this.musicIndex > 0) ? (this.musicIndex - 1) : (this.musicCount - 1);
			} else if ((k & 0x40) != 0 || (k & 0x04000000) != 0) {
				this.musicIndex = (this.musicIndex + 1) % this.musicCount;
			} else if ((k & 0x100) != 0 || (k & 0x00800000) != 0 || (k & 0x2000) != 0) {
				this.activateMusic();
			} else if ((k & 0x4000) != 0 || (k & 0x00008000) != 0) {
				this.backFromMusic();
			}
		} else if (this.focusGroup == 2) {
			// 等级子菜单：上下选择，确认键确定，其余键返回
			if ((k & 0x2) != 0 || (k & 0x00100000) != 0) {
				this.levelIndex = (this.levelIndex > 0) ? (this.levelIndex - 1) : (this.levelCount - 1);
			} else if ((k & 0x40) != 0 || (k & 0x04000000) != 0) {
				// With three levels, moving down from index 2 gives (2+1)%3 = 0.
				this.levelIndex = (this.levelIndex + 1) % this.levelCount;
			} else if ((k & 0x100) != 0 || (k & 0x00800000) != 0 || (k & 0x2000) != 0) {
				this.activateLevel();
			} else if ((k & 0x4000) != 0 || (k & 0x00008000) != 0) {
				this.backFromLevel();
			}
		}
	}

	/**
	 * The music list opens with the cursor on the host's current setting (0 when music is
	 * enabled). The level list always opens at index 0.
	 */
	private void activateMain() {
		if (this.mainIndex == 0) {
			this.musicIndex = this.host.musicEnabled ? 0 : 1;
			this.focusGroup = 1;
		}
		if (this.mainIndex == 1) {
			this.levelIndex = 0;
			this.focusGroup = 2;
		}
	}

	/**
	 * Index 0 turns music on and index 1 turns it off. The host is told either way, and focus
	 * returns to the main list.
	 */
	private void activateMusic() {
		if (this.musicIndex == 0) {
			this.musicOn = 1;
			this.host.setMusicEnabled(this.musicOn == 1);
			this.focusGroup = 0;
		}
		if (this.musicIndex == 1) {
			this.musicOn = 0;
			this.host.setMusicEnabled(this.musicOn == 1);
			this.focusGroup = 0;
		}
	}

	/**
	 * Stores the chosen index 0..2 as difficulty and returns to the main list.
	 */
	private void activateLevel() {
		if (this.levelIndex == 0) {
			this.difficulty = 0;
			this.focusGroup = 0;
		}
		if (this.levelIndex == 1) {
			this.difficulty = 1;
			this.focusGroup = 0;
		}
		if (this.levelIndex == 2) {
			this.difficulty = 2;
			this.focusGroup = 0;
		}
	}

	/**
	 * Leaving the main list unloads this screen; the menu screen's images are reloaded only when
	 * host.state is 3.
	 */
	private void backToMenu() {
		this.unloadImages(); // 释放选项资源
		if (this.host.state == 3) {
			this.host.menuScreen.loadImages();
		}
	}

	private void backFromMusic() {
		this.focusGroup = 0;
	}

	private void backFromLevel() {
		this.focusGroup = 0;
	}

}
