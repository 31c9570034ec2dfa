package telvavo.eartrainer;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;

/**
 * The Notes class displays a layout for the Notes exercise
 * of EarTrainer.
 */
public class Notes extends MusicPanel {

    /**
     * Names for the twelve positions of an octave. noteNrName reads them with a 0-based index, so
     * the array needs at least twelve entries.
     */
    private String[] strNotes;
    private boolean letters = false;
    private Piano piano;
    private int curOctave;
    private int noteLength;
    private boolean chromatic;
    private MainFrame mainframe;

    /**
     * 
     * The constructor sets up the layout for the Notes
     * exercise.
     * @hvenster MainFrame The MainFrame the layout will be added to
     */
    public Notes(MainFrame hvenster) {
        super(hvenster);

        mainframe = hvenster;
        letters = midi.settings.getLetters();
        strNotes = mstrings.getNotes(letters);

        // Length and chromatic mode are read once here, so later changes to the settings only
        // apply to a newly built Notes panel.
        noteLength = midi.settings.getAbsoluutLengte();
        chromatic = midi.settings.getAbsoluutChromatisch();

        //Make this panel's own ButtonHandler to handle the button presses
        btnNieuw.setText(mstrings.getNew(0));
        btnAnswer.addActionListener(new ButtonHandler());
        btnNieuw.addActionListener(new ButtonHandler());
        btnRepeat.addActionListener(new ButtonHandler());

        //Set up the piano and its key handlers
        piano = new Piano(lblAnswer, midi);
        piano.setBounds(0, 190, 800, 120);
        pnlSouth.add(piano);

        // In test mode the answer button starts disabled, so the solution cannot be shown.
        if(mainframe.getTest() == true) {
            btnAnswer.setEnabled(false);
        }
    }

    /**
     * Translates a note number into a notation string.
     * @nootnr int The note that needs notation.
     * @return String The notation string
     */
    private String noteNrName(int nootnr) {

        // Maps a key number 1-60 to a position 1-12 within the current octave. For example, note
        // 27 in octave 3 gives 27 - 24 = 3, which is strNotes[2]. A note outside curOctave gives
        // an index outside the array.
        int noot = nootnr - (curOctave - 1)*12;

        return strNotes[noot-1];
    }

    /**
     * The ButtonHandler class is an inner class
     * responsible for handeling all button presses.
     */
    class ButtonHandler implements ActionListener {

        public void actionPerformed(ActionEvent e) {

            //The button that this event came from
            Object source = e.getSource();

            //The repeat button
            if(source == btnRepeat) {

                // This is -1 until the New button has chosen a note.
                int noot = piano.getCurrentNote();

                // A key number becomes a MIDI note by +30 here and +5 inside Player.playNote, 35
                // in all. That is the same offset the piano keys use, so key 1 sounds note 36
                // either way.
                if(noot != -1) {
                    //Offset from the note number to the midi note
                    player.playNote((noot+30), noteLength, midi);
                } else {
                    //An error message when the user tries to play the current
                    //note while it hasn't been set already.
                    JOptionPane.showMessageDialog(pnlSouth,
                                 mstrings.getError(0));
                }
            }

            //The new button
            if(source == btnNieuw) {

                lblAnswer.setText("");

                if(mainframe.getTest() == true) {
                    // In test mode New stays disabled until a piano key has been pressed for this
                    // note; PianoHandler enables it again.
                    btnNieuw.setEnabled(false);
                }
                
                // Lets the piano accept an answer. In test mode PianoHandler clears this again
                // after the first key press.
                piano.setPressed();

                Random Generator = new Random();

                // One flag per octave, with at least five entries. The same array decides which
                // piano octaves are visible.
                boolean[] checked = midi.settings.getSettingsAbsoluut();

                //Set the octave. An octave that isn't enabled is skipped.
                int vermenigvuldiger;
                // Draws again until an enabled octave comes up. At least one of the first five
                // flags must be true, or this loop never ends.
                do {
                    vermenigvuldiger = Generator.nextInt(5)+1;
                } while(checked[vermenigvuldiger - 1] == false);

                //A variable containing the current octave is used
                //for the noteNrName-function.
                curOctave = vermenigvuldiger;

                //Sets the current random note to a chromatic note or
                //a 'white' note depending on what is chosen in the
                //settings menu.
                int randomnoot;
                if(chromatic == true) {
                    // Key number 1-60 is the position 1-12 plus 12 for each octave below. For
                    // example, octave 3 gives 25-36.
                    randomnoot = Generator.nextInt(12)+1+((vermenigvuldiger-1)*12);
                } else {
                    //Makes sure a black key isn't selected.
                    int rnd;
                        // Positions 2, 4, 7, 9 and 11 are the black keys in the Piano layout, so
                        // only the other positions can leave this loop.
                        do {
                            rnd = Generator.nextInt(12)+1;
                        } while (rnd == 2 ||
                                 rnd == 4 ||
                                 rnd == 7 ||
                                 rnd == 9 ||
                                 rnd == 11);
                    randomnoot = rnd + ((vermenigvuldiger-1)*12);
                }

                // The piano compares this with the 1-based index of the clicked key, so both must
                // use the same 1-60 numbering.
                piano.setCurrentNote(randomnoot);

                lblAnswer.setText("");

                //Offset from the note number to the midi note
                int gestuurdeNoot = randomnoot + 30;

                //Plays the current note
                player.playNote(gestuurdeNoot, noteLength, midi);
            }

            //Show answer button
            if(source == btnAnswer) {

                //Shows the current note.
                int noot = piano.getCurrentNote();

                if(noot != -1) {
                    lblAnswer.setText(noteNrName(noot));
                } else {
                    //An error message when the user presses the show solution
                    //button without first playing any note.
                    JOptionPane.showMessageDialog(pnlSouth,
                                 mstrings.getError(0));
                }
            }
        }
    }

    /**
     * The Piano class is the layout for the piano.
     */
    class Piano extends JLayeredPane {

        private JButton[] pianoKeys;
        private JLabel txtNote;
        private Midi midi;
        /**
         * Five octaves of twelve keys. The settings array is read at i / 12, so it needs five
         * entries.
         */
        private int nKeys = 60;
        /**
         * Key presses are ignored until the New button has chosen a note.
         */
        private boolean pressed = false;

        private int curNote = -1;

        public void setPressed() {
            pressed = true;
        }

        /**
         * The constructer sets sizes and colours of the piano
         * keys.
         * @noot JLabel The piano will change this JLabel to the result.
         * @midie The object reference to the main midi class
         */
        public Piano(JLabel noot, Midi midie) {

            midi = midie;
            txtNote = noot;

            // With no layout manager, every key is placed by its own setBounds call.
            setLayout(null);

            //Sets up the layout
            pianoKeys = new JButton[nKeys];

            // j is the position 1-12 within the current octave, and k is one more than the number
            // of white keys placed so far. Only k sets the x position.
            int j = 1;
            int k = 1;

            for (int i = 0; i < pianoKeys.length; i++) {
                if(j == 2 || j == 4 || j == 7 || j == 9 || j == 11) {
                    pianoKeys[i] = new JButton();
                    pianoKeys[i].setBackground(Color.black);
                    // A black key sits 10 pixels left of the next white key, across the edge
                    // between two white keys. The first white key covers x 60-80, and the black
                    // key after it covers 70-90.
                    pianoKeys[i].setBounds((k+2)*20-10, 20, 20, 60);
                    PianoHandler butHandler = new PianoHandler();
                    pianoKeys[i].addMouseListener(butHandler);
                    // Black keys go on a higher layer than white ones, so they are drawn and
                    // clicked on top where the two overlap.
                    setLayer(pianoKeys[i], JLayeredPane.PALETTE_LAYER.intValue());
                    add(pianoKeys[i]);
                } else {
                    pianoKeys[i] = new JButton();
                    pianoKeys[i].setBackground(Color.white);
                    pianoKeys[i].setBounds((k+2)*20, 20, 20, 100);
                    PianoHandler butHandler = new PianoHandler();
                    pianoKeys[i].addMouseListener(butHandler);
                    setLayer(pianoKeys[i], JLayeredPane.DEFAULT_LAYER.intValue());
                    add(pianoKeys[i]);
                    k++;
                }

                if(j < 12) {
                    j++;
                } else {
                    j = 1;
                }

                // Keeps mouse clicks on the keys from taking keyboard focus.
                pianoKeys[i].setFocusable(false);
            }

            //Changes octaves not used to invisible and inactive
            boolean[] setPiano = midi.settings.getSettingsAbsoluut();
            for(int i = 0; i<pianoKeys.length; i++) {
                // Keys 0-11 use flag 0, keys 12-23 use flag 1, and so on. This matches
                // checked[vermenigvuldiger - 1] in the New handler.
                int tel = i / 12;
                if(setPiano[tel] == true) {
                    pianoKeys[i].setVisible(true);
                    pianoKeys[i].setEnabled(true);
                } else {
                    pianoKeys[i].setVisible(false);
                    pianoKeys[i].setEnabled(false);
                }
            }
        }

        /**
         * Sets the current note of the piano.
         * @noot int Sets the current note to this number
         */
        public void setCurrentNote(int noot) {
            curNote = noot;
        }

        /**
         * Gets the current note of the piano.
         * @return int Returns the current note
         */
        public int getCurrentNote() {
            return curNote;
        }

        /**
         * The PianoHandler class handles notes pressed on the piano
         */
        class PianoHandler implements MouseListener {

            /**
             * Each key has its own handler, so this holds the note this key last switched on, for
             * mouseReleased to switch off.
             */
            private int gestuurdeNoot;

            /**
             * Plays the pressed key and checks it against the
             * current note.
             */
            public void mousePressed(MouseEvent e) {

                if(pressed == true) {

                    int toetsNr = 0;

                    Object source = e.getSource();

                    // toetsNr is the 1-based index of the clicked key, the numbering curNote uses.
                    for(int i = 0; i<pianoKeys.length; i++) {
                        if(source == pianoKeys[i]) {
                            toetsNr = i+1;
                        }
                    }

                    //Offset from the key number to the midi note
                    gestuurdeNoot = toetsNr+35;

                    // This is the same 35 offset the Notes buttons reach through +30 and Player's
                    // +5. The note goes straight to midi and keeps sounding until the mouse is
                    // released.
                    midi.noteOn(gestuurdeNoot);

                    // curNote is -1 before any New press, but pressed is still false then, so this
                    // comparison is not reached.
                    if(toetsNr == curNote) {
                        txtNote.setText(strCorrect);
                        mainframe.setResult(true);
                    } else {
                        txtNote.setText(strError);
                        mainframe.setResult(false);
                    }

                    mainframe.testPressed();

                    // In test mode only one answer is accepted per note: the piano locks again and
                    // New is enabled for the next one.
                    if(mainframe.getTest() == true) {
                        btnNieuw.setEnabled(true);
                        pressed = false;
                    }
                }
            }

            /**
             * Stops the note being played as soon as the
             * piano key is released.
             */
            public void mouseReleased(MouseEvent mouseEvent) {
                midi.noteOff(gestuurdeNoot);
            }

            //Unused
            public void mouseExited(MouseEvent mouseEvent) {
            }

            //Unused
            public void mouseEntered(MouseEvent mouseEvent) {
            }

            //Unused
            public void mouseClicked(MouseEvent mouseEvent) {
            }
        }
    }
}
