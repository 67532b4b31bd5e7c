/*
 * Splits a string on one separator character into a list up front and hands the tokens out in
 * order.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class Tokenizer {
	public Vector tokens;
	public Enumeration tokenEnum;
	public int remaining = 0;

	public Tokenizer(String text, char separator) {
		this.split(text, separator);
	}

	private void split(String text, char separator) {
		this.tokens = new Vector();
		byte initialStart = 0;
		int separatorIndex = text.indexOf(separator);

		int start;
		// Empty tokens between separators are kept but a trailing empty one is not, so "a##b#"
		// yields a, an empty string and b.
		for(start = initialStart; separatorIndex >= 0; separatorIndex = text.indexOf(separator, start)) {
			this.tokens.addElement(text.substring(start, separatorIndex));
			start = separatorIndex + 1;
		}

		if(!text.substring(start).equals("")) {
			this.tokens.addElement(text.substring(start));
		}

		this.remaining = this.tokens.size();
		this.tokenEnum = this.tokens.elements();
	}

	public final String nextToken() {
		--this.remaining;
		return (String)this.tokenEnum.nextElement();
	}

	public final boolean hasMoreTokens() {
		return this.tokenEnum.hasMoreElements();
	}

}
