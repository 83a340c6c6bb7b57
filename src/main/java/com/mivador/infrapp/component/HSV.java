/*
 * Converts an RGB color to hue in degrees (0 to under 360) and to saturation and value (0 to 1),
 * and measures how far apart two colors are. Both constructors end in convertRGB. distance is a
 * plain Euclidean distance over the three components, which ImageTemp and PhotoInfo use to find
 * the nearest color-bar entry.
 */
package com.mivador.infrapp.component;

import java.util.Arrays;

public class HSV {
	private double h;
	private double s;
	private double v;
	
	public HSV(int r, int g, int b) {
		convertRGB(r, g, b);
	}
	
	public HSV(int pixel) {
		RGB rgb = new RGB(pixel);
		int r = rgb.getR();
		int g = rgb.getG();
		int b = rgb.getB();
		convertRGB(r, g, b);
	}
	
	private void convertRGB(int r, int g, int b) {
		int[] arr = {r, g, b};
		// Sorting a separate array gives max and min while leaving r, g and b for the hue
		// branches.
		Arrays.sort(arr);
		int max = arr[2];
		int min = arr[0];
		this.v = max/255f;
		this.s = (max==0) ? 0 : (max-min)/(float)max;
		// Gray (max equal to min) has no hue, so 0; max is one of r, g, b, so a branch always sets h.
		if(max==min) {
			this.h = 0;
		} else if(max==r && g>=b) {
			// Example: r=255, g=128, b=0 gives max-min=255 and h=60*128/255≈30.1.
			this.h = 60f * (g - b) / (max - min) + 0;
		} else if(max==r && g<b) {
			// Adding 360 keeps hue non-negative when b exceeds g: r=255, g=0, b=51 gives
			// 60*(-51)/255+360=348.
			this.h = 60f * (g - b) / (max - min) + 360;
		} else if(max==g) {
			this.h = 60f * (b - r) / (max - min) + 120;
		} else if(max==b) {
			this.h = 60f * (r - g) / (max - min) + 240;
		}
	}
	
	public double distance(HSV hsv) {
		// Hue difference is taken linearly without wrapping at 360, and its 0..360 range outweighs
		// the 0..1 range of s and v.
		return Math.sqrt(Math.pow(this.h-hsv.getH(), 2) +
						Math.pow(this.s-hsv.getS(), 2) +
						Math.pow(this.v-hsv.getV(), 2)
				);		
	}
	
	public void print() {
		System.out.println("(H,S,V):=(" + this.h + "," + this.s + "," + this.v + ")");
	}
	
	public double getH() {
		return this.h;
	}
	
	public double getS() {
		return this.s;
	}
	
	public double getV() {
		return this.v;
	}
}
