package telvavo.notation;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.JButton;

import eldevo.Measure;
import eldevo.Note;
import telvavo.Ui;

/** The editor as a user drives it: wizard, toolbar buttons, clicks and keys on the canvas. */
class Editor {

	final Main main;
	final ControlPanel cp;
	final NotesCanvas canvas;

	/** Starts the editor and takes these steps (buttons to press, or Runnables) in the wizard. */
	Editor(Object... wizard) {
		Ui.pressLater(wizard.length > 0 ? wizard : new String[] { "Next >", "Next >", "Finish" });
		main = new Main(null);
		cp = Ui.field(main, "controlpanel");
		canvas = Ui.field(cp, "notescanvas");
	}

	/** Starts the editor with this file, as its command line does. */
	Editor(File file) {
		main = new Main(file.getPath());
		cp = Ui.field(main, "controlpanel");
		canvas = Ui.field(cp, "notescanvas");
	}

	Measure measure(int i) {
		return cp.getTelvavoPart().getPart().get(0).getMeasure().get(i);
	}

	static Note note(Measure m, int element) {
		return (Note) m.getNoteOrBackupOrForward().get(element);
	}

	/** Clicks on measure i, on its k-th note (0-based), at staff position numPitch (0 = E4). */
	void click(int i, int k, int numPitch) {
		List<?> boxes = Ui.field(canvas, "boxes");
		Object box = boxes.get(i);
		List<?> notes = Ui.field(box, "notes");
		double x = notes.isEmpty() ? (Double) Ui.field(box, "x") + (Double) Ui.field(box, "prefix") + 40
				: (Double) Ui.field(notes.get(k), "x") + 5;
		double sp = 20, y = (Double) Ui.field(box, "top") + 4 * sp - numPitch * sp / 4;
		double scale = Ui.field(canvas, "scale");
		double f = scale * 2 * canvas.getToolkit().getScreenResolution() / 254.0;
		final MouseEvent e = new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, (int) Math.round(x * f),
				(int) Math.round(y * f), 1, false, MouseEvent.BUTTON1);
		Ui.onEdt(new Runnable() {
			public void run() {
				canvas.dispatchEvent(e);
			}
		});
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

	void onEdt(Runnable r) {
		Ui.onEdt(r);
	}
}
