/*
 * Holds one drawing entry: a resource path, a number and a free flag. getSvg converts it into the
 * widget model Svg, mapping res to path, num to number, and free to 1 or 0.
 */
package com.fennolor.learn_to_draw.bean;

public class Svg {
    private String res;
    private int num;
    private boolean free;

    public Svg() {
    }


    public int getNum() {
        return num;
    }

    public String getRes() {
        return res;
    }

    public com.fennolor.learn_to_draw.widget.model.Svg getSvg() {
        com.fennolor.learn_to_draw.widget.model.Svg svg = new com.fennolor.learn_to_draw.widget.model.Svg();
        svg.setFree(free ? 1 : 0);
        svg.setNumber(num);
        svg.setPath(res);
        return svg;
    }


    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRes(String res) {
        this.res = res;
    }
}
