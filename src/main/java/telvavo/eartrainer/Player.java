/*
 * Plays chords, intervals, scales and single notes through a Midi object, each public play method
 * starting a new thread so the caller returns at once. Each public play method adds 5 to the
 * incoming base note, builds the note numbers from fixed semitone steps, and switches notes on and
 * off with pauseDur between them. Each playback thread records itself in playing when it starts
 * running, so silence can interrupt the most recent one. An interrupt makes the remaining pauses
 * end at once, while the note-on and note-off calls still run. Playbacks started before the latest
 * one keep going on their own threads.
 */
package telvavo.eartrainer;

/**
 * The class Player plays the sounds of the EarTrainer-
 * program.
 */
public class Player {

    /**
     * Written by each playback thread from its own run method and read by silence from another
     * thread, which is why it is volatile. It is only ever set, never cleared, so after a playback
     * ends it still refers to that finished thread, and interrupting that thread does nothing.
     */
    private volatile Thread playing;

    /**
     * Stops only the latest playback thread, and notes it had switched on are not switched off
     * here. playing is null until some playback has started, and then there is nothing to stop.
     * The thread is interrupted: its pauses end at once and Midi starts no more of its notes.
     */
    public void silence(){
        // Read into a local once, so the null check and the interrupt act on the same thread even
        // if another playback replaces playing in between.
        Thread thread = playing;
        if (thread != null)
            thread.interrupt();
    }

    /**
     * Waits lengte milliseconds. An interrupt ends the wait early and is only printed; the thread
     * stays interrupted, so its later pauses end at once too.
     */
    private void pauseDur(int lengte) {
        try{
            Thread.sleep(lengte);
        } catch(InterruptedException i){
            System.out.println(i);
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Plays chord type n, 1 to 24, on base note grondN plus 5, either struck together or as an
     * arpeggio, on a new thread. Each case of the switch stacks semitone steps on the base note;
     * for example n = 1 with grondN = 55 gives 60, 64, 67. The nested ifs below start exactly as
     * many notes as the matching case fills, so the zero slots of noot are not sounded for any n
     * from 1 to 24.
     */
    public void playChord(int n, int grondN, int nootL, Midi mid, boolean arp) {

        // The parameters are copied into final locals because the anonymous thread below can only
        // read effectively final variables of the enclosing method.
        final int nr = n;
        final int grondNoot = grondN+5;
        final int nootLengte = nootL;
        final Midi midi = mid;
        final boolean arpeggio = arp;

        Thread myThread = new Thread() {

            public void run() {
                // Assigned inside run, so playing names this thread only once it is actually
                // running; a silence call made right after start may still reach the previous
                // playback thread.
                playing = Thread.currentThread();

                // Eight slots, although at most seven are filled, for n = 24.
                int noot[] = new int[8];
                switch(nr-1) {
                case 0:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 4;
                    noot[2] = noot[1] + 3;
                    break;
                case 1:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 3;
                    noot[2] = noot[1] + 4;
                    break;
                case 2:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 3;
                    noot[2] = noot[1] + 3;
                    break;
                case 3:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 4;
                    noot[2] = noot[1] + 4;
                    break;
                case 4:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 2;
                    noot[2] = noot[1] + 5;
                    break;
                case 5:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 5;
                    noot[2] = noot[1] + 2;
                    break;
                case 6:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 5;
                    noot[2] = noot[1] + 2;
                    noot[3] = noot[2] + 3;
                    break;
                case 7:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 4;
                    noot[2] = noot[1] + 3;
                    noot[3] = noot[2] + 4;
                    break;
                case 8:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 3;
                    noot[2] = noot[1] + 4;
                    noot[3] = noot[2] + 4;
                    break;
                case 9:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 4;
                    noot[2] = noot[1] + 3;
                    noot[3] = noot[2] + 3;
                    break;
                case 10:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 3;
                    noot[2] = noot[1] + 4;
                    noot[3] = noot[2] + 3;
                    break;
                case 11:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 4;
                    noot[2] = noot[1] + 2;
                    noot[3] = noot[2] + 4;
                    break;
                case 12:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 4;
                    noot[2] = noot[1] + 4;
                    noot[3] = noot[2] + 2;
                    break;
                case 13:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 4;
                    noot[2] = noot[1] + 3;
                    noot[3] = noot[2] + 7;
                    break;
                case 14:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 3;
                    noot[2] = noot[1] + 4;
                    noot[3] = noot[2] + 2;
                    break;
                case 15:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 4;
                    noot[2] = noot[1] + 3;
                    noot[3] = noot[2] + 2;
                    break;
                case 16:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 4;
                    noot[2] = noot[1] + 3;
                    noot[3] = noot[2] + 2;
                    noot[4] = noot[3] + 5;
                    break;
                case 17:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 4;
                    noot[2] = noot[1] + 3;
                    noot[3] = noot[2] + 3;
                    noot[4] = noot[3] + 4;
                    break;
                case 18:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 4;
                    noot[2] = noot[1] + 3;
                    noot[3] = noot[2] + 4;
                    noot[4] = noot[3] + 3;
                    break;
                case 19:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 3;
                    noot[2] = noot[1] + 4;
                    noot[3] = noot[2] + 3;
                    noot[4] = noot[3] + 4;
                    break;
                case 20:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 4;
                    noot[2] = noot[1] + 3;
                    noot[3] = noot[2] + 3;
                    noot[4] = noot[3] + 5;
                    break;
                case 21:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 4;
                    noot[2] = noot[1] + 3;
                    noot[3] = noot[2] + 3;
                    noot[4] = noot[3] + 3;
                    break;
                case 22:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 4;
                    noot[2] = noot[1] + 3;
                    noot[3] = noot[2] + 3;
                    noot[4] = noot[3] + 4;
                    noot[5] = noot[4] + 3;
                    break;
                case 23:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 4;
                    noot[2] = noot[1] + 3;
                    noot[3] = noot[2] + 3;
                    noot[4] = noot[3] + 4;
                    noot[5] = noot[4] + 3;
                    noot[6] = noot[5] + 4;
                    break;
                }

                // With arpeggio each note is started and held for nootLengte before the next
                // begins, and none is switched off yet, so the chord builds up note by note;
                // without arpeggio all notes start together.
                midi.noteOn(noot[0]);
                    if(arpeggio == true) {
                        pauseDur(nootLengte);
                    }
                midi.noteOn(noot[1]);
                    if(arpeggio == true) {
                        pauseDur(nootLengte);
                    }
                midi.noteOn(noot[2]);
                    if(arpeggio == true) {
                        pauseDur(nootLengte);
                    }
                    // The number of notes sounded depends only on nr: three for 1-6, four for
                    // 7-16, five for 17-22, six for 23 and seven for 24.
                    if(nr-1 > 5) {
                        midi.noteOn(noot[3]);
                        if(arpeggio == true) {
                            pauseDur(nootLengte);
                        }
                        if(nr-1 > 15) {
                            midi.noteOn(noot[4]);
                            if(arpeggio == true) {
                                pauseDur(nootLengte);
                            }
                            if(nr-1 > 21) {
                                midi.noteOn(noot[5]);
                                if(arpeggio == true) {
                                    pauseDur(nootLengte);
                                }
                                if(nr == 24) {
                                    midi.noteOn(noot[6]);
                                if(arpeggio == true) {
                                    pauseDur(nootLengte);
                                }
                                }
                            }
                        }
                    }

                // Holds the complete chord for one more nootLengte: struck together the chord
                // lasts one nootLengte, while an arpeggio of three notes takes four nootLengte in
                // total, three between the starts plus this one.
                pauseDur(nootLengte);

                // Switches notes off in the same nested pattern used to start them, so every
                // started note is stopped, and only those. This still runs after silence, because
                // an interrupted pauseDur returns at once.
                midi.noteOff(noot[0]);
                midi.noteOff(noot[1]);
                midi.noteOff(noot[2]);
                if(nr-1 > 5) {
                    midi.noteOff(noot[3]);
                    if(nr-1 > 15) {
                        midi.noteOff(noot[4]);
                        if(nr-1 > 21) {
                            midi.noteOff(noot[5]);
                            if(nr == 24) {
                                midi.noteOff(noot[6]);
                            }
                        }
                    }
                }
            }
        };
        // start returns immediately, so two chord calls in quick succession overlap on separate
        // threads.
        myThread.start();
    }

    /**
     * Sounds grondNoot and grondNoot + nr together for tijdTussen milliseconds on the calling
     * thread, blocking it. It adds no offset to grondNoot, so the caller must pass the already
     * shifted base note, as the five-argument playInterval does.
     */
    public void playIntervalUnison(int nr, int tijdTussen,
                                   int grondNoot, Midi midi) {

        midi.noteOn(grondNoot);
        midi.noteOn(grondNoot+nr);

        pauseDur(tijdTussen);

        midi.noteOff(grondNoot);
        midi.noteOff(grondNoot+nr);
    }

    /**
     * Sounds the base note, then the note nr semitones above it, each for tijdTussen milliseconds
     * on the calling thread; the first note is switched off before the second starts. With nr = 7
     * and grondNoot = 65 it plays 65 then 72, taking 2 * tijdTussen in all.
     */
    public void playInterval(int nr, int tijdTussen,
                             int grondNoot, Midi midi) {

        midi.noteOn(grondNoot);

        pauseDur(tijdTussen);
        midi.noteOff(grondNoot);
        midi.noteOn(grondNoot+nr);

        pauseDur(tijdTussen);
        midi.noteOff(grondNoot+nr);
    }

    /**
     * Plays the ascending interval.
     * @inter int written interval
     * @samen int 1 plays the notes one after another, 2 together, otherwise both
     * @nootL int length of the interval notes
     * @grondN int number of basenote
     * @mid Midi the midi object reference
     **/
    public void playInterval(int inter, int samen, int nootL, int grondN, Midi mid) {

        final int intervalNr = inter;
        final int samenklank = samen;
        final int nootLengte = nootL;
        final int grondNoot = grondN+5;
        final Midi midi = mid;

        Thread myThread = new Thread() {

            public void run() {
                playing = Thread.currentThread();

                int tijdTussen = nootLengte;

                // Timing in units of nootLengte: 1 takes two, 2 takes one, and any other value
                // takes four, since a silent pause of one separates the melodic pair from the
                // sounding together.
                if(samenklank == 1) {
                    playInterval(intervalNr, tijdTussen, grondNoot, midi);
                } else if(samenklank == 2) {
                    playIntervalUnison(intervalNr, tijdTussen, grondNoot, midi);
                } else {
                    playInterval(intervalNr, tijdTussen, grondNoot, midi);
                    pauseDur(tijdTussen);
                    playIntervalUnison(intervalNr, tijdTussen, grondNoot, midi);
                }
            }
        };
        myThread.start();
    }

    /**
     * Plays scale type n, 1 to 11, from grondN plus 5 on a new thread, one note at a time, each
     * held len milliseconds and switched off before the next; with daal it turns and comes back
     * down to the base note. Types 1 to 9 build eight notes from seven semitone steps, types 10
     * and 11 six notes from five steps, and in every case the steps add up to 12, so the last note
     * is an octave above the first: type 1 from 60 gives 60 62 64 65 67 69 71 72.
     */
    public void playScale(int n, int grondN, int len, boolean daal, Midi mid) {

        final int grondNoot = grondN+5;
        final int nr = n;
        final Midi midi = mid;
        final boolean dalend = daal;
        final int lengte = len;

        Thread myThread = new Thread() {

            public void run() {
            playing = Thread.currentThread();

            // Slots 0 to 7 hold the ascending notes; slots 9 and 10 are written only for type 9,
            // as its descending alternatives.
            int[] noot = new int[11];
            switch(nr - 1) {
                case 0:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 2;
                    noot[2] = noot[1] + 2;
                    noot[3] = noot[2] + 1;
                    noot[4] = noot[3] + 2;
                    noot[5] = noot[4] + 2;
                    noot[6] = noot[5] + 2;
                    noot[7] = noot[6] + 1;
                    break;
                case 1:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 2;
                    noot[2] = noot[1] + 1;
                    noot[3] = noot[2] + 2;
                    noot[4] = noot[3] + 2;
                    noot[5] = noot[4] + 2;
                    noot[6] = noot[5] + 1;
                    noot[7] = noot[6] + 2;
                    break;
                case 2:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 1;
                    noot[2] = noot[1] + 2;
                    noot[3] = noot[2] + 2;
                    noot[4] = noot[3] + 2;
                    noot[5] = noot[4] + 1;
                    noot[6] = noot[5] + 2;
                    noot[7] = noot[6] + 2;
                    break;
                case 3:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 2;
                    noot[2] = noot[1] + 2;
                    noot[3] = noot[2] + 2;
                    noot[4] = noot[3] + 1;
                    noot[5] = noot[4] + 2;
                    noot[6] = noot[5] + 2;
                    noot[7] = noot[6] + 1;
                    break;
                case 4:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 2;
                    noot[2] = noot[1] + 2;
                    noot[3] = noot[2] + 1;
                    noot[4] = noot[3] + 2;
                    noot[5] = noot[4] + 2;
                    noot[6] = noot[5] + 1;
                    noot[7] = noot[6] + 2;
                    break;
                case 5:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 2;
                    noot[2] = noot[1] + 1;
                    noot[3] = noot[2] + 2;
                    noot[4] = noot[3] + 2;
                    noot[5] = noot[4] + 1;
                    noot[6] = noot[5] + 2;
                    noot[7] = noot[6] + 2;
                    break;
                case 6:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 1;
                    noot[2] = noot[1] + 2;
                    noot[3] = noot[2] + 2;
                    noot[4] = noot[3] + 1;
                    noot[5] = noot[4] + 2;
                    noot[6] = noot[5] + 2;
                    noot[7] = noot[6] + 2;
                    break;
                case 7:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 2;
                    noot[2] = noot[1] + 1;
                    noot[3] = noot[2] + 2;
                    noot[4] = noot[3] + 2;
                    noot[5] = noot[4] + 1;
                    noot[6] = noot[5] + 3;
                    noot[7] = noot[6] + 1;
                    break;
                case 8:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 2;
                    noot[2] = noot[1] + 1;
                    noot[3] = noot[2] + 2;
                    noot[4] = noot[3] + 2;
                    noot[5] = noot[4] + 2;
                    noot[6] = noot[5] + 2;
                    noot[7] = noot[6] + 1;
                    // Type 9 descends through these instead of noot[6] and noot[5], each one
                    // semitone lower. From 60 the ascent is 60 62 63 65 67 69 71 72 and the
                    // descent 70 68 67 65 63 62 60.
                    noot[9] = noot[5] - 1;
                    noot[10] = noot[6] - 1;
                    break;
                case 9:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 2;
                    noot[2] = noot[1] + 2;
                    noot[3] = noot[2] + 3;
                    noot[4] = noot[3] + 2;
                    noot[5] = noot[4] + 3;
                    break;
                case 10:
                    noot[0] = grondNoot;
                    noot[1] = noot[0] + 3;
                    noot[2] = noot[1] + 2;
                    noot[3] = noot[2] + 2;
                    noot[4] = noot[3] + 3;
                    noot[5] = noot[4] + 2;
                    break;
                }

                System.out.println(nr);

                midi.noteOn(noot[0]);
                pauseDur(lengte);
                midi.noteOff(noot[0]);

                midi.noteOn(noot[1]);
                pauseDur(lengte);
                midi.noteOff(noot[1]);

                midi.noteOn(noot[2]);
                pauseDur(lengte);
                midi.noteOff(noot[2]);

                midi.noteOn(noot[3]);
                pauseDur(lengte);
                midi.noteOff(noot[3]);

                midi.noteOn(noot[4]);
                pauseDur(lengte);
                midi.noteOff(noot[4]);

                midi.noteOn(noot[5]);
                pauseDur(lengte);
                midi.noteOff(noot[5]);

                // nr below 10 selects an eight-note type, whose last two notes sit in slots 6 and
                // 7; the six-note types 10 and 11 already reached the octave at noot[5].
                if(nr < 10) {
                    midi.noteOn(noot[6]);
                    pauseDur(lengte);
                    midi.noteOff(noot[6]);

                    midi.noteOn(noot[7]);
                    pauseDur(lengte);
                    midi.noteOff(noot[7]);
                }

                // The top note is not repeated: the descent starts one step below it, at noot[6],
                // or noot[10] for type 9, for eight-note types and at noot[4] for six-note types,
                // and it ends on the base note.
                if(dalend == true) {

                    if(nr < 10) {
                        if(nr == 9) {

                            midi.noteOn(noot[10]);
                            pauseDur(lengte);
                            midi.noteOff(noot[10]);

                            midi.noteOn(noot[9]);
                            pauseDur(lengte);
                            midi.noteOff(noot[9]);

                        } else {

                            midi.noteOn(noot[6]);
                            pauseDur(lengte);
                            midi.noteOff(noot[6]);

                            midi.noteOn(noot[5]);
                            pauseDur(lengte);
                            midi.noteOff(noot[5]);
                        }
                    }

                    midi.noteOn(noot[4]);
                    pauseDur(lengte);
                    midi.noteOff(noot[4]);

                    midi.noteOn(noot[3]);
                    pauseDur(lengte);
                    midi.noteOff(noot[3]);

                    midi.noteOn(noot[2]);
                    pauseDur(lengte);
                    midi.noteOff(noot[2]);

                    midi.noteOn(noot[1]);
                    pauseDur(lengte);
                    midi.noteOff(noot[1]);

                    midi.noteOn(noot[0]);
                    pauseDur(lengte);
                    midi.noteOff(noot[0]);
                }
            }
        };
        myThread.start();
    }

    /**
     * Plays one note, nt plus 5, for len milliseconds on a new thread. Notes passes its note
     * number plus 30, so the sounded note is the note number plus 35, the same offset its piano
     * keys add when pressed; note 1 sounds as 36.
     */
    public void playNote(int nt, int len, Midi mid) {

        final int noot = nt+5;
        final int lengte = len;
        final Midi midi = mid;

        Thread myThread = new Thread() {

            public void run() {
            playing = Thread.currentThread();

            // After silence the pause ends at once, so the note is switched off right after it
            // starts instead of after len.
            midi.noteOn(noot);
            pauseDur(lengte);
            midi.noteOff(noot);
            }
        };
        myThread.start();
    }
}
