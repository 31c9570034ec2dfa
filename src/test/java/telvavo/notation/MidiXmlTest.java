/*
 * Tests MIDI and MusicXML export of scores entered through Editor, and reads the results back with
 * javax.sound.midi, as text, or with MidiConverter. Import tests answer the save prompt, file
 * chooser and message dialog from a second thread while the menu item runs.
 */
package telvavo.notation;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.After;
import org.junit.Test;

import eldevo.Measure;
import eldevo.Note;
import eldevo.Tie;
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
			// Keeps pitched notes only, as step, alter (0 when absent), octave and type; for
			// example, G#5 as a sixteenth is "G15 16th".
			if (o instanceof Note && ((Note) o).getRest() == null) {
				Note n = (Note) o;
				out.add(n.getPitch().getStep().getContent()
						+ (n.getPitch().getAlter() != null ? n.getPitch().getAlter().getContent() : "0")
						+ n.getPitch().getOctave().getContent() + " " + n.getType().getContent());
			}
		}
		return out;
	}

	static File exportMidi(Editor ed) throws Exception {
		File f = File.createTempFile("score", ".mid");
		// The temp file is deleted so that a length of 0 means nothing is written yet. The loop
		// waits up to 100 × 50 ms, then 200 ms more, since a non-empty file may still be growing.
		f.delete();
		ed.cp.exportMidi(f);
		for (int i = 0; i < 100 && f.length() == 0; i++)
			Ui.pause(50);
		Ui.pause(200);
		return f;
	}

	/** The ticks where the notes of the exported MIDI file start. */
	static List<Long> onsets(Editor ed) throws Exception {
		List<Long> onsets = new ArrayList<Long>();
		// Collects the NOTE_ON ticks of track 0 only.
		Track t = MidiSystem.getSequence(exportMidi(ed)).getTracks()[0];
		for (int i = 0; i < t.size(); i++)
			if (t.get(i).getMessage() instanceof ShortMessage
					&& ((ShortMessage) t.get(i).getMessage()).getCommand() == ShortMessage.NOTE_ON)
				onsets.add(t.get(i).getTick());
		return onsets;
	}

	@Test
	public void dottedLengthsCountOnceIn68() throws Exception {
		Editor ed = new Editor("6/8", "Next >", "Next >", "Finish");
		ed.press("quarterNote");
		for (int i = 0; i < 3; i++) {
			ed.press("dot");
			ed.click(i, 0, 4); // a dotted quarter, and a dotted quarter rest fills the measure
		}
		// Each measure holds one dotted quarter note, so onsets are 432 ticks apart. At 144 ticks
		// a quarter, a dotted quarter is 216 in MusicXML, never 144.
		assertEquals("[0, 432, 864]", onsets(ed).toString());
		File x = File.createTempFile("score", ".xml");
		new ExportXML(x).marshal(ed.cp.getTelvavoPart());
		String xml = new String(Files.readAllBytes(x.toPath()), "UTF-8");
		assertTrue(xml.contains("<duration>216</duration>"));
		assertFalse(xml.contains("<duration>144</duration>"));
	}

	@Test
	public void tieEndingWithAStopLetsTheNextNoteSound() throws Exception {
		Editor ed = new Editor();
		ed.press("quarterNote");
		ed.press("tie");
		ed.click(1, 0, 4);
		ed.click(1, 1, 4);
		ed.click(1, 2, 6);
		Tie stop = new Tie();
		stop.setType("stop"); // as MusicXML files mark the end of a tie
		Editor.note(ed.measure(1), 1).getTie().add(stop);
		// Measure 0 ends at 4 × 144 = 576, where the tied G4 sounds once. The A4 two quarters
		// later, at 864, must still sound despite the added stop tie.
		assertEquals("[576, 864]", onsets(ed).toString());
	}

	/** Imports this file with the menu item, after these answers to the prompt to save. */
	static Object importForMessage(Editor ed, final File file, String item, final String... prompt) throws Exception {
		final Object[] message = new Object[1];
		Thread user = new Thread() {
			public void run() {
				try {
					// Each answer waits for the one before: save prompt, then chooser, then
					// message.
					Ui.pressLater((Object[]) prompt).join();
					Ui.chooseLater(file).join();
					Ui.readMessageLater(message).join();
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		};
		user.start();
		DictationTest.menu(ed, item);
		user.join();
		return message[0];
	}

	@Test
	public void importOfAnUnreadableFileSaysSo() throws Exception {
		Editor ed = new Editor();
		File xml = File.createTempFile("notes", ".xml"), mid = File.createTempFile("notes", ".mid");
		// Neither file is a readable MusicXML score or MIDI sequence.
		Files.write(xml.toPath(), "<notes/>".getBytes("UTF-8"));
		Files.write(mid.toPath(), "notes".getBytes("UTF-8"));
		assertEquals("Failed to open the file", importForMessage(ed, xml, "menuFileImportXML", "No"));
		assertEquals("Failed to open the file", importForMessage(ed, mid, "menuFileImportMidi"));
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
		// Converts the exported MIDI back to a part, to compare the pitched notes of measures 1
		// and 2.
		TelvavoPart back = new MidiConverter(exportMidi(ed)).convert();
		for (int i = 1; i <= 2; i++)
			assertEquals(pitchedNotes(ed.measure(i)), pitchedNotes(back.getPart().get(0).getMeasure().get(i)));
		assertEquals("[C05 whole]", pitchedNotes(back.getPart().get(0).getMeasure().get(1)).toString());
		assertEquals("G15 16th", pitchedNotes(back.getPart().get(0).getMeasure().get(2)).get(3));
		assertEquals("sharp", ((Note) back.getPart().get(0).getMeasure().get(2).getNoteOrBackupOrForward().get(3))
				.getAccidental().getContent());
		assertTrue(back.getPart().get(0).getMeasure().get(0).getNoteOrBackupOrForward().get(1) instanceof Note);

		ed.onEdt(new Runnable() {
			public void run() {
				ed.cp.openMusic(back);
			}
		});
	}
}
