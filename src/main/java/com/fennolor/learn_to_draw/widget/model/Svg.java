/*
 * Plain data holder for one svg record, tied to a category through categoryId, with a path, three
 * int fields and an unlockPen string; it holds no logic beyond its constructors, getters and
 * setters.
 */
package com.fennolor.learn_to_draw.widget.model;

public class Svg {

	private Long id;
	/**
	 * A primitive long, so a record with no category set reads as 0, while the boxed id stays null
	 * until set.
	 */
	private long categoryId;
	private String path;
	private int free;
	private int copyright;
	private int number;
	private String unlockPen;

	public Svg() {
	}

	public Svg(Long id, long categoryId, String path, int free, int copyright, int number, String unlockPen) {
		this.id = id;
		this.categoryId = categoryId;
		this.path = path;
		this.free = free;
		this.copyright = copyright;
		this.number = number;
		this.unlockPen = unlockPen;
	}

	public long getCategoryId() {
		return categoryId;
	}

	public int getCopyright() {
		return copyright;
	}

	public int getFree() {
		return free;
	}

	public Long getId() {
		return id;
	}

	public int getNumber() {
		return number;
	}

	public String getPath() {
		return path;
	}

	public String getUnlockPen() {
		return unlockPen;
	}

	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}

	public void setCopyright(int copyright) {
		this.copyright = copyright;
	}

	public void setFree(int free) {
		this.free = free;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setUnlockPen(String unlockPen) {
		this.unlockPen = unlockPen;
	}
}
