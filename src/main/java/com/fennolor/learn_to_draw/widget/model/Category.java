/*
 * Data holder for a category with a nullable Long id and three name variants; getShowName picks
 * the variant to display from two static language flags in AppStaticField.
 */
package com.fennolor.learn_to_draw.widget.model;

import com.fennolor.learn_to_draw.AppStaticField;

public class Category {

	private Long id;
	private String name;
	private String name_CN;
	private String name_HK;

	public Category() {
	}

	public Category(Long id, String name, String name_CN, String name_HK) {
		this.id = id;
		this.name = name;
		this.name_CN = name_CN;
		this.name_HK = name_HK;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getName_CN() {
		return name_CN;
	}

	public String getName_HK() {
		return name_HK;
	}
	
	/**
	 * Non-Chinese gives name, Chinese with HKorTW set gives name_HK, and other Chinese gives
	 * name_CN; the chosen field may be null if it was never set.
	 */
	public String getShowName() {
		if(!AppStaticField.isZH) return name;
		if(AppStaticField.HKorTW) return name_HK;
		return name_CN;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setName_CN(String name_CN) {
		this.name_CN = name_CN;
	}
	
	public void setName_HK(String name_HK) {
		this.name_HK = name_HK;
	}

}
