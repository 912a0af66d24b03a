/*
 * Shared opaque colour constants, each built with Color.argb at alpha 255, for the drawing code.
 */
package com.zalsario.lightpath;

import android.graphics.Color;

public final class Colors {
	public static final int white = Color.argb(255, 255, 255, 255);
	public static final int black = Color.argb(255, 0, 0, 0);
	public static final int slateGray = Color.argb(255, 112, 112, 128);
	public static final int darkGreen = Color.argb(255, 64, 80, 64);
	public static final int brightGreen = Color.argb(255, 80, 255, 80);
	/**
	 * textWhite, shadowColor and outlineColor hold the same values as white and black but are
	 * separate constants, so changing one leaves the others as they are.
	 */
	public static final int textWhite = Color.argb(255, 255, 255, 255);
	public static final int shadowColor = Color.argb(255, 0, 0, 0);
	public static final int outlineColor = Color.argb(255, 0, 0, 0);
	public static final int paleBlue = Color.argb(255, 192, 192, 224);
	public static final int navyShade = Color.argb(255, 64, 64, 96);
	public static final int periwinkle = Color.argb(255, 128, 128, 192);
}
