/*
 * Runs the main window of a music notation editor. It builds a Swing frame holding a control
 * panel, a content pane and a status bar, and sends every localized menu item to one action
 * handler, which turns menu choices into calls on the ControlPanel. Scores are stored as
 * serialized TelvavoPart objects: saveMusic writes them, and openMusic, openDictation and the
 * dictation edit action read them back through a class filter. The fields filename, path, saved
 * and editing are shared state that close() checks before a document is dropped; the New, Open,
 * Import, dictation Edit and Solve actions all call close() first. The dictation answer items
 * follow a cycle: opening a dictation shows Correct, Correct shows Try again and Play mine, and
 * Try again reopens the dictation.
 */
package telvavo.notation;

import telvavo.music.TelvavoPart;
import telvavo.music.DictSettings;
import telvavo.wizard.Wizard;
import telvavo.wizard.WizardPanelDescriptor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;

import eldevo.Attributes;
import eldevo.BeatType;
import eldevo.Beats;
import eldevo.Clef;
import eldevo.Creator;
import eldevo.Divisions;
import eldevo.Duration;
import eldevo.Fifths;
import eldevo.Identification;
import eldevo.Key;
import eldevo.Line;
import eldevo.Measure;
import eldevo.MidiInstrument;
import eldevo.MidiProgram;
import eldevo.Mode;
import eldevo.MovementTitle;
import eldevo.Note;
import eldevo.Part;
import eldevo.PartList;
import eldevo.Rest;
import eldevo.ScorePart;
import eldevo.Sign;
import eldevo.Time;
import eldevo.Type;

/**
 * Main class
 */
public class Main implements ActionListener {

	/**
	 * Extension appended to the path chosen in the save dialog. saveMusic resets it to .dict or
	 * .amus from the part's dictation flag before using it, so choosing "song" for a score writes
	 * "song.amus".
	 */
	private String strExtension=".amus";
	/**
	 * Name of the current file as shown in the title. Empty means there is no file yet, and
	 * saveMusic then shows the save dialog.
	 */
	private String filename = "";
	/**
	 * Full path of the current file. saveMusic writes to it, and a dictation is read from it again
	 * for another attempt.
	 */
	private String path = null;
	//edit modes for dict
	private boolean editing=false;
	/**
	 * False until the document has been written, and false again after New, an import or the
	 * dictation wizard. While it is false, saveMusic asks for a name instead of writing to path.
	 */
	private boolean saved=false;
	
	/**
	 * Controlpanel is central in a panel in the center of the frame
	 */
	private ControlPanel controlpanel;
	/**
	 * Its height is subtracted when the content pane height is worked out, both at start-up and on
	 * every resize.
	 */
	private JMenuBar menuBar;
	private JMenu menuFile, menuEdit, menuExtra, menuHelp, menuExtraDictation;
	private JMenu menuFileExport, menuFileImport, menuDictation;
	private JMenuItem menuFileOpen, menuFileNew, menuFileSave, menuFilePrint;
	private JMenuItem menuFileImportXML, menuFileImportMidi;
	private JMenuItem menuFileSaveAs, menuEditUndo, menuEditRedo, menuFileExportXML;
	private JMenuItem menuFileExit, menuExtraUp, menuExtraDown, menuFileExportMidi,  menuFileClose; 
	private JMenuItem menuHelpInfo, menuHelpIndex, menuExtraOptions, menuExtraDictationEdit;
	private JMenuItem menuExtraDictationWizard, menuExtraDictationSolve, menuExtraDictationCorrect, menuExtraDictationTryAgain, menuExtraDictationPlayMine;
	private JPanel contentPane;
	private JFrame frame;

	
	/**
	 * Read only in the constructor. When true, the system look and feel is installed before the
	 * panels and menus are built, and a failure there is only printed.
	 */
	private boolean tryNative = false;
	
	/**
	 * Status bar in the bottom of the frame
	 */
	private StatusBar status;
	
	/**
	 * Resource bundle to enable multiple languages
	 */
	private ResourceBundle messages;

	/**
	 * Used as the suffix of every window title this class sets.
	 */
	private final String appName="Telvavo Notes 1.0 Beta 1";

	/**
	 * The classes that a saved score or dictation holds: its own, the lists and colour, and the XML
	 * elements that an imported MusicXML file keeps. A file with any other class is not read.
	 */
	private static final ObjectInputFilter SCORE_FILE = ObjectInputFilter.Config.createFilter(
			"telvavo.music.*;eldevo.*;java.util.ArrayList;java.util.Vector;java.util.Hashtable;"
			+ "java.lang.Integer;java.lang.Number;java.lang.Object;java.awt.Color;"
			+ "com.sun.org.apache.xerces.internal.dom.*;!*");

	/**
	 * Builds the window in a fixed order. The language bundle comes first because every menu text
	 * is read from it, then the frame, panels, menus, listeners and layout. Last, it opens
	 * fileToOpen, or runs the new-document wizard when fileToOpen is null.
	 */
	public Main(String fileToOpen) {
		//1. setting the correct translated menu texts
		AppSettings inst=AppSettings.read();
		Locale currentLocale;
		// The stored AppSettings language and country choose the message bundle. ResourceBundle
		// falls back to a less specific bundle when there is no exact match.
		currentLocale=new Locale(inst.getLang(), inst.getCountry());
		messages = ResourceBundle.getBundle("telvavo.notation.MessagesBundle", currentLocale);
		//2. setting up the frame
		frame=new JFrame();
		// Closing the window does nothing by itself. The window listener below sends it to exit(),
		// so the user can still cancel at the save prompt.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		//3. set up the correct look and feel
		if (tryNative) {
			try {
				// Set System L&F
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		//4. setting up main content panels inside the frame
		contentPane = new JPanel();
		// The control panel gets the content pane it works in, and the status bar gets this Main.
		// Both must exist before setStatusBar links them.
		controlpanel = new ControlPanel(contentPane);
		status = new StatusBar(this);
		
		//finalizing
		controlpanel.setStatusBar(status);
		
		//5. setting up menu
		menuBar = new JMenuBar();
		// Menu titles are looked up by key in the bundle. The Midi, MusicXML, Index and Info items
		// keep the same fixed text in every language.
		menuFile = new JMenu(messages.getString("File"));
		menuEdit = new JMenu(messages.getString("Edit"));
		menuExtra = new JMenu(messages.getString("Extra"));
		menuHelp=new JMenu(messages.getString("Help"));
		menuExtraDictation=new JMenu(messages.getString("dictation"));
		
		menuFileNew = new JMenuItem(messages.getString("New"));
		menuFileOpen = new JMenuItem(messages.getString("Open"));
		menuFilePrint = new JMenuItem(messages.getString("Print"));
		menuFileSaveAs = new JMenuItem(messages.getString("Save_as"));
		menuFileSave = new JMenuItem(messages.getString("Save"));
		menuFileExport = new JMenu(messages.getString("Export"));
		menuFileImport = new JMenu(messages.getString("Import"));
		menuFileExit = new JMenuItem(messages.getString("Exit"));
		menuFileClose = new JMenuItem(messages.getString("Close"));
		menuFileExportMidi = new JMenuItem("Midi");
		menuFileExportXML = new JMenuItem("MusicXML");
		menuFileImportXML = new JMenuItem("MusicXML");
		menuFileImportMidi = new JMenuItem("Midi");
		
		menuEditUndo = new JMenuItem(messages.getString("Undo"));
		menuEditRedo = new JMenuItem(messages.getString("Redu"));
		
		menuExtraUp = new JMenuItem(messages.getString("Octave_up"));
		menuExtraDown = new JMenuItem(messages.getString("Octave_down"));
		menuExtraOptions=new JMenuItem(messages.getString("Options"));
		menuExtraDictationWizard=new JMenuItem(messages.getString("Menu_Dictation"));
		menuExtraDictationSolve=new JMenuItem(messages.getString("Menu_Dictation_solve"));
		menuHelpIndex=new JMenuItem("Index");
		menuHelpInfo=new JMenuItem("Info");
		menuExtraDictationCorrect=new JMenuItem(messages.getString("correctdictation"));
		menuExtraDictationPlayMine=new JMenuItem(messages.getString("playmyversion"));
		menuExtraDictationTryAgain=new JMenuItem(messages.getString("tryagain"));
		menuExtraDictationEdit=new JMenuItem(messages.getString("dictedit"));
		
		menuDictation = new JMenu(messages.getString("dictation"));
		
		//Ctrl commands
		menuEditUndo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z,ActionEvent.CTRL_MASK));
		menuEditRedo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y,ActionEvent.CTRL_MASK));
		menuFileSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,ActionEvent.CTRL_MASK));
		menuFileOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,ActionEvent.CTRL_MASK));
		menuFileClose.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W,ActionEvent.CTRL_MASK));
		menuFileExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,ActionEvent.CTRL_MASK));
		menuFilePrint.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,ActionEvent.CTRL_MASK));
		menuFileNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,ActionEvent.CTRL_MASK));
		// F1 needs no modifier key. Like the Ctrl shortcuts above, it fires actionPerformed just
		// as a click on its item would.
		menuHelpIndex.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1,0));

		//file
		menuFile.add(menuFileNew);
		menuFile.addSeparator();
		menuFile.add(menuFileOpen);
		menuFile.add(menuFileSaveAs);
		menuFile.add(menuFileSave);
		menuFile.add(menuFileClose);
		menuFile.addSeparator();
		menuFile.add(menuFileExport);
		menuFile.add(menuFileImport);
		menuFile.add(menuFilePrint);
		menuFile.addSeparator();
		menuFile.add(menuFileExit);
		menuFileExport.add(menuFileExportXML);
		menuFileExport.add(menuFileExportMidi);
		
		menuFileImport.add(menuFileImportXML);
		menuFileImport.add(menuFileImportMidi);
		
		//edit
		menuEdit.add(menuEditUndo);
		menuEdit.add(menuEditRedo);

		//extra
		menuExtra.add(menuExtraUp);
		menuExtra.add(menuExtraDown);
		menuExtra.addSeparator();
		menuExtra.add(menuExtraDictation);
		menuExtra.addSeparator();
		
		menuExtra.add(menuExtraOptions);
		
		//help
		menuHelp.add(menuHelpIndex);
		menuHelp.add(menuHelpInfo);
		
		//dictation in extra
		menuExtraDictation.add(menuExtraDictationWizard);
		menuExtraDictation.add(menuExtraDictationEdit);
		menuExtraDictation.add(menuExtraDictationSolve);
		menuExtraDictation.addSeparator();
		menuExtraDictation.add(menuExtraDictationCorrect);
		menuExtraDictation.add(menuExtraDictationPlayMine);
		menuExtraDictation.add(menuExtraDictationTryAgain);
		
		//adds all the menus to the menubar
		menuBar.add(menuFile);
		menuBar.add(menuEdit);
		menuBar.add(menuExtra);
		
		// The three answer-checking dictation items stay hidden until a dictation is opened for
		// solving. openDictation, close and actionPerformed show and hide them.
		menuExtraDictationPlayMine.setVisible(false);
		menuExtraDictationTryAgain.setVisible(false);
		menuExtraDictationCorrect.setVisible(false);
		frame.setJMenuBar(menuBar);
		//6. adding listeners
		menuFileNew.addActionListener(this);
		// Every item reports to this object, and actionPerformed tells them apart by comparing the
		// event source with each field. A new item therefore needs both a listener here and a
		// branch there.
		menuFileOpen.addActionListener(this);
		menuFileSaveAs.addActionListener(this);
		menuFileSave.addActionListener(this);
		menuFileExportMidi.addActionListener(this);
		menuFileExportXML.addActionListener(this);
		menuFileExit.addActionListener(this);
		menuFileClose.addActionListener(this);
		menuFilePrint.addActionListener(this);
		menuEditUndo.addActionListener(this);
		menuEditRedo.addActionListener(this);
		menuExtraUp.addActionListener(this);
		menuExtraDown.addActionListener(this);
		menuHelpInfo.addActionListener(this);
		menuHelpIndex.addActionListener(this);
		menuFileImportXML.addActionListener(this);
		menuFileImportMidi.addActionListener(this);
		menuExtraOptions.addActionListener(this);
		menuExtraDictationWizard.addActionListener(this);
		menuExtraDictationSolve.addActionListener(this);
		menuExtraDictationCorrect.addActionListener(this);
		menuExtraDictationTryAgain.addActionListener(this);
		menuExtraDictationPlayMine.addActionListener(this);
		menuExtraDictationEdit.addActionListener(this);
		
		//6. Adding a resize listener which rescales the contentpanels (contentpane en controlpanel) when the frame gets resized.
		ComponentListener cListener = new ComponentListener() {
			
			public void componentShown(ComponentEvent e) {}
			public void componentResized(ComponentEvent e) {
				
				// The content pane sits below the 100-pixel control panel. Its height is the frame
				// height less that panel, the menu bar and two fixed margins. For example, a
				// 600-pixel frame with a 20-pixel menu bar gives 600-100-20-20-30 = 430.
				int w = frame.getWidth() - 10;
				int h = frame.getHeight() - 100 - menuBar.getHeight() - 20 - 30;
				
				contentPane.setBounds(0, 100, w, h);
				// The status bar goes right under the content pane. Its y position reads the
				// height back after setBounds, so it follows the new size.
				status.setBounds(0, contentPane.getHeight()+controlpanel.getHeight(), frame.getWidth(), 40);
				
				controlpanel.resized(w, h);
				
				contentPane.updateUI();
			}
			public void componentMoved(ComponentEvent e) {}
			public void componentHidden(ComponentEvent e) {}
		};
		
		// Initial status text, set before any document is loaded.
		status.setStatus(messages.getString("Nothing_loaded"));
				
		frame.addComponentListener(cListener);
		
		// Starting size before the frame is maximized; the bounds worked out below use it.
		frame.setSize(800, 600);
		frame.addWindowListener(new WindowListener() {
			public void windowActivated(WindowEvent e) {}
			public void windowClosed(WindowEvent e) {}
			public void windowClosing(WindowEvent e) {
				// Uses the same save prompt as the Exit menu item, so cancelling keeps the window
				// open.
				exit();
			}
			public void windowDeactivated(WindowEvent e) {}
			public void windowDeiconified(WindowEvent e) {}
			public void windowIconified(WindowEvent e) {}
			public void windowOpened(WindowEvent e) {}
		});
		
		frame.setLocationRelativeTo(null);
		// With a null layout, each child is placed only by the setBounds calls here and in the
		// resize listener.
		frame.setLayout(null);
		
		// The control panel takes a fixed 100-pixel strip at the top, and the content pane starts
		// at y=100 under it.
		controlpanel.setBounds(0, 0, 800, 100);
		int w = frame.getWidth();
		int h = frame.getHeight() - 100 - menuBar.getHeight() - 20 - 30;
		contentPane.setBounds(0, 100, w, h);
		status.setBounds(0, contentPane.getHeight()+controlpanel.getHeight()+157, frame.getWidth(), 40);
		
		frame.getContentPane().add(controlpanel);
		frame.getContentPane().add(contentPane);
		frame.getContentPane().add(status);
		
		frame.setTitle(appName);
		frame.setVisible(true);
		// Maximizing after setVisible changes the frame size, so width and height are worked out
		// again below with the same formula as the resize listener.
		frame.setExtendedState(Frame.MAXIMIZED_BOTH);
		
		contentPane.setBackground(Color.lightGray);

		//resizes the content pane to the maximized frame
		w = frame.getWidth() - 10;
		h = frame.getHeight() - 100 - menuBar.getHeight() - 20 - 30;
		
		// The content pane also has a null layout, so anything added to it must be given explicit
		// bounds.
		contentPane.setLayout(null);
		contentPane.setBounds(0, 100, w, h);
		
		if (fileToOpen == null) newDocument();
		else openMusic(fileToOpen);
	}

	/**
	 * Main method
	 * @param args
	 */
	public static void main(String[] args) {
		// With no argument, the single slot is set to null, so the constructor starts the
		// new-document wizard. Otherwise the first argument is opened as a score file and any
		// others are ignored.
		if(args.length == 0) {
			args = new String[1];
			args[0] = null;
		}
		new Main(args[0]);
	}

	/**
	 * Launches the save dialog if needed and serializes the TelvavoPart
	 * to the chosen file.
	 * @param als Boolean to indicate if saving happens as "save as"
	 * @return true when the file was written
	 */
	public boolean saveMusic(boolean als) {
		// When no part is open, nothing is written and false is returned.
		TelvavoPart stuk = controlpanel.getTelvavoPart();
		if (stuk != null) {
			// Starts equal to JFileChooser.APPROVE_OPTION, which is 0. When the dialog is skipped
			// because the document already has a file, the write below still runs and goes to the
			// stored path.
			int retVal = 0;
			JFileChooser chooser = new JFileChooser();
			String strFilter = "";
			String strFilterDescription = "";
			boolean dictation = false;
			
			// The extension and filter follow the part's dictation flag. A dictation is written as
			// .dict and a score as .amus, whichever menu started the save.
			if (stuk.getDictation()) dictation = true;
			if (dictation) {
				strFilterDescription = "Telvavo Dictation (*.dict)";
				strFilter = "dict";
				strExtension = ".dict";
			} else {
				strFilterDescription = "Telvavo bestanden (*.amus)";
				strFilter = "amus";
				strExtension = ".amus";
			}
			
			// The dialog is shown for Save As, for a document never saved, and while filename is
			// empty. Otherwise the file at path is written again without asking.
			if((filename.equals("")) || (filename == null) || (als == true) || !saved) {
			 				
			 	FileNameExtensionFilter filter = new FileNameExtensionFilter(strFilterDescription,strFilter); 	
			 	
				// Only the matching filter is offered, so the dialog lists either .dict files or
				// .amus files.
				chooser.setAcceptAllFileFilterUsed(false);
			   
				chooser.setFileFilter(filter);
				
			 	retVal = chooser.showSaveDialog(frame);
				if(retVal == JFileChooser.APPROVE_OPTION) {
					// filename keeps the name as typed, while path gets the extension. Choosing
					// "song" for a score gives filename "song" and a path ending in "song.amus".
					filename = chooser.getSelectedFile().getName();
					path = chooser.getSelectedFile().getPath();
					path=path+strExtension;
				}
			}
			//save the file
			try{
				// A cancelled dialog leaves retVal at CANCEL_OPTION, so nothing is written and
				// false is returned.
				if(retVal == JFileChooser.APPROVE_OPTION){
					// try-with-resources closes both streams even when writeObject fails. The
					// whole TelvavoPart graph is serialized, so an object that cannot be
					// serialized raises an IOException that reaches the handler below.
					try (FileOutputStream file = new FileOutputStream(path);
							ObjectOutputStream uit = new ObjectOutputStream(file)) {
						uit.writeObject(stuk);
					}
					// saved and the title change only after a complete write. close() depends on
					// this when it asks saveMusic to save before discarding a document.
					saved = true;
					frame.setTitle(filename + " - " + appName);
					return true;
				}				
             }catch(IOException e){
            	 e.printStackTrace();
            	 // A failed write shows a message and falls through to return false, so close()
            	 // keeps the document.
            	 JOptionPane.showMessageDialog(frame.getContentPane(), messages.getString("Failed_to_save"));
            }
		}
		return false;
	}
	

	/**
	 * method to export the file to Midi format. This is a process on it's own of
	 * the controlpanel.
	 */
	public void saveMidi() {
		// Stays null when the dialog is cancelled, and then the export is skipped.
		String directorynaamMidi = null;
		JFileChooser chooser = new JFileChooser();
    	FileNameExtensionFilter filter = new FileNameExtensionFilter("Midi (*.mid)","mid"); 
    	  	
		chooser.setAcceptAllFileFilterUsed(false);
	   
		chooser.setFileFilter(filter);
	    int retVal = chooser.showSaveDialog(frame);
			
	   if(retVal == JFileChooser.APPROVE_OPTION) {
		    directorynaamMidi = chooser.getSelectedFile().getPath();    
	   }
	   
	   if(directorynaamMidi != null) {
		   // .mid is appended to whatever path was typed; the control panel does the actual
		   // export.
		   File file=new File(directorynaamMidi+".mid");
		  
		   controlpanel.exportMidi(file);
	   }
	} 
	
	/**
	 * Method to open an .amus file from a certain path (without dialog box)
	 * @param file String containing the path to the file to be opened.
	 */
	public void openMusic(String file) {
		// Closes the current document without asking, so callers that may lose work call close()
		// first. It also leaves dictation edit mode.
		controlpanel.close();
		editing=false;
		controlpanel.dictEditing(false);
		// path is set before reading, so a later save or reload uses this file. filename is not
		// changed here, so callers set it themselves.
		path = file;
		try (FileInputStream stream = new FileInputStream(file);
				ObjectInputStream in = new ObjectInputStream(stream)) {
			// The filter must be set before the first readObject. A class outside SCORE_FILE makes
			// readObject throw InvalidClassException, which is an IOException, so the open-failed
			// message is shown.
			in.setObjectInputFilter(SCORE_FILE);
			TelvavoPart stuk = (TelvavoPart) in.readObject();
			// A part marked as a dictation is handed to openDictation for solving. openDictation
			// skips its own dialog because a part is given.
			if (stuk.getDictation()) {
			    openDictation(false, stuk);
			} else {
				controlpanel.openMusic(stuk);
				//Functions only in Dictation mode
				menuDictation.setVisible(false);
				frame.setTitle(filename + " - " + appName);
			}
		}catch(IOException e){
			e.printStackTrace();
		     JOptionPane.showMessageDialog(frame.getContentPane(), messages.getString("Failed_to_open"));
		}catch(ClassNotFoundException e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(frame.getContentPane(), messages.getString("Failed_to_open"));
		}
	}

	/**
	 * This method launches a file open dialog. If the user chooses a file, it will
	 * be read and deserialized.
	 */
	public void openMusic() {
		// close() returns CANCEL_OPTION when the user cancels the save prompt or the save fails.
		// The open is then dropped and the current document stays.
		if (close() == JOptionPane.CANCEL_OPTION) return;
		
		JFileChooser chooser = new JFileChooser();
    	// Only .amus files are offered here, but a part marked as a dictation still opens as one
    	// through openMusic(String).
    	FileNameExtensionFilter filter = new FileNameExtensionFilter("Telvavo (*.amus)","amus"); 

		chooser.setAcceptAllFileFilterUsed(false);
		 
		chooser.setFileFilter(filter);
	    int retVal = chooser.showOpenDialog(frame);
	    if(retVal == JFileChooser.APPROVE_OPTION) {
	        filename = chooser.getSelectedFile().getName();
	        path = chooser.getSelectedFile().getPath();
	    	// filename is set before the call because openMusic(String) does not set it but does
	    	// use it for the title.
	    	openMusic(path);
	    }		    
	}
	
	/**
	 * Opens a dictation.
	 * @param reload If true, it reloads the current open file.
	 * @param score If an TelvavoPart is already available, it can be 'directly' opened. In this
	 * 		  mode reload should be set to false, and no dialog box will be opened.
	 */
	public void openDictation(boolean reload, TelvavoPart score) {
		// Clears the current document without a prompt and hides Try again and Play mine. After
		// any successful open, Correct is the only answer item shown.
		controlpanel.close();
		menuExtraDictationTryAgain.setVisible(false);
		menuExtraDictationPlayMine.setVisible(false);
		
		// A reload reads path again, the file of the dictation now open, and gives a fresh copy of
		// it for another attempt.
		if(reload) {	
			try (FileInputStream stream = new FileInputStream(path);
					ObjectInputStream in = new ObjectInputStream(stream)) {
				in.setObjectInputFilter(SCORE_FILE);
				TelvavoPart stuk = (TelvavoPart) in.readObject();
				
				controlpanel.openDictation(stuk);
				menuDictation.setVisible(true);
				menuExtraDictationCorrect.setVisible(true);
				frame.setTitle(filename + " - " + appName);
			}catch(IOException e){
				e.printStackTrace();
			     JOptionPane.showMessageDialog(frame.getContentPane(), messages.getString("Failed_to_open"));
			}catch(ClassNotFoundException e){
				e.printStackTrace();
				JOptionPane.showMessageDialog(frame.getContentPane(), messages.getString("Failed_to_open"));
			}
		} else {
			// With no part given, the user picks a .dict file. If they cancel, the method returns
			// with the control panel already closed.
			if(score == null) {
				JFileChooser chooser = new JFileChooser();
				
				FileNameExtensionFilter filter = new FileNameExtensionFilter("Dictation files (*.dict)","dict"); 
				
				chooser.setAcceptAllFileFilterUsed(false);
				 
				chooser.setFileFilter(filter);
				
				int retVal = chooser.showOpenDialog(frame);
				if(retVal == JFileChooser.APPROVE_OPTION) {
					filename = chooser.getSelectedFile().getName();
			        path = chooser.getSelectedFile().getPath();
				} else {
					return;
				}
						
				try (FileInputStream stream = new FileInputStream(path);
						ObjectInputStream in = new ObjectInputStream(stream)) {
					in.setObjectInputFilter(SCORE_FILE);
					Object temp = in.readObject();
					TelvavoPart stuk = (TelvavoPart) temp;
					controlpanel.openDictation(stuk);
					menuDictation.setVisible(true);
					menuExtraDictationCorrect.setVisible(true);
					frame.setTitle(filename + " - " + appName);
				}catch(IOException e){
				     JOptionPane.showMessageDialog(frame.getContentPane(), messages.getString("Failed_to_open"));
				}catch(ClassNotFoundException e){
					JOptionPane.showMessageDialog(frame.getContentPane(), messages.getString("Failed_to_open"));
				}
		
			} else {		
				// A part that was already read, for example by openMusic(String), is shown
				// directly; filename and path stay as the caller set them.
				controlpanel.openDictation(score);
				menuDictation.setVisible(true);
				menuExtraDictationCorrect.setVisible(true);
				frame.setTitle(filename + " - " + appName);
			}
		}
	}
	
	/**
	 * Depending on the stuation, the controlpanel needs to be closed.
	 * This methods checks if the current file needs to be saved and
	 * suggests to save if necessary.
	 * @return representing choice of the user
	 */
	private int close() {
		// Starts at 0, which is YES_OPTION. With no document open, or with a dictation being
		// solved, the method returns 0 and callers carry on.
		int result=0;
		if (controlpanel.getTelvavoPart() != null) {
			// A dictation opened for solving, with editing false, is dropped without a prompt. A
			// score, or a dictation being edited, goes through the save prompt.
			if (controlpanel.getTelvavoPart().getDictation() && !editing) {
				controlpanel.close();
				filename = "";
			} else {
				//STANDAARD BELEEF yes:0 no:1 cancel:2
				result=JOptionPane.showConfirmDialog(frame, messages.getString("Save"));
				// Closing the prompt cancels, and so does a save that is cancelled or fails: the
				// document and its editing state stay.
				if (result==JOptionPane.CLOSED_OPTION) result=JOptionPane.CANCEL_OPTION;
				if (result==JOptionPane.CANCEL_OPTION) {//annuleren
					return result;
				} else {
					// Yes saves first, and a failed or cancelled save returns CANCEL_OPTION before
					// the panel is closed. No skips saving and closes straight away.
					if(result==JOptionPane.YES_OPTION ) {//save before close
							if (!saveMusic(false)) return JOptionPane.CANCEL_OPTION;
					}
					controlpanel.close();
					filename = "";
				}
			}  
		}
		// Reached after a document was dropped or when none was open. Edit mode ends and the
		// answer items are hidden before the next document starts.
		editing=false;
		controlpanel.dictEditing(false);
		//Functions only in Dictation mode
		menuExtraDictationTryAgain.setVisible(false);
		menuExtraDictationPlayMine.setVisible(false);
		menuExtraDictationCorrect.setVisible(false);
		
		frame.setTitle(filename + appName);
		
		// Callers only compare the result with CANCEL_OPTION, so YES and NO both mean carry on.
		return result;
	}
	
	/**
	 * Ends the process only when close() was not cancelled, so the save prompt can keep the
	 * application open.
	 */
	private void exit() {
		int result=close();
		
		if(result != JOptionPane.CANCEL_OPTION)
			System.exit(0);
	}

	/**
	 * Method to launch the wizard and to get a whole new document open (again).
	 */
	private void newDocument() {
		// Closes the panel without a prompt. The New action has already called close(), and at
		// start-up nothing is open.
		controlpanel.close();
		int voorteken, tempo, metro;
		String title, author;
		Time time;
		boolean metroOn, majeur;
		int instrument;
		TelvavoPart newScore=null;
		// The wizard is modal on the frame. Its three pages are registered under string keys, and
		// it starts at FIRST_PANEL.
		Wizard wizard = new Wizard(frame);
		
		wizard.getDialog().setTitle("New document wizard");
		wizard.getDialog().setResizable(false);
		WizardPanelDescriptor newDoc1 = new NewDoc1Descriptor();
		wizard.registerWizardPanel("FIRST_PANEL", newDoc1);
		WizardPanelDescriptor newDoc2 = new NewDoc2Descriptor();
		wizard.registerWizardPanel("SECOND_PANEL", newDoc2);
		WizardPanelDescriptor newDoc3 = new NewDoc3Descriptor();
		wizard.registerWizardPanel("THIRD_PANEL", newDoc3);
		
		wizard.setCurrentPanel("FIRST_PANEL");
		
		int ret = wizard.showModalDialog();
		// Cancelling the wizard leaves the control panel closed with no document.
		if (ret == Wizard.FINISH_RETURN_CODE) {
			//amus-file
			strExtension=".amus";
			voorteken=0;
			tempo=120;
			metro=1;
			title="";
			author="";
			majeur=true;
			instrument=1;
			metro=1;
			metroOn=true;
			
			// Each page's component is cast to its panel class to read its values. Time and tempo
			// come from the first page; key, mode, instrument and metronome from the second; title
			// and author from the third.
			time = ((NewDoc1) newDoc1.getPanelComponent()).getTime();
			tempo = ((NewDoc1) newDoc1.getPanelComponent()).getTempo();	
			voorteken = ((NewDoc2) newDoc2.getPanelComponent()).getNSharpsFlats();
			majeur = ((NewDoc2) newDoc2.getPanelComponent()).getMajor();
			instrument = ((NewDoc2) newDoc2.getPanelComponent()).getInstrument();
			metro = ((NewDoc2) newDoc2.getPanelComponent()).getMetronome();
			metroOn = ((NewDoc2) newDoc2.getPanelComponent()).metronomeOn();
			title = ((NewDoc3) newDoc3.getPanelComponent()).getTitle();
			author = ((NewDoc3) newDoc3.getPanelComponent()).getAuthor();
			
			newScore = buildScore(time, tempo, voorteken, majeur, instrument, metro, metroOn, title, author);
			controlpanel.openMusic(newScore);
			// The score gets a localized placeholder name and an empty path. With saved set to
			// false, the first Save asks for a real name.
			filename = messages.getString("Nameless");
			path = "";
			saved = false;
			frame.setTitle(filename + appName);
			//Functions only in Dictation mode
			menuDictation.setVisible(false);
		}
	}

	/**
	 * Builds a new score of 40 measures from the values of a wizard: a first measure with the
	 * attributes (key, time, G clef, divisions) and a whole-measure rest, 39 more rests, tempo,
	 * metronome, title, author and instrument.
	 */
	private TelvavoPart buildScore(Time time, int tempo, int voorteken, boolean majeur, int instrument,
			int metro, boolean metroOn, String title, String author) {
		TelvavoPart newScore;
		//first measure, with attributes, key and time(settings)
		Measure measure = new Measure();
		// Each element is created empty and filled in below; only the first measure carries these
		// attributes.
		Attributes attr = new Attributes();
		Key key = new Key();
		Mode mode=new Mode();
		Fifths fifths=new Fifths();
		Clef clef =new Clef();
		Divisions div= new Divisions();
		
		if(majeur) mode.setContent("major");
		else mode.setContent("minor");
		// The signed sharp-or-flat count is stored as text, so 2 becomes "2" and -3 becomes "-3",
		// following the MusicXML fifths convention.
		fifths.setContent(Integer.toString(voorteken));
		//zet sleutel
		Sign sign=new Sign();
		Line line= new Line();
		sign.setContent("G");
		line.setContent("2");
		clef.setSign(sign);
		clef.setLine(line);
		//maak toeval
		key.setMode(mode);
		key.setFifths(fifths);
		//conversieratio
		div.setContent("144");
		
		//voegt de attributen toe
		attr.getKey().add(key);
		// The key, time and clef lists each get one entry. Divisions 144 sets how many duration
		// units a quarter note spans.
		attr.getTime().add(time);
		attr.getClef().add(clef);
		attr.setDivisions(div);
		
		//adds whole note, with the correct duration (isn't duration (division x note) / divider)
		Note note=new Note();
		note.setType(new Type());
		note.setDuration(new Duration());
		note.setRest(new Rest());
		note.getType().setContent("whole");
		int beats=0, beattype=0;
		//reads beats and beat type from the time signature
		for(Object o:time.getBeatsAndBeatType()){
			// Beats and BeatType entries share one mixed list. When a type appears more than once,
			// the last one wins.
			if(o instanceof Beats)
				beats=Integer.parseInt(((Beats) o).getContent());
			else if (o instanceof BeatType)
				beattype=Integer.parseInt(((BeatType) o).getContent());
		}
		// The rest length in divisions is beats × 144 × 4 / beat type. 4/4 gives 4*144*4/4 = 576,
		// 3/4 gives 432 and 6/8 gives 6*576/8 = 432. A time with no BeatType leaves beattype at 0,
		// and the division throws ArithmeticException.
		if(beattype == 8) note.getDuration().setContent(Integer.toString((beats*144*4)/beattype));
		else note.getDuration().setContent(Integer.toString((beats*144*4)/beattype));
		
		//add all content to one measure
		measure.getNoteOrBackupOrForward().add(attr);
		// The attributes are added before the note, so they come first in the measure's content.
		measure.getNoteOrBackupOrForward().add(note);
		
		//fill the first part, voegt part 0 toe
		newScore = new TelvavoPart();
		Part part=new Part();
		newScore.getPart().add(part);
		// The measure is reached through the list just filled; part is the same object and is used
		// directly in the loop.
		newScore.getPart().get(0).getMeasure().add(measure); 
	
		// 39 more measures make 40 in all. Each gets its own Note made with new Note(note), so the
		// measures do not share one Note object.
		for(int i=0; i<39;i++){
			measure=new Measure();
			measure.getNoteOrBackupOrForward().add(new Note(note));
			part.getMeasure().add(measure);//this measures/parts does not have attributes tag
		}
	    //TEMPO//voegt tempo en metronoom en den toe
		newScore.setTempo(tempo);
		// Two overloads are called: one gets the int metro and the other the flag metroOn.
		newScore.setMetronome(metro);
		newScore.setMetronome(metroOn);
		
		//creates a new identification and score part
		MovementTitle mtitle = new MovementTitle();
		Creator cr = new Creator();
		mtitle.setContent(title);
		// The author is stored as a creator of type composer. An empty author still adds a creator
		// with empty content.
		cr.setType("composer");
		cr.setContent(author);
		newScore.setIdentification(new Identification());
		newScore.getIdentification().getCreator().add(cr);			
		newScore.setMovementTitle(mtitle);
		
		ScorePart p= new ScorePart();
		//instrument
		MidiInstrument minst=new MidiInstrument();
		MidiProgram mp=new MidiProgram();
		// The instrument number is stored as the text of a MIDI program element on the single
		// score part.
		mp.setContent(Integer.toString(instrument));
		minst.setMidiProgram(mp);
		p.getMidiInstrument().add(minst);
		//maak de partlist aan

		newScore.setPartList(new PartList());
		//adds the new score part to the partlist from the telvavo part
		newScore.getPartList().getPartGroupOrScorePart().add(p);
		//voegt kleur toe
		newScore.setBackground(new Color(255,250,240, 255));
		return newScore;
	}

	/**
	 * Compares the event source with each menu field in turn. Every test is a separate if, and
	 * since each item is a distinct object, one event matches at most one branch.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		
		if(source == menuFileNew)
			if(close() != JOptionPane.CANCEL_OPTION) newDocument();
		
		if(source == menuFileOpen)
			openMusic();

		// Save As always shows the dialog; Save may write straight to path.
		if(source == menuFileSaveAs)
			saveMusic(true);
		
		if(source == menuFileSave) {
			saveMusic(false);
		}
		if (source == menuFileExportMidi) {
			saveMidi();
		}
		if (source == menuFilePrint) {
			controlpanel.printPages();
		}
		if(source == menuExtraOptions) {
			controlpanel.options();
		}
		if(source == menuFileExit) {
			exit();
		}
		if(source == menuFileClose) {
			close();
		}
				
		if (source == menuEditUndo) {
			controlpanel.undo();
		}
		if (source == menuEditRedo) {
			controlpanel.redo();
		}
		if (source == menuExtraUp) {
			controlpanel.octUp();
		}
		if (source == menuExtraDown) {
			controlpanel.octDown();
		}
		
		if(source == menuHelpIndex) {
		}
		if(source == menuHelpInfo) {
		}
		
		if(source == menuFileExportXML) {
			String directorynaamXML = null;
			JFileChooser chooser = new JFileChooser();
	    	FileNameExtensionFilter filter = new FileNameExtensionFilter("MusicXML bestanden (*.xml)","xml"); 
	    	  	
	    	chooser.setAcceptAllFileFilterUsed(false);
			   
			chooser.setFileFilter(filter);
		    int retVal = chooser.showSaveDialog(frame);
				
		    // The wait cursor is set whether or not the dialog was approved, and it is reset after
		    // the export either way.
		    frame.setCursor (new Cursor(Cursor.WAIT_CURSOR));
		    
		    if(retVal == JFileChooser.APPROVE_OPTION) {
			    directorynaamXML = chooser.getSelectedFile().getPath();
			    // .xml is appended to whatever name was typed, and ExportXML writes the current
			    // part to that file.
			    File file=new File(directorynaamXML+".xml");		    
	
			    ExportXML export=new ExportXML(file);
	
			    export.marshal(controlpanel.getTelvavoPart());
			}

			frame.setCursor (new Cursor(Cursor.DEFAULT_CURSOR));
		}
		if (source==menuExtraDictationEdit) {
			//close current document
			if(close() != JOptionPane.CANCEL_OPTION) {
				controlpanel.close();
				//load new document
				JFileChooser chooser = new JFileChooser();
				// Edit mode is set before the file is chosen, so close() will prompt to save this
				// dictation later.
				editing=true;
				controlpanel.dictEditing(true);
				FileNameExtensionFilter filter = new FileNameExtensionFilter("Telvavo dictation(*.dict)", "dict");
				chooser.setAcceptAllFileFilterUsed(false);
				
				chooser.setFileFilter(filter);
				int retVal = chooser.showOpenDialog(frame);
				if(retVal == JFileChooser.APPROVE_OPTION) {
					filename = chooser.getSelectedFile().getName();
			        path = chooser.getSelectedFile().getPath();    	
					try (FileInputStream stream = new FileInputStream(path);
							ObjectInputStream in = new ObjectInputStream(stream)) {
						in.setObjectInputFilter(SCORE_FILE);
						TelvavoPart stuk = (TelvavoPart) in.readObject();
						
						// The dictation opens as an ordinary editable score, not through
						// openDictation, so the answer items stay hidden. Setting saved to true
						// lets Save write back to the same .dict file without a dialog.
						controlpanel.openMusic(stuk);
						strExtension=".dict";
						saved=true;
						//Functions only in Dictation mode
						menuDictation.setVisible(false);
						frame.setTitle(filename + " - " + appName);
					}catch(IOException x){
						x.printStackTrace();
					     JOptionPane.showMessageDialog(frame.getContentPane(), messages.getString("Failed_to_open"));
					}catch(ClassNotFoundException ee){
						ee.printStackTrace();
						JOptionPane.showMessageDialog(frame.getContentPane(), messages.getString("Failed_to_open"));
					}
				}
			}
		}
		
		if(source == menuFileImportXML) {
			
			if(close() != JOptionPane.CANCEL_OPTION) {
				controlpanel.close();
				JFileChooser chooser = new JFileChooser();
				
				FileNameExtensionFilter filter = new FileNameExtensionFilter("MusicXml (*.xml)","xml"); 
				
				chooser.setAcceptAllFileFilterUsed(false);
				 
				chooser.setFileFilter(filter);
				
				int retVal = chooser.showOpenDialog(frame);
				
				if(retVal == JFileChooser.APPROVE_OPTION) {
					status.run();
					
					filename = chooser.getSelectedFile().getName();
			        path = chooser.getSelectedFile().getPath();
			        saved = false; // Save asks for a name instead of writing over the imported file
					if(filename != null) {

						frame.setCursor (new Cursor(Cursor.WAIT_CURSOR));
						
						// ExportXML works in both directions; here unmarshal reads the chosen file
						// into a TelvavoPart, or gives null.
						ExportXML importXML=new ExportXML(chooser.getSelectedFile());
				        
				        TelvavoPart importStuk=importXML.unmarshal();
				        
				        frame.setCursor (new Cursor(Cursor.DEFAULT_CURSOR));
				        
				        // an unreadable file gives no score
				        if (importStuk == null)
				        	JOptionPane.showMessageDialog(frame.getContentPane(), messages.getString("Failed_to_open"));
				        else
				        	controlpanel.openMusic(importStuk);
					}
					status.stopProgressBar();
				}
			}
			
		}
		if(source == menuFileImportMidi) {
		
			if(close() != JOptionPane.CANCEL_OPTION) {
				controlpanel.close();
				JFileChooser chooser = new JFileChooser();
				
				FileNameExtensionFilter filter = new FileNameExtensionFilter("MIDI (*.mid)","mid"); 
				
				chooser.setAcceptAllFileFilterUsed(false);
				 
				chooser.setFileFilter(filter);
				
				int retVal = chooser.showOpenDialog(frame);
				
				if(retVal == JFileChooser.APPROVE_OPTION) {
					filename = chooser.getSelectedFile().getName();
			        path = chooser.getSelectedFile().getPath();
			        saved = false; // Save asks for a name instead of writing over the imported file
					if(filename != null) {

						frame.setCursor (new Cursor(Cursor.WAIT_CURSOR));
						
						 // MidiConverter builds a TelvavoPart from the chosen file, and a null
						 // result shows the open-failed message.
						 MidiConverter midiconvert=new MidiConverter(chooser.getSelectedFile());
				        
				         TelvavoPart importStuk=midiconvert.convert();
				        
				         frame.setCursor (new Cursor(Cursor.DEFAULT_CURSOR));
				        
				         // an unreadable file gives no score
				         if (importStuk == null)
				        	 JOptionPane.showMessageDialog(frame.getContentPane(), messages.getString("Failed_to_open"));
				         else
				        	 controlpanel.openMusic(importStuk);
					}
				}
			}
			
		}
		
		if(source == menuExtraDictationSolve) {
			// Solving a dictation goes through close() and then openDictation's dialog for a .dict
			// file.
			if(close() != JOptionPane.CANCEL_OPTION) openDictation(false, null);
		}
		
		if(source == menuExtraDictationWizard) {
			//check if something is loaded
			boolean loaded = false;
			//count nmr of measures
			int nMeasures = 0;
			// The current score can become a dictation only when a part that is not a dictation is
			// open. Its measure count, taken from the first part, is passed to the measure choice
			// page.
			if(controlpanel.getTelvavoPart() != null && !controlpanel.getTelvavoPart().getDictation()) {
				loaded = true;
				nMeasures = controlpanel.getTelvavoPart().getPart().get(0).getMeasure().size();
			}
			
			// This wizard gets no owner frame. Eight pages are registered, and the measure and
			// playback pages are given the first page's descriptor.
			Wizard wizard = new Wizard();

			TelvavoPart newDict = null;
			wizard.getDialog().setTitle("Test Wizard Dialog");
			WizardPanelDescriptor descriptor1 = new DictPanelChoiceTypeDescriptor(loaded);
			wizard.registerWizardPanel("FIRST_PANEL", descriptor1);
			WizardPanelDescriptor descriptor2 = new DictPanelChoiceMeasuresDescriptor(nMeasures, descriptor1);
			wizard.registerWizardPanel("SECOND_PANEL", descriptor2);
			WizardPanelDescriptor descriptor3 = new DictPanelNewMixedDescriptor();
			wizard.registerWizardPanel("THIRD_PANEL", descriptor3);
			WizardPanelDescriptor descriptor4 = new DictPanelNewMelodicDescriptor();
			wizard.registerWizardPanel("FOURTH_PANEL", descriptor4);
			WizardPanelDescriptor descriptor5 = new DictPanelNewRhythmicDescriptor();
			wizard.registerWizardPanel("FIFTH_PANEL", descriptor5);
			WizardPanelDescriptor descriptor6 = new DictPanelPlaybackRhythmicDescriptor(descriptor1);
			wizard.registerWizardPanel("PB_RHYT", descriptor6);
			WizardPanelDescriptor descriptor7 = new DictPanelPlaybackMixedDescriptor(descriptor1);
			wizard.registerWizardPanel("PB_MIX", descriptor7);
			WizardPanelDescriptor descriptor8 = new DictPanelPlaybackMelodicDescriptor(descriptor1);
			wizard.registerWizardPanel("PB_MELO", descriptor8);
			
			wizard.setCurrentPanel("FIRST_PANEL");
			
			int ret = wizard.showModalDialog();
			
			if(ret == Wizard.FINISH_RETURN_CODE) {
				// A type other than "Rhythmic" or "Melodic" is treated as Mixed. A null source
				// choice is treated as "new".
				String type = ((DictPanelChoiceType)descriptor1.getPanelComponent()).getRadioButtonTypeSelected();
				String newDoc = ((DictPanelChoiceType)descriptor1.getPanelComponent()).getRadioButtonNewSelected();
				if(newDoc == null) newDoc = "new";
				//dict-file
				strExtension=".dict";
				// From the current score: a new TelvavoPart is built from measures first to last
				// of the open part, then marked as a dictation of the chosen type.
				if(newDoc.equals("current")) {
					int first = ((DictPanelChoiceMeasures)descriptor2.getPanelComponent()).getMeasureFirst();
					int last = ((DictPanelChoiceMeasures)descriptor2.getPanelComponent()).getMeasureLast();
					
					newDict = new TelvavoPart(controlpanel.getTelvavoPart(), first, last);
					
					// Rhythmic settings have no per-measure or give-first options, so five values
					// are copied from its playback page; melodic and mixed copy eight.
					if(type.equals("Rhythmic")) {
						newDict.makeDictation("Rhythmic");
						DictSettings settings=new DictSettings();
						DictPanelPlaybackRhythmic panel=(DictPanelPlaybackRhythmic) descriptor6.getPanelComponent();
						settings.setAutoplay(panel.getAutoplay());
						settings.setNoMeasures(panel.getNoMeasures());
						settings.setNoRepeats(panel.getNoRepeats());
						settings.setPauseLength(panel.getPauseLength());
						settings.setWholepiece(panel.getWholepiece());
						//instellingen voor dictation toevoegen
						newDict.setDictsettings(settings);
					} else if(type.equals("Melodic")) {
						newDict.makeDictation("Melodic");
						DictSettings settings=new DictSettings();
						DictPanelPlaybackMelodic panel=(DictPanelPlaybackMelodic) descriptor8.getPanelComponent();
						settings.setAutoplay(panel.getAutoplay());
						settings.setNoMeasures(panel.getNoMeasures());
						settings.setNoRepeats(panel.getNoRepeats());
						settings.setPauseLength(panel.getPauseLength());
						settings.setWholepiece(panel.getWholepiece());
						settings.setPerMeasure(panel.getPerMeasure());
						settings.setGiveFirst(panel.getGiveFirst());
						settings.setFirstPerPiece(panel.getFirstPerPiece());
						newDict.setDictsettings(settings);
					} else {
						newDict.makeDictation("Mixed");
						DictSettings settings=new DictSettings();
						DictPanelPlaybackMixed panel=(DictPanelPlaybackMixed) descriptor7.getPanelComponent();
						settings.setAutoplay(panel.getAutoplay());
						settings.setNoMeasures(panel.getNoMeasures());
						settings.setNoRepeats(panel.getNoRepeats());
						settings.setPauseLength(panel.getPauseLength());
						settings.setWholepiece(panel.getWholepiece());
						settings.setPerMeasure(panel.getPerMeasure());
						settings.setGiveFirst(panel.getGiveFirst());
						settings.setFirstPerPiece(panel.getFirstPerPiece());
						newDict.setDictsettings(settings);
					}
				} else {
					// A new dictation starts as a new score made of the page's values, in C major
					// unless the page chooses a key, and in 4/4 unless it chooses a time.
					if(type.equals("Rhythmic")) {
						DictPanelNewRhythmic page = (DictPanelNewRhythmic)descriptor5.getPanelComponent();
						// Key argument 0 with major true gives C major. Instrument and metronome
						// value are both 1, with the metronome on.
						newDict = buildScore(page.getTime(), page.getTempo(), 0, true, 1, 1, true, page.getTitle(), "");
						newDict.makeDictation("Rhythmic");
						DictSettings settings=new DictSettings();
						DictPanelPlaybackRhythmic panel=(DictPanelPlaybackRhythmic) descriptor6.getPanelComponent();
						settings.setAutoplay(panel.getAutoplay());
						settings.setNoMeasures(panel.getNoMeasures());
						settings.setNoRepeats(panel.getNoRepeats());
						settings.setPauseLength(panel.getPauseLength());
						settings.setWholepiece(panel.getWholepiece());
						newDict.setDictsettings(settings);
					} else if(type.equals("Melodic")) {
						DictPanelNewMelodic page = (DictPanelNewMelodic)descriptor4.getPanelComponent();
						// The melodic page has no time choice, so a 4/4 Time is built here. In
						// buildScore this gives whole-measure rests of 576 divisions.
						Time time = new Time();
						Beats beats = new Beats();
						BeatType beatType = new BeatType();
						beats.setContent("4");
						beatType.setContent("4");
						time.getBeatsAndBeatType().add(beats);
						time.getBeatsAndBeatType().add(beatType);
						newDict = buildScore(time, page.getTempo(), page.getVoorteken(), page.getMajor(), 1, 1, true, page.getTitle(), "");
						newDict.makeDictation("Melodic");
						DictSettings settings=new DictSettings();
						DictPanelPlaybackMelodic panel=(DictPanelPlaybackMelodic) descriptor8.getPanelComponent();
						settings.setAutoplay(panel.getAutoplay());
						settings.setNoMeasures(panel.getNoMeasures());
						settings.setNoRepeats(panel.getNoRepeats());
						settings.setPauseLength(panel.getPauseLength());
						settings.setWholepiece(panel.getWholepiece());
						settings.setPerMeasure(panel.getPerMeasure());
						settings.setGiveFirst(panel.getGiveFirst());
						settings.setFirstPerPiece(panel.getFirstPerPiece());
						newDict.setDictsettings(settings);
					} else {
						DictPanelNewMixed page = (DictPanelNewMixed)descriptor3.getPanelComponent();
						newDict = buildScore(page.getTime(), page.getTempo(), page.getVoorteken(), page.getMajor(), 1, 1, true, page.getTitle(), "");
						newDict.makeDictation("Mixed");
						DictSettings settings=new DictSettings();
						DictPanelPlaybackMixed panel=(DictPanelPlaybackMixed) descriptor7.getPanelComponent();
						settings.setAutoplay(panel.getAutoplay());
						settings.setNoMeasures(panel.getNoMeasures());
						settings.setNoRepeats(panel.getNoRepeats());
						settings.setPauseLength(panel.getPauseLength());
						settings.setWholepiece(panel.getWholepiece());
						settings.setPerMeasure(panel.getPerMeasure());
						settings.setGiveFirst(panel.getGiveFirst());
						settings.setFirstPerPiece(panel.getFirstPerPiece());
						newDict.setDictsettings(settings);
					}
				}
				// The new dictation opens in edit mode, so close() will prompt to save it, and
				// Save As is shown at once. saveMusic picks .dict when the part's dictation flag
				// is set.
				editing=true;
				controlpanel.dictEditing(true);
				controlpanel.openMusic(newDict);
				saved = false; // the dictation has no file of its own yet
				saveMusic(true);
			}
		}
		
		if(source == menuExtraDictationPlayMine) {
			controlpanel.dictationPlayUserVersion();
		}
		
		if(source == menuExtraDictationTryAgain) {
			// Reads the dictation file again from path, so a new attempt starts from the saved
			// dictation and the answer items reset.
			openDictation(true, null);
		}
		
		if(source == menuExtraDictationCorrect) {
			menuExtraDictationPlayMine.setVisible(true);
			// correctDictation returns the number of differences, shown as the count of mistakes.
			// After this, only Try again and Play mine are offered.
			int differences = controlpanel.correctDictation();
			JOptionPane.showMessageDialog(frame, messages.getString("youmade") + " " + Integer.toString(differences) + " " + messages.getString("mistakes"));
			menuExtraDictationCorrect.setVisible(false);
			menuExtraDictationTryAgain.setVisible(true);
		}
	}
	
	/**
	 * Moves to next page in score, calls controlpanel method
	 */
	public void nextPage() {
		// Hands the call to the control panel. It is public so that other classes holding this
		// Main, such as the StatusBar given this in the constructor, can call it.
		controlpanel.nextPage();
	}
	
	/**
	 * Moves to previous page in score, calls controlpanel method
	 */
	public void previousPage() {
		controlpanel.previousPage();
	}
}
