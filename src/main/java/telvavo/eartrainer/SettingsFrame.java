/*
 * Shows a tabbed dialog where the user edits playback and exercise settings, and writes them into
 * the shared settings object of the main window's Midi when OK is pressed. The constructor reads
 * each current value from midi.settings, builds the checkboxes, sliders, combo boxes and radio
 * groups, fills them, and places them with absolute bounds on six tab panels. While the dialog is
 * open, RadioHandler keeps the fields chromatic, repetition, intervalUnison and rootRandom in step
 * with their radio buttons; the other choices are read straight from their widgets later. OK runs
 * check, which lists each category left empty. Only an empty result lets apply copy everything
 * into midi.settings, reload device, instrument and language strings, and ask the main frame to
 * reload before the dialog is disposed; Cancel disposes without touching the settings.
 */
package telvavo.eartrainer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextArea;

/**
 *
 * This class creates the settings frame.
 *
 */
public class SettingsFrame extends javax.swing.JDialog implements ActionListener {

    /**
     * Localized text source for the labels, taken from midi.settings at construction, so the
     * dialog shows the language active when it opened, not the one picked in chooseLanguage.
     */
    MusicStrings mstrings;

    /**
     * The two arrays of twelve note names in the two naming styles; they build the strRoots
     * labels, and apply overwrites them from the name text areas.
     */
    private String[] strNotesLetters;
    private String[] strNotesItalian;
    private String[] strIntervals;
    private String[] strChords;
    private String[] strScales;
    /**
     * Labels for the 60 root choices, five octaves of twelve: position i is note i % 12 in octave
     * i / 12 + 1, and its stored root value is i + 31.
     */
    private String[] strRoots = new String[60];
    private String[] strNotes;
    private String[] strInstruments;
    private String[] strDevices;
    /**
     * One flag per root combo, for the interval, scale and chord tabs in that order; true means
     * the root is random and is saved as -1.
     */
    private boolean[] rootRandom;
    /**
     * Naming style flag: decides the strRoots labels at construction and is re-read from
     * radLetters in apply.
     */
    private boolean letters;
    /**
     * Replaced in the constructor by the saved roots; each entry is -1 for random or the combo
     * index plus 31, as written by apply.
     */
    private int root[] = new int[3];
    private javax.swing.JTabbedPane tabbedPane;
    private javax.swing.JPanel pnlMidi;
    private javax.swing.JPanel pnlIntervals;
    private javax.swing.JPanel pnlScales;
    private javax.swing.JPanel pnlChords;
    private javax.swing.JPanel pnlNotes;
    private javax.swing.JPanel pnlTest;
    private javax.swing.JPanel pnlNames;
    private javax.swing.JLabel title1;
    private javax.swing.JLabel title2;
    private javax.swing.JLabel title3;
    private javax.swing.JLabel title4;
    private javax.swing.JLabel title5;
    private javax.swing.JLabel title6;
    private javax.swing.JButton btnOK;
    private javax.swing.JButton btnCancel;
    /**
     * Size handed out by getPreferredSize; while null, JDialog's own computed size is used.
     */
    private Dimension preferred_size;
    private javax.swing.JCheckBox[] chkIntervals;
    private javax.swing.JCheckBox[] chkScales;
    private javax.swing.JCheckBox[] chkChords;
    private javax.swing.JCheckBox[] chkNotes;
    private javax.swing.JCheckBox chkDescending;
    private javax.swing.JSlider noteVelocity;
    private javax.swing.JSlider sldInterval;
    private javax.swing.JSlider sldScales;
    private javax.swing.JSlider sldChords;
    private javax.swing.JSlider sldNotes;
    private Midi midi;
    private boolean[] settingsChords;
    private boolean[] settingsScales;
    private boolean[] settingsInt;
    private boolean[] settingsNotes;
    private MainFrame mainframe;
    /**
     * Scratch reference reused by the four checkbox loops to hold the array fetched from the
     * settings for the current category.
     */
    private boolean[] readSettings;
    private javax.swing.JRadioButton radChromatic;
    private javax.swing.JRadioButton radWhite;
    private javax.swing.JRadioButton radIntUnison, radIntInt, radIntBoth;
    private javax.swing.JRadioButton[] radRandom,  radFixed;
    private javax.swing.ButtonGroup buttongroup;
    private javax.swing.ButtonGroup groupInt;
    /**
     * Mirrors radChromatic through RadioHandler and is written to the settings only in apply.
     */
    private boolean chromatic = false;
    private int intNoteVelocity;
    /**
     * The four durations come from sliders bounded 10 to 2000, so apply always stores a value in
     * that range.
     */
    private int durInterval;
    private int durScales;
    private int durChords;
    private int durNotes;
    /**
     * Repetition code set by RadioHandler: -2 radWrong, -1 radNever, 1 radAlways, 2 radCorrect.
     */
    private int repetition;
    /**
     * Interval playback code set by RadioHandler: 1 radIntInt, 2 radIntUnison, 3 radIntBoth.
     */
    private int intervalUnison;

    private javax.swing.JComboBox chooseInstrument;
    private javax.swing.JComboBox chooseDevice;
    private javax.swing.JComboBox chooseRoot[];
    private javax.swing.JComboBox chooseTest[];
    private javax.swing.JComboBox chooseLanguage;

    /**
     * Four test counts; each equals the selected index of its chooseTest combo, which lists 0 to
     * 50 in order. The constructor replaces this array with the one from the settings.
     */
    private int[] testCount = new int[4];

    private javax.swing.JRadioButton radNotes, radLetters;
    private javax.swing.JRadioButton radArpeggio, radGewoon;
    private javax.swing.ButtonGroup groupNotes;
    private javax.swing.ButtonGroup groupRep;
    private javax.swing.ButtonGroup groupArp;
    private javax.swing.JRadioButton radAlways;
    private javax.swing.JRadioButton radNever;
    private javax.swing.JRadioButton radCorrect;
     private javax.swing.JRadioButton radWrong;
    /**
     * One group per root so random and fixed exclude each other only within the same exercise.
     */
    private javax.swing.ButtonGroup[] grpRoot;

    /**
     * One editable text area per note, interval, scale and chord name; apply copies their text
     * back into the matching name arrays.
     */
    private JTextArea[] txtNamesChords;
    private JTextArea[] txtNamesIntervals;
    private JTextArea[] txtNamesNotes;
    private JTextArea[] txtNamesLetters;
    private JTextArea[] txtNamesScales;

    /**
     * Only the initial state of radArpeggio and radGewoon; apply reads radArpeggio directly.
     */
    private boolean arpeggio;
    private String[] languages;
    /**
     * Saved language name, matched by exact string against the chooseLanguage items.
     */
    private String curLanguage;

    /**
     * Sets the preferred size.
     *
     * @param preferred_size
     */
    
    @Override
    public void setPreferredSize(Dimension preferred_size) {
        // The value is kept here rather than passed on, so the override below decides what layout
        // code receives.
        this.preferred_size = preferred_size;
    }

    /**
     * Returns the preferred size.
     *
     * @return size
     */
    
    @Override
    public Dimension getPreferredSize() {
        if (preferred_size != null) {
            return preferred_size;
        } else {
            return super.getPreferredSize();
        }
    }

    /**
     * Applies the new settings.
     */
    public void apply() {
        // Intervals, note names and letter names share this loop for their first twelve entries;
        // the thirteenth interval has no note counterpart, so it is copied separately below.
        for (int i = 0; i < 12; i++) {
            settingsInt[i] = chkIntervals[i].isSelected();
            strNotesItalian[i] = txtNamesNotes[i].getText();
            strNotesLetters[i] = txtNamesLetters[i].getText();
            strIntervals[i] = txtNamesIntervals[i].getText();
        }
        settingsInt[12] = chkIntervals[12].isSelected();
        strIntervals[12] = txtNamesIntervals[12].getText();

        // Loop bounds 11, 24, 5 and 4 match the array sizes made in the constructor; changing a
        // category's size means changing these loops, the widget loops and check together.
        for (int i = 0; i < 11; i++) {
            settingsScales[i] = chkScales[i].isSelected();
            strScales[i] = txtNamesScales[i].getText();
        }

        for (int i = 0; i < 24; i++) {
            settingsChords[i] = chkChords[i].isSelected();
            strChords[i] = txtNamesChords[i].getText();
        }
        for (int i = 0; i < 5; i++) {
            settingsNotes[i] = chkNotes[i].isSelected();
        }
        // The selected index is the count itself because the combo lists "0" to "50" in order.
        for (int i = 0; i < 4; i++) {
            testCount[i] = chooseTest[i].getSelectedIndex();
        }

        intNoteVelocity = noteVelocity.getValue();

        durChords = sldChords.getValue();
        durScales = sldScales.getValue();
        durInterval = sldInterval.getValue();
        durNotes = sldNotes.getValue();
        letters = radLetters.isSelected();

        // The settings receive values only here, so every change made while the dialog is open,
        // including the fields RadioHandler updates, stays local until OK passes check.
        midi.settings.setSettingsAkkoorden(settingsChords);
        midi.settings.setSettingsIntervallen(settingsInt);
        midi.settings.setSettingsToonladders(settingsScales);
        midi.settings.setSettingsAbsoluut(settingsNotes);
        // chromatic is the field kept by RadioHandler, not a fresh read of the radio button.
        midi.settings.setSettingsChromatisch(chromatic);

        midi.settings.setNootSnelheid(intNoteVelocity);
        midi.settings.setAkkoordLengte(durChords);
        midi.settings.setIntervalLengte(durInterval);
        midi.settings.setToonladderLengte(durScales);
        midi.settings.setAbsoluutLengte(durNotes);

        midi.settings.setToonDalend(chkDescending.isSelected());

        // Device and instrument are stored as list indexes, the same indexes the constructor uses
        // to reselect them.
        midi.settings.setApparaat(chooseDevice.getSelectedIndex());
        midi.settings.setInstrument(chooseInstrument.getSelectedIndex());

        midi.settings.setTestAantal(testCount);

        midi.settings.setLetters(letters);
        midi.settings.setHerhaling(repetition);
        midi.settings.setIntervalSamen(intervalUnison);
        midi.settings.setArpeggio(radArpeggio.isSelected());
        // The language is stored as the display text of the chosen item, which is what the
        // constructor matches against on the next opening.
        midi.settings.setLang(chooseLanguage.getSelectedItem().toString());
        // Inverse of the constructor's decoding: random becomes -1, a fixed combo index i becomes
        // i + 31. Item 0 (first note, octave 1) is stored as 31, item 30 (seventh note, octave 3)
        // as 61.
        for (int i = 0; i < 3; i++) {
            if (rootRandom[i]) {
                midi.settings.setGrondnoot(i, -1);
            } else {
                midi.settings.setGrondnoot(i, chooseRoot[i].getSelectedIndex() + 30 + 1);
            }
        }
        // The device is loaded and the instrument applied after all setters, from the same widget
        // indexes just saved.
        midi.loadDevice(chooseDevice.getSelectedIndex());
        midi.setInstrument(chooseInstrument.getSelectedIndex());

        // Built after setLang so the new strings follow the chosen language; this dialog's own
        // mstrings keeps the old text.
        midi.settings.setMuziekStrings(new MusicStrings(midi.settings.getLang()));

        // Runs last, after every value and the new strings are in midi.settings.
        mainframe.reload();

    }
    /**
     * Creates the SettingsFrame.
     *
     * @param venster
     */
    
    public SettingsFrame(MainFrame venster) {
        // The main frame's midi owns the settings object read here and written in apply; keeping
        // the frame lets apply call reload on it.
        mainframe = venster;
        midi = venster.midi;

        mstrings = midi.settings.getMuziekStrings();

        // The five note-option checkbox labels are the first five settings-frame entries.
        strNotes = new String[5];
        strNotes[0] = mstrings.getSettingsFrame(0);
        strNotes[1] = mstrings.getSettingsFrame(1);
        strNotes[2] = mstrings.getSettingsFrame(2);
        strNotes[3] = mstrings.getSettingsFrame(3);
        strNotes[4] = mstrings.getSettingsFrame(4);

        // These sizes fix the category counts: 24 chords, 13 intervals, 11 scales and 5 note
        // options; the widget loops, apply and check all assume them.
        settingsChords = new boolean[24];
        settingsInt = new boolean[13];
        settingsScales = new boolean[11];
        settingsNotes = new boolean[5];

        // All entries stay false until the root loop further down reads the saved roots, so the
        // radio buttons made before that loop start as fixed.
        rootRandom = new boolean[3];
        curLanguage = midi.settings.getLang();

        arpeggio = midi.settings.getArpeggio();
        mstrings=midi.settings.getMuziekStrings();
        // The boolean argument picks which of the two name arrays is returned; letters then
        // decides which of them labels the roots.
        strNotesLetters = mstrings.getNotes(true);
        strNotesItalian = mstrings.getNotes(false);
        strIntervals = mstrings.getIntervals();
        strChords = mstrings.getChords();
        strScales = mstrings.getScales();
        txtNamesChords = new JTextArea[24];
        txtNamesIntervals = new JTextArea[13];
        txtNamesNotes = new JTextArea[12];
        txtNamesLetters = new JTextArea[12];
        txtNamesScales = new JTextArea[11];

        repetition = midi.settings.getHerhaling();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        letters = midi.settings.getLetters();
        int noot = 0;
        // noot steps 0 to 11 and wraps, so it always equals i % 12. For i = 25 the label is
        // name[1] followed by "3", since 25 / 12 + 1 = 3.
        for (int i = 0; i < 60; i++) {

            int octaaf = i / 12 + 1;
            String strOctaaf = String.valueOf(octaaf);
            if (letters) {
                strRoots[i] = strNotesLetters[noot] + strOctaaf;
            } else {
                strRoots[i] = strNotesItalian[noot] + strOctaaf;
            }
            if (noot < 11) {
                noot++;
            } else {
                noot = 0;
            }
        }
        // Velocity is bounded to 1 to 127, the MIDI velocity range, and durations to 10 to 2000;
        // JSlider clamps a saved value outside its bounds when it is set.
        noteVelocity = new JSlider(1, 127);

        sldInterval = new JSlider(10, 2000);
        sldChords = new JSlider(10, 2000);
        sldScales = new JSlider(10, 2000);
        sldNotes = new JSlider(10, 2000);

        chooseInstrument = new javax.swing.JComboBox();
        chooseDevice = new javax.swing.JComboBox();
        chooseRoot = new JComboBox[3];
        chooseRoot[0] = new javax.swing.JComboBox();
        chooseRoot[1] = new javax.swing.JComboBox();
        chooseRoot[2] = new javax.swing.JComboBox();
        chooseTest = new javax.swing.JComboBox[4];
        chooseTest[0] = new javax.swing.JComboBox();
        chooseTest[1] = new javax.swing.JComboBox();
        chooseTest[2] = new javax.swing.JComboBox();
        chooseTest[3] = new javax.swing.JComboBox();

        //Populate the components
        noteVelocity.setValue(midi.settings.getNootSnelheid());

        strInstruments = midi.getInstruments();
        strDevices = midi.listDevices();

        // Each test combo lists "0" to "50", so the selected index equals the count.
        for (int j = 0; j < 4; j++) {
            for (int i = 0; i < 51; i++) {
                chooseTest[j].addItem(String.valueOf(i));
            }
        }

        // The three root combos get identical lists, so one stored root value maps to the same
        // index in each.
        for (int i = 0; i < strRoots.length; i++) {
            chooseRoot[0].addItem(strRoots[i]);
        }

        for (int i = 0; i < strRoots.length; i++) {
            chooseRoot[1].addItem(strRoots[i]);
        }

        for (int i = 0; i < strRoots.length; i++) {
            chooseRoot[2].addItem(strRoots[i]);
        }

        for (int i = 0; i < strInstruments.length; i++) {
            chooseInstrument.addItem(strInstruments[i]);
        }

        for (int i = 0; i < strDevices.length; i++) {
            chooseDevice.addItem(strDevices[i]);
        }

        // setSelectedIndex throws IllegalArgumentException for a saved index past the end of the
        // list, for example when fewer devices are listed now. The exception is printed and the
        // combo keeps its first item. The instrument is chosen on its own, so a failed device
        // index leaves it as saved.
        try {
            chooseDevice.setSelectedIndex(midi.settings.getApparaat());
        } catch (IllegalArgumentException e) {
            System.out.println(e);
        }
        try {
            chooseInstrument.setSelectedIndex(midi.settings.getInstrument());
        } catch (IllegalArgumentException e) {
            System.out.println(e);
        }
        // Saved counts must lie in 0 to 50; unlike device and instrument these calls have no
        // catch, so a larger value throws out of the constructor.
        testCount = midi.settings.getTestAantal();
        chooseTest[0].setSelectedIndex(testCount[0]);
        chooseTest[1].setSelectedIndex(testCount[1]);
        chooseTest[2].setSelectedIndex(testCount[2]);
        chooseTest[3].setSelectedIndex(testCount[3]);

        // radWhite starts selected; the chromatic check further down switches to radChromatic only
        // when the saved value is true.
        radChromatic = new javax.swing.JRadioButton(mstrings.getSettingsFrame(5), false);
        radWhite = new javax.swing.JRadioButton(mstrings.getSettingsFrame(6), true);

        // The handler is attached before the saved chromatic value is applied, so selecting
        // radChromatic later also updates the chromatic field.
        radChromatic.addItemListener(new RadioHandler());
        radWhite.addItemListener(new RadioHandler());

        buttongroup = new javax.swing.ButtonGroup();

        // The arpeggio pair has no handler; apply reads radArpeggio itself.
        radArpeggio = new javax.swing.JRadioButton(mstrings.getSettingsFrame(7), arpeggio);
        radGewoon = new javax.swing.JRadioButton(mstrings.getSettingsFrame(8), !arpeggio);

        groupArp = new javax.swing.ButtonGroup();
        groupArp.add(radArpeggio);
        groupArp.add(radGewoon);

        radRandom = new javax.swing.JRadioButton[3];
        radFixed = new javax.swing.JRadioButton[3];
        grpRoot = new javax.swing.ButtonGroup[3];

        // The naming pair has no handler either; apply reads radLetters directly.
        radLetters = new javax.swing.JRadioButton(mstrings.getSettingsFrame(9));
        radNotes = new javax.swing.JRadioButton(mstrings.getSettingsFrame(10));
        groupNotes = new javax.swing.ButtonGroup();
        groupNotes.add(radLetters);
        groupNotes.add(radNotes);
        radLetters.setSelected(letters);
        radNotes.setSelected(!letters);


        buttongroup.add(radChromatic);
        buttongroup.add(radWhite);

        groupRep = new javax.swing.ButtonGroup();
        radAlways = new javax.swing.JRadioButton(mstrings.getSettingsFrame(11));
        radNever = new javax.swing.JRadioButton(mstrings.getSettingsFrame(12));
        radCorrect = new javax.swing.JRadioButton(mstrings.getSettingsFrame(13));
        radWrong = new javax.swing.JRadioButton(mstrings.getSettingsFrame(14));

        groupInt = new javax.swing.ButtonGroup();
        radIntBoth = new javax.swing.JRadioButton(mstrings.getSettingsFrame(15));
        radIntInt = new javax.swing.JRadioButton(mstrings.getSettingsFrame(16));
        radIntUnison = new javax.swing.JRadioButton(mstrings.getSettingsFrame(17));

        groupRep.add(radAlways);
        groupRep.add(radNever);
        groupRep.add(radCorrect);
        groupRep.add(radWrong);

        groupInt.add(radIntInt);
        groupInt.add(radIntUnison);
        groupInt.add(radIntBoth);

        radAlways.addItemListener(new RadioHandler());
        radNever.addItemListener(new RadioHandler());
        radCorrect.addItemListener(new RadioHandler());
        radWrong.addItemListener(new RadioHandler());

        radIntInt.addItemListener(new RadioHandler());
        radIntUnison.addItemListener(new RadioHandler());
        radIntBoth.addItemListener(new RadioHandler());

        // Only 1, 2 and 3 select a button; any other saved value leaves the group empty while
        // intervalUnison keeps that value, and apply writes it back unchanged.
        intervalUnison = midi.settings.getIntervalSamen();

        if (intervalUnison == 1 ) {radIntInt.setSelected(true);}
        if (intervalUnison == 2 ) {radIntUnison.setSelected(true);}
        if (intervalUnison == 3 ) {radIntBoth.setSelected(true);}

        // Likewise only -2, -1, 1 and 2 select a button; another saved repetition value passes
        // through apply unchanged.
        if (repetition == -2) {
            radWrong.setSelected(true);
        }
        if (repetition == -1) {
            radNever.setSelected(true);
        }
        if (repetition == 1) {
            radAlways.setSelected(true);
        }
        if (repetition == 2) {
            radCorrect.setSelected(true);
        }

        // rootRandom is still all false here, so every fixed button starts selected; the root loop
        // below moves a pair to random when its saved root is -1.
        for (int i = 0; i < radRandom.length; i++) {
            radRandom[i] = new javax.swing.JRadioButton(mstrings.getSettingsFrame(18));
            radFixed[i] = new javax.swing.JRadioButton(mstrings.getSettingsFrame(19));
            radRandom[i].addItemListener(new RadioHandler());
            radFixed[i].addItemListener(new RadioHandler());
            radRandom[i].setSelected(rootRandom[i]);
            radFixed[i].setSelected(!rootRandom[i]);
            grpRoot[i] = new javax.swing.ButtonGroup();
            grpRoot[i].add(radFixed[i]);
            grpRoot[i].add(radRandom[i]);
        }



        chkIntervals = new javax.swing.JCheckBox[13];
        chkChords = new javax.swing.JCheckBox[24];
        chkScales = new javax.swing.JCheckBox[11];
        chkNotes = new javax.swing.JCheckBox[5];

        chkDescending = new javax.swing.JCheckBox(mstrings.getSettingsFrame(20));
        chkDescending.setSelected(midi.settings.getToonDalend());

        btnCancel = new javax.swing.JButton(mstrings.getSettingsFrame(21));
        btnOK = new javax.swing.JButton(mstrings.getSettingsFrame(22));

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(mstrings.getSettingsFrame(23));
        setPreferredSize(new Dimension(500, 500));
        pnlMidi = new javax.swing.JPanel();
        pnlIntervals = new javax.swing.JPanel();
        pnlScales = new javax.swing.JPanel();
        pnlChords = new javax.swing.JPanel();
        pnlTest = new javax.swing.JPanel();
        pnlNotes = new javax.swing.JPanel();

        // With null layouts each component is placed only by its setBounds call; a widget added
        // without bounds has zero size and is not visible.
        pnlMidi.setLayout(null);
        pnlIntervals.setLayout(null);
        pnlScales.setLayout(null);
        pnlChords.setLayout(null);
        pnlTest.setLayout(null);
        pnlNotes.setLayout(null);

        // The name text areas start with the current names and are the source apply copies back
        // from.
        for (int i = 0; i < 12; i++) {
            txtNamesLetters[i] = new JTextArea(strNotesLetters[i]);
            txtNamesLetters[i].setFont(new java.awt.Font("Verdana", Font.PLAIN, 10));
            txtNamesLetters[i].setOpaque(false);
            txtNamesLetters[i].setForeground(Color.DARK_GRAY);
        
        }
        for (int i = 0; i < 12; i++) {
            txtNamesNotes[i] = new JTextArea(strNotesItalian[i]);
             txtNamesNotes[i].setFont(new java.awt.Font("Verdana", Font.PLAIN, 10));
            txtNamesNotes[i].setOpaque(false);
            txtNamesNotes[i].setForeground(Color.DARK_GRAY);
        
        }
   

        for (int i = 0; i < 13; i++) {
            txtNamesIntervals[i] = new JTextArea( strIntervals[i]);
            txtNamesIntervals[i].setFont(new java.awt.Font("Verdana", Font.PLAIN, 10));
            chkIntervals[i] = new javax.swing.JCheckBox(strIntervals[i]);
            readSettings = midi.settings.getSettingsIntervallen();
            chkIntervals[i].setSelected(readSettings[i]);
            // Three columns 140 pixels wide and rows 20 pixels apart: i = 4 lands in column 1, row
            // 1, at x = 160, y = 70.
            chkIntervals[i].setBounds(20 + ((i % 3) * 140), 50 + ((i / 3) * 20), 140, 20);
            pnlIntervals.add(chkIntervals[i]);
            txtNamesIntervals[i].setOpaque(false);
            txtNamesIntervals[i].setForeground(Color.DARK_GRAY);

       
        }
        for (int i = 0; i < 11; i++) {
            txtNamesScales[i] = new JTextArea(strScales[i]);
            txtNamesScales[i].setFont(new java.awt.Font("Verdana", Font.PLAIN, 10));
            chkScales[i] = new javax.swing.JCheckBox(strScales[i]);
            readSettings = midi.settings.getSettingsToonladders();
            chkScales[i].setSelected(readSettings[i]);
            // Same three-column grid; the 11 scales fill four rows, the last holding only i = 9
            // and 10.
            chkScales[i].setBounds(20 + ((i % 3) * 140), 50 + ((i / 3) * 20), 140, 20);
            pnlScales.add(chkScales[i]);
            txtNamesScales[i].setOpaque(false);
            txtNamesScales[i].setForeground(Color.DARK_GRAY);
        
        }
        for (int i = 0; i < 24; i++) {
            txtNamesChords[i] = new JTextArea(strChords[i]);
            txtNamesChords[i].setFont(new java.awt.Font("Verdana", Font.PLAIN, 10));
            chkChords[i] = new javax.swing.JCheckBox(strChords[i]);
            readSettings = midi.settings.getSettingsAkkoorden();
            chkChords[i].setSelected(readSettings[i]);
            // Six columns 80 pixels wide: i = 13 lands in column 1, row 2, at x = 100, y = 90.
            chkChords[i].setBounds(20 + ((i % 6) * 80), 50 + ((i / 6) * 20), 80, 20);
            pnlChords.add(chkChords[i]);
            txtNamesChords[i].setOpaque(false);
            txtNamesChords[i].setForeground(Color.DARK_GRAY);

      
        }
        for (int i = 0; i < 5; i++) {
            chkNotes[i] = new javax.swing.JCheckBox(strNotes[i]);
            readSettings = midi.settings.getSettingsAbsoluut();
            chkNotes[i].setSelected(readSettings[i]);
            // The five note options sit in one row, 50 pixels apart from x = 40.
            chkNotes[i].setBounds(40 + (i * 50), 50, 50, 20);
            pnlNotes.add(chkNotes[i]);
        
        }

        // chromatic holds the saved value from here until RadioHandler changes it.
        chromatic = midi.settings.getAbsoluutChromatisch();
        intNoteVelocity = midi.settings.getNootSnelheid();
        durChords = midi.settings.getAkkoordLengte();
        durInterval = midi.settings.getIntervalLengte();
        durScales = midi.settings.getToonladderLengte();
        durNotes = midi.settings.getAbsoluutLengte();

        sldChords.setValue(durChords);
        sldInterval.setValue(durInterval);
        sldScales.setValue(durScales);
        sldNotes.setValue(durNotes);

        // -1 means random: the combo is preset to index 30, disabled, and radRandom selected,
        // which also fires the handler. Otherwise the index is root - 31, so 61 selects item 30; a
        // value outside 31 to 90 makes setSelectedIndex throw.
        root = midi.settings.getGrondnoot();

        for (int i = 0; i < 3; i++) {
            if (root[i] == -1) {
                rootRandom[i] = true;
            } else {
                rootRandom[i] = false;
            }

            if (root[i] == -1) {
                chooseRoot[i].setSelectedIndex(30);
                radRandom[i].setSelected(true);
                chooseRoot[i].setEnabled(false);
            } else {
                chooseRoot[i].setSelectedIndex(root[i] - 30 - 1);
            }
        }

        // Selecting radChromatic through the group deselects radWhite; the handler reads
        // radChromatic's state on either event, so chromatic ends true.
        if (chromatic) radChromatic.setSelected(true);

        JLabel lAbs1 = new JLabel(mstrings.getSettingsFrame(30));
        JLabel lAbs2 = new JLabel(mstrings.getSettingsFrame(31));
        JLabel lAbs3 = new JLabel(mstrings.getSettingsFrame(32));
        lAbs1.setBounds(20, 20, 200, 20);
        lAbs2.setBounds(20, 80, 200, 20);
        radChromatic.setBounds(40, 110, 150, 20);
        radWhite.setBounds(220, 110, 150, 20);

     
        lAbs3.setBounds(20, 140, 200,20);
        sldNotes.setBounds(40, 170, 200,20);


        pnlNotes.add(lAbs1);
        pnlNotes.add(lAbs2);
        pnlNotes.add(lAbs3);
        pnlNotes.add(radChromatic);
        pnlNotes.add(radWhite);
        pnlNotes.add(sldNotes);
   


        JLabel lMidi1 = new JLabel(mstrings.getSettingsFrame(33));
        JLabel lMidi2 = new JLabel(mstrings.getSettingsFrame(34));
        JLabel lMidi3 = new JLabel(mstrings.getSettingsFrame(35));
        JLabel lMidi4 = new JLabel(mstrings.getSettingsFrame(36));
        JLabel lMidi5 = new JLabel(mstrings.getSettingsFrame(37));
        // On the MIDI tab each label sits at x = 20 with its control 30 pixels lower at x = 40,
        // the pairs stacked from y = 20.
        lMidi1.setBounds(20,20,200,20);
        chooseInstrument.setBounds(40,50,200,20);
        lMidi2.setBounds(20,80,200,20);
        chooseDevice.setBounds(40,110,200,20);
        lMidi3.setBounds(20,140,200,20);
        noteVelocity.setBounds(40,170,200,20);
        lMidi4.setBounds(20,200,200,20);
        radWrong.setBounds(40,230,200,20);
        radCorrect.setBounds(40,260,200,20);
        radNever.setBounds(250,230,200,20);
        radAlways.setBounds(250,260,200,20);
        lMidi5.setBounds(20,280,200,20);
        radLetters.setBounds(40,300,150,20);
        radNotes.setBounds(200,300,150,20);

        pnlMidi.add(lMidi1);
        pnlMidi.add(chooseInstrument);
        pnlMidi.add(lMidi2);
        pnlMidi.add(chooseDevice);
        pnlMidi.add(lMidi3);
        pnlMidi.add(noteVelocity);
        pnlMidi.add(lMidi4);
        pnlMidi.add(radWrong);
        pnlMidi.add(radCorrect);
        pnlMidi.add(radNever);
        pnlMidi.add(radAlways);
        pnlMidi.add(radLetters);
        pnlMidi.add(radNotes);
        pnlMidi.add(lMidi5);

        JLabel lInter1 = new JLabel(mstrings.getSettingsFrame(38));
        JLabel lInter2 = new JLabel(mstrings.getSettingsFrame(39));
        JLabel lInter3 = new JLabel(mstrings.getSettingsFrame(40));
        JLabel lInter4 = new JLabel(mstrings.getSettingsFrame(41));
        lInter1.setBounds(20,20,200,20);
        lInter2.setBounds(20,150,200,20);
        radRandom[0].setBounds(20,170,200,20);
        radFixed[0].setBounds(20,190,200,20);
         chooseRoot[0].setBounds(220,180,200,20);
        lInter3.setBounds(20,220,200,20);
        sldInterval.setBounds(40,250,200,20);
        lInter4.setBounds(20,280,200,20);
        radIntInt.setBounds(40,310,200,20);
        radIntUnison.setBounds(40,330,200,20);
        radIntBoth.setBounds(40,350,200,20);



        pnlIntervals.add(lInter1);
        pnlIntervals.add(lInter2);
        pnlIntervals.add(lInter3);
        pnlIntervals.add(sldInterval);
        pnlIntervals.add(radRandom[0]);
        pnlIntervals.add(radFixed[0]);
        pnlIntervals.add(chooseRoot[0]);
        pnlIntervals.add(lInter4);
        pnlIntervals.add(radIntInt);
        pnlIntervals.add(radIntUnison);
         pnlIntervals.add(radIntBoth);






        JLabel lToon1 = new JLabel(mstrings.getSettingsFrame(42));
        // The same text entry labels the root choice on the interval, scale and chord tabs.
        JLabel lToon2 = new JLabel(mstrings.getSettingsFrame(39));
        JLabel lToon3 = new JLabel(mstrings.getSettingsFrame(43));
        lToon1.setBounds(20,20,200,20);
        lToon2.setBounds(20,140,200,20);
        radRandom[1].setBounds(20,170,200,20);
        radFixed[1].setBounds(20,190,200,20);
        chooseRoot[1].setBounds(220,180,200,20);

        lToon3.setBounds(20,220,220,20);
        sldScales.setBounds(40,250,200,20);
        chkDescending.setBounds(240,250,200,20);
        

        pnlScales.add(sldScales);
        pnlScales.add(radRandom[1]);
        pnlScales.add(radFixed[1]);
        pnlScales.add(lToon1);
        pnlScales.add(lToon2);
        pnlScales.add(lToon3);
        pnlScales.add(chooseRoot[1]);
       pnlScales.add(chkDescending);
        

        JLabel lAkk1 = new JLabel(mstrings.getSettingsFrame(44));
        JLabel lAkk2 = new JLabel(mstrings.getSettingsFrame(39));
        JLabel lAkk4 = new JLabel(mstrings.getSettingsFrame(45));
        lAkk1.setBounds(20, 20, 200, 20);
        lAkk2.setBounds(20, 140, 200, 20);
        radRandom[2].setBounds(20,170,200,20);
        radFixed[2].setBounds(20,190,200,20);
        chooseRoot[2].setBounds(220,180,200,20);
        lAkk4.setBounds(20, 220, 200, 20);
        sldChords.setBounds(40, 250, 200, 20);
        radGewoon.setBounds(40, 280, 150, 20);
        radArpeggio.setBounds(220, 280, 200, 20);
        
        pnlChords.add(sldChords);
        pnlChords.add(radRandom[2]);
        pnlChords.add(radFixed[2]);
        pnlChords.add(chooseRoot[2]);
        pnlChords.add(lAkk1);
        pnlChords.add(lAkk2);
        pnlChords.add(lAkk4);
     
      pnlChords.add(radArpeggio);
       pnlChords.add(radGewoon);
        
        
        JLabel lTest1 = new JLabel(mstrings.getSettingsFrame(46));
        JLabel lTest2 = new JLabel(mstrings.getSettingsFrame(47));
        JLabel lTest3 = new JLabel(mstrings.getSettingsFrame(48));
        JLabel lTest4 = new JLabel(mstrings.getSettingsFrame(49));
        lTest1.setBounds(20,20,240,20);
        lTest2.setBounds(20,50,240,20);
        lTest3.setBounds(20,80,240,20);
        lTest4.setBounds(20,110,240,20);
        chooseTest[0].setBounds(280,20,50,20);
        chooseTest[1].setBounds(280,50,50,20);
        chooseTest[2].setBounds(280,80,50,20);
        chooseTest[3].setBounds(280,110,50,20);

        pnlTest.add(lTest1);
        pnlTest.add(lTest2);
        pnlTest.add(lTest3);
        pnlTest.add(lTest4);
        pnlTest.add(chooseTest[0]);
        pnlTest.add(chooseTest[1]);
        pnlTest.add(chooseTest[2]);
        pnlTest.add(chooseTest[3]);



        setResizable(true);
 
        tabbedPane = new javax.swing.JTabbedPane();

        // The MIDI panel is the first tab; the next five use title entries 0 to 4 for notes,
        // intervals, scales, chords and tests.
        tabbedPane.addTab(mstrings.getSettingsFrame(50), pnlMidi);
       
        tabbedPane.addTab(mstrings.getTitle(0), pnlNotes);
        tabbedPane.addTab(mstrings.getTitle(1), pnlIntervals);
        tabbedPane.addTab(mstrings.getTitle(2), pnlScales);
        tabbedPane.addTab(mstrings.getTitle(3), pnlChords);
        tabbedPane.addTab(mstrings.getTitle(4), pnlTest);
        // The tab pane fills 500 by 440 pixels at the origin, leaving room for OK and Cancel at y
        // = 443.
        tabbedPane.setBounds(0, 0, 500, 440);

        chooseLanguage = new JComboBox();
        // These texts are what setLang stores and what MusicStrings is built from in apply, so the
        // saved language name must equal one of them.
        chooseLanguage.addItem("English (US)");
        chooseLanguage.addItem("Nederlands (BE)");

        // compareTo returning 0 means an exact match; with no match the first item stays selected,
        // and apply would save that item.
        for (int i = 0; i < chooseLanguage.getItemCount(); i++) {
            if (curLanguage.compareTo(chooseLanguage.getItemAt(i).toString()) == 0) {
                chooseLanguage.setSelectedIndex(i);
            }

        }
        JLabel ltaal = new JLabel(mstrings.getSettingsFrame(52));
        ltaal.setBounds(20, 320, 150, 20);
        chooseLanguage.setBounds(40, 340, 150, 20);

        pnlMidi.add(ltaal);
        pnlMidi.add(chooseLanguage);
        btnOK.setBounds(285, 443, 100, 30);
        btnCancel.setBounds(390, 443, 100, 30);
        btnOK.addActionListener(this);
        btnCancel.addActionListener(this);

        setResizable(false);
        getContentPane().setLayout(null);
        getContentPane().add(tabbedPane);
        getContentPane().add(btnOK);
        getContentPane().add(btnCancel);


    }
    /**
     * Collects one localized line for each empty category: no interval, all four test counts zero,
     * no scale, no chord, no note option. An empty result means every category has a choice, and
     * actionPerformed applies only then.
     */
    public String check() {
        String output = "";
        String newLine = System.getProperty("line.separator");
        int tel = 0;
        // All 13 interval boxes are counted, so any one of them satisfies this check.
        for (int i = 0; i < 13; i++) {
            if (chkIntervals[i].isSelected() == false) {
                tel++;
            }
        }
        if (tel == 13) {
            output += mstrings.getSettingsFrame(53) + newLine;
        }
        tel = 0;
        // Each index is 0 or more, so the sum is zero only when all four counts are 0; one test
        // with a count is enough.
        for(int i=0;i<4;i++){
            tel += chooseTest[i].getSelectedIndex();
        }
        if(tel==0) {
             output += mstrings.getSettingsFrame(54) + newLine;
        }

        tel=0;
         for(int i=0;i<11;i++){
            if(chkScales[i].isSelected()==false){
                tel++;
            }
        }
             if(tel==11){
            output+= mstrings.getSettingsFrame(55)+newLine;
         }
        tel=0;
        for(int i=0;i<24;i++){
            if(chkChords[i].isSelected()==false){
                tel++;
            }
        }
        if(tel==24){
             output+= mstrings.getSettingsFrame(56)+newLine;
        }
        tel=0;
        for(int i=0;i<5;i++){
            if(chkNotes[i].isSelected()==false){
                tel++;
            }
        }
             if(tel==5){
            output+= mstrings.getSettingsFrame(57)+newLine;
         }
        tel=0;
        return output;
    }

    /** This method is called if the user presses an item.
     * It determines which item has been pressed and let it asign the
     * appropriate method.
     * @param e Determines which item is clicked.
     */
    public void actionPerformed(ActionEvent e) {
        // On OK the check text is shown and the dialog stays open for corrections; without
        // problems the settings are applied before the dialog is disposed.
        Object source = e.getSource();
        if (source == btnOK) {
            String check=check();
            if(check!=""){
                JOptionPane.showMessageDialog(getContentPane(), check);
            }else {
                apply();
                dispose();
            }
        }
        // Cancel disposes without apply, so every widget and field change made in the dialog is
        // lost.
        if (source == btnCancel) {
            dispose();

        }
    }

    /**
     * Listener attached to each radio button that affects a field; it holds no state of its own
     * and writes the dialog's fields. It does not read the event's state change, so a deselection
     * also writes its own button's value; the value left is the one from the last event.
     */
    class RadioHandler implements ItemListener {

        /**
         * This method checks which radio button changed and stores the
         * matching choice: chromatic notes, repetition, interval playback
         * or a random or fixed root note.
         */
        public void itemStateChanged(ItemEvent event) {

            // The cast holds because the constructor adds this handler only to JRadioButtons.
            JRadioButton source = (JRadioButton) event.getSource();
            if ((source == radChromatic) || (source == radWhite)) {
                chromatic = radChromatic.isSelected();
            } else if ((source == radCorrect) || (source == radWrong)|| (source == radAlways)|| (source == radNever)) {
                if (source == radCorrect) {
                    repetition= 2;
                }
                if (source == radWrong) {
                    repetition = -2;
                }
                if (source == radAlways) {
                    repetition= 1;
                }
                if (source == radNever) {
                    repetition = -1;
                }
                } else if ((source == radIntInt) || (source == radIntBoth) ||  (source == radIntUnison))  {
                    if (source == radIntInt) {
                    intervalUnison= 1;
                    }
                    if (source == radIntUnison) {
                        intervalUnison = 2;
                    }
                    if (source == radIntBoth) {
                        intervalUnison = 3;
                    }
            }else {

                // Finds which exercise's pair fired; random disables that root combo and fixed
                // enables it again, while the combo keeps its selected index either way.
                for (int i = 0; i < radRandom.length; i++) {
                    if (source == radRandom[i]) {
                        rootRandom[i] = true;
                        chooseRoot[i].setEnabled(false);

                    } else if (source == radFixed[i]) {
                        chooseRoot[i].setEnabled(true);
                        rootRandom[i] = false;
                    }
                }
            }

        }
    }

}
