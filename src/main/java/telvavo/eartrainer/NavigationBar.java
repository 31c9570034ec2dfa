package telvavo.eartrainer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.SoftBevelBorder;

/**
 * 
 * De klasse NavigationBar bevat de navigatiebalk, dit is de balk aan de bovenkant van de applicatie
 * De navigatiebalk kan enabled en disabled worden, dit is gewenst wanneer op een bepaald panel wordt geoefend
 * Dan moet het ook niet mogelijk zijn een nieuw panel te openen, zonder afsluiten van de huidige oefening
 */

public class NavigationBar extends JPanel {
    private JButton btnNotes, btnInterval, btnScales, btnChords, knpTest, btnDict;
    private MainFrame mainframe;
    private MusicStrings mstrings;
    /**
     * initialiseer de navigatiebalk
     * @param window het hoofdvenster van de applicatie
     */
    public NavigationBar(MainFrame window) {
		//Assign MainFrame
    	mainframe=window;
    	//strings
    	mstrings=mainframe.midi.settings.getMuziekStrings();
    	//Set the layout
    	setLayout(null);
    	// With a null layout this only sets the size the bar asks of its parent. A height of 75
    	// leaves room for buttons placed at y 10 with height 40.
    	Dimension dim = new Dimension(50, 75);
    	setPreferredSize(dim);

    	//initialiseer buttons
    	btnNotes = new JButton(mstrings.getTitle(0));
    	btnInterval = new JButton(mstrings.getTitle(1));
    	btnScales = new JButton(mstrings.getTitle(2));
    	btnChords = new JButton(mstrings.getTitle(3));
    	knpTest = new JButton(mstrings.getTitle(4));
    	btnDict = new JButton(mstrings.getTitle(5));
    	btnNotes.setFont(new Font("Verdana", Font.BOLD, 10));
    	btnInterval.setFont(new Font("Verdana", Font.BOLD, 10));
    	btnScales.setFont(new Font("Verdana", Font.BOLD, 10));
    	btnChords.setFont(new Font("Verdana", Font.BOLD, 10));
    	knpTest.setFont(new Font("Verdana", Font.BOLD, 10));
    	btnDict.setFont(new Font("Verdana", Font.BOLD, 10));

    	//plaats de knoppen op het panel
    	btnNotes.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
    	// Buttons are 100 wide and step 125 apart, which leaves 25-pixel gaps; the last one ends
    	// at x 750. btnDict sits before knpTest in the row.
    	btnNotes.setBounds(25, 10, 100, 40);
    	btnInterval.setBounds(150, 10, 100, 40);
    	btnScales.setBounds(275, 10, 100, 40);
    	btnChords.setBounds(400, 10, 100, 40);
    	btnDict.setBounds(525, 10, 100, 40);
    	knpTest.setBounds(650, 10, 100, 40);
    	

    	//ActionListener
    	btnNotes.addActionListener(new ButtonHandler());
    	btnInterval.addActionListener(new ButtonHandler());
    	btnScales.addActionListener(new ButtonHandler());
    	btnChords.addActionListener(new ButtonHandler());
    	btnDict.addActionListener(new ButtonHandler());
    	knpTest.addActionListener(new ButtonHandler());

    	//Set the colors of the buttons
    	setBackground(Color.white);
    	btnNotes.setBackground(Color.lightGray);
    	btnInterval.setBackground(Color.lightGray);
    	btnScales.setBackground(Color.lightGray);
    	btnChords.setBackground(Color.lightGray);
    	btnDict.setBackground(Color.lightGray);
    	knpTest.setBackground(Color.lightGray);
    	// These buttons cannot take focus, so clicking one does not pull keyboard focus away from
    	// the current panel.
    	btnNotes.setFocusable(false);
    	btnChords.setFocusable(false);
    	btnInterval.setFocusable(false);
    	btnScales.setFocusable(false);
    	btnDict.setFocusable(false);
    	knpTest.setFocusable(false);

    	//zet alle buttons op unelevated
    	allOn();

    	//teken noten button in oefening 
    	btnNotes.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));

    	//voeg de knoppen toe aan het panel
    	add(btnNotes);
    	add(btnInterval);
    	add(btnScales);
    	add(btnChords);
    	add(btnDict);
    	add(knpTest);
    }
    /**
     * Disable navbar
     */
    public void navOff(){
    	btnNotes.setEnabled(false);
	    btnInterval.setEnabled(false);
    	btnScales.setEnabled(false);
    	btnChords.setEnabled(false);
    	knpTest.setEnabled(false);
    	btnDict.setEnabled(false);
    }

    /**
     * Enable navbar
     */
    public void navOn(){
    	btnNotes.setEnabled(true);
    	btnInterval.setEnabled(true);
    	btnScales.setEnabled(true);
    	btnChords.setEnabled(true);
    	knpTest.setEnabled(true);
    	btnDict.setEnabled(true);
    }
    /**
     * Reload the words in the NavigationBar
     */
    public void reload(){
    	// This re-reads the strings from the settings rather than reusing the instance fetched in
    	// the constructor.
    	mstrings=mainframe.midi.settings.getMuziekStrings();
    	btnNotes.setText(mstrings.getTitle(0));
    	btnInterval.setText(mstrings.getTitle(1));
    	btnScales.setText(mstrings.getTitle(2));
    	btnChords.setText(mstrings.getTitle(3));
    	knpTest.setText(mstrings.getTitle(4));
    	btnDict.setText(mstrings.getTitle(5));
    }

    /**
     * De methode allOn gaat alle buttons op unelevated zetten
     */
    private void allOn() {
    	btnNotes.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
    	btnChords.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
    	btnInterval.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
    	btnScales.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
    	btnDict.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
    	knpTest.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
    }

    /**
     * De klasse ButtonHandler kijkt welke knop er werd ingedrukt
     */

    class ButtonHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Object knop = e.getSource();
	    	// The cast holds because this listener is only added to the six buttons of this bar.
	    	JButton knp = (JButton) knop;
	    	//Druk de knop in na alle knoppen op unelevated te zetten
	    	allOn();
	    	knp.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
			// Each button is matched by identity against the fields, so exactly one load method
			// runs per click.
			if (knop == btnNotes) {mainframe.loadNotes();}
			if (knop == btnInterval) {mainframe.loadInterval();}
	    	if (knop == btnScales) {mainframe.loadScales();}
		    if (knop == btnChords) {mainframe.loadChords();}
		    if (knop == btnDict) {mainframe.loadDict();}
		    if (knop == knpTest) {mainframe.loadTest();}
		}
    }
}
