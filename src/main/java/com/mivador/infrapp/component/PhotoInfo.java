/*
 * Loads a thermal photo, draws it at the stated image size, reads its temperature scale through
 * PhotoTemperature, and samples temperatures along a line. Line coordinates arrive in display
 * space of width dw and are scaled by iw/dw to image pixels. ProcessImage must run before
 * getLineList or getTempList, because it builds lineList and tempMap. It reads temperatures first,
 * then draws the line in white and writes a JPEG copy.
 */
package com.mivador.infrapp.component;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

public class PhotoInfo {
	private String fileName;
	private BufferedImage bi = null;
	/**
	 * dw is the display width the coordinates were taken in; iw and ih are the pixel size the
	 * photo is drawn at.
	 */
	private int dw,iw, ih;
	/**
	 * Number of points expected in the info string.
	 */
	private final int circle_size=6;
	private List<Point> userCircleList;
	private int startX,startY;
	private int endX,endY;
	private List<Point> lineList;
	private PhotoTemperature photoTemp;
	private HashMap<HSV, Double> tempMap;

	
	public PhotoInfo(String fileName, String info) {
		this.fileName = fileName;
		// Expected form: dw:iw:ih followed by x:y for six points, 15 fields in all.
		String[] arr = info.split(":");
		// A short string only prints a message, and the fields keep their defaults; ProcessImage
		// then fails creating a 0-by-0 BufferedImage and returns false.
		if (arr.length<3+circle_size*2) {
			System.out.println("The input image info is not correct");
		} else {
			this.dw = Integer.parseInt(arr[0]);
			this.iw = Integer.parseInt(arr[1]);
			this.ih = Integer.parseInt(arr[2]);
			this.userCircleList = new ArrayList<Point>();
			for (int i=0 ; i<circle_size ; i++) {
				this.userCircleList.add(new Point(Integer.parseInt(arr[3+i*2]), Integer.parseInt(arr[4+i*2])));
			}
			// Points 2 and 5 become the line ends; the other four are only stored.
			this.startX = userCircleList.get(2).getX();
			this.startY = userCircleList.get(2).getY();
			this.endX = userCircleList.get(5).getX();
			this.endY = userCircleList.get(5).getY();		
			System.out.println("startX=" + startX + ",startY=" + startY + ",endX=" + endX + ",endY=" + endY);
		}
	}
	
	/**
	 * The line from (startX, startY) to (endX, endY) given directly, in display coordinates.
	 */
	public PhotoInfo(String fileName, int dw, int iw, int ih, int startX, int endX, int startY, int endY) {
		this.fileName = fileName;
		this.dw = dw;
		this.iw = iw;
		this.ih = ih;
		this.startX = startX;
		this.endX = endX;
		this.startY = startY;
		this.endY = endY;
	}
	
	/**
	 * False when the picture can't be read or the line runs off it; the line temperatures are then
	 * unusable.
	 */
	public boolean ProcessImage() {
		File file = new File(this.fileName);
		try {
			Image image = ImageIO.read(file);			
			// read answers null for a file in no format it can decode
			if (image == null)
				throw new IOException("Unsupported image format: " + this.fileName);
			// The photo is drawn at the top-left without scaling, so a larger picture is cropped
			// to iw by ih, and a smaller one leaves the rest black.
			bi = new BufferedImage(this.iw, this.ih,BufferedImage.TYPE_INT_RGB);
			Graphics2D g2d = bi.createGraphics(); 
	        g2d.drawImage(image,0,0,null);
	        // Example: dw=400 and iw=800 give a scale of 2, so display point (100,50) becomes
	        // pixel (200,100).
	        float scale = (float) (this.iw*1.0/this.dw);

			this.photoTemp = new PhotoTemperature(bi);
			this.tempMap = photoTemp.getTempMap();
			this.lineList = new ArrayList<Point>();
			ComputeLineList(Math.round(this.startX*scale), Math.round(this.endX*scale), 
						Math.round(this.startY*scale), Math.round(this.endY*scale));
			// Temperatures are read before the white line is drawn, since drawing first would
			// paint over the very pixels being sampled.
			UpdateLineTemp();
	        
			Color color = Color.WHITE;
	        g2d.setColor(color);
	        g2d.setStroke(new BasicStroke(5.0f));
	        g2d.drawLine(Math.round(this.startX*scale), Math.round(this.startY*scale), 
	        			Math.round(this.endX*scale), Math.round(this.endY*scale));
				        
	        g2d.dispose();
	        
	        // Output path is fixed and overwritten on every run; a failed write only loses this copy.
	        try {
	        	ImageIO.write(bi,"jpg",new File("/Users/jdoe/output.jpg"));
	        } catch (IOException e) {
	        	e.printStackTrace();
	        }
	        return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private void ComputeLineList(int startX, int endX, int startY, int endY) {
		System.out.println(bi.getWidth()+", " + bi.getHeight());
		System.out.println("startX:" + startX + ",endX:" + endX + ",startY:" + startY + ",endY:" + endY);
		int step = 1;
		int count = 0;
		// The longer span drives the loop so that points are one pixel apart; equal spans step
		// along x.
		if (Math.abs(endY-startY)>Math.abs(endX-startX)) {
			count = Math.abs(endY-startY) + 1;
			if (endY<startY) 
				step = -1;
			int y = startY;
			for (int i=0 ; i<count ; i++) {
				// From the start point to the end point, both included.
				int x = Math.round(startX + (float) (y-startY)*(endX-startX)/(endY-startY));
				this.lineList.add(new Point(x, y));
				y += step;
			}
		} else {
			count = Math.abs(endX-startX) + 1;
			if (endX<startX) 
				step = -1;
			int x = startX;
			for (int i=0 ; i<count ; i++) {
				int y = Math.round(startY + (float) (x-startX)*(endY-startY)/(endX-startX));
				this.lineList.add(new Point(x, y));
				x += step;
			}			
		}				
	}
	
	private void UpdateLineTemp() {
		for (Point p : this.lineList) {
			// Averages the point with two pixels on each side horizontally; points within two
			// pixels of the left or right edge make getRGB throw, and ProcessImage turns that into
			// false.
			double temp = (getPointTemp(p)+getPointTemp(new Point(p.getX()-1, p.getY())) +
					getPointTemp(new Point(p.getX()+1, p.getY())) +
					getPointTemp(new Point(p.getX()-2, p.getY())) +
					getPointTemp(new Point(p.getX()+2, p.getY())))/5.0;
			p.setTemperature(temp);
		}
		for (Point p : lineList) {
			p.print();
		}
	}
	
	private double getPointTemp(Point p) {
		// ProcessImage sets tempMap before UpdateLineTemp reaches this method.
		HSV hsv = new HSV(bi.getRGB(p.getX(), p.getY()));
		double min_diff = Double.POSITIVE_INFINITY;
		double res = 0;
		for (HSV tempHsv : this.tempMap.keySet()) {
			double diff = hsv.distance(tempHsv);
			if (diff < min_diff) {
				min_diff = diff;
				res = this.tempMap.get(tempHsv);
			}
		}
		return res;
	}
	
	public List<Point> getLineList() {
		// null until ProcessImage runs; the list returned is the internal one.
		return lineList;
	}
	
	/**
	 * Temperatures in line order, from start point to end point.
	 */
	public List<Double> getTempList() {
		List<Double> l = new ArrayList<Double>();
		for (int i=0 ; i<lineList.size() ; i++) {
			l.add(lineList.get(i).getTemp());
		}
		return l;
	}


}
