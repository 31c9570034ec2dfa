/*
 * Builds a localized Swing form for playback settings. It covers playing the whole piece or groups
 * of measures, the allowed repeats, autoplay with a pause length, and the "givefirst" option with
 * its per-group or per-piece choice. The constructor loads the message bundle from AppSettings
 * before getContentPanel runs, because every label text comes from that bundle. actionPerformed
 * enables each dependent control only while its switch is on, and the public getters read the
 * controls' current state.
 */
package telvavo.notation;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

public class DictPanelPlaybackMixed extends JPanel implements ActionListener{
	private JLabel blankSpace;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel9;
	private JLabel welcomeTitle;
	private JPanel contentPanel;
	private JLabel iconLabel;
	private javax.swing.ImageIcon icon;
	private int nmeasures = 0;
	private ResourceBundle messages;
	private JRadioButton radPlayWholePiece, radPlayPerMeasures;
	private ButtonGroup groupPlay, groupFirst;
	private JSpinner sldRepeats, sldAmountMeasures;
	private JCheckBox chkAutoplay, chkGiveFirst;
	private JRadioButton radFirstPerPiece, radFirstPerGroup;
	private JSpinner sldPause;
    /**
     * Creates new form DictPanelPlaybackMixed
     */
	public DictPanelPlaybackMixed() {
		// read in settings
		AppSettings inst = AppSettings.read();
		//get the locale
		Locale currentLocale = new Locale(inst.getLang(), inst.getCountry());
		//get the bundle with the appropriate language
		messages = ResourceBundle.getBundle("telvavo.notation.MessagesBundle", currentLocale);
		iconLabel = new javax.swing.JLabel();
		// Must run after messages is set: getContentPanel reads the bundle for every label and
		// assigns the control fields that actionPerformed and the getters use.
		contentPanel = getContentPanel();
		contentPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
		icon = getImageIcon();

		//add all components
		this.setLayout(new BorderLayout());
		if (icon != null) {
			iconLabel.setIcon(icon);
		}
		iconLabel.setBorder(new javax.swing.border.EtchedBorder(
				javax.swing.border.EtchedBorder.RAISED));
		JPanel secondaryPanel = new JPanel();
		// secondaryPanel keeps its default FlowLayout, so the form stays at its preferred size
		// instead of stretching over the CENTER area.
		secondaryPanel.add(contentPanel, BorderLayout.NORTH);
		this.add(secondaryPanel, BorderLayout.CENTER);
	}
	private JPanel getContentPanel() {
		JPanel contentPanel1 = new JPanel();
		JPanel jPanel1 = new JPanel();
		welcomeTitle = new JLabel();
		blankSpace = new JLabel();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		jLabel9 = new JLabel();
		
		contentPanel1.setLayout(new BorderLayout());
		welcomeTitle.setFont(new Font("Verdana", Font.BOLD, 11));
		welcomeTitle.setText(messages.getString("playbacktitle"));
		contentPanel1.add(welcomeTitle, BorderLayout.NORTH);
		// One column with as many rows as needed, so the controls stack top to bottom in the order
		// they are added below.
		jPanel1.setLayout(new GridLayout(0, 1));
		
		jPanel1.add(blankSpace);
		
		jLabel1.setText(messages.getString("playback"));
		jPanel1.add(jLabel1);
		radPlayWholePiece = new JRadioButton(messages.getString("wholepiece"));
		radPlayPerMeasures = new JRadioButton(messages.getString("permeasure"));
		// Built from int values, so the model holds Integer objects, which getNoMeasures casts
		// back; the count runs from 1 to 20.
		SpinnerNumberModel modelAmount = new SpinnerNumberModel(
				1, //initial value
		        1, //min
		        20, //max
		        1);                //step
		sldAmountMeasures = new JSpinner(modelAmount);
		// Both radio buttons report to actionPerformed, which enables the measure count spinner
		// only for the per-measure choice.
		radPlayWholePiece.addActionListener(this);
		radPlayPerMeasures.addActionListener(this);
		// The group lets at most one of the two buttons be selected at a time.
		groupPlay = new ButtonGroup();
		groupPlay.add(radPlayPerMeasures);
		groupPlay.add(radPlayWholePiece);
		jPanel1.add(radPlayPerMeasures);
		jPanel1.add(radPlayWholePiece);
		
		jLabel3.setText(messages.getString("nrmeasures"));
		jPanel1.add(jLabel3);
		jPanel1.add(sldAmountMeasures);
		
		jLabel2.setText(messages.getString("allowedrepeats"));
		jPanel1.add(jLabel2);
		SpinnerNumberModel modelrepeat = new SpinnerNumberModel(
				1, //initial value
		        1, //min
		        20, //max
		        1);                //step
		sldRepeats = new JSpinner(modelrepeat);
		jPanel1.add(sldRepeats);
		
		chkAutoplay = new JCheckBox(messages.getString("autoplay"));
		chkAutoplay.addActionListener(this);
		jPanel1.add(chkAutoplay);
		
		jLabel4.setText(messages.getString("pause"));
		jPanel1.add(jLabel4);
		// Double arguments make the model hold Double values, which getPauseLength relies on; e.g.
		// one step up from 1.0 gives 1.5, and values are capped at 20.0.
		SpinnerNumberModel modelpause = new SpinnerNumberModel(
				1.0, //initial value
		        0.5, //min
		        20.0, //max
		        0.5);                //step
		sldPause = new JSpinner(modelpause);
		// Starts disabled to match chkAutoplay, which starts unchecked.
		sldPause.setEnabled(false);
		jPanel1.add(sldPause);
		
		chkGiveFirst = new JCheckBox(messages.getString("givefirst"));
		chkGiveFirst.addActionListener(this);
		// Checked at start, so the two radio buttons below begin enabled.
		chkGiveFirst.setSelected(true);
		jPanel1.add(chkGiveFirst);
		radFirstPerGroup = new JRadioButton(messages.getString("pergroup"));
		radFirstPerPiece = new JRadioButton(messages.getString("perpiece"));
		groupFirst = new ButtonGroup();
		groupFirst.add(radFirstPerGroup);
		groupFirst.add(radFirstPerPiece);
		jPanel1.add(radFirstPerGroup);
		jPanel1.add(radFirstPerPiece);
		jLabel9.setText(messages.getString("press_finish"));
        jPanel1.add(jLabel9);
	
		contentPanel1.add(jPanel1, BorderLayout.CENTER);
		// setSelected fires no ActionEvent, so actionPerformed does not run here; the measure
		// spinner is therefore disabled by hand to match the whole-piece default.
		radFirstPerGroup.setSelected(true);
		radPlayWholePiece.setSelected(true);
		sldAmountMeasures.setEnabled(false);
		return contentPanel1;
	}
	private ImageIcon getImageIcon() {
        // Looks up clouds.jpg through getResource and casts the result to URL.
        return new ImageIcon((URL) getResource("clouds.jpg"));
    }
	 /**
	  * Looks the resource up relative to telvavo.notation.Main. Returns null for a null key, or
	  * when that class cannot be loaded.
	  */
	 private Object getResource(String key) {
		 //get the URL for the image from within the jar archive
		 String name = key;
		 java.net.URL url = null;
		 if (name != null) {
			 try {
				 // Class.getResource resolves a relative name against Main's package, so
				 // clouds.jpg is looked for under telvavo/notation.
				 Class c = Class.forName("telvavo.notation.Main");
				 url = c.getResource(name);
			 } catch (ClassNotFoundException cnfe) {
				 // The failure is only printed; url stays null and is returned.
				 System.err.println("Unable to find Main class");
			 }
			 return url;
		 }
		 return null;
	 }
	 @Override
	 public void actionPerformed(ActionEvent e) {
		 Object source = e.getSource();
		 if (source == this.chkGiveFirst) {
			 // Unchecking disables the per-group and per-piece buttons without clearing their
			 // selection, so getFirstPerPiece still reports the last choice.
			 if (!this.chkGiveFirst.isSelected()) {
				 this.radFirstPerGroup.setEnabled(false);
				 this.radFirstPerPiece.setEnabled(false);
			 } else {
				 this.radFirstPerGroup.setEnabled(true);
				 this.radFirstPerPiece.setEnabled(true);
			 }
		 }
		 if (source == this.chkAutoplay) {
			 if (this.chkAutoplay.isSelected()) {
				 this.sldPause.setEnabled(true);
			 } else {
				 this.sldPause.setEnabled(false);
			 }
		 }
		 if (source == this.radPlayPerMeasures || source == this.radPlayWholePiece) {
			 if (source == this.radPlayPerMeasures) {
				 this.sldAmountMeasures.setEnabled(true);
			 } else {
				 this.sldAmountMeasures.setEnabled(false);
			 }
		 }
		 
	 }
	 /**
	  * Whole piece is selected at start, and the group keeps it the opposite of getPerMeasure.
	  */
	 public boolean getWholepiece() {
		 return this.radPlayWholePiece.isSelected();
	 }
	 public boolean getAutoplay() {
		 return this.chkAutoplay.isSelected();
	 }
	 public int getNoRepeats() {
		 // The cast holds because the model was built from int values; the result is always
		 // between 1 and 20.
		 return (Integer) this.sldRepeats.getModel().getValue();
	 }
	 public int getNoMeasures() {
		 return (Integer) this.sldAmountMeasures.getModel().getValue();
	 }
	 public double getPauseLength() {
		 // Reads the spinner even while it is disabled, so it returns 1.0 unless the value was
		 // changed while autoplay was on.
		 return (Double) this.sldPause.getModel().getValue();
	 }
	 public boolean getGiveFirst() {
		 return this.chkGiveFirst.isSelected();
	 }
	 public boolean getPerMeasure() {
		 return this.radPlayPerMeasures.isSelected();
	 }
	 public boolean getFirstPerPiece() {
		 return this.radFirstPerPiece.isSelected();
	 }
}
