/*
 * Checks History on a measure built by hand, with actions at explicit indexes. Steps of several
 * actions are undone in reverse order and redone in order.
 */
package telvavo.notation;

import static org.junit.Assert.*;

import org.junit.Test;

import eldevo.Measure;
import eldevo.Note;
import telvavo.util.ActionAddNote;
import telvavo.util.ActionRemoveNote;
import telvavo.util.HistoryMarker;

public class HistoryTest {

	@Test
	public void undoAndRedoStepsOfSeveralActions() {
		Measure m = new Measure();
		Note rest = new Note(), a = new Note(), b = new Note();
		m.getNoteOrBackupOrForward().add(rest);
		History h = new History();
		h.add(new HistoryMarker());
		h.add(new ActionAddNote(m, a, 0));
		h.add(new ActionRemoveNote(m, rest));
		h.add(new HistoryMarker());
		// The list is now [a]; this step makes it [a, b, new note].
		h.add(new ActionAddNote(m, b, 1));
		h.add(new ActionAddNote(m, new Note(), 2));
		assertEquals(3, m.getNoteOrBackupOrForward().size());

		h.undo();
		assertEquals(1, m.getNoteOrBackupOrForward().size());
		h.undo();
		// Undo of the first step removes a and puts the rest back at index 0.
		assertSame(rest, m.getNoteOrBackupOrForward().get(0));
		assertEquals(1, m.getNoteOrBackupOrForward().size());
		h.redo();
		assertSame(a, m.getNoteOrBackupOrForward().get(0));
		assertEquals(1, m.getNoteOrBackupOrForward().size());
		h.redo();
		assertSame(b, m.getNoteOrBackupOrForward().get(1));
		assertEquals(3, m.getNoteOrBackupOrForward().size());
	}
}
