/*
 * Tests editing by driving the real editor window through Editor, which presses toolbar buttons
 * and sends canvas clicks on the event thread, then reading the measures of part 0 directly. The
 * History tests build steps by hand: a HistoryMarker opens a step, and each undo or redo moves one
 * whole step of actions. Each test starts a new editor, and close() shuts the windows after it.
 * Dialog tests queue their answers with Ui.pressLater, or run a second thread, before the event
 * thread blocks in a modal dialog.
 */
package telvavo.notation;

import static org.junit.Assert.*;
import static telvavo.notation.Editor.note;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JSpinner;

import org.junit.After;
import org.junit.Test;

import eldevo.Measure;
import eldevo.Note;
import eldevo.Notations;
import eldevo.Tuplet;
import telvavo.Ui;
import telvavo.music.MusicMath;
import telvavo.util.ActionAddNote;
import telvavo.util.Fraction;
import telvavo.util.HistoryMarker;

/** Undo and redo, octave up and down, Options, and the slips they rested on. */
public class EditingTest {

	@After
	public void close() {
		Ui.closeWindows();
	}

	/**
	 * Counts every entry in the measure's list, whether note, backup or forward.
	 */
	static int size(Measure m) {
		return m.getNoteOrBackupOrForward().size();
	}

	/**
	 * Compares the summed contents by compareTo, so the check is on value; for example,
	 * assertFull(m, 3, 4) passes for a full 3/4 measure.
	 */
	static void assertFull(Measure m, int num, int den) {
		assertEquals(0, MusicMath.calcContentsMeasure(m).compareTo(new Fraction(num, den)));
	}

	@Test
	public void undoAndRedoNoteEntry() {
		final Editor ed = new Editor();
		ed.press("quarterNote");
		// In clicks, numPitch rises two per staff step from E4 at 0, so 4 is G4 and 8 is B4.
		ed.click(1, 0, 4); // note and rests: a step of several actions
		ed.click(1, 0, 8); // a chord note: a step of one action
		assertEquals(4, size(ed.measure(1)));
		// Undo and redo go through the control panel on the event thread, as the menu would.
		Runnable undo = new Runnable() {
			public void run() {
				ed.cp.undo();
			}
		}, redo = new Runnable() {
			public void run() {
				ed.cp.redo();
			}
		};
		ed.onEdt(undo);
		// The first undo takes back only the last step, the single chord note: 4 entries become 3.
		assertEquals(3, size(ed.measure(1)));
		ed.onEdt(undo);
		// The second undo takes back the whole first step, the note and its rests, and leaves the
		// one rest the measure started with.
		assertEquals(1, size(ed.measure(1)));
		assertNotNull(note(ed.measure(1), 0).getRest());
		ed.onEdt(redo);
		assertEquals(3, size(ed.measure(1)));
		ed.onEdt(redo);
		assertEquals(4, size(ed.measure(1)));
		// Index 1 is the chord note, right after the G4 it sounds with.
		assertNotNull(note(ed.measure(1), 1).getChord());
		ed.onEdt(undo);
		assertEquals(3, size(ed.measure(1)));
	}

	/**
	 * Builds two steps: two notes after the first marker and one after the second. Undo then redo
	 * of the last step gives 3, and undo again gives 2.
	 */
	@Test
	public void historyRedoesALastStepOfOneAction() {
		Measure m = new Measure();
		History h = new History();
		h.add(new HistoryMarker());
		h.add(new ActionAddNote(m, new Note()));
		h.add(new ActionAddNote(m, new Note()));
		h.add(new HistoryMarker());
		h.add(new ActionAddNote(m, new Note()));
		h.undo();
		h.redo();
		assertEquals(3, size(m));
		h.undo();
		assertEquals(2, size(m));
	}

	/**
	 * Builds two steps of one action each. After both are undone and redone, a third redo has
	 * nothing left and must leave 2 notes.
	 */
	@Test
	public void historyRedoesAFirstStepOfOneActionOnce() {
		Measure m = new Measure();
		History h = new History();
		h.add(new HistoryMarker());
		h.add(new ActionAddNote(m, new Note()));
		h.add(new HistoryMarker());
		h.add(new ActionAddNote(m, new Note()));
		h.undo();
		h.undo();
		assertEquals(0, size(m));
		h.redo();
		h.redo();
		assertEquals(2, size(m));
		h.redo();
		assertEquals(2, size(m));
	}

	@Test
	public void noteGoesIntoAMeasureWithoutNotes() {
		Editor ed = new Editor();
		ed.press("newMeasure");
		ed.click(0, 0, 4);
		// The newMeasure tool clicked on measure 0 turns the new score's 40 measures into 41. The
		// added measure at index 40 has no notes, so Editor.click aims past the box's prefix.
		assertEquals(41, ed.cp.getTelvavoPart().getPart().get(0).getMeasure().size());
		ed.press("halfNote");
		ed.click(40, 0, 4);
		assertEquals("G", note(ed.measure(40), 0).getPitch().getStep().getContent());
		// The half note G4 and the rests after it still sum to one whole measure.
		assertFull(ed.measure(40), 1, 1);
	}

	static boolean hasTuplet(Note n, String type) {
		// Returns on the first tuplet of that type in any notations group. Every entry is cast to
		// Tuplet, so it only suits notes whose notations hold tuplets alone.
		for (Notations nots : n.getNotations())
			for (Object o : nots.getTiedOrSlurOrTuplet())
				if (type.equals(((Tuplet) o).getType()))
					return true;
		return false;
	}

	@Test
	public void noteOnATripletRestKeepsTheTupletStop() {
		Editor ed = new Editor();
		ed.press("eighthNote");
		ed.press("tuplet");
		ed.click(1, 0, 4);
		// The first triplet click leaves the triplet's stop mark on entry 2.
		assertTrue(hasTuplet(note(ed.measure(1), 2), "stop"));
		// Clicks the rest at slot 2 with A4; the note that replaces it must keep the stop mark,
		// and the measure must stay full.
		ed.click(1, 2, 6);
		Note third = note(ed.measure(1), 2);
		assertNull(third.getRest());
		assertTrue(hasTuplet(third, "stop"));
		assertFull(ed.measure(1), 1, 1);
	}

	static String notes(Measure m) {
		String out = "";
		for (Object o : m.getNoteOrBackupOrForward()) {
			Note n = (Note) o;
			// Gives "step:type" for each entry and "r" for rests, joined by spaces. Each entry is
			// cast to Note, so it suits only measures without backup or forward.
			out += (n.getRest() != null ? "r" : n.getPitch().getStep().getContent()) + ":" + n.getType().getContent() + " ";
		}
		return out.trim();
	}

	/** E4:q F4:q G4:q r:q in measure 1. */
	static Editor threeQuarters() {
		Editor ed = new Editor();
		ed.press("quarterNote");
		// E4, F4 and G4 go on slots 0, 1 and 2; the last quarter stays a rest.
		ed.click(1, 0, 0);
		ed.click(1, 1, 2);
		ed.click(1, 2, 4);
		assertEquals("E:quarter F:quarter G:quarter r:quarter", notes(ed.measure(1)));
		return ed;
	}

	@Test
	public void removedNoteKeepsTheLaterNotesInPlace() {
		Editor ed = threeQuarters();
		ed.press("remove");
		// Removing E turns it into a quarter rest in place, so F and G keep their beats.
		ed.click(1, 0, 0);
		assertEquals("r:quarter F:quarter G:quarter r:quarter", notes(ed.measure(1)));
		// Removing G leaves two quarter rests side by side, which appear as one half rest.
		ed.click(1, 2, 4);
		assertEquals("r:quarter F:quarter r:half", notes(ed.measure(1)));
	}

	@Test
	public void noteThatDoesNotFitIsNotAdded() {
		Editor ed = new Editor();
		ed.press("quarterNote");
		ed.click(1, 0, 0);
		ed.press("halfNote");
		// After E4 and a half G4, only a quarter is left, so the whole note on the last rest is
		// refused and the measure is unchanged.
		ed.click(1, 1, 4);
		ed.press("wholeNote");
		ed.click(1, 2, 6);
		assertEquals("E:quarter G:half r:quarter", notes(ed.measure(1)));
	}

	@Test
	public void chordNoteTakesTheLengthOfTheClickedNote() {
		Editor ed = new Editor();
		ed.press("quarterNote");
		ed.click(1, 0, 0);
		ed.click(1, 1, 4);
		// Slot 1 is G4 and numPitch 8 is B4. The chord note goes in at index 2, and the measure
		// still sums to a whole.
		ed.click(1, 1, 8); // on G4, which a half rest follows
		Note added = note(ed.measure(1), 2);
		assertNotNull(added.getChord());
		assertEquals("quarter", added.getType().getContent());
		assertFull(ed.measure(1), 1, 1);
	}

	@Test
	public void openedScorePlaysAtItsTempo() throws Exception {
		final Editor ed = new Editor();
		ed.cp.getTelvavoPart().setTempo(90);
		final File f = File.createTempFile("tempo", ".amus");
		// Java serialization writes the part, with tempo 90, as an .amus file that openMusic reads
		// back.
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
		out.writeObject(ed.cp.getTelvavoPart());
		out.close();
		ed.onEdt(new Runnable() {
			public void run() {
				ed.main.openMusic(f.getPath());
			}
		});
		// The tempo spinner of the opened score must show the saved 90.
		assertEquals(90, ((JSpinner) Ui.field(ed.cp, "chooseTempo")).getValue());
		f.delete();
	}

	@Test
	public void keyChangeMovesANoteWithAnAccidentalByTheSameInterval() {
		final Editor ed = new Editor();
		ed.press("quarterNote");
		ed.press("sharp");
		// numPitch 2 is F, and the sharp tool makes it F#4.
		ed.click(1, 0, 2); // F#4 with its sharp, in C major
		final JComboBox<?> key = Ui.field(ed.cp, "comboMode");
		final Note n = note(ed.measure(1), 0);
		ed.onEdt(new Runnable() {
			public void run() {
				// C to D major is up a whole tone, so F#4 becomes G#4 and keeps its sharp.
				key.setSelectedIndex(5); // D major: G#4
				assertEquals("G", n.getPitch().getStep().getContent());
				assertEquals("sharp", n.getAccidental().getContent());
				// D to Bb major is down a major third, so G#4 becomes E4. In Bb major it needs a
				// natural sign.
				key.setSelectedIndex(9); // Bb major: E natural
			}
		});
		assertEquals("E", n.getPitch().getStep().getContent());
		assertNull(n.getPitch().getAlter());
		assertEquals("natural", n.getAccidental().getContent());
		ed.onEdt(new Runnable() {
			public void run() {
				// Bb to C major is up a whole tone, so E4 becomes F#4, with alter 1 and a sharp
				// shown.
				key.setSelectedIndex(7); // C major: F#
			}
		});
		assertEquals("F", n.getPitch().getStep().getContent());
		assertEquals("1", n.getPitch().getAlter().getContent());
		assertEquals("sharp", n.getAccidental().getContent());
	}

	@Test
	public void longerNoteOnAFirstRestCanBeUndone() {
		final Editor ed = new Editor();
		ed.press("quarterRest");
		ed.click(1, 0, 4);
		// Records how many entries the quarter rest tool leaves, to compare after undo.
		int rests = size(ed.measure(1));
		ed.press("halfNote");
		// The half note replaces the first rest and the rests after it, so undo must restore the
		// whole earlier layout.
		ed.click(1, 0, 4);
		assertEquals("half", note(ed.measure(1), 0).getType().getContent());
		assertFull(ed.measure(1), 1, 1);
		ed.onEdt(new Runnable() {
			public void run() {
				ed.cp.undo();
			}
		});
		assertEquals(rests, size(ed.measure(1)));
		assertFull(ed.measure(1), 1, 1);
	}

	@Test
	public void removedNoteLeavesRestsOfTheTimeSignature() {
		// The first wizard press picks 3/4, so after a remove the rests must sum to 3/4 rather
		// than a whole.
		Editor ed = new Editor("3/4", "Next >", "Next >", "Finish");
		ed.press("quarterNote");
		ed.click(1, 0, 4);
		ed.press("remove");
		ed.click(1, 0, 4);
		assertNotNull(note(ed.measure(1), 0).getRest());
		assertFull(ed.measure(1), 3, 4);
	}

	@Test
	public void octaveUpAndDownMoveATiedPairOnce() {
		final Editor ed = new Editor();
		ed.press("quarterNote");
		ed.press("tie");
		ed.click(1, 0, 4);
		ed.click(1, 1, 4);
		Note start = note(ed.measure(1), 0), end = note(ed.measure(1), 1);
		// The two notes hold separate Pitch objects, so octave 5 on both shows each note moved
		// once. A shared object moved twice would give 6.
		assertNotSame(start.getPitch(), end.getPitch());
		ed.onEdt(new Runnable() {
			public void run() {
				ed.cp.octUp();
			}
		});
		assertEquals("5", start.getPitch().getOctave().getContent());
		assertEquals("5", end.getPitch().getOctave().getContent());
		ed.onEdt(new Runnable() {
			public void run() {
				ed.cp.octDown();
			}
		});
		assertEquals("4", start.getPitch().getOctave().getContent());
		assertEquals("4", end.getPitch().getOctave().getContent());
	}

	@Test
	public void restToolWaitsForTheEndOfATie() {
		Editor ed = new Editor();
		ed.press("quarterNote");
		ed.press("tie");
		ed.click(1, 0, 4);
		ed.press("quarterRest"); // refused while the tie waits for its second note
		// Slot 1 holds G, the tie start's pitch, not a rest, even though numPitch 8 is B4.
		ed.click(1, 1, 8);
		Note end = note(ed.measure(1), 1);
		assertNull(end.getRest());
		assertEquals("G", end.getPitch().getStep().getContent());
	}

	/**
	 * The timeout ends the test if the modal Options dialog is never answered.
	 */
	@Test(timeout = 60000)
	public void optionsApplyToAScoreWithoutIdentification() {
		final Editor ed = new Editor();
		ed.cp.getTelvavoPart().setIdentification(null);
		// The OK press is queued before options() opens its modal dialog and blocks the event
		// thread.
		Ui.pressLater("OK");
		ed.onEdt(new Runnable() {
			public void run() {
				ed.cp.options();
			}
		});
		// Options on a score with no identification must create one with a single creator.
		assertEquals(1, ed.cp.getTelvavoPart().getIdentification().getCreator().size());
	}

	@Test
	public void optionsApplyTheLayoutAndTheLanguage() throws Exception {
		String classPath = System.getProperty("java.class.path");
		File dir = Files.createTempDirectory("telvavo").toFile();
		// For the length of the test, java.class.path names a jar in a new temp directory; finally
		// puts the old value back.
		System.setProperty("java.class.path", dir + File.separator + "Telvavo.jar");
		try {
			final Editor ed = new Editor();
			final Object[] shown = new Object[1];
			// Because options() holds the event thread in its modal dialog, this thread checks
			// every 50 ms for a showing window of class Options, then sets its fields and presses
			// OK.
			Thread user = new Thread() {
				public void run() {
					Window options = null;
					while (options == null) {
						Ui.pause(50);
						for (Window w : Window.getWindows())
							if (w.isShowing() && w.getClass().getSimpleName().equals("Options"))
								options = w;
					}
					final Window dialog = options;
					Ui.onEdt(new Runnable() {
						public void run() {
							JComboBox<?> language = Ui.field(dialog, "comboLanguage");
							// Keeps the language shown before the change. It must be English.
							shown[0] = language.getSelectedItem();
							language.setSelectedIndex(1);
							((JSpinner) Ui.field(dialog, "distanceY")).setValue(60);
						}
					});
					Ui.pressLater("OK");
				}
			};
			user.start();
			ed.onEdt(new Runnable() {
				public void run() {
					ed.cp.options();
				}
			});
			user.join();
			// Gives the applied options time to reach the canvas before the checks.
			Ui.pause(500);
			assertEquals("English", shown[0]);
			assertEquals(60, (int) (Integer) Ui.field(ed.canvas, "ydist"));
			// Language index 1 must be saved as "nl" in the settings.
			assertEquals("nl", AppSettings.read().getLang());
		} finally {
			System.setProperty("java.class.path", classPath);
		}
	}
}
