package telvavo.notation;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import eldevo.Measure;
import eldevo.Note;
import telvavo.Ui;
import telvavo.music.TelvavoPart;

/** MIDI export and import. */
public class MidiXmlTest {

	@After
	public void close() {
		Ui.closeWindows();
	}

	static List<String> pitchedNotes(Measure m) {
		List<String> out = new ArrayList<String>();
		for (Object o : m.getNoteOrBackupOrForward()) {
			if (o instanceof Note && ((Note) o).getRest() == null) {
				Note n = (Note) o;
				out.add(n.getPitch().getStep().getContent()
						+ (n.getPitch().getAlter() != null ? n.getPitch().getAlter().getContent() : "0")
						+ n.getPitch().getOctave().getContent() + " " + n.getType().getContent());
			}
		}
		return out;
	}

	@Test
	public void midiExportImportsBackToTheSameNotes() throws Exception {
		Editor ed = new Editor();
		ed.press("wholeNote");
		ed.click(1, 0, 10);
		ed.press("halfNote");
		ed.click(2, 0, 12);
		ed.press("quarterNote");
		ed.click(2, 1, 14);
		ed.press("eighthNote");
		ed.click(2, 2, 16);
		ed.press("sharp");
		ed.press("sixteenthNote");
		ed.click(2, 3, 18);
		File f = File.createTempFile("score", ".mid");
		f.delete();
		ed.cp.exportMidi(f);
		for (int i = 0; i < 100 && f.length() == 0; i++)
			Ui.pause(50);
		Ui.pause(200);

		TelvavoPart back = new MidiConverter(f).convert();
		for (int i = 1; i <= 2; i++)
			assertEquals(pitchedNotes(ed.measure(i)), pitchedNotes(back.getPart().get(0).getMeasure().get(i)));
		assertEquals("[C05 whole]", pitchedNotes(back.getPart().get(0).getMeasure().get(1)).toString());
		assertEquals("G15 16th", pitchedNotes(back.getPart().get(0).getMeasure().get(2)).get(3));
		assertTrue(back.getPart().get(0).getMeasure().get(0).getNoteOrBackupOrForward().get(1) instanceof Note);

		ed.onEdt(new Runnable() {
			public void run() {
				ed.cp.openMusic(back);
			}
		});
	}
}
