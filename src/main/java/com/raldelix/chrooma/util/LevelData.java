/*
 * Holds one level's three star thresholds and its solution; the constructor takes them in tStar,
 * sStar, fStar order.
 */
package com.raldelix.chrooma.util;

public class LevelData {
	public int fStar;
	public int sStar;
	public int tStar;
	public String solution;
	public LevelData (int tStar, int sStar, int fStar, String solution) {
		this.fStar = fStar;
		this.sStar = sStar;
		this.tStar = tStar;
		this.solution = solution;
	}
}
