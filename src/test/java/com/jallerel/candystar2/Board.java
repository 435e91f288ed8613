package com.jallerel.candystar2;

import java.lang.reflect.Field;

/** Lays out a board for the rule tests. */
class Board {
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
}
