package com.jallerel.candystar2;

import java.lang.reflect.Field;

/** The board in the game's tests: where its slots are tapped, how it is laid out and read. */
class Board {
	/** The stage x of a column's centre, where a tap selects its candy. */
	static float x(int column) {
		return column * 60 + 30;
	}

	/** The stage y of a row's centre. */
	static float y(int row) {
		return Settings.BOTTOM_MARGIN + row * 60 + 30;
	}

	/** Rows from the top (row 7) down, a digit a candy: 1 to 7 a colour, 0 a cleared slot. */
	static void paint(CandyCube[][] board, String... rows) throws Exception {
		Field value = CandyCube.class.getDeclaredField("value");
		value.setAccessible(true);
		for (int r = 0; r < 8; r++)
			for (int i = 0; i < 8; i++) {
				CandyCube candy = board[i][7 - r];
				if (candy.isSuperCandy())
					candy.explode();
				candy.reset();
				candy.mValue = rows[r].charAt(i) - '0';
				value.setInt(candy, candy.mValue);
			}
	}

	/** The board as paint takes it, selected candies shown by their colour plus 7. */
	static String read(CandyCube[][] board) {
		StringBuilder sb = new StringBuilder();
		for (int r = 7; r >= 0; r--) {
			for (int i = 0; i < 8; i++)
				sb.append(Integer.toString(board[i][r].value(), 16));
			sb.append(r > 0 ? " " : "");
		}
		return sb.toString();
	}

	static int selected(CandyCube[][] board) {
		int n = 0;
		for (CandyCube[] column : board)
			for (CandyCube candy : column)
				if (candy.value() > 7) n++;
		return n;
	}

	/** Every candy left stands still in its slot. */
	static boolean still(CandyCube[][] board) {
		for (int i = 0; i < 8; i++)
			for (int j = 0; j < 8; j++) {
				CandyCube candy = board[i][j];
				if (!candy.isExplode() && (candy.getActions().size > 0 || Math.abs(candy.getX() - i * 60) > 0.5f
						|| Math.abs(candy.getY() - Settings.BOTTOM_MARGIN - j * 60) > 0.5f)) return false;
			}
		return true;
	}
}
