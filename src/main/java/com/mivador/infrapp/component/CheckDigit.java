/*
 * Recognizes one digit by template matching: each call loads the ten templates from Digit into the
 * shared static map, then scores each template with a summed absolute difference and keeps the
 * lowest score.
 */
package com.mivador.infrapp.component;

import java.util.HashMap;

public class CheckDigit {
	private static final HashMap<Integer, Integer[][]> digits = new HashMap<Integer, Integer[][]>();
	
	// Returns the digit whose 10x15 template differs least from the shape at (minx, miny)
	public static int matchDigit(int[][] shape, int minx, int miny) {
		// The map is refilled on every call, overwriting the same ten keys, so it never holds more
		// than ten entries.
		digits.put(0, Digit.get_zero());
		digits.put(1, Digit.get_one());
		digits.put(2, Digit.get_two());
		digits.put(3, Digit.get_three());
		digits.put(4, Digit.get_four());
		digits.put(5, Digit.get_five());
		digits.put(6, Digit.get_six());
		digits.put(7, Digit.get_seven());
		digits.put(8, Digit.get_eight());
		digits.put(9, Digit.get_nine());
		int min_diff = Integer.MAX_VALUE;
		int result = -1;
		for (int d=0 ; d<10 ; d++) {
			int sum = 0;
			for (int x=0 ; x<10 ; x++) {
				for (int y=0 ; y<15 ; y++) {
					// shape is indexed [x][y], so it must reach at least minx+10 by miny+15, or
					// this throws ArrayIndexOutOfBoundsException.
					sum += Math.abs(shape[x+minx][y+miny] - digits.get(d)[x][y]);
				}
			}
			// Strict less-than means a tie keeps the lower digit.
			if (sum<min_diff) {
				min_diff = sum;
				result = d;
			}
		}
		return result;
	}
}
