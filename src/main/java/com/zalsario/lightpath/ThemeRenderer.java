/*
 * Loads the unscaled background, the strings and the title font once in the constructor, then
 * builds every bitmap and paint that depends on the view size or tier in configure. configure
 * compares the new height, width and tier with the stored ones and rebuilds the beam, slice, horn
 * and star bitmaps and the text paints only when something changed. renderTitle, which also
 * creates maskPaint, runs only on a size change. Nearly all geometry is a fraction of the height
 * h, and the public fields are meant to be read after configure has run. createStarBitmap is
 * static and keeps no state.
 */
package com.zalsario.lightpath;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.FloatMath;

import junit.framework.Assert;

// Holds the shared strings and fonts, and the bitmaps and paints
// rendered for the current screen size and tier.
final class ThemeRenderer {

  /**
   * Decoded once in the constructor; configure never replaces it.
   */
  public final Bitmap background;
  /**
   * All beam pieces are beamSize (ceil of h/8) tall in ARGB_4444; beamRender and beamRenderB share
   * the inlet shape, beamRenderAlt and beamRenderC share the shape rounded at its left end, and
   * the B and C variants are filled in darkTone instead of lightTone.
   */
  public Bitmap beamRender;
  public Bitmap beamRenderAlt;
  public Bitmap beamRenderB;
  public Bitmap beamRenderC;
  /**
   * beamRenderD is the outlet, rounded at both ends and bigBigBeamSize wide; beamRenderE is h wide
   * and cut by one large arc.
   */
  public Bitmap beamRenderD;
  public Bitmap beamRenderE;
  public Bitmap hornLeft;
  public Bitmap hornRight;
  public Bitmap sliceImage;
  public Bitmap starImage;
  public Bitmap starImageSmall;
  public Bitmap titleImage;
  
  /**
   * Derived from sizeN = h/8 in configure: numberSize is 0.33·sizeN, labelSize 0.85·sizeN,
   * lineSpacing 0.167·h and halfWidth 0.5·h.
   */
  public float numberSize;
  public float lineSpacing;
  public float halfWidth;
  public float labelSize;

  /**
   * Null until the first configure call, then recreated on every rebuild.
   */
  public Paint numberPaint;
  public Paint labelPaint;
  
  public final String appTitle;
  public final String subtitle;
  public final String labelOne;
  public final String labelTwo;
  public final String labelThree;
  public final String labelFour;
  public final String labelFive;
  public final String labelSix;
  public final String labelSeven;
  public final String labelEight;
  public final String labelNine;
  public final String labelTen;
  public final String labelEleven;
  public final String labelTwelve;
  public final String labelThirteen;
  public final String labelFourteen;
  public final String labelFifteen;
  public final String labelSixteen;
  public final String labelSeventeen;
  public final String labelEighteen;
  public final String labelNineteen;
  public final String labelTwenty;
  public final String labelTwentyOne;
  public final String labelTwentyTwo;
  public final String labelTwentyThree;
  public final String labelTwentyFour;
  public final String labelTwentyFive;
  public final String labelTwentySix;
  public final String labelTwentySeven;
  public final String labelTwentyEight;
  
  public final Typeface titleTypeface;
  
  /**
   * maskPaint is created only in renderTitle, so it stays null until configure has seen a size
   * change; glowPaint keeps default settings here, and renderTitle uses a local of the same name
   * instead.
   */
  public Paint maskPaint;
  public Paint glowPaint;
  
  /**
   * Zero sizes and a null tier make the first configure call with a real size and tier count as a
   * change for both.
   */
  public float height = 0;
  public float width = 0;
  public Tier theme = null;

  
  public ThemeRenderer(Context context)
  {
    Resources res = context.getResources();
    
    // inScaled = false keeps the decoded bitmap at the file's pixel size instead of scaling it to
    // the screen density.
    BitmapFactory.Options scaleOff = new BitmapFactory.Options();
    scaleOff.inScaled = false;
    background = BitmapFactory.decodeResource(res, R.drawable.background, scaleOff);
    // junit's assertTrue throws AssertionFailedError when decoding returned null, failing
    // construction at once.
    Assert.assertTrue(background != null);
    
    appTitle = res.getText(R.string.appTitle).toString();
    
    subtitle = res.getText(R.string.subtitle).toString();
    
    labelOne = res.getText(R.string.labelOne).toString();
    labelTwo = res.getText(R.string.labelTwo).toString();
    labelThree = res.getText(R.string.labelThree).toString();
    labelFour = res.getText(R.string.labelFour).toString();
    labelFive = res.getText(R.string.labelFive).toString();
    labelSix = res.getText(R.string.labelSix).toString();
    labelSeven = res.getText(R.string.labelSeven).toString();
    labelEight = res.getText(R.string.labelEight).toString();
    labelNine = res.getText(R.string.labelNine).toString();
    labelTen = res.getText(R.string.labelTen).toString();
    labelEleven = res.getText(R.string.labelEleven).toString();
    labelTwelve = res.getText(R.string.labelTwelve).toString();
    labelThirteen = res.getText(R.string.labelThirteen).toString();
    labelFourteen = res.getText(R.string.labelFourteen).toString();
    labelFifteen = res.getText(R.string.labelFifteen).toString();
    labelSixteen = res.getText(R.string.labelSixteen).toString();
    labelSeventeen = res.getText(R.string.labelSeventeen).toString();
    labelEighteen = res.getText(R.string.labelEighteen).toString();
    labelNineteen = res.getText(R.string.labelNineteen).toString();
    labelTwenty = res.getText(R.string.labelTwenty).toString();
    labelTwentyOne = res.getText(R.string.labelTwentyOne).toString();
    labelTwentyTwo = res.getText(R.string.labelTwentyTwo).toString();
    labelTwentyThree = res.getText(R.string.labelTwentyThree).toString();
    labelTwentyFour = res.getText(R.string.labelTwentyFour).toString();
    labelTwentyFive = res.getText(R.string.labelTwentyFive).toString();
    labelTwentySix = res.getText(R.string.labelTwentySix).toString();
    labelTwentySeven = res.getText(R.string.labelTwentySeven).toString();
    labelTwentyEight = res.getText(R.string.labelTwentyEight).toString();
    
    // Used by the title, number and label paints.
    titleTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/font.ttf");
    
    glowPaint = new Paint();
  }
  
  // Draw a star whose outer radius has the specified size
  // One point of the star faces up; the width of the bitmap is smaller
  // than the height, to avoid wasting space
  public static Bitmap createStarBitmap(float size)
  {
    final float di = 0.58778524f;  // sin(36 degrees)
    final float dj = 0.809017f;    // cos(36 degrees)
    
    // Lay it out in a bitmap 2X the requested size, rounded up to even dimensions
    float idealHeight = 2.0f * size;
    // The width is 2·size·sin 72°, the full span of a point-up five-point star; size 12.3 gives
    // rawHeight 25 and rawWidth 24.
    int rawHeight = (int) FloatMath.ceil(idealHeight);
    int rawWidth = (int) FloatMath.ceil(0.95105654f * idealHeight);
    
    // (n + 1) & ~1 rounds up to even, so 25 becomes 26 and 24 stays 24, and the centre lands on a
    // whole pixel.
    int height = (rawHeight + 1) & ~1;
    int width = (rawWidth + 1) & ~1;
    
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    
    RectF rect = new RectF();
    Path path = new Path();
    
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(Colors.white);
    
    float r0 = size;
    float r1 = r0 * 0.5f;
    
    // Half of the sweep of the rounded arc at each point, in degrees
    float longSpanDegrees = 90.f - 57.29578f * (float) Math.atan2(r0 - dj * r1, di * r1); 
    
    // rLine is the tip-rounding radius, and each tip circle is centred rLine/sin 36° inside r0
    // (size 10: rLine 1, rPoint ≈ 8.30); longSpanDegrees depends only on r1/r0: with r1 = r0/2,
    // atan2(0.5955, 0.2939) ≈ 63.7°, so each tip arc sweeps about 52.5°.
    float rLine = size * 0.1f;
    float rPoint = r0 - rLine / di;
    int pointCount = 5;
    
    float cx = width * 0.5f;
    float cy = height * 0.5f;
    
    // Canvas y grows downward, so -90° points straight up and each 72° step moves clockwise to the
    // next point.
    float a = -90.0f;  
    
    for (int pointIndex = 0; pointIndex < pointCount; ++pointIndex)
    {
      float aRad = a * 0.017453292f;
      float sA = FloatMath.sin(aRad);
      
      float x = FloatMath.cos(aRad) * rPoint + cx;
      float y = sA * rPoint + cy;
      
      rect.left = x - rLine;
      rect.right = x + rLine;
      rect.top = y - rLine;
      rect.bottom = y + rLine;
      
      float endAngle = a - longSpanDegrees;
      float sweepAngle = 2.0f * longSpanDegrees;
      
      // On the empty path arcTo starts the contour at the arc start; on later points it first
      // draws a straight line from the previous inner corner, which forms the star's edges.
      path.arcTo(rect, endAngle, sweepAngle);
      
      // Inner corner, halfway to the next point
      float bRad = aRad + 0.62831855f;
      float sB = FloatMath.sin(bRad);
      
      path.lineTo(FloatMath.cos(bRad) * r1 + cx, sB * r1 + cy);
      
      a = a + 72.0f;
    }
    
    // Joins the last inner corner back to the start of the first tip arc.
    path.close();
    
    canvas.drawPath(path, paint);
    
    return bitmap;
  }
  
  
  /**
   * Lays the title out in a strip width wide and 0.3·height tall, then stores it a quarter turn
   * rotated in titleImage and creates maskPaint; it reads this.height and this.width, so configure
   * stores them first.
   */
  private void renderTitle(LevelPack levelPack)
  {
    // Make some room before the next allocation
    titleImage = null;
    System.gc();
    
    float h = this.height;
    float w = this.width;
    
    int width = (int) this.width;
    int height = (int) (0.300f * this.height);
    
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    
    // SCREEN only lightens, so faint strokes and text copies drawn over each other brighten where
    // they overlap instead of covering what is beneath.
    PorterDuffXfermode maskOp = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);

    // Text paint for the glowing title
    TextPaint glowPaint = new TextPaint();
    glowPaint.setAntiAlias(true);
    glowPaint.setTextSize(0.150f * h);
    glowPaint.setXfermode(maskOp);
    // Alpha 49 of 255 keeps each copy faint; the 16 screened copies below add up to the glow.
    glowPaint.setColor(Color.argb(49, 255, 48, 24));
    glowPaint.setTypeface(titleTypeface);
    
    // Hairline
    Paint titlePaint = new Paint();
    titlePaint.setAntiAlias(true);
    titlePaint.setStyle(Paint.Style.STROKE);
    titlePaint.setXfermode(maskOp);
    titlePaint.setColor(Color.rgb(255, 48, 24));
    titlePaint.setStrokeJoin(Paint.Join.ROUND);
    titlePaint.setTypeface(titleTypeface);
    
    // The layout is 2w wide and centred, so the text's centre sits at w inside it; the translate
    // below moves that centre to the strip's middle.
    StaticLayout labelLayout = new StaticLayout("L I G H T P A T H", glowPaint, (int) (2.0f * w), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
    
    final float margin = 0.025f * h;
    float y = margin;
    
    // Hairline bar, drawn from wide and faint to narrow and bright
    float lineY = y + 0.42f * labelLayout.getHeight();
    float r0 = 0.005f * h;
    float r1 = 0.100f * h;
    
    // i runs 0 to 15, so r runs 0 to 1: alpha rises from 8 to 64 with r² while the stroke narrows
    // from 0.1h to 0.005h; i = 7 gives alpha 20 and width ≈ 0.056h.
    float n = 16.f;
    for (float i = 0; i < n; ++i)
    {
      float r = i / (n - 1.0f);
      
      int alpha = (int) (8.0f + 56.0f * (r * r));
      float width0 = r1 + (r0 - r1) * r;
      
      titlePaint.setAlpha(alpha);
      titlePaint.setStrokeWidth(width0);
      canvas.drawLine(0, lineY, w, lineY, titlePaint);
    }
    
    // Draw the title several times around a small circle so it glows
    canvas.save();
    // width is the strip's int width and getWidth() the layout's ≈ 2w, so x ≈ -0.5w; w = 480 gives
    // 240 + (480 − 960) = -240, putting the text's centre at 240.
    float x = 0.5f * w + (width - labelLayout.getWidth());
    canvas.translate(x, y);
    
    final float n2 = 16;
    for (int i = 0; i < n2; ++i)
    {
      // Each copy is offset 0.03 layout heights at 22.5° steps and drawn inside its own
      // save/restore, so the offsets never add up.
      float r = 0.03f * labelLayout.getHeight();
      float a = i * (2.0f * (float) Math.PI / n2);
      float dx = r * FloatMath.cos(a);
      float dy = r * FloatMath.sin(a);
      
      canvas.save();
      canvas.translate(dx, dy);
      labelLayout.draw(canvas);
      canvas.restore();
    }          
    
    // Show the level pack name in the little hairline bar
    if (levelPack.name != null)
    {
      titlePaint.setTextSize(0.080f * h);
      titlePaint.setAlpha(160);
      titlePaint.setStrokeWidth(0.005f * h);
      canvas.drawText(levelPack.name, labelLayout.getLineLeft(0) + 0.02f * labelLayout.getHeight(), 1.2f * labelLayout.getHeight(), titlePaint);
    }

    // Matches the save before the glow loop and undoes the translate to (x, y).
    canvas.restore();
    
    // Rotate this around.
    Bitmap bmp = Bitmap.createBitmap(height, width, Bitmap.Config.ARGB_8888);
    Canvas cv = new Canvas(bmp);
    cv.translate(0.0f, width);
    cv.rotate(-90.0f);
    cv.drawBitmap(bitmap, 0.0f, 0.0f, null);
    
    titleImage = bmp;
    
    // Rebuilt on every title render with only the SCREEN mode set.
    maskPaint = new Paint();
    maskPaint.setAntiAlias(false);
    maskPaint.setXfermode(maskOp);    
  }
  
  /**
   * Floats are compared exactly and the tier by reference, which works because Tier has only its
   * fixed static instances; every derived bitmap size must come out at least 1, since
   * Bitmap.createBitmap throws on zero sizes.
   */
  public final void configure(float height, float width, Tier theme, LevelPack levelPack)
  {
    boolean needSize = ((height != this.height) || (width != this.width));
    boolean needTheme = (theme != this.theme);

    this.height = height;
    this.width = width;
    this.theme = theme;
    
    // A tier change alone rebuilds the coloured bitmaps and paints but leaves titleImage, whose
    // colours are fixed, in place.
    if (needSize || needTheme)
    {
      // Release the old bitmaps before allocating new ones
      beamRender = null;
      beamRenderAlt = null;
      beamRenderB = null;
      beamRenderC = null;
      beamRenderD = null;
      beamRenderE = null;
      sliceImage = null;
      hornLeft = null;
      starImage = null;
      starImageSmall = null;
      
      System.gc();
      
      float h = this.height;
      
      // Worked sizes for h = 500: beamRadius 62.5, beamSize 63, bigBeamSize 125, and
      // bigBigBeamSize ceil(175) + 1 = 176, which & ~1 keeps even.
      float beamRadius = h * 0.125f;
      
      int beamSize = (int) FloatMath.ceil(beamRadius);
      
      int bigBeamSize = (int) FloatMath.ceil(0.250f * this.height);
      int bigBigBeamSize = (int) FloatMath.ceil(0.350f * this.height) + 1; 
      bigBigBeamSize = bigBigBeamSize & ~1;
      // ARGB_4444 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
      beamRender = Bitmap.createBitmap(bigBeamSize, beamSize, Bitmap.Config.ARGB_4444);
      beamRenderAlt = Bitmap.createBitmap(bigBeamSize, beamSize, Bitmap.Config.ARGB_4444);
      beamRenderB = Bitmap.createBitmap(bigBeamSize, beamSize, Bitmap.Config.ARGB_4444);
      beamRenderC = Bitmap.createBitmap(bigBeamSize, beamSize, Bitmap.Config.ARGB_4444);
      beamRenderD = Bitmap.createBitmap(bigBigBeamSize, beamSize, Bitmap.Config.ARGB_4444);
      beamRenderE = Bitmap.createBitmap((int)h, beamSize, Bitmap.Config.ARGB_4444);
      
      Canvas beamCV = new Canvas(beamRender);
      Canvas beamCVAlt = new Canvas(beamRenderAlt);
      Canvas beamCVB = new Canvas(beamRenderB);
      Canvas beamCVC = new Canvas(beamRenderC);
      Canvas beamCVD = new Canvas(beamRenderD);
      Canvas beamCVE = new Canvas(beamRenderE);
      
      float w0  = bigBeamSize;
      float sw1 = bigBigBeamSize;
      
      float sizeN = beamRadius;
      // lineWidth is the outline thickness (4.8 px when h = 480); m insets the shape ends and is 0
      // for the outline pass; r1 is the radius of the large arc cut into beamRenderE, and dab is
      // the lowest point of its circle.
      float lineWidth = 0.08f * sizeN;
      float m = 0.0f;
      float r1 = height * 2.0f;
      
      float dab = sizeN - 0.6f * lineWidth;
      
      RectF rect = new RectF();
      Path path = new Path();
      
      Paint paint = new Paint();
      Paint paint2 = new Paint();
      paint.setAntiAlias(true);
      paint2.setAntiAlias(true);
      paint.setStyle(Paint.Style.FILL); 
      paint2.setStyle(Paint.Style.FILL);
      
      // First pass draws the outline colour at full size,
      // second pass draws the fill inset by the line width.
      float r = sizeN;
      for (int i = 0; i < 2; ++i)
      {
        // Pass 0 paints both variants in textTone; pass 1 paints the inset shape over it in
        // lightTone for paint and darkTone for paint2, leaving a lineWidth border.
        paint.setColor((i == 0) ? theme.tones.textTone : theme.tones.lightTone);
        paint2.setColor((i == 0) ? theme.tones.textTone : theme.tones.darkTone);
        
        // s2 = r·cos 30°/2 is the radius of the small corner circles, whose centres sit d/2 =
        // 0.75r in from the shape end; the 30°–90° and 90°–150° sweeps round the lower corners.
        float d = 1.5f * r;
        float s2 = 0.5f * r * 0.8660254f;
  
        float z0 = 30.f;
        float z1 = 90.f;
        float span = 60.f;

        // Inlet... goes from a corner to an edge
        path.reset();
        
        rect.left = w0 - m - d * 0.5f - s2;
        rect.right = w0 - m - d * 0.5f + s2;
        rect.bottom = r;
        rect.top = r - 2.f * s2;

        // Each arcTo is joined from the current point by a straight line, giving the top edge, the
        // rounded right end, then the bottom edge back to x = 0.
        path.moveTo(0, 0);
        path.lineTo(w0 - m, 0);  // Arc is inset from the width
        path.arcTo(rect, z0, span);
        path.lineTo(0.0f, r);
        
        path.close();
         
        beamCV.drawPath(path, paint);        
        beamCVB.drawPath(path, paint2);

        // Outlet... goes from an edge to a corner
        path.reset();
        // Only left and right change here; top and bottom still hold the inlet's values, so these
        // blocks depend on running in this order.
        rect.left = sw1 - m - d * 0.5f - s2;
        rect.right = sw1 - m - d * 0.5f + s2;
        
        path.moveTo(sw1 - m, 0.f);
        path.arcTo(rect, z0, span);
        rect.left = m + d * 0.5f - s2;
        rect.right = m + d * 0.5f + s2;
        path.arcTo(rect, z1, span);
        path.lineTo(0.f + m, 0.0f);

        path.close();        
        beamCVD.drawPath(path, paint);
        
        path.reset();
        rect.left = d * 0.5f + m - s2;
        rect.right = d * 0.5f + m + s2;
        
        path.moveTo(w0, 0f);
        path.lineTo(w0, r);
        path.arcTo(rect, z1, span);
        path.lineTo(0f + m, 0f);
        path.close();
        beamCVAlt.drawPath(path, paint);
        beamCVC.drawPath(path, paint2);

        path.reset();
        // The circle of radius r1 is centred at x = 0.5h with its lowest point at y = dab; the
        // start angle 90° − asin(0.5h/r1) is where it crosses x = h: r1 = 2h gives asin(0.25) ≈
        // 14.5°, and 2h·cos 75.5° ≈ 0.5h.
        float r3 = 0.5f * h;
        
        rect.left = 0.5f * h - r1;
        rect.right = 0.5f * h + r1;
        rect.bottom =  dab;
        rect.top = dab - 2.0f * r1;
        float t = (float) Math.asin(r3 / r1);
        float y = 57.29578f * t;
        
        path.moveTo(0, 0);
        path.lineTo(h, 0);
        path.arcTo(rect, 90.f - y, 90.f + y);
        path.close();
        beamCVE.drawPath(path, paint);
        
        // Shrinks every measure by lineWidth for the fill pass; m moves the ends inward by
        // lineWidth/cos 30° ≈ 1.155·lineWidth.
        if (i == 0)
        {
          r1 -= lineWidth;
          dab -= lineWidth;
          m += lineWidth / 0.8660254f;
          r = sizeN - lineWidth; 
        }
      }   
      
      // Two white bars on a transparent bitmap: with h = 480, sizeN is 60, so the bitmap is 120 −
      // 45 = 75 wide and 51 tall, and bars 11.52 wide start at y = 22.2, the second at x = 18.43.
      int sliceSize = (int) (0.850f * sizeN);
    
      sliceImage = Bitmap.createBitmap(bigBeamSize - (int) (1.5f * sizeN * 0.5f), sliceSize, Bitmap.Config.ARGB_8888);
      Canvas sliceCV = new Canvas(sliceImage);
      // paint keeps its FILL style and anti-aliasing from the beam passes; only the colour
      // changes.
      paint.setColor(Colors.textWhite);
      float sliceStart = sizeN * 0.370f;
        
      float span2 = 0.400f * (sliceSize - sliceStart);
      float gap = 0f + (span2 + span2 * 0.6f);
        
      sliceCV.drawRect(0f, sliceStart, 0f + span2, sliceSize, paint);
      sliceCV.drawRect(gap, sliceStart, gap + span2, sliceSize, paint);
    
      // The horn is a triangle with a vertical right side at hornTip from dY to hornBottom and its
      // apex at the left middle; with h = 480 the bitmap is ceil(52.8) = 53 by ceil(40.8) = 41.
      final float d0 = h * 0.080f;
      final float d1 = h * 0.060f;
      final float dY = h * 0.025f;
      final float dX = h * 0.030f;
        
      float hornTip = dX + d0;
      float hornBottom = dY + d1;
        
      // a is the angle at each right-hand corner between the vertical side and a slanted side (≈
      // 69.4° for h = 480); ty, by and lx place each radius-rR circle so that it touches both
      // sides meeting at its corner.
      float a = (float) Math.atan2(d0, d1 * 0.5f);
      float aDeg = 57.29578f * a;
      float c0 = FloatMath.cos(a);
      float s0 = FloatMath.sin(a);
        
      // Corner radius of the horns
      final float rR = d1 * 0.10f;
        
      float tx = hornTip - rR;
      float ty = rR / s0 * (1 + c0) + dY;
      float by = hornBottom - rR / s0 * (1 + c0);
      float lx = dX + rR / c0;
      float my = (dY + hornBottom) * 0.5f;
        
      int br = (int) FloatMath.ceil(hornTip);
      int bt = (int) FloatMath.ceil(hornBottom);
    
      hornLeft = Bitmap.createBitmap(br, bt, Bitmap.Config.ARGB_8888);
      Canvas hLCV = new Canvas(hornLeft);
        
      path.reset();
      rect.left = tx - rR;
      rect.right = tx + rR;
      rect.top = ty - rR;
      rect.bottom = ty + rR;
    
      // The arcs go top-right, bottom-right, then left apex, each sweeping the outside angle at
      // its corner (180° − a or 2a), while the joining lines form the sides.
      path.arcTo(rect, -180 + aDeg, 180.0f - aDeg);
      rect.top = by - rR;
      rect.bottom = by + rR;
      path.arcTo(rect, 0.0f, 180.0f - aDeg);
      rect.left = lx - rR;
      rect.right = lx + rR;
      rect.top = my - rR;
      rect.bottom = my + rR;
      path.arcTo(rect, 180.0f - aDeg, 2f * aDeg);
      path.close();
    
      hLCV.drawPath(path, paint);
    
      // Mirrors hornLeft in x: each x becomes br − x and each angle θ becomes 180° − θ with its
      // sweep negated.
      hornRight = Bitmap.createBitmap(br, bt, Bitmap.Config.ARGB_8888);
      Canvas hRCV = new Canvas(hornRight);
      float rtx = br - tx;
      float rlx = br - lx;
      path.reset();
      rect.left = rtx - rR;
      rect.right = rtx + rR;
      rect.top = ty - rR;
      rect.bottom = ty + rR;

      path.arcTo(rect, -aDeg, aDeg - 180.0f);
      rect.top = by - rR;
      rect.bottom = by + rR;
      path.arcTo(rect, -180.f, aDeg - 180.f);
      rect.left = rlx - rR;
      rect.right = rlx + rR;
      rect.top = my - rR;
      rect.bottom = my + rR;
      path.arcTo(rect, aDeg, -2f * aDeg);
      path.close();
    
      hRCV.drawPath(path, paint);

      starImage = createStarBitmap(h * 0.120f);
      starImageSmall = createStarBitmap(h * 0.030f);
      
      // With h = 480, number text is 19.2 and label text 33.6 in size.
      numberPaint = new Paint();
      numberPaint.setTextSize(0.320f * sizeN);
      numberPaint.setTypeface(titleTypeface);
      numberPaint.setAntiAlias(true);
      numberPaint.setColor(Colors.shadowColor);
      numberSize = 0.330f * sizeN;  
      
      labelPaint = new Paint();
      labelPaint.setTextSize(0.560f * sizeN);
      labelPaint.setTypeface(titleTypeface);
      labelPaint.setAntiAlias(true);
      labelPaint.setColor(Colors.textWhite);
      labelSize = 0.850f * sizeN;
    
      lineSpacing = 0.167f * h;
      halfWidth = 0.5f * h;      
    }
    
    // Runs after the rebuild so titleImage and maskPaint follow the new size; levelPack is read
    // only here.
    if (needSize) renderTitle(levelPack);
  }
}
