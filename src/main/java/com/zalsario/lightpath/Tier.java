/*
 * Defines the colour tiers as six public static instances, each holding a front colour, a
 * six-colour Palette and a three-colour Tones set. Because the constructor is private, these are
 * the only Tier objects, so ThemeRenderer.configure can tell tiers apart by reference.
 * ThemeRenderer reads the tones: textTone for shape outlines, lightTone and darkTone for the two
 * fill variants. Several constants alias others, and tierBlue and tierGreen share paletteSlateA.
 */
package com.zalsario.lightpath;

import android.graphics.Color;

public final class Tier {
  
  /**
   * Static fields initialise in text order, and Java rejects using one by simple name above its
   * declaration, so each colour stays above the Tier that uses it.
   */
  private static final int bgColorDark = Color.rgb(96, 64, 64);
  private static final int bgColorDeep = Color.rgb(32, 21, 21);
  private static final int accentRose = Color.rgb(192, 128, 128);
  private static final int lineDim = Color.rgb(60, 40, 40);
  private static final int lineMid = Color.rgb(120, 80, 80);
  private static final int accentGreen = Color.rgb(32, 192, 32);
  /**
   * Palette argument order is base, rim, core, inner, outer, halo.
   */
  private static final Palette paletteSlateA = new Palette(bgColorDark, bgColorDeep, lineMid, lineDim, accentRose, accentGreen);
  
  private static final int frontBlue = Color.rgb(112,176,240);
  private static final int bgNavyDeep = Color.rgb(21, 21, 32);
  private static final int toneSlate = Color.rgb(96, 96, 144);
  private static final int toneSlateLight = Color.rgb(144, 144, 192);
  /**
   * Tones argument order is lightTone, darkTone, textTone; here the text tone is the deep navy.
   */
  public static final Tier tierBlue = new Tier(frontBlue, paletteSlateA, new Tones(toneSlate, toneSlateLight, bgNavyDeep));
  
  private static final int frontOrange = Color.rgb(240, 140, 30);
  private static final int paletteNavyA = Color.rgb(36, 72, 108);
  private static final int paletteNavyB = Color.rgb(16, 32, 48);
  private static final int paletteBlueMid = Color.rgb(64, 128, 192);
  private static final int paletteBlueDeep = Color.rgb(10, 20, 30);
  private static final int paletteBlueSoft = Color.rgb(50, 100, 150);
  private static final int paletteCyan = Color.rgb(112, 224, 240);
  private static final int black = Color.rgb(0,0,0);
  private static final int toneGold = Color.rgb(192, 176, 64);
  private static final int toneYellow = Color.rgb(255, 224, 112);
  public static final Tier tierOrange = new Tier(frontOrange, new Palette(paletteNavyA, paletteNavyB, paletteBlueSoft, paletteBlueDeep, paletteBlueMid, paletteCyan), new Tones(toneGold, toneYellow, black));
  
  private static final int frontGreen = Color.rgb(48, 144, 48);
  private static final int toneGreenDark = Color.rgb(21, 32, 21);
  private static final int toneOliveDeep = Color.rgb(64, 88, 18);
  private static final int toneOliveLight = Color.rgb(144, 192, 96);
  /**
   * Reuses paletteSlateA, so blue and green differ only in front colour and tones.
   */
  public static final Tier tierGreen = new Tier(frontGreen, paletteSlateA, new Tones(toneOliveDeep, toneOliveLight, toneGreenDark));

  
  /**
   * frontViolet also serves as violetLight, violetShade and toneViolet, so the rim, inner and text
   * colours are one value.
   */
  private static final int frontViolet = Color.rgb(16, 0, 48); 
  private static final int violetMid = Color.rgb(64,56,160);
  private static final int violetLight = frontViolet;
  private static final int accentMagenta = Color.rgb(192, 56, 96);
  private static final int violetShade = frontViolet;
  private static final int violetSoft = Color.rgb(112, 80, 192);
  private static final int accentAmber = Color.rgb(255, 192, 56);
  private static final int toneViolet = violetLight;
  private static final int toneVioletLight = violetMid;
  private static final int toneVioletDark = violetSoft;
  public static final Tier tierViolet = new Tier(frontViolet, new Palette(violetMid, violetLight, violetSoft, violetShade, accentMagenta, accentAmber), new Tones(toneVioletLight, toneVioletDark, toneViolet));
  
  private static final int frontSand = Color.rgb(240, 208, 128);
  private static final int paletteInk = Color.rgb(48, 64, 96);
  private static final int paletteInkDeep = Color.rgb(20, 40, 80);
  private static final int paletteBrass = Color.rgb(156, 136, 76);
  private static final int paletteNight = Color.rgb(0, 8, 32);
  private static final int paletteSteel = Color.rgb(64, 84, 120);
  private static final int paletteAmber = Color.rgb(255, 192, 80);
  private static final int toneBronze = Color.rgb(72,64,40);
  private static final int toneBrass = Color.rgb(156, 136, 76);
  private static final int toneTan = Color.rgb(224,160,96);  
  /**
   * paletteBrass and toneBrass hold the same RGB, so the palette's outer colour equals lightTone.
   */
  public static final Tier tierSand = new Tier(frontSand, new Palette(paletteInk, paletteInkDeep, paletteSteel, paletteNight, paletteBrass, paletteAmber), new Tones(toneBrass, toneTan, toneBronze));

  
  private static final int frontSilver = Color.rgb(192, 200, 208);
  private static final int paletteGraphite = Color.rgb(56, 60, 64);
  private static final int paletteSteelDark = Color.rgb(72, 76, 80);
  private static final int paletteSteelMid = Color.rgb(112, 120, 128);
  private static final int paletteCharcoal = Color.rgb(32, 34, 36);
  private static final int paletteSteelShade = paletteSteelDark;
  private static final int paletteOrange = Color.rgb(255, 160, 16);
  private static final int toneSteelMid = Color.rgb(112, 120, 128);
  private static final int toneIron = Color.rgb(64, 68, 72);
  private static final int toneSteelLight = Color.rgb(112, 120, 128);
  /**
   * paletteSteelShade aliases paletteSteelDark, making rim and core equal; darkTone and textTone
   * also share one RGB value.
   */
  public static final Tier tierSilver = new Tier(frontSilver, new Palette(paletteGraphite, paletteSteelDark, paletteSteelShade, paletteCharcoal, paletteSteelMid, paletteOrange), new Tones(toneIron, toneSteelLight, toneSteelMid));

  
  
  public final int frontColor;
  public final Palette palette;
  public final Tones tones;
  
  private Tier(int frontColor, Palette palette, Tones tones)
  {
    this.frontColor = frontColor;
    this.palette = palette;
    this.tones = tones;
  }
  
  /**
   * Immutable holder of six colour ints; unlike Tier it has a public constructor.
   */
  public static final class Palette
  {
    public final int base;
    public final int rim;
    public final int core;
    public final int inner;
    public final int outer;
    public final int halo;
    
    public Palette(int base, int rim, int core, int inner, int outer, int halo)
    {
      this.base = base;
      this.rim = rim;
      this.core = core;
      this.inner = inner;
      this.outer = outer;
      this.halo = halo;
    }
  }
  
  /**
   * Immutable holder of three colour ints, passed light, dark, then text.
   */
  public static final class Tones
  {
    public final int lightTone;
    public final int darkTone;
    public final int textTone;
    
    public Tones(int lightTone, int darkTone, int textTone)
    {
      this.lightTone = lightTone;
      this.darkTone = darkTone;
      this.textTone = textTone;
    }
  }
  
}
