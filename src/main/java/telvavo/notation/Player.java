/*
 * Turns the first part of a score into MIDI and then plays it while driving a NotesCanvas, writes
 * it to a file, or plays a single pitch. The constructor chosen sets the mode: a canvas gives
 * playback with an optional metronome, a file gives export, and a lone Pitch gives a one-note
 * sound. run does the work on this thread: makeMidi walks the measures, follows repeat barlines
 * and ties, and fills one list with note on/off pairs and marker meta events and another with
 * metronome clicks. During playback the sequencer calls meta for each marker, and meta moves the
 * canvas's played note, return point and skipped measures in step with the sound. Nothing clears
 * the event lists or tick counters, so each makeMidi call adds to what earlier calls built.
 */
package telvavo.notation;

import telvavo.music.TelvavoPart;
import telvavo.music.MusicMath;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import eldevo.Attributes;
import eldevo.Barline;
import eldevo.BeatType;
import eldevo.Beats;
import eldevo.Ending;
import eldevo.Measure;
import eldevo.Note;
import eldevo.Part;
import eldevo.Pitch;
import eldevo.Repeat;
import eldevo.Tie;
import eldevo.Time;

public class Player extends Thread implements MetaEventListener
{
	/**
	 * Stays null only for the single-note and empty constructors, which is how run picks
	 * single-note mode.
	 */
	private TelvavoPart score = null;
	private File file = null;
	private Sequence seq;
	private Sequencer sequencer;
	/**
	 * Notes and markers for track 0; eventMetro holds metronome clicks, which only playback puts
	 * on track 1.
	 */
	private ArrayList <MidiEvent> event = new ArrayList <MidiEvent>();
	private ArrayList <MidiEvent> eventMetro = new ArrayList <MidiEvent>();
	private ShortMessage message, messageOff;
	/**
	 * Clock for note events, in ticks where one quarter note is QuarterNoteTick ticks; makeMidi
	 * resets it to 10 before timing the metronome.
	 */
	private int tickPos;
	/**
	 * Separate clock for markers, advanced only by non-chord notes, so the rewinds that chord
	 * notes make on tickPos never move it.
	 */
	private int tickPosMeta;
			
	private int velocity = 50;
	/**
	 * Score constructors replace this with the part's divisions, and it becomes the PPQ of the
	 * played or exported sequence.
	 */
	private int QuarterNoteTick = 144;
	private int channel = 0;
	private int tempo = 60;
	
	MidiEvent eventSingleNoteOn, eventSingleNoteInstr, eventSingleNoteOff;
	ShortMessage messageSingleNote = new ShortMessage(), messageSingleNoteOff = new ShortMessage(), instrumentChange = new ShortMessage();
	private int nSharps;
	private int instrument;
	private Pitch note;
	/**
	 * Drum note sent on percussion channel 9; the playback constructor sets it to 27 plus
	 * metroSound, otherwise it stays 0.
	 */
	private int metronome = 0;
	private int modulation;
	
	private boolean metronomeOn = true;
	private NotesCanvas notescanvas;
	private int measureOffset = 0;
	/**
	 * Number of measures to play from measureOffset; 0 means play to the last measure.
	 */
	private int amount;
			
	public Player() {}
	
	public Player(Pitch noot, int lengte, int nSharps, int instrument)
	{
		int alter = 0;
		if (noot.getAlter() != null)
		{
			alter = Integer.parseInt(noot.getAlter().getContent());
		}
		note = noot;
		modulation = alter;
		this.nSharps = nSharps;	
		this.instrument = instrument;
	}
	
	public Player(TelvavoPart score, NotesCanvas canvas, boolean metroOn, int instrument, int metroSound, int measureOffset)
	{
		this.score = score;
		this.notescanvas = canvas;
		this.measureOffset = measureOffset;
		tickPos = 0;
		this.instrument = instrument;	
		metronome = 27 + metroSound;
		notescanvas.resetCurrent(measureOffset);
		metronomeOn = metroOn;
		// Precondition: the first element of the first measure must be Attributes, or the cast
		// throws. Its divisions value is taken as ticks per quarter, so note durations from the
		// score can be used as ticks unchanged.
		QuarterNoteTick = Integer.parseInt(((Attributes)score.getPart().get(0).getMeasure().get(0).getNoteOrBackupOrForward().get(0)).getDivisions().getContent());
	}
	
	public Player(TelvavoPart score, NotesCanvas canvas, boolean metroOn, int instrument, int metroSound, int measureOffset, int amount)
		{
			this(score, canvas, metroOn, instrument, metroSound, measureOffset);
			this.amount = amount;
		}
	
	/**
	 * Export mode: measureOffset and amount stay 0, so the whole part is converted, and the
	 * metronome is never written.
	 */
	public Player(TelvavoPart score, File file, int instrument)
	{
		this.score = score;
		this.file = file;
		QuarterNoteTick = Integer.parseInt(((Attributes)score.getPart().get(0).getMeasure().get(0).getNoteOrBackupOrForward().get(0)).getDivisions().getContent());
		tickPos = 0;
		this.instrument = instrument;
	}
	
	public void setTempo(int set)
	{
		tempo = set;
	}
	
	public int getTempo()
	{
		return tempo;
	}
	
	/**
	 * Maak de midisequence van de noten.
	 */
	public void makeMidi()
	{
		int counter = 0, lengteNote = 0, nextdur;
		boolean tied = false;
		int alter;
		int nSharps = 0;
		Part part = score.getPart().get(0);
		int nMeasures = part.getMeasure().size();
		int endMeasure = 0;
		// Example: measureOffset 4 and amount 2 give endMeasure 6, so measures 4 and 5 are built.
		if (amount == 0)
			endMeasure = nMeasures;
		else
			endMeasure = measureOffset + amount;
		// Voeg metaEvents in voor de replaywijzers, evenals voor de replay.
		int skip = 0;
		// returnMeasure starts at 0, so a backward repeat with no forward repeat before it jumps
		// to measure 0; skipMeasure -1 matches no measure.
		int returnMeasure = 0, skipMeasure = -1;
		boolean beenHere = false;
		for (int j = measureOffset; j < endMeasure; j++)
		{
			// On the second pass the first-ending measure adds only a skip marker and none of its
			// notes.
			if (j == skipMeasure)
			{
				metaEvent(0, 30);
				continue;
			}
			Measure measure = part.getMeasure().get(j);
			counter = 0;
			for (Object o: measure.getNoteOrBackupOrForward())
			{
				if(o instanceof Barline)
				{
					Barline barline = (Barline)o;
					Repeat r = barline.getRepeat();
					Ending e = barline.getEnding();
					if (r != null)
					{
						if (r.getDirection().equalsIgnoreCase("forward"))
						{
							// On the replay j equals returnMeasure, so no second return marker is
							// set; the same holds for a forward repeat in measure 0.
							if (j != returnMeasure)
							{
								returnMeasure = j;
								metaEvent(0, 10);
							}
						}
						else if (r.getDirection().equalsIgnoreCase("backward"))
						{
							if (e != null)
							{
								if (e.getType().equalsIgnoreCase("stop"))
								{
									skipMeasure = j;
									// Set one below the target because the loop's j++ brings it to
									// returnMeasure.
									j = returnMeasure - 1;
									metaEvent(0, 20);
								}
								else if (e.getType().equalsIgnoreCase("discontinue"))
								{
									// With the loop's own j++, the measure after this one is
									// passed over, and the rest of this measure's elements are
									// dropped.
									j++;
									break;
								}
							}
							else
							{
								// A plain backward repeat jumps on the first arrival and is passed
								// on the second, so the section plays twice.
								if (beenHere)
									beenHere = false;
								else
								{
									j = returnMeasure - 1;
									metaEvent(0, 20);
									beenHere = true;
								}
							}
						}
					}
				}
				else if (o instanceof Note)
				{
					Note note = (Note)o;
					Pitch pitch = note.getPitch();
					// A note without a duration is taken as four quarters, e.g. 576 ticks when
					// QuarterNoteTick is 144.
					int metadur = QuarterNoteTick*4;
					if (note.getDuration() != null)
						metadur = Integer.parseInt(note.getDuration().getContent());
					// Chord notes sound with the note before them, so they place no marker and
					// leave the marker clock alone.
					if (note.getChord() == null)
						metaEvent(metadur, 0);
					// skip above 0 means a preceding tie already counted this note's length: its
					// marker is placed but it sounds nothing.
					if (skip == 0)
					{
						if (startsTie(note))
							tied = true;
						else
							tied = false;
						// Example: a 144-tick note tied to a 144-tick note gives lengteNote 288
						// and skip 1, so one 288-tick note sounds.
						lengteNote = metadur;
						if (tied)
						{
							// Walks forward from the next element, across measure ends and past
							// non-notes, adding each tied note's length until a note starts no tie.
							int cNote = counter+1, cMeasure = j;
							Note nextNote;
							while (MusicMath.existsNext(part, cMeasure, cNote))
							{
								// Past the last element of a measure, the walk continues at
								// element 0 of the next one.
								if (cNote == part.getMeasure().get(cMeasure).getNoteOrBackupOrForward().size())
								{
									cMeasure++;
									cNote = 0;
								}
								while (!(part.getMeasure().get(cMeasure).getNoteOrBackupOrForward().get(cNote) instanceof Note))
								{
									cNote++;
									if (cNote == part.getMeasure().get(cMeasure).getNoteOrBackupOrForward().size())
									{
										cMeasure++;
										cNote = 0;
									}
								}
								nextNote = (Note)part.getMeasure().get(cMeasure).
										getNoteOrBackupOrForward().get(cNote);
								nextdur = Integer.parseInt(nextNote.getDuration().getContent());
								lengteNote += nextdur;
								cNote++;
								// Each note absorbed here is dropped once by the skip-- branch
								// when the element loop reaches it.
								skip++;
								if (!startsTie(nextNote))
								{
									break;
								}
							}
						}
						// Rewinds so the chord note ends where the previous note ended: after a
						// 144-tick note ending at 288, a 144-tick chord note runs from 144 to 288.
						if (note.getChord() != null)
							tickPos -= lengteNote;
						// A rest passes value 0, which moves tickPos forward but adds no events.
						if (note.getRest() != null)
							setEvent(lengteNote, 0);
						else
						{
							alter = 0;
							if (pitch.getAlter() != null)
							{
								alter = Integer.parseInt(pitch.getAlter().getContent());
							}
							setEvent(lengteNote, noteVal(pitch, alter));
						}
					}					
					else
						skip--;
				}
				else if (o instanceof Attributes)
				{
					Attributes attr = (Attributes)o;
					nSharps = Integer.parseInt(attr.getKey().get(0).getFifths().getContent());
				}
				counter++;
			}
		}
		
		// The metronome has its own timeline on the same counter, starting at tick 10 however long
		// the notes ran.
		tickPos = 10;
		// In deze for wordt de metronome bepaald
		Time t = MusicMath.findTime(part, part.getMeasure().get(0));
		int beats = 4;
		int beattype = 4;
		// Beats or beat type missing from the time signature fall back to 4.
		for (Object o: t.getBeatsAndBeatType())
		{
			if (o instanceof Beats)
				beats = Integer.parseInt(((Beats)o).getContent());
			else if (o instanceof BeatType)
				beattype = Integer.parseInt(((BeatType)o).getContent());
		}
		int tikken = beats;
		int lenTik = beattype;
		if (amount == 0)
		{
			// One click per beat: 8 measures from offset 2 in 3/4 give 18 clicks; repeats add
			// none.
			for (int l = 0; l<(score.getPart().get(0).getMeasure().size() - measureOffset)*tikken; l++)
			{
				setMetroEvent(QuarterNoteTick/4, metronome);
				setMetroEvent(QuarterNoteTick/4, 0);
				// Each beat is a click of a quarter of a quarter note and its silence, two more
				// such steps unless the beat type is 8, and one more quarter for type 2: an eighth
				// spans half a quarter, a quarter one, a half two.
				if (lenTik != 8)
				{
					setMetroEvent(QuarterNoteTick/4, 0);
					setMetroEvent(QuarterNoteTick/4, 0);
				}
				if (lenTik == 2)
					setMetroEvent(QuarterNoteTick, 0);
			}
		}
		else
		{
			for (int l = 0; l<(amount)*tikken; l++)
			{
				setMetroEvent(QuarterNoteTick/4, metronome);
				setMetroEvent(QuarterNoteTick/4, 0);
				if (lenTik != 8)
				{
					setMetroEvent(QuarterNoteTick/4, 0);
					setMetroEvent(QuarterNoteTick/4, 0);
				}
				if (lenTik == 2)
					setMetroEvent(QuarterNoteTick, 0);
			}
		}		
	}
	
	@Override
	public void run()
	{
		try 
		{
			if (score == null)
			{
				messageSingleNote = new ShortMessage();
				messageSingleNoteOff = new ShortMessage();
				instrumentChange = new ShortMessage();
				try 
				{
					messageSingleNote.setMessage(ShortMessage.NOTE_ON, channel, noteVal(note, modulation), velocity);
					messageSingleNoteOff.setMessage(ShortMessage.NOTE_OFF, channel, noteVal(note, modulation), velocity);
					instrumentChange.setMessage(ShortMessage.PROGRAM_CHANGE, 0, instrument, 0);
				}
				catch (InvalidMidiDataException e) 
				{
					e.printStackTrace();
				}
		
				eventSingleNoteInstr = new MidiEvent(instrumentChange, 0);
				eventSingleNoteOn = new MidiEvent(messageSingleNote, 0);
				// With PPQ 8 the note lasts 5/8 of a beat, 625 ms at 60 BPM.
				eventSingleNoteOff = new MidiEvent(messageSingleNoteOff, 5);
				try 
				{
					sequencer = MidiSystem.getSequencer();
					sequencer.open();
				}catch (MidiUnavailableException ex) 
				{
					// without a sequencer the pitch is not played
					sequencer = null;
					return;
				}
				try 
				{
					seq = new Sequence(Sequence.PPQ, 8);
				} catch (InvalidMidiDataException e) 
				{
					e.printStackTrace();
				}
				seq.createTrack();
				Track[] traks = seq.getTracks();
				traks[0].add(eventSingleNoteInstr);
				traks[0].add(eventSingleNoteOn);
				traks[0].add(eventSingleNoteOff);
				sequencer.setSequence(seq);
				sequencer.setTempoInBPM(60);
				sequencer.start();
				// At 120 BPM the 5 ticks measure 312 ms, so the doubled wait comes to 624 ms,
				// about the 625 ms the note lasts at 60 BPM.
				sleep((sequencer.getMicrosecondLength()/1000)*2);
				sequencer.stop();
				sequencer.close();
			}
			else
			{
				makeMidi();
				if (file == null)
				{
					// Clears the canvas's play position before the markers start moving it.
					notescanvas.resetPlayedNote(measureOffset);
					notescanvas.resetCurrent(0);
					notescanvas.scoreChanged();
					playSequence();
				}
				else
					exportSeq();
			}
		} catch (InvalidMidiDataException e) 
		{
			e.printStackTrace();
		} catch (InterruptedException o)
		{
			
		}
	}
	
	/**
	 * Returns the MIDI note number, with octave 4 middle: C4 gives 0 + 5*12 = 60, A4 gives 9 + 60
	 * = 69. A null pitch gives 0, and an unknown step counts as C.
	 */
	private int noteVal(Pitch pitch, int alter) 
	{
		int out = 0;
		if (pitch == null)
		{
			out = 0;
		}
		else
		{
			String step = pitch.getStep().getContent();
			int stepInt = 0;
			int octave = Integer.parseInt(pitch.getOctave().getContent());
			int octaveInt = octave + 1;
			
			if(step.equals("C"))
			{
				stepInt = 0;
			}
			else if (step.equals("D"))
			{
				stepInt = 2;
			}
			else if(step.equals("E"))
			{
				stepInt = 4;
			}
			else if (step.equals("F"))
			{
				stepInt = 5;
			}
			else if(step.equals("G"))
			{
				stepInt = 7;
			}
			else if (step.equals("A"))
			{
				stepInt = 9;
			}
			else if(step.equals("B"))
			{
				stepInt = 11;
			}
			stepInt+=alter;
			
			out = stepInt+(octaveInt*12);
		}
		return out;
	}
	
	/**
	 * A note starts a tie when it holds a tie of type start; the last note of a tie holds none, or
	 * one of type stop.
	 */
	private static boolean startsTie(Note note)
	{
		for (Tie tie: note.getTie())
		{
			if ("start".equals(tie.getType()))
				return true;
		}
		return false;
	}
	
	// Meta types: 0 = next note, 10 = set return point, 20 = jump back, 30 = skip measure
	private void metaEvent(int duration, int type)
	{
		MetaMessage metamessage = new MetaMessage();
		byte[] data = new byte[1];
		data[0] = 0;
		try
		{
			metamessage.setMessage(type, data, 0);
		} catch (InvalidMidiDataException x)
		{
			x.printStackTrace();
		}
		// The marker sits at the current marker tick before the clock moves, so a note's marker
		// fires when the note starts; markers with duration 0 share the tick of the next note's
		// marker.
		MidiEvent metaevent = new MidiEvent(metamessage, tickPosMeta);
		tickPosMeta += duration;
		event.add(metaevent);
	}
	
	private void setEvent(int duration, int value)
	{
		message = new ShortMessage();
		messageOff = new ShortMessage();
		try 
		{
			message.setMessage(ShortMessage.NOTE_ON, channel, value, velocity);
			messageOff.setMessage(ShortMessage.NOTE_OFF, channel, value, velocity);
		} catch (InvalidMidiDataException e) 
		{
			e.printStackTrace();
		}
		// A value of 0 is treated as silence, so a pitch that maps to note 0 also sounds nothing.
		if (value != 0)
			event.add(new MidiEvent(message, tickPos));
		tickPos += duration;
		if (value != 0)
			event.add(new MidiEvent(messageOff, tickPos));
	}
	
	private void playSequence()
	{
		notescanvas.setPlaying(true);
		try 
		{
			sequencer = MidiSystem.getSequencer();
			sequencer.open();
		}catch (MidiUnavailableException ex) 
		{
			// without a sequencer nothing is played, and the canvas stops playing
			sequencer = null;
			notescanvas.setPlaying(false);
			return;
		}
		try 
		{
			// Using the score's divisions as PPQ makes each tick count one division.
			seq = new Sequence(Sequence.PPQ, QuarterNoteTick); 
		} catch (InvalidMidiDataException e) 
		{
			e.printStackTrace();
		}
		seq.createTrack();
		// Track 0 gets the notes and markers, track 1 the metronome.
		seq.createTrack();
		Track[] traks = seq.getTracks();
		ShortMessage instrumentChange = new ShortMessage();
		try
		{
			instrumentChange.setMessage(ShortMessage.PROGRAM_CHANGE, 0, instrument, 0);
		} catch (Exception x)
		{
			x.printStackTrace();
		}
		MidiEvent ev = new MidiEvent(instrumentChange, 0);
		traks[0].add(ev);
		for (int i = 0; i<event.size(); i++)
		{
			traks[0].add(event.get(i));
		}
		if (metronomeOn)
		{
			for (int i = 0; i<eventMetro.size(); i++)
			{
				traks[1].add(eventMetro.get(i));
			}
		}
		try 
		{
			sequencer.setSequence(seq);
			sequencer.setTempoInBPM(tempo);
			// startRecording starts playback as well; it is what moves the sequence and fires the
			// markers.
			sequencer.recordEnable(traks[0], channel);
			// From here the sequencer calls meta for each marker on track 0.
			sequencer.addMetaEventListener(this);
			sequencer.startRecording();
			// Playback is stopped early by interrupting this thread. The sequence's length counts
			// 120 BPM, so the wait is scaled to the tempo played.
			sleep((sequencer.getMicrosecondLength()/1000)*2*120/tempo);
			sequencer.stop();
			sequencer.close();
		}catch (InvalidMidiDataException e) 
		{
			e.printStackTrace();
		} catch (InterruptedException o)
		{
			// An interrupt ends playback and puts the canvas's played note back to 0.
			sequencer.stop();
			notescanvas.resetPlayedNote(0);
			sequencer.close();
		}
		notescanvas.setPlaying(false);
	}
	
	public void exportSeq()
	{
		try 
		{
			seq = new Sequence(Sequence.PPQ, QuarterNoteTick);
		} catch (InvalidMidiDataException e) 
		{
			e.printStackTrace();
		}
		// One track only: the metronome events are never written, but the markers are.
		seq.createTrack();
		Track[] traks = seq.getTracks();
		ShortMessage instrumentChange = new ShortMessage();
		try
		{
			instrumentChange.setMessage(ShortMessage.PROGRAM_CHANGE, 0, instrument, 0);
		} catch (Exception x)
		{
			x.printStackTrace();
		}
		MidiEvent ev = new MidiEvent(instrumentChange, 0);
		traks[0].add(ev);
		for (int i = 0; i<event.size(); i++)
		{
			traks[0].add(event.get(i));
		}
		try
		{
			// File type 0, a single-track MIDI file.
			MidiSystem.write(seq, 0, file);
		} catch (IOException u)
		{
			u.printStackTrace();
		}
	}
	
	private void setMetroEvent(int duration, int value)
	{
		message = new ShortMessage();
		messageOff = new ShortMessage();
		try 
		{
			// Channel 9 is the General MIDI percussion channel. Unlike setEvent, a value of 0
			// still adds its on and off events, keeping the click timing.
			message.setMessage(ShortMessage.NOTE_ON, 9, value, velocity);
			messageOff.setMessage(ShortMessage.NOTE_OFF, 9, value, velocity);
		} catch (InvalidMidiDataException e) 
		{
			e.printStackTrace();
		}
		eventMetro.add(new MidiEvent(message, tickPos));
		tickPos += duration;
		eventMetro.add(new MidiEvent(messageOff, tickPos));
	}
	
	/**
	 * Called by the sequencer for each marker, using the type codes given above metaEvent, and
	 * forwards it to the canvas so the display follows the sound.
	 */
	public void meta(MetaMessage meta) 
	{
		int type = meta.getType();
		if (type == 0)
		{
			notescanvas.shiftNotePlaying();
			notescanvas.repaint();
		}
		else if (type == 10)
		{
			notescanvas.setReturnNote();
		}
		else if (type == 20)
		{
			notescanvas.returnToNote();
		}
		else if (type == 30)
		{
			notescanvas.skipMeasure();
		}
    }
}
