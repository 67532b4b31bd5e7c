/*
 * Plays sprite-sheet animations. Each start method loads a table of sheet regions and a timed list
 * of frames, and computeTimes turns the durations into cumulative time ranges. frameAt maps a
 * clock time, measured from startTime, to a frame index, either looping or ending with -1.
 * drawFrame clips to that frame's region and draws the whole sheet shifted so only that region
 * shows. The start methods reset the offsets and the loop flag but leave startTime and
 * currentIndex unchanged.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Actor {
	public int[][] frameRects; // regions in sprite space {x,y,w,h}
	public int[][] frameTimings; // {regionIdx, screenX, screenY, durationMs}
	public long[][] frameTimeRanges; // {startTime, endTime}
	public boolean dirty = false;
	public Bitmap image;
	/**
	 * Frame where the last frameAt search stopped, so the next call scans forward from there
	 * instead of from the first frame.
	 */
	public int currentIndex = 0;
	public long totalDuration = 0L;
	public boolean loop;
	public long startTime = 0L;
	/**
	 * Added to every frame's screen position, on top of the per-frame offsets.
	 */
	public int offsetX;
	public int offsetY;

	public Actor(Bitmap image) {
		this.image = image;
	}

	public Actor(String name) {
		ImageCache resources = ImageCache.getInstance();
		this.image = resources.load(name);
	}

	public final void place(int offsetX, int offsetY, boolean flag) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		// Builds four strips of the sheet, each as wide as the screen and 10 pixels tall, stacked
		// from the top (strip 2 starts at y 20). Each shows for 500 ms, 2000 ms in all, and the
		// loop flag is left as it was.
		this.frameRects = new int[4][];
		this.frameTimings = new int[4][4];

		for(int i = 0; i < 4; ++i) {
			int rectX = 0;
			int rectY = 10 * i;
			int rectWidth = ScreenConfig.screenWidth;
			int rectHeight = 10;
			int[] rect = new int[]{rectX, rectY, rectWidth, rectHeight};
			int[] timing = new int[]{i, 0, 0, 500};
			this.frameRects[i] = rect;
			this.frameTimings[i] = timing;
		}

		this.computeTimes();
	}

	public final void startIdle() {
		this.offsetX = 0;
		this.offsetY = 0;
		this.loop = true;
		// Three sheet regions, played as eight timed frames that sum to 3100 ms and repeat.
		this.frameRects = new int[][]{{0, 0, 24, 24}, {27, 0, 24, 24}, {53, 0, 24, 24}};
		this.frameTimings = new int[][]{{0, 0, 0, 800}, {1, 0, 0, 200}, {0, 0, 0, 500}, {1, 0, 0, 200}, {2, 0, 0, 500}, {1, 0, 0, 200}, {2, 0, 0, 500}, {1, 0, 0, 200}};
		this.computeTimes();
	}

	public final void startAlt() {
		this.offsetX = 0;
		this.offsetY = 0;
		this.loop = true;
		this.frameRects = new int[][]{{0, 0, 24, 24}, {26, 0, 25, 24}};
		this.frameTimings = new int[][]{{0, 0, 0, 800}, {1, 0, 0, 200}, {0, 0, 0, 500}, {1, 0, 0, 200}, {0, 0, 0, 500}, {1, 0, 0, 200}, {0, 0, 0, 500}, {1, 0, 0, 400}};
		this.computeTimes();
	}

	public final void startFall() {
		this.offsetX = 0;
		this.offsetY = 0;
		this.loop = false;
		this.frameRects = new int[][]{{0, 0, 24, 24}, {26, 0, 25, 24}, {53, 0, 41, 24}, {96, 0, 60, 24}};
		// Regions 2 and 3 are drawn 10 and 23 pixels left of the actor position. The six frames
		// total 3100 ms and play once.
		this.frameTimings = new int[][]{{2, -10, 0, 600}, {0, 0, 0, 300}, {2, -10, 0, 600}, {0, 0, 0, 300}, {2, -10, 0, 300}, {3, -23, 0, 1000}};
		this.computeTimes();
	}

	public final void startExplode() {
		this.offsetX = 0;
		this.offsetY = 0;
		this.loop = false;
		this.frameRects = new int[][]{{0, 0, 18, 18}, {18, 0, 18, 18}, {36, 0, 18, 18}};
		this.frameTimings = new int[][]{{0, -2, -2, 200}, {1, -2, -2, 200}, {2, -2, -2, 200}};
		this.computeTimes();
	}

	public final void startSmash() {
		this.offsetX = 0;
		this.offsetY = 0;
		this.loop = true;
		this.frameRects = new int[][]{{0, 0, 24, 24}, {26, 0, 21, 24}, {48, 0, 25, 24}, {74, 0, 24, 24}};
		this.frameTimings = new int[][]{{0, 0, 0, 800}, {1, 0, 0, 200}, {2, 0, 0, 500}, {1, 0, 0, 200}, {2, 0, 0, 500}, {1, 0, 0, 200}, {2, 0, 0, 500}, {1, 0, 0, 400}};
		this.computeTimes();
	}

	public final void startHit() {
		this.offsetX = 0;
		this.offsetY = 0;
		this.loop = false;
		this.frameRects = new int[][]{{0, 0, 26, 26}, {28, 0, 24, 26}, {54, 0, 25, 26}, {81, 0, 24, 26}};
		this.frameTimings = new int[][]{{0, 0, 0, 500}, {1, 0, 0, 500}, {2, 0, 0, 500}, {3, 0, 0, 500}};
		this.computeTimes();
	}

	public final void startWin() {
		this.offsetX = 0;
		this.offsetY = 0;
		this.loop = true;
		this.frameRects = new int[][]{{0, 0, 25, 26}, {26, 0, 30, 26}, {57, 0, 30, 26}, {88, 0, 30, 26}};
		this.frameTimings = new int[][]{{0, 0, 0, 800}, {1, 0, 0, 200}, {2, 0, 0, 500}, {3, 0, 0, 200}};
		this.computeTimes();
	}

	public final void startDrop() {
		this.offsetX = 0;
		this.offsetY = 0;
		this.loop = true;
		this.frameRects = new int[][]{{0, 0, 24, 24}, {25, 0, 24, 24}};
		this.frameTimings = new int[][]{{0, 0, 0, 800}, {1, 0, 0, 200}};
		this.computeTimes();
	}

	public final void startLoop() {
		this.offsetX = 0;
		this.offsetY = 0;
		this.loop = true;
		this.frameRects = new int[][]{{0, 0, 24, 24}, {26, 0, 21, 24}};
		this.frameTimings = new int[][]{{0, 0, 0, 800}, {1, 0, 0, 200}};
		this.computeTimes();
	}

	public final void startSlide() {
		this.offsetX = 0;
		this.offsetY = 0;
		this.loop = true;
		this.frameRects = new int[][]{{0, 0, 24, 24}, {27, 0, 24, 24}};
		this.frameTimings = new int[][]{{0, 0, 0, 800}, {1, 0, 0, 200}};
		this.computeTimes();
	}

	private void computeTimes() {
		// Each frame gets [start, end], where start is the previous frame's end. For startHit's
		// four 500 ms frames that gives [0,500], [500,1000], [1000,1500], [1500,2000] and a
		// totalDuration of 2000.
		this.frameTimeRanges = new long[this.frameTimings.length][];
		long end = 0L;

		for(int i = 0; i < this.frameTimings.length; ++i) {
			long start = end;
			end += this.frameTimings[i][3];
			long[] range = new long[]{start, end};
			this.frameTimeRanges[i] = range;
		}

		this.totalDuration = end;
	}

	public final boolean drawAt(Graphics graphics, long time) {
		return this.drawFrame(graphics, this.frameAt(time));
	}

	public final boolean drawFrame(Graphics graphics, int frame) {
		if(frame == -1) {
			return false;
		} else {
			int region;
			// The clip is the region's size, placed at the frame's screen position plus the actor
			// offset. clipRect intersects with the current clip, so the caller must restore the
			// clip before drawing anything else.
			graphics.clipRect(this.frameTimings[frame][1] + this.offsetX, this.frameTimings[frame][2] + this.offsetY, this.frameRects[region = this.frameTimings[frame][0]][2], this.frameRects[region][3]);
			// The whole sheet is shifted back by the region's sheet position, so the region's
			// corner lands on the clip corner. For example, startFall's last frame uses region 3
			// at sheet x 96 with screen x -23, so the sheet is drawn at offsetX - 119.
			graphics.drawImage(this.image.image, this.frameTimings[frame][1] - this.frameRects[region][0] + this.offsetX, this.frameTimings[frame][2] - this.frameRects[region][1] + this.offsetY, 0);
			return true;
		}
	}

	/**
	 * Takes a region index, not a frame index, and applies no per-frame offset. It narrows
	 * the clip to the region size.
	 */
	public final boolean drawRegion(Graphics graphics, int region) {
		graphics.clipRect(this.offsetX, this.offsetY, this.frameRects[region][2], this.frameRects[region][3]);
		graphics.drawImage(this.image.image, -this.frameRects[region][0] + this.offsetX, -this.frameRects[region][1] + this.offsetY, 0);
		return true;
	}

	public final int frameAt(long time) {
		long elapsed;
		// Past the end, a one-shot animation returns -1 and a looping one wraps, so 3500 ms into a
		// 3100 ms loop becomes 400. A time of exactly totalDuration does not wrap and stays on the
		// last frame.
		if((elapsed = time - this.startTime) > this.totalDuration) {
			if(!this.loop) {
				return -1;
			}

			elapsed %= this.totalDuration;
		}

		// Time moved backwards, for example after a wrap, so the forward scan restarts from the
		// first frame.
		if(elapsed < this.frameTimeRanges[this.currentIndex][0]) {
			this.currentIndex = 0;
		}

		// Range ends are inclusive, so 800 ms into startIdle is still frame 0.
		while(elapsed > this.frameTimeRanges[this.currentIndex][1]) {
			if(++this.currentIndex >= this.frameTimeRanges.length) {
				return -1;
			}
		}

		return this.currentIndex;
	}
}
