/*
 * Plain data holder for one color entry: a Long id that stays null until set, an int color value
 * and an int colorType.
 */
package com.fennolor.learn_to_draw.widget.model;

public class Color {

	private Long id;
	private int color;
	private int colorType;

	public Color() {
	}

	public Color(Long id, int color, int colorType) {
		this.id = id;
		this.color = color;
		this.colorType = colorType;
	}

	public int getColor() {
		return color;
	}

	public int getColorType() {
		return colorType;
	}

	public Long getId() {
		return id;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setColorType(int colorType) {
		this.colorType = colorType;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
