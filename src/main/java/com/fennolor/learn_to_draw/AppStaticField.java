/*
 * Static locale flags that CartoonStartActivity sets from the default locale.
 */
package com.fennolor.learn_to_draw;

public class AppStaticField {
    public static boolean HKorTW = false;
    public static boolean isZH = false;
}
