package telvavo.util;

import java.util.List;

import eldevo.Measure;
import eldevo.Note;

/**
 * Puts a note into a measure, at the end or at an index, as soon as it is created.
 */
public class ActionAddNote implements MusicalAction {

	private Measure measure;
	private Note note;
	private int index;

	public ActionAddNote(Measure m, Note n) {
		this(m, n, m.getNoteOrBackupOrForward().size());
	}

	public ActionAddNote(Measure m, Note n, int index) {
		this.measure = m;
		this.note = n;
		this.index = index;
		redo();
	}

	public void undo() {
		List<Object> list = measure.getNoteOrBackupOrForward();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) == note) {
				list.remove(i);
				return;
			}
		}
	}

	public void redo() {
		measure.getNoteOrBackupOrForward().add(index, note);
	}
}
