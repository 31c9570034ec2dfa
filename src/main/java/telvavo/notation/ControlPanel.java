/*
 * Holds the composing toolbar and its tool state (chosen duration, rest, accidental, dot, tie,
 * tuplet, and the bar-line, remove and edit modes) and applies that state in addItem, which takes
 * a measure index, a 1-based note number and a staff position. Note additions and removals go
 * through addNote, removeNote and fillWithRests, which record them in the musicalActions history
 * and keep each measure padded with rests, so undo and redo can revert them. The panel also drives
 * Player objects for playback, the goto spinner, zoom and key selection, and the Options dialog.
 * openMusic or openDictation must run first, since they set score and musicalActions.
 */
package telvavo.notation;

import telvavo.music.TelvavoPart;
import telvavo.music.MusicMath;
import telvavo.util.ActionAddNote;
import telvavo.util.ActionRemoveNote;
import telvavo.util.Fraction;
import telvavo.util.HistoryMarker;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.sound.midi.Instrument;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Synthesizer;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.SoftBevelBorder;

import eldevo.Accidental;
import eldevo.ActualNotes;
import eldevo.Alter;
import eldevo.Attributes;
import eldevo.BeatType;
import eldevo.Beats;
import eldevo.Chord;
import eldevo.Creator;
import eldevo.Dot;
import eldevo.Duration;
import eldevo.Identification;
import eldevo.Key;
import eldevo.Measure;
import eldevo.MidiInstrument;
import eldevo.MidiProgram;
import eldevo.MovementTitle;
import eldevo.NormalNotes;
import eldevo.NormalType;
import eldevo.Notations;
import eldevo.Note;
import eldevo.Octave;
import eldevo.Part;
import eldevo.PartList;
import eldevo.Pitch;
import eldevo.Rest;
import eldevo.ScorePart;
import eldevo.Stem;
import eldevo.Step;
import eldevo.Tie;
import eldevo.Time;
import eldevo.TimeModification;
import eldevo.Tuplet;

/**
 * This class contains objects that stimulate the composing process. The key
 * entity it holds is String called noteType, this indicates the type of note
 * you wish to add to the score. The entire playback of the score is controlled
 * from here.
 */
public class ControlPanel extends JPanel implements ActionListener {
	/**
	 * The note built by the latest addItem call; it stays set afterwards and is the object whose
	 * index addItem stores in lastNote.
	 */
	private Note newNote; // note to be added to score

	// playbackbuttons
	private JButton pbBack, pbBegin, pbForward, pbEnd;

	// play button
	private JButton playScore;

	// goto slider
	private JSpinner pbGoto;
	/**
	 * Model behind the goto spinner; resetGoto replaces it whenever the measure count can change,
	 * so the spinner's upper bound follows the score.
	 */
	private SpinnerNumberModel modelGoto;

	// editmode button
	private JButton edit;

	// modulation buttons
	private JButton sharp, flat, natural;

	// adding options buttons
	private JButton dot, tie, tuplet;

	// Notation and pause button
	private JButton wholeNote, wholeRest, halfNote, halfRest, quarterNote,
			quarterRest, eighthNote, eighthRest, sixteenthNote, sixteenthRest,
			newMeasure, stop, btnLyrics;

	// removing note button
	private JButton remove;

	// tempo
	private JSpinner chooseTempo;
	/**
	 * Set only by openDictation and cleared by close; while it is true and editingDictation is
	 * false, playScore plays the hidden original in blocks instead of the user's score.
	 */
	private boolean dictation = false; // switch for dictation mode
	/**
	 * The original dictation piece, a copy of what openDictation received with its notes kept; the
	 * user's score is a second copy of the same piece with every Note removed.
	 */
	private TelvavoPart dictScore; // dictation score

	// text labels
	private JLabel lZoom, lTempo;

	// scroll pane for notes/dictation
	private JScrollPane scrollpane, scrollpaneDict;

	// layout and sizes
	private JPanel contentPane, background, backgroundDict;
	/**
	 * Set through dictEditing; when true, clicks and pitch moves in a dictation sound their pitch
	 * and playScore plays the user's score, as in normal editing.
	 */
	private boolean editingDictation = false;
	/**
	 * MIDI program used for playback and export; openMusic reads it from the score's part list and
	 * Options.apply sets it from the instrument combo.
	 */
	private int instrumentCP = 1; // piano
	/**
	 * Type name written into new notes and passed to MusicMath.getDurationForType; the toolbar
	 * sets it to "whole", "half", "quarter", "eighth" or "16th".
	 */
	private String noteType = "eighth"; // notetype to be added
	/**
	 * When true addItem builds a rest instead of a pitched note. The rest buttons refuse while a
	 * tie is armed or pending and the tie button refuses while a rest is chosen, so a rest and a
	 * tie are never active together.
	 */
	private boolean addRest = false; // switch for rest
	/**
	 * Copied into the tempo spinner when a score opens, falling back to 120 when the score's tempo
	 * is 0 or less; playback reads the spinner, not this field.
	 */
	private int tempo = 120; // tempo
	/**
	 * Highest pitch addItem will place, G6 from the constructor; a click above it is replaced by
	 * this bound, and noteUp stops here.
	 */
	private final Pitch tessitureHigh;
	/**
	 * Lowest pitch, D3, used the same way by addItem and noteDown.
	 */
	private final Pitch tessitureLow;

	// playback switchers
	private boolean addMeasure = false, setSharp = false, setFlat = false,
			setNatural = false, setDot = false,
			removeNote = false, measureFull = false, setTuplet = false,
			setTie = false;

	// comboboxes ond play controls
	private JComboBox comboScale, comboMode;
	/**
	 * Toolbar placed behind the buttons with a null layout; the buttons themselves are added to
	 * the panel, not to it.
	 */
	private JToolBar tbNotes;

	// table of last note added for selection update
	private int[] lastNote = new int[2];

	// string for tuplet dup or trip
	private String tupletText = "tuplet";
	/**
	 * Pitch for the closing note of a pending tie; addItem stores a copy of the tie start's pitch
	 * here and gives it to the next note it adds.
	 */
	private Pitch nextPitch;
	/**
	 * Language and country that Options.apply writes to the application settings; the panel's
	 * messages come from the settings read in the constructor instead.
	 */
	private String appLanguage = "pl", country = "PL";

	// score layout
	private int ydist = 30, xoffset = 20, yoffset = 20, xmax = 20, ymax = 20;
	/**
	 * Note size factor passed to the canvas with the layout distances; Options sets it from a
	 * slider of 80 to 120, giving 0.8 to 1.2.
	 */
	private double size = 1;

	// translation file
	private ResourceBundle messages;

	// for midi and audio playback
	private Player player = new Player();
	/**
	 * True after a tied note has been added and until the next added note takes nextPitch; while
	 * it is set the rest buttons refuse, so a tie always ends on a pitched note.
	 */
	private boolean nextEndofTie = false;

	// dictation playback
	private int repeats = 0;
	/**
	 * First measure of the block played in dictation; together with repeats, the count of plays of
	 * the current block, it drives playScore, and openDictation resets both to 0.
	 */
	private int currentMeasure = 0;

	// calculate pixel on screen
	private int centimeterPixel(double cm) {
		// Centimetres to pixels at the screen resolution, dots per inch times cm / 2.54: at 96
		// dpi, 21 cm gives 96 * 21 * 100 / 254 = 793.7, rounded to 794.
		int dpi = getToolkit().getScreenResolution();
		return (int) Math.round(dpi * cm * 100 / 254);
	}

	/**
	 * Exports an telvavo score to MIDI
	 * 
	 * @param file
	 *            the file to export MIDI to (.mid)
	 */
	public void exportMidi(File file) {
		// Each export gets its own Player built from the whole score and the current instrument,
		// separate from the player field, so exporting does not interrupt a running playback.
		Player speel = new Player(score, file, instrumentCP);
		speel.start();
	}

	/**
	 * Constructor for the Controlpanel
	 * 
	 * @param contentpane
	 *            the main screen
	 */
	public ControlPanel(JPanel contentpane) {
		// read settings
		AppSettings inst = AppSettings.read();

		// The bundle locale comes from the saved settings, not from appLanguage and country, so a
		// language chosen in Options applies the next time a ControlPanel is built.
		Locale currentLocale = new Locale(inst.getLang(), inst.getCountry());
		messages = ResourceBundle.getBundle("telvavo.notation.MessagesBundle",
				currentLocale);
		// The main content pane; openMusic, openDictation and newNotesCanvas add their scroll
		// panes to it and size them from its current width and height.
		contentPane = contentpane;
		// Builds the tessitura bounds D3 and G6 that addItem clamps to and that noteUp and
		// noteDown stop at.
		Octave ol = new Octave();
		Step sl = new Step();
		ol.setContent("3");
		sl.setContent("D");
		Octave oh = new Octave();
		Step sh = new Step();
		oh.setContent("6");
		sh.setContent("G");
		tessitureHigh = new Pitch();
		tessitureLow = new Pitch();
		tessitureHigh.setOctave(oh);
		tessitureHigh.setStep(sh);
		tessitureLow.setOctave(ol);
		tessitureLow.setStep(sl);
		scrollpane = new JScrollPane();
		scrollpaneDict = new JScrollPane();
		background = new JPanel();
		tbNotes = new JToolBar("Notes");
		tbNotes.setLayout(null);
		// The canvas must exist before controlPanelInit, because resetNotes calls
		// notescanvas.setEdit.
		notescanvas = new NotesCanvas(this);
		setLayout(null);
		// raised and lowered are shared border instances; the lyrics and edit buttons are later
		// tested by comparing their border with these objects, so every border change must use
		// them rather than new borders.
		lowered = new SoftBevelBorder(BevelBorder.LOWERED);
		raised = new SoftBevelBorder(BevelBorder.RAISED);
		// initControls needs messages for its labels and tooltips and builds the buttons that
		// controlPanelInit then gives borders, so this order matters.
		initControls();
		controlPanelInit();
		Border viewportborder = BorderFactory.createEmptyBorder();
		scrollpane.setViewportBorder(viewportborder);
		scrollpaneDict.setViewportBorder(viewportborder);
		// The scroll pane's arrow-key bindings, active while any component inside it has focus,
		// are mapped to "none", so arrow keys no longer scroll the viewport.
		InputMap im = scrollpane
				.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "none");
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "none");
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "none");
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "none");
	}

	// canvas to draw music on
	private NotesCanvas notescanvas, newcanvas;
	/**
	 * The score being edited, for a dictation the user's copy; null before a score is opened and
	 * after close, and most public methods use it without a check.
	 */
	private TelvavoPart score;
	private BevelBorder lowered, raised;

	/**
	 * Undo and redo history for note edits; openMusic and openDictation each start a new one, so
	 * undo never reaches past the opened state.
	 */
	private History musicalActions;

	// initialize components
	private void initControls() {
		// Note, rest and accidental labels are characters drawn in the MusicalSymbols font that is
		// set on these buttons below.
		wholeNote = new JButton("\uF077");
		wholeRest = new JButton("\uF0B7");
		halfNote = new JButton("\uF068");
		halfRest = new JButton("\uF0EE");
		quarterNote = new JButton("\uF071");
		quarterRest = new JButton("\uF0CE");
		eighthNote = new JButton("\uF065");
		eighthRest = new JButton("\uF0E4");
		sixteenthNote = new JButton("\uF078");
		sixteenthRest = new JButton("\uF0C5");
		btnLyrics = new JButton("Ly");
		pbBack = new JButton("<");
		pbForward = new JButton(">");
		pbBegin = new JButton("<<");
		pbEnd = new JButton(">>");
		// Starts as the single value 0; resetGoto widens it to the score's measures once a score
		// is open.
		modelGoto = new SpinnerNumberModel(0, 0, 0, 1);
		pbGoto = new JSpinner(modelGoto);
		sharp = new JButton("\uF023");
		flat = new JButton("\uF062");
		natural = new JButton("\uF06E");
		dot = new JButton("\uF02E");
		tuplet = new JButton(tupletText);
		tie = new JButton("\u02D8");
		edit = new JButton("^");
		remove = new JButton("x");
		playScore = new JButton("\u25BA");
		stop = new JButton("\u25A0");
		lZoom = new JLabel(messages.getString("Zoom"));
		lTempo = new JLabel("Tempo");
		comboScale = new JComboBox();
		comboMode = new JComboBox();
		// Tempo spinner from 60 to 220 in steps of 5, starting at 120; playScore and
		// dictationPlayUserVersion read it each time they start a Player.
		SpinnerNumberModel model = new SpinnerNumberModel(120, 60, 220, 5);
		chooseTempo = new JSpinner(model);
		newMeasure = new JButton("|");
		wholeNote.setFont(new Font("MusicalSymbols", Font.PLAIN, 20));
		wholeRest.setFont(new Font("MusicalSymbols", Font.PLAIN, 20));
		halfNote.setFont(new Font("MusicalSymbols", Font.PLAIN, 20));
		halfRest.setFont(new Font("MusicalSymbols", Font.PLAIN, 20));
		quarterNote.setFont(new Font("MusicalSymbols", Font.PLAIN, 20));
		quarterRest.setFont(new Font("MusicalSymbols", Font.PLAIN, 20));
		eighthNote.setFont(new Font("MusicalSymbols", Font.PLAIN, 20));
		eighthRest.setFont(new Font("MusicalSymbols", Font.PLAIN, 20));
		sixteenthNote.setFont(new Font("MusicalSymbols", Font.PLAIN, 20));
		sixteenthRest.setFont(new Font("MusicalSymbols", Font.PLAIN, 20));
		natural.setFont(new Font("MusicalSymbols", Font.PLAIN, 20));
		sharp.setFont(new Font("MusicalSymbols", Font.PLAIN, 20));
		flat.setFont(new Font("MusicalSymbols", Font.PLAIN, 20));
		dot.setFont(new Font("MusicalSymbols", Font.PLAIN, 20));
		tie.setFont(new Font("Serif", Font.PLAIN, 30));
		remove.setForeground(Color.red);

		// outform components
		int x = 5; // horizontal coordinate
		// Buttons are placed by hand in one row, advancing x by each width plus gaps between
		// groups; the second row at y = 70 holds the combo boxes, the tempo spinner and the
		// playback controls.
		int y = 20; // vertival coordinate
		setPreferredSize(new Dimension(500, 100));
		tbNotes.setBounds(x, y, 500, 50);
		wholeNote.setBounds(x, y, 30, 40);
		x += 30;
		halfNote.setBounds(x, y, 30, 40);
		x += 30;
		quarterNote.setBounds(x, y, 30, 40);
		x += 30;
		eighthNote.setBounds(x, y, 30, 40);
		x += 30;
		sixteenthNote.setBounds(x, y, 30, 40);
		x += 40;
		wholeRest.setBounds(x, y, 30, 40);
		x += 30;
		halfRest.setBounds(x, y, 30, 40);
		x += 30;
		quarterRest.setBounds(x, y, 30, 40);
		x += 30;
		eighthRest.setBounds(x, y, 30, 40);
		x += 30;
		sixteenthRest.setBounds(x, y, 30, 40);
		x += 60;
		sharp.setBounds(x, y, 30, 40);
		x += 30;
		flat.setBounds(x, y, 30, 40);
		x += 30;
		natural.setBounds(x, y, 30, 40);
		x += 40;
		dot.setBounds(x, y, 30, 40);
		x += 40;
		newMeasure.setBounds(x, y, 30, 40);
		x += 40;
		tie.setBounds(x, y, 45, 40);
		x += 50;
		tuplet.setBounds(x, y, 70, 40);
		x += 80;
		btnLyrics.setBounds(x, y, 30, 40);
		x += 40;
		remove.setBounds(x, y, 50, 40);
		x += 60;
		edit.setBounds(x, y, 50, 40);
		x += 60;
		x /= 2;
		y = 70;
		x = 5;
		comboMode.setBounds(x, y, 100, 20);
		x += 120;
		lZoom.setBounds(x, y, 70, 20);
		x += 50;
		comboScale.setBounds(x, y, 70, 20);
		x += 80;
		lTempo.setBounds(x, y, 70, 20);
		x += 50;
		chooseTempo.setBounds(x, y, 70, 20);
		x += 120;
		pbBegin.setBounds(x, y, 50, 25);
		x += 50;
		pbBack.setBounds(x, y, 50, 25);
		x += 50;
		pbGoto.setBounds(x, y, 50, 25);
		x += 50;
		pbForward.setBounds(x, y, 50, 25);
		x += 50;
		pbEnd.setBounds(x, y, 50, 25);
		x += 50;
		playScore.setBounds(x, y, 50, 25);
		x += 50;
		stop.setBounds(x, y, 50, 25);

		// add listeners
		wholeNote.addActionListener(this);
		wholeRest.addActionListener(this);
		halfNote.addActionListener(this);
		halfRest.addActionListener(this);
		quarterNote.addActionListener(this);
		quarterRest.addActionListener(this);
		eighthNote.addActionListener(this);
		eighthRest.addActionListener(this);
		sixteenthNote.addActionListener(this);
		sixteenthRest.addActionListener(this);
		btnLyrics.addActionListener(this);
		natural.addActionListener(this);
		dot.addActionListener(this);
		sharp.addActionListener(this);
		flat.addActionListener(this);
		tuplet.addActionListener(this);
		tie.addActionListener(this);
		remove.addActionListener(this);
		edit.addActionListener(this);
		newMeasure.addActionListener(this);
		playScore.addActionListener(this);
		stop.addActionListener(this);
		pbBack.addActionListener(this);
		pbBegin.addActionListener(this);
		pbEnd.addActionListener(this);
		pbForward.addActionListener(this);

		// tooltips for translations
		wholeNote.setToolTipText(messages.getString("add_Whole_note"));
		wholeRest.setToolTipText(messages.getString("add_Whole_rest"));
		halfNote.setToolTipText(messages.getString("add_Half_note"));
		halfRest.setToolTipText(messages.getString("add_Half_rest"));
		quarterNote.setToolTipText(messages.getString("add_Quarter_note"));
		quarterRest.setToolTipText(messages.getString("add_Quarter_rest"));
		eighthNote.setToolTipText(messages.getString("add_Eight_note"));
		eighthRest.setToolTipText(messages.getString("add_Eight_rest"));
		sixteenthNote.setToolTipText(messages.getString("add_Sixteenth_note"));
		sixteenthRest.setToolTipText(messages.getString("add_Sixteenth_rest"));
		sharp.setToolTipText(messages.getString("Sharp"));
		flat.setToolTipText(messages.getString("Flat"));
		natural.setToolTipText(messages.getString("Natural"));
		dot.setToolTipText(messages.getString("Doted_note"));
		tuplet.setToolTipText(messages.getString("Triplet"));
		tie.setToolTipText(messages.getString("Tie"));
		chooseTempo.setToolTipText(messages.getString("choose_tempo"));
		newMeasure.setToolTipText(messages.getString("draw_Bar_line"));
		playScore.setToolTipText(messages.getString("Play"));
		stop.setToolTipText(messages.getString("Stop"));
		remove.setToolTipText(messages
				.getString("deltet_note_or_meter_if_empty"));
		edit.setToolTipText(messages.getString("change_note"));
		comboScale.setToolTipText("Zoom");
		comboMode.setToolTipText(messages.getString("choose_scale"));
		pbBack.setToolTipText(messages.getString("pbback"));
		pbEnd.setToolTipText(messages.getString("pbend"));
		pbGoto.setToolTipText(messages.getString("pbgoto"));
		pbForward.setToolTipText(messages.getString("pbforward"));
		// Non-focusable buttons do not take keyboard focus when clicked, so the component that had
		// focus keeps it.
		btnLyrics.setFocusable(false);
		wholeNote.setFocusable(false);
		wholeRest.setFocusable(false);
		halfNote.setFocusable(false);
		halfRest.setFocusable(false);
		quarterNote.setFocusable(false);
		quarterRest.setFocusable(false);
		eighthNote.setFocusable(false);
		eighthRest.setFocusable(false);
		sixteenthNote.setFocusable(false);
		sixteenthRest.setFocusable(false);
		sharp.setFocusable(false);
		flat.setFocusable(false);
		natural.setFocusable(false);
		dot.setFocusable(false);
		tuplet.setFocusable(false);
		tie.setFocusable(false);
		chooseTempo.setFocusable(false);
		newMeasure.setFocusable(false);
		playScore.setFocusable(false);
		stop.setFocusable(false);
		remove.setFocusable(false);
		edit.setFocusable(false);
		pbBack.setFocusable(false);
		pbBegin.setFocusable(false);
		pbEnd.setFocusable(false);
		pbForward.setFocusable(false);
		// Zoom labels by index 0 to 5; setScale maps the same indices to canvas scales 1.5, 1,
		// 0.7, 0.6, 0.5 and 0.25.
		comboScale.addItem("400%");
		comboScale.addItem("200%");
		comboScale.addItem("150%");
		comboScale.addItem("100%");
		comboScale.addItem("75%");
		comboScale.addItem("50%");
		// Keys by index: 0 to 14 are the majors from seven sharps to seven flats, 15 to 29 the
		// minors with the same signatures in the same order; actionPerformed turns index i into 7
		// - (i mod 15) fifths, e.g. 22 gives 0.
		comboMode.addItem("C#" + messages.getString("major"));
		comboMode.addItem("F#" + messages.getString("major"));
		comboMode.addItem("B" + messages.getString("major"));
		comboMode.addItem("E" + messages.getString("major"));
		comboMode.addItem("A" + messages.getString("major"));
		comboMode.addItem("D" + messages.getString("major"));
		comboMode.addItem("G" + messages.getString("major"));
		comboMode.addItem("C" + messages.getString("major"));
		comboMode.addItem("F" + messages.getString("major"));
		comboMode.addItem("Bb" + messages.getString("major"));
		comboMode.addItem("Eb" + messages.getString("major"));
		comboMode.addItem("Ab" + messages.getString("major"));
		comboMode.addItem("Db" + messages.getString("major"));
		comboMode.addItem("Gb" + messages.getString("major"));
		comboMode.addItem("Cb" + messages.getString("major"));
		comboMode.addItem("A#" + messages.getString("minor"));
		comboMode.addItem("D#" + messages.getString("minor"));
		comboMode.addItem("G#" + messages.getString("minor"));
		comboMode.addItem("C#" + messages.getString("minor"));
		comboMode.addItem("F#" + messages.getString("minor"));
		comboMode.addItem("B" + messages.getString("minor"));
		comboMode.addItem("E" + messages.getString("minor"));
		comboMode.addItem("A" + messages.getString("minor"));
		comboMode.addItem("D" + messages.getString("minor"));
		comboMode.addItem("G" + messages.getString("minor"));
		comboMode.addItem("C" + messages.getString("minor"));
		comboMode.addItem("F" + messages.getString("minor"));
		comboMode.addItem("Bb" + messages.getString("minor"));
		comboMode.addItem("Eb" + messages.getString("minor"));
		comboMode.addItem("Ab" + messages.getString("minor"));
		// The default zoom is chosen before the listener is added, so this initial selection does
		// not reach actionPerformed and setScale.
		comboScale.setSelectedIndex(2);
		comboScale.addActionListener(this);
		comboMode.addActionListener(this);

		// place components
		add(wholeNote);
		add(halfNote);
		add(quarterNote);
		add(eighthNote);
		add(sixteenthNote);
		add(wholeRest);
		add(halfRest);
		add(quarterRest);
		add(eighthRest);
		add(sixteenthRest);
		add(btnLyrics);
		add(flat);
		add(natural);
		add(sharp);
		add(dot);
		add(tuplet);
		add(tie);
		add(lTempo);
		add(lZoom);
		add(newMeasure);
		add(comboScale);
		add(comboMode);
		add(playScore);
		add(stop);
		add(chooseTempo);
		add(pbBegin);
		add(pbBack);
		add(pbGoto);
		add(pbForward);
		add(pbEnd);
		add(edit);
		add(remove);
		add(tbNotes);
	}

	// raise default buttons
	private void controlPanelInit() {
		// Starting state: every tool raised except the eighth note, matching the initial noteType
		// "eighth" with addRest false.
		resetNotes();
		resetModulation();
		dot.setBorder(raised);
		eighthNote.setBorder(lowered);
		tie.setBorder(raised);
		edit.setBorder(raised);
		tuplet.setBorder(raised);
		btnLyrics.setBorder(raised);
	}

	/**
	 * Get the pitch step from a value within the range of the staff
	 * 
	 * @param numPitch
	 *            the amount of pitches from the lowest note allowed in the
	 *            staff. 0 is the bottom note on the staff, + is up - is down
	 * @return the pitchstep as a String
	 */
	public String getStep(int numPitch) {
		// Staff positions count two units per note name; adding 42, a multiple of 14, keeps the
		// remainder for positions down to -42. Position 0 is E, 2 gives 44 % 14 = 2, F, and -2
		// gives 40 % 14 = 12, D. Odd positions and positions below -42 match no case and come out
		// as "E".
		numPitch += 42;
		String out = "E";
		switch (numPitch % 14) {
		case 0:
			out = "E";
			break;
		case 2:
			out = "F";
			break;
		case 4:
			out = "G";
			break;
		case 6:
			out = "A";
			break;
		case 8:
			out = "B";
			break;
		case 10:
			out = "C";
			break;
		case 12:
			out = "D";
			break;
		case 14:
			out = "E";
			break;
		default:
			out = "E";
			break;
		}
		return out;
	}

	/**
	 * Get the octave from a range value
	 * 
	 * @param numPitch
	 *            the amount of pitches from the lowest note allowed in the
	 *            staff. 0 is the bottom note on the staff, + is up - is down
	 * @return the octave as an Integer
	 */
	public int getOctave(int numPitch) {
		// Octave from the same positions: (numPitch + 60) / 14, so positions 0 to 9 (E to B) give
		// 60 / 14 to 69 / 14, both 4, and 10 (C) gives 70 / 14 = 5. With getStep, -4 is C4 and 10
		// is C5. Integer division truncates, so the pattern holds down to -60.
		numPitch += 60;
		return numPitch / 14;
	}

	// add an item to the score
	public void addItem(int measure, int nootnr, int numPitch) {
		// Applies the current tool at one click: measure is the measure index, nootnr the 1-based
		// number of the clicked Note in it (0 or less when none was hit) and numPitch a staff
		// position for getStep and getOctave. In add mode it builds a note or rest from the tool
		// flags and either stacks it on the clicked note as a chord or puts it in place of what
		// was clicked; the bar-line tool appends a measure and the remove tool removes a note or
		// an empty measure. Beams of the measure are rebuilt after any edit.
		boolean gotEdited = false;
		boolean chord = false;
		// Edits here use only the first part of the score.
		Measure m = score.getPart().get(0).getMeasure().get(measure);
		int noteIndex = nootnr - 1;
		Note noteClicked = null;
		// noteClicked stays null when no note was hit; later it decides whether the new note
		// becomes a chord note and what remove mode deletes.
		if (noteIndex >= 0) {
			noteClicked = MusicMath.getNote(m, noteIndex);
		} else {
			noteIndex = 0;

		}
		// Time signature read as integers; if the time holds no Beats or BeatType, 0 stays in
		// place of that value.
		Time time = MusicMath.findTime(score.getPart().get(0), m);
		int beats = 0;
		int beattype = 0;
		for (Object o : time.getBeatsAndBeatType()) {
			if (o instanceof Beats) {
				beats = Integer.parseInt(((Beats) o).getContent());
			} else if (o instanceof BeatType) {
				beattype = Integer.parseInt(((BeatType) o).getContent());
			}
		}

		Key key = MusicMath.findKey(score.getPart().get(0), m);
		// Divisions come from the first element of the score's first measure, which must be an
		// Attributes; every tick duration built below is expressed in these divisions.
		int qntick = Integer.parseInt(((Attributes) score.getPart().get(0)
				.getMeasure().get(0).getNoteOrBackupOrForward().get(0))
				.getDivisions().getContent());
		int fifths = Integer.parseInt(key.getFifths().getContent());
		String step = getStep(numPitch);
		int octave = getOctave(numPitch);
		Pitch newPitch = new Pitch();
		Step nStep = new Step();
		Octave nOct = new Octave();
		nStep.setContent(step);
		nOct.setContent(Integer.toString(octave));
		Pitch playpitch = null;
		newPitch.setOctave(nOct);
		newPitch.setStep(nStep);
		// A position outside D3 to G6 is replaced by the bound itself.
		if (MusicMath.comparePitch(tessitureHigh, newPitch) > 0) {
			newPitch = tessitureHigh;
		}

		if (MusicMath.comparePitch(tessitureLow, newPitch) < 0) {
			newPitch = tessitureLow;
		}

		// add, remove, or edit a measure
		if (!addMeasure && !removeNote) {
			if (!addRest) {
				Duration nDur = new Duration();
				nDur.setContent(Integer.toString(MusicMath.getDurationForType(
						noteType, qntick)));
				eldevo.Type nType = new eldevo.Type();
				nType.setContent(noteType);
				newNote = new Note();
				newNote.setPitch(newPitch);
				newNote.setDuration(nDur);
				newNote.setType(nType);
				Alter alter = new Alter();
				Accidental accidental = new Accidental();
				// An accidental that precedingAccidental finds for this note earlier in the
				// measure takes precedence over the key signature.
				Accidental previousAccidental = MusicMath
						.precedingAccidental(score.getPart().get(0)
								.getMeasure().get(measure), newNote);
				boolean naturalSet = false;
				// Rules in order: the natural tool writes a natural with alter 0; an earlier
				// natural gives alter 0 and sets naturalSet, which lets the sharp or flat tool
				// write a new accidental; an earlier flat gives -1 and any other earlier
				// accidental +1.
				if (previousAccidental != null) {
					if (setNatural) {

						accidental.setContent("natural");
						newNote.setAccidental(accidental);
						alter.setContent("0");
					} else if (previousAccidental.getContent().equals("natural")) {
						alter.setContent("0");
						naturalSet = true;
					} else {
						if (previousAccidental.getContent().equals("flat")) {
							alter.setContent("-1");
						} else {
							alter.setContent("1");
						}
					}
					newNote.getPitch().setAlter(alter);
				} else {
					// With no earlier accidental, a step for which belongsToFifths holds gets -1
					// in flat keys and +1 in sharp keys, e.g. fifths 1 gives +1 and fifths -2
					// gives -1, unless the natural tool writes a natural.
					if (MusicMath.belongsToFifths(newPitch.getStep()
							.getContent(), fifths)) {
						if (setNatural) {

							accidental.setContent("natural");
							newNote.setAccidental(accidental);
							alter.setContent("0");
						} else if (fifths < 0) {
							alter.setContent("-1");
						} else {
							alter.setContent("1");
						}
						newNote.getPitch().setAlter(alter);
					}
				}
				// The sharp and flat tools act only on steps outside the key or after an earlier
				// natural; on a step the key already alters they write nothing and the key's alter
				// stays.
				if (setSharp) {
					if (!MusicMath.belongsToFifths(newPitch.getStep()
							.getContent(), fifths) || naturalSet) {
						alter.setContent("1");
						newNote.getPitch().setAlter(alter);
						accidental.setContent("sharp");
						newNote.setAccidental(accidental);
					}
				} else if (setFlat) {
					if (!MusicMath.belongsToFifths(newPitch.getStep()
							.getContent(), fifths) || naturalSet) {
						alter.setContent("-1");
						newNote.getPitch().setAlter(alter);
						accidental.setContent("flat");
						newNote.setAccidental(accidental);
					}
				}
				// Stems point down when comparePitch(a4, pitch) is positive, the same test that
				// replaces a pitch by the high bound, so notes above A4 get down stems; the tie
				// and rhythmic dictation steps below can change this.
				Pitch a4 = MusicMath.getA4();
				Stem stem = new Stem();
				if (MusicMath.comparePitch(a4, newPitch) > 0) {
					stem.setContent("down");
				} else {
					stem.setContent("up");
				}
				newNote.setStem(stem);
				// A note to which no rule applied keeps its pitch without an Alter.
				if (alter.getContent() != null) {
					newNote.getPitch().setAlter(alter);
				}
				// When this note closes a tie the preview plays the tie start's pitch, which the
				// note takes below.
				if (nextEndofTie) {
					playpitch = nextPitch;
				} else {
					playpitch = newNote.getPitch();
				}
				// In melodic dictation every note becomes a whole note; in rhythmic dictation
				// every note sits on B4 and the preview plays B4.
				if (score.getDictation()) {
					if (score.getDictType().equals("Melodic")) {
						// make all the notes whole
						newNote.getType().setContent("whole");
						newNote.getDuration().setContent(
								Integer.toString(MusicMath.getDurationForType(
										"whole", qntick)));
					} else if (score.getDictType().equals("Rhythmic")) {
						newNote.getPitch().getOctave().setContent("4");
						newNote.getPitch().getStep().setContent("B");
						playpitch = newNote.getPitch();
					}
				}
			} else {
				// Rests get a type, a duration and a Rest marker but no pitch, stem or accidental.
				newNote = new Note();
				eldevo.Type type = new eldevo.Type();
				type.setContent(noteType);
				Duration dur = new Duration();
				dur.setContent(Integer.toString(MusicMath.getDurationForType(
						noteType, qntick)));
				newNote.setType(type);
				newNote.setRest(new Rest());
				newNote.setDuration(dur);
			}
			// Closing a tie: the note takes the stored pitch whatever position was clicked and its
			// stem is recomputed for that pitch. The rest tools are refused while nextEndofTie is
			// set, so the note here always has a stem.
			if (nextEndofTie) {
				newNote.setPitch(nextPitch);
				if (MusicMath.comparePitch(MusicMath.getA4(),
						newNote.getPitch()) > 0) {
					newNote.getStem().setContent("down");
				} else {
					newNote.getStem().setContent("up");
				}
				nextEndofTie = false;
			}

			if (setTie) {
				// no ties in melodic dictation
				if (!score.getDictation()
						|| !score.getDictType().equals("Melodic")) {
					Tie ntie = new Tie();
					// A tie start arms nextEndofTie so the next added note closes the tie; the tie
					// tool is released after one use.
					ntie.setType("start");
					newNote.getTie().add(ntie);
					tie.setBorder(raised);
					setTie = false;
					nextEndofTie = true;
					// The tie end gets its own copy, so a transposition moves each pitch once.
					nextPitch = new Note(newNote).getPitch();
				}
			}
			if (setDot) {
				// no dots in melodic dictation
				if (!score.getDictation()
						|| !score.getDictType().equals("Melodic")) {
					// A dot multiplies the tick duration by 3/2 with integer division, so 8 ticks
					// become 12 and 3 ticks become 4; the dot tool is released after one use.
					newNote.getDot().add(new Dot());
					newNote.getDuration().setContent(Integer.toString(
							Integer.parseInt(newNote.getDuration().getContent()) * 3 / 2));
					setDot = false;
					dot.setBorder(raised);
				}
			}
			// Tuplet durations are fixed tick values, not derived from the divisions read above:
			// duplets get 108, quarter triplets 96 and other triplets 48.
			if (setTuplet) {
				// no tuplets in melodic dictation
				if (!score.getDictation()
						|| !score.getDictType().equals("Melodic")) {
					TimeModification timemod = new TimeModification();
					ActualNotes actualn = new ActualNotes();
					NormalNotes normaln = new NormalNotes();
					NormalType normalt = new NormalType();
					timemod.setActualNotes(actualn);
					timemod.setNormalNotes(normaln);
					timemod.setNormalType(normalt);
					normalt.setContent(noteType);
					Notations not = null;
					Tuplet tup = new Tuplet();
					int tupletVal = 0;
					// In x/8 time the tuplet is a duplet, actual 2 against normal 3, marked with a
					// tuplet stop; addNote adds the start when the note replaces a plain rest.
					if (beattype == 8) {
						// duplet
						tupletVal = 108;
						actualn.setContent("2");
						normaln.setContent("3");

						newNote.setTimeModification(timemod);
						tup.setType("stop");
						// A note without notations gets a new one, which is appended to its list
						// once the duration is set.
						if (newNote.getNotations().size() == 0) {
							not = new Notations();
						} else {
							// if already dupleted just add to list without
							// first element
							not = newNote.getNotations().get(0);
						}
						not.getTiedOrSlurOrTuplet().add(tup);
					} else {
						// triplet
						if (noteType.equals("quarter")) {
							tupletVal = 96;
						} else {
							tupletVal = 48;
						}
						actualn.setContent("3");
						normaln.setContent("2");
						newNote.setTimeModification(timemod);
					}
					newNote.getDuration().setContent(
							Integer.toString(tupletVal));
					if (not != null) {
						newNote.getNotations().add(not);
					}
				}
			}
			// In rhythmic dictation every stem points up, overriding the pitch-based choice.
			if (score.getDictation() && score.getDictType().equals("Rhythmic")
					&& newNote.getStem() != null) {
				newNote.getStem().setContent("up");
			}
			// Clicking a pitched note with a note tool stacks the new note on it as a chord;
			// clicking a rest, or using a rest tool, puts the new item in place instead.
			if (noteClicked != null && noteClicked.getRest() == null
					&& !addRest) {
				chord = true;
				Chord c = new Chord();
				newNote.setChord(c);
			}
			// The measure counts as full when its contents already exceed 1.0 or the new note
			// would flow past the time signature; a click on a rest is still let through, because
			// addNote then works inside that rest's length.
			if (MusicMath.calcContentsMeasure(m).evaluate() > 1.0
					|| MusicMath.flowsOver(m, beats, beattype, newNote)) {
				measureFull = true;
				if (noteClicked != null && noteClicked.getRest() != null) {
					measureFull = false;
				}
			} else {
				measureFull = false;
			}
			// A full measure takes nothing; outside melodic dictation, if it is the last measure
			// (fewer than measure + 2 measures), an empty measure is appended so the next click
			// has room.
			if (measureFull) {
				this.getToolkit().beep();
				System.out.println("measure full");
				if (!score.getDictType().equalsIgnoreCase("melodic")) {
					if (score.getPart().get(0).getMeasure().size() < measure + 2) {
						score.getPart().get(0).getMeasure()
								.add(new Measure());
						gotEdited = true;
					}
				}
			} else {
				if (chord) {
					boolean dontAdd = false;
					int count = 0;
					// Converts the 1-based note number to a raw element index: count is the number
					// of non-Note elements before the clicked note. With [Attributes, N1, N2] and
					// nootnr 2, count is 1 and index is 3, one past N2 at raw index 2.
					ArrayList<Note> notes = new ArrayList<Note>();
					for (Object o : m.getNoteOrBackupOrForward()) {
						if (o instanceof Note) {
							notes.add((Note) o);
						}
					}

					for (Object o : m.getNoteOrBackupOrForward()) {
						if (o.equals(notes.get(nootnr - 1))) {
							break;
						} else {
							if (!(o instanceof Note)) {
								count++;
							}
						}
					}
					Pitch npitch = newNote.getPitch();
					int index = count + nootnr;
					// Walks the clicked note and the chord notes right after it; the new note
					// copies their type and duration so the chord keeps one length.
					for (int i = index - 1; i < m.getNoteOrBackupOrForward()
							.size(); i++) {
						Object o = m.getNoteOrBackupOrForward().get(i);
						if (o instanceof Note) {
							Note n = ((Note) o);
							if (i == index - 1 || n.getChord() != null) {
								newNote.setType(n.getType());
								newNote.setDuration(n.getDuration());
								// When comparePitch(npitch, member) is positive, the new note
								// loses its chord mark and is inserted at index - 1, where the
								// clicked note stood, and that note is marked as a chord note, so
								// the new note becomes the head.
								if (MusicMath.comparePitch(npitch,
										n.getPitch()) > 0) {
									newNote.setChord(null);
									((Note) m.getNoteOrBackupOrForward().get(
											index - 1)).setChord(new Chord());
									index--;
									break;
								}
								// A pitch already in the chord is not added again.
								if (MusicMath.comparePitch(npitch,
										n.getPitch()) == 0) {
									dontAdd = true;
								}
							} else {
								break;
							}
						}
					}
					if (!dontAdd) {
						addNote(m, newNote, index, beattype, qntick);
					}
				} else {
					ArrayList<Note> list = new ArrayList<Note>();
					for (Object o : m.getNoteOrBackupOrForward()) {
						if (o instanceof Note) {
							list.add((Note) o);
						}
					}
					// A measure without notes takes the note at its end, and rests fill it up.
					if (list.isEmpty()) {
						addNote(m, newNote, m.getNoteOrBackupOrForward().size(), beattype, qntick);
						fillWithRests(m, qntick);
					} else {
						// The new item goes to the clicked note's raw position: a clicked rest is
						// replaced, and a rest placed on a pitched note is inserted before it.
						addNote(m, newNote, m.getNoteOrBackupOrForward().indexOf(
								list.get(nootnr - 1)), beattype, qntick);
					}
				}
				// lastNote still holds the previous note when passed to the canvas; it then gets
				// this measure and the new note's raw index, which indexOf gives as -1 if the note
				// is not in the measure, as when a chord pitch repeats.
				notescanvas.setCurrentNote(lastNote);
				// The new pitch is previewed unless it is a rest or a dictation not being edited;
				// the previous preview Player is interrupted first.
				if ((!score.getDictation() || editingDictation) && !addRest) {
					player.interrupt();
					player = new Player(playpitch, 400, fifths, instrumentCP);
					player.start();

				}
				lastNote[0] = measure;
				lastNote[1] = m.getNoteOrBackupOrForward().indexOf(newNote);
				gotEdited = true;
			}
		} else {
			// The bar-line tool appends an empty measure at the end of the score, refused in
			// melodic dictation.
			if (addMeasure) {
				if (score.getDictation()
						&& score.getDictType().equals("Melodic")) {
					this.getToolkit().beep();
					System.err.println("cant add measure");
				} else {
					score.getPart().get(0).getMeasure().add(new Measure());
					gotEdited = true;
				}
			}
			// Remove mode: an empty measure is itself removed unless it is the only measure;
			// otherwise the clicked note is removed and its gap refilled with rests.
			if (removeNote) {
				int num = MusicMath.countNotes(m);

				if (num == 0) {
					num = score.getPart().get(0).getMeasure().size() - 1;
					if (num > 0) {
						score.getPart().get(0).getMeasure().remove(measure);
						gotEdited = true;
					} else {
						this.getToolkit().beep();
						System.err.println("cant remove note");
					}
				} else {
					removeNote(m, noteClicked, 0, true, qntick);
					gotEdited = true;
				}
			}
		}
		// After any edit the measure's beams are rebuilt: with the rhythmic flag in rhythmic
		// dictation, without it in mixed dictation and normal editing, and not at all in melodic
		// dictation.
		if (gotEdited) {
			if (score.getDictation()) {
				if (score.getDictType().equals("Rhythmic")) {
					MusicMath.calcBeams(m, beats, beattype, true);
				} else if (score.getDictType().equals("Mixed")) {
					MusicMath.calcBeams(m, beats, beattype, false);
				}
			} else {
				MusicMath.calcBeams(m, beats, beattype, false);
			}
		}
	}

	private boolean addNote(Measure measure, Note note, int index, int beattype, int qntick) {
		// Puts note into measure at a raw index as one history step and returns false when it
		// refuses. At the end of the measure it appends; on a pitched note, or when note is a
		// chord note, it inserts; on a rest it replaces the rest and splits any time left over
		// into new rests after the note. Lengths are fractions of a whole note.
		boolean replacedRest = true;
		// The marker opens this edit in the history so the actions after it undo together, as for
		// removeNote.
		this.musicalActions.add(new HistoryMarker());
		if (index == measure.getNoteOrBackupOrForward().size()) {
			// just add, music at end
			this.musicalActions.add(new ActionAddNote(measure, note));
		} else {
			// if first not rest make into a chord, else replace
			if (((Note) measure.getNoteOrBackupOrForward().get(index)).getRest() == null
					|| note.getChord() != null) {
				replacedRest = false;
			}

			// Replacing a rest: fracRest is the rest's length and fracNew the new note's length,
			// both in whole notes.
			if (replacedRest) {
				int offset = 0;
				boolean restNotModified = true;
				ArrayList<Fraction> restsToAdd = new ArrayList<Fraction>();
				// Ticks over four quarters of divisions: a rest of 8 ticks with qntick 8 gives
				// 8/32 = 1/4.
				Fraction fracRest = new Fraction(Integer.parseInt(((Note) measure
						.getNoteOrBackupOrForward().get(index)).getDuration()
						.getContent()), qntick * 4);
				Fraction fracNew = MusicMath.getNoteFraction(note.getType()
						.getContent());
				if (((Note) measure.getNoteOrBackupOrForward().get(index))
						.getTimeModification() != null) {
					restNotModified = false;
				}
				// Each dot adds half of the current length, multiplying it by 3/2: a dotted
				// quarter gives 1/4 + 1/8 = 3/8.
				if (note.getDot().size() > 0) {
					for (int i = 0; i < note.getDot().size(); i++) {
						fracNew = fracNew
								.add(fracNew.multiply(new Fraction(1, 2)));
					}
				}
				int actual = 0;
				// A tuplet note on a plain rest starts a new group: fracNew becomes the whole
				// group's span, restsToAdd gets the group's other members as rests, and offset
				// marks where the later filler rests go after them.
				if (note.getTimeModification() != null) {
					if (restNotModified) {
						int norm = Integer.parseInt(note.getTimeModification()
								.getNormalNotes().getContent());
						actual = Integer.parseInt(note.getTimeModification()
								.getActualNotes().getContent());
						// Triplet: an eighth triplet spans 1/8 * 2 = 1/4 with two 1/12 rests after
						// it, a quarter triplet spans 1/2 with two 2/12 rests; offset 2 keeps
						// those two rests first.
						if (norm == 2 && actual == 3) {
							fracNew = fracNew.multiply(new Fraction(2, 1));
							if (note.getType().getContent()
									.equalsIgnoreCase("eighth")) {
								restsToAdd.add(new Fraction(1, 12));
								restsToAdd.add(new Fraction(1, 12));
							} else {
								restsToAdd.add(new Fraction(2, 12));
								restsToAdd.add(new Fraction(2, 12));
							}
							Notations not = new Notations();
							Tuplet tup = new Tuplet();
							tup.setType("start");
							not.getTiedOrSlurOrTuplet().add(tup);
							note.getNotations().add(not);
							offset = 2;
						} else if (norm == 3 && actual == 2) {
							fracNew = fracNew.multiply(new Fraction(3, 1));
							Notations not = new Notations();
							Tuplet tup = new Tuplet();
							tup.setType("start");
							not.getTiedOrSlurOrTuplet().add(tup);
							note.getNotations().add(not);
							restsToAdd.add(new Fraction(3, 16));
							offset = 1;
						}
					} else {
						// clicked on tuplet
						if (note.getType()
								.getContent()
								.equalsIgnoreCase(
										((Note) measure.getNoteOrBackupOrForward().get(index))
												.getType().getContent())) {
							// On a tuplet rest of the same type, the note is added at index with
							// the rest's first notations, which carry the group's tuplet marker,
							// and the rest is removed; fracNew becomes one member's span: 3/16 in
							// x/8 time, else 1/12 for an eighth and 2/12 for a quarter.
							Note nn = (Note) measure.getNoteOrBackupOrForward().get(index);
							musicalActions.add(new ActionAddNote(measure, note,
									index));
							if (nn.getNotations().size() > 0) {
								note.getNotations().add(
										nn.getNotations().get(0));
							}

							musicalActions.add(new ActionRemoveNote(measure,
									nn));
							if (beattype == 8) {
								fracNew = new Fraction(3, 16);
							} else {
								if (fracNew.compareTo(new Fraction(1, 8)) == 0) {
									fracNew = new Fraction(1, 12);
								} else {
									fracNew = new Fraction(2, 12);
								}
							}
						} else {
							System.err.println("tuplet error");
							return false;
						}
					}
				} else if (((Note) measure.getNoteOrBackupOrForward().get(index))
						.getTimeModification() != null) {
					// cant add regular note in tuplet
					System.err.println("cant do this");
					return false;
				}
				if (fracNew.compareTo(fracRest) > 0) {
					// not enough to replace rest
					Fraction amountToAdd;
					// Sums the run of rests from the clicked one up to the first pitched note; the
					// note fits only when that run is at least its plain type's length, without
					// dots or tuplet span.
					Fraction f = new Fraction(0);
					ArrayList list = new ArrayList<Note>();
					for (int cnt = index; MusicMath.existsNext(measure, cnt); cnt++) {
						Note nn = MusicMath.getNextNote(measure, cnt);
						if (nn.getRest() == null) {
							break;
						}
						f = f.add(MusicMath.getNoteFraction(nn.getType()
								.getContent()));
						list.add(nn);
					}
					amountToAdd = f.subtract(MusicMath.getNoteFraction(note
							.getType().getContent()));
					if (amountToAdd.evaluate() < 0) {
						Toolkit.getDefaultToolkit().beep();
						System.err.println("Can't add note");
						return false;
					}
					// The whole run of rests is removed, the note is inserted at the clicked
					// position, and fillWithRests pads the end of the measure back to the time
					// signature.
					for (Object o : list) {
						musicalActions.add(new ActionRemoveNote(measure, o));
					}

					musicalActions.add(new ActionAddNote(measure, note, index));
					fillWithRests(measure, qntick);
				} else {
					// The rest holds the note: the note goes in at index, the time left over
					// becomes rests after it, and the clicked rest is removed last. o is taken
					// first so that removal names the rest itself rather than whatever sits at
					// index then.
					Object o = measure.getNoteOrBackupOrForward().get(index);
					musicalActions.add(new ActionAddNote(measure, note, index));

					// calc rest that must be added
					Fraction fracRemain = fracRest.subtract(fracNew);
					// Filler is needed when time is left or tuplet members are pending; a triplet
					// that fills its rest exactly still adds its two member rests.
					if (fracRemain.evaluate() != 0 || restsToAdd.size() != 0) {
						Fraction f = new Fraction(fracRemain);
						// Greedy split for x/4 times: step down by 1/16 until the value is a plain
						// length or a triplet member, insert it at offset, and repeat on what is
						// left, so later, smaller pieces come first after the tuplet members. A
						// half rest replaced by an eighth leaves 3/8: 3/8 and 5/16 are skipped,
						// 1/4 is taken, then 1/8, giving [1/8, 1/4], an eighth rest then a quarter
						// rest.
						if (beattype == 4) {
							while (f.compareTo(new Fraction(1, 1)) != 0
									&& f.compareTo(new Fraction(1, 2)) != 0
									&& f.compareTo(new Fraction(1, 4)) != 0
									&& f.compareTo(new Fraction(1, 8)) != 0
									&& f.compareTo(new Fraction(1, 16)) != 0
									&& f.compareTo(new Fraction(1, 12)) != 0
									&& f.compareTo(new Fraction(2, 12)) != 0
									&& f.compareTo(new Fraction(0, 1)) != 0)

							{
								f = f.subtract(new Fraction(1, 16));
							}
							while (fracRemain.evaluate() > 0) {
								restsToAdd.add(offset, f);
								fracRemain = fracRemain.subtract(f);
								f = new Fraction(fracRemain);
								while (f.compareTo(new Fraction(1, 1)) != 0
										&& f.compareTo(new Fraction(1, 2)) != 0
										&& f.compareTo(new Fraction(1, 4)) != 0
										&& f.compareTo(new Fraction(1, 8)) != 0
										&& f.compareTo(new Fraction(1, 16)) != 0
										&& f.evaluate() != 0
										&& f.compareTo(new Fraction(2, 12)) != 0
										&& f.compareTo(new Fraction(1, 12)) != 0) {
									f = f.subtract(new Fraction(1, 16));
								}
							}
						} else {
							// Other times allow 3/4, 3/8, 1/8 and 1/16: a 3/8 rest replaced by an
							// eighth leaves 1/4, which steps down through 3/16 to 1/8, taken
							// twice, so two eighth rests follow.
							while (f.compareTo(new Fraction(3, 4)) != 0
									&& f.compareTo(new Fraction(3, 8)) != 0
									&& f.compareTo(new Fraction(1, 8)) != 0
									&& f.compareTo(new Fraction(1, 16)) != 0
									&& f.compareTo(new Fraction(0, 1)) != 0)

							{
								f = f.subtract(new Fraction(1, 16));
							}
							while (fracRemain.evaluate() > 0) {
								restsToAdd.add(offset, f);
								fracRemain = fracRemain.subtract(f);
								f = new Fraction(fracRemain);
								while (f.compareTo(new Fraction(3, 4)) != 0
										&& f.compareTo(new Fraction(3, 8)) != 0
										&& f.compareTo(new Fraction(1, 8)) != 0
										&& f.compareTo(new Fraction(1, 16)) != 0
										&& f.evaluate() != 0)

								{
									f = f.subtract(new Fraction(1, 16));
								}
							}
						}
						// add all notes too fill measure

						int i = 1;
						int second = 0;
						for (Fraction ff : restsToAdd) {
							Note r = new Note();
							r.setRest(new Rest());
							Duration d = new Duration();
							double dt = 1;
							// Dotted lengths are written as the undotted type with a dot and 1.5
							// times its tick duration: 3/4 becomes a dotted half, 3/8 a dotted
							// quarter.
							if (ff.compareTo(new Fraction(3, 4)) == 0) {
								ff = new Fraction(1, 2);
								dt = 1.5;
								Dot dd = new Dot();
								r.getDot().add(dd);
							} else if (ff.compareTo(new Fraction(3, 8)) == 0) {
								ff = new Fraction(1, 4);
								dt = 1.5;
								Dot dd = new Dot();
								r.getDot().add(dd);
							}
							eldevo.Type t = new eldevo.Type();
							t.setContent(MusicMath.findType(ff));
							d.setContent(Integer.toString((int) (dt * MusicMath
									.getDurationForType(t.getContent(), qntick))));
							r.setType(t);
							r.setDuration(d);
							// check for triplet
							if (ff.compareTo(new Fraction(1, 12)) == 0
									|| ff.compareTo(new Fraction(2, 12)) == 0
									|| ff.compareTo(new Fraction(3, 16)) == 0) {
								TimeModification timemod = new TimeModification();
								ActualNotes act = new ActualNotes();
								NormalNotes nor = new NormalNotes();
								if (ff.compareTo(new Fraction(3, 16)) == 0) {
									act.setContent("2");
									nor.setContent("3");
								} else {
									act.setContent("3");
									nor.setContent("2");
								}
								timemod.setActualNotes(act);
								timemod.setNormalNotes(nor);
								r.setTimeModification(timemod);
								if (ff.compareTo(new Fraction(1, 12)) == 0) {
									d.setContent("48");
								} else if (ff.compareTo(new Fraction(2, 12)) == 0) {
									d.setContent("96");
								} else if (ff.compareTo(new Fraction(3, 16)) == 0) {
									d.setContent("108");
								}
								// start or stop triplet notation
								if (second > 0
										|| ff.compareTo(new Fraction(3, 16)) == 0) {
									Notations not = new Notations();
									Tuplet tup = new Tuplet();
									tup.setType("stop");
									not.getTiedOrSlurOrTuplet().add(tup);
									r.getNotations().add(not);
								}
								second++;
							}
							musicalActions.add(new ActionAddNote(measure, r,
									index + i));
							i++;
						}
					}
					// The clicked rest is removed once its replacements are in.
					musicalActions.add(new ActionRemoveNote(measure, o));
				}
			} else {
				// No rest is replaced: the note is inserted before the pitched note at index, or
				// as a chord note right after the clicked note.
				musicalActions.add(new ActionAddNote(measure, note, index));
			}
		}
		return true;
	}

	/**
	 * Removes the note from the measure within one undo step. The ind argument is replaced by the
	 * position looked up by identity.
	 */
	private void removeNote(Measure measure, Note note, int ind, boolean rests,
			int qntick) {
		this.musicalActions.add(new HistoryMarker());
		int index = measure.getNoteOrBackupOrForward().indexOf(note);
		ArrayList list = new ArrayList<Note>();
		this.musicalActions.add(new ActionRemoveNote(measure, note));
		boolean inBetween = false;
		int c = 0;
		// inBetween is true when any note after the removed one is pitched.
		if (note.getChord() == null) {
			while (MusicMath.existsNext(measure, index + c)) {
				System.err.println(index + c);
				Note nn = MusicMath.getNextNote(measure, index + c);
				if (nn.getRest() == null) {
					inBetween = true;
				}
				c++;
			}
		}
		// If the removed note headed a chord, the next chord member becomes the head, and no rest
		// is inserted because that position stays filled.
		if (note.getChord() == null) {
			if (MusicMath.existsNext(measure, index)) {
				Note nn = MusicMath.getNextNote(measure, index);
				if (nn.getChord() != null) {
					nn.setChord(null);
					inBetween = false;
				}
			}
		}
		// A note with pitched notes after it leaves a rest of its own type and duration in its
		// place, so the later notes keep their start times.
		if (inBetween) {
			Note rst = new Note(note);
			rst.setRest(new Rest());
			rst.setPitch(null);
			musicalActions.add(new ActionAddNote(measure, rst, index));
		} else if (rests) {
			list = new ArrayList<Note>();
			for (int i = index; i < measure.getNoteOrBackupOrForward().size(); i++) {
				Object o = measure.getNoteOrBackupOrForward().get(i);
				if (o instanceof Note) {
					Note nn = ((Note) o);
					if (nn.getRest() != null) {
						list.add(o);
					}
				}
			}
			for (Object o : list) {
				musicalActions.add(new ActionRemoveNote(measure, o));
			}
		}

		fillWithRests(measure, qntick);
	}

	/**
	 * Appends rests at the end of m until its contents reach the length of its time signature, as
	 * calcContentsMeasure reports them. It uses the same greedy split as addNote, but only whole to
	 * sixteenth. Example: 3/4 missing → 11/16, 5/8, 9/16, 1/2 taken, then 1/4, appended as a
	 * quarter then a half rest. Nothing is added when the measure is full or over.
	 */
	private void fillWithRests(Measure m, int qtick) {
		ArrayList<Fraction> restsToAdd = new ArrayList<Fraction>();
		// Without Beats or BeatType the measure is taken as 4/4.
		int beats = 4, beattype = 4;
		for (Object o : MusicMath.findTime(score.getPart().get(0), m).getBeatsAndBeatType()) {
			if (o instanceof Beats)
				beats = Integer.parseInt(((Beats) o).getContent());
			else if (o instanceof BeatType)
				beattype = Integer.parseInt(((BeatType) o).getContent());
		}
		Fraction f = new Fraction(beats, beattype);
		Fraction amountToAdd = f.subtract(MusicMath.calcContentsMeasure(m));
		if (amountToAdd.evaluate() > 0) {
			// time to add rests
			f = new Fraction(amountToAdd);
			while (f.compareTo(new Fraction(1, 1)) != 0
					&& f.compareTo(new Fraction(1, 2)) != 0
					&& f.compareTo(new Fraction(1, 4)) != 0
					&& f.compareTo(new Fraction(1, 8)) != 0
					&& f.compareTo(new Fraction(1, 16)) != 0)

			{
				f = f.subtract(new Fraction(1, 16));
			}
			while (amountToAdd.evaluate() > 0) {
				restsToAdd.add(0, f);
				amountToAdd = amountToAdd.subtract(f);
				f = new Fraction(amountToAdd);
				while (f.compareTo(new Fraction(1, 1)) != 0
						&& f.compareTo(new Fraction(1, 2)) != 0
						&& f.compareTo(new Fraction(1, 4)) != 0
						&& f.compareTo(new Fraction(1, 8)) != 0
						&& f.compareTo(new Fraction(1, 16)) != 0
						&& f.evaluate() != 0) {
					f = f.subtract(new Fraction(1, 16));
				}
			}
			// Each piece becomes a plain rest of the matching type with its tick duration; no
			// dotted or tuplet rests come from here, so a missing 3/8 becomes an eighth rest
			// followed by a quarter rest.
			for (Fraction ff : restsToAdd) {
				Note r = new Note();
				r.setRest(new Rest());
				eldevo.Type t = new eldevo.Type();
				t.setContent(MusicMath.findType(ff));
				Duration d = new Duration();
				d.setContent(Integer.toString(MusicMath.getDurationForType(
						t.getContent(), qtick)));
				r.setType(t);
				r.setDuration(d);
				musicalActions.add(new ActionAddNote(m, r));
			}
		}
	}

	// reset all note buttons
	private void resetNotes() {
		// Raises every duration, bar-line, remove and edit button and clears the bar-line, remove
		// and canvas edit modes; dot, tie, tuplet, lyrics and accidental states are left as they
		// are.
		this.addMeasure = false;
		wholeNote.setBorder(raised);
		halfNote.setBorder(raised);
		quarterNote.setBorder(raised);
		eighthNote.setBorder(raised);
		sixteenthNote.setBorder(raised);
		wholeRest.setBorder(raised);
		halfRest.setBorder(raised);
		quarterRest.setBorder(raised);
		eighthRest.setBorder(raised);
		sixteenthRest.setBorder(raised);
		newMeasure.setBorder(raised);
		remove.setBorder(raised);
		edit.setBorder(raised);
		removeNote = false;
		notescanvas.setEdit(false);
	}

	// reset all modulation buttons (sharp flat)
	private void resetModulation() {
		// Only raises the accidental buttons; callers clear setSharp, setFlat and setNatural
		// themselves.
		sharp.setBorder(raised);
		flat.setBorder(raised);
		natural.setBorder(raised);
	}

	// resize the gui
	public void resized(int w, int h) {
		// Once correctDictation has locked the canvas, the user's score and the original each take
		// half of the content pane's height; otherwise the main scroll pane keeps its position and
		// takes the given size.
		if (this.notescanvas.isLocked()) {
			this.scrollpane.setBounds(0, 0, contentPane.getWidth(),
					contentPane.getHeight() / 2);
			this.scrollpaneDict.setBounds(0, contentPane.getHeight() / 2,
					contentPane.getWidth(), contentPane.getHeight() / 2);

		} else {
			this.scrollpane.setBounds(scrollpane.getX(), scrollpane.getY(), w,
					h);
		}
	}

	// move notes one octave up
	public void octUp() {
		// Transposes the whole score by an octave through MusicMath and has the canvas redraw from
		// it; the move is not recorded in musicalActions, so undo does not reverse it.
		MusicMath.transpose(score, true);
		notescanvas.scoreChanged();
	}

	// move one octave down
	public void octDown() {
		MusicMath.transpose(score, false);
		notescanvas.scoreChanged();
	}

	// increase position spinner stepwise with each play
	public void incMeasurePos() {
		// Advances the goto spinner by one measure.
		pbGoto.setValue(((Integer) pbGoto.getValue()).intValue() + 1);
	}

	// handle the buttons and combo boxes of the panel
	public void actionPerformed(ActionEvent e) {
		// Every branch below is a separate test against the event source, so one event runs only
		// the branch of the control that fired it.
		Object source = e.getSource();
		// Duration tools are refused while a tuplet is armed, so a tuplet keeps the type it was
		// armed with; choosing one clears the bar-line, remove and edit modes.
		if (source == wholeNote) {
			if (setTuplet) {
				this.getToolkit().beep();
				System.err.println("cant add whole note");
			} else {
				resetNotes();
				wholeNote.setBorder(lowered);
				noteType = "whole";
				addRest = false;
			}
		}
		if (source == wholeRest) {
			// Rest tools are also refused while a tie is armed or waiting for its end, so a tie
			// always closes on a pitched note.
			if (setTuplet || setTie || nextEndofTie) {
				this.getToolkit().beep();
				System.err.println("cant add whole rest");
			} else {
				resetNotes();
				wholeRest.setBorder(lowered);
				noteType = "whole";
				addRest = true;
			}
		}
		if (source == halfNote) {
			if (setTuplet) {
				this.getToolkit().beep();
				System.err.println("cant add half note");
			} else {
				resetNotes();
				halfNote.setBorder(lowered);
				noteType = "half";
				addRest = false;
			}
		}
		if (source == halfRest) {
			if (setTuplet || setTie || nextEndofTie) {
				this.getToolkit().beep();
				System.err.println("cant add half rest");
			} else {
				resetNotes();
				halfRest.setBorder(lowered);
				noteType = "half";
				addRest = true;
			}
		}
		if (source == quarterNote) {
			if (setTuplet) {
				this.getToolkit().beep();
				System.err.println("cant add quarter note");
			} else {
				resetNotes();
				quarterNote.setBorder(lowered);
				noteType = "quarter";
				addRest = false;
			}
		}
		if (source == quarterRest) {
			if (setTuplet || setTie || nextEndofTie) {
				this.getToolkit().beep();
				System.err.println("cant add quarter rest");
			} else {
				resetNotes();
				quarterRest.setBorder(lowered);
				noteType = "quarter";
				addRest = true;
			}
		}
		if (source == eighthNote) {
			if (setTuplet) {
				this.getToolkit().beep();
				System.err.println("cant add eight note");
			} else {
				resetNotes();
				eighthNote.setBorder(lowered);
				noteType = "eighth";
				addRest = false;
			}
		}
		if (source == eighthRest) {
			if (setTuplet || setTie || nextEndofTie) {
				this.getToolkit().beep();
				System.err.println("cant add eighth rest");
			} else {
				resetNotes();
				eighthRest.setBorder(lowered);
				noteType = "eighth";
				addRest = true;
			}
		}
		if (source == sixteenthNote) {
			if (setTuplet) {
				this.getToolkit().beep();
				System.err.println("cant add sixteenth");
			} else {
				resetNotes();
				sixteenthNote.setBorder(lowered);
				noteType = "16th";
				addRest = false;
			}
		}
		if (source == sixteenthRest) {
			if (setTuplet || setTie || nextEndofTie) {
				this.getToolkit().beep();
				System.err.println("cant add sixteenth rest");
			} else {
				resetNotes();
				sixteenthRest.setBorder(lowered);
				noteType = "16th";
				addRest = true;
			}
		}
		// The bar-line tool makes the next click in addItem append a measure.
		if (source == newMeasure) {
			if (setTuplet) {
				this.getToolkit().beep();
				System.err.println("cant add measure");
			} else {
				resetNotes();
				setTuplet = false;
				tuplet.setBorder(raised);
				newMeasure.setBorder(lowered);
				addMeasure = true;
			}
		}
		if (source == sharp) {
			// The three accidental tools and the dot exclude each other: pressing one raises the
			// others and clears their flags, and pressing it again turns it off.
			resetModulation();
			setDot = false;
			setNatural = false;
			setFlat = false;
			if (setSharp) {
				sharp.setBorder(raised);
				setSharp = false;
			} else {
				sharp.setBorder(lowered);
				setSharp = true;
			}
		}
		if (source == flat) {
			resetModulation();
			setDot = false;
			setNatural = false;
			setSharp = false;
			if (setFlat) {
				flat.setBorder(raised);
				setFlat = false;
			} else {
				flat.setBorder(lowered);
				setFlat = true;
			}
		}
		if (source == dot) {
			if (setTuplet) {
				this.getToolkit().beep();
				System.err.println("cant add dot");
			} else {
				// A dot is refused for sixteenth and whole notes; the test uses the type chosen
				// now, so a dot armed before choosing one of those stays armed.
				if (noteType.equals("16th") || noteType.equals("whole")) {
					this.getToolkit().beep();
					System.err.println("cant add 16th or whole");

				} else {
					resetModulation();
					setNatural = false;
					setFlat = false;
					setSharp = false;
					if (setDot) {
						dot.setBorder(raised);
						setDot = false;
					} else {
						dot.setBorder(lowered);
						setDot = true;
					}
				}
			}
		}
		if (source == natural) {
			resetModulation();
			setDot = false;
			setFlat = false;
			setSharp = false;
			if (setNatural) {
				natural.setBorder(raised);
				setNatural = false;
			} else {
				natural.setBorder(lowered);
				setNatural = true;
			}
		}
		if (source == tuplet) {

			// Duplet or triplet depends on the beat type of the first measure's time; arming is
			// refused for sixteenth, half and whole notes, for the bar-line tool and for quarters
			// in x/8 time, while turning it off is always allowed.
			int beattype = 0;
			Time time = MusicMath.findTime(score.getPart().get(0), score
					.getPart().get(0).getMeasure().get(0));
			for (Object o : time.getBeatsAndBeatType()) {
				if (o instanceof BeatType) {
					beattype = Integer.parseInt(((BeatType) o).getContent());
				}
			}
			if (setTuplet) {
				setTuplet = false;
				tuplet.setBorder(raised);
			} else {
				if (noteType.equals("16th") || noteType.equals("half")
						|| noteType.equals("whole") || addMeasure
						|| (beattype == 8 && noteType.equals("quarter"))) {
					this.getToolkit().beep();
				} else {
					setTuplet = true;
					tuplet.setBorder(lowered);
				}
			}
		}
		if (source == btnLyrics) {
			// The lyrics tool keeps its state in its border: raised means off.
			if (btnLyrics.getBorder() == raised) {
				notescanvas.setWritingLyrics(true);
				btnLyrics.setBorder(lowered);
			} else {
				notescanvas.setWritingLyrics(false);
				btnLyrics.setBorder(raised);
			}
		}
		if (source == comboScale) {
			setScale(comboScale.getSelectedIndex());
		}

		// With no score open the key selection is ignored; otherwise the score is transposed to
		// the chosen signature and redrawn.
		if (source == comboMode && score != null) {
			switch (comboMode.getSelectedIndex()) {
			case 0:
				setKey(7, "major");

				break;
			case 1:
				setKey(6, "major");

				break;
			case 2:
				setKey(5, "major");

				break;
			case 3:
				setKey(4, "major");

				break;
			case 4:
				setKey(3, "major");

				break;
			case 5:
				setKey(2, "major");

				break;
			case 6:
				setKey(1, "major");

				break;
			case 7:
				setKey(0, "major");

				break;
			case 8:
				setKey(-1, "major");

				break;
			case 9:
				setKey(-2, "major");

				break;
			case 10:
				setKey(-3, "major");

				break;
			case 11:
				setKey(-4, "major");

				break;
			case 12:
				setKey(-5, "major");

				break;
			case 13:
				setKey(-6, "major");

				break;
			case 14:
				setKey(-7, "major");

				break;
			case 15:
				setKey(7, "major");

				break;
			case 16:
				setKey(6, "major");

				break;
			case 17:
				setKey(5, "major");

				break;
			case 18:
				setKey(4, "major");

				break;
			case 19:
				setKey(3, "major");

				break;
			case 20:
				setKey(2, "major");

				break;
			case 21:
				setKey(1, "major");

				break;
			case 22:
				setKey(0, "major");

				break;
			case 23:
				setKey(-1, "major");

				break;
			case 24:
				setKey(-2, "major");

				break;
			case 25:
				setKey(-3, "major");

				break;
			case 26:
				setKey(-4, "major");

				break;
			case 27:
				setKey(-5, "major");

				break;
			case 28:
				setKey(-6, "major");

				break;
			case 29:
				setKey(-7, "major");

				break;
			default:
				break;
			}

			notescanvas.repaint();
		}
		if (source == playScore) {
			// Playback starts at the measure shown in the goto spinner, after the previous Player
			// is interrupted.
			int measureOffset = (Integer) ((SpinnerNumberModel) pbGoto
					.getModel()).getValue();
			if (player != null) {
				player.interrupt();
			}
			if (!dictation || editingDictation) {
				player.interrupt();
				player = new Player(score, notescanvas,
						score.getMetronomeOn(), instrumentCP,
						score.getMetronome(), measureOffset);
			} else {
				// With autoplay on, a message is shown and the whole original plays from measure 0
				// with instrument 1 and metronome 37, as in the block playback below.
				if (dictScore.getDictSettings().isAutoplay()) {
					JOptionPane.showMessageDialog(this,
							messages.getString("autplayna"));
					player.interrupt();
					player = new Player(dictScore, notescanvas, true, 1, 37, 0);
				} else {
					// Each press replays the current block of amount measures until repeats
					// reaches the configured count, then moves on by amount and restarts the count
					// at 1. With 2 repeats and amount 2, presses 1 and 2 play from measure 0 and
					// press 3 plays from measure 2.
					// In whole-piece mode a block is the whole piece.
					int nMeasures = dictScore.getPart().get(0).getMeasure().size();
					int amount = dictScore.getDictSettings().isPlayWholePiece() ? nMeasures
							: dictScore.getDictSettings().getAmountMeasures();
					if (repeats < dictScore.getDictSettings().getRepeats()) {
						repeats++;
					} else {
						currentMeasure = currentMeasure + amount;
						repeats = 1;
					}
					// A press after the last block, or with no block size, ends without starting a
					// Player. With 5 measures, amount 2 and 2 repeats, presses 5 and 6 play
					// measure 4 alone, since amount is cut to 5 - 4 = 1, and press 7 reaches
					// measure 6 and reports completion.
					if (amount <= 0 || currentMeasure >= nMeasures) {
						JOptionPane.showMessageDialog(this, "playback complete");
						return;
					} else {
						// the last block stops at the last measure
						amount = Math.min(amount, nMeasures - currentMeasure);
						if (dictScore.getDictSettings().isPlayWholePiece()) {
							player.interrupt();
							player = new Player(dictScore, notescanvas, true, 1,
									37, 0);

						} else {
							player.interrupt();
							player = new Player(dictScore, notescanvas, true, 1,
									37, currentMeasure, amount);
						}
					}
				}
			}
			// The tempo is read from the spinner at each start, so a change applies from the next
			// play.
			player.setTempo((Integer) chooseTempo.getModel().getValue());
			player.start();
		}
		// pbBegin, pbBack, pbForward and pbEnd stop playback and move the goto spinner between 0
		// and the last measure index, beeping at either end.
		if (source == pbBegin) {
			if (player != null) {
				player.interrupt();

			}
			pbGoto.getModel().setValue(0);
		}
		if (source == pbBack) {
			if (player != null) {
				player.interrupt();

			}
			try {
				int previous = ((Integer) pbGoto.getModel().getValue())
						.intValue();
				--previous;
				if (previous < 0) {
					previous = 0;
					this.getToolkit().beep();
					System.err.println("cant go back");
				}
				pbGoto.getModel().setValue(previous);
			} catch (Exception x) {
				this.getToolkit().beep();
				x.printStackTrace();
			}
		}
		if (source == pbEnd) {
			if (player != null) {
				player.interrupt();

			}
			// last measure index, as with pbForward
			pbGoto.getModel().setValue(score.getPart().get(0).getMeasure().size() - 1);
		}
		if (source == pbForward) {
			if (player != null) {
				player.interrupt();

			}
			try {
				int next = ((Integer) pbGoto.getModel().getValue()).intValue();
				++next;
				if (next > score.getPart().get(0).getMeasure().size() - 1) {
					next = score.getPart().get(0).getMeasure().size() - 1;
					this.getToolkit().beep();
					System.err.println("cant go forward");
				}

				pbGoto.getModel().setValue(next);
			} catch (Exception x) {
				this.getToolkit().beep();
				x.printStackTrace();
			}
		}
		if (source == stop) {
			if (player != null) {
				player.interrupt();
			} else {
				this.getToolkit().beep();
				System.err.println("cant stop");
			}
		}
		// The edit and remove tools exclude each other: each one turns the other off before
		// changing its own state.
		if (source == edit) {
			if (setTuplet) {
				this.getToolkit().beep();
				System.err.println("cant edit");
			} else {
				resetNotes();
				removeNote = false;
				remove.setBorder(raised);
				if (edit.getBorder() == raised) {
					notescanvas.setEdit(true);
					edit.setBorder(lowered);
				} else {
					notescanvas.setEdit(false);
					edit.setBorder(raised);
				}
			}
		}
		if (source == remove) {
			if (setTuplet) {
				this.getToolkit().beep();
				System.err.println("cant remove");
			} else {
				resetNotes();
				notescanvas.setEdit(false);
				edit.setBorder(raised);
				if (removeNote) {
					removeNote = false;
					remove.setBorder(raised);
				} else {
					remove.setBorder(lowered);
					removeNote = true;
				}
			}
		}
		if (source == tie) {
			// A tie is refused while a rest is chosen; pressing the tool again disarms it without
			// touching a pending tie end.
			if (addRest) {
				this.getToolkit().beep();
				System.err.println("cant tie");
			} else {
				if (setTie) {
					setTie = false;
					tie.setBorder(raised);
				} else {

					setTie = true;
					tie.setBorder(lowered);
				}
			}
		}

	}

	/**
	 * @param editingDictation
	 *            the editingDictation to set
	 */
	public void dictEditing(boolean editingDictation) {
		// Lets a dictation be edited like a normal score: clicks are previewed and playScore plays
		// the user's version.
		this.editingDictation = editingDictation;
	}

	private void setKey(int fifths, String mode) {

		// Transposes the whole score to the given number of fifths through MusicMath and redraws;
		// like the octave moves it is not recorded in the history.
		MusicMath.transpose(score, fifths);
		notescanvas.scoreChanged();
	}

	// redo the last musical actions
	public void redo() {
		// Reapplies the next history step, then rebuilds the goto range, since the step may have
		// added or removed measures.
		musicalActions.redo();
		resetGoto();
		notescanvas.scoreChanged();
	}

	// the goto spinner runs from 0 to the last measure index of the score
	private void resetGoto() {
		// The spinner returns to measure 0. The score needs at least one measure: with none the
		// maximum would be -1, below the value 0, and SpinnerNumberModel rejects that.
		modelGoto = new SpinnerNumberModel(0, 0, score.getPart().get(0).getMeasure().size() - 1, 1);
		pbGoto.setModel(modelGoto);
	}

	// set percentage scale for zoom
	public void setScale(int index) {
		// Sets the canvas scale and the size of the grey background behind it per zoom index; the
		// background is an A4 page, 21 x 29.7 cm, times 4, 2, 1.5, 1.5, 1 and 0.75, plus a 200
		// pixel margin. The dictation pane, when present, follows the same zoom.
		switch (index) {
		case 0:
			notescanvas.setScale(1.5);
			background.setPreferredSize(new Dimension(
					(centimeterPixel(84) + 200),
					(centimeterPixel(118.8) + 200)));
			if (newcanvas != null) {
				newcanvas.setScale(1.5);
				backgroundDict.setPreferredSize(new Dimension(
						(centimeterPixel(84) + 200),
						(centimeterPixel(118.8) + 200)));
			}
			break;
		case 1:
			notescanvas.setScale(1);
			background.setPreferredSize(new Dimension(
					(centimeterPixel(42) + 200), (centimeterPixel(59.4) + 200)));
			if (newcanvas != null) {
				newcanvas.setScale(1);
				backgroundDict.setPreferredSize(new Dimension(
						(centimeterPixel(42) + 200),
						(centimeterPixel(59.4) + 200)));
			}
			break;
		case 2:
			notescanvas.setScale(.7);
			background.setPreferredSize(new Dimension(
					(centimeterPixel(31.5) + 200),
					(centimeterPixel(44.55) + 200)));
			if (newcanvas != null) {
				newcanvas.setScale(.7);
				backgroundDict.setPreferredSize(new Dimension(
						(centimeterPixel(31.5) + 200),
						(centimeterPixel(44.55) + 200)));
			}
			break;
		case 3:
			notescanvas.setScale(.6);
			background.setPreferredSize(new Dimension(
					(centimeterPixel(31.5) + 200),
					(centimeterPixel(44.55) + 200)));
			if (newcanvas != null) {
				newcanvas.setScale(.6);
				backgroundDict.setPreferredSize(new Dimension(
						(centimeterPixel(31.5) + 200),
						(centimeterPixel(44.55) + 200)));
			}
			break;
		case 4:
			notescanvas.setScale(.5);
			background.setPreferredSize(new Dimension(
					(centimeterPixel(21) + 200), (centimeterPixel(29.7) + 200)));
			if (newcanvas != null) {
				newcanvas.setScale(.5);
				backgroundDict.setPreferredSize(new Dimension(
						(centimeterPixel(21) + 200),
						(centimeterPixel(29.7) + 200)));
			}
			break;
		case 5:
			notescanvas.setScale(.25);
			background.setPreferredSize(new Dimension(
					(centimeterPixel(15.75) + 200),
					(centimeterPixel(22.275) + 200)));
			if (newcanvas != null) {
				newcanvas.setScale(.25);
				backgroundDict.setPreferredSize(new Dimension(
						(centimeterPixel(15.75) + 200),
						(centimeterPixel(22.275) + 200)));
			}
			break;

		default:
			break;
		}
		// revalidate lets the scroll panes take up the new preferred sizes.
		if (newcanvas != null) {
			backgroundDict.revalidate();
		}
		background.revalidate();
	}

	// move a note one pitch up
	public void noteUp(int measure, int note, boolean absoluteIndex) {
		// Raises a pitched, untied note by one step if it is below the high tessitura bound. It
		// then reapplies the key signature's alter to the new step (a step outside the key with
		// no accidental of its own is natural), rebuilds beams outside melodic
		// dictation and plays the new pitch. absoluteIndex selects the raw element index;
		// otherwise note is 1-based among Note elements. Nothing happens in rhythmic dictation.
		if (!score.getDictType().equals("Rhythmic")) {
			Measure m = score.getPart().get(0).getMeasure().get(measure);
			Note nt = null;
			if (absoluteIndex) {
				nt = ((Note) m.getNoteOrBackupOrForward().get(note));
			} else {
				if (note - 1 >= 0) {
					nt = MusicMath.getNote(m, note - 1);
				} else {
					note = 0;
				}
			}
			if (nt.getRest() == null
					&& MusicMath.comparePitch(tessitureHigh, nt.getPitch()) < 0
					&& nt.getTie().size() == 0) {
				MusicMath.incrementPitch(nt.getPitch());
				Key key = MusicMath.findKey(score.getPart().get(0), m);
				int fifths = Integer.parseInt(key.getFifths().getContent());
				if (MusicMath.belongsToFifths(nt.getPitch().getStep()
						.getContent(), fifths)) {
					Alter alter = new Alter();
					if (fifths < 0) {
						alter.setContent("-1");
					} else {
						alter.setContent("1");
					}
					nt.getPitch().setAlter(alter);
				} else if (nt.getAccidental() == null) {
					nt.getPitch().setAlter(null);
				}
				if (!score.getDictType().equals("Melodic")) {
					Time time = MusicMath
							.findTime(score.getPart().get(0), m);
					int beats = 0;
					int beattype = 0;
					for (Object o : time.getBeatsAndBeatType()) {
						if (o instanceof Beats) {
							beats = Integer.parseInt(((Beats) o).getContent());
						} else if (o instanceof BeatType) {
							beattype = Integer.parseInt(((BeatType) o)
									.getContent());
						}
					}
					MusicMath.calcBeams(m, beats, beattype, false);
				}
				notescanvas.repaint();
				if (!score.getDictation() || editingDictation) {
					player.interrupt();
					// The preview uses program 1 rather than instrumentCP.
					player = new Player(nt.getPitch(), 400, fifths, 1);
					player.start();
				}
			}
		}
	}

	// move a note down one pitch
	public void noteDown(int measure, int note, boolean absoluteIndex) {
		// Mirror of noteUp: lowers a pitched, untied note by one step while it is above the low
		// bound, reapplies the key signature's alter, rebuilds beams outside melodic dictation and
		// previews the pitch. Unlike noteUp it also calls scoreChanged for every call outside
		// rhythmic dictation, even when the note did not move.
		if (!score.getDictType().equals("Rhythmic")) {
			Measure m = score.getPart().get(0).getMeasure().get(measure);
			Note nt = null;
			if (absoluteIndex) {
				nt = ((Note) m.getNoteOrBackupOrForward().get(note));
			} else {
				if (note - 1 >= 0) {
					nt = MusicMath.getNote(m, note - 1);
				} else {
					note = 0;
				}
			}
			if (nt.getRest() == null
					&& MusicMath.comparePitch(tessitureLow, nt.getPitch()) > 0
					&& nt.getRest() == null && nt.getTie().size() == 0) {
				MusicMath.decrementPitch(nt.getPitch());
				Key key = MusicMath.findKey(score.getPart().get(0), m);
				int fifths = Integer.parseInt(key.getFifths().getContent());
				// A step for which belongsToFifths holds gets -1 in flat keys and +1 in sharp
				// keys; any other step loses its Alter unless the note carries its own accidental.
				if (MusicMath.belongsToFifths(nt.getPitch().getStep()
						.getContent(), fifths)) {
					Alter alter = new Alter();
					if (fifths < 0) {
						alter.setContent("-1");
					} else {
						alter.setContent("1");
					}
					nt.getPitch().setAlter(alter);
				} else if (nt.getAccidental() == null) {
					nt.getPitch().setAlter(null);
				}
				if (!score.getDictType().equals("Melodic")) {
					Time time = MusicMath
							.findTime(score.getPart().get(0), m);
					int beats = 0;
					int beattype = 0;
					for (Object o : time.getBeatsAndBeatType()) {
						if (o instanceof Beats) {
							beats = Integer.parseInt(((Beats) o).getContent());
						} else if (o instanceof BeatType) {
							beattype = Integer.parseInt(((BeatType) o)
									.getContent());
						}
					}
					MusicMath.calcBeams(m, beats, beattype, false);
				}
				notescanvas.repaint();
				if (!score.getDictation() || editingDictation) {

					player.interrupt();
					player = new Player(nt.getPitch(), 400, fifths, 1);
					player.start();

				}
			}
			notescanvas.scoreChanged();
		}
	}

	// undo the last action
	public void undo() {
		// Reverts the last history step, then brings the goto range and the canvas selection back
		// in bounds: the selection moves to the last measure with note index -1, since the undone
		// step may have removed what it pointed to.
		musicalActions.undo();
		resetGoto();
		lastNote[0] = score.getPart().get(0).getMeasure().size() - 1;
		lastNote[1] = -1;
		notescanvas.setCurrentNote(lastNote);
		notescanvas.scoreChanged();
	}

	// set the statusbar to modify
	public void setStatusBar(StatusBar bar) {
		notescanvas.setStatusBar(bar);
	}

	// move a page score forward
	public void nextPage() {
		// Both page moves scroll the viewport back to the top after the canvas changes page.
		notescanvas.nextPage();
		scrollUp();
	}

	// move a page score back
	public void previousPage() {
		notescanvas.previousPage();
		scrollUp();
	}

	// the tool shown at the mouse pointer
	public String getMouseTool() {
		// Returns the note type with "r" appended for rests, e.g. "quarterr"; the rest flag is
		// checked before the bar-line and remove modes.
		String out = noteType;
		if (addRest) {
			out += "r";
		} else if (addMeasure) {
			out = "measure";
		} else if (removeNote) {
			out = "remove";
		}

		return out;
	}

	// get the active Telvavo part
	public TelvavoPart getTelvavoPart() {
		return score;
	}

	// move the score to the top row
	public void scrollUp() {
		scrollpane.getViewport().setViewPosition(new Point(0, 0));
	}

	// open a music/xml file
	public void openMusic(TelvavoPart score) {
		// Installs score as the editable score with an empty history, puts its canvas on a grey
		// background in the main scroll pane and brings the controls in line with it: tempo, goto
		// range, instrument, key combo, tuplet label and zoom.
		this.score = score;
		musicalActions = new History();
		notescanvas.setBounds(100, 50, centimeterPixel(168), centimeterPixel(237.6));
		comboScale.setSelectedIndex(2);
		notescanvas.setDimensions(xmax, ymax, xoffset, yoffset, ydist, size);
		notescanvas.setBackground(score.getBackground());
		notescanvas.setTelvavoPart(score);
		background.add(notescanvas);
		background.setPreferredSize(new Dimension((centimeterPixel(21) + 200),
				(centimeterPixel(29.7) + 200)));
		background.setLayout(null);
		background.setBackground(Color.lightGray);
		scrollpane.setBounds(0, 0, contentPane.getWidth(),
				contentPane.getHeight());
		scrollpane.getViewport().add(background);
		scrollpane.setWheelScrollingEnabled(true);
		scrollpane.getVerticalScrollBar().setUnitIncrement(50);
		background.revalidate();
		contentPane.add(scrollpane);
		tempo = score.getTempo() > 0 ? score.getTempo() : 120;
		chooseTempo.setValue(tempo);
		// The goto range is rebuilt for the newly opened score's measures.
		resetGoto();
		if (score.getPartList() != null) {
			// With several ScoreParts, the first MIDI program of the last one that has one wins.
			// Options.apply appends a new ScorePart, so its program is the one read on the next
			// open.
			for (Object o : score.getPartList().getPartGroupOrScorePart()) {
				if (o instanceof ScorePart && !((ScorePart) o).getMidiInstrument().isEmpty()) {
					instrumentCP = Integer.parseInt(((ScorePart) o).getMidiInstrument().get(0)
							.getMidiProgram().getContent());
				}
			}
		}
		// The key combo follows the fifths of the first measure's Attributes, which must be its
		// first element and hold a key: fifths f selects index 7 - f, the major with that
		// signature.
		int fifths = Integer.parseInt(((Attributes) score.getPart()
				.get(0).getMeasure().get(0).getNoteOrBackupOrForward().get(0))
				.getKey().get(0).getFifths().getContent());
		switch (fifths) {
		case -7:
			comboMode.setSelectedIndex(14);
			break;
		case -6:
			comboMode.setSelectedIndex(13);
			break;
		case -5:
			comboMode.setSelectedIndex(12);
			break;
		case -4:
			comboMode.setSelectedIndex(11);
			break;
		case -3:
			comboMode.setSelectedIndex(10);
			break;
		case -2:
			comboMode.setSelectedIndex(9);
			break;
		case -1:
			comboMode.setSelectedIndex(8);
			break;
		case 0:
			comboMode.setSelectedIndex(7);
			break;
		case 1:
			comboMode.setSelectedIndex(6);
			break;
		case 2:
			comboMode.setSelectedIndex(5);
			break;
		case 3:
			comboMode.setSelectedIndex(4);
			break;
		case 4:
			comboMode.setSelectedIndex(3);
			break;
		case 5:
			comboMode.setSelectedIndex(2);
			break;
		case 6:
			comboMode.setSelectedIndex(1);
			break;
		case 7:
			comboMode.setSelectedIndex(0);
			break;
		default:
			break;
		}
		int beattype = 0;
		Time time = MusicMath.findTime(score.getPart().get(0), score
				.getPart().get(0).getMeasure().get(0));
		for (Object o : time.getBeatsAndBeatType()) {
			if (o instanceof BeatType) {
				beattype = Integer.parseInt(((BeatType) o).getContent());
			}
		}
		// The tuplet tool means a duplet in x/8 time and a triplet otherwise; an armed tuplet is
		// cleared because its meaning may have changed.
		if (beattype == 8) {
			tupletText = messages.getString("Duplet");
			tuplet.setToolTipText(messages.getString("Duplet"));
		} else {
			tupletText = messages.getString("Triplet");
			tuplet.setToolTipText(messages.getString("Triplet"));
		}
		setTuplet = false;
		tuplet.setBorder(raised);
		tuplet.setText(tupletText);
		// Zoom index 2 is applied directly as well as selected in the combo.
		setScale(2);
	}

	// open a dictation mode file
	public void openDictation(TelvavoPart opendictation) {
		// The user's score is a copy of the dictation with every Note removed, leaving all other
		// elements and the measures; dictScore below is a second copy that keeps the notes for
		// playback and correction.
		score = new TelvavoPart(opendictation);
		tempo = score.getTempo() > 0 ? score.getTempo() : 120;
		chooseTempo.setValue(tempo);
		Part part = score.getPart().get(0);
		currentMeasure = 0;
		repeats = 0;
		int beats = 4;
		int beattype = 4;
		for (int i = 0; i < part.getMeasure().size(); i++) {
			for (int j = 0; j < part.getMeasure().get(i)
					.getNoteOrBackupOrForward().size(); j++) {
				Object o = part.getMeasure().get(i)
						.getNoteOrBackupOrForward().get(j);
				if (o instanceof Note) {
					part.getMeasure().get(i)
							.getNoteOrBackupOrForward().remove(o);
					// the following element has moved to index j
					j--;
				}
			}
		}
		dictation = true;
		dictScore = new TelvavoPart(opendictation);
		part = dictScore.getPart().get(0);
		// The history must exist before fillWithRests below, which records its rests in it.
		musicalActions = new History();
		// Divisions come from the original's first measure, whose first element must be an
		// Attributes.
		int qntick = Integer.parseInt(((Attributes) part.getMeasure().get(0)
				.getNoteOrBackupOrForward().get(0)).getDivisions().getContent());
		if (score.getDictSettings().isGiveFirst()) {
			// Per group only when the piece is played in groups and the first note of each is
			// given; otherwise only the piece's first note.
			if (score.getDictSettings().isPlayPerMeasures() && !score.getDictSettings().isFirstPerPiece()) {
				int nMeasures = score.getDictSettings().getAmountMeasures();
				for (int i = 0; i < part.getMeasure().size(); i += nMeasures) {
					// The first note of each block of nMeasures is copied, coloured yellow, into
					// the same measure of the user's score, and rests fill that measure up.
					Measure m = score.getPart().get(0).getMeasure().get(i);
					Note note = new Note(MusicMath.getNote(part.getMeasure().get(i), 0));
					note.setColor("YELLOW");
					m.getNoteOrBackupOrForward().add(note);
					fillWithRests(m, qntick);
					// Beams here always use 4/4, from beats and beattype above, whatever the
					// piece's time.
					MusicMath.calcBeams(m, beats, beattype, false);
				}
			} else {
				Measure m = score.getPart().get(0).getMeasure().get(0);
				Note note = new Note(MusicMath.getNote(part.getMeasure().get(0), 0));
				note.setColor("YELLOW");
				m.getNoteOrBackupOrForward().add(note);
				fillWithRests(m, qntick);
				if (!score.getDictType().equals("Melodic")) {
					MusicMath.calcBeams(m, beats, beattype, false);
				}
			}
			// A fresh history starts after the seeding, so undo cannot take back the given notes
			// or their rests.
			musicalActions = new History();
		}
		// The canvas is set up as in openMusic except for a white background and a fixed scale of
		// 0.7.
		notescanvas.setDimensions(xmax, ymax, xoffset, yoffset, ydist, size);
		notescanvas.setBounds(100, 50, centimeterPixel(168), centimeterPixel(237.6));
		notescanvas.setBackground(Color.WHITE);
		notescanvas.setScale(.7);
		notescanvas.setTelvavoPart(score);
		background.setLayout(null);
		background.setBackground(Color.lightGray);
		background.setPreferredSize(new Dimension((centimeterPixel(21) + 200),
				(centimeterPixel(29.7) + 200)));
		background.add(notescanvas);
		scrollpane.getViewport().add(background);
		contentPane.add(scrollpane);
		comboScale.setSelectedIndex(2);
		setScale(2);
	}

	// force the printing of the entire score
	public void printPages() {
		notescanvas.printPages();
	}

	/**
	 * Locks the dictation made by the user and shows the original score in a
	 * second pane below it.
	 * 
	 * @return amount of errors in dictation: per measure, the notes where the user's version
	 *         differs from the original at the same place (rhythm only in a rhythmic dictation),
	 *         and the notes that are missing or extra
	 */
	public int correctDictation() {
		// Locking the canvas ends editing of the user's version; while it is locked, resized
		// splits the pane between both scores.
		notescanvas.lock();
		int errors = 0;
		List<Measure> mine = score.getPart().get(0).getMeasure();
		List<Measure> original = dictScore.getPart().get(0).getMeasure();
		boolean rhythmOnly = score.getDictType().equals("Rhythmic");
		// Measures are compared by index; where one side has fewer measures, the other is compared
		// against an empty measure, so each pitched note in the extra measures counts once.
		for (int i = 0; i < Math.max(mine.size(), original.size()); i++) {
			TreeMap<Fraction, List<Note>> a = notesByStart(i < mine.size() ? mine.get(i) : new Measure());
			TreeMap<Fraction, List<Note>> b = notesByStart(i < original.size() ? original.get(i) : new Measure());
			TreeSet<Fraction> starts = new TreeSet<Fraction>(a.keySet());
			starts.addAll(b.keySet());
			// At each start time notes are paired in measure order, and each unpaired or differing
			// pair counts one error: if the user has C and E where the original has C and D at the
			// same starts, the second start adds 1. A wrong rhythm can add more, because later
			// starts no longer line up.
			for (Fraction start : starts) {
				List<Note> x = a.containsKey(start) ? a.get(start) : new ArrayList<Note>();
				List<Note> y = b.containsKey(start) ? b.get(start) : new ArrayList<Note>();
				for (int k = 0; k < Math.max(x.size(), y.size()); k++) {
					if (k >= x.size() || k >= y.size() || !sameNote(x.get(k), y.get(k), rhythmOnly)) {
						errors++;
					}
				}
			}
		}
		// The original is shown in a second, locked canvas, and both canvases get their selection
		// cleared to measure 0, note -1.
		newNotesCanvas(dictScore);

		// set highlighting correct for notation
		newcanvas.setBounds(100, 50, centimeterPixel(168), centimeterPixel(237.6));
		newcanvas.setDimensions(xmax, ymax, xoffset, yoffset, ydist, size);
		int[] arr = new int[2];
		arr[0] = 0;
		arr[1] = -1;
		newcanvas.setCurrentNote(arr);
		notescanvas.setCurrentNote(arr);
		return errors;
	}

	// the pitched notes of a measure by the time they start in it; chord notes go with their head
	private TreeMap<Fraction, List<Note>> notesByStart(Measure m) {
		TreeMap<Fraction, List<Note>> out = new TreeMap<Fraction, List<Note>>();
		// time is the start of the next head note; each head's length comes from wrapping it alone
		// in a temporary Measure for calcContentsMeasure. Chord notes keep the start of the head
		// before them, and rests advance time but are left out, so a measure of rests gives an
		// empty map.
		Fraction time = new Fraction(), start = time;
		for (Object o : m.getNoteOrBackupOrForward()) {
			if (o instanceof Note) {
				Note n = (Note) o;
				if (n.getChord() == null) {
					start = time;
					Measure one = new Measure();
					one.getNoteOrBackupOrForward().add(n);
					time = time.add(MusicMath.calcContentsMeasure(one));
				}
				if (n.getRest() == null) {
					if (!out.containsKey(start)) {
						out.put(start, new ArrayList<Note>());
					}
					out.get(start).add(n);
				}
			}
		}
		return out;
	}

	// true when two notes have the same length and, unless only the rhythm counts, the same step,
	// octave and alter
	private boolean sameNote(Note a, Note b, boolean rhythmOnly) {
		// Rhythm is compared by type name, dot count and whether each note has a time
		// modification, not by tick duration; tuplet ratios are not compared.
		boolean same = a.getType().getContent().equals(b.getType().getContent())
				&& a.getDot().size() == b.getDot().size()
				&& (a.getTimeModification() == null) == (b.getTimeModification() == null);
		if (same && !rhythmOnly) {
			same = MusicMath.comparePitch(a.getPitch(), b.getPitch(), true) == 0
					&& MusicMath.alter(a.getPitch()) == MusicMath.alter(b.getPitch());
		}
		return same;
	}

	// new notes canvas for the dictation side
	private void newNotesCanvas(TelvavoPart score) {
		// Builds a locked canvas for the original on its own grey background at twice A4 and
		// splits the content pane into halves, the user's score above and the original below, as
		// resized does while the main canvas is locked.
		newcanvas = new NotesCanvas(this);
		newcanvas.setBounds(100, 50, centimeterPixel(168), centimeterPixel(237.6));
		newcanvas.setDimensions(xmax, ymax, xoffset, yoffset, ydist, size);
		newcanvas.setBackground(Color.WHITE);
		newcanvas.setScale(.7);
		newcanvas.setTelvavoPart(score);
		newcanvas.lock();
		backgroundDict = new JPanel();
		backgroundDict.add(newcanvas);
		backgroundDict.setLayout(null);
		backgroundDict.setBackground(Color.lightGray);
		backgroundDict
				.setPreferredSize(new Dimension((centimeterPixel(42) + 200),
						(centimeterPixel(59.4) + 200)));
		scrollpaneDict.getViewport().add(backgroundDict);
		scrollpane.setBounds(0, 0, contentPane.getWidth(),
				contentPane.getHeight() / 2);
		scrollpaneDict.setBounds(0, contentPane.getHeight() / 2,
				contentPane.getWidth(), contentPane.getHeight() / 2);
		this.contentPane.add(scrollpaneDict);
		contentPane.updateUI();
		scrollpaneDict.revalidate();
		scrollpaneDict.getViewport().updateUI();

	}

	// Play user version of dictation
	public void dictationPlayUserVersion() {
		// Plays the user's score from measure 0 with the metronome on, the current instrument and
		// the spinner's tempo, replacing any running Player.
		player.interrupt();
		player = new Player(score, notescanvas, true,
				this.instrumentCP, score.getMetronome(), 0);
		player.setTempo((Integer) chooseTempo.getModel().getValue());
		player.start();
	}

	// close the open score
	public void close() {
		// Detaches the score from the canvas and drops it; for a dictation it also removes the
		// lower pane, unlocks the canvas and gives the main scroll pane the whole content pane
		// again. The history stays until the next open replaces it.
		player.interrupt();
		notescanvas.setTelvavoPart(null);
		newcanvas = null;
		background.remove(notescanvas);
		score = null;

		if (dictation) {
			contentPane.remove(scrollpaneDict);
			notescanvas.unlock();
			scrollpane.setBounds(0, 0, contentPane.getWidth(),
					contentPane.getHeight());
			dictation = false;
		}
		if (player != null) {
			player.interrupt();
		}
		contentPane.repaint();
		contentPane.revalidate();
	}

	// open setup menu
	public void options() {
		// The dialog is modal and made visible in its constructor, so this returns once it closes;
		// with no score open only a message appears.
		new Options();
	}

	/**
	 * Dialog for the audio, layout, score properties and language settings.
	 */
	class Options extends JDialog implements ActionListener {
		/**
		 * Dialog controls, built by initComp and read back by apply when OK is pressed.
		 */
		JButton ok, cancelButton;
		JTabbedPane tabs;
		JPanel audio, format, music, language;
		JComboBox instrument, comboLanguage, metronome;
		JSlider slidersize;
		JCheckBox mtr;
		JLabel lInstrument, lMetronomeSound, lMetronomeOn, lLeftDistance, lBottomDistance,
				lLineDistance, lRightDistance, lTopDistance, lNoteSize, lAuthor, lDescription, lTitle,
				lLanguage;
		JTextField title, author;
		JTextArea description;
		JSpinner distanceY, beginY, beginX, maxX, maxY;
		SpinnerNumberModel modelMaxX, modelMaxY, modelOffsetX, modelOffsetY,
				modelDistY;

		public Options() {
			// Without a score only a message is shown and the dialog is never displayed.
			if (score == null) {
				JOptionPane.showMessageDialog(getContentPane(),
						messages.getString("open_a_piece_of_music_first"));
			} else {
				initComp();
				// Modality is set before setVisible, which for a modal dialog blocks until OK or
				// Cancel disposes it.
				this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
				this.setModal(true);
				this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
				this.setTitle(messages.getString("Options"));
				this.setSize(new Dimension(500, 400));
				this.setLocationRelativeTo(null);
				this.setVisible(true);
				this.setResizable(false);
			}
		}

		private void initComp() {
			ok = new JButton("OK");
			cancelButton = new JButton(messages.getString("Cancel"));
			tabs = new JTabbedPane(SwingConstants.TOP);
			audio = new JPanel();
			format = new JPanel();
			music = new JPanel();
			language = new JPanel();
			instrument = new JComboBox();
			metronome = new JComboBox();
			mtr = new JCheckBox();
			setLayout(null);
			// Spinner models start at the current layout fields; those fields change only in
			// apply, from these same models, so they stay inside the ranges SpinnerNumberModel
			// requires here.
			modelMaxX = new SpinnerNumberModel(xmax, 5, 50, 1);
			modelMaxY = new SpinnerNumberModel(ymax, 5, 50, 1);
			modelOffsetX = new SpinnerNumberModel(xoffset, 5, 50, 1);
			modelOffsetY = new SpinnerNumberModel(yoffset, 5, 50, 1);
			modelDistY = new SpinnerNumberModel(ydist, 10, 150, 5);
			maxX = new JSpinner(modelMaxX);
			maxY = new JSpinner(modelMaxY);
			beginX = new JSpinner(modelOffsetX);
			distanceY = new JSpinner(modelDistY);
			beginY = new JSpinner(modelOffsetY);
			// The slider shows size as a percentage from 80 to 120.
			slidersize = new JSlider(80, 120, (int) (size * 100));

			try {
				// The synthesizer is opened only to list its instruments; every name goes to the
				// instrument combo and names from index 128 on also to the metronome combo. If
				// listing fails the error is printed and the combos keep whatever was added.
				Synthesizer synth = MidiSystem.getSynthesizer();
				synth.open();
				Instrument instrs[] = synth.getAvailableInstruments();
				synth.close();
				System.out.println(synth);
				for (int i = 0; i < instrs.length; i++) {
					instrument.addItem(instrs[i].getName());
					if (i > 127) {
						metronome.addItem(instrs[i].getName());
					}
				}
				if (instrs.length == 0) {
					instrument.addItem("default");
					metronome.addItem("default");
				}
			} catch (Exception x) {
				x.printStackTrace();
			}
			// Indices 1 and 37 are the same instrument and metronome numbers passed to Player for
			// dictation playback. They are selected only where the sound bank has that many
			// instruments (the JDK's own has 129, and none opens without a sound device).
			if (instrument.getItemCount() > 1)
				instrument.setSelectedIndex(1);
			if (metronome.getItemCount() > 37)
				metronome.setSelectedIndex(37);
			mtr.setSelected(true);
			title = new JTextField();
			author = new JTextField();
			description = new JTextArea(4, 6);
			description.setLineWrap(true);
			description.setWrapStyleWord(true);
			description.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
			String strTitle = "Title";
			String strAuthor = "Author";
			// Title and composer start as placeholders; when several composer creators exist, the
			// last one is shown.
			if (score.getMovementTitle() != null) {
				strTitle = score.getMovementTitle().getContent();
			}
			if (score.getIdentification() != null) {
				for (Object o : score.getIdentification().getCreator()) {
					if (((Creator) o).getType().equalsIgnoreCase("composer")) {
						strAuthor = ((Creator) o).getContent();
					}
				}
			}
			title.setText(strTitle);
			author.setText(strAuthor);
			lInstrument = new JLabel(messages.getString("Insturment"));
			lMetronomeSound = new JLabel(messages.getString("Metronome_sound"));
			lMetronomeOn = new JLabel(messages.getString("Metronome_ON"));
			lLeftDistance = new JLabel(messages.getString("Left_distance"));
			lBottomDistance = new JLabel(messages.getString("Bottom_distance"));
			lLineDistance = new JLabel(messages.getString("distance_between_lines"));
			lRightDistance = new JLabel(messages.getString("Right_distance"));
			lTopDistance = new JLabel(messages.getString("Top_distance"));
			lNoteSize = new JLabel(messages.getString("Size_of_notes"));
			lAuthor = new JLabel(messages.getString("Author"));
			lDescription = new JLabel(messages.getString("Description"));
			lTitle = new JLabel(messages.getString("Title"));
			lLanguage = new JLabel(messages.getString("Choose_your_language"));

			JPanel panelAudio = new JPanel();
			panelAudio.setLayout(new GridLayout(3, 2, 20, 10));
			panelAudio.add(lInstrument);
			panelAudio.add(instrument);
			panelAudio.add(lMetronomeSound);
			panelAudio.add(metronome);
			panelAudio.add(lMetronomeOn);
			panelAudio.add(mtr);
			JPanel panelMusic = new JPanel();
			JPanel panelFormat = new JPanel();
			panelFormat.setLayout(new GridLayout(6, 2, 20, 10));
			panelMusic.setLayout(new GridLayout(3, 2, 20, 10));
			panelMusic.add(lTitle);
			panelMusic.add(title);
			panelMusic.add(lAuthor);
			panelMusic.add(author);
			panelMusic.add(lDescription);
			panelMusic.add(description);
			panelFormat.add(lRightDistance);
			panelFormat.add(maxX);
			panelFormat.add(lBottomDistance);
			panelFormat.add(maxY);
			panelFormat.add(lLineDistance);
			panelFormat.add(distanceY);
			panelFormat.add(lLeftDistance);
			panelFormat.add(beginX);
			panelFormat.add(lTopDistance);
			panelFormat.add(beginY);
			panelFormat.add(lNoteSize);
			panelFormat.add(slidersize);

			JPanel contLanguage = new JPanel();
			contLanguage.setLayout(new GridLayout(3, 2, 20, 10));
			contLanguage.add(lLanguage);
			comboLanguage = new JComboBox();
			comboLanguage.addItem("English");
			comboLanguage.addItem("Nederlands");

			// load setup
			AppSettings settings = AppSettings.read();
			// Only English and Nederlands are offered: a saved language "en" selects English, any
			// other selects Nederlands.
			if (settings.getLang().compareToIgnoreCase("en") == 0) {
				comboLanguage.setSelectedIndex(0);
			} else {
				comboLanguage.setSelectedIndex(1);
			}

			contLanguage.add(comboLanguage);
			mtr.setSelected(true);
			audio.add(panelAudio);
			format.add(panelFormat);
			music.add(panelMusic);
			language.add(contLanguage);
			// Tab titles are set by position, so they must follow the order in which the panels
			// are added.
			tabs.add(audio);
			tabs.setTitleAt(0, messages.getString("Audio"));
			tabs.add(format);
			tabs.setTitleAt(1, messages.getString("Edit"));
			tabs.add(music);
			tabs.setTitleAt(2, messages.getString("Properties"));
			tabs.add(language);
			tabs.setTitleAt(3, messages.getString("Language"));
			tabs.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
			ok.setBounds(50, 340, 100, 30);
			cancelButton.setBounds(170, 340, 100, 30);
			tabs.setBounds(0, 0, 499, 320);
			ok.addActionListener(this);
			cancelButton.addActionListener(this);
			getContentPane().add(tabs);
			getContentPane().add(ok);
			getContentPane().add(cancelButton);
		}

		private void apply() {
			// Copies the layout values back into the panel's fields, which go to the canvas below;
			// the metronome's on flag and sound index go into the score.
			ydist = (Integer) modelDistY.getValue();
			xoffset = (Integer) modelOffsetX.getValue();
			yoffset = (Integer) modelOffsetY.getValue();
			xmax = (Integer) modelMaxX.getValue();
			ymax = (Integer) modelMaxY.getValue();
			size = slidersize.getValue() / 100D;
			score.setMetronome(mtr.isSelected());
			score.setMetronome(metronome.getSelectedIndex());

			String lang = (String) comboLanguage.getSelectedItem();
			MovementTitle mtitle = new MovementTitle();
			Creator cr = new Creator();
			mtitle.setContent(title.getText());
			cr.setType("composer");
			cr.setContent(author.getText());
			ScorePart p = new ScorePart();
			MidiInstrument minst = new MidiInstrument();
			MidiProgram mp = new MidiProgram();
			// The instrument's combo index is used directly as the MIDI program for playback and
			// stored in a new ScorePart, where openMusic reads it back on the next open.
			instrumentCP = instrument.getSelectedIndex();

			mp.setContent(Integer.toString(instrumentCP));
			minst.setMidiProgram(mp);
			p.getMidiInstrument().add(minst);
			// Each apply appends a new ScorePart and Creator rather than replacing the existing
			// ones.
			// A score read without a part list or identification gets a new one.
			if (score.getPartList() == null)
				score.setPartList(new PartList());
			if (score.getIdentification() == null)
				score.setIdentification(new Identification());
			score.getPartList().getPartGroupOrScorePart().add(p);
			score.getIdentification().getCreator().add(cr);
			score.setMovementTitle(mtitle);

			notescanvas.setDimensions(xmax, ymax, xoffset, yoffset, ydist, size);

			// The language choice becomes a language and country pair written to the settings;
			// messages are loaded only when a ControlPanel is built, so the new language shows
			// from then on.
			if (lang.compareTo("English") == 0) {
				appLanguage = "en";
				country = "US";

			}
			if (lang.compareTo("Nederlands") == 0) {
				appLanguage = "nl";
				country = "BE";

			}
			if (comboLanguage.getSelectedIndex() == 2) {
				appLanguage = "pl";
				country = "PL";

			}
			if (comboLanguage.getSelectedIndex() == 3) {
				appLanguage = "fr";
				country = "FR";

			}
			AppSettings appsettings = new AppSettings();
			appsettings.setCountry(country);
			appsettings.setLang(appLanguage);
			appsettings.write();
		}

		public void actionPerformed(ActionEvent e) {
			// OK applies the settings and closes the dialog; Cancel closes it without changing
			// anything.
			Object source = e.getSource();
			if (source == ok) {
				apply();
				this.dispose();
			}
			if (source == cancelButton) {
				this.dispose();
			}
		}
	}

}
