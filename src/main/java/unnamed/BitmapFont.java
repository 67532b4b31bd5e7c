/*
 * Draws text with either a system Font or glyphs cut from a sprite sheet, and wraps text to a
 * width. A sheet font loads its sheet by name, and a subclass registers glyphs in onLoad through
 * defineGlyph or defineGlyphs. glyphIndex maps each character to its glyph for measuring and
 * drawing. drawWrapped splits the text on newlines, wraps each line by words and draws the lines
 * one lineSpacing apart through drawAligned, whose align codes are 0 left, 1 justified, 2 centred
 * and 3 right.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class BitmapFont {
	public int height;
	public int clipX = 0;
	public int clipY = 0;
	public int clipWidth = ScreenConfig.screenWidth;
	public int clipHeight = ScreenConfig.screenHeight;
	public boolean clipEnabled = false;
	private ImageTile[] glyphs;
	public Bitmap image; // font sprite sheet
	private String fontImageName; // resource name for sprite sheet
	public int lineSpacing;
	private int spaceWidth;
	private boolean usesSystemFont;
	public Font font;
	public int color;
	private int highlightIndex = -1;
	private int charCounter = 0;
	public boolean highlightRange = false;
	public boolean countLines = false;

	/**
	 * The sheet is loaded at once, so a subclass's onLoad runs during construction.
	 */
	public BitmapFont(String fontName, String fontImageName, int height, int variant) {
		this.usesSystemFont = false;
		this.fontImageName = fontImageName;
		this.height = height;
		this.loadGlyphs();
	}

	private void initSystemFont(Font font, int color, int extraSpacing) {
		this.font = font;
		this.color = color;
		// Through the public Font constructor, lines sit one pixel further apart than the font
		// height.
		this.lineSpacing = font.getHeight() + extraSpacing;
		this.usesSystemFont = true;
		this.height = font.getHeight();
		this.spaceWidth = this.stringWidth(" ");
	}

	public BitmapFont(Font font, int color) {
		this.initSystemFont(font, color, 1);
	}

	public final void loadGlyphs() {
		this.lineSpacing = this.height;
		this.glyphs = new ImageTile[255];
		ImageCache resources = ImageCache.getInstance();
		this.image = resources.load(this.fontImageName);
		// Runs before spaceWidth is measured, so a space glyph defined here gives spaces their
		// width.
		this.onLoad();
		this.spaceWidth = this.stringWidth(" ");
	}

	public final void defineGlyph(int index, int x, int y, int width) {
		this.glyphs[index] = new ImageTile(this, x, y, width);
	}

	public void onLoad() {
	}

	/**
	 * Each row is {character, x, y, width}. defineGlyphsAt instead takes rows {character, x,
	 * width} with one shared y.
	 */
	public final void defineGlyphs(int[][] definitions) {
		for(int i = 0; i < definitions.length; ++i) {
			this.defineGlyph(glyphIndex((char)definitions[i][0]), definitions[i][1], definitions[i][2], definitions[i][3]);
		}

	}

	public final void defineGlyphsAt(int[][] definitions, int y) {
		for(int i = 0; i < definitions.length; ++i) {
			this.defineGlyph(glyphIndex((char)definitions[i][0]), definitions[i][1], y, definitions[i][2]);
		}

	}

	public static final int glyphIndex(char c) {
		if(c == 8364) {
			return 96;
		} else {
			// Other characters map by their low byte, shifted so -128..127 lands on 0..255. For
			// example, 'A' (65) gives 193 and a char of 200 gives 72.
			return c == 172 ? 104 : (byte)c + 128;
		}
	}

	public final int stringWidth(String text) {
		if(this.usesSystemFont) {
			return this.font.stringWidth(text);
		} else {
			int width = 0;

			for(int i = 0; i < text.length(); ++i) {
				// A character with no glyph throws and is skipped, adding no width.
				try {
					width += this.glyphs[glyphIndex(text.charAt(i))].width;
				} catch (Exception e) {
					;
				}
			}

			return width;
		}
	}

	public final int drawString(String text, Graphics graphics, int x, int y) {
		return this.drawAligned(text, graphics, x, y, 0, 0);
	}

	public final int drawAligned(String text, Graphics graphics, int x, int y, int width, int align) {
		if(graphics == null) {
			return -1;
		} else {
			return this.usesSystemFont ? this.drawWithSystemFont(text, graphics, x, y, width, align) : this.drawWithGlyphs(text, graphics, x, y, width, align);
		}
	}

	private int drawWithSystemFont(String text, Graphics graphics, int x, int y, int width, int align) {
		int textWidth = width;
		int drawX = x;
		if(align == 2) {
			textWidth = this.stringWidth(text);
			// The system font honours only centred and right alignment; other codes draw at x. The
			// return value is the right edge, which for those other codes is x plus width.
			drawX = x + (width - textWidth) / 2;
		} else if(align == 3) {
			textWidth = this.stringWidth(text);
			drawX = x + (width - textWidth);
		}

		graphics.setFont(this.font);
		graphics.setColor(this.color);
		graphics.drawString(text, drawX, y, Graphics.LEFT | Graphics.TOP);
		return textWidth + drawX;
	}

	private int drawWithGlyphs(String text, Graphics graphics, int x, int y, int width, int align) {
		long spacing = 0L;
		int drawX = x;
		int textWidth;
		if(align == 1 && text.length() > 1) {
			// justified: spread the leftover width over the gaps, in thousandths of a pixel
			if((textWidth = this.stringWidth(text)) < width) {
				// For example, width 100, text width 80 and 5 characters give 20*1000/4 = 5000, or
				// five pixels per gap.
				spacing = (width - textWidth) * 1000 / (text.length() - 1);
			}
		} else if(align == 2) {
			drawX = x + (width - this.stringWidth(text)) / 2;
		} else if(align == 3) {
			drawX = x + (width - this.stringWidth(text));
		}

		long accumulated = spacing;
		boolean highlighted = this.highlightIndex == -1;

		for(int i = 0; i < text.length(); ++i) {
			try {
				if(this.highlightIndex != -1) {
					// In range mode, every character up to highlightIndex is highlighted;
					// otherwise only the one at it. The counter runs across calls until
					// drawWrapped resets it.
					highlighted = this.highlightRange ? this.charCounter <= this.highlightIndex : this.charCounter == this.highlightIndex;
				}

				drawX = this.glyphs[glyphIndex(text.charAt(i))].drawItem(graphics, drawX, y, highlighted);
				++this.charCounter;
				drawX += (int)(accumulated / 1000L);
				// only the fraction left over is carried to the next gap
				accumulated = accumulated % 1000L + spacing;
			} catch (Exception e) {
				;
			}
		}

		return drawX;
	}

	public final int drawWrapped(String text, Graphics graphics, boolean centerVertically, int x, int y, int width, int height, int align, Vector lines) {
		this.charCounter = 0;
		// A non-empty vector passed in is drawn as it is, without re-wrapping the text. An empty
		// one is filled and keeps the wrapped lines for the caller.
		boolean reuseLines = false;
		Vector lineList;
		if(lines == null) {
			lineList = new Vector(16);
		} else {
			lineList = lines;
			if(lines.size() > 0) {
				reuseLines = true;
			}
		}

		if(!reuseLines) {
			Tokenizer tokenizer = new Tokenizer(text, '\n');

			while(tokenizer.hasMoreTokens()) {
				this.wrapLine(lineList, tokenizer.nextToken(), width);
			}
		}

		int lineY = y;
		if(centerVertically) {
			// For example, 3 lines with spacing 12 in a height of 60 start 12 pixels below y.
			lineY = y + (height - lineList.size() * this.lineSpacing) / 2;
		}

		Enumeration lineEnum = lineList.elements();
		int lineNumber = 1;
		int lineAlign = align;

		while(lineEnum.hasMoreElements()) {
			// the last line of a justified block is left-aligned
			if(lineNumber == lineList.size() && lineAlign == 1) {
				lineAlign = 0;
			}

			this.drawAligned((String)lineEnum.nextElement(), graphics, x, lineY, width, lineAlign);
			++lineNumber;
			lineY += this.lineSpacing;
		}

		// lineNumber ends one past the line count, so 3 lines return 4.
		if(this.countLines) {
			return lineNumber;
		} else {
			return lineY;
		}
	}

	private void wrapLine(Vector lines, String line, int maxWidth) {
		int lineWidth = 0;
		boolean firstWord = true;
		StringBuffer buffer = new StringBuffer();
		Tokenizer tokenizer = new Tokenizer(line, ' ');

		while(tokenizer.hasMoreTokens()) {
			String word = tokenizer.nextToken();
			int wordWidth = this.stringWidth(word);
			// Every word is counted with a leading space, the first word too, so a line fits
			// slightly less than maxWidth.
			lineWidth += this.spaceWidth + wordWidth;
			// An overflowing word starts a new line. If the first word is already too wide, an
			// empty line is pushed before it. A single word wider than maxWidth is never split.
			if(lineWidth > maxWidth) {
				lines.addElement(buffer.toString());
				buffer = new StringBuffer(word);
				lineWidth = wordWidth;
				firstWord = false;
				continue;
			}

			if(!firstWord) {
				buffer.append(" ");
			}

			buffer.append(word);
			firstWord = false;
		}

		lines.addElement(buffer.toString());
	}

	public final int drawText(String text, Graphics graphics, int x, int y, int width, int align) {
		return this.drawWrapped(text, graphics, false, x, y, width, 0, align, null);
	}

	public final void setClip(int x, int y, int width, int height) {
		this.clipX = x;
		this.clipY = y;
		this.clipWidth = width;
		this.clipHeight = height;
		this.clipEnabled = true;
	}

	/**
	 * Lets go of the sprite sheet and its glyphs; the font draws nothing afterwards.
	 */
	public final void release() {
		this.image = null;
		this.glyphs = null;
	}

	public final void resetClip() {
		this.clipX = 0;
		this.clipY = 0;
		this.clipWidth = ScreenConfig.screenWidth;
		this.clipHeight = ScreenConfig.screenHeight;
		this.clipEnabled = false;
	}
}
