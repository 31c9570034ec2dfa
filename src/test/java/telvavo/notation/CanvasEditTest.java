package telvavo.notation;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JSpinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import eldevo.Lyric;
import eldevo.Measure;
import eldevo.Note;
import telvavo.Ui;

/** Note entry, edit mode, lyrics and the playback highlight, through the canvas's own events. */
public class CanvasEditTest {

	ControlPanel cp;
	NotesCanvas canvas;

	@Before
	public void start() {
		cp = NotationTest.controlPanel(NotationTest.startWithNewScore());
		canvas = Ui.field(cp, "notescanvas");
	}

	@After
	public void close() {
		Ui.closeWindows();
	}

	Measure measure(int i) {
		return cp.getTelvavoPart().getPart().get(0).getMeasure().get(i);
	}

	/** Clicks on measure i at staff position numPitch, x at the first note of the measure. */
	void click(int i, int numPitch) {
		List<?> boxes = Ui.field(canvas, "boxes");
		Object box = boxes.get(i);
		List<?> notes = Ui.field(box, "notes");
		double x = notes.isEmpty() ? (Double) Ui.field(box, "x") + 100 : (Double) Ui.field(notes.get(0), "x") + 5;
		double sp = 20, y = (Double) Ui.field(box, "top") + 4 * sp - numPitch * sp / 4;
		double f = scaleFactor();
		final MouseEvent e = new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, (int) Math.round(x * f),
				(int) Math.round(y * f), 1, false, MouseEvent.BUTTON1);
		Ui.onEdt(new Runnable() {
			public void run() {
				canvas.dispatchEvent(e);
			}
		});
	}

	double scaleFactor() {
		double scale = Ui.field(canvas, "scale");
		return scale * 2 * canvas.getToolkit().getScreenResolution() / 254.0;
	}

	void press(String button) {
		final JButton b = Ui.field(cp, button);
		Ui.onEdt(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	void key(final int code, final char c) {
		Ui.onEdt(new Runnable() {
			public void run() {
				canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, code, c));
				if (c != KeyEvent.CHAR_UNDEFINED)
					canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
			}
		});
	}

	static Note note(Measure m, int element) {
		return (Note) m.getNoteOrBackupOrForward().get(element);
	}

	@Test
	public void clickPutsTheNoteInTheClickedMeasure() {
		press("halfNote");
		click(2, 10);
		Note n = note(measure(2), 0);
		assertEquals("half", n.getType().getContent());
		assertEquals("C", n.getPitch().getStep().getContent());
		assertEquals("5", n.getPitch().getOctave().getContent());
		assertNotNull(note(measure(2), 1).getRest());
		assertNotNull(note(measure(1), 0).getRest());
	}

	@Test
	public void arrowKeyMovesTheSelectedNote() {
		press("quarterNote");
		click(1, 4);
		press("edit");
		click(1, 4);
		key(KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED);
		assertEquals("A", note(measure(1), 0).getPitch().getStep().getContent());
	}

	@Test
	public void typedLyricGoesUnderTheClickedNote() {
		press("quarterNote");
		click(1, 4);
		press("btnLyrics");
		click(1, 4);
		key(KeyEvent.VK_L, 'l');
		key(KeyEvent.VK_A, 'a');
		List<Lyric> lyrics = note(measure(1), 0).getLyric();
		assertEquals("la", lyrics.get(0).getText());
	}

	@Test
	public void lockedCanvasTakesNoClicks() {
		canvas.lock();
		press("quarterNote");
		click(1, 4);
		assertNotNull(note(measure(1), 0).getRest());
	}

	@Test
	public void playbackHighlightCrossesMeasuresAndMovesTheGotoSpinner() {
		JSpinner spinner = Ui.field(cp, "pbGoto");
		canvas.resetPlayedNote(0);
		canvas.setPlaying(true);
		canvas.shiftNotePlaying();
		assertEquals(0, spinner.getValue());
		canvas.shiftNotePlaying();
		assertEquals(1, spinner.getValue());
	}
}
