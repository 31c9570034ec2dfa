/*
 * Computes musical facts about eldevo MusicXML objects and rewrites some of them in place, picking
 * Note entries out of a Measure's mixed list of notes, backups, forwards and attributes with
 * instanceof. Pitches are measured in two ways: stepVal and interval count semitones from step,
 * alter and octave, while comparePitch orders by octave and then by a letter number from
 * simpleNum. Lengths are fractions of a whole note taken from the type name, scaled for 2:3 and
 * 3:2 tuplets and by 3/2 for a dot; calcContentsMeasure and calcBeat apply that rule, and
 * flowsOver builds on it. calcBeams uses calcBeat to find runs of notes that fill one beat and
 * then sets their stems and beams, and transpose(part, fifths) moves notes by the semitone gap
 * between two key tonics through incrementChromatic and decrementChromatic. The class keeps no
 * fields, so all state lives in the objects passed in.
 */
package telvavo.music;

import telvavo.util.Fraction;

import java.util.ArrayList;

import eldevo.Accidental;
import eldevo.Attributes;
import eldevo.Beam;
import eldevo.Key;
import eldevo.Measure;
import eldevo.Note;
import eldevo.Octave;
import eldevo.Part;
import eldevo.Pitch;
import eldevo.Stem;
import eldevo.Step;
import eldevo.Time;

/**
 * Static helpers over eldevo MusicXML objects: pitch arithmetic, note lengths as fractions of
 * a whole note, stem and beam layout, and transposition. Several methods change the objects passed
 * in rather than returning new ones.
 */
public class MusicMath {

    /**
     * Builds a list of the Note entries only, skipping backups, forwards and attributes, so index
     * counts notes alone; chord members and rests count too. An index at or past the number of
     * notes makes list.get throw IndexOutOfBoundsException. Example: entries [Attributes, Note a,
     * Backup, Note b] with index 1 give b.
     */
    public static Note getNote(Measure m, int index) {
        ArrayList<Note> list = new ArrayList<Note>();
        for (Object o : m.getNoteOrBackupOrForward()) {
            if (o instanceof Note) {
                list.add((Note) o);
            }
        }
        return list.get(index);
    }

    /**
     * Scans the whole measure without stopping at n and keeps the accidental of the last non-rest
     * note whose step and octave match n's; n itself counts if it is in the measure. The match
     * goes through the three-argument comparePitch, which never reads alter, so C#4 and C4 both
     * match a C4. Returns null when no matching note carries an accidental, and n must have a
     * pitch, as its octave is read.
     */
    public static Accidental precedingAccidental(Measure m, Note n) {
        Accidental out = null;
        for (Object o : m.getNoteOrBackupOrForward()) {
            if (o instanceof Note) {
                Note note = (Note) o;
                if (note.getRest() == null) {
                    if (MusicMath.comparePitch(n.getPitch(), note.getPitch(), false) == 0) {
                        if (note.getAccidental() != null) {
                            out = note.getAccidental();
                        }
                    }
                }
            }
        }
        return out;
    }

    /**
     * Absolute semitone distance from stepVal, so the order of the arguments does not matter.
     * Example: A4 is 9 + 4 * 12 = 57 and C4 is 48, giving 9 either way.
     */
    public static int interval(Pitch pitch1, Pitch pitch2) {
        return Math.abs(stepVal(pitch1) - stepVal(pitch2));
    }

    /**
     * Returns a new Pitch one letter up the natural scale and leaves the argument untouched. The
     * alter is not carried over, so F#4 gives a plain G4. A step outside A to G keeps the initial
     * C in the same octave.
     */
    public static Pitch nextPitch(Pitch pitch) {
        Pitch nextPitch = new Pitch();
        String nextStep = "C";
        int nextOctave = Integer.parseInt(pitch.getOctave().getContent());
        String step = pitch.getStep().getContent();
        if (step.equals("A")) {
            nextStep = "B";
        }
        // B is the only letter whose successor starts a new octave, as MusicXML octaves run from C
        // up to B, so B4 gives C5.
        if (step.equals("B")) {
            nextStep = "C";
            nextOctave++;
        }
        if (step.equals("C")) {
            nextStep = "D";
        }
        if (step.equals("D")) {
            nextStep = "E";
        }
        if (step.equals("E")) {
            nextStep = "F";
        }
        if (step.equals("F")) {
            nextStep = "G";
        }
        if (step.equals("G")) {
            nextStep = "A";
        }
        Octave o = new Octave();
        Step s = new Step();
        s.setContent(nextStep);
        o.setContent(Integer.toString(nextOctave));
        nextPitch.setOctave(o);
        nextPitch.setStep(s);
        return nextPitch;
    }

    /**
     * Mirror of nextPitch: a new Pitch one letter down, with C wrapping to B of the octave below,
     * so C4 gives B3; the alter is dropped and the argument is not changed.
     */
    public static Pitch previousPitch(Pitch pitch) {
        Pitch nextPitch = new Pitch();
        String nextStep = "C";
        int nextOctave = Integer.parseInt(pitch.getOctave().getContent());
        String step = pitch.getStep().getContent();
        if (step.equals("A")) {
            nextStep = "G";
        }
        if (step.equals("B")) {
            nextStep = "A";
        }
        if (step.equals("C")) {
            nextStep = "B";
            nextOctave--;
        }
        if (step.equals("D")) {
            nextStep = "C";
        }
        if (step.equals("E")) {
            nextStep = "D";
        }
        if (step.equals("F")) {
            nextStep = "E";
        }
        if (step.equals("G")) {
            nextStep = "F";
        }
        Octave o = new Octave();
        Step s = new Step();
        s.setContent(nextStep);
        o.setContent(Integer.toString(nextOctave));
        nextPitch.setOctave(o);
        nextPitch.setStep(s);
        return nextPitch;
    }

    /**
     * Semitone number of a pitch: the step's offset inside the octave (C 0, D 2, E 4, F 5, G 7, A
     * 9, B 11), plus the alter, plus twelve per octave. Example: Bb3 is 11 - 1 + 36 = 46, and B#3
     * gives 48, the same as C4. The alter and octave contents must parse as integers, or parseInt
     * throws NumberFormatException.
     */
    public static int stepVal(Pitch p) {
        String step = p.getStep().getContent();
        int out = 0;
        if (step.equals("A")) {
            out = 9;
        }
        if (step.equals("B")) {
            out = 11;
        }
        if (step.equals("C")) {
            out = 0;
        }
        if (step.equals("D")) {
            out = 2;
        }
        if (step.equals("E")) {
            out = 4;
        }
        if (step.equals("F")) {
            out = 5;
        }
        if (step.equals("G")) {
            out = 7;
        }
        if (p.getAlter() != null) {
            out += Integer.parseInt(p.getAlter().getContent());
        }
        out += Integer.parseInt(p.getOctave().getContent()) * 12;
        return out;
    }

    /**
     * Tells whether a letter is altered by a key signature of key fifths: positive keys add sharps
     * in the order F C G D A E B, negative keys add flats in the order B E A D G C F, and the
     * first |key| letters of that order belong. Example: key -3 accepts B, E and A only. Key 0 and
     * any value outside -7 to 7 match no case, so the result is false.
     */
    public static boolean belongsToFifths(String step, int key) {
        boolean out = false;
        switch (key) {
            case -7:
                if (step.equals("F") || step.equals("C") || step.equals("G") || step.equals("D") || step.equals("A") || step.equals("E") || step.equals("B")) {
                    out = true;
                }
                break;
            case -6:
                if (step.equals("B") || step.equals("E") || step.equals("A") || step.equals("D") || step.equals("G") || step.equals("C")) {
                    out = true;
                }
                break;
            case -5:
                if (step.equals("B") || step.equals("E") || step.equals("A") || step.equals("D") || step.equals("G")) {
                    out = true;
                }
                break;
            case -4:
                if (step.equals("B") || step.equals("E") || step.equals("A") || step.equals("D")) {
                    out = true;
                }
                break;
            case -3:
                if (step.equals("B") || step.equals("E") || step.equals("A")) {
                    out = true;
                }
                break;
            case -2:
                if (step.equals("B") || step.equals("E")) {
                    out = true;
                }
                break;
            case -1:
                if (step.equals("B")) {
                    out = true;
                }
                break;
            case 1:
                if (step.equals("F")) {
                    out = true;
                }
                break;
            case 2:
                if (step.equals("F") || step.equals("C")) {
                    out = true;
                }
                break;
            case 3:
                if (step.equals("F") || step.equals("C") || step.equals("G")) {
                    out = true;
                }
                break;
            case 4:
                if (step.equals("F") || step.equals("C") || step.equals("G") || step.equals("D")) {
                    out = true;
                }
                break;
            case 5:
                if (step.equals("F") || step.equals("C") || step.equals("G") || step.equals("D") || step.equals("A")) {
                    out = true;
                }
                break;
            case 6:
                if (step.equals("F") || step.equals("C") || step.equals("G") || step.equals("D") || step.equals("A") || step.equals("E")) {
                    out = true;
                }
                break;
            case 7:
                if (step.equals("F") || step.equals("C") || step.equals("G") || step.equals("D") || step.equals("A") || step.equals("E") || step.equals("B")) {
                    out = true;
                }
                break;
        }
        return out;
    }

    /**
     * True when any Note sits at or after position pos in the measure's mixed list; backups,
     * forwards and attributes are passed over, and pos counts every entry, not only notes. A pos
     * at or past the end runs no iteration and gives false, and the IndexOutOfBoundsException
     * catch also yields false.
     */
    public static boolean existsNext(Measure m, int pos) {
        boolean out = false;
        for (int i = pos; i < m.getNoteOrBackupOrForward().size(); i++) {
            try {
                Object o = m.getNoteOrBackupOrForward().get(i);
                if (o instanceof Note) {
                    out = true;
                    return out;
                }
            } catch (IndexOutOfBoundsException x) {
                out = false;
                return out;
            }
        }
        return out;
    }

    /**
     * Same scan as existsNext, returning the first Note at or after pos in the mixed list, or null
     * exactly when existsNext reports false for the same measure and pos.
     */
    public static Note getNextNote(Measure m, int pos) {
        Note out = null;
        for (int i = pos; i < m.getNoteOrBackupOrForward().size(); i++) {
            try {
                Object o = m.getNoteOrBackupOrForward().get(i);
                if (o instanceof Note) {
                    out = (Note) o;
                    return out;
                }
            } catch (IndexOutOfBoundsException x) {
                System.err.println("nonextnote");
            }
        }
        return out;
    }

    /**
     * Looks in measure number measure from pos and, only when nothing is found there, in the
     * following measure from its start; measures further on are never examined. The measure index
     * must be valid, as get throws otherwise; for the last measure the second check is skipped and
     * the result rests on pos alone.
     */
    public static boolean existsNext(Part p, int measure, int pos) {
        boolean out = false;
        Measure m = p.getMeasure().get(measure);
        if (existsNext(m, pos)) {
            out = true;
        } else {
            int mPos = measure + 1;
            if (mPos < p.getMeasure().size()) {
                m = p.getMeasure().get(mPos);
                if (m.getNoteOrBackupOrForward().size() > 0) {
                    if (existsNext(m, 0)) {
                        out = true;
                    }
                }
            }
        }
        return out;
    }

    /**
     * Counts Note entries with chord members and rests included, so a three-note chord adds three;
     * backups, forwards and attributes are skipped.
     */
    public static int countNotes(Measure m) {
        int out = 0;
        for (Object o : m.getNoteOrBackupOrForward()) {
            if (o instanceof Note) {
                out++;
            }
        }
        return out;
    }

    /**
     * Returns 1 when p2 is higher than p1, -1 when lower and 0 when equal, so the sign reads as p2
     * minus p1. Octave decides first; inside an octave simpleNum gives C 1 up to B 7 and the alter
     * is added to that letter number. As letters are one apart, an altered note ties with its
     * neighbour: C#4 gives 1 + 1 = 2, the same as D4, so the two compare as 0.
     */
    public static int comparePitch(Pitch p1, Pitch p2) {
        int out = 0;
        int a1 = 0, a2 = 0;
        int o1, o2;

        o1 = Integer.parseInt(p1.getOctave().getContent());
        o2 = Integer.parseInt(p2.getOctave().getContent());
        // An Alter with null content counts as 0, the same as having no Alter at all.
        if (p1.getAlter() != null) {
            if (p1.getAlter().getContent() != null) {
                a1 = Integer.parseInt(p1.getAlter().getContent());
            }
        }
        if (p2.getAlter() != null) {
            if (p2.getAlter().getContent() != null) {
                a2 = Integer.parseInt(p2.getAlter().getContent());
            }
        }
        String s1, s2;
        s1 = p1.getStep().getContent();
        s2 = p2.getStep().getContent();
        if (o2 > o1) {
            out = 1;
        } else if (o2 < o1) {
            out = -1;
        } else {
            int temp1 = 0, temp2 = 0;
            temp1 = simpleNum(s1);
            temp2 = simpleNum(s2);

            temp1 += a1;
            temp2 += a2;
            if (temp2 > temp1) {
                out = 1;
            } else if (temp2 < temp1) {
                out = -1;
            }
        }
        return out;
    }

    /**
     * Same ordering as the two-argument form, but the alter is never read whatever
     * ignoreAccidental holds: octave first, then the simpleNum letter number. C4 and C#4 therefore
     * compare as 0, which is how precedingAccidental matches notes by letter and octave.
     */
    public static int comparePitch(Pitch p1, Pitch p2, boolean ignoreAccidental) {
        int out = 0;
        int o1, o2;

        o1 = Integer.parseInt(p1.getOctave().getContent());
        o2 = Integer.parseInt(p2.getOctave().getContent());

        String s1, s2;
        s1 = p1.getStep().getContent();
        s2 = p2.getStep().getContent();
        if (o2 > o1) {
            out = 1;
        } else if (o2 < o1) {
            out = -1;
        } else {
            int temp1 = 0, temp2 = 0;
            temp1 = simpleNum(s1);
            temp2 = simpleNum(s2);

            if (temp2 > temp1) {
                out = 1;
            } else if (temp2 < temp1) {
                out = -1;
            }
        }
        return out;
    }

    /**
     * Sums the lengths of the notes in a measure as a fraction of a whole note. Chord members are
     * skipped, as in MusicXML a chord note sounds together with the note before it and adds no
     * time, while rests count like notes. Example: a dotted quarter and a triplet eighth sum to
     * 3/8 + 1/12 = 11/24.
     */
    public static Fraction calcContentsMeasure(Measure m) {
        Fraction sum = new Fraction();
        for (Object o : m.getNoteOrBackupOrForward()) {
            if (o instanceof Note) {
                Note note = (Note) o;
                if (note.getChord() == null) {
                    // Every non-chord note must carry a type, as its content is read without a
                    // null check; types outside whole to 16th add nothing, since getNoteFraction
                    // gives them the Fraction built from 0.
                    Fraction length = MusicMath.getNoteFraction(note.getType().getContent());

                    // Without a time modification both stay 0, which matches neither ratio below
                    // and leaves the length as it is.
                    int norm = 0, actual = 0;
                    if (note.getTimeModification() != null) {
                        norm = Integer.parseInt(note.getTimeModification().getNormalNotes().getContent());
                        actual = Integer.parseInt(note.getTimeModification().getActualNotes().getContent());
                    }

                    // Only the 2:3 triplet and the 3:2 duplet are scaled, and any other ratio
                    // keeps the plain length. A triplet eighth becomes 1/8 * 2/3 = 1/12, a duplet
                    // eighth 1/8 * 3/2 = 3/16.
                    if (norm == 2 && actual == 3) {
                        length = length.multiply(new Fraction(2, 3));
                    } else if (norm == 3 && actual == 2) {
                        length = length.multiply(new Fraction(3, 2));
                    }

                    // Any number of dots adds half the length once: a dotted quarter becomes 1/4 +
                    // 1/8 = 3/8, and a double-dotted quarter also gives 3/8. The copy keeps the
                    // undotted length so it can be added back after halving.
                    if (note.getDot().size() > 0) {
                        Fraction temp = new Fraction(length);
                        length = length.multiply(new Fraction(1, 2));
                        length = length.add(temp);
                    }
                    sum = sum.add(length);
                }
            }
        }
        return sum;
    }

    /**
     * Maps a MusicXML type name, matched case-sensitively, to its length as a fraction of a whole
     * note; any other name, such as 32nd, falls through to the Fraction built from 0.
     * calcContentsMeasure uses this table, while calcBeat and flowsOver use the private getNum,
     * which holds the same values.
     */
    static public Fraction getNoteFraction(String type) {
        Fraction out = new Fraction(0);
        if (type.equals("whole")) {
            out = new Fraction(1, 1);
        }
        if (type.equals("half")) {
            out = new Fraction(1, 2);
        }
        if (type.equals("quarter")) {
            out = new Fraction(1, 4);
        }
        if (type.equals("eighth")) {
            out = new Fraction(1, 8);
        }
        if (type.equals("16th")) {
            out = new Fraction(1, 16);
        }
        return out;
    }

    /**
     * Builds a fresh A4 with no alter on each call; calcBeams uses it as the line at which stems
     * switch direction, and a caller may change the returned object without affecting later calls.
     */
    static public Pitch getA4() {
        Pitch a4 = new Pitch();
        Step s = new Step();
        Octave o = new Octave();
        s.setContent("A");
        o.setContent("4");
        a4.setStep(s);
        a4.setOctave(o);
        return a4;
    }

    /**
     * Turns a length back into a type name. The halvings are tested as doubles, which is exact
     * because 1, 1/2, 1/4, 1/8 and 1/16 are powers of two; the remaining cases go through Fraction
     * compareTo. A triplet eighth 1/12 maps to eighth, a triplet quarter 2/12 to quarter and a
     * dotted eighth 3/16 to eighth, so tuplet and dot information is not in the result. Any other
     * length, 0 included, gives whole.
     */
    static public String findType(Fraction f) {
        double fr = f.evaluate();
        String out = "whole";

        if (fr == 1.0) {
            out = "whole";
        } else if (fr == (1.0 / 2.0)) {
            out = "half";
        } else if (fr == (1.0 / 4.0)) {
            out = "quarter";
        } else if (fr == (1.0 / 8.0)) {
            out = "eighth";
        } else if (fr == (1.0 / 16.0)) {
            out = "16th";
        } else if (f.compareTo(new Fraction(1, 12)) == 0) {
            out = "eighth";
        } else if (f.compareTo(new Fraction(2, 12)) == 0) {
            out = "quarter";
        } else if (f.compareTo(new Fraction(3, 16)) == 0) {
            out = "eighth";
        }
        return out;

    }

    /**
     * Converts a type name in any letter case to a MusicXML duration, given the divisions per
     * quarter note. Example with quarterDur 4: whole 16, half 8, quarter 4, eighth 2, 16th 1.
     * Integer division truncates, so quarterDur 3 gives 1 for an eighth and 0 for a 16th; an
     * unknown type gives 0.
     */
    public static int getDurationForType(String type, int quarterDur) {
        int out = 0;
        if (type.equalsIgnoreCase("whole")) {
            out = quarterDur * 4;
        } else if (type.equalsIgnoreCase("half")) {
            out = quarterDur * 2;
        } else if (type.equalsIgnoreCase("quarter")) {
            out = quarterDur;
        } else if (type.equalsIgnoreCase("eighth")) {
            out = quarterDur / 2;
        } else if (type.equalsIgnoreCase("16th")) {
            out = quarterDur / 4;
        }
        return out;
    }

    // sets stems and beams for groups of notes that together fill one beat
    public static void calcBeams(Measure m, int beats, int beattype, boolean allup) {
        // The five Beam objects are shared: the same instance is added to every note that takes
        // that role, so changing the content of one later changes it on all notes holding it. Each
        // note's beam list receives the first level first and any second level after it, in the
        // order of the add calls below. The beats argument is not read; only beattype steers the
        // grouping.
        Beam bBegin = new Beam();
        Beam bContinue = new Beam();
        Beam bEnd = new Beam();
        Beam bForwardHook = new Beam();
        Beam bBackwardHook = new Beam();

        bBegin.setContent("begin");
        bContinue.setContent("continue");
        bEnd.setContent("end");
        bBackwardHook.setContent("backward hook");
        bForwardHook.setContent("forward hook");


        // notes holds the non-chord notes, rests included, in measure order, and every index k
        // below refers to this list, not to the mixed measure list. Their old beams are cleared so
        // that a repeated call does not stack extra levels; chord members keep any beams they had.
        ArrayList<Note> notes = new ArrayList<Note>();
        for (Object o : m.getNoteOrBackupOrForward()) {
            if (o instanceof Note) {
                Note note = (Note) o;
                if (note.getChord() == null) {
                    note.getBeam().clear();
                    notes.add(note);
                }
                // Every note, chord members and rests included, gets an up stem when it has none,
                // so the getStem calls below never meet null; chord members are not in notes, so
                // later stem choices do not reach them.
                if (note.getStem() == null) {
                    Stem s = new Stem();
                    s.setContent("up");
                    note.setStem(s);
                }
            }
        }

        boolean noRest;

        // Flags for a group of 6, 5, 4, 3 or 2 notes starting at k that fills one beat. When every
        // note has a positive length, only one count of notes from k can sum to exactly one beat,
        // so at most one flag is set; the else-if chain below picks the largest flag that is set.
        boolean mogelijk6, mogelijk5, mogelijk4, mogelijk3, mogelijk2;
        mogelijk6 = mogelijk5 = mogelijk4 = mogelijk3 =mogelijk2 = false;

        // type[i] and dotted[i] hold the type and dot count of note k + i; each candidate size
        // refills them from index 0 with the same notes, so entries below the largest size tested
        // stay consistent when the branches below read them.
        int[] dotted = new int[6];
        String[] type = new String[6];
        // skipCount is a countdown: after a group of n notes is found at k it is set to n, and the
        // next n - 1 iterations only decrement it, so members of a group never start a new one.
        // Example: a group of 3 at k = 0 sets 3; k = 1 and k = 2 bring it to 2 and 1; k = 3 is
        // tested afresh.
        int k = 0, skipCount = 1;
        // With beat type 8 a beat is three eighths (calcBeat's target 3/8), so groups of up to six
        // notes are tried; every other beat type takes the branch further down, with groups of up
        // to four notes.
        if (beattype == 8) {
            for (k = 0; k < notes.size(); k++) {
                mogelijk6 = mogelijk5 = mogelijk4 = mogelijk3 =mogelijk2 = false;
                if (skipCount == 1) {
                    int amount = 6;

                    // Each size is tried only when enough notes remain from k; size 6 needs k to
                    // be at most notes.size() - 6, and calcBeat then checks that notes k to k + 5
                    // make exactly 3/8.
                    if (notes.size() - k >= 6) {//6
                        for (int i = 0; i < amount; i++) {
                            type[i] = notes.get(k + i).getType().getContent();
                            dotted[i] = notes.get(k + i).getDot().size();
                        }
                        if (calcBeat(notes, beattype, k, amount)) {
                            mogelijk6 = true;
                            skipCount = amount;
                        }
                    }

                    amount = 5;
                    if (notes.size() - k >= 5) {//5
                        for (int i = 0; i < amount; i++) {
                            type[i] = notes.get(k + i).getType().getContent();
                            dotted[i] = notes.get(k + i).getDot().size();
                        }
                        if (calcBeat(notes, beattype, k, amount)) {
                            mogelijk5 = true;
                            skipCount = amount;
                        }
                    }

                    amount = 4;
                    if (notes.size() - k >= 4) {//4
                        for (int i = 0; i < amount; i++) {
                            type[i] = notes.get(k + i).getType().getContent();
                            dotted[i] = notes.get(k + i).getDot().size();
                        }
                        if (calcBeat(notes, beattype, k, amount)) {
                            mogelijk4 = true;
                            skipCount = amount;
                        }
                    }

                    amount = 3;
                    // notes.size() - k > 2 is the same test as at least three notes remaining, and
                    // > 1 below means at least two.
                    if (notes.size() - k > 2) {//3
                        for (int i = 0; i < amount; i++) {
                            type[i] = notes.get(k + i).getType().getContent();
                            dotted[i] = notes.get(k + i).getDot().size();
                        }
                        if (calcBeat(notes, beattype, k, amount)) {
                            mogelijk3 = true;
                            skipCount = amount;
                        }

                    }

                    amount = 2;
                    if (notes.size() - k > 1) {
                        for (int i = 0; i < amount; i++) {
                            type[i] = notes.get(k + i).getType().getContent();
                            dotted[i] = notes.get(k + i).getDot().size();
                        }
                        if (calcBeat(notes, beattype, k, amount)) {
                            mogelijk2 = true;
                            skipCount = amount;
                        }
                    } else if (notes.size() - k == 1 && notes.get(k).getRest() == null) {
                        // a lone last note takes its stem from its pitch
                        if (MusicMath.comparePitch(MusicMath.getA4(), notes.get(k).getPitch()) > 0 
                                && !allup) {
                            // comparePitch(A4, pitch) > 0 means the note is above A4, so it gets a
                            // down stem unless allup is set; A4 itself and anything lower get an
                            // up stem. This runs only when the last note is not inside an earlier
                            // group, as skipCount must be 1.
                            notes.get(k).getStem().setContent("Down");
                        } else {
                            notes.get(k).getStem().setContent("Up");
                        }
                    }
                    // A group is laid out only when none of its notes is a rest; otherwise nothing
                    // is changed for it, yet skipCount still skips its members, so they keep their
                    // cleared beams and earlier stems.
                    if (mogelijk6) {
                        noRest = notes.get(k + 0).getRest() == null
                                && notes.get(k + 1).getRest() == null
                                && notes.get(k + 2).getRest() == null
                                && notes.get(k + 3).getRest() == null
                                && notes.get(k + 4).getRest() == null
                                && notes.get(k + 5).getRest() == null;

                        if (noRest) {
                            // hoogste and laagste start at the first note and follow the highest
                            // and lowest pitch by comparePitch; allUnder stays true while every
                            // examined note is at or below A4, and allOver while every one is
                            // above it. The loop examines the notes after the first, so only those
                            // decide allUnder and allOver.
                            Pitch hoogste, laagste;
                            hoogste = notes.get(k).getPitch();
                            laagste = notes.get(k).getPitch();
                            boolean allUnder, allOver;
                            allUnder = allOver = true;
                            for (int n = 0; n < 5; n++) {
                                Pitch pitch = notes.get(k + n + 1).getPitch();
                                if (MusicMath.comparePitch(hoogste, pitch) > 0) {
                                    hoogste = pitch;
                                }
                                if (MusicMath.comparePitch(laagste, pitch) < 0) {
                                    laagste = pitch;
                                }
                                if (MusicMath.comparePitch(MusicMath.getA4(), pitch) > 0) {
                                    allUnder = false;
                                }
                                if (MusicMath.comparePitch(MusicMath.getA4(), pitch) <= 0) {
                                    allOver = false;
                                }
                            }

                            // Semitone distances of the highest and lowest notes from A4, taken
                            // with interval and so counting the alter.
                            int diffHoog = MusicMath.interval(hoogste, MusicMath.getA4());
                            int diffLaag = MusicMath.interval(laagste, MusicMath.getA4());
                            boolean up = false;
                            // A group wholly above A4 goes down and one wholly at or below it goes
                            // up before the distance test; otherwise the stems go down when the
                            // highest note is at least as far from A4 as the lowest. allup
                            // overrides every choice to up.
                            if(allOver || allUnder){
                                if(allOver){
                                    up = false;
                                } else {
                                    up = true;
                                }
                            } else if (diffHoog >= diffLaag) {
                                up = false;
                            } else {
                                up = true;
                            }
                            if(up || allup){
                                notes.get(k+0).getStem().setContent("up");
                                notes.get(k+1).getStem().setContent("up");
                                notes.get(k+2).getStem().setContent("up");
                                notes.get(k+3).getStem().setContent("up");
                                notes.get(k+4).getStem().setContent("up");
                                notes.get(k+5).getStem().setContent("up");
                            } else {
                                notes.get(k+0).getStem().setContent("down");
                                notes.get(k+1).getStem().setContent("down");
                                notes.get(k+2).getStem().setContent("down");
                                notes.get(k+3).getStem().setContent("down");
                                notes.get(k+4).getStem().setContent("down");
                                notes.get(k+5).getStem().setContent("down");
                            }

                            // The same begin, continue, end pattern is added twice, so every note
                            // of the group carries two beam levels, as for six sixteenths making
                            // up 3/8.
                            notes.get(k + 0).getBeam().add(bBegin);
                            notes.get(k + 1).getBeam().add(bContinue);
                            notes.get(k + 2).getBeam().add(bContinue);
                            notes.get(k + 3).getBeam().add(bContinue);
                            notes.get(k + 4).getBeam().add(bContinue);
                            notes.get(k + 5).getBeam().add(bEnd);
                            
                            notes.get(k + 0).getBeam().add(bBegin);
                            notes.get(k + 1).getBeam().add(bContinue);
                            notes.get(k + 2).getBeam().add(bContinue);
                            notes.get(k + 3).getBeam().add(bContinue);
                            notes.get(k + 4).getBeam().add(bContinue);
                            notes.get(k + 5).getBeam().add(bEnd);

                        }
                    } else if (mogelijk5) {
                        // Five notes in 3/8, such as one eighth and four sixteenths, get a
                        // first-level beam over all five; the second level then depends on which
                        // of the first four notes is an eighth, as read from type[].
                        noRest = notes.get(k + 0).getRest() == null
                                && notes.get(k + 1).getRest() == null
                                && notes.get(k + 2).getRest() == null
                                && notes.get(k + 3).getRest() == null
                                && notes.get(k + 4).getRest() == null;

                        if (noRest) {
                            Pitch hoogste, laagste;
                            hoogste = notes.get(k).getPitch();
                            laagste = notes.get(k).getPitch();
                            boolean allUnder, allOver;
                            allUnder = allOver = true;
                            for (int n = 0; n < 4; n++) {
                                Pitch pitch = notes.get(k + n + 1).getPitch();
                                if (MusicMath.comparePitch(hoogste, pitch) > 0) {
                                    hoogste = pitch;
                                }
                                if (MusicMath.comparePitch(laagste, pitch) < 0) {
                                    laagste = pitch;
                                }
                                if (MusicMath.comparePitch(MusicMath.getA4(), pitch) > 0) {
                                    allUnder = false;
                                }
                                if (MusicMath.comparePitch(MusicMath.getA4(), pitch) <= 0) {
                                    allOver = false;
                                }
                            }

                            int diffHoog = MusicMath.interval(hoogste, MusicMath.getA4());
                            int diffLaag = MusicMath.interval(laagste, MusicMath.getA4());
                            boolean up = false;
                            if(allOver || allUnder){
                                if(allOver){
                                    up = false;
                                } else {
                                    up = true;
                                }
                            } else if (diffHoog >= diffLaag) {
                                up = false;
                            } else {
                                up = true;
                            }
                            if(up || allup){
                                notes.get(k+0).getStem().setContent("up");
                                notes.get(k+1).getStem().setContent("up");
                                notes.get(k+2).getStem().setContent("up");
                                notes.get(k+3).getStem().setContent("up");
                                notes.get(k+4).getStem().setContent("up");
                            } else {
                                notes.get(k+0).getStem().setContent("down");
                                notes.get(k+1).getStem().setContent("down");
                                notes.get(k+2).getStem().setContent("down");
                                notes.get(k+3).getStem().setContent("down");
                                notes.get(k+4).getStem().setContent("down");
                            }
                            
                            notes.get(k + 0).getBeam().add(bBegin);
                            notes.get(k + 1).getBeam().add(bContinue);
                            notes.get(k + 2).getBeam().add(bContinue);
                            notes.get(k + 3).getBeam().add(bContinue);
                            notes.get(k + 4).getBeam().add(bEnd);
                            // First note an eighth: the second level spans notes 1 to 4. Second an
                            // eighth: note 0 gets a forward hook and notes 2 to 4 are joined.
                            // Third an eighth: notes 0-1 and 3-4 form two short second beams.
                            // Fourth an eighth: notes 0 to 2 are joined and note 4 gets a backward
                            // hook. Otherwise notes 0 to 3 are joined.
                            if (type[0].equals("eighth")) {//0
                                notes.get(k + 1).getBeam().add(bBegin);
                                notes.get(k + 2).getBeam().add(bContinue);
                                notes.get(k + 3).getBeam().add(bContinue);
                                notes.get(k + 4).getBeam().add(bEnd);
                            } else if (type[1].equals("eighth")) {//1
                                notes.get(k + 0).getBeam().add(bForwardHook);
                                notes.get(k + 2).getBeam().add(bBegin);
                                notes.get(k + 3).getBeam().add(bContinue);
                                notes.get(k + 4).getBeam().add(bEnd);
                            } else if (type[2].equals("eighth")) {//2
                                notes.get(k + 0).getBeam().add(bBegin);
                                notes.get(k + 1).getBeam().add(bEnd);

                                notes.get(k + 3).getBeam().add(bBegin);
                                notes.get(k + 4).getBeam().add(bEnd);
                            } else if (type[3].equals("eighth")) {//3
                                notes.get(k + 0).getBeam().add(bBegin);
                                notes.get(k + 1).getBeam().add(bContinue);
                                notes.get(k + 2).getBeam().add(bEnd);
                                notes.get(k + 4).getBeam().add(bBackwardHook);
                            } else {
                                notes.get(k + 0).getBeam().add(bBegin);
                                notes.get(k + 1).getBeam().add(bContinue);
                                notes.get(k + 2).getBeam().add(bContinue);
                                notes.get(k + 3).getBeam().add(bEnd);
                            }
                        }
                    } else if (mogelijk4) {
                        // Four notes in 3/8, such as a dotted eighth with three sixteenths or two
                        // eighths with two sixteenths, get a first-level beam over all four, then
                        // a second level chosen from dots or types below.
                        noRest = notes.get(k + 0).getRest() == null
                                && notes.get(k + 1).getRest() == null
                                && notes.get(k + 2).getRest() == null
                                && notes.get(k + 3).getRest() == null;

                        if (noRest) {
                            Pitch hoogste, laagste;
                            hoogste = notes.get(k).getPitch();
                            laagste = notes.get(k).getPitch();
                            boolean allUnder, allOver;
                            allUnder = allOver = true;
                            for (int n = 0; n < 3; n++) {
                                Pitch pitch = notes.get(k + n + 1).getPitch();
                                if (MusicMath.comparePitch(hoogste, pitch) > 0) {
                                    hoogste = pitch;
                                }
                                if (MusicMath.comparePitch(laagste, pitch) < 0) {
                                    laagste = pitch;
                                }
                                if (MusicMath.comparePitch(MusicMath.getA4(), pitch) > 0) {
                                    allUnder = false;
                                }
                                if (MusicMath.comparePitch(MusicMath.getA4(), pitch) <= 0) {
                                    allOver = false;
                                }
                            }

                            int diffHoog = MusicMath.interval(hoogste, MusicMath.getA4());
                            int diffLaag = MusicMath.interval(laagste, MusicMath.getA4());
                            boolean up = false;
                            if(allOver || allUnder){
                                if(allOver){
                                    up = false;
                                } else {
                                    up = true;
                                }
                            } else if (diffHoog >= diffLaag) {
                                up = false;
                            } else {
                                up = true;
                            }
                            if(up || allup){
                                notes.get(k+0).getStem().setContent("up");
                                notes.get(k+1).getStem().setContent("up");
                                notes.get(k+2).getStem().setContent("up");
                                notes.get(k+3).getStem().setContent("up");
                            } else {
                                notes.get(k+0).getStem().setContent("down");
                                notes.get(k+1).getStem().setContent("down");
                                notes.get(k+2).getStem().setContent("down");
                                notes.get(k+3).getStem().setContent("down");
                            }
                            
                            notes.get(k + 0).getBeam().add(bBegin);
                            notes.get(k + 1).getBeam().add(bContinue);
                            notes.get(k + 2).getBeam().add(bContinue);
                            notes.get(k + 3).getBeam().add(bEnd);

                            // Only a single dot counts here (dotted[i] == 1), and the first note
                            // with one dot decides. Dotted note 0: notes 1 to 3 joined. Note 1:
                            // forward hook on 0 and notes 2-3 joined. Note 2: notes 0-1 joined and
                            // backward hook on 3. Otherwise notes 0 to 2 joined.
                            if (dotted[0] == 1 || dotted[1] == 1 || dotted[2] == 1 || dotted[3] == 1) {
                                if (dotted[0] == 1) {
                                    notes.get(k + 1).getBeam().add(bBegin);
                                    notes.get(k + 2).getBeam().add(bContinue);
                                    notes.get(k + 3).getBeam().add(bEnd);
                                } else if (dotted[1] == 1) {
                                    notes.get(k + 0).getBeam().add(bForwardHook);
                                    notes.get(k + 2).getBeam().add(bBegin);
                                    notes.get(k + 3).getBeam().add(bEnd);
                                } else if (dotted[2] == 1) {
                                    notes.get(k + 0).getBeam().add(bBegin);
                                    notes.get(k + 1).getBeam().add(bEnd);
                                    notes.get(k + 3).getBeam().add(bBackwardHook);
                                } else {
                                    notes.get(k + 0).getBeam().add(bBegin);
                                    notes.get(k + 1).getBeam().add(bContinue);
                                    notes.get(k + 2).getBeam().add(bEnd);
                                }
                            } else {//no dots
                                // Without a single dot the eighths are located from type[].
                                // Eighths at 0 and 1 join notes 2-3; at 0 and 2 hook 1 forward and
                                // 3 backward; any other case with an eighth at 0 joins 1-2. An
                                // eighth at 1 and 2 hooks 0 forward and 3 backward, an eighth at 1
                                // alone hooks 0 forward and 2 backward, and with no eighth among 0
                                // and 1 notes 0-1 are joined.
                                if (type[0].equals("eighth")) {
                                    if (type[1].equals("eighth")) {
                                        notes.get(k + 2).getBeam().add(bBegin);
                                        notes.get(k + 3).getBeam().add(bEnd);
                                    } else if (type[2].equals("eighth")) {
                                        notes.get(k + 1).getBeam().add(bForwardHook);
                                        notes.get(k + 3).getBeam().add(bBackwardHook);
                                    } else {
                                        notes.get(k + 1).getBeam().add(bBegin);
                                        notes.get(k + 2).getBeam().add(bEnd);
                                    }
                                } else if (type[1].equals("eighth")) {
                                    if (type[2].equals("eighth")) {
                                        notes.get(k + 0).getBeam().add(bForwardHook);
                                        notes.get(k + 3).getBeam().add(bBackwardHook);
                                    } else {
                                        notes.get(k + 0).getBeam().add(bForwardHook);
                                        notes.get(k + 2).getBeam().add(bBackwardHook);
                                    }
                                } else {
                                    notes.get(k + 0).getBeam().add(bBegin);
                                    notes.get(k + 1).getBeam().add(bEnd);
                                }
                            }
                        }
                    } else if (mogelijk3) {
                        noRest = notes.get(k + 0).getRest() == null
                                && notes.get(k + 1).getRest() == null
                                && notes.get(k + 2).getRest() == null;
                        if (noRest) {
                            Pitch hoogste, laagste;
                            hoogste = notes.get(k).getPitch();
                            laagste = notes.get(k).getPitch();
                            boolean allUnder, allOver;
                            allUnder = allOver = true;
                            for (int n = 0; n < 2; n++) {
                                Pitch pitch = notes.get(k + n + 1).getPitch();
                                if (MusicMath.comparePitch(hoogste, pitch) > 0) {
                                    hoogste = pitch;
                                }
                                if (MusicMath.comparePitch(laagste, pitch) < 0) {
                                    laagste = pitch;
                                }
                                if (MusicMath.comparePitch(MusicMath.getA4(), pitch) > 0) {
                                    allUnder = false;
                                }
                                if (MusicMath.comparePitch(MusicMath.getA4(), pitch) <= 0) {
                                    allOver = false;
                                }
                            }
                            
                            // Example of the stem choice: C4, E4, C5 are neither all above nor all
                            // at or below A4; the highest is 60 - 57 = 3 semitones away and the
                            // lowest 57 - 48 = 9, so 3 >= 9 fails and the stems go up.
                            int diffHoog = MusicMath.interval(hoogste, MusicMath.getA4());
                            int diffLaag = MusicMath.interval(laagste, MusicMath.getA4());
                            boolean up = false;
                            if(allOver || allUnder){
                                if(allOver){
                                    up = false;
                                } else {
                                    up = true;
                                }
                            } else if (diffHoog >= diffLaag) {
                                up = false;
                            } else {
                                up = true;
                            }
                            if(up || allup){
                                notes.get(k+0).getStem().setContent("up");
                                notes.get(k+1).getStem().setContent("up");
                                notes.get(k+2).getStem().setContent("up");
                            } else {
                                notes.get(k+0).getStem().setContent("down");
                                notes.get(k+1).getStem().setContent("down");
                                notes.get(k+2).getStem().setContent("down");
                            }

                            // The types are read again from the notes; they equal what the size-3
                            // test stored in type[0..2].
                            type[0] = notes.get(k).getType().getContent();
                            type[1] = notes.get(k + 1).getType().getContent();
                            type[2] = notes.get(k + 2).getType().getContent();

                            // A quarter first: the two following notes get a begin-end beam added
                            // twice, two levels, as for a quarter and two sixteenths in 3/8. A
                            // quarter in the middle leaves the group without beams. A quarter last
                            // joins notes 0 and 1 on two levels.
                            if (type[0].equals("quarter")) {//0
                                notes.get(k + 1).getBeam().add(bBegin);
                                notes.get(k + 2).getBeam().add(bEnd);
                                notes.get(k + 1).getBeam().add(bBegin);
                                notes.get(k + 2).getBeam().add(bEnd);
                            } else if (type[1].equals("quarter")) {//1
                                // no beams when the middle note is a quarter
                            } else if (type[2].equals("quarter")) {//2
                                notes.get(k + 0).getBeam().add(bBegin);
                                notes.get(k + 1).getBeam().add(bEnd);
                                notes.get(k + 0).getBeam().add(bBegin);
                                notes.get(k + 1).getBeam().add(bEnd);

                            } else {
                                // No quarter: one beam over all three, then a hook from the first
                                // single dot found. Dotted note 0 hooks note 1 backward if it is a
                                // 16th, else note 2; dotted note 1 hooks note 0 forward if it is a
                                // 16th, else note 2 backward; otherwise note 0 forward if it is a
                                // 16th, else note 1 backward. Example: dotted eighth, sixteenth,
                                // eighth makes 3/16 + 1/16 + 1/8 = 3/8 and hooks note 1 backward.
                                notes.get(k + 0).getBeam().add(bBegin);
                                notes.get(k + 1).getBeam().add(bContinue);
                                notes.get(k + 2).getBeam().add(bEnd);

                                if (dotted[0] == 1 || dotted[1] == 1 || dotted[2] == 1) {
                                    if (dotted[0] == 1) {
                                        if (type[1].equals("16th")) {
                                            notes.get(k + 1).getBeam().add(bBackwardHook);
                                        } else {
                                            notes.get(k + 2).getBeam().add(bBackwardHook);
                                        }
                                    } else if (dotted[1] == 1) {
                                        if (type[0].equals("16th")) {
                                            notes.get(k + 0).getBeam().add(bForwardHook);
                                        } else {
                                            notes.get(k + 2).getBeam().add(bBackwardHook);
                                        }
                                    } else {
                                        if (type[0].equals("16th")) {
                                            notes.get(k + 0).getBeam().add(bForwardHook);
                                        } else {
                                            notes.get(k + 1).getBeam().add(bBackwardHook);
                                        }
                                    }
                                }
                            }
                        }
                    } else if (mogelijk2) {
                        // Two notes filling 3/8, such as a quarter and an eighth or two dotted
                        // eighths, get a single begin-end beam after the same rest check and stem
                        // choice.
                        noRest = notes.get(k + 0).getRest() == null
                                && notes.get(k + 1).getRest() == null;
                        if (noRest) {
                            Pitch hoogste, laagste;
                            hoogste = notes.get(k).getPitch();
                            laagste = notes.get(k).getPitch();
                            boolean allUnder, allOver;
                            allUnder = allOver = true;
                            for (int n = 0; n < 1; n++) {
                                Pitch pitch = notes.get(k + n + 1).getPitch();
                                if (MusicMath.comparePitch(hoogste, pitch) > 0) {
                                    hoogste = pitch;
                                }
                                if (MusicMath.comparePitch(laagste, pitch) < 0) {
                                    laagste = pitch;
                                }
                                if (MusicMath.comparePitch(MusicMath.getA4(), pitch) > 0) {
                                    allUnder = false;
                                }
                                if (MusicMath.comparePitch(MusicMath.getA4(), pitch) <= 0) {
                                    allOver = false;
                                }
                            }
                            
                            int diffHoog = MusicMath.interval(hoogste, MusicMath.getA4());
                            int diffLaag = MusicMath.interval(laagste, MusicMath.getA4());
                            boolean up = false;
                            if(allOver || allUnder){
                                if(allOver){
                                    up = false;
                                } else {
                                    up = true;
                                }
                            } else if (diffHoog >= diffLaag) {
                                up = false;
                            } else {
                                up = true;
                            }
                            if(up || allup){
                                notes.get(k+0).getStem().setContent("up");
                                notes.get(k+1).getStem().setContent("up");
                            } else {
                                notes.get(k+0).getStem().setContent("down");
                                notes.get(k+1).getStem().setContent("down");
                            }
                            
                            notes.get(k + 0).getBeam().add(bBegin);
                            notes.get(k + 1).getBeam().add(bEnd);
                        }
                    }
                } else {
                    // Inside a group found earlier: count down until skipCount is back to 1, where
                    // the next note may start a group.
                    skipCount--;
                }
            }
        } else {
            // For beat types other than 8 the target from calcBeat is 1/4 for beat types 4 and 2
            // and 1/8 for any other, and groups of 4, 3 or 2 notes are tried with the same
            // countdown.
            for (k = 0; k < notes.size(); k++) {
                mogelijk4 = mogelijk3 =mogelijk2 = false;
                if (skipCount == 1) {
                    int amount = 4;
                    if (notes.size() - k >= amount) {//4
                        for (int i = 0; i < amount; i++) {
                            type[i] = notes.get(k + i).getType().getContent();
                            dotted[i] = notes.get(k + i).getDot().size();
                        }
                        if (calcBeat(notes, beattype, k, amount)) {
                            mogelijk4 = true;
                            skipCount = amount;
                        }
                    }

                    amount = 3;
                    if (notes.size() - k > 2) {//3
                        for (int i = 0; i < amount; i++) {
                            type[i] = notes.get(k + i).getType().getContent();
                            dotted[i] = notes.get(k + i).getDot().size();
                        }
                        if (calcBeat(notes, beattype, k, amount)) {
                            mogelijk3 = true;
                            skipCount = amount;
                        }

                    }

                    amount = 2;
                    if (notes.size() - k > 1) {
                        for (int i = 0; i < amount; i++) {
                            type[i] = notes.get(k + i).getType().getContent();
                            dotted[i] = notes.get(k + i).getDot().size();
                        }
                        if (calcBeat(notes, beattype, k, amount)) {
                            mogelijk2 = true;
                            skipCount = amount;
                        }
                    } else if (notes.size() - k == 1 && notes.get(k).getRest() == null) {
                        // a lone last note takes its stem from its pitch
                        if (MusicMath.comparePitch(MusicMath.getA4(), notes.get(k).getPitch()) > 0 && !allup) {
                            // Same lone-note rule as in the beat-type-8 branch: above A4 and not
                            // allup gives a down stem.
                            notes.get(k).getStem().setContent("Down");
                        } else {
                            notes.get(k).getStem().setContent("Up");
                        }
                    }
                    if (mogelijk4) {
                        noRest = notes.get(k + 0).getRest() == null
                                && notes.get(k + 1).getRest() == null
                                && notes.get(k + 2).getRest() == null
                                && notes.get(k + 3).getRest() == null;
                         // Same rest check and stem choice as in the beat-type-8 branch.
                         if (noRest) {
                            Pitch hoogste, laagste;
                            hoogste = notes.get(k).getPitch();
                            laagste = notes.get(k).getPitch();
                            boolean allUnder, allOver;
                            allUnder = allOver = true;
                            for (int n = 0; n < 3; n++) {
                                Pitch pitch = notes.get(k + n + 1).getPitch();
                                if (MusicMath.comparePitch(hoogste, pitch) > 0) {
                                    hoogste = pitch;
                                }
                                if (MusicMath.comparePitch(laagste, pitch) < 0) {
                                    laagste = pitch;
                                }
                                if (MusicMath.comparePitch(MusicMath.getA4(), pitch) > 0) {
                                    allUnder = false;
                                }
                                if (MusicMath.comparePitch(MusicMath.getA4(), pitch) <= 0) {
                                    allOver = false;
                                }
                            }

                            int diffHoog = MusicMath.interval(hoogste, MusicMath.getA4());
                            int diffLaag = MusicMath.interval(laagste, MusicMath.getA4());
                            boolean up = false;
                            if(allOver || allUnder){
                                if(allOver){
                                    up = false;
                                } else {
                                    up = true;
                                }
                            } else if (diffHoog >= diffLaag) {
                                up = false;
                            } else {
                                up = true;
                            }
                            if(up || allup){
                                notes.get(k+0).getStem().setContent("up");
                                notes.get(k+1).getStem().setContent("up");
                                notes.get(k+2).getStem().setContent("up");
                                notes.get(k+3).getStem().setContent("up");
                            } else {
                                notes.get(k+0).getStem().setContent("down");
                                notes.get(k+1).getStem().setContent("down");
                                notes.get(k+2).getStem().setContent("down");
                                notes.get(k+3).getStem().setContent("down");
                            }
                            
                            // Four notes filling the beat get the begin, continue, end pattern
                            // twice, two levels, as for four sixteenths making up a quarter.
                            notes.get(k + 0).getBeam().add(bBegin);
                            notes.get(k + 1).getBeam().add(bContinue);
                            notes.get(k + 2).getBeam().add(bContinue);
                            notes.get(k + 3).getBeam().add(bEnd);
                            
                            notes.get(k + 0).getBeam().add(bBegin);
                            notes.get(k + 1).getBeam().add(bContinue);
                            notes.get(k + 2).getBeam().add(bContinue);
                            notes.get(k + 3).getBeam().add(bEnd);
                        }
                    } else if (mogelijk3) {
                        noRest = notes.get(k + 0).getRest() == null
                                && notes.get(k + 1).getRest() == null
                                && notes.get(k + 2).getRest() == null;
                        if (noRest) {
                            Pitch hoogste, laagste;
                            hoogste = notes.get(k).getPitch();
                            laagste = notes.get(k).getPitch();
                            boolean allUnder, allOver;
                            allUnder = allOver = true;
                            for (int n = 0; n < 2; n++) {
                                Pitch pitch = notes.get(k + n + 1).getPitch();
                                if (MusicMath.comparePitch(hoogste, pitch) > 0) {
                                    hoogste = pitch;
                                }
                                if (MusicMath.comparePitch(laagste, pitch) < 0) {
                                    laagste = pitch;
                                }
                                if (MusicMath.comparePitch(MusicMath.getA4(), pitch) > 0) {
                                    allUnder = false;
                                }
                                if (MusicMath.comparePitch(MusicMath.getA4(), pitch) <= 0) {
                                    allOver = false;
                                }
                            }

                            int diffHoog = MusicMath.interval(hoogste, MusicMath.getA4());
                            int diffLaag = MusicMath.interval(laagste, MusicMath.getA4());
                            boolean up = false;
                            if(allOver || allUnder){
                                if(allOver){
                                    up = false;
                                } else {
                                    up = true;
                                }
                            } else if (diffHoog >= diffLaag) {
                                up = false;
                            } else {
                                up = true;
                            }
                            if(up || allup){
                                notes.get(k+0).getStem().setContent("up");
                                notes.get(k+1).getStem().setContent("up");
                                notes.get(k+2).getStem().setContent("up");
                            } else {
                                notes.get(k+0).getStem().setContent("down");
                                notes.get(k+1).getStem().setContent("down");
                                notes.get(k+2).getStem().setContent("down");
                            }

                            // Three notes in a beat share one beam. 16th, 16th, eighth joins 0-1
                            // on the second level; 16th, eighth, 16th hooks 0 forward and 2
                            // backward; eighth, 16th, 16th joins 1-2. Three triplet eighths (3 *
                            // 1/12 = 1/4) match none of these and keep one level.
                            notes.get(k + 0).getBeam().add(bBegin);
                            notes.get(k + 1).getBeam().add(bContinue);
                            notes.get(k + 2).getBeam().add(bEnd);
                            if (type[0].equals("16th")) {
                                if (type[1].equals("16th")) {
                                    notes.get(k + 0).getBeam().add(bBegin);
                                    notes.get(k + 1).getBeam().add(bEnd);
                                } else {
                                    notes.get(k + 0).getBeam().add(bForwardHook);
                                    notes.get(k + 2).getBeam().add(bBackwardHook);
                                }
                            } else if (type[1].equals("16th")) {
                                notes.get(k + 1).getBeam().add(bBegin);
                                notes.get(k + 2).getBeam().add(bEnd);
                            }
                        }
                    } else if (mogelijk2) {
                        noRest = notes.get(k + 0).getRest() == null
                                && notes.get(k + 1).getRest() == null;
                        if (noRest) {
                            Pitch hoogste, laagste;
                            hoogste = notes.get(k).getPitch();
                            laagste = notes.get(k).getPitch();
                            boolean allUnder, allOver;
                            allUnder = allOver = true;
                            // Unlike the other branches, this loop runs over both notes, so the
                            // first note also takes part in allUnder and allOver.
                            for (int n = 0; n < 2; n++) {
                                Pitch pitch = notes.get(k + n).getPitch();
                                if (MusicMath.comparePitch(hoogste, pitch) > 0) {
                                    hoogste = pitch;
                                }
                                if (MusicMath.comparePitch(laagste, pitch) < 0) {
                                    laagste = pitch;
                                }
                                if (MusicMath.comparePitch(MusicMath.getA4(), pitch) > 0) {
                                    allUnder = false;
                                }
                                if (MusicMath.comparePitch(MusicMath.getA4(), pitch) <= 0) {
                                    allOver = false;
                                }
                            }
                            
                            int diffHoog = MusicMath.interval(hoogste, MusicMath.getA4());
                            int diffLaag = MusicMath.interval(laagste, MusicMath.getA4());
                            boolean up = false;
                            if(allOver || allUnder){
                                if(allOver){
                                    up = false;
                                } else {
                                    up = true;
                                }
                            } else if (diffHoog >= diffLaag) {
                                up = false;
                            } else {
                                up = true;
                            }
                            if(up || allup){
                                notes.get(k+0).getStem().setContent("up");
                                notes.get(k+1).getStem().setContent("up");
                            } else {
                                notes.get(k+0).getStem().setContent("down");
                                notes.get(k+1).getStem().setContent("down");
                            }
                            
                            // Two notes in a beat, such as two eighths, get one beam. A single dot
                            // on the first note adds a backward hook on the second, as for a
                            // dotted eighth and a sixteenth; a dot on the second adds a forward
                            // hook on the first.
                            notes.get(k + 0).getBeam().add(bBegin);
                            notes.get(k + 1).getBeam().add(bEnd);
                            if (dotted[0] == 1) {
                                notes.get(k + 1).getBeam().add(bBackwardHook);
                            } else if (dotted[1] == 1) {
                                notes.get(k + 0).getBeam().add(bForwardHook);
                            }

                        }
                    }
                } else {
                    skipCount--;
                }
            }
        }
    }

    /**
     * Letter number inside an octave, C 1 up to B 7, used by comparePitch for ordering; a step
     * outside A to G gives 0, below C. The numbers go up by one per letter, unlike the semitone
     * offsets of stepVal.
     */
    public static int simpleNum(String step) {
        int out = 0;
        if (step.equals("C")) {
            out = 1;
        }
        if (step.equals("D")) {
            out = 2;
        }
        if (step.equals("E")) {
            out = 3;
        }
        if (step.equals("F")) {
            out = 4;
        }
        if (step.equals("G")) {
            out = 5;
        }
        if (step.equals("A")) {
            out = 6;
        }
        if (step.equals("B")) {
            out = 7;
        }
        return out;
    }

    /**
     * Tells whether aantal notes starting at noteOffset fill exactly one beat, with lengths taken
     * through getNum by the calcContentsMeasure rule. The target is multi/comp: 3/8 for beat type
     * 8, 1/4 for 4 or 2, 1/8 for any other. Example: with beat type 8 three eighths give 3/8 and
     * match; with beat type 4 three triplet eighths give 3 * 1/12 = 1/4 and match. Rests count
     * like notes, and noteOffset + aantal must not exceed notes.size().
     */
    public static boolean calcBeat(ArrayList<Note> notes, int beattype, int noteOffset, int aantal) {
        Fraction sum = new Fraction();
        boolean out = false;
        int multi = 1;
        if (beattype == 8) {
            multi = 3;
        }

        for (int i = 0; i < aantal; i++) {
            Fraction length = MusicMath.getNum(notes.get(i + noteOffset).getType().getContent());

            int norm = 0, actual = 0;
            if (notes.get(i + noteOffset).getTimeModification() != null) {
                // Tuplet ratios are read only when a time modification is present; its normal and
                // actual notes must both be set and hold integers.
                norm = Integer.parseInt(notes.get(i + noteOffset).getTimeModification().getNormalNotes().getContent());
                actual = Integer.parseInt(notes.get(i + noteOffset).getTimeModification().getActualNotes().getContent());
            }

            if (norm == 2 && actual == 3) {
                length = length.multiply(new Fraction(2, 3));
            }
            if (norm == 3 && actual == 2) {
                length = length.multiply(new Fraction(3, 2));
            }



            // Any number of dots adds half the length once, as in calcContentsMeasure.
            if (notes.get(i + noteOffset).getDot().size() > 0) {
                Fraction temp = new Fraction(length);
                length = length.multiply(new Fraction(1, 2));
                length = length.add(temp);
            }
            sum = sum.add(length);
        }
        // comp is the beat unit's denominator: a quarter for beat types 4 and 2, an eighth for
        // every other; multi makes the beat-type-8 beat three eighths.
        int comp = 0;
        if (beattype == 4 || beattype == 2) {
            comp = 4;
        } else {
            comp = 8;
        }
        // Only an exact match counts; a partly filled or overfilled run gives false, so calcBeams
        // tries the next size.
        if (sum.compareTo(new Fraction(1 * multi, comp)) == 0) {
            out = true;
        } else {
            out = false;
        }
        return out;
    }

    /**
     * Same table as getNoteFraction, kept private for calcBeat and flowsOver: whole to 16th, every
     * other name the Fraction built from 0.
     */
    private static Fraction getNum(String type) {
        Fraction out = new Fraction(0);
        if (type.equals("whole")) {
            out = new Fraction(1, 1);
        }
        if (type.equals("half")) {
            out = new Fraction(1, 2);
        }
        if (type.equals("quarter")) {
            out = new Fraction(1, 4);
        }
        if (type.equals("eighth")) {
            out = new Fraction(1, 8);
        }
        if (type.equals("16th")) {
            out = new Fraction(1, 16);
        }
        return out;
    }

    /**
     * Moves the pitch in place one letter up, keeping its alter, so F#4 becomes G#4; only B
     * carries into the next octave, through the existing Octave object. A step outside A to G is
     * overwritten with the initial setStep. incrementChromatic uses it to respell a sharp as a
     * flat.
     */
    public static void incrementPitch(Pitch pitch) {
        String setStep = "";
        String step;
        step = pitch.getStep().getContent();
        if (step.equals("C")) {
            setStep = "D";
        }
        if (step.equals("D")) {
            setStep = "E";
        }
        if (step.equals("E")) {
            setStep = "F";
        }
        if (step.equals("F")) {
            setStep = "G";
        }
        if (step.equals("G")) {
            setStep = "A";
        }
        if (step.equals("A")) {
            setStep = "B";
        }
        if (step.equals("B")) {
            setStep = "C";
            int o = Integer.parseInt(pitch.getOctave().getContent()) + 1;
            pitch.getOctave().setContent(Integer.toString(o));
        }
        pitch.getStep().setContent(setStep);
    }

    /**
     * Moves the pitch in place one letter down, keeping its alter, so Bb4 becomes Ab4; only C
     * borrows from the octave below, so C4 becomes B3. decrementChromatic uses it to respell a
     * flat as a sharp.
     */
    public static void decrementPitch(Pitch pitch) {
        String setStep = "";
        String step;
        step = pitch.getStep().getContent();
        if (step.equals("C")) {
            setStep = "B";
            int o = Integer.parseInt(pitch.getOctave().getContent()) - 1;
            pitch.getOctave().setContent(Integer.toString(o));
        }
        if (step.equals("D")) {
            setStep = "C";
        }
        if (step.equals("E")) {
            setStep = "D";
        }
        if (step.equals("F")) {
            setStep = "E";
        }
        if (step.equals("G")) {
            setStep = "F";
        }
        if (step.equals("A")) {
            setStep = "G";
        }
        if (step.equals("B")) {
            setStep = "A";
        }
        pitch.getStep().setContent(setStep);
    }

    /**
     * The alter of a pitch as a number, 0 when it has none.
     */
    public static int alter(Pitch pitch) {
        // The content must parse as an integer; a fractional alter makes parseInt throw
        // NumberFormatException.
        return pitch.getAlter() == null ? 0 : Integer.parseInt(pitch.getAlter().getContent());
    }

    /**
     * New Pitch with no Alter; callers add one when needed, as getPitchFromFifths does for sharp
     * and flat tonics.
     */
    public static Pitch createPitch(String step, int octave) {
        Step s = new Step();
        Octave o = new Octave();
        Pitch p = new Pitch();
        o.setContent(Integer.toString(octave));
        s.setContent(step);
        p.setStep(s);
        p.setOctave(o);
        return p;
    }

    /**
     * Tells whether the measure's current contents plus note would exceed beats/beattype whole
     * notes. A chord member never flows over, as it adds no time. Example in 4/4 holding 3/4: a
     * quarter brings the sum to exactly 1 and fits, a half gives 5/4 and flows over.
     */
    public static boolean flowsOver(Measure m, int beats, int beattype, Note note) {
        boolean out = false;
        if (note.getChord() == null) { 
            // The measure total is taken as it stands, so note must not already be in m, or its
            // length is counted twice.
            Fraction sum = MusicMath.calcContentsMeasure(m);
            Fraction length = new Fraction();
            // getNum gives the Fraction built from 0 for types outside whole to 16th, so such a
            // note adds no length of its own.
            length = MusicMath.getNum(note.getType().getContent());
            if (note.getTimeModification() != null) {
                // Example: a triplet eighth adds 1/8 * 2/3 * 3 = 1/4, so in 4/4 holding 3/4 the
                // sum reaches exactly 1 and still fits.
                int norm = Integer.parseInt(note.getTimeModification().getNormalNotes().getContent());
                int actual = Integer.parseInt(note.getTimeModification().getActualNotes().getContent());
                if (norm == 2 && actual == 3) {
                    length = length.multiply(new Fraction(2, 3));
                }
                if (norm == 3 && actual == 2) {
                    length = length.multiply(new Fraction(3, 2));
                }
                // A tuplet begins its whole group, as addNote fills it up with rests: a triplet
                // of three notes, a duplet of two.
                length = length.multiply(new Fraction(actual));
            }
            // Any number of dots adds half the length once, as calcContentsMeasure counts it.
            if (note.getDot().size() > 0) {
                length = length.add(length.multiply(new Fraction(1, 2)));
            }
            sum = sum.add(length);
            // Fraction(beats, beattype) is the measure capacity, so 6/8 gives 3/4 of a whole note;
            // only a strictly larger sum counts as flowing over.
            if (sum.compareTo(new Fraction(beats, beattype)) > 0) {
                out = true;
            } else {
                out = false;
            }
        }
        return out;
    }

    /**
     * Walks back from m towards the first measure and returns the time of the nearest measure
     * holding Attributes, so a time signature carries forward until changed. If m is not in the
     * part, indexOf gives -1, the loop does not run and null comes back; null is also returned
     * when no measure up to m holds Attributes.
     */
    public static Time findTime(Part part, Measure m) {
        Time out = null;
        int index = part.getMeasure().indexOf(m);

        for (int i = index; i >= 0; i--) {
            Measure mm = part.getMeasure().get(i);
            for (Object o : mm.getNoteOrBackupOrForward()) {
                if (o instanceof Attributes) {
                    Attributes a = (Attributes) o;
                    // Only the first Attributes entry of a measure is read, and only its first
                    // Time, so each Attributes met must hold at least one Time or get(0) throws.
                    out = a.getTime().get(0);
                    break;
                }
            }
            if (out != null) {
                return out;

            }
        }
        return out;
    }

    /**
     * Same backward walk as findTime, but inside a measure every Attributes entry is read and the
     * last one wins, so a key change later in the nearest such measure is returned. Each
     * Attributes met must hold at least one Key. Null when m is not in the part or no Attributes
     * precede it.
     */
    public static Key findKey(Part part, Measure m) {
        Key out = null;
        int index = part.getMeasure().indexOf(m);

        for (int i = index; i >= 0; i--) {
            Measure mm = part.getMeasure().get(i);
            for (Object o : mm.getNoteOrBackupOrForward()) {
                if (o instanceof Attributes) {
                    Attributes a = (Attributes) o;
                    out = a.getKey().get(0);
                }
            }
            if (out != null) {
                break;
            }
        }
        return out;
    }
    
    /**
     * Moves every sounding note of the first part in part's list an octave up or down by changing
     * its octave number only; step, alter, accidental and key stay as they are. Rests are skipped,
     * chord members move too, and no other part is touched.
     */
    public static void transpose(TelvavoPart part, boolean up){
        Part p = part.getPart().get(0);
        int set;
        if(up){
            set = 1;
        } else {
            set = -1;
        }
        for (Measure measure : p.getMeasure()) {
            for (Object o : measure.getNoteOrBackupOrForward()) {
                if (o instanceof Note) {
                    Note note = (Note)o;
                    if(note.getRest() == null){
                         // The octave content is parsed and written back as text, so B4 up becomes
                         // B5 and C0 down gives octave -1.
                         note.getPitch().getOctave().setContent(Integer.toString(
                            Integer.parseInt(note.getPitch().getOctave().getContent())+set));
                    }
                }
            }
        }
    }
    
    /**
     * Sets the key to fifths and moves each non-rest note of the first part by the signed semitone
     * gap between the old and new major tonics taken in octave 4. The old key is read from the
     * first entry of the first measure, which must be an Attributes holding a Key, or the cast or
     * get(0) throws; key changes later in the part are neither read nor rewritten. Example: from 0
     * to 2, C4 to D4 is 2 semitones, so each note rises by two chromatic steps.
     */
    public static void transpose(TelvavoPart part, int fifths){
        boolean sharps = true;//false dan flats   
        int first, second, nSharpsOrFlats, aantal, verschil;
        aantal = 0;
        
        nSharpsOrFlats = Integer.parseInt(((Attributes)
                part.getPart().get(0).getMeasure().get(0).getNoteOrBackupOrForward().get(0)).getKey().get(0).getFifths().getContent());
        
        //set new fifths
        ((Attributes)
                part.getPart().get(0).getMeasure().get(0).getNoteOrBackupOrForward().get(0)).getKey().get(0).getFifths().setContent(Integer.toString(fifths)); 
        
        // Equal keys leave aantal at 0, so no note moves; only the accidental rewrite at the end
        // of the loop still runs.
        if(nSharpsOrFlats != fifths){
            // verschil is the unsigned semitone distance between the tonics, all in octave 4, so
            // it lies between 0 (C4) and 12 (Cb4 47 to B4 59), and no note moves further than an
            // octave. Example: from 0 to -1, C4 48 and F4 53 give 5.
            verschil = MusicMath.interval(MusicMath.getPitchFromFifths(nSharpsOrFlats), MusicMath.getPitchFromFifths(fifths));
        
            first = MusicMath.numPitch(MusicMath.getPitchFromFifths(nSharpsOrFlats));
            second = MusicMath.numPitch(MusicMath.getPitchFromFifths(fifths));

            nSharpsOrFlats = fifths;

            // numPitch orders the two tonics; when the old one is higher the move goes down.
            // Example: from 2 to 0, D4 is above C4, so aantal becomes -2.
            if(first > second){
                verschil = -(verschil);
            }
            aantal = verschil;
        }
        // nSharpsOrFlats equals fifths from here on. Spelling therefore follows the new key: a
        // flat key spells moved notes with flats.
        if(nSharpsOrFlats < 0){
            sharps = false;
        } 

        
        for (Measure m : part.getPart().get(0).getMeasure()) {
            for (Object o : m.getNoteOrBackupOrForward()) {
                if(o instanceof Note){
                    Note note = (Note)o;
                    if(note.getRest() == null){
                        // Before moving, a double-sharp keeps alter 1 (the note must already have
                        // an Alter) and a double-flat gets alter -1, as the chromatic steps take
                        // alter -1, 0 or 1 only. Every other note keeps its alter.
                        if(note.getAccidental()!= null && aantal != 0){
                            if(note.getAccidental().getContent().equalsIgnoreCase("double-sharp")){
                                note.getPitch().getAlter().setContent("1");
                            } else if(note.getAccidental().getContent().equalsIgnoreCase("double-flat")){
                                if(note.getPitch().getAlter() == null){
                                    note.getPitch().setAlter(new eldevo.Alter());
                                }
                                note.getPitch().getAlter().setContent("-1");
                            }
                        }
                        //transpose note
                        if(aantal > 0){//move upwards
                            for(int i = 0; i < aantal; i++){
                                MusicMath.incrementChromatic(note.getPitch(), sharps);
                            }
                        } else {//move downwards
                            // A negative aantal runs this loop -aantal times; at 0 its condition
                            // fails at once and nothing moves.
                            for(int i = 0; i>aantal; i--){
                                MusicMath.decrementChromatic(note.getPitch(), sharps);
                            }
                        }
                        
                        //set accidental
                        // A note with an accidental shows the sign of its moved pitch: double-flat,
                        // flat, natural, sharp or double-sharp for alter -2 to 2.
                        if(note.getAccidental() != null){
                            // Each chromatic step that starts from an alter of -1, 0 or 1 leaves
                            // -1, 0 or 1, so a moved note shows flat, natural or sharp, and a note
                            // whose Alter was dropped shows natural. With aantal 0 a stored alter
                            // of 2 or -2 still maps to a double sign. Example: alter -1 gives
                            // index 1, flat.
                            note.getAccidental().setContent(new String[] {"double-flat", "flat", "natural", "sharp",
                                    "double-sharp"}[MusicMath.alter(note.getPitch()) + 2]);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Raises the pitch one semitone in place, preferring the sharp spelling: C to C#, C# to D, Cb
     * to C, B to C and B# to C# in the next octave. The alter must be -1, 0 or 1; any other value
     * matches no case, so the step is overwritten with the initial setStep and the alter is
     * dropped.
     */
    public static void incrementChromatic(Pitch pitch, boolean sharps){
        String step = pitch.getStep().getContent();
        String setStep = "";
        int alter = 0;
        int octave = Integer.parseInt(pitch.getOctave().getContent());
        int setAlter = 0;
            
        // No Alter means natural, alter 0; a present Alter must hold an integer.
        if(pitch.getAlter() != null){
            alter = Integer.parseInt(pitch.getAlter().getContent());
            
        }
        
        
        if(step.equals("C")){
            switch(alter){
                case -1:
                    setStep = "C";
                    setAlter = 0;
                    break;                    
                case 0:
                    setAlter = 1;
                    setStep = "C";
                    break;
                case 1:
                    setAlter = 0;
                    setStep = "D";
                    break;
                        
            }
        }
        if(step.equals("D")){
            switch(alter){
                case -1:
                    setStep = "D";
                    setAlter = 0;
                    break;
                case 0:
                    setAlter = 1;
                    setStep = "D";
                    break;
                case 1:
                    setAlter = 0;
                    setStep = "E";
                    break;
            }
        }
        // From E and B a semitone up is the next letter itself, so E moves to F and E# to F#; B
        // does the same further down, with an octave carry.
        if(step.equals("E")){
            switch(alter){
                case -1:
                    setStep = "E";
                    setAlter = 0;
                    break;
                case 0:
                    setStep = "F";
                    break;
                case 1:
                    setAlter = 1;
                    setStep = "F";
                    break;
            }
        }
        if(step.equals("F")){
            switch(alter){
                case -1:
                    setStep = "F";
                    setAlter = 0;
                    break;
                case 0:
                    setAlter = 1;
                    setStep = "F";
                    break;
                case 1:
                    setAlter = 0;
                    setStep = "G";
                    break;
            }
        }
        if(step.equals("G")){
            switch(alter){
                case -1:
                    setStep = "G";
                    setAlter = 0;
                    break;
                case 0:
                    setAlter = 1;
                    setStep = "G";
                    break;
                case 1:
                    setAlter = 0;
                    setStep = "A";
                    break;
            }
        }
        if(step.equals("A")){
            switch(alter){
                case -1:
                    setStep = "A";
                    setAlter = 0;
                    break;
                case 0:
                    setAlter = 1;
                    setStep = "A";
                    break;
                case 1:
                    setAlter = 0;
                    setStep = "B";
                    break;
            }
        }
        if(step.equals("B")){
            switch(alter){
                case -1:
                    setStep = "B";
                    setAlter = 0;
                    break;
                case 0:
                    setAlter = 0;
                    setStep = "C";
                    octave++;
                    break;
                case 1:
                    setAlter = 1;
                    setStep = "C";
                    octave++;
                    break;
            }
        }
        // The Alter is created when missing and written before the zero check, then removed
        // entirely when the result is natural, so a natural pitch leaves with no Alter.
        pitch.getOctave().setContent(Integer.toString(octave));
        if(pitch.getAlter() == null){
            pitch.setAlter(new eldevo.Alter());
        }
        pitch.getAlter().setContent(Integer.toString(setAlter));
        if(setAlter == 0){
            pitch.setAlter(null);
        }
        pitch.getStep().setContent(setStep); 
        // For flat spelling a sharp result becomes the flat of the next letter: the alter is set
        // to -1 and incrementPitch moves the letter up, so C# becomes Db, and B# (now C# in the
        // next octave) becomes Db there. setAlter 1 means the Alter still exists at this point.
        if(!sharps){
            if(setAlter == 1){
                pitch.getAlter().setContent("-1");
                MusicMath.incrementPitch(pitch);
            }
        }
    }
    
    /**
     * Lowers the pitch one semitone in place, preferring the flat spelling: D to Db, Db to C, D#
     * to D, C to B and Cb to Bb in the octave below. As in incrementChromatic, the alter must be
     * -1, 0 or 1, and any other value leaves the step as the initial setStep with no alter.
     */
    public static void decrementChromatic(Pitch pitch, boolean sharps){
        String step = pitch.getStep().getContent();
        String setStep = "";
        int alter = 0;
        int octave = Integer.parseInt(pitch.getOctave().getContent());
        int setAlter = 0;
            
        if(pitch.getAlter() != null){
            alter = Integer.parseInt(pitch.getAlter().getContent());
            
        }
        
        
        
        if(step.equals("C")){
            switch(alter){
                case -1:
                    setStep = "B";
                    setAlter = -1;
                    octave--;
                   break;                    
                case 0:
                    setAlter = 0;
                    setStep = "B";
                    octave--;
                    break;
                case 1:
                    setAlter = 0;
                    setStep = "C";
                    break;
                        
            }
        }
        if(step.equals("D")){
            switch(alter){
                case -1:
                    setStep = "C";
                    setAlter = 0;
                    break;
                case 0:
                    setAlter = -1;
                    setStep = "D";
                    break;
                case 1:
                    setAlter = 0;
                    setStep = "D";
                    break;
            }
        }
        if(step.equals("E")){
            switch(alter){
                case -1: 
                    setStep = "D";
                    setAlter = 0;
                    break;
                case 0:
                    setStep = "E";
                    setAlter = -1;
                    break;
                case 1:
                    setAlter = 0;
                    setStep = "E";
                    break;
            }
        }
        // F and C lie a semitone above E and B, so a plain F steps down to E and Fb to Eb; C does
        // the same above, borrowing from the octave below.
        if(step.equals("F")){
            switch(alter){
                case -1:
                    setStep = "E";
                    setAlter = -1;
                    break;
                case 0:
                    setAlter = 0;
                    setStep = "E";
                    break;
                case 1:
                    setAlter = 0;
                    setStep = "F";
                    break;
            }
        }
        if(step.equals("G")){
            switch(alter){
                case -1:
                    setStep = "F";
                    setAlter = 0;
                    break;
                case 0:
                    setAlter = -1;
                    setStep = "G";
                    break;
                case 1:
                    setAlter = 0;
                    setStep = "G";
                    break;
            }
        }
        if(step.equals("A")){
            switch(alter){
                case -1:
                    setStep = "G";
                    setAlter = 0;
                    break;
                case 0:
                    setAlter = -1;
                    setStep = "A";
                    break;
                case 1:
                    setAlter = 0;
                    setStep = "A";
                    break;
            }
        }
        if(step.equals("B")){
            switch(alter){
                case -1:
                    setStep = "A";
                    setAlter = 0;
                    break;
                case 0:
                    setAlter = -1;
                    setStep = "B";
                    break;
                case 1:
                    setAlter = 0;
                    setStep = "B";
                    break;
            }
        }
        // Same write order as incrementChromatic: a natural result ends with no Alter, and any
        // other keeps the one created here.
        pitch.getOctave().setContent(Integer.toString(octave));
        if(pitch.getAlter() == null){
            pitch.setAlter(new eldevo.Alter());
        }
        pitch.getAlter().setContent(Integer.toString(setAlter));
        if(setAlter == 0){
            pitch.setAlter(null);
        }
        pitch.getStep().setContent(setStep); 
        // For sharp spelling a flat result becomes the sharp of the previous letter: D gives Db
        // and is rewritten as C#, and Cb gives Bb in the octave below and then A#. setAlter -1
        // means the Alter still exists here.
        if(sharps){
            if(setAlter == -1){
                pitch.getAlter().setContent("1");
                MusicMath.decrementPitch(pitch);
            }
        }
    }

    /**
     * Ordering key for tonics inside one octave: letters two apart (C 0 up to B 12) with the alter
     * added, so a sharp or flat stays between its neighbours; F#4 gives 7, between F 6 and G 8.
     * transpose uses it only for the sign of the move, and the octave is not read.
     */
    private static int numPitch(Pitch pitch) {
        int out = 0;
        String step = pitch.getStep().getContent();
        if (step.equals("A")) {
            out = 10;
        }
        if (step.equals("B")) {
            out = 12;
        }
        if (step.equals("C")) {
            out = 0;
        }
        if (step.equals("D")) {
            out = 2;
        }
        if (step.equals("E")) {
            out = 4;
        }
        if (step.equals("F")) {
            out = 6;
        }
        if (step.equals("G")) {
            out = 8;
        }
        int alter = 0;
        if(pitch.getAlter() != null){
            alter = Integer.parseInt(pitch.getAlter().getContent());
        }
        out += alter;
        return out;
    }

    /**
     * Major tonic of a key signature with fifths sharps (positive) or flats (negative), placed in
     * octave 4: 1 gives G4, 6 gives F#4, 7 gives C#4, -3 gives Eb4 and -7 gives Cb4. Values
     * outside -7 to 7 fall back to the C4 created first.
     */
    private static Pitch getPitchFromFifths(int fifths) {
        Pitch pitch = MusicMath.createPitch("C", 4);

        switch (fifths) {
            case 0:
                pitch = createPitch("C", 4);
                break;
            case 1:
                pitch = createPitch("G", 4);
                break;
            case 2:
                pitch = createPitch("D", 4);
                break;
            case 3:
                pitch = createPitch("A", 4);
                break;
            case 4:
                pitch = createPitch("E", 4);
                break;
            case 5:
                pitch = createPitch("B", 4);
                break;
            case 6:
                pitch = createPitch("F", 4);
                pitch.setAlter(new eldevo.Alter());
                pitch.getAlter().setContent("1");
                break;
            case 7:
                pitch = createPitch("C", 4);
                pitch.setAlter(new eldevo.Alter());
                pitch.getAlter().setContent("1");
                break;
            case -1:
                pitch = createPitch("F", 4);
                break;
            case -2:
                pitch = createPitch("B", 4);
                pitch.setAlter(new eldevo.Alter());
                pitch.getAlter().setContent("-1");
                break;
            case -3:
                pitch = createPitch("E", 4);
                pitch.setAlter(new eldevo.Alter());
                pitch.getAlter().setContent("-1");
                break;
            case -4:
                pitch = createPitch("A", 4);
                pitch.setAlter(new eldevo.Alter());
                pitch.getAlter().setContent("-1");
                break;
            case -5:
                pitch = createPitch("D", 4);
                pitch.setAlter(new eldevo.Alter());
                pitch.getAlter().setContent("-1");
                break;
            case -6:
                pitch = createPitch("G", 4);
                pitch.setAlter(new eldevo.Alter());
                pitch.getAlter().setContent("-1");
                break;
            case -7:
                pitch = createPitch("C", 4);
                pitch.setAlter(new eldevo.Alter());
                pitch.getAlter().setContent("-1");
                break;
        }
        return pitch;
    }
}
