package telvavo.music;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import eldevo.Attributes;
import eldevo.BeatType;
import eldevo.Beats;
import eldevo.Duration;
import eldevo.Measure;
import eldevo.Note;
import eldevo.Part;
import eldevo.ScorePartwise;
import eldevo.Stem;
import eldevo.Time;
import eldevo.Type;

/**
 * A part of the music data that is in Telvavo.
 */
public class TelvavoPart extends ScorePartwise implements Serializable {
    /**
     * Instance state only; makeDictation switches this flag on and nothing shown switches it back.
     */
    private boolean isDictation = false;
    private String dictType = "";
    private DictSettings dictsettings = new DictSettings();
    private int metronome;
    private boolean metronomeOn;
    private int tempo;
    private Color background;
    
    public TelvavoPart(){
        background = new Color(255, 250, 240, 255);
    }

    /**
     * Creates a copy of the part: its measures with copies of their notes, and what makes it open
     * and play (the dictation flag, type and settings, tempo, metronome, part list,
     * identification and title).
     *
     * @param aPart an TelvavoPart.
     */
    public TelvavoPart(TelvavoPart aPart) {
        this(aPart, 0, aPart.getPart().get(0).getMeasure().size() - 1);
    }

    /**
     * Creates a copy of the part from one measure to another, as the copy above does. The first
     * measure copied also gets the Attributes that measure 0 holds, when it has none of its own.
     *
     * @param part an TelvavoPart.
     * @param first the index of the first measure to copy.
     * @param last the index of the last measure to copy.
     */
    public TelvavoPart(TelvavoPart part, int first, int last) {
        // Bounds are inclusive and index the source's first Part, so first=2, last=4 gives three
        // measures; an index outside that list throws.
        background = part.background;
        this.part = new ArrayList<Part>();
        this.part.add(new Part());
        this.isDictation = part.isDictation;
        this.dictType = part.dictType;
        // The settings object is shared, not copied, so a change made through either part shows in
        // both.
        this.dictsettings = part.dictsettings;
        this.tempo = part.tempo;
        this.metronome = part.metronome;
        this.metronomeOn = part.metronomeOn;
        this.partList = part.partList;
        this.identification = part.identification;
        this.movementTitle = part.movementTitle;
        Measure m;
        for (int i=first; i<=last; i++) {
            m = part.getPart().get(0).getMeasure().get(i);
            Measure copy = new Measure();
            for (Object o : m.getNoteOrBackupOrForward()) {
                copy.getNoteOrBackupOrForward().add(o instanceof Note ? new Note((Note)o) : o);
            }
            this.part.get(0).getMeasure().add(copy);
        }
        List<Object> firstMeasure = this.part.get(0).getMeasure().get(0).getNoteOrBackupOrForward();
        Object attributes = part.getPart().get(0).getMeasure().get(0).getNoteOrBackupOrForward().get(0);
        if ((firstMeasure.isEmpty() || !(firstMeasure.get(0) instanceof Attributes))
                && attributes instanceof Attributes) {
            firstMeasure.add(0, attributes);
        }
    }

    /**
     * Creates an TelvavoPart from a ScorePartwise.
     *
     * @param scorePartwise a ScorePartwise.
     */
    public TelvavoPart(ScorePartwise scorePartwise) {
        // Takes the score fields as the getters return them; the dictation fields keep their
        // defaults (not a dictation, empty type, tempo 0).
        background = new Color(255, 250, 240, 255);
        credit = scorePartwise.getCredit();
        defaults = scorePartwise.getDefaults();
        identification = scorePartwise.getIdentification();
        movementNumber = scorePartwise.getMovementNumber();
        movementTitle = scorePartwise.getMovementTitle();
        part = scorePartwise.getPart();
        partList = scorePartwise.getPartList();
        version = scorePartwise.getVersion();
        work = scorePartwise.getWork();
    }

    /**
     * Returns the user settings of the dictation.
     *
     * @return a DictSettings.
     */
    public DictSettings getDictSettings() {
        return dictsettings;
    }

    /**
     * Returns the background colour.
     *
     * @return a Colour.
     */
    public Color getBackground() {
        return background;
    }

    /**
     * Sets the background colour.
     *
     * @param background a Colour.
     */
    public void setBackground(Color background) {
        this.background = background;
    }

    /**
     * Returns the type of dictation.
     *
     * @return a string describing the type of dictation.
     */
    public String getDictType() {
        return this.dictType;
    }

    /**
     * Returns true if this part is a dictation.
     *
     * @return boolean indicating whether or not this is a dictation.
     */
    public boolean getDictation() {
        return isDictation;
    }

    /**
     * Sets the user settings of the dictation.
     *
     * @param dsettings a DictSettings.
     */
    public void setDictsettings(DictSettings dsettings) {
        this.dictsettings = dsettings;
    }

    /**
     * Gets the user settings of the dictation.
     *
     * @return a DictSettings.
     */
    public DictSettings getDictsettings() {
        return this.dictsettings;
    }

    /**
     * Returns the tempo.
     *
     * @return an int specifying the tempo in bpm.
     */
    public int getTempo() {
        return tempo;
    }

    /**
     * Sets the tempo.
     *
     * @param tempo an int specifying the tempo in bpm.
     */
    public void setTempo(int tempo) {
        this.tempo = tempo;
    }

    /**
     * Sets the metronome beat.
     *
     * @param i an int representing the metronome beat.
     */
    public void setMetronome(int i) {
        metronome = i;
    }

    /**
     * Sets the metronome on.
     *
     * @param i a boolean representing whether the metronome is on or off.
     */
    public void setMetronome(boolean i) {
        metronomeOn = i;
    }

    /**
     * Returns the metronome beat.
     *
     * @return an int representing the metronome beat.
     */
    public int getMetronome() {
        return metronome;
    }

    /**
     * Returns true if the metronome is on.
     *
     * @return a boolean indicating if the metronome is on.
     */
    public boolean getMetronomeOn() {
        return metronomeOn;
    }

    /**
     * Makes a dictation from the current musical part.
     * 
     * @param type a string representing the dictation type.
     */
    public void makeDictation(String type) {
        // Changes this part in place; the type strings tested below are the action commands set on
        // the dictation type buttons.
        this.dictType = type;
        this.isDictation = true;

        // Ensures get(0) below has a Part to read.
        if (getPart().size() == 0) {
            getPart().add(new Part());
        }

        Part part = getPart().get(0);
        // Declared outside the measure loop, so a measure whose time gives no beats or beat type
        // keeps the previous measure's values, starting from 4/4.
        int beats = 4, beattype = 4;

        if (dictType.equals("Rhythmic")) {
            for (Measure measure : part.getMeasure()) {
                // The chord members go; the chord's first note keeps the rhythm.
                for (int i = measure.getNoteOrBackupOrForward().size() - 1; i >= 0; i--) {
                    Object o = measure.getNoteOrBackupOrForward().get(i);
                    if (o instanceof Note && ((Note)o).getChord() != null) {
                        measure.getNoteOrBackupOrForward().remove(i);
                    }
                }
                for (Object o : measure.getNoteOrBackupOrForward()) {
                    if (o instanceof Note) {
                        Note note = (Note)o;
                        // Every note lands on B4 with its stem up, so only the rhythm is left.
                        note.setPitch(MusicMath.createPitch("B", 4));
                        Stem stem = new Stem();
                        stem.setContent("Up");
                        note.setStem(stem);
                    }
                }
                Time t = MusicMath.findTime(part, measure);

                for (Object o : t.getBeatsAndBeatType()) {
                    if (o instanceof Beats) {
                        // A non-numeric beats or beat type string makes parseInt throw
                        // NumberFormatException and aborts the conversion halfway.
                        beats = Integer.parseInt(((Beats)o).getContent());
                    } else if (o instanceof BeatType) {
                        beattype = Integer.parseInt(((BeatType)o).getContent());
                    }
                }
                MusicMath.calcBeams(measure, beats, beattype, true);
            }
        } else if (dictType.equals("Melodic")) {
            // Applies on every call, so converting twice multiplies the tempo by 16. With a whole
            // note per pitch, 60 becomes 240 and each whole note lasts as long as one beat did
            // before.
            tempo *= 4;
            metronomeOn = false;

            // The new measure starts with a 4/4 Attributes entry at index 0, which the
            // note-splitting step below relies on.
            Measure newMeasure = new Measure();
            Time time = new Time();
            Beats b = new Beats();
            BeatType bt = new BeatType();
            Attributes at = new Attributes();
            // The divisions, key and clef of the first measure stay.
            Object old = part.getMeasure().get(0).getNoteOrBackupOrForward().get(0);
            if (old instanceof Attributes) {
                at.setDivisions(((Attributes)old).getDivisions());
                at.getKey().addAll(((Attributes)old).getKey());
                at.getClef().addAll(((Attributes)old).getClef());
            }
            b.setContent("4");
            bt.setContent("4");
            time.getBeatsAndBeatType().add(b);
            time.getBeatsAndBeatType().add(bt);
            at.getTime().add(time);
            newMeasure.getNoteOrBackupOrForward().add(at);
            
            // reset type and duration and put in one measure
            for (Measure measure : part.getMeasure()) {
                for (Object o : measure.getNoteOrBackupOrForward()) {
                    if (o instanceof Note) {
                        Note note = (Note)o;
                        
                        note.setType(new Type());
                        note.getType().setContent("whole");
                        note.setDuration(new Duration());
                        note.getDuration().setContent("576");
                        note.getBeam().clear();
                        note.getNotations().clear();
                        note.getDot().clear();
                        note.getTie().clear();
                        note.setTimeModification(null);
                        // a chord member becomes a note of its own
                        note.setChord(null);
                        
                        // The reshaped note is appended, so the new measure holds the attributes
                        // followed by every note found.
                        newMeasure.getNoteOrBackupOrForward().add(note);
                    }
                }
            }

            // Removing from the end avoids shifting the remaining elements.
            while (part.getMeasure().size() > 0) {
                part.getMeasure().remove(part.getMeasure().size()-1);
            }
            part.getMeasure().add(newMeasure);

            // separate the notes
            int nNotes =
                    MusicMath.countNotes(part.getMeasure().get(0));
            for (int i=1; i<nNotes; i++) {
                newMeasure = new Measure();
                // Index 0 is the attributes and index 1 the first note, so each pass moves
                // whatever sits at index 2 into a one-note measure. With 5 notes the passes
                // i=1, 2, 3, 4 add four measures.
                newMeasure.getNoteOrBackupOrForward().add(
                        part.getMeasure().get(0).getNoteOrBackupOrForward().remove(2));
                part.getMeasure().add(newMeasure);
            }
        }
    }
}
