/*
 * Keeps the label glyphs as readable character rows and turns one into an integer grid only when a
 * getter asks for it. toTemplate is the single converter behind every getter, so all glyphs share
 * its layout rules. Each call builds a new grid, so a caller can write into the result without
 * changing later results.
 */
package com.mivador.infrapp.component;

/**
 * Glyph templates of the scale labels: 10x15 digits and the 5x15 decimal point, one string per
 * row, '#' for white. The getters return them indexed [x][y] with 1 for white and 0 elsewhere.
 */
public class Digit {
	/**
	 * ZERO to NINE each have 15 rows of 10 characters, with a blank first row, a blank last row
	 * and a blank first column. FOUR is the only glyph with '#' in its last column.
	 */
	private static final String[] ZERO = {
		"..........", "...####...", "..##..##..", ".##....##.", ".##....##.",
		".##....##.", ".##....##.", ".##....##.", ".##....##.", ".##....##.",
		".##....##.", ".##....##.", "..##..##..", "...####...", ".........."};
	private static final String[] ONE = {
		"..........", "....##....", "...###....", "..####....", "....##....",
		"....##....", "....##....", "....##....", "....##....", "....##....",
		"....##....", "....##....", "....##....", "..######..", ".........."};
	private static final String[] TWO = {
		"..........", "..######..", ".##....##.", ".......##.", ".......##.",
		".......##.", "......##..", ".....##...", "....##....", "...##.....",
		"..##......", ".##.......", ".##.......", ".########.", ".........."};
	private static final String[] THREE = {
		"..........", "..######..", ".##....##.", ".......##.", ".......##.",
		".......##.", "....####..", ".......##.", ".......##.", ".......##.",
		".......##.", ".......##.", ".##....##.", "..######..", ".........."};
	private static final String[] FOUR = {
		"..........", "......##..", ".....###..", "....####..", "...##.##..",
		"..##..##..", ".##...##..", ".##...##..", ".#########", "......##..",
		"......##..", "......##..", "......##..", "......##..", ".........."};
	private static final String[] FIVE = {
		"..........", ".########.", ".##.......", ".##.......", ".##.......",
		".##.......", ".#######..", ".......##.", ".......##.", ".......##.",
		".......##.", ".......##.", ".##....##.", "..######..", ".........."};
	private static final String[] SIX = {
		"..........", "...#####..", "..##......", ".##.......", ".##.......",
		".##.......", ".#######..", ".##....##.", ".##....##.", ".##....##.",
		".##....##.", ".##....##.", ".##....##.", "..######..", ".........."};
	private static final String[] SEVEN = {
		"..........", ".########.", ".......##.", ".......##.", "......##..",
		"......##..", ".....##...", ".....##...", "....##....", "....##....",
		"....##....", "...##.....", "...##.....", "...##.....", ".........."};
	private static final String[] EIGHT = {
		"..........", "..######..", ".##....##.", ".##....##.", ".##....##.",
		".##....##.", "..######..", ".##....##.", ".##....##.", ".##....##.",
		".##....##.", ".##....##.", ".##....##.", "..######..", ".........."};
	private static final String[] NINE = {
		"..........", "..######..", ".##....##.", ".##....##.", ".##....##.",
		".##....##.", ".##....##.", "..#######.", ".......##.", ".......##.",
		".......##.", ".......##.", "......##..", "..#####...", ".........."};
	/**
	 * The half-width glyph is 5 columns wide and has ink only in columns 1 to 3 of rows 11 to 13,
	 * so the dot sits at the bottom of the 15-row cell.
	 */
	private static final String[] DOT = {
		".....", ".....", ".....", ".....", ".....",
		".....", ".....", ".....", ".....", ".....",
		".....", ".###.", ".###.", ".###.", "....."};

	/**
	 * The width comes from the first row and the height from the row count, so every row must be
	 * at least as long as the first. A shorter row throws StringIndexOutOfBoundsException at
	 * charAt, and an empty array throws at rows[0].
	 */
	private static Integer[][] toTemplate(String[] rows) {
		// The outer index is x (column) and the inner index is y (row), the transpose of the
		// string layout. ZERO gives a 10 by 15 grid and DOT gives a 5 by 15 grid.
		Integer[][] template = new Integer[rows[0].length()][rows.length];
		for (int x=0 ; x<template.length ; x++) {
			for (int y=0 ; y<rows.length ; y++) {
				// Any character other than '#' maps to 0. Example: row 1 of ONE is "....##....",
				// which sets template[4][1] and template[5][1] to 1 and the rest of that row to 0.
				template[x][y] = rows[y].charAt(x)=='#' ? 1 : 0;
			}
		}
		return template;
	}

	/**
	 * Each getter allocates a new 150-cell grid on every call instead of caching one.
	 */
	public static Integer[][] get_zero() {
		return toTemplate(ZERO);
	}

	public static Integer[][] get_one() {
		return toTemplate(ONE);
	}

	public static Integer[][] get_two() {
		return toTemplate(TWO);
	}

	public static Integer[][] get_three() {
		return toTemplate(THREE);
	}

	public static Integer[][] get_four() {
		return toTemplate(FOUR);
	}

	public static Integer[][] get_five() {
		return toTemplate(FIVE);
	}

	public static Integer[][] get_six() {
		return toTemplate(SIX);
	}

	public static Integer[][] get_seven() {
		return toTemplate(SEVEN);
	}

	public static Integer[][] get_eight() {
		return toTemplate(EIGHT);
	}

	public static Integer[][] get_nine() {
		return toTemplate(NINE);
	}

	/**
	 * This grid is 5 wide against 10 for a digit, so code that advances by glyph.length moves 5
	 * columns after a dot.
	 */
	public static Integer[][] get_dot() {
		return toTemplate(DOT);
	}
}
