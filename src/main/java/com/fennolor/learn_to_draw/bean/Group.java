/*
 * Describes a drawing category with its name in three language variants and its list of Svg
 * entries, all filled through setters. getShowName picks which name to display from the global
 * language flags. getCategory copies only the three names into a widget Category model and leaves
 * out svgs.
 */
package com.fennolor.learn_to_draw.bean;

import com.fennolor.learn_to_draw.AppStaticField;
import com.fennolor.learn_to_draw.widget.model.Category;

import java.util.List;

public class Group {

    private String name;
    private String name_CN;
    private String name_HK;
    private List<Svg> svgs;

    public Category getCategory() {
        Category category = new Category();
        category.setName(name);
        category.setName_CN(name_CN);
        category.setName_HK(name_HK);
        return category;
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
     * Non-Chinese locales get name. Chinese locales get name_HK when HKorTW is set, and name_CN
     * otherwise.
     */
    public String getShowName() {
        if (!AppStaticField.isZH) return name;

        if (AppStaticField.HKorTW) return name_HK;
        return name_CN;
    }

    public List<Svg> getSvgs() {
        return svgs;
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

    public void setSvgs(List<Svg> svgs) {
        this.svgs = svgs;
    }

}
