package telvavo.music;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;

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
     * Creates a copy of the part minus the notes in the measures.
     *
     * @param aPart an TelvavoPart.
     */
    public TelvavoPart(TelvavoPart aPart) {
        // Only the first Part is rebuilt: the copy gets one empty Measure for each measure of the
        // source's first Part, so measure counts line up but no notes carry over.
        background = new Color(255, 250, 240, 255);
        this.part = new ArrayList<Part>();
        this.part.add(new Part());

        this.dictType = aPart.dictType;
        // The settings object is shared, not copied, so a change made through either part shows in
        // both.
        this.dictsettings = aPart.dictsettings;
        // Throws if the source has no Part; m itself is not read.
        for (Measure m : aPart.getPart().get(0).getMeasure()) {
            this.part.get(0).getMeasure().add(new Measure());
        }
    }

    /**
     * Creates a copy of the part from one measure to another.
     *
     * @param part an TelvavoPart.
     * @param first the index of the first measure to copy.
     * @param last the index of the last measure to copy.
     */
    public TelvavoPart(TelvavoPart part, int first, int last) {
        // Bounds are inclusive and index the source's first Part, so first=2, last=4 gives three
        // empty measures; an index outside that list throws.
        background = new Color(255, 250, 240, 255);
        this.part = new ArrayList<Part>();
        this.part.add(new Part());
        Measure m;
        for (int i=first; i<=last; i++) {
            m = part.getPart().get(0).getMeasure().get(i);
            this.part.get(0).getMeasure().add(new Measure());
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
                for (Object o : measure.getNoteOrBackupOrForward()) {
                    if (o instanceof Note) {
                        Note note = (Note)o;
                        // Every note lands on B4 with its stem up and loses its chord mark, so
                        // only the rhythm is left and chord notes sit in sequence.
                        note.setPitch(MusicMath.createPitch("B", 4));
                        Stem stem = new Stem();
                        stem.setContent("Up");
                        note.setStem(stem);
                        note.setChord(null);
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
                        
                        // One fresh Note is appended per source note, so the new measure holds the
                        // attributes followed by one Note per note found.
                        newMeasure.getNoteOrBackupOrForward().add(new Note());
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
            for (int i=2; i<nNotes; i++) {
                newMeasure = new Measure();
                newMeasure.getNoteOrBackupOrForward().add(new Note());
                // Index 0 is the attributes and index 1 the first note, so each pass drops
                // whatever sits at index 2 and appends a one-note measure. With 5 notes the passes
                // i=2, 3, 4 add three measures.
                part.getMeasure().get(0).getNoteOrBackupOrForward().remove(2);
                part.getMeasure().add(newMeasure);
            }
        }
    }
}
