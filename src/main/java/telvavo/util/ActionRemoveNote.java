package telvavo.util;

import java.util.List;

import eldevo.Measure;

/**
 * Takes an element out of a measure, found by identity, as soon as it is created. An element
 * that is not in the measure is left alone, and undo then puts nothing back.
 */
public class ActionRemoveNote implements MusicalAction {

	private Measure measure;
	private Object element;
	private int index = -1;

	public ActionRemoveNote(Measure m, Object element) {
		this.measure = m;
		this.element = element;
		redo();
	}

	public void undo() {
		if (index >= 0)
			measure.getNoteOrBackupOrForward().add(index, element);
	}

	public void redo() {
		List<Object> list = measure.getNoteOrBackupOrForward();
		index = -1;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) == element) {
				index = i;
				list.remove(i);
				return;
			}
		}
	}
}
