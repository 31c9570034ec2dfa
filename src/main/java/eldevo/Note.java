/*
 * Models a note element: its single optional children sit in plain fields, its repeatable ones
 * (ties, dots, beams, notations, lyrics) in lists made lazily by their getters, and color is an
 * attribute; marshalling writes the children in the propOrder sequence. The copy constructor
 * builds a note a caller can edit without touching the source, making new holders for each text
 * child and new lists. It reads the source through the list getters, so copying also leaves empty
 * lists in place of null ones on the source.
 */
package eldevo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A note or a rest. Notes are found by identity (indexOf, remove), so equals is not overridden.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "chord", "pitch", "rest", "duration", "tie", "type", "dot", "accidental",
    "timeModification", "stem", "beam", "notations", "lyric" })
@XmlRootElement(name = "note")
public class Note implements Serializable
{
    // Only whether this is null matters; a non-null Chord is written as an empty chord element.
    protected Chord chord;
    protected Pitch pitch;
    // Non-null marks the note as a rest; pitch is then expected to be null, though nothing here
    // enforces that.
    protected Rest rest;
    protected Duration duration;
    protected List<Tie> tie;
    protected Type type;
    // Only the size counts: each entry is written as one empty dot element, so two entries give a
    // double dot.
    protected List<Dot> dot;
    protected Accidental accidental;
    @XmlElement(name = "time-modification")
    protected TimeModification timeModification;
    protected Stem stem;
    protected List<Beam> beam;
    protected List<Notations> notations;
    protected List<Lyric> lyric;
    // Written as an attribute of the note element and left out when null.
    @XmlAttribute
    protected java.lang.String color;

    public Note()
    {
    }

    /**
     * A deep copy: callers change the copy's pitch, type, stem and lists in place, so it shares
     * no child with the original but the Beam and Tie objects, which nobody changes.
     */
    public Note(Note other)
    {
        // Marker children carry no data, so a new empty instance keeps their presence without
        // sharing the object.
        chord = other.chord == null ? null : new Chord();
        rest = other.rest == null ? null : new Rest();
        // Each of step, alter and octave is copied only if present, so an absent part stays null
        // in the copy, e.g. a pitch with no alter gets no Alter.
        if (other.pitch != null) {
            pitch = new Pitch();
            if (other.pitch.getStep() != null) {
                pitch.setStep(new Step());
                pitch.getStep().setContent(other.pitch.getStep().getContent());
            }
            if (other.pitch.getAlter() != null) {
                pitch.setAlter(new Alter());
                pitch.getAlter().setContent(other.pitch.getAlter().getContent());
            }
            if (other.pitch.getOctave() != null) {
                pitch.setOctave(new Octave());
                pitch.getOctave().setContent(other.pitch.getOctave().getContent());
            }
        }
        // New holders with the same text, so setContent on the copy leaves the source unchanged.
        if (other.duration != null) {
            duration = new Duration();
            duration.setContent(other.duration.getContent());
        }
        if (other.type != null) {
            type = new Type();
            type.setContent(other.type.getContent());
        }
        if (other.accidental != null) {
            accidental = new Accidental();
            accidental.setContent(other.accidental.getContent());
        }
        if (other.stem != null) {
            stem = new Stem();
            stem.setContent(other.stem.getContent());
        }
        // Actual and normal counts each get a new holder when present, e.g. texts "3" and "2" go
        // into fresh ActualNotes and NormalNotes, so editing the copy's counts leaves the source's
        // alone.
        TimeModification tm = other.timeModification;
        if (tm != null) {
            timeModification = new TimeModification();
            if (tm.getActualNotes() != null) {
                timeModification.setActualNotes(new ActualNotes());
                timeModification.getActualNotes().setContent(tm.getActualNotes().getContent());
            }
            if (tm.getNormalNotes() != null) {
                timeModification.setNormalNotes(new NormalNotes());
                timeModification.getNormalNotes().setContent(tm.getNormalNotes().getContent());
            }
            timeModification.normalType = tm.normalType;
        }
        // The getters make fresh lists for this note, so adding or removing ties or beams on the
        // copy does not change the source's lists.
        getTie().addAll(other.getTie());
        getBeam().addAll(other.getBeam());
        // Only the number of dots matters, so new Dot objects are made, e.g. a source with two
        // dots yields two.
        for (int i = 0; i < other.getDot().size(); i++) {
            getDot().add(new Dot());
        }
        // Each Notations wrapper is new, so changes to the copy's notations lists leave the
        // source's lists as they were.
        for (Notations n : other.getNotations()) {
            Notations copy = new Notations();
            copy.getTiedOrSlurOrTuplet().addAll(n.getTiedOrSlurOrTuplet());
            getNotations().add(copy);
        }
        // Strings cannot change, so sharing the color value is enough.
        color = other.color;
    }

    public Chord getChord()
    {
        return chord;
    }

    public void setChord(Chord value)
    {
        this.chord = value;
    }

    public Pitch getPitch()
    {
        return pitch;
    }

    public void setPitch(Pitch value)
    {
        this.pitch = value;
    }

    public Rest getRest()
    {
        return rest;
    }

    public void setRest(Rest value)
    {
        this.rest = value;
    }

    public Duration getDuration()
    {
        return duration;
    }

    public void setDuration(Duration value)
    {
        this.duration = value;
    }

    public List<Tie> getTie()
    {
        // Made on first call and kept, so this and the other list getters never return null and
        // additions become part of the note.
        if (tie == null) {
            tie = new ArrayList<Tie>();
        }
        return this.tie;
    }

    public Type getType()
    {
        return type;
    }

    public void setType(Type value)
    {
        this.type = value;
    }

    public List<Dot> getDot()
    {
        if (dot == null) {
            dot = new ArrayList<Dot>();
        }
        return this.dot;
    }

    public Accidental getAccidental()
    {
        return accidental;
    }

    public void setAccidental(Accidental value)
    {
        this.accidental = value;
    }

    public TimeModification getTimeModification()
    {
        return timeModification;
    }

    public void setTimeModification(TimeModification value)
    {
        this.timeModification = value;
    }

    public Stem getStem()
    {
        return stem;
    }

    public void setStem(Stem value)
    {
        this.stem = value;
    }

    public List<Beam> getBeam()
    {
        if (beam == null) {
            beam = new ArrayList<Beam>();
        }
        return this.beam;
    }

    public List<Notations> getNotations()
    {
        if (notations == null) {
            notations = new ArrayList<Notations>();
        }
        return this.notations;
    }

    public List<Lyric> getLyric()
    {
        if (lyric == null) {
            lyric = new ArrayList<Lyric>();
        }
        return this.lyric;
    }

    public java.lang.String getColor()
    {
        return color;
    }

    public void setColor(java.lang.String value)
    {
        this.color = value;
    }
}
