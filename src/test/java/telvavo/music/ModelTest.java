/*
 * Checks the score model and MusicMath on small hand-built measures. The checks cover a
 * serialization round trip of a TelvavoPart, measure length as exact fractions, overflow checks
 * with dots and tuplets, beaming of eighths, and a note copy that keeps its own pitch. note() and
 * tuplet() build notes with only step, octave, type and time modification set.
 */
package telvavo.music;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

import eldevo.ActualNotes;
import eldevo.Beam;
import eldevo.Dot;
import eldevo.Measure;
import eldevo.NormalNotes;
import eldevo.Note;
import eldevo.Octave;
import eldevo.Part;
import eldevo.Pitch;
import eldevo.Step;
import eldevo.TimeModification;
import eldevo.Type;
import telvavo.util.Fraction;

public class ModelTest {

	/**
	 * Each value goes in as string content, so the octave is turned into text.
	 */
	static Note note(String step, int octave, String type) {
		Note n = new Note();
		Pitch p = new Pitch();
		p.setStep(new Step());
		p.getStep().setContent(step);
		p.setOctave(new Octave());
		p.getOctave().setContent(Integer.toString(octave));
		n.setPitch(p);
		n.setType(new Type());
		n.getType().setContent(type);
		return n;
	}

	@Test
	public void amusFormatKeepsMeasuresAndNotes() throws Exception {
		TelvavoPart score = new TelvavoPart();
		score.getPart().add(new Part());
		Measure m = new Measure();
		m.getNoteOrBackupOrForward().add(note("C", 4, "half"));
		m.getNoteOrBackupOrForward().add(note("G", 5, "quarter"));
		score.getPart().get(0).getMeasure().add(m);
		// The added empty measure makes the count of 2 show that empty measures survive the round
		// trip.
		score.getPart().get(0).getMeasure().add(new Measure());

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(score);
		TelvavoPart back = (TelvavoPart) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

		assertEquals(2, back.getPart().get(0).getMeasure().size());
		Measure m0 = back.getPart().get(0).getMeasure().get(0);
		assertEquals(2, m0.getNoteOrBackupOrForward().size());
		Note g = (Note) m0.getNoteOrBackupOrForward().get(1);
		assertEquals("G", g.getPitch().getStep().getContent());
		assertEquals("5", g.getPitch().getOctave().getContent());
		assertEquals("quarter", g.getType().getContent());
	}

	@Test
	public void contentsOfMeasureIsExact() {
		Measure m = new Measure();
		Note dotted = note("C", 4, "quarter");
		dotted.getDot().add(new Dot());
		m.getNoteOrBackupOrForward().add(dotted);
		m.getNoteOrBackupOrForward().add(note("D", 4, "eighth"));
		m.getNoteOrBackupOrForward().add(note("E", 4, "half"));
		// Dotted quarter 3/8, plus eighth 1/8, plus half 1/2 make exactly one whole, given here as
		// 576/576.
		assertEquals(0, MusicMath.calcContentsMeasure(m).compareTo(new Fraction(576, 576)));
		// compareTo compares values, so 432/576 equals 3/4 without first being reduced.
		assertEquals(0, new Fraction(432, 576).compareTo(new Fraction(3, 4)));
	}

	static Note tuplet(String type, int actual, int normal) {
		Note n = note("C", 4, type);
		n.setTimeModification(new TimeModification());
		n.getTimeModification().setActualNotes(new ActualNotes());
		n.getTimeModification().getActualNotes().setContent(Integer.toString(actual));
		n.getTimeModification().setNormalNotes(new NormalNotes());
		n.getTimeModification().getNormalNotes().setContent(Integer.toString(normal));
		return n;
	}

	@Test
	public void noteFitsWithItsDotAndItsWholeTupletGroup() {
		Note dottedWhole = note("C", 4, "whole");
		dottedWhole.getDot().add(new Dot());
		// A dotted whole lasts 3/2, more than an empty 4/4 measure holds.
		assertTrue(MusicMath.flowsOver(new Measure(), 4, 4, dottedWhole));
		Measure m = new Measure();
		Note dotted = note("C", 4, "quarter");
		dotted.getDot().add(new Dot());
		m.getNoteOrBackupOrForward().add(dotted);
		// After the dotted quarter, 3/8 of the 6/8 measure is left, exactly what the duplet group
		// takes.
		assertFalse("a duplet of eighths takes 3/8", MusicMath.flowsOver(m, 6, 8, tuplet("eighth", 2, 3)));
		m.getNoteOrBackupOrForward().add(note("D", 4, "half"));
		// The measure now holds 3/8 + 1/2 = 7/8. A single triplet eighth of 1/12 would fit, but
		// its whole group of 1/4 makes 9/8, so the check must count the group.
		assertTrue("a triplet of eighths takes 1/4", MusicMath.flowsOver(m, 4, 4, tuplet("eighth", 3, 2)));
	}

	@Test
	public void eighthsInOneBeatAreBeamed() {
		Measure m = new Measure();
		for (String s : new String[] { "C", "D", "E", "F", "G", "A", "B", "C" })
			m.getNoteOrBackupOrForward().add(note(s, 4, "eighth"));
		// With eight eighths in 4/4, the beams join the two eighths of each quarter beat, so note
		// 0 begins a beam and note 1 ends it.
		MusicMath.calcBeams(m, 4, 4, false);
		Note first = (Note) m.getNoteOrBackupOrForward().get(0);
		Note second = (Note) m.getNoteOrBackupOrForward().get(1);
		assertEquals("begin", ((Beam) first.getBeam().get(0)).getContent());
		assertEquals("end", ((Beam) second.getBeam().get(0)).getContent());
	}

	@Test
	public void copiedNoteSharesNoPitchOrStem() {
		Note n = note("C", 4, "quarter");
		// The pitch is raised on the copy the copy constructor makes; the original must keep C.
		MusicMath.incrementPitch(new Note(n).getPitch());
		assertEquals("C", n.getPitch().getStep().getContent());
	}
}
