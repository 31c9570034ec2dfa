/*
 * Runs whole dictation workflows through an Editor's menus: creating with the wizard, then
 * solving, correcting, retrying, playing, and editing and saving again. Menu clicks run on the
 * event thread and wait behind modal dialogs. So each helper first starts Ui threads that press
 * wizard buttons, pick files or read message panes, then clicks the menu. Created dictations are
 * read back by deserializing a TelvavoPart from their file, and each test saves into its own
 * temporary folder.
 */
package telvavo.notation;

import static org.junit.Assert.*;
import static telvavo.notation.Editor.note;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;

import org.junit.After;
import org.junit.Test;

import eldevo.Attributes;
import eldevo.Measure;
import eldevo.Note;
import telvavo.Ui;
import telvavo.music.MusicMath;
import telvavo.music.TelvavoPart;
import telvavo.util.Fraction;

/** Dictations made, solved, played and corrected through the editor's menus. */
public class DictationTest {

	@After
	public void close() {
		Ui.closeWindows();
	}

	/** A new score with C5 and E5 quarters at the start of measure 0, and G4 in measure 1. */
	static Editor scoreWithNotes() {
		Editor ed = new Editor();
		ed.press("quarterNote");
		ed.click(0, 0, 10);
		ed.click(0, 1, 14);
		ed.click(1, 0, 4);
		return ed;
	}

	static void menu(final Editor ed, String item) {
		final JMenuItem m = Ui.field(ed.main, item);
		ed.onEdt(new Runnable() {
			public void run() {
				m.doClick();
			}
		});
	}

	/** Goes through the dictation wizard with these steps, and saves the dictation as file. */
	static TelvavoPart create(Editor ed, File file, Object... steps) throws Exception {
		// Both helper threads start before the menu click, since the wizard and then the save
		// chooser are modal and the click returns only after both close.
		Ui.pressLater(steps);
		// The chooser is given the name without .dict, yet the file is read with it, so saving
		// adds the extension.
		Ui.chooseLater(new File(file.getPath().replace(".dict", "")));
		menu(ed, "menuExtraDictationWizard");
		return read(file);
	}

	static TelvavoPart read(File file) throws Exception {
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
		TelvavoPart dict = (TelvavoPart) in.readObject();
		in.close();
		return dict;
	}

	/** Sets the measures of the open score that the dictation is made of (1-based). */
	static Runnable measures(final int first, final int last) {
		return new Runnable() {
			public void run() {
				// The spinners take 1-based measure numbers, so measures(1, 2) takes the score's
				// measures 0 and 1.
				DictPanelChoiceMeasures page = Ui.find(DictPanelChoiceMeasures.class);
				((JSpinner) Ui.field(page, "first")).setValue(first);
				((JSpinner) Ui.field(page, "last")).setValue(last);
			}
		};
	}

	static File file(String name) throws Exception {
		return new File(Files.createTempDirectory("dict").toFile(), name + ".dict");
	}

	static String correct(Editor ed) {
		Object[] message = new Object[1];
		// The reading thread starts first, because the correction message is modal and the menu
		// click waits for it.
		Thread t = Ui.readMessageLater(message);
		menu(ed, "menuExtraDictationCorrect");
		try {
			t.join();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		return (String) message[0];
	}

	/** Solves the dictation in file f, after the one being made is closed unsaved. */
	static void solve(Editor ed, File f) {
		// The No press and the file pick each wait in their own thread, as the menu click blocks
		// until both dialogs have closed.
		Ui.pressLater("No");
		Ui.chooseLater(f);
		menu(ed, "menuExtraDictationSolve");
	}

	/** Presses play and returns the message that it shows. */
	static Object pressPlayForMessage(Editor ed) throws InterruptedException {
		Object[] message = new Object[1];
		Thread t = Ui.readMessageLater(message);
		ed.press("playScore");
		t.join();
		return message[0];
	}

	@Test
	public void rhythmicDictationFromTheScoreIsSolvedAndCorrected() throws Exception {
		Editor ed = scoreWithNotes();
		File f = file("rhythm");
		TelvavoPart dict = create(ed, f, "Rhythmic dictation", "Use the open piece", "Next >", measures(1, 2),
				"Next >", "Finish");
		assertEquals("Rhythmic", dict.getDictType());
		assertEquals(2, dict.getPart().get(0).getMeasure().size());
		assertTrue(dict.getPart().get(0).getMeasure().get(0).getNoteOrBackupOrForward().get(0) instanceof Attributes);
		// The rhythmic dictation keeps the rhythm but writes its notes as B where the score had
		// C5; element 0 is the attributes, so the first note sits at index 1.
		assertEquals("B", note(dict.getPart().get(0).getMeasure().get(0), 1).getPitch().getStep().getContent());

		assertNotNull("Solve is in a menu", ((JMenuItem) Ui.field(ed.main, "menuExtraDictationSolve")).getParent());
		solve(ed, f);
		assertTrue(ed.cp.getTelvavoPart().getDictation());
		// Solving leaves only the attributes in measure 0, so the answer starts empty.
		assertEquals(1, ed.measure(0).getNoteOrBackupOrForward().size());
		ed.press("quarterNote");
		ed.click(0, 0, 8);
		ed.click(0, 1, 8); // measure 0 right; the quarter of measure 1 is missing
		assertEquals("You made 1 mistakes", correct(ed));
		// Correcting locks the canvas until Try again unlocks it and restores the empty start.
		assertTrue(ed.canvas.isLocked());

		menu(ed, "menuExtraDictationPlayMine");
		menu(ed, "menuExtraDictationTryAgain");
		assertFalse(ed.canvas.isLocked());
		assertEquals(1, ed.measure(0).getNoteOrBackupOrForward().size());

		// the same with the dictation opened as the program's argument
		Ui.closeWindows();
		// Opening the file as the Editor's argument must set up the same correct and retry state
		// as Solve.
		ed = new Editor(f);
		correct(ed);
		menu(ed, "menuExtraDictationTryAgain");
		assertFalse(ed.canvas.isLocked());
	}

	@Test
	public void melodicDictationFromTheScoreKeepsItsPitchesOneAMeasure() throws Exception {
		Editor ed = scoreWithNotes();
		File f = file("melody");
		TelvavoPart dict = create(ed, f, "Melodic dictation", "Use the open piece", "Next >", measures(1, 1),
				"Next >", "Finish");
		Measure m0 = dict.getPart().get(0).getMeasure().get(0);
		Attributes a = (Attributes) m0.getNoteOrBackupOrForward().get(0);
		assertNotNull(a.getDivisions());
		assertEquals(1, a.getKey().size());
		// One pitch per measure: of C5 and E5 in score measure 0, C stays in measure 0 and E moves
		// to measure 1.
		assertEquals(1, MusicMath.countNotes(m0));
		assertEquals("C", note(m0, 1).getPitch().getStep().getContent());
		Measure m1 = dict.getPart().get(0).getMeasure().get(1);
		assertEquals("E", note(m1, 0).getPitch().getStep().getContent());

		solve(ed, f); // the first note is given, in yellow
		Note given = note(ed.measure(0), 1);
		assertEquals("C", given.getPitch().getStep().getContent());
		assertEquals("YELLOW", given.getColor());
		ed.press("wholeNote");
		ed.click(1, 0, 10); // D5 where E5 is meant
		assertEquals("You made 1 mistakes", correct(ed)); // a measure of rest needs no answer
	}

	@Test
	public void mixedDictationFromTheScoreCountsWrongPitches() throws Exception {
		Editor ed = scoreWithNotes();
		File f = file("mixed");
		create(ed, f, "Mixed dictation", "Use the open piece", "Next >", measures(1, 2), "Next >", "Finish");
		solve(ed, f);
		ed.press("quarterNote");
		ed.click(0, 1, 16); // F5 where E5 is meant, after the given C5
		ed.press("sharp");
		ed.click(1, 0, 2); // F#4 where G4 is meant
		// Each wrong pitch counts once, one in each measure.
		assertEquals("You made 2 mistakes", correct(ed));
	}

	@Test
	public void newDictationsTakeTheValuesOfTheirPages() throws Exception {
		Editor ed = new Editor();
		TelvavoPart rhythmic = create(ed, file("r"), "Rhythmic dictation", "Next >", "Next >", "Finish");
		assertEquals("Rhythmic", rhythmic.getDictType());
		// With no open piece, a new rhythmic dictation has 40 measures.
		assertEquals(40, rhythmic.getPart().get(0).getMeasure().size());
		// 432 = 3 × 144, the duration of the first note, fills one 3/4 measure when a quarter
		// counts 144.
		assertEquals("3/4 dictation", 3 * 144, Integer.parseInt(
				note(rhythmic.getPart().get(0).getMeasure().get(0), 1).getDuration().getContent()));
		TelvavoPart melodic = create(ed, file("m"), "Melodic dictation", "Next >", "Next >", "Finish");
		assertEquals("Melodic", melodic.getDictType());
		assertTrue(melodic.getPart().get(0).getMeasure().get(0).getNoteOrBackupOrForward().get(0) instanceof Attributes);
		TelvavoPart mixed = create(ed, file("x"), "Mixed dictation", "Next >", "Next >", "Finish");
		assertEquals("Mixed", mixed.getDictType());
		// The mixed dictation takes the page's default title, Title.
		assertEquals("Title", mixed.getMovementTitle().getContent());
	}

	@Test
	public void melodicKeyListWritesTheKeyItShows() throws Exception {
		final Object[] shown = new Object[2];
		TelvavoPart melodic = create(new Editor(), file("key"), "Melodic dictation", "Next >", new Runnable() {
			public void run() {
				JComboBox<?> keys = Ui.field(Ui.find(DictPanelNewMelodic.class), "cmbMode");
				keys.setSelectedIndex(15); // the first minor key
				shown[0] = keys.getSelectedItem();
			}
		}, "Next >", new Runnable() {
			public void run() {
				DictPanelPlaybackMelodic page = Ui.find(DictPanelPlaybackMelodic.class);
				// Read after Next has moved on, so the labels are those of the playback page.
				shown[1] = ((JLabel) Ui.field(page, "welcomeTitle")).getText() + ", "
						+ ((JLabel) Ui.field(page, "jLabel3")).getText();
			}
		}, "Finish");
		Attributes first = (Attributes) melodic.getPart().get(0).getMeasure().get(0).getNoteOrBackupOrForward().get(0);
		assertEquals("A# minor", shown[0]);
		assertEquals("Playback settings, Notes per group", shown[1]);
		// A# minor is written with seven sharps, matching the key the list showed.
		assertEquals("7", first.getKey().get(0).getFifths().getContent());
	}

	@Test
	public void playInBlocksEndsWithPlaybackComplete() throws Exception {
		Editor ed = scoreWithNotes();
		File f = file("blocks");
		create(ed, f, "Rhythmic dictation", "Use the open piece", "Next >", measures(1, 2), "Next >",
				"Per group of measures", "Finish");
		solve(ed, f);
		int[] starts = new int[3];
		// Per group of measures, each play press starts the next group, so after two presses the
		// current measure is 1.
		for (int i = 0; i < 2; i++) {
			ed.press("playScore");
			starts[i] = (Integer) Ui.field(ed.cp, "currentMeasure");
		}
		assertEquals(1, starts[1]);
		// Both measures have been played by the two presses, so a third press only reports that
		// playback is complete.
		assertEquals("playback complete", pressPlayForMessage(ed));
	}

	@Test
	public void restGoesIntoARhythmicDictation() throws Exception {
		Editor ed = new Editor();
		create(ed, file("r"), "Rhythmic dictation", "Next >", "Next >", "Finish");
		ed.press("quarterRest");
		ed.click(0, 0, 4);
		// The quarter rest lands at index 1, after the attributes.
		Note rest = note(ed.measure(0), 1);
		assertNotNull(rest.getRest());
		assertEquals("quarter", rest.getType().getContent());
	}

	@Test
	public void saveAfterEditRewritesTheDictation() throws Exception {
		File f = file("edit");
		create(scoreWithNotes(), f, "Mixed dictation", "Use the open piece", "Next >", measures(1, 2), "Next >",
				"Finish");
		Ui.closeWindows();
		Editor ed = new Editor();
		Ui.pressLater("No");
		Ui.chooseLater(f);
		menu(ed, "menuExtraDictationEdit");
		ed.press("quarterNote");
		ed.click(1, 1, 8);
		// Cancel in the close prompt keeps the dictation open for editing.
		Ui.pressLater("Cancel");
		menu(ed, "menuFileClose");
		assertTrue("still editing", (Boolean) Ui.field(ed.main, "editing"));
		// If Save asks for a file, this thread would pick another name, and f would not hold the
		// edit read below.
		Thread asked = Ui.chooseLater(new File(f.getParentFile(), "other"));
		menu(ed, "menuFileSave");
		// The interrupt makes the waiting thread's pause throw, so it ends when no chooser showed
		// instead of polling into later tests.
		asked.interrupt();
		TelvavoPart saved = read(f);
		// The quarter clicked at height 8 in measure 1 is read back from f as B.
		assertEquals("B", note(saved.getPart().get(0).getMeasure().get(1), 1).getPitch().getStep().getContent());
	}

	@Test
	public void wholePiecePlaysOnceForEachRepeat() throws Exception {
		Editor ed = scoreWithNotes();
		File f = file("whole");
		create(ed, f, "Rhythmic dictation", "Use the open piece", "Next >", measures(1, 2), "Next >", "Finish");
		solve(ed, f);
		ed.press("playScore");
		// With no group option, one press plays the whole piece, so the next press already reports
		// playback complete.
		assertEquals("playback complete", pressPlayForMessage(ed));
	}

	@Test
	public void firstNoteOfThePieceIsGivenOnce() throws Exception {
		Editor ed = scoreWithNotes();
		File f = file("first");
		create(ed, f, "Melodic dictation", "Use the open piece", "Next >", measures(1, 2), "Next >",
				"Per group of notes", "Of the piece", "Finish");
		solve(ed, f);
		assertEquals("C", note(ed.measure(0), 1).getPitch().getStep().getContent());
		// With Of the piece, only the piece's first note is given, and measure 1 holds no element
		// at all.
		assertEquals(0, ed.measure(1).getNoteOrBackupOrForward().size());
	}

	@Test
	public void rhythmicDictationKeepsTheRhythmOfAChord() throws Exception {
		Editor ed = new Editor();
		ed.press("quarterNote");
		ed.click(0, 0, 10);
		ed.click(0, 0, 14); // E5 over C5
		TelvavoPart dict = create(ed, file("chord"), "Rhythmic dictation", "Use the open piece", "Next >",
				measures(1, 1), "Next >", "Finish");
		Measure m = dict.getPart().get(0).getMeasure().get(0);
		// E5 over C5 sound at once, so the rhythmic measure still adds up to exactly one whole.
		assertEquals(0, MusicMath.calcContentsMeasure(m).compareTo(new Fraction(1, 1)));
	}
}
