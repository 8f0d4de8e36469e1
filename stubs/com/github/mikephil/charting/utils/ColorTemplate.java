// Stand-in for MPAndroidChart's ColorTemplate (not served): the five colour templates the charts
// read, with colours of its own.
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    public static final int[] LIBERTY_COLORS = {0xFF5C8DB8, 0xFF8FB3D1, 0xFF3E6A91, 0xFFB7CCE0, 0xFF27496B};
    public static final int[] JOYFUL_COLORS = {0xFFE8505B, 0xFFF9D56E, 0xFF14B1AB, 0xFFF3A953, 0xFF7E57C2};
    public static final int[] PASTEL_COLORS = {0xFFA8D8B9, 0xFFF6C6C7, 0xFFC3B7E8, 0xFFFBE3A6, 0xFFA9CCE3};
    public static final int[] COLORFUL_COLORS = {0xFFD32F2F, 0xFF1976D2, 0xFF388E3C, 0xFFFBC02D, 0xFF7B1FA2};
    public static final int[] VORDIPLOM_COLORS = {0xFFB5E48C, 0xFF76C893, 0xFF52B69A, 0xFF34A0A4, 0xFF1A759F};
}
