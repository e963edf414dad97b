package com.fennolor.learn_to_draw.bean;

/**
 * The kind of action a brush performs.
 */
public class BaseAction {
}
