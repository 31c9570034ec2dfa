/*
 * Tests drawing, MusicXML export and import, and the file menu's save, open and close flow.
 * Dialogs are answered by queued presses and chooser picks, or by a thread that waits for them.
 * The save tests work in fresh temp directories and check that .amus files are written there.
 */
package telvavo.notation;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.HashMap;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import eldevo.Attributes;
import eldevo.Measure;
import eldevo.Note;
import telvavo.Ui;
import telvavo.music.TelvavoPart;

public class NotationTest {

	@After
	public void close() {
		Ui.closeWindows();
	}

	@Test
	public void newScoreIsDrawnOnTheCanvas() {
		Editor ed = new Editor();
		TelvavoPart score = ed.cp.getTelvavoPart();
		assertEquals(40, score.getPart().get(0).getMeasure().size());
		final NotesCanvas canvas = ed.canvas;
		// Paints the canvas into an image on the event thread. More than 2000 pixels with red
		// below 100 show that staves were drawn.
		final BufferedImage img = new BufferedImage(1200, 1600, BufferedImage.TYPE_INT_RGB);
		Ui.onEdt(new Runnable() {
			public void run() {
				Graphics2D g = img.createGraphics();
				canvas.paint(g);
				g.dispose();
			}
		});
		int dark = 0;
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if (new Color(img.getRGB(x, y)).getRed() < 100)
					dark++;
		assertTrue("staves drawn: " + dark, dark > 2000);
	}

	@Test
	public void musicXmlRoundTrip() throws Exception {
		Editor ed = new Editor();
		File f = File.createTempFile("score", ".xml");
		new ExportXML(f).marshal(ed.cp.getTelvavoPart());
		String xml = new String(Files.readAllBytes(f.toPath()), "UTF-8");
		assertTrue(xml.contains("<!DOCTYPE score-partwise"));
		// In the time signature, beats must come before beat-type.
		assertTrue(xml.indexOf("<beats>4</beats>") < xml.indexOf("<beat-type>4</beat-type>"));
		assertTrue(xml.contains("<score-part id=\"P1\">") && xml.contains("<part-name></part-name>"));
		assertTrue(xml.contains("<part id=\"P1\">") && xml.contains("<measure number=\"40\">"));
		TelvavoPart back = new ExportXML(f).unmarshal();
		// Measure index 3 of the read-back score still holds its whole rest.
		Measure m = back.getPart().get(0).getMeasure().get(3);
		Note rest = (Note) m.getNoteOrBackupOrForward().get(0);
		assertNotNull(rest.getRest());
		assertEquals("whole", rest.getType().getContent());
		assertEquals(40, back.getPart().get(0).getMeasure().size());
		f.delete();
	}

	@Test
	public void saveAfterNewAsksForAName() throws Exception {
		Editor ed = new Editor();
		File dir = Files.createTempDirectory("save").toFile();
		Ui.chooseLater(new File(dir, "first"));
		DictationTest.menu(ed, "menuFileSave");
		// "No" declines saving at the New prompt, then the wizard runs. The next save must ask for
		// a name again and add .amus.
		Ui.pressLater("No", "Next >", "Next >", "Finish");
		DictationTest.menu(ed, "menuFileNew");
		Ui.chooseLater(new File(dir, "second"));
		DictationTest.menu(ed, "menuFileSave");
		assertTrue(new File(dir, "first.amus").length() > 0);
		assertTrue(new File(dir, "second.amus").length() > 0);

		// after an import too, and the imported file stays as it was
		File xml = new File(dir, "third.xml");
		new ExportXML(xml).marshal(ed.cp.getTelvavoPart());
		Ui.pressLater("No");
		Ui.chooseLater(xml);
		DictationTest.menu(ed, "menuFileImportXML");
		// After an XML import, save must ask for a name and leave the imported file untouched.
		Ui.chooseLater(new File(dir, "fourth"));
		DictationTest.menu(ed, "menuFileSave");
		assertTrue(new File(dir, "fourth.amus").length() > 0);
		assertTrue(new String(Files.readAllBytes(xml.toPath()), "UTF-8").contains("<score-partwise"));
	}

	@Test
	public void saveAsGivesAScoreOpenedAfterADictationItsOwnExtension() throws Exception {
		final Editor ed = DictationTest.scoreWithNotes();
		File dir = Files.createTempDirectory("save").toFile();
		final File score = new File(dir, "score.amus");
		Ui.chooseLater(new File(dir, "score"));
		DictationTest.menu(ed, "menuFileSaveAs");
		DictationTest.create(ed, new File(dir, "dictation.dict"), "Rhythmic dictation", "Use the open piece", "Next >",
				DictationTest.measures(1, 1), "Next >", "Finish");
		ed.onEdt(new Runnable() {
			public void run() {
				ed.main.openMusic(score.getPath());
			}
		});
		Ui.chooseLater(new File(dir, "copy"));
		DictationTest.menu(ed, "menuFileSaveAs");
		assertTrue(new File(dir, "copy.amus").length() > 0);
	}

	/** Closes the option pane that shows up with the close button of its window. */
	static Thread closePaneLater() {
		// Waits until an option pane is found, pauses 100 ms, then sends WINDOW_CLOSING as the
		// close button does.
		Thread t = new Thread() {
			public void run() {
				final Window w = SwingUtilities.getWindowAncestor(Ui.find(JOptionPane.class));
				Ui.pause(100);
				Ui.onEdt(new Runnable() {
					public void run() {
						w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
					}
				});
			}
		};
		t.start();
		return t;
	}

	@Test
	public void scoreStaysOpenUnlessItIsSavedOrLeftUnsaved() throws Exception {
		final Editor ed = new Editor();
		TelvavoPart score = ed.cp.getTelvavoPart();
		closePaneLater();
		DictationTest.menu(ed, "menuFileClose");
		assertSame("prompt closed", score, ed.cp.getTelvavoPart());
		// "Yes" to saving, then Cancel in the chooser: close must stop and keep the score.
		Ui.pressLater("Yes", "Cancel");
		DictationTest.menu(ed, "menuFileClose");
		assertSame("save cancelled", score, ed.cp.getTelvavoPart());
		Ui.pressLater("Cancel");
		DictationTest.menu(ed, "menuFileOpen");
		assertSame("open cancelled at the prompt", score, ed.cp.getTelvavoPart());

		File dir = Files.createTempDirectory("save").toFile();
		Ui.chooseLater(new File(dir, "score"));
		DictationTest.menu(ed, "menuFileSave");
		new File(dir, "score.amus").delete();
		// With the saved file and its directory gone, the next save to that path fails.
		dir.delete(); // the next save fails
		final Object[] message = new Object[1];
		Thread user = new Thread() {
			public void run() {
				try {
					Ui.pressLater("Yes").join();
					Ui.readMessageLater(message).join();
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		};
		user.start();
		DictationTest.menu(ed, "menuFileClose");
		user.join();
		assertEquals("Failed to save the file", message[0]);
		assertSame("save failed", score, ed.cp.getTelvavoPart());
	}

	@Test
	public void openTakesAnImportedScoreAndRefusesOtherObjects() throws Exception {
		final Editor ed = new Editor();
		File xml = File.createTempFile("score", ".xml");
		new ExportXML(xml).marshal(ed.cp.getTelvavoPart());
		String text = new String(Files.readAllBytes(xml.toPath()), "UTF-8");
		// a work title that the score keeps as XML, and no instrument
		text = text.replaceFirst("(<score-partwise[^>]*>)", "$1<work><work-title>W</work-title></work>");
		Files.write(xml.toPath(), text.replaceAll("(?s)<midi-instrument.*?</midi-instrument>", "").getBytes("UTF-8"));
		final File score = File.createTempFile("score", ".amus"), other = File.createTempFile("other", ".amus");
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(score));
		out.writeObject(new ExportXML(xml).unmarshal());
		out.close();
		out = new ObjectOutputStream(new FileOutputStream(other));
		out.writeObject(new HashMap<String, String>());
		out.close();
		ed.onEdt(new Runnable() {
			public void run() {
				ed.main.openMusic(score.getPath());
			}
		});
		assertNotNull(ed.cp.getTelvavoPart().getWork());
		Object[] message = new Object[1];
		// The message reader starts first, since openMusic shows its error while the event thread
		// is busy.
		Thread t = Ui.readMessageLater(message);
		ed.onEdt(new Runnable() {
			public void run() {
				ed.main.openMusic(other.getPath());
			}
		});
		t.join();
		assertEquals("Failed to open the file", message[0]);
	}

	@Test
	public void minorKeyAtTheFlatEndOfTheWizardListHasItsSharps() {
		Editor ed = new Editor("Next >", new Runnable() {
			public void run() {
				NewDoc2 page = Ui.find(NewDoc2.class);
				((JComboBox<?>) Ui.field(page, "cmbMode")).setSelectedIndex(13); // Gb, which is F#
				((JRadioButton) Ui.field(page, "minor")).setSelected(true);
			}
		}, "Next >", "Finish");
		// Measure 0 starts with its attributes. F# minor has 3 sharps, so fifths is 3.
		Attributes first = (Attributes) ed.measure(0).getNoteOrBackupOrForward().get(0);
		assertEquals("3", first.getKey().get(0).getFifths().getContent());
	}

	@Test
	public void statusBarShowsTheCoordinates() {
		StatusBar bar = new StatusBar(null);
		// The bar must show the coordinates in one label as "x: 3 y: 4".
		bar.setCoordinates(3, 4);
		boolean shown = false;
		for (Component c : bar.getComponents())
			shown |= c instanceof JLabel && "x: 3 y: 4".equals(((JLabel) c).getText());
		assertTrue(shown);
	}
}
