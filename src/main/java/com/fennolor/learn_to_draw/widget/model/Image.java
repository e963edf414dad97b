/*
 * Plain data holder for one image record that links to an svg record through svgId and carries
 * four path strings and an updateTime. It holds no logic, only a no-argument constructor, a full
 * constructor and getters and setters.
 */
package com.fennolor.learn_to_draw.widget.model;

public class Image {

	private Long id;
	/**
	 * A primitive long, so an unset value reads as 0 rather than null, unlike the boxed id.
	 */
	private long svgId;
	private String trackPath;
	private String colorPath;
	private String imgPath;
	private String chartletPath;
	/**
	 * Stored as a raw long with no unit conversion or validation in this class.
	 */
	private long updateTime;

	public Image() {
	}

	public Image(Long id, long svgId, String trackPath, String colorPath, String imgPath, String chartletPath,
			long updateTime) {
		this.id = id;
		this.svgId = svgId;
		this.trackPath = trackPath;
		this.colorPath = colorPath;
		this.imgPath = imgPath;
		this.chartletPath = chartletPath;
		this.updateTime = updateTime;
	}

	public String getChartletPath() {
		return chartletPath;
	}

	public String getColorPath() {
		return colorPath;
	}

	public Long getId() {
		return id;
	}

	public String getImgPath() {
		return imgPath;
	}

	public long getSvgId() {
		return svgId;
	}

	public String getTrackPath() {
		return trackPath;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setChartletPath(String chartletPath) {
		this.chartletPath = chartletPath;
	}

	public void setColorPath(String colorPath) {
		this.colorPath = colorPath;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public void setSvgId(long svgId) {
		this.svgId = svgId;
	}

	public void setTrackPath(String trackPath) {
		this.trackPath = trackPath;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
