/*
 * Drives the ear trainer through the frame its main builds, reading private widgets with Ui.field
 * to play and answer questions on the event thread. Each test gets a fresh temporary folder as
 * user.dir, where the settings file default and the scores file are written and read. The After
 * method restores the old user.dir after closing every window. Dialogs that block the event thread
 * are answered by Ui helper threads started before the action that opens them, and the last three
 * tests use Player with a recording Midi and no window.
 */
package telvavo.eartrainer;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import telvavo.Ui;

/** The ear trainer as its main builds it: exercises, test, results and settings. */
public class EarTrainerTest {

	/**
	 * Kept so close() can restore the JVM-wide property that folder() replaces.
	 */
	String userDir;
	File dir;
	MainFrame frame;

	@Before
	public void folder() throws Exception {
		userDir = System.getProperty("user.dir");
		dir = Files.createTempDirectory("eartrainer").toFile();
		System.setProperty("user.dir", dir.getPath());
	}

	@After
	public void close() {
		Ui.closeWindows();
		System.setProperty("user.dir", userDir);
	}

	/** Starts the program with these question counts in its default settings. */
	void start(int... testCounts) throws Exception {
		if (testCounts.length > 0) {
			Settings s = new Settings();
			s.setTestAantal(testCounts);
			// Written as a serialized Settings in the file the program reads its defaults from
			// when it starts.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "default")));
			out.writeObject(s);
			out.close();
		}
		MainFrame.main(new String[0]);
		// Polls up to 200 times 50 ms for a showing MainFrame, as main may build the window later;
		// frame stays null if none shows within about ten seconds.
		for (int i = 0; i < 200 && frame == null; i++) {
			for (Frame f : Frame.getFrames())
				if (f instanceof MainFrame && f.isShowing())
					frame = (MainFrame) f;
			Ui.pause(50);
		}
	}

	Object panel() {
		return Ui.field(frame, "panel");
	}

	void click(final AbstractButton b) {
		Ui.onEdt(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	void run(Runnable r) {
		Ui.onEdt(r);
		// The empty task runs after any events that r posted, so the caller sees their effects.
		Ui.onEdt(new Runnable() {
			public void run() {
			}
		});
	}

	/** Plays a new question and answers it, right or wrong; returns what the panel says. */
	String answer(boolean right) {
		final Object p = panel();
		click((JButton) Ui.field(p, "btnNieuw"));
		if (p instanceof Notes) {
			Object piano = Ui.field(p, "piano");
			int cur = (Integer) Ui.field(piano, "curNote");
			JButton[] keys = Ui.field(piano, "pianoKeys");
			// The wrong key is the one below the right one, or the one above when the right index
			// is a multiple of 12: for curNote 5 the right key is keys[4] and the wrong one
			// keys[3]; for curNote 1 they are keys[0] and keys[1].
			final JButton key = keys[right ? cur - 1 : (cur - 1) % 12 == 0 ? cur : cur - 2];
			run(new Runnable() {
				public void run() {
					key.dispatchEvent(new MouseEvent(key, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
					key.dispatchEvent(new MouseEvent(key, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
				}
			});
		} else {
			String[] names = { "btnInterval", "curInterval", "btnScales", "curScale", "btnChords", "curChord" };
			// k picks the pair of field names: 0 for intervals, 2 for scales, 4 for chords.
			int k = p instanceof Intervals ? 0 : p instanceof Scales ? 2 : 4;
			JButton[] buttons = Ui.field(p, names[k]);
			// Scale and chord numbers count from 1 and intervals from 0, so curScale 3 means
			// buttons[2]; a wrong answer takes button 1 when the right one is 0, else button 0.
			int index = (Integer) Ui.field(p, names[k + 1]) - (k == 0 ? 0 : 1);
			if (!right)
				index = index == 0 ? 1 : 0;
			click(buttons[index]);
		}
		run(new Runnable() {
			public void run() {
			}
		});
		return ((JLabel) Ui.field(p, "lblAnswer")).getText();
	}

	void menu(String item) {
		click((JMenuItem) Ui.field(frame, item));
	}

	@Test
	public void eachExerciseJudgesAnswersRightAndWrong() throws Exception {
		start();
		assertTrue(panel() instanceof Notes);
		for (String load : new String[] { "loadNotes", "loadInterval", "loadScales", "loadChords" }) {
			final String method = load;
			run(new Runnable() {
				public void run() {
					try {
						MainFrame.class.getMethod(method).invoke(frame);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			});
			assertEquals(load, "Correct", answer(true));
			assertEquals(load, "Wrong", answer(false));
		}
	}

	@Test
	public void testOfANoteAndAChordEndsInAStoredScore() throws Exception {
		// The settings ask one note question and one chord question, so the test goes from Notes
		// to Chords and back to the test page.
		start(1, 0, 0, 1);
		run(new Runnable() {
			public void run() {
				frame.loadTest();
			}
		});
		Ui.pressLater("Start test").join();
		Ui.pause(200);
		assertTrue(frame.getTest());
		JButton dictation = Ui.field(Ui.field(frame, "navigationBar"), "btnDict");
		assertFalse(dictation.isEnabled());
		assertTrue(panel() instanceof Notes);
		answer(true);
		Ui.pause(200);
		assertTrue(panel() instanceof Chords);
		answer(false);
		Ui.pause(200);
		assertTrue(panel() instanceof telvavo.eartrainer.Test);
		assertFalse(frame.getTest());
		assertEquals(1, frame.topscore.getCount());
		// One row per exercise: the note row counts one asked and one right, and the chord row one
		// asked and none right.
		int[][] score = frame.topscore.getScores()[0];
		assertArrayEquals(new int[] { 1, 1 }, score[0]);
		assertArrayEquals(new int[] { 1, 0 }, score[3]);
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dir, "scores")));
		assertEquals(1, ((Scores) in.readObject()).getCount());
		in.close();
		assertTrue(dictation.isEnabled());

		menu("itemResults");
		final JTextArea results = Ui.field(Ui.find(Results.class), "textArea");
		final double[] x = new double[4];
		run(new Runnable() {
			public void run() {
				String text = results.getText();
				// Start of the second line, so the search for 1 op 1 skips the heading line.
				int row = text.indexOf('\n') + 1;
				try {
					x[0] = results.modelToView2D(text.indexOf("Notes")).getX();
					x[1] = results.modelToView2D(text.indexOf("1 op 1", row)).getX();
					x[2] = results.modelToView2D(text.indexOf("Total score")).getX();
					x[3] = results.modelToView2D(text.lastIndexOf('\t') + 1).getX();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		Ui.pressLater("Close").join(); // before user.dir is set back, as closing writes the scores
		run(new Runnable() {
			public void run() {
			}
		});
		// Within one pixel, the first row's note count lines up under the Notes heading, and the
		// last tab-separated field under Total score.
		assertEquals("notes under their heading", x[0], x[1], 1);
		assertEquals("percentage under its heading", x[2], x[3], 1);
	}

	@Test
	public void settingsOkWithNederlandsReloadsDutchTexts() throws Exception {
		start();
		menu("itemSettings");
		final SettingsFrame settings = Ui.find(SettingsFrame.class);
		run(new Runnable() {
			public void run() {
				((JComboBox<?>) Ui.field(settings, "chooseLanguage")).setSelectedItem("Nederlands (BE)");
			}
		});
		Ui.pressLater("OK").join();
		Ui.pause(300);
		assertEquals("Bestand", frame.getJMenuBar().getMenu(0).getText());
		assertEquals("Nieuwe noot", ((JButton) Ui.field(panel(), "btnNieuw")).getText());
		assertEquals("Dictee", ((JButton) Ui.field(Ui.field(frame, "navigationBar"), "btnDict")).getText());
	}

	@Test
	public void settingsSavedLoadedAndSetAsDefault() throws Exception {
		start();
		File saved = new File(dir, "mine");
		frame.midi.settings.setTestAantal(new int[] { 3, 0, 0, 0 });
		// The chooser thread must start before the menu click, as the save dialog blocks the event
		// thread until a file is approved.
		Ui.chooseLater(saved);
		menu("itemSave");
		frame.midi.settings.setTestAantal(new int[] { 5, 5, 5, 5 });
		Ui.chooseLater(saved);
		menu("itemLoad");
		assertEquals(3, frame.midi.settings.getTestAantal()[0]);
		menu("itemDefault");
		// A new Settings reads the default file, so 3 shows that itemDefault wrote the loaded
		// settings there.
		assertEquals(3, new Settings().getTestAantal()[0]);
	}

	/** A Midi that writes down the notes it is asked to start. */
	static class Recorder extends Midi {
		List<Integer> notes = new ArrayList<Integer>();

		/**
		 * synchronized because the player may call this from another thread while chord() reads
		 * the list afterwards.
		 */
		public synchronized void noteOn(int note) {
			notes.add(note);
		}
	}

	static List<Integer> chord(int nr) {
		Recorder midi = new Recorder();
		new Player().playChord(nr, 55, 1, midi, false);
		Ui.pause(300);
		List<Integer> out = new ArrayList<Integer>();
		for (int n : midi.notes)
			out.add(n - 60);
		return out;
	}

	@Test
	public void silenceEndsThePlayingScale() throws Exception {
		Player player = new Player();
		// silence with nothing playing must not fail.
		player.silence(); // nothing plays yet
		player.playScale(1, 55, 1000, true, new Recorder());
		Ui.pause(300);
		Thread playing = Ui.field(player, "playing");
		player.silence();
		// The join waits at most two seconds, so a thread that ignores silence fails the assertion
		// instead of hanging the test.
		playing.join(2000);
		assertFalse(playing.isAlive());
	}

	@Test
	public void chordsSoundTheirOwnIntervals() throws Exception {
		assertEquals("[0, 4, 7, 14]", chord(14).toString()); // add9
		assertEquals("[0, 3, 7, 10, 14]", chord(20).toString()); // min9
		assertEquals("[0, 4, 7, 10, 14, 17]", chord(23).toString()); // 11
	}
}
