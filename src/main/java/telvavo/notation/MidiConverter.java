/*
 * Reads a MIDI file with javax.sound.midi, pairs note starts with note ends, and lays the notes
 * out in a new single-part score. convert sets the resolution and part fields that measure,
 * addRests and the tick arithmetic use, so those helpers depend on convert having set them.
 * Durations are written in divisions of 144 per quarter note, while positions stay in MIDI ticks,
 * with 4 times the resolution ticks per measure. Each measure is finally passed to
 * MusicMath.calcBeams for 4/4 beaming.
 */
package telvavo.notation;

import telvavo.music.MusicMath;
import telvavo.music.TelvavoPart;
import telvavo.util.Fraction;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import eldevo.Accidental;
import eldevo.Alter;
import eldevo.Attributes;
import eldevo.BeatType;
import eldevo.Beats;
import eldevo.Chord;
import eldevo.Clef;
import eldevo.Creator;
import eldevo.Divisions;
import eldevo.Duration;
import eldevo.Fifths;
import eldevo.Identification;
import eldevo.Key;
import eldevo.Line;
import eldevo.Measure;
import eldevo.MidiInstrument;
import eldevo.MidiProgram;
import eldevo.Mode;
import eldevo.MovementTitle;
import eldevo.Note;
import eldevo.Octave;
import eldevo.Part;
import eldevo.PartList;
import eldevo.Pitch;
import eldevo.Rest;
import eldevo.ScorePart;
import eldevo.Sign;
import eldevo.Step;
import eldevo.Time;
import eldevo.Type;

/**
 * Turns a MIDI file into a score of 4/4 measures in C major: each note-on/note-off pair becomes a
 * note (whole to 16th), notes that start together a chord, and gaps rests.
 */
public class MidiConverter {
	File midiFile;
	private int resolution;
	private Part part;

	public MidiConverter(File midiFile) {
		this.midiFile = midiFile;
	}

	/**
	 * @return the score, or null when the file cannot be read.
	 */
	public TelvavoPart convert() {
		List<long[]> notes = new ArrayList<long[]>(); // start tick, end tick, key
		// Keeps the last program change seen on any track, or 0 when there is none.
		int program = 0;
		try {
			Sequence seq = MidiSystem.getSequence(midiFile);
			resolution = seq.getResolution();
			// Notes of all tracks go into one list, but the open list is per track, so an end only
			// matches a start on the same track.
			for (Track track : seq.getTracks()) {
				List<long[]> open = new ArrayList<long[]>();
				for (int i = 0; i < track.size(); i++) {
					MidiEvent e = track.get(i);
					MidiMessage m = e.getMessage();
					// Channel 9 is the General MIDI percussion channel; its events and all
					// messages that are not ShortMessages are skipped.
					if (!(m instanceof ShortMessage) || ((ShortMessage) m).getChannel() == 9)
						continue;
					ShortMessage sm = (ShortMessage) m;
					if (sm.getCommand() == ShortMessage.PROGRAM_CHANGE) {
						program = sm.getData1();
					} else if (sm.getCommand() == ShortMessage.NOTE_ON && sm.getData2() > 0) {
						// A note-on with velocity above zero opens a note whose end tick stays -1
						// until it is matched.
						open.add(new long[] { e.getTick(), -1, sm.getData1() });
					} else if (sm.getCommand() == ShortMessage.NOTE_OFF || sm.getCommand() == ShortMessage.NOTE_ON) {
						// A note-off, or a note-on with velocity 0, closes the earliest open note
						// of the same key; the break stops the loop right after the removal.
						for (long[] n : open) {
							if (n[2] == sm.getData1()) {
								n[1] = e.getTick();
								open.remove(n);
								notes.add(n);
								break;
							}
						}
					}
				}
			}
		} catch (Exception x) {
			x.printStackTrace();
			return null;
		}
		// Sorted by start tick, then by key, so notes that start together come out lowest first,
		// and the first of them sets the chord start.
		Collections.sort(notes, new Comparator<long[]>() {
			public int compare(long[] a, long[] b) {
				return a[0] != b[0] ? Long.compare(a[0], b[0]) : Long.compare(a[2], b[2]);
			}
		});

		TelvavoPart score = newScore(program);
		part = score.getPart().get(0);
		// cursor is the tick where the last non-chord note ends, and start is the start tick of
		// that note; -1 matches no real tick.
		long cursor = 0, start = -1;
		for (long[] n : notes) {
			// With resolution 480, a note of 240 ticks gives the ratio 2 and so duration 72, an
			// eighth.
			int duration = getDuration(resolution, (int) (n[1] - n[0]));
			Note note = makeNote(duration, calcPitch((int) n[2]));
			if (n[0] == start) {
				// starts with the note before it: a chord
				note.setChord(new Chord());
			} else {
				// Fills the gap since the previous note with rests before this note is placed.
				addRests(cursor, n[0]);
				start = n[0];
				// Converts divisions back to ticks, e.g. 72 * 480 / 144 = 240.
				cursor = start + (long) duration * resolution / 144;
			}
			// A chord note uses the start tick of the note it joins, so it lands in the same
			// measure.
			measure(start).getNoteOrBackupOrForward().add(note);
		}
		long measureTicks = 4L * resolution;
		// Pads the last measure with rests; e.g. resolution 480 and cursor 2400 give rests up to
		// 3840.
		if (cursor % measureTicks != 0)
			addRests(cursor, (cursor / measureTicks + 1) * measureTicks);
		for (Measure m : part.getMeasure())
			MusicMath.calcBeams(m, 4, 4, false);
		return score;
	}

	// a score as a new document starts: one measure with the attributes, a part list, a title
	private TelvavoPart newScore(int program) {
		TelvavoPart score = new TelvavoPart();
		Attributes attr = new Attributes();
		Divisions div = new Divisions();
		// 144 divisions per quarter note, the unit that getDuration and getType use.
		div.setContent("144");
		attr.setDivisions(div);
		Key key = new Key();
		Fifths fifths = new Fifths();
		fifths.setContent("0");
		Mode mode = new Mode();
		mode.setContent("major");
		key.setFifths(fifths);
		key.setMode(mode);
		attr.getKey().add(key);
		Time time = new Time();
		Beats beats = new Beats();
		beats.setContent("4");
		BeatType beatType = new BeatType();
		beatType.setContent("4");
		time.getBeatsAndBeatType().add(beats);
		time.getBeatsAndBeatType().add(beatType);
		attr.getTime().add(time);
		Clef clef = new Clef();
		Sign sign = new Sign();
		sign.setContent("G");
		Line line = new Line();
		line.setContent("2");
		clef.setSign(sign);
		clef.setLine(line);
		attr.getClef().add(clef);
		Measure first = new Measure();
		first.getNoteOrBackupOrForward().add(attr);
		score.getPart().add(new Part());
		score.getPart().get(0).getMeasure().add(first);

		MovementTitle title = new MovementTitle();
		// The file name becomes the movement title.
		title.setContent(midiFile.getName());
		score.setMovementTitle(title);
		Creator cr = new Creator();
		cr.setType("composer");
		cr.setContent("");
		score.setIdentification(new Identification());
		score.getIdentification().getCreator().add(cr);
		ScorePart p = new ScorePart();
		MidiInstrument minst = new MidiInstrument();
		MidiProgram mp = new MidiProgram();
		mp.setContent(Integer.toString(program));
		minst.setMidiProgram(mp);
		p.getMidiInstrument().add(minst);
		score.setPartList(new PartList());
		score.getPartList().getPartGroupOrScorePart().add(p);
		score.setTempo(120);
		return score;
	}

	// the measure that holds this tick, made when it does not exist yet
	private Measure measure(long tick) {
		// Each measure covers 4 * resolution ticks, so tick 2000 at resolution 480 is index 1;
		// measures missing up to that index are appended empty.
		int index = (int) (tick / (4L * resolution));
		while (part.getMeasure().size() <= index)
			part.getMeasure().add(new Measure());
		return part.getMeasure().get(index);
	}

	// rests from one tick to another, none across a barline, each the longest that fits
	private void addRests(long from, long to) {
		long measureTicks = 4L * resolution;
		// A gap shorter than a 16th, resolution / 4 ticks, is left unfilled.
		while (to - from >= resolution / 4) {
			// room ends at whichever comes first, the target tick or the next barline.
			long room = Math.min(to, (from / measureTicks + 1) * measureTicks) - from;
			long length = resolution / 4;
			// Picks the longest of whole, half, quarter and eighth that fits, else a 16th; e.g.
			// resolution 480 from 1440 to 2400 gives a quarter up to the barline at 1920, then
			// another quarter.
			for (long l : new long[] { 4L * resolution, 2L * resolution, resolution, resolution / 2 })
				if (l <= room) {
					length = l;
					break;
				}
			measure(from).getNoteOrBackupOrForward().add(makeNote(getDuration(resolution, (int) length), null));
			from += length;
		}
	}

	private Note makeNote(int duration, Pitch pitch) {
		Note note = new Note();
		note.setType(new Type());
		note.getType().setContent(getType(duration));
		note.setDuration(new Duration());
		note.getDuration().setContent(Integer.toString(duration));
		// A null pitch marks a rest.
		if (pitch == null)
			note.setRest(new Rest());
		else
			note.setPitch(pitch);
		// a black key is a sharp, drawn with its sign
		if (pitch != null && pitch.getAlter() != null) {
			note.setAccidental(new Accidental());
			note.getAccidental().setContent("sharp");
		}
		return note;
	}

	private int getDuration(int resolution, int tickduration){
		// The ratio is resolution over the note's ticks: 1 means a quarter, 1/2 a half, 1/4 a
		// whole and 2 an eighth, and any other ratio becomes a 16th.
		Fraction fr = new Fraction(resolution,tickduration);
		int out;

			if (fr.compareTo(new Fraction(1)) == 0) {
				out = 144;
			} else{
				if(fr.compareTo(new Fraction(1,2)) == 0){
					out = 288;
				}else{
					if(fr.compareTo(new Fraction(1,4)) == 0){
						out = 576;
					}else{
						if(fr.compareTo(new Fraction(2)) == 0){
							out = 72;
						}else{
							out = 36;
						}
					}
				}
			}
		
		return out;
	}
	private String getType(int duration){
		String type = "";
		// Maps division counts back to note type names; any other value gives an empty string.
		switch (duration) {
		case 36: type = "16th"; break;
		case 72: type = "eighth"; break;
		case 144: type = "quarter"; break;
		case 288: type = "half"; break;
		case 576: type = "whole"; break;
		

		default:
			break;
		}
		return type;
	}
	/**
	 * The pitch of a MIDI key: 60 is C4, 61 C#4 (black keys as sharps), 71 B4.
	 */
	private Pitch calcPitch(int i){
		// For key 70: class 10 gives step A with alter 1, and octave 70 / 12 - 1 = 4, so A sharp
		// 4.
		int pitchClass = i%12;
		String[] steps = { "C", "C", "D", "D", "E", "F", "F", "G", "G", "A", "A", "B" };
		int[] alters = { 0, 1, 0, 1, 0, 0, 1, 0, 1, 0, 1, 0 };
		int octave = (i/12)-1;
		Pitch pitch = new Pitch();
		pitch.setStep(new Step());
		pitch.getStep().setContent(steps[pitchClass]);
		pitch.setOctave(new Octave());
		pitch.getOctave().setContent(Integer.toString(octave));
		// Natural pitches get no Alter element, so makeNote adds no accidental for them.
		if (alters[pitchClass] != 0) {
			pitch.setAlter(new Alter());
			pitch.getAlter().setContent(Integer.toString(alters[pitchClass]));
		}
		return pitch;
	}
}
