/*
 * Holds one pixel position and a temperature for it. The temperature stays 0.0 until
 * setTemperature is called, and print writes "(x,y):temp" to standard output.
 */
package com.mivador.infrapp.component;

public class Point {
	private int x;
	private int y;
	private double temp;
	
	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	public int getX() {
		return this.x;
	}
	
	public int getY() {
		return this.y;
	}
	
	public void setTemperature(double temp) {
		this.temp = temp;
	}
	
	public double getTemp() {
		return this.temp;
	}
	
	public void print() {
		System.out.println("(" + this.x + "," + this.y + "):" + this.temp);
	}
}
