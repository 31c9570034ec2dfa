package telvavo.notation;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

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
		assertTrue(xml.indexOf("<beats>4</beats>") < xml.indexOf("<beat-type>4</beat-type>"));
		assertTrue(xml.contains("<score-part id=\"P1\">") && xml.contains("<part-name></part-name>"));
		assertTrue(xml.contains("<part id=\"P1\">") && xml.contains("<measure number=\"40\">"));
		TelvavoPart back = new ExportXML(f).unmarshal();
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
		Ui.pressLater("No", "Next >", "Next >", "Finish");
		DictationTest.menu(ed, "menuFileNew");
		Ui.chooseLater(new File(dir, "second"));
		DictationTest.menu(ed, "menuFileSave");
		assertTrue(new File(dir, "first.amus").length() > 0);
		assertTrue(new File(dir, "second.amus").length() > 0);
	}
}
