/*
 * Describes one level pack: title, description text, theme, rotation rule, and the level entries a
 * subclass creates from resources. Each LevelEntry holds fixed data (hashed code, layout, piece
 * count, par time in hundredths) alongside mutable progress fields. Static helpers convert seconds
 * to hundredths, pack progress into one int, and format times.
 */
package com.zalsario.lightpath;

import android.content.res.Resources;

import junit.framework.Assert;

/**
 * A pack holds exactly 20 levels or none. Subclasses supply them through createLevels and
 * allowsRotation.
 */
public class LevelSet {

	public final String title;
	public final String description;

	public final LevelEntry[] levels;
	public final Tier theme;
	public final boolean rotationAllowed;

	public static class LevelEntry {
		public LevelEntry(String name, String layout, int pieces, float parTime) {
			this(name, layout, pieces, parTime, true);
		}

		public LevelEntry(String name, String layout,
							  int pieces, float parTime, boolean rotatable) {
			// Only the hashed name is kept, so identical names give identical level codes.
			this.levelCode = String.format("L%X", DrawUtils.hashString(name));
			this.layout = layout;
			this.pieceCount = pieces;
			// Stored in hundredths, so 5.0 seconds becomes 500.
			this.parTime = toHundredths(parTime);
			this.rotatable = rotatable;
			// These checks run after the fields are assigned, so a failure throws
			// AssertionFailedError out of the constructor. Negative par times have already failed
			// inside toHundredths.
			Assert.assertTrue(parTime >= 1.0f && parTime < 99.0f);
			Assert.assertTrue(pieces > 0 && pieces < 40);

			// The defaults fit packRecord's limits: 999 is under 0x400 and 359999 is under
			// 0x80000.
			score = 0;
			bestMoves = 999;
			// 359999 hundredths formats as 59:59.99, the same cap toHundredths applies.
			bestTime = 359999;
		}

		public static int toHundredths(float seconds) {
			Assert.assertTrue(seconds >= 0.0f);
			// Rounds to the nearest hundredth and caps at 359999, so 1.234 seconds gives 123.
			return (int)(0.5f + Math.min(100.0f * seconds, 359999.0f));
		}

		public static int packRecord(int score, int bestMoves, int bestTime) {
			Assert.assertTrue(score >= 0 && score < 4);
			Assert.assertTrue(bestMoves >= 0 && bestMoves < 0x400);
			Assert.assertTrue(bestTime >= 0 && bestTime < 0x80000);
			// Score takes bits 0-1, bestMoves bits 2-11 and bestTime bits 12-30, so the result stays
			// non-negative. packRecord(1, 3, 2) is 8205.
			return (bestTime << 12) | (bestMoves << 2) | score;
		}

		/**
		 * 12345 gives "2:03.45". Under a minute the minutes are dropped, so 599 gives "5.99".
		 */
		public static String formatTime(int time) {
			int hundredths = time % 100;
			int seconds = time / 100;
			int minutes = seconds / 60;
			seconds = seconds % 60;
			return (minutes == 0) ?
					String.format("%d.%02d", seconds, hundredths) :
					String.format("%d:%02d.%02d", minutes, seconds, hundredths);
		}

		public final String levelCode;
		public final String layout;
		public final int pieceCount;
		public final int parTime;
		public final boolean rotatable;

		public int score;
		public int bestMoves;
		public int bestTime;
	}

	public static class TutorialEntry extends LevelEntry {
		public TutorialEntry(String layout, String loseCode, int pieceCount, float parTime,
							 ScriptActions.Action []steps, int []texts, Resources res
		) {
			// The lose code serves as the name the level code is hashed from, and every tutorial
			// is rotatable.
			super(loseCode, layout, pieceCount, parTime, true);
			tutorialSteps = steps;
			// The texts are resolved to strings once here, so res is not kept.
			tutorialTexts = new String[texts.length];
			for (int i = 0; i < texts.length; i++)
				tutorialTexts[i] = res.getString(texts[i]);
		}

		public final ScriptActions.Action []tutorialSteps;
		public final String []tutorialTexts;
	}

	/**
	 * A pack without levels totals 0.
	 */
	public int getTotalScore() {
		int total = 0;
		if (levels != null)
			for (LevelEntry entry : levels)
				total += entry.score;
		return total;
	}

	/**
	 * Read only once, by the base constructor, into rotationAllowed.
	 */
	protected boolean allowsRotation() {
		return true;
	}

	/**
	 * The base version returns null, which the constructor accepts as a pack with no levels.
	 */
	protected LevelEntry []createLevels(Resources res) {
		return null;
	}

	protected LevelSet(int descriptionId, String title, Tier theme, Resources res) {
		this.title = title;
		this.description = res.getString(descriptionId);
		// Called from the base constructor, so overrides run before subclass fields are set and
		// must not depend on them.
		this.levels = createLevels(res);
		Assert.assertTrue(levels == null || levels.length == 20);
		this.theme = theme;
		this.rotationAllowed = allowsRotation();
	}
}
