package com.mivador.infrapp.component;

public class RGB {
	private int r;
	private int g;
	private int b;
	
	/**
	 * Splits a BufferedImage.getRGB value; the alpha byte is dropped.
	 */
	public RGB(int pixel) {
		// Example: 0xFF336699 gives r 0x33, g 0x66, b 0x99.
		this.r = (pixel >> 16) & 0xff;
		this.g = (pixel >> 8) & 0xff;
		this.b = pixel & 0xff;
	}
	
	public int getR() {
		return this.r;
	}
	
	public int getG() {
		return this.g;
	}
	
	public int getB() {
		return this.b;
	}
	
	// White label text on the camera's scale
	public boolean isWhite() {
		// Each channel must reach 200 inclusive, so 200,200,200 passes and 199 in any channel
		// fails.
		return r>=200 && g>=200 && b>=200;
	}
}
