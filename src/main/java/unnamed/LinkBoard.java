/*
 * Holds a link-matching board of 12 rows by 10 columns, where 255 marks an empty cell and any
 * other value is a tile kind. generate fills every cell with same-kind pairs, and reorder shuffles
 * the cells in exchange for points. select takes clicks and pairs two same-kind cells when
 * findPath can join them with at most three straight segments over empty cells; findPath records
 * that line in pathCols/pathRows through pushPath. Three save/load method pairs each keep one UTF
 * string, in stores "llk", "llk2" and "llk3". drawScoreBar paints the progress bar and the points
 * value.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class LinkBoard {
	// 各难度的图案种类数,等级越高,图片种类越多
	public int[] kindsPerLevel = { 10, 15, 20 };
	public static int cols = 10; // 列
	public static int rows = 12; // 行
	public int curCol; // 当前光标位置-列
	public int curRow; // 当前光标位置-行
	public int selCol; // 选中位置-列
	public int selRow; // 选中位置-行
	public boolean hasSelection = false; // 是否选中了

	public int[][] board; // 布局 rows*cols
	/**
	 * Kind values stay below 20, so 255 never equals a tile kind; findPath treats only this value
	 * as passable.
	 */
	public static int EMPTY_CELL = 255; // 空格
	/**
	 * After findPath returns 0, entries 0..pathLen-1 list the joining line cell by cell, from the
	 * first click to the second, each step moving one cell up, down, left or right.
	 */
	public int[] pathCols, pathRows; // 路径坐标临时缓存, 长度 rows*3
	public int pathLen; // 路径长度

	public int lineStartCol, lineStartRow, lineEndCol, lineEndRow;// 画线位置
	/**
	 * select sets this to true on a match, and nothing in this class sets it back to false after
	 * the constructor.
	 */
	public boolean pairMatched; // 为 true 时不再允许消除

	public int level = 0; // 关卡
	public int points = 0; // 分数进度

	/**
	 * The cursor starts at column 3, row 3, and every cell stays empty until generate runs.
	 */
	public LinkBoard(int level, int points) {
		this.curCol = 3;
		this.curRow = 3;
		board = new int[rows][cols];
		pathCols = new int[rows * 3];
		pathRows = new int[rows * 3];
		for (int y = 0; y < rows; y++) {
			for (int x = 0; x < cols; x++) {
				board[y][x] = EMPTY_CELL;
			}
		}
		pairMatched = false;
		this.level = level;
		this.points = points;
	}

	/**
	 * Redraws the whole layout until hasEvenCounts accepts it; difficulty 0, 1 or 2 allows 10, 15
	 * or 20 kinds.
	 */
	public final void generate(int difficulty) {// 0-2;
		do {
			placeTiles(difficulty);
		} while (!hasEvenCounts());
	}

	/**
	 * Fills a flat 120-cell copy two cells at a time, and both cells of a pair get kind
	 * tilesPlaced % kinds. For example, at difficulty 1 (15 kinds) the 17th pair (tilesPlaced 16)
	 * gets kind 1. The result is then copied into board.
	 */
	private void placeTiles(int difficulty) {
		int col = 0, row = 0, type = 0;
		int[] flatBoard = new int[cols * rows];
		for (int i = 0; i < flatBoard.length; i++) {
			flatBoard[i] = EMPTY_CELL;
		}
		int tilesPlaced = 0;
		while (!isFull(flatBoard)) {
			// A fresh generator seeded from the clock is built on every pass; its two draws are
			// reduced modulo 120 to flat indices.
			Date now = new Date();
			Random rnd = new Random(now.getTime());
			int idx1 = Math.abs(rnd.nextInt()) % flatBoard.length;
			int idx2 = Math.abs(rnd.nextInt()) % flatBoard.length;
			// Once 10 or fewer cells remain empty, random draws are dropped and the pair goes into
			// the first empty slot and then the next one, so the fill ends without waiting for
			// lucky draws.
			if (countEmpty(flatBoard) <= 10) {
				int emptyA = indexOfEmpty(flatBoard);
				if (emptyA != -1) {
					idx1 = emptyA;
				}
				flatBoard[idx1] = tilesPlaced % kindsPerLevel[difficulty];

				int emptyB = indexOfEmpty(flatBoard);
				if (emptyB != -1) {
					idx2 = emptyB;
				}
				flatBoard[idx2] = tilesPlaced % kindsPerLevel[difficulty];
				tilesPlaced++;
				continue;
			}
			// A random pair is kept only when it names two different cells that are both empty;
			// otherwise the pass is discarded and new indices are drawn.
			if (idx1 == idx2 || flatBoard[idx1] != EMPTY_CELL || flatBoard[idx2] != EMPTY_CELL) {
				continue;
			}
			flatBoard[idx1] = tilesPlaced % kindsPerLevel[difficulty];
			flatBoard[idx2] = tilesPlaced % kindsPerLevel[difficulty];
			tilesPlaced++;
		}
		// The copy is row-major with index y*cols+x: flat index 23 becomes row 2, column 3.
		for (int y = 0; y < rows; y++) {
			for (int x = 0; x < cols; x++) {
				board[y][x] = flatBoard[y * cols + x];
			}
		}
	}

	private static boolean isFull(int[] arr) {
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] == EMPTY_CELL)
				return false;
		}
		return true;
	}

	private static int countEmpty(int[] arr) {
		int sum = 0;
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] == EMPTY_CELL)
				sum++;
		}
		return sum;
	}

	private static int indexOfEmpty(int[] arr) {
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] == EMPTY_CELL)
				return i;
		}
		return -1;
	}

	/**
	 * Tallies cells by value, then rejects the layout if any of kinds 0..19 occurs an odd number
	 * of times. A kind with zero occurrences passes.
	 */
	private boolean hasEvenCounts() {// 每种图案的数量都须为偶数
		int[] counts = new int[cols * rows + 1];
		for (int y = 0; y < rows; y++) {
			for (int x = 0; x < cols; x++) {
				counts[board[y][x]]++;
			}
		}
		for (int j = 0; j < 20; j++) {
			if (counts[j] != 0 && counts[j] % 2 != 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Charges 160 points before shuffling. With 100 points the total would drop to -60, so the
	 * charge is restored and false is returned with the board unchanged.
	 */
	public final boolean reorder() {
		points -= 160;
		if (points < 0) {
			points += 160;
			System.out.println("积分不够,不能重排");
			return false;
		}

		int totalCount = cols * rows;
		int[] saved = new int[totalCount];
		int idx = 0;

		// 收集原始格子数据
		for (int y = 0; y < rows; y++) {
			for (int x = 0; x < cols; x++) {
				saved[idx++] = this.board[y][x];
			}
		}

		// 随机洗牌
		Date date = new Date();
		Random rng = new Random(date.getTime());


		// Each position i is swapped with a random position. Because the cells are only swapped,
		// each kind keeps its count and its pairs, while empty cells move along with the tiles.
		for (int i = 0; i < totalCount; i++) {
			// 随机交换
			int r1 = Math.abs(rng.nextInt());
			int idx1 = r1 % totalCount;
			int idx2 = i;

			int t = saved[idx1];
			saved[idx1] = saved[idx2];
			saved[idx2] = t;
		}

		// 回填到 board
		for (int y = 0; y < rows; y++) {
			for (int x = 0; x < cols; x++) {
				this.board[y][x] = saved[y * cols + x];
			}
		}
		return true;
	}

	/**
	 * Ticks above 12 draw nothing. The bar ends at x=125 and grows leftward: 3 ticks give x=101,
	 * width 24. The score is drawn at x=175 on the same strip.
	 */
	public final void drawScoreBar(Graphics g, int ticks) {
		if (ticks > 12) {
			return;
		}
		// 填充进度条
		g.setColor(24, 142, 24);
		int barX = 125 - (ticks * 8); // 条起始位置
		// The bar's top sits 7 px below a strip that starts 33 px above the screen bottom; the
		// score text uses the same strip, 4 px down.
		int barY = GameCanvas.screenHeight - 33 + 7; // 条起始位置
		int barWidth = ticks * 8; // 条宽度
		int barHeight = 11; // 条高度
		g.fillRect(barX, barY, barWidth, barHeight);

		// 绘制分数
		g.setColor(0, 0, 255);
		g.drawString(points + "", 175, GameCanvas.screenHeight - 33 + 4, Graphics.TOP | Graphics.LEFT);

	}

	// 选择格子并尝试连线
	// 返回 0=仅选择/取消选择/空格，1=未能消除并改选当前格，2=成功消除一组
	public final int select(int x, int y) {
		curRow = y;
		curCol = x;
		if (board[curRow][curCol] == EMPTY_CELL) // 无图
			return 0;
		if (!hasSelection) { // 第一次
			selCol = curCol;
			selRow = curRow;
			hasSelection = true;
		} else { // 再次点击
			// 点同一点：取消选中
			if (selCol == curCol && selRow == curRow) {
				hasSelection = false;
				return 0;
			}

			// A match needs the same kind, pairMatched still false, and a path. The endpoints are
			// kept for line drawing. This method does not clear the matched cells.
			if (board[selRow][selCol] == board[curRow][curCol] && !pairMatched
					&& findPath(selCol, selRow, curCol, curRow) == 0) { // success
				hasSelection = false;
				pairMatched = true;
				lineStartCol = selCol;
				lineStartRow = selRow;
				lineEndCol = curCol;
				lineEndRow = curRow; // 连线端点
				return 2; // removed
			} else {
				// 不能消除：切换为新的第一次点击
				selCol = curCol;
				selRow = curRow;
				hasSelection = true;
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Encodes data with writeUTF and wraps the bytes as a Record named "test". If loadRecord1
	 * finds a stored string, the entry named "test" in store "llk" is replaced; otherwise the
	 * record is added.
	 */
	public final void saveRecord1(String data) {

		RecordStoreList recordStores = new RecordStoreList("llk", 1);

		// 将字符串写入字节数组
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			// writeUTF prefixes a 2-byte length, so a string whose encoding exceeds 65535 bytes
			// raises UTFDataFormatException; the catch below prints it and nothing is stored.
			dos.writeUTF(data);// 字符串写入输出流
			byte[] bytes = bos.toByteArray(); // 取出字节数组

			// 将字节数组写入记录存储
			ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
			DataInputStream dis = new DataInputStream(bis);
			Record record = new Record("test", dis);

			// Whether a value exists is decided by reading record 0, but the update targets the
			// entry named "test". If no entry has that name, the loop ends without writing.
			if (loadRecord1() != null) {
				for (int i = 0; i < recordStores.count; i++) {
					if (recordStores.getName(i).equals("test")) {
						recordStores.updateRecord(i, record);
						break;
					}
				}
			} else {
				recordStores.addRecord(record);
			}
			dos.close();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Decodes record 0 of store "llk" with readUTF. Returns null when the store has no records or
	 * the read fails.
	 */
	public static String loadRecord1() {
		String res = null;
		RecordStoreList store = new RecordStoreList("llk", 1);
		if (store.count > 0) {
			Record rec = store.getRecord(0);
			ByteArrayInputStream inputBuffer = new ByteArrayInputStream(rec.data);
			DataInputStream inputStream = new DataInputStream(inputBuffer);
			try {
				res = inputStream.readUTF();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return res;
	}

	/**
	 * Same steps as saveRecord1, but on store "llk2", with loadRecord2 deciding between update and
	 * add.
	 */
	public final void saveRecord2(String data) {

		RecordStoreList recordStores = new RecordStoreList("llk2", 1);

		// 将字符串写入字节数组
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			dos.writeUTF(data);// 字符串写入输出流
			byte[] bytes = bos.toByteArray(); // 取出字节数组

			// 将字节数组写入记录存储
			ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
			DataInputStream dis = new DataInputStream(bis);
			Record record = new Record("test", dis);

			if (loadRecord2() != null) {
				for (int i = 0; i < recordStores.count; i++) {
					if (recordStores.getName(i).equals("test")) {
						recordStores.updateRecord(i, record);
						break;
					}
				}
			} else {
				recordStores.addRecord(record);
			}
			dos.close();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads record 0 of store "llk2"; null when the store is empty or decoding fails.
	 */
	public static String loadRecord2() {
		String res = null;
		RecordStoreList store = new RecordStoreList("llk2", 1);
		if (store.count > 0) {
			Record rec = store.getRecord(0);
			ByteArrayInputStream inputBuffer = new ByteArrayInputStream(rec.data);
			DataInputStream inputStream = new DataInputStream(inputBuffer);
			try {
				res = inputStream.readUTF();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return res;
	}

	/**
	 * Same steps as saveRecord1, but on store "llk3".
	 */
	public final void saveRecord3(String data) {
		RecordStoreList recordStores = new RecordStoreList("llk3", 1);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			dos.writeUTF(data);
			byte[] bytes = bos.toByteArray();
			ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
			DataInputStream dis = new DataInputStream(bis);
			Record record = new Record("test", dis);
			if (loadRecord3() != null) {
				for (int i = 0; i < recordStores.count; i++) {
					if (recordStores.getName(i).equals("test")) {
						recordStores.updateRecord(i, record);
						break;
					}
				}
			} else {
				recordStores.addRecord(record);
			}
			dos.close();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads record 0 of store "llk3"; null when the store is empty or decoding fails.
	 */
	public static String loadRecord3() {
		String res = null;
		RecordStoreList store = new RecordStoreList("llk3", 1);
		if (store.count > 0) {
			Record rec = store.getRecord(0);
			ByteArrayInputStream inputBuffer = new ByteArrayInputStream(rec.data);
			DataInputStream inputStream = new DataInputStream(inputBuffer);
			try {
				res = inputStream.readUTF();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return res;
	}

	/**
	 * Appends a cell to the path. If the cell does not touch the last point, points are popped
	 * until the last point does touch it, which drops dead ends. For example, with path
	 * (3,3),(3,2),(2,2), pushing (3,1) pops (2,2) and gives (3,3),(3,2),(3,1).
	 */
	private void pushPath(int col, int row) {

		if (pathLen == 0) {
			pathCols[pathLen] = col;
			pathRows[pathLen] = row;
			pathLen++;
			return;
		}
		//// 不相邻点的处理: 回退到与新点相邻的路径点
		if (!(col == pathCols[pathLen - 1] && row == pathRows[pathLen - 1] + 1) // 下
				&& !(col == pathCols[pathLen - 1] && row == pathRows[pathLen - 1] - 1) // 上
				&& !(col == pathCols[pathLen - 1] + 1 && row == pathRows[pathLen - 1]) // 右
				&& !(col == pathCols[pathLen - 1] - 1 && row == pathRows[pathLen - 1])) {// 左

			// Callers must push only cells next to some point still on the path; otherwise popping
			// reaches pathLen 0 and pathCols[-1] throws ArrayIndexOutOfBoundsException.
			while (!(col == pathCols[pathLen - 1] && row == pathRows[pathLen - 1] + 1) // 下
					&& !(col == pathCols[pathLen - 1] && row == pathRows[pathLen - 1] - 1) // 上
					&& !(col == pathCols[pathLen - 1] + 1 && row == pathRows[pathLen - 1]) // 右
					&& !(col == pathCols[pathLen - 1] - 1 && row == pathRows[pathLen - 1])) {// 左
				pathLen--;
			}
		}
		pathCols[pathLen] = col;
		pathRows[pathLen] = row;
		pathLen++;
		return;
	}

	// 判断两点能否用至多两次转弯的折线连通，返回 0=可连通，1=不可连通
	private int findPath(int x1, int y1, int x2, int y2) {
		pathLen = 0;
		pushPath(x1, y1);

		// 检查上方 (y1 > 0)
		if (y1 > 0) {
			for (int y = y1 - 1; y >= 0; y--) {
				// The target check comes before the obstacle check because the target cell itself
				// holds a tile.
				if (y == y2 && x1 == x2) { // 直接连
					pushPath(x2, y2);
					return 0;
				}
				if (board[y][x1] != EMPTY_CELL) { // 路径上有障碍，换下个方向检查
					break;
				}
				// Truncates the path to the start plus the first leg up to the previous cell
				// before adding this one. For example, with y1=5 and y=3, pathLen 2 keeps
				// (x1,5),(x1,4).
				pathLen = y1 - y; // 路径只留第一段, 丢掉上一格搜过的死路
				pushPath(x1, y);
				// The middle leg runs only across columns between x1 and x2 inclusive, so it never
				// passes the target's column.
				if (x2 < x1) { // 终点在左
					for (int x = x1 - 1; x >= x2; x--) {
						if (x == x2 && y == y2) {
							pushPath(x2, y2);
							return 0;
						}
						if (board[y][x] != EMPTY_CELL) { // 路径上有障碍，回到外层继续
							break;
						}
						pushPath(x, y);
						// 即使到达了终点的x,但是有可能每走一次都遇到墙
						if (x == x2) {
							if (y2 < y) { // 向上
								for (int y3 = y - 1; y3 >= y2; y3--) {
									if (y3 == y2) {
										pushPath(x2, y2);
										return 0; // 走到终点 找到路线
									}

									if (board[y3][x] != EMPTY_CELL) { // 到达x2了到了y怎么走都走不过去
										break;
									}
									pushPath(x, y3);
								}
							} else { // 向下
								for (int y3 = y + 1; y3 <= y2; y3++) {
									if (y3 == y2) {
										pushPath(x2, y2);
										return 0; // 走到终点 找到路线
									}

									if (board[y3][x] != EMPTY_CELL) { // 到达x2了到了y怎么走都走不过去
										break;
									}
									pushPath(x, y3);
								}
							}
						}
					}
				} else { // 终点在右
					for (int x = x1 + 1; x <= x2; x++) {
						if (x == x2 && y == y2) {
							pushPath(x2, y2);
							return 0;
						}
						if (board[y][x] != EMPTY_CELL) { // 路径上有障碍，回到外层继续
							break;
						}
						pushPath(x, y);
						// 即使到达了x2,但是有可能每走一次都遇到墙
						if (x == x2) {
							if (y2 < y) { // 向上
								for (int y3 = y - 1; y3 >= y2; y3--) {
									if (y3 == y2) {
										pushPath(x2, y2);
										return 0; // 走到终点 找到路线
									}

									if (board[y3][x] != EMPTY_CELL) { // 到达x2了到了y怎么走都走不过去
										break;
									}
									pushPath(x, y3);
								}
							} else { // 向下
								for (int y3 = y + 1; y3 <= y2; y3++) {
									if (y3 == y2) {
										pushPath(x2, y2);
										return 0; // 走到终点 找到路线
									}

									if (board[y3][x] != EMPTY_CELL) { // 到达x2了到了y怎么走都走不过去
										break;
									}
									pushPath(x, y3);
								}
							}
						}
					}
				}
			}
		}

		// 检查下方 (y1 < rows)
		pathLen = 0;
		// The second sweep restarts the path from the start cell, because the upward sweep may
		// have left cells in it.
		pushPath(x1, y1);
		if (y1 < rows) {
			for (int y = y1 + 1; y < rows; y++) {
				if (y == y2 && x2 == x1) {
					pushPath(x2, y2);
					return 0;
				}
				if (board[y][x1] != EMPTY_CELL) { // 路径上有障碍，换下个方向检查
					break;
				}
				// Mirrors the upward truncation: with y1=2 and y=5, pathLen 3 keeps
				// (x1,2),(x1,3),(x1,4).
				pathLen = y - y1;
				pushPath(x1, y);
				if (x2 < x1) { // 终点在左
					for (int x = x1 - 1; x >= x2; x--) {
						if (x == x2 && y == y2) {
							pushPath(x2, y2);
							return 0;
						}
						if (board[y][x] != EMPTY_CELL) { // 路径上有障碍，回到外层继续
							break;
						}
						pushPath(x, y);
						// 即使到达了x2,但是有可能每走一次都遇到墙
						if (x == x2) {
							if (y2 < y) { // 向上
								for (int y3 = y - 1; y3 >= y2; y3--) {
									if (y3 == y2) {
										pushPath(x2, y2);
										return 0; // 走到终点 找到路线
									}

									if (board[y3][x] != EMPTY_CELL) { // 到达x2了到了y怎么走都走不过去
										break;
									}
									pushPath(x, y3);
								}
							} else { // 向下
								for (int y3 = y + 1; y3 <= y2; y3++) {
									if (y3 == y2) {
										pushPath(x2, y2);
										return 0; // 走到终点 找到路线
									}

									if (board[y3][x] != EMPTY_CELL) { // 到达x2了到了y怎么走都走不过去
										break;
									}
									pushPath(x, y3);
								}
							}
						}
					}
				} else {// 终点在右
					for (int x = x1 + 1; x <= x2; x++) {
						if (x == x2 && y == y2) {
							pushPath(x2, y2);
							return 0;
						}

						if (board[y][x] != EMPTY_CELL) {
							break;
						}
						pushPath(x, y);

						// 即使到达了x2,但是有可能每走一次都遇到墙
						if (x == x2) {
							if (y2 < y) { // 向上
								for (int y3 = y - 1; y3 >= y2; y3--) {
									if (y3 == y2) {
										pushPath(x2, y2);
										return 0; // 走到终点 找到路线
									}

									if (board[y3][x] != EMPTY_CELL) { // 到达x2了到了y怎么走都走不过去
										break;
									}
									pushPath(x, y3);
								}
							} else { // 向下
								for (int y3 = y + 1; y3 <= y2; y3++) {
									if (y3 == y2) {
										pushPath(x2, y2);
										return 0; // 走到终点 找到路线
									}

									if (board[y3][x] != EMPTY_CELL) { // 到达x2了到了y怎么走都走不过去
										break;
									}
									pushPath(x, y3);
								}
							}
						}
					}
				}
			}
		}
		// 检查左侧 (x1 > 0)
		pathLen = 0;
		// Left sweep: the first leg is horizontal along row y1, the middle leg is vertical toward
		// row y2, and the last leg is horizontal toward x2.
		pushPath(x1, y1);
		if (x1 > 0) {
			for (int x = x1 - 1; x >= 0; x--) {
				if (x == x2 && y1 == y2) { // 直接到达终点
					pushPath(x2, y2);
					return 0;
				}
				if (board[y1][x] != EMPTY_CELL) { // 路径上有障碍，换下个方向检查
					break;
				}
				// With x1=7 and x=4, pathLen 3 keeps the start and columns 6 and 5 on row y1.
				pathLen = x1 - x;
				pushPath(x, y1);
				if (y2 < y1) { // 终点在上
					for (int y = y1 - 1; y >= y2; y--) {

						if (y2 == y && x == x2) { // 终点
							pushPath(x2, y2);
							return 0;

						}

						if (board[y][x] != EMPTY_CELL) {
							break;
						}
						pushPath(x, y);
						// 即使到达了y2,但是有可能每走一次都遇到墙
						if (y == y2) {
							if (x2 < x) { // 向左
								for (int x3 = x - 1; x3 >= x2; x3--) {
									if (x3 == x2) {
										pushPath(x2, y2);
										return 0; // 走到终点 找到路线
									}

									if (board[y][x3] != EMPTY_CELL) { // 到达y2了,横向走不过去
										break;
									}
									pushPath(x3, y);
								}

							} else { // 向右
								for (int x3 = x + 1; x3 <= x2; x3++) {
									if (x3 == x2) {
										pushPath(x2, y2);
										return 0; // 走到终点 找到路线
									}

									if (board[y][x3] != EMPTY_CELL) { // 到达y2了,横向走不过去
										break;
									}
									pushPath(x3, y);
								}
							}
						}
					}
				} else { // 终点在下
					for (int y = y1 + 1; y <= y2; y++) {
						if (y2 == y && x == x2) {
							pushPath(x2, y2);
							return 0;
						}
						if (board[y][x] != EMPTY_CELL) {
							break;
						}
						pushPath(x, y);

						if (y == y2) {
							if (x2 < x) { // 向左
								for (int x3 = x - 1; x3 >= x2; x3--) {
									if (x3 == x2) {
										pushPath(x2, y2);
										return 0; // 走到终点 找到路线
									}

									if (board[y][x3] != EMPTY_CELL) { // 到达y2了,横向走不过去
										break;
									}
									pushPath(x3, y);
								}

							} else { // 向右
								for (int x3 = x + 1; x3 <= x2; x3++) {
									if (x3 == x2) {
										pushPath(x2, y2);
										return 0; // 走到终点 找到路线
									}

									if (board[y][x3] != EMPTY_CELL) { // 到达y2了,横向走不过去
										break;
									}
									pushPath(x3, y);
								}
							}
						}
					}
				}
			}
		}
		// 检查右侧 (x1 < cols)
		pathLen = 0;
		// Right sweep, mirroring the left one.
		pushPath(x1, y1);
		if (x1 < cols) {
			for (int x = x1 + 1; x < cols; x++) {
				if (x == x2 && y1 == y2) { // 直接连
					pushPath(x2, y2);
					return 0;
				}
				if (board[y1][x] != EMPTY_CELL) {
					// As this is the last sweep, an obstacle on the first leg ends the search with
					// 1, the same result falling through to the end would give.
					return 1;
				}
				pathLen = x - x1;
				pushPath(x, y1);

				if (y2 < y1) { // 终点在上
					for (int y = y1 - 1; y >= y2; y--) {

						if (y2 == y && x == x2) { // 终点
							pushPath(x2, y2);
							return 0;

						}

						if (board[y][x] != EMPTY_CELL) {
							break;
						}
						pushPath(x, y);
						// 即使到达了y2,但是有可能每走一次都遇到墙
						if (y == y2) {
							if (x2 < x) { // 向左
								for (int x3 = x - 1; x3 >= x2; x3--) {
									if (x3 == x2) {
										pushPath(x2, y2);
										return 0; // 走到终点 找到路线
									}

									if (board[y][x3] != EMPTY_CELL) { // 到达y2了,横向走不过去
										break;
									}
									pushPath(x3, y);
								}

							} else { // 向右
								for (int x3 = x + 1; x3 <= x2; x3++) {
									if (x3 == x2) {
										pushPath(x2, y2);
										return 0; // 走到终点 找到路线
									}

									if (board[y][x3] != EMPTY_CELL) { // 到达y2了,横向走不过去
										break;
									}
									pushPath(x3, y);
								}
							}
						}
					}
				} else { // 终点在下
					for (int y = y1 + 1; y <= y2; y++) {
						if (y2 == y && x == x2) {
							pushPath(x2, y2);
							return 0;
						}
						if (board[y][x] != EMPTY_CELL) {
							break;
						}
						pushPath(x, y);

						if (y == y2) {
							if (x2 < x) { // 向左
								for (int x3 = x - 1; x3 >= x2; x3--) {
									if (x3 == x2) {
										pushPath(x2, y2);
										return 0; // 走到终点 找到路线
									}

									if (board[y][x3] != EMPTY_CELL) { // 到达y2了,横向走不过去
										break;
									}
									pushPath(x3, y);
								}

							} else { // 向右
								for (int x3 = x + 1; x3 <= x2; x3++) {
									if (x3 == x2) {
										pushPath(x2, y2);
										return 0; // 走到终点 找到路线
									}

									if (board[y][x3] != EMPTY_CELL) { // 到达y2了,横向走不过去
										break;
									}
									pushPath(x3, y);
								}
							}
						}
					}
				}
			}

		}

		// Reached only when no sweep found a route.
		return 1;
	}

}
