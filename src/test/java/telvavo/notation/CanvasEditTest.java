/*
 * Drives a fresh Editor in each test through its own button presses, canvas clicks and key events,
 * then reads the notes back from the edited measures. The third click value sets the height on the
 * staff: the assertions show 10 gives C5, and 4 gives a G that one step up turns into A. Every
 * window is closed after each test, so no editor is left showing for the next one.
 */
package telvavo.notation;

import static org.junit.Assert.*;
import static telvavo.notation.Editor.note;

import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JSpinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import eldevo.Lyric;
import eldevo.Note;
import telvavo.Ui;

/** Note entry, edit mode, lyrics and the playback highlight, through the canvas's own events. */
public class CanvasEditTest {

	Editor ed;

	@Before
	public void start() {
		ed = new Editor();
	}

	@After
	public void close() {
		Ui.closeWindows();
	}

	@Test
	public void clickPutsTheNoteInTheClickedMeasure() {
		ed.press("halfNote");
		ed.click(2, 0, 10);
		Note n = note(ed.measure(2), 0);
		assertEquals("half", n.getType().getContent());
		assertEquals("C", n.getPitch().getStep().getContent());
		assertEquals("5", n.getPitch().getOctave().getContent());
		// The half note leaves the rest of measure 2 as a rest, and measure 1, never clicked,
		// keeps its rest.
		assertNotNull(note(ed.measure(2), 1).getRest());
		assertNotNull(note(ed.measure(1), 0).getRest());
	}

	@Test
	public void arrowKeyMovesTheSelectedNote() {
		ed.press("quarterNote");
		ed.click(1, 0, 4);
		ed.press("edit");
		// The second click, now in edit mode, selects the note the first click placed.
		ed.click(1, 0, 4);
		ed.key(KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED);
		assertEquals("A", note(ed.measure(1), 0).getPitch().getStep().getContent());
	}

	@Test
	public void arrowKeyGivesAStepOutsideTheKeyNoSharp() {
		final JComboBox<?> key = Ui.field(ed.cp, "comboMode");
		ed.onEdt(new Runnable() {
			public void run() {
				key.setSelectedIndex(6); // G major
			}
		});
		ed.press("quarterNote");
		ed.click(1, 0, 0);
		ed.press("edit");
		ed.click(1, 0, 0);
		ed.key(KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED);
		assertEquals("1", note(ed.measure(1), 0).getPitch().getAlter().getContent()); // F#4
		// A second step reaches G, and the alter of the step before must not stay on it.
		ed.key(KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED);
		assertEquals("G", note(ed.measure(1), 0).getPitch().getStep().getContent());
		assertNull(note(ed.measure(1), 0).getPitch().getAlter());
	}

	@Test
	public void typedLyricGoesUnderTheClickedNote() {
		ed.press("quarterNote");
		ed.click(1, 0, 4);
		ed.press("btnLyrics");
		ed.click(1, 0, 4);
		ed.key(KeyEvent.VK_L, 'l');
		ed.key(KeyEvent.VK_A, 'a');
		List<Lyric> lyrics = note(ed.measure(1), 0).getLyric();
		assertEquals("la", lyrics.get(0).getText());
	}

	@Test
	public void lockedCanvasTakesNoClicks() {
		ed.canvas.lock();
		ed.press("quarterNote");
		ed.click(1, 0, 4);
		// The click is ignored, so measure 1 still starts with its rest.
		assertNotNull(note(ed.measure(1), 0).getRest());
	}

	@Test
	public void playbackHighlightCrossesMeasuresAndMovesTheGotoSpinner() {
		JSpinner spinner = Ui.field(ed.cp, "pbGoto");
		ed.canvas.resetPlayedNote(0);
		ed.canvas.setPlaying(true);
		// The first shift puts measure 0 in the goto spinner, and the second moves it to measure
		// 1.
		ed.canvas.shiftNotePlaying();
		assertEquals(0, spinner.getValue());
		ed.canvas.shiftNotePlaying();
		assertEquals(1, spinner.getValue());
	}
}
