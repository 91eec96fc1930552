/*
 * Runs a ball game on a 7 by 7 field, where the balls form a chain that fills the cells along a
 * clockwise spiral, and each new ball is pushed into the chain at one of four corner positions.
 * init must run first: it loads the font, trig table, background and stored best score, and it
 * builds the spiral map that drop and paint both read. keyPressed moves between the help, rules,
 * play and record screens held in gameMode. drop inserts a ball, removes runs of three or more in
 * rows and columns, and ends the game when the chain fills the field. saveRecord writes the best
 * score and name that init reads back.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import Container.GameMIDlet;

public final class GameScreen extends Canvas {

	public static final int SIZE = 7; // the field is SIZE x SIZE cells
	public static final int CELLS = SIZE * SIZE;
	/**
	 * Ball colours as RGB values; cells and nextBall hold indices into this array, so adding a
	 * colour also widens the random.nextInt calls in init and drop.
	 */
	public static final int[] colors = new int[]{ 0xFF2020, 0x20C020, 0x4060FF, 0xFFE020, 0xE040E0 };

	public GameMIDlet midlet;
	public int gameMode; // 0 help, 1 rules, 2 play, 3 new record

	public StrokeFont font;
	public SinCosTable sinCos;
	public Image background;

	public int[] spiral = new int[CELLS]; // grid cell (row * SIZE + column) of each spiral position
	public int[] cells = new int[CELLS]; // colour of the ball at each spiral position
	/**
	 * Length of the chain: only cells[0..count) hold balls, and count reaching CELLS ends the
	 * game.
	 */
	public int count;
	public int score;
	/**
	 * Colour index of the ball shown at the top right and inserted by the next drop.
	 */
	public int nextBall;
	/**
	 * Selected corner, 0 to 3 clockwise from top-left; the ball enters at spiral position 6 *
	 * corner, which is 0, 6, 12 or 18, the four corners of the outer ring.
	 */
	public int corner;

	public int bestScore;
	public String bestName = "";
	/**
	 * Name typed on the record screen; drop sets it to a label when a game ends.
	 */
	public String name;

	public Random random = new Random();

	public GameScreen(GameMIDlet midlet) {
		this.midlet = midlet;
	}

	public void init() {
		midlet.setGame(this);
		setFullScreenMode(true);
		font = new StrokeFont(1);
		font.load("/strokefont.bin");
		font.letterSpacing = 1;
		font.padding = 3;
		sinCos = new SinCosTable();
		// The background PNG is the first block of the packed resource, unmasked with the key
		// given here.
		StreamReader.open("/images.pak", (byte) 0x5A, getClass());
		byte[] png = StreamReader.readBlock();
		StreamReader.close();
		background = Image.createImage(png, 0, png.length);
		try {
			// The best score is record 1 of the store, an int followed by a UTF string, as
			// saveRecord writes it; if the store is empty or fails, bestScore stays 0 and bestName
			// empty.
			RecordStore store = RecordStore.openRecordStore(GameTexts.getLabel(0), true);
			if (store.getNumRecords() > 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				bestScore = in.readInt();
				bestName = in.readUTF();
			}
			store.closeRecordStore();
		} catch (Exception e) {
			System.out.println("" + e);
		}
		// walk the field clockwise from the top-left corner, turning at the edge or at a visited cell
		boolean[] visited = new boolean[CELLS];
		int x = 0, y = 0, dx = 1, dy = 0, t;
		for (int i = 0; i < CELLS; i++) {
			spiral[i] = y * SIZE + x;
			visited[spiral[i]] = true;
			// The turn maps (dx, dy) clockwise on a screen whose y grows downward, so right (1,0)
			// becomes down (0,1), then left, then up; the top row fills positions 0 to 6, the
			// right column 7 to 12, the bottom row 13 to 18 and the left column 19 to 23.
			if (x + dx < 0 || x + dx >= SIZE || y + dy < 0 || y + dy >= SIZE || visited[(y + dy) * SIZE + x + dx]) {
				t = dx;
				dx = -dy;
				dy = t;
			}
			x += dx;
			y += dy;
		}
		nextBall = random.nextInt(colors.length);
	}

	/**
	 * Dropping from play to the rules screen keeps the chain, so the next key resumes the same
	 * game.
	 */
	public void pause() {
		if (gameMode == 2)
			gameMode = 1;
	}

	protected void keyPressed(int keyCode) {
		// The codes -6 and -7 act as the left and right soft keys on every screen.
		if (keyCode == -6) {
			gameMode = 0;
		} else if (keyCode == -7) {
			midlet.quit();
		} else if (gameMode == 3) {
			// On the record screen, a key whose code is a character of the font's alphabet is
			// typed; otherwise UP deletes the last character and DOWN saves, both only once the
			// name is not empty.
			if (keyCode > 0 && font.alphabet.indexOf((char) keyCode) >= 0)
				name += (char) keyCode;
			else if (name.length() > 0 && getGameAction(keyCode) == UP)
				name = name.substring(0, name.length() - 1);
			else if (name.length() > 0 && getGameAction(keyCode) == DOWN)
				saveRecord();
		} else if (gameMode == 2) {
			int action = getGameAction(keyCode);
			// LEFT steps the corner counterclockwise, where adding 3 avoids the negative result of
			// corner - 1, and RIGHT steps it clockwise.
			if (action == LEFT)
				corner = (corner + 3) % 4;
			else if (action == RIGHT)
				corner = (corner + 1) % 4;
			else if (action == FIRE)
				drop();
		} else if (gameMode == 1) {
			if (count == CELLS) // the last game is lost: start a new one
				count = score = 0;
			gameMode = 2;
		} else {
			// Any other key on the help screen shows the rules.
			gameMode = 1;
		}
		repaint();
	}

	/**
	 * Worked example: with chain {0, 0}, corner 2 and nextBall 0, the ball goes to position 2, the
	 * three 0s fill the first cells of the top row, and all three vanish for 3 points.
	 */
	public void drop() {
		// A corner beyond the end of the chain lets the ball roll to the end instead, so the chain
		// never has gaps.
		int p = Math.min(6 * corner, count);
		// Moves positions p..count-1 one place along the spiral to open position p.
		System.arraycopy(cells, p, cells, p + 1, count - p);
		cells[p] = nextBall;
		count++;
		nextBall = random.nextInt(colors.length);
		int[] grid = new int[CELLS];
		boolean[] gone = new boolean[CELLS];
		int before;
		do {
			for (int i = 0; i < CELLS; i++) {
				// The grid is rebuilt on each pass because a removal moves every later ball to a
				// different cell; -1 marks an empty cell.
				grid[i] = -1;
				gone[i] = false;
			}
			for (int i = 0; i < count; i++)
				grid[spiral[i]] = cells[i];
			// mark the runs of 3 or more in the rows (step 1) and the columns (step SIZE)
			for (int step = 1; step <= SIZE; step += SIZE - 1)
				for (int a = 0; a < SIZE; a++) {
					// The first pass (step 1) starts each line at a * SIZE, a row; the second
					// (step SIZE) starts at a, a column; step then becomes 2 * SIZE - 1 and the
					// loop ends.
					int line = a * (SIZE + 1 - step);
					int start = 0;
					for (int b = 1; b <= SIZE; b++)
						if (b == SIZE || grid[line + b * step] != grid[line + start * step]) {
							if (b - start >= 3 && grid[line + start * step] >= 0)
								for (int k = start; k < b; k++)
									gone[line + k * step] = true;
							start = b;
						}
				}
			// Each removed ball scores one point, and the survivors close up in chain order.
			before = count;
			count = 0;
			for (int i = 0; i < before; i++)
				if (gone[spiral[i]])
					score++;
				else
					cells[count++] = cells[i];
		} while (count < before); // the closed-up chain may hold new runs
		// A full chain with no run left ends the game: a score above the best opens the record
		// screen, and any other score shows help.
		if (count == CELLS) {
			name = GameTexts.getLabel(4);
			gameMode = score > bestScore ? 3 : 0;
		}
	}

	/**
	 * Overwrites record 1 when it exists, so the store keeps one entry, then copies the score and
	 * name into the in-memory best and returns to help; on failure all of these stay unchanged.
	 */
	public void saveRecord() {
		RecordStore store = null;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(score);
			out.writeUTF(name);
			byte[] record = bytes.toByteArray();
			store = RecordStore.openRecordStore(GameTexts.getLabel(0), true);
			if (store.getNumRecords() > 0)
				store.setRecord(1, record, 0, record.length);
			else
				store.addRecord(record, 0, record.length);
			store.closeRecordStore();
			bestScore = score;
			bestName = name;
			gameMode = 0;
		} catch (Exception e) {
			System.out.println("" + e);
			try { store.closeRecordStore(); } catch (Exception x) {} // close what a failed write left open
		}
	}

	protected void paint(Graphics g) {
		StrokeFont.setGraphics(g);
		int w = getWidth(), h = getHeight();
		g.setColor(0x000000);
		g.fillRect(0, 0, w, h);
		g.setColor(0xFFFFFF);
		if (gameMode == 0) {
			drawLines(GameTexts.helpTexts, w);
			font.drawString(GameTexts.getLabel(1) + " " + bestScore + " " + bestName, w / 2, h - 8, Graphics.BOTTOM | Graphics.HCENTER);
		} else if (gameMode == 1) {
			drawLines(GameTexts.ruleTexts, w);
			// Draws a four-turn spiral below the rules text: a runs in degrees up to 1440, the
			// radius a / 40 grows to 36 pixels, and the table's scale brings sin and cos back to
			// pixels.
			int cx = w / 2, cy = (h + 120) / 2, px = cx, py = cy;
			for (short a = 10; a <= 1440; a += 10) {
				int x = cx + a / 40 * sinCos.cos(a) / SinCosTable.getScale();
				int y = cy + a / 40 * sinCos.sin(a) / SinCosTable.getScale();
				g.drawLine(px, py, x, y);
				px = x;
				py = y;
			}
		} else if (gameMode == 3) {
			drawLines(new String[]{ GameTexts.getLabel(2), GameTexts.getLabel(3) + " " + score, "",
					GameTexts.getLabel(5), name, "", GameTexts.getLabel(6) }, w);
		} else {
			// Cells are square and sized to fit the width with 8 pixels to spare, and the grid is
			// centred horizontally 30 pixels down.
			int c = (w - 8) / SIZE, x0 = (w - c * SIZE) / 2, y0 = 30;
			font.drawString(GameTexts.getLabel(1) + " " + score, x0, 10, Graphics.TOP | Graphics.LEFT);
			g.setColor(colors[nextBall]);
			g.fillArc(w - x0 - c, 2, c - 4, c - 4, 0, 360);
			g.drawImage(background, x0, y0, Graphics.TOP | Graphics.LEFT);
			for (int i = 0; i < CELLS; i++) {
				// Each spiral position is drawn at row spiral[i] / SIZE and column spiral[i] %
				// SIZE; positions past count stay as empty outlines.
				int x = x0 + spiral[i] % SIZE * c, y = y0 + spiral[i] / SIZE * c;
				g.setColor(0x404040);
				g.drawRect(x, y, c, c);
				if (i < count) {
					g.setColor(colors[cells[i]]);
					g.fillArc(x + 2, y + 2, c - 3, c - 3, 0, 360);
				}
			}
			g.setColor(0xFFFFFF);
			// A white frame marks the corner cell where the next ball enters.
			g.drawRect(x0 + spiral[6 * corner] % SIZE * c, y0 + spiral[6 * corner] / SIZE * c, c, c);
		}
	}

	/**
	 * Centres each string on its own line from the top, spaced by the font height plus padding.
	 */
	private void drawLines(String[] lines, int w) {
		for (int i = 0; i < lines.length; i++)
			font.drawString(lines[i], w / 2, 6 + i * (font.height + font.padding), Graphics.TOP | Graphics.HCENTER);
	}
}
