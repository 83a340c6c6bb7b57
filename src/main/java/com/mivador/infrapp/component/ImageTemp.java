/*
 * Estimates temperatures along a line across a thermal image. The constructor samples a color bar
 * at pixel columns 1 to 4 and rows 0 to 852. It averages each row into an HSV color and maps it to
 * a temperature that rises linearly from minTemp at the bottom row. getTempList walks the pixels
 * of a straight line between two points. Each point gets the mean of the nearest-color temperature
 * at five pixels: itself and two on each side horizontally.
 */
package com.mivador.infrapp.component;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageTemp {
	private final static Integer ColorStartX = 1;   //color bar
	private final static Integer ColorEndX = 4;     //color bar
	private final static Integer ColorStartY = 0;   //color bar
	private final static Integer ColorEndY = 852;     //color bar
	/**
	 * HSV defines no equals or hashCode, so every row adds its own key even for repeated colors,
	 * and lookups scan keySet.
	 */
	private Map<HSV, Double> tempMap;
	
	public ImageTemp(BufferedImage bi, int maxTemp, int minTemp) {
		this.tempMap = new HashMap<HSV, Double>();
		int countY = ColorEndY-ColorStartY + 1;
		int countX = ColorEndX-ColorStartX + 1;
		// Dividing by the 853 rows, not 852, leaves the top row just under maxTemp: min 20 and max
		// 40 give a step of about 0.02345, and the top row gets about 39.977.
		double tempStep = (maxTemp-minTemp)*1.0 / countY;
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
			// The bottom row, y=852, maps exactly to minTemp.
			tempMap.put(hsv, minTemp + tempStep * (ColorEndY-y));
		}
	}
	
	public List<Point> getTempList(BufferedImage bi, int startX, int endX, int startY, int endY) {
		List<Point> lineList = getLineList(bi, startX, endX, startY, endY);
		for (Point p : lineList) {
			// The neighbors at x-2 and x+2 must lie inside the image; a line within two pixels of
			// the left or right edge makes getRGB throw.
			double temp = (getPointTemp(bi, p)+
						getPointTemp(bi, new Point(p.getX()-1, p.getY())) +
						getPointTemp(bi, new Point(p.getX()+1, p.getY())) +
						getPointTemp(bi, new Point(p.getX()-2, p.getY())) +
						getPointTemp(bi, new Point(p.getX()+2, p.getY())))/5.0;
			p.setTemperature(temp);
		}
		for (Point p : lineList) {
			p.print();
		}
		return lineList;
		
	}
	
	private List<Point> getLineList(BufferedImage bi, int startX, int endX, int startY, int endY) {
		System.out.println(bi.getWidth()+", " + bi.getHeight());
		System.out.println("startX:" + startX + ",endX:" + endX + ",startY:" + startY + ",endY:" + endY);
		List<Point> lineList = new ArrayList<Point>();
		int step = 1;
		int count = 0;
		// The longer span drives the loop, so consecutive points are one pixel apart and the other
		// coordinate is interpolated and rounded. Example: (0,0) to (3,10) runs y from 0 to 10
		// with x=round(3y/10), giving 0,0,1,1,1,2,2,2,2,3,3.
		if (Math.abs(endY-startY)>Math.abs(endX-startX)) {
			count = Math.abs(endY-startY) + 1;
			if (endY<startY) 
				step = -1;
			int y = startY;
			for (int i=0 ; i<count ; i++) {
				int x = Math.round(startX + (float) (y-startY)*(endX-startX)/(endY-startY));
				lineList.add(new Point(x, y));
				y += step;
			}
		} else {
			// Equal spans also take this branch and step along x.
			count = Math.abs(endX-startX) + 1;
			if (endX<startX) 
				step = -1;
			int x = startX;
			for (int i=0 ; i<count ; i++) {
				int y = Math.round(startY + (float) (x-startX)*(endY-startY)/(endX-startX));
				lineList.add(new Point(x, y));
				x += step;
			}			
		}
		
		return lineList;
	}
		
	
	private double getPointTemp(BufferedImage bi, Point p) {
		HSV hsv = new HSV(bi.getRGB(p.getX(), p.getY()));
		double min_diff = Double.POSITIVE_INFINITY;
		double res = 0;
		// Every pixel scans all 853 entries; among equally near colors, the first in HashMap
		// iteration order wins.
		for (HSV tempHsv : tempMap.keySet()) {
			double diff = hsv.distance(tempHsv);
			if (diff < min_diff) {
				min_diff = diff;
				res = tempMap.get(tempHsv);
			}
		}
		return res;
	}
}
