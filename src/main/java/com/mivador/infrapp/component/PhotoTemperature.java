/*
 * Reads a thermal image's temperature scale from fixed pixel positions. It recognizes the minimum
 * and maximum labels by matching white pixels against digit templates. It then samples a color bar
 * into a map from averaged HSV color to temperature. The constructor must set minTemp and maxTemp
 * before computeTempMap, which spreads them linearly over the bar's rows.
 */
package com.mivador.infrapp.component;

import java.awt.image.BufferedImage;
import java.util.HashMap;

public class PhotoTemperature {
	private BufferedImage bi = null;
	private final Integer ScaleX = 575; // temperature scale bar;
	private final Integer ScaleStartY = 833; // temperature scale bar;
	private final Integer ScaleEndY = 113; //temperature scale bar
	private final Integer ColorStartX = 662;   //color bar
	private final Integer ColorEndX = 719;     //color bar
	private final Integer ColorStartY = 124;   //color bar
	private final Integer ColorEndY = 840;     //color bar
	
	private double minTemp;
	private double maxTemp;
	private double tempStep;
	private HashMap<HSV, Double> tempMap;
	
	public PhotoTemperature(BufferedImage bi) {
		this.bi = bi;
		// The lower label gives the minimum and the upper one the maximum; computeTempMap needs
		// both, so this order must stay.
		this.minTemp = getTemperature(ScaleX, ScaleStartY);
		this.maxTemp = getTemperature(ScaleX, ScaleEndY);
		System.out.println("minTemp="+this.minTemp+",maxTemp=" + this.maxTemp);
		this.computeTempMap();
	}
	
	private void computeTempMap() {
		int countY = ColorEndY-ColorStartY + 1;
		int countX = ColorEndX-ColorStartX + 1;
		// Dividing by the 717 rows leaves the top row at 716/717 of the range: 20 to 40 gives a
		// step of about 0.0279.
		this.tempStep = (this.maxTemp-this.minTemp)/countY;
		this.tempMap = new HashMap<HSV, Double>();
		for (int y=ColorStartY ; y<=ColorEndY ; y++) {
			double sum_r = 0.0;
			double sum_g = 0.0;
			double sum_b = 0.0;
			for (int x=ColorStartX ; x<=ColorEndX ; x++) {
				RGB rgb = new RGB(bi.getRGB(x, y));
				sum_r += rgb.getR();
				sum_g += rgb.getG();
				sum_b += rgb.getB();
			}
			sum_r /= countX;
			sum_g /= countX;
			sum_b /= countX;
			HSV hsv = new HSV((int) Math.round(sum_r), 
					(int) Math.round(sum_g), 
					(int) Math.round(sum_b) );
			// The bottom row, 840, maps to minTemp, and each row up adds one step.
			tempMap.put(hsv, this.minTemp + this.tempStep * (ColorEndY-y));
		}
	}
	
	public HashMap<HSV, Double> getTempMap() {
		return this.tempMap;
	}
	
	// Reads a temperature of the form "d.d" or "dd.d" from the scale label at (X, Y)
	private double getTemperature(int X, int Y) {
		int value = 0;
		int frac = 0;
		// Trace for "36.5": 3 is read at X, and X+10 is no dot, so 6 is read there, giving 36;
		// then 5 is read at X+25, giving 36.5. For "7.2": 7 at X, the dot at X+10, 2 at X+15.
		value = compareDigit(X, Y);
		X += 10;
		if (compareDot(X, Y)) {
			X += 5;
			frac = compareDigit(X, Y);
		} else {
			value = value*10 + compareDigit(X, Y);
			X += 15;
			frac = compareDigit(X, Y);
		}
		return value + frac * 0.1;
	}
	
	private int compareDigit(int X, int Y) {
		int[][] tb = new int[10][15];
		for (int x=0 ; x<10 ; x++) {
			for (int y=0 ; y<15 ; y++) {
				RGB rgb = new RGB(bi.getRGB(x+X, y+Y));
				// White pixels become 1 and all others 0.
				if (rgb.isWhite()) 
					tb[x][y] = 1;
				else
					tb[x][y] = 0;
			}
		}
		// Offsets are 0 because tb already starts at the glyph's corner.
		return CheckDigit.matchDigit(tb, 0, 0);
	}
	
	private boolean compareDot(int X, int Y) {
		int sum = 0;
		for (int x=0 ; x<5 ; x++) {
			for (int y=0 ; y<15 ; y++) {
				RGB rgb = new RGB(bi.getRGB(x+X, y+Y));
				if (rgb.isWhite()) 
					sum += Math.abs(1-Digit.get_dot()[x][y]);
				else
					sum += Math.abs(Digit.get_dot()[x][y]);
			}
		}
		// The 5x15 window counts as a dot when at most 8 of its 75 pixels disagree with the dot
		// template.
		if (sum<=8) 
			return true;
		else
			return false;
	}

	public double getMinTemp() {
		return minTemp;
	}
	
	public double getMaxTemp() {
		return maxTemp;
	}
}
