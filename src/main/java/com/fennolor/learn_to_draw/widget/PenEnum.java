/*
 * Catalog of eight pen options, each holding a numeric id, a brush class name, bottom, color, top
 * and full drawables, and a key string. Lookup goes by numeric id or by constant name, and both
 * return null when nothing matches. clsName can be changed at runtime, and the change is shared by
 * everything that uses the constant.
 */
package com.fennolor.learn_to_draw.widget;

import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.brush.Car;
import com.fennolor.learn_to_draw.brush.ChuSeXian;
import com.fennolor.learn_to_draw.brush.Crayon;
import com.fennolor.learn_to_draw.brush.Eraser;
import com.fennolor.learn_to_draw.brush.Fluorescence;
import com.fennolor.learn_to_draw.brush.Marker;
import com.fennolor.learn_to_draw.brush.Pencil;

/**
 * 每個畫筆選項的資料
 */
public enum PenEnum {
	/**
	 * 不同的画笔的资源的内容
	 */
	Pencil_Line(1, ChuSeXian.class.getName(), R.drawable.pencil_bottom, R.drawable.pencil_color, R.drawable.pencil_top,
			R.drawable.pencil, "pen_pencil"), Pencil(2, Pencil.class.getName(), R.drawable.pencil_bottom,
			R.drawable.pencil_color, R.drawable.pencil_top, R.drawable.pencil, "pencil_color"), Fluorescence(3,
			Fluorescence.class.getName(), R.drawable.fluorescence_bottom, R.drawable.fluorescence_color,
			R.drawable.fluorescence_top, R.drawable.pencil, "fluorescence"), Marker(4, Marker.class.getName(),
			R.drawable.marker_bottom, R.drawable.marker_color, R.drawable.marker_top, R.drawable.marker, "marker"), Crayon(
			5, Crayon.class.getName(), R.drawable.crayon_bottom, R.drawable.crayon_color, R.drawable.crayon_top,
			R.drawable.crayon, "crayon"), Bucket(6, null, R.drawable.bucket_bottom, R.drawable.bucket_color,
			R.drawable.bucket_top, R.drawable.bucket, "bucket"), Eraser(7, Eraser.class.getName(),
			R.drawable.eraser, 0, 0, 0, "eraser"), Magic_Pen(8, Car.class.getName(), R.drawable.magicpen_bottom,
			R.drawable.magicpen_color, R.drawable.magicpen_top, R.drawable.magicpen, "magic_pen");

	/**
	 * Ids run from 1 to 8 in declaration order and are all distinct, which getPenEnum(int) relies
	 * on to find at most one match.
	 */
	private int id;
	private int bottomResId;
	/**
	 * Eraser stores 0 here and also in topResId and colorfulResId, so only its bottom drawable is
	 * a real resource.
	 */
	private int colorResId;
	private int topResId;
	private int colorfulResId;
	/**
	 * Null for Bucket, so callers must handle a pen that has no brush class; Magic_Pen starts with
	 * the Car brush name and setClsName can replace it.
	 */
	private String clsName;
	private String umengId;

	private PenEnum(int id, String clsName, int bottomResId, int colorResId, int topResId, int colorfulResId,
			String umengId) {
		this.id = id;
		this.clsName = clsName;
		this.bottomResId = bottomResId;
		this.colorResId = colorResId;
		this.topResId = topResId;
		this.colorfulResId = colorfulResId;
		this.umengId = umengId;
	}

	/**
	 * Scans values() linearly, and values() returns a fresh array on every call; for example, id 6
	 * returns Bucket, while id 0 or 9 returns null.
	 */
	public static PenEnum getPenEnum(int id) {
		for (int i = 0; i < PenEnum.values().length; i++) {
			if (id == PenEnum.values()[i].getId()) {
				return PenEnum.values()[i];
			}
		}
		return null;
	}

	public static PenEnum getPenEnum(String name) {
		try {
			// valueOf matches the exact, case-sensitive constant name, so "Bucket" works but
			// "bucket" returns null; a null name throws NullPointerException, which this catch
			// does not handle.
			return PenEnum.valueOf(name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public int getBottomResId() {
		return bottomResId;
	}

	public String getClsName() {
		return clsName;
	}

	public int getColorResId() {
		return colorResId;
	}

	public int getColorfulResId() {
		return colorfulResId;
	}

	public int getId() {
		return id;
	}

	public int getTopResId() {
		return topResId;
	}

	public String getUmengId() {
		return umengId;
	}

	/**
	 * Changes the shared enum constant itself, so every later reader of that constant sees the new
	 * name for the rest of the process.
	 */
	public void setClsName(String clsName) {
		this.clsName = clsName;
	}

}
