/*
 * Holds up to 20 score entries and persists them as one text record in an RMS record store.
 * insertSorted keeps the list ordered from highest down, while addEntry only appends. save writes
 * the toString text with writeUTF, and load reads it back, splitting on '#' and parsing each piece
 * into a ScoreEntry.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class HighScores {
	public Vector entries = new Vector(20);

	public final ScoreEntry createEntry(String text) {
		ScoreEntry entry;
		(entry = new ScoreEntry()).parse(text);
		return entry;
	}

	public final void addEntry(ScoreEntry entry) {
		if(this.entries.size() < 20) {
			this.entries.addElement(entry);
		}

	}

	/**
	 * The new entry goes before the first entry lower than it, so it lands after any equal
	 * entries. A 21st entry is dropped from the end.
	 */
	public final void insertSorted(ScoreEntry entry) {
		boolean notInserted = true;

		for(int i = 0; i < this.entries.size() && notInserted; ++i) {
			if(((ScoreEntry)this.entries.elementAt(i)).isLowerThan(entry)) {
				notInserted = false;
				this.entries.insertElementAt(entry, i);
			}
		}

		if(notInserted) {
			this.entries.addElement(entry);
		}

		if(this.entries.size() > 20) {
			this.entries.removeElement(this.entries.lastElement());
		}

	}

	public final String toString() {
		String result = "";

		ScoreEntry entry;
		for(Enumeration elements = this.entries.elements(); elements.hasMoreElements(); result = result + entry.toString() + '#') {
			entry = (ScoreEntry)elements.nextElement();
		}

		// Two entries A and B give A#B# followed by a space.
		return result + " ";
	}

	public final void parseEntries(String data) {
		Tokenizer tokenizer;
		for(tokenizer = new Tokenizer(data, '#'); tokenizer.hasMoreTokens(); this.addEntry(this.createEntry(tokenizer.nextToken()))) {
			;
		}

	}

	public final void save() {
		RecordStore store = null;
		try {
			// Old records are deleted first, so a successful save leaves exactly one record.
			RecordEnumeration records = (store = RecordStore.openRecordStore("Magic_Bubbles_Records", true)).enumerateRecords(null, null, false);

			while(records.hasNextElement()) {
				store.deleteRecord(records.nextRecordId());
			}

			ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
			(new DataOutputStream(bytesOut)).writeUTF(this.toString());
			byte[] bytes = bytesOut.toByteArray();
			store.addRecord(bytes, 0, bytes.length);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(store);
		}
	}

	private static void close(RecordStore store) {
		// A store that failed to open is null, and there is nothing to close.
		if(store != null) {
			try {
				store.closeRecordStore();
			} catch (Exception e) {
				;
			}
		}
	}

	public final void load() {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore("Magic_Bubbles_Records", false);
			// Only the first enumerated record is read. A missing store or record throws, and the
			// list is left as it was.
			DataInputStream input = new DataInputStream(new ByteArrayInputStream(store.enumerateRecords(null, null, false).nextRecord()));
			this.parseEntries(input.readUTF());
		} catch (Exception e) {
			;
		} finally {
			close(store);
		}

	}

	/**
	 * Uses the same test as insertSorted, so the result is the index the entry would take. A
	 * result of 20 or more means it would not fit.
	 */
	public final int findPosition(ScoreEntry entry) {
		for(int i = 0; i < this.entries.size(); ++i) {
			if(((ScoreEntry)this.entries.elementAt(i)).isLowerThan(entry)) {
				return i;
			}
		}

		return this.entries.size();
	}

	public final boolean qualifies(ScoreEntry entry) {
		if(entry.score < 10) {
			return false;
		} else {
			try {
				// An empty list makes lastElement throw, which counts as qualifying. Scores under
				// 10 never qualify.
				return((ScoreEntry)this.entries.lastElement()).isLowerThan(entry) || this.entries.size() < 20;
			} catch (Exception e) {
				return true;
			}
		}
	}

	public final ScoreEntry getEntry(int index) {
		return (ScoreEntry)this.entries.elementAt(index);
	}

	public final int size() {
		return this.entries.size();
	}

}
