/*
 * Holds one booth row read from the database: corner coordinates, calculated width and height,
 * booth number, exhibitor name and the isDeleted flag. Each field sits behind a plain getter and
 * setter with no checks. Floorplan fills these from a cursor and reads them back to draw the
 * briefcase overlay.
 */
package com.pelvatro.floorplan;

public class BoothOrder {

	private double topx, topy, bottomx, bottomy, height, width;
	private String Booth, isDeleted, Exhibitor;
	
	public void setTopX(double x){topx = x;}
	public double getTopX(){return topx;}
	public void setHeight(double ht){height = ht;}
	public double getHeight(){return height;}
	
	public void setWidth(double wt){width = wt;}
	public double getWidth(){return width;}
	public void setTopY(double y){topy = y;}
	public double getTopY(){return topy;}
	public void setBottomX(double x){bottomx = x;}
	public double getBottomX(){return bottomx;}
	public void setBottomY(double y){bottomy = y;}
	public double getBottomY(){return bottomy;}
	
	public void setBooth(String booth){Booth = booth;}	
	public String getBooth(){return Booth;}
	
	public void setisDeleted(String is){isDeleted = is;}
	public String getisDeleted(){return isDeleted;}
	
	public void setExhibitor(String Exhib){Exhibitor = Exhib;}	
	public String getExhibitor(){return Exhibitor;}
	
}
