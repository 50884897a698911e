/*
 * Index constants that pick entries from the BezierRadarHeader array, for example srlPrimaryColor
 * 2 selects its third element.
 */
package app.refresh;

public final class RadarHeaderIds {
    public static final int BezierRadarHeader_srlAccentColor = 0;
    public static final int BezierRadarHeader_srlEnableHorizontalDrag = 1;
    public static final int BezierRadarHeader_srlPrimaryColor = 2;
    public static final int[] BezierRadarHeader = { 2130969606, 2130969624, 2130969648 };
}
