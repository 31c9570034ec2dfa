package telvavo.eartrainer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * The main window of the ear trainer: the navigation bar at the top, the exercise below it, and
 * the menu. It runs the test: Notes, Intervals, Scales and Chords one after another.
 */
public class MainFrame extends JFrame implements ActionListener {

	/** The classes of a settings file; a file that holds any other class is not read. */
	private static final ObjectInputFilter SETTINGS_FILE = ObjectInputFilter.Config.createFilter(
			"telvavo.eartrainer.Settings;telvavo.eartrainer.MusicStrings;java.lang.String;!*");

	/** The MIDI output, which holds the settings. */
	Midi midi;
	/** The stored test results, kept in the file "scores" beside "default". */
	Scores topscore;

	private NavigationBar navigationBar;
	private JComponent panel;
	// 0 Notes, 1 Intervals, 2 Scales, 3 Chords, 4 Dictation, 5 Test
	private int current;

	private boolean test;
	private int[] counts;
	private boolean[][] result;
	private int exercise, question;

	private JMenu menuFile;
	private JMenuItem itemSettings, itemResults, itemSave, itemLoad, itemDefault, itemStop, itemExit;

	public MainFrame() {
		midi = new Midi();
		topscore = readScores();
		navigationBar = new NavigationBar(this);
		getContentPane().add(navigationBar, BorderLayout.NORTH);

		menuFile = new JMenu();
		itemSettings = new JMenuItem();
		itemResults = new JMenuItem();
		itemSave = new JMenuItem();
		itemLoad = new JMenuItem();
		itemDefault = new JMenuItem();
		itemStop = new JMenuItem();
		itemExit = new JMenuItem();
		JMenuItem[] items = { itemSettings, itemResults, null, itemSave, itemLoad, itemDefault, null, itemStop,
				itemExit };
		for (JMenuItem item : items) {
			if (item == null) {
				menuFile.addSeparator();
			} else {
				item.addActionListener(this);
				menuFile.add(item);
			}
		}
		JMenuBar bar = new JMenuBar();
		bar.add(menuFile);
		setJMenuBar(bar);
		menuTexts();

		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setSize(820, 580);
		loadNotes();
	}

	private void menuTexts() {
		MusicStrings s = midi.settings.getMuziekStrings();
		setTitle(s.getMenu(0));
		menuFile.setText(s.getMenu(3));
		itemSettings.setText(s.getMenu(2));
		itemResults.setText(s.getMenu(6));
		itemSave.setText(s.getMenu(4));
		itemLoad.setText(s.getMenu(5));
		itemDefault.setText(s.getMenu(7));
		itemStop.setText(s.getMenu(8));
		itemExit.setText(s.getMenu(1));
	}

	private void show(JComponent newPanel, int kind) {
		midi.silence();
		if (panel != null)
			getContentPane().remove(panel);
		panel = newPanel;
		current = kind;
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().validate();
		repaint();
	}

	/** Loads panel kind: 0 Notes, 1 Intervals, 2 Scales, 3 Chords, 4 Dictation, 5 Test. */
	private void load(int kind) {
		if (kind == 0)
			loadNotes();
		else if (kind == 1)
			loadInterval();
		else if (kind == 2)
			loadScales();
		else if (kind == 3)
			loadChords();
		else if (kind == 4)
			loadDict();
		else
			loadTest();
	}

	public void loadNotes() {
		show(new Notes(this), 0);
	}

	public void loadInterval() {
		show(new Intervals(this), 1);
	}

	public void loadScales() {
		show(new Scales(this), 2);
	}

	public void loadChords() {
		show(new Chords(this), 3);
	}

	public void loadDict() {
		show(new Dictation(this), 4);
	}

	public void loadTest() {
		show(new Test(this), 5);
	}

	/** @return true while a test runs. */
	public boolean getTest() {
		return test;
	}

	/**
	 * Starts a test.
	 *
	 * @param counts the number of questions for Notes, Intervals, Scales and Chords; 0 leaves one
	 *            out.
	 */
	public void setTest(int[] counts) {
		this.counts = counts.clone();
		result = new boolean[4][];
		for (int f = 0; f < 4; f++)
			result[f] = new boolean[counts[f]];
		test = true;
		navigationBar.navOff();
		exercise = -1;
		nextExercise();
	}

	private void nextExercise() {
		exercise++;
		while (exercise < 4 && counts[exercise] == 0)
			exercise++;
		question = 0;
		if (exercise < 4)
			load(exercise);
		else {
			show(new Test(this, result), 5);
			writeScores();
		}
	}

	/** The answer to the current question of the test; outside a test it is not kept. */
	public void setResult(boolean correct) {
		if (test && question < result[exercise].length)
			result[exercise][question] = correct;
	}

	/** A question was answered: the test goes on to the next one, or ends. */
	public void testPressed() {
		if (!test)
			return;
		question++;
		if (question >= counts[exercise]) {
			// after the key or button that answered has been handled
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					nextExercise();
				}
			});
		}
	}

	public void stopTest() {
		test = false;
		navigationBar.navOn();
	}

	/** Takes over changed settings and language. */
	public void reload() {
		navigationBar.reload();
		menuTexts();
		load(current);
	}

	private static File file(String name) {
		return new File(System.getProperty("user.dir"), name);
	}

	private static Scores readScores() {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file("scores")));
			Scores s = (Scores) in.readObject();
			in.close();
			return s;
		} catch (Exception e) {
			return new Scores();
		}
	}

	private void writeScores() {
		write(topscore, file("scores"));
	}

	private static void write(Object o, File f) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
			out.writeObject(o);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Takes the settings read from a file into use. */
	private void loadSettings(File f) {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
			in.setObjectInputFilter(SETTINGS_FILE);
			Settings s = (Settings) in.readObject();
			in.close();
			s.setMuziekStrings(new MusicStrings(s.getLang()));
			midi.settings = s;
			midi.loadDevice(s.getApparaat());
			reload();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == itemSettings) {
			SettingsFrame frame = new SettingsFrame(this);
			frame.pack();
			frame.setVisible(true);
		} else if (source == itemResults) {
			Results results = new Results(this);
			results.pack();
			results.addWindowListener(new WindowAdapter() {
				public void windowClosed(WindowEvent e) {
					writeScores();
				}
			});
			results.setVisible(true);
		} else if (source == itemSave || source == itemLoad) {
			JFileChooser chooser = new JFileChooser(System.getProperty("user.dir"));
			if (source == itemSave && chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
				write(midi.settings, chooser.getSelectedFile());
			if (source == itemLoad && chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
				loadSettings(chooser.getSelectedFile());
		} else if (source == itemDefault) {
			write(midi.settings, file("default"));
		} else if (source == itemStop) {
			stopTest();
			loadNotes();
		} else if (source == itemExit) {
			System.exit(0);
		}
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new MainFrame().setVisible(true);
			}
		});
	}
}
