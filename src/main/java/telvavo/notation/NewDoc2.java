/*
 * Builds the second wizard page, where the user picks a key from fifteen names, major or minor, a
 * playback instrument, a metronome sound, and whether the metronome is on. The constructor loads
 * the locale bundle. getContentPanel then fills the sound lists from the default MIDI synthesizer
 * and lays out every control in one column. The getters read the controls afterwards, and
 * getNSharpsFlats turns the key choice into a signed count of sharps or flats.
 */
package telvavo.notation;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.sound.midi.Instrument;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Synthesizer;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class NewDoc2 extends JPanel {

    private JLabel blankSpace;
    private JLabel jLabel1, jLabel2, jLabel3, jLabel4;

    private JComboBox cmbMode;
    private JRadioButton major, minor;
    private ButtonGroup bGroupMajor;

    private ResourceBundle messages;

    private JLabel welcomeTitle;

    private JPanel contentPanel;

    private JLabel iconLabel;

    private ImageIcon icon;
    
    JComboBox metronome, instrument;
    
    JCheckBox mtr;

    public NewDoc2() {
        AppSettings inst = AppSettings.read();
        Locale currentLocale = new Locale(inst.getLang(), inst.getCountry());
        // This must come before getContentPanel, which reads the checkbox, key, mode and sound
        // labels from this bundle.
        this.messages = ResourceBundle.getBundle("telvavo.notation.MessagesBundle",
        		currentLocale);
        this.iconLabel = new JLabel();
        this.contentPanel = getContentPanel();
        this.contentPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
        this.icon = getImageIcon();
        setLayout(new BorderLayout());
        if (icon != null)
            this.iconLabel.setIcon(icon);
        this.iconLabel.setBorder(new EtchedBorder(EtchedBorder.RAISED));
        JPanel secondaryPanel = new JPanel();
        secondaryPanel.add(this.contentPanel, BorderLayout.NORTH);
        add(secondaryPanel, BorderLayout.CENTER);
    }

    private JPanel getContentPanel() {
        JPanel panel = new JPanel();
        JPanel centerPanel = new JPanel();
        this.welcomeTitle = new JLabel();
        this.blankSpace = new JLabel();
        this.jLabel1 = new JLabel();
        this.jLabel2 = new JLabel();
        this.jLabel3 = new JLabel();
        this.jLabel4 = new JLabel();
	    this.cmbMode = new JComboBox();
	    this.instrument = new JComboBox(); 
	    this.metronome = new JComboBox(); 
	    this.mtr = new JCheckBox(messages.getString("Metronome_ON"));

	    
	    try {
	        Synthesizer synth = MidiSystem.getSynthesizer();
	        // The synthesizer is opened just long enough to list its instruments and is closed
	        // before the names are used.
	        synth.open();
	        Instrument instrs[] = synth.getAvailableInstruments();
	        synth.close();
	        System.out.println(synth);
	        for (int i=0; i < instrs.length; i++){
	        	instrument.addItem(instrs[i].getName());
	        	// Only instruments past index 127 reach the metronome list, so metronome index k
	        	// stands for instrument index 128 + k; the preset index 4 means instrs[132].
	        	if (i > 127)
	        		metronome.addItem(instrs[i].getName());
	        }
	        // With no instruments, both lists hold a single "default" entry at index 0.
	        if (instrs.length==0){
	        	instrument.addItem("default");
	        	metronome.addItem("default");
	        } else {
	        	metronome.setSelectedIndex(4);
	        }
	    } catch (Exception x) {
	        x.printStackTrace();
	    }

	    // The keys run from seven sharps at C# to seven flats at Cb, one accidental per step,
	    // which is the order getNSharpsFlats depends on.
	    cmbMode.addItem("C#");
	    cmbMode.addItem("F#");
	    cmbMode.addItem("B");
	    cmbMode.addItem("E");
	    cmbMode.addItem("A");
	    cmbMode.addItem("D");
	    
	    cmbMode.addItem("G");
	    cmbMode.addItem("C");
	    
	    cmbMode.addItem("F");
	    cmbMode.addItem("Bb");
	    
	    cmbMode.addItem("Eb");
	    cmbMode.addItem("Ab");
	    
	    cmbMode.addItem("Db");
	    cmbMode.addItem("Gb");
	    cmbMode.addItem("Cb");	    
	    // Preselects C, so the default choice is C major with no accidentals.
	    cmbMode.setSelectedIndex(7);   


        panel.setLayout(new BorderLayout());
        this.welcomeTitle.setFont(new Font("Verdana", Font.BOLD, 11));
        this.welcomeTitle.setText("Welcome to the Dictation Wizard!");
        centerPanel.setLayout(new GridLayout(0, 1));
        centerPanel.add(this.blankSpace);
        this.jLabel1.setText(this.messages.getString("choose_key"));
        centerPanel.add(this.jLabel1);
        centerPanel.add(cmbMode);
        // The group keeps just one of the two selected, major at the start, so getNSharpsFlats can
        // treat not-major as minor.
        this.major = new JRadioButton(this.messages.getString("major"),true);
        this.minor = new JRadioButton(this.messages.getString("minor"),false);
	    this.bGroupMajor = new ButtonGroup();
	    this.bGroupMajor.add(major);
	    this.bGroupMajor.add(minor);
	    centerPanel.add(major);
	    centerPanel.add(minor);
	    this.jLabel2.setText(this.messages.getString("choose_sound"));
        centerPanel.add(this.jLabel2);
	    centerPanel.add(instrument);
	    centerPanel.add(metronome);
	    centerPanel.add(mtr);
	    
        panel.add(centerPanel, BorderLayout.CENTER);
        return panel;
    }

    private ImageIcon getImageIcon() {
        return new ImageIcon((URL)getResource("clouds.jpg"));
    }

    private Object getResource(String key) {
        URL url = null;
        String name = key;
        if (name != null) {
            try {
                Class c = Class.forName("telvavo.notation.Main");
                url = c.getResource(name);
            }
            catch (ClassNotFoundException cnfe) {
               System.err.println("Unable to find Main class");
            }
            return url;
        }
        else {
            return null;
        }
    }

    // Maps the selected key (C at index 7) to a signed count of sharps/flats;
    // for minor the count is shifted by three and wrapped around at the flat end.
    public int getNSharpsFlats(){
    	// A positive result means sharps and a negative one flats. Major G (index 6): 6 - 7 = -1,
    	// negated to 1. Minor A (index 4): -3, negated to 3, minus 3 gives 0. Minor Gb (index 13)
    	// gives -9, which becomes 3, the sharps of F# minor.
    	int out = cmbMode.getSelectedIndex();
    	out = out - 7;
    	if (this.major.isSelected())
    		out =-out;
    	else{
    		out =-out;
    		out = out - 3;
    		// The switch wraps the three lowest minor results by adding 12: minor Cb (index 14)
    		// gives -10 and becomes 2, and minor Db gives -8 and becomes 4, so minor results end
    		// up between -7 and 4.
    		switch (out) {
			case -10:
				out = 2;
				break;
			case -9:
				out = 3;
				break;
			case -8:
				out = 4;
				break;

			default:
				break;
			}
    	
    	}
    	return out;
    }
    
    public boolean getMajor(){
    	return major.isSelected();
    }

    public boolean metronomeOn(){
    	return mtr.isSelected();
    }
    
    public int getInstrument(){
    	// This indexes the synthesizer's instrument order, since the list was filled in that
    	// order.
    	return instrument.getSelectedIndex();
    }

    public int getMetronome(){
    	// The index counts within the metronome list, not the synthesizer's list.
    	return metronome.getSelectedIndex();
    }

}
