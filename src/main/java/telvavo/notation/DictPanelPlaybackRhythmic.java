/*
 * Builds a localized Swing form of playback settings for a dictation. It covers whole piece or a
 * number of measures per playback, allowed repeats, and autoplay with a pause length. Texts come
 * from a message bundle chosen by the AppSettings locale, which the constructor loads before
 * getContentPanel builds the controls. actionPerformed ties the enabled state of the pause and
 * measure spinners to their switches, and the getters return the values the user set.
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

/**
 * User interface part of creating a dictation. Allows you to choose
 * different kinds of playback styles.
 */
public class DictPanelPlaybackRhythmic extends JPanel implements ActionListener {

    private JLabel blankSpace;//used for layouting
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
    private JRadioButton radPlayWholePiece, radPlayPerMeasures; //radiobuttons for boolean "wholepiece"
    private ButtonGroup groupPlay, groupFirst;//One of the two radiobuttons has to be selected exactly
    private JSpinner sldRepeats, sldAmountMeasures; //number of repeats,amount of measures
    private JCheckBox chkAutoplay; //checkbox for autoplay
    private JSpinner sldPause; //Pause in seconds
    
    /**
     * Creates new form DictPanelPlaybackRhythmic
     */
    public DictPanelPlaybackRhythmic() {
        // read in settings
        AppSettings inst = AppSettings.read();
        //get the locale
        Locale currentLocale = new Locale(inst.getLang(), inst.getCountry());
        //get the bundle with the appropriate language
        messages = ResourceBundle.getBundle("telvavo.notation.MessagesBundle", currentLocale);
        iconLabel = new javax.swing.JLabel();
        // Must follow the bundle load, because getContentPanel reads messages for every label and
        // fills the control fields.
        contentPanel = getContentPanel();
        // Ten pixels of empty space on each side of the form.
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
        // The default FlowLayout of secondaryPanel keeps the form at its preferred size inside the
        // CENTER area.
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
        // Zero rows and one column: the grid grows by a row per added component, so the add order
        // below is the on-screen order.
        jPanel1.setLayout(new GridLayout(0, 1));

        jPanel1.add(blankSpace);

        jLabel1.setText(messages.getString("playback"));
        jPanel1.add(jLabel1);
        radPlayWholePiece = new JRadioButton(messages.getString("wholepiece"));
        radPlayPerMeasures = new JRadioButton(messages.getString("permeasure"));
        // Built from int values, so the model returns Integer objects, which getNoMeasures casts;
        // the allowed range is 1 to 20 measures.
        SpinnerNumberModel modelAmount = new SpinnerNumberModel(
                1, //initial value
                1, //min
                20, //max
                1);                //step
        sldAmountMeasures = new JSpinner(modelAmount);
        radPlayWholePiece.addActionListener(this);
        radPlayPerMeasures.addActionListener(this);
        // Putting both buttons in one group makes selecting one deselect the other.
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
        // Same 1 to 20 integer range as the measure count; getNoRepeats casts its value to
        // Integer.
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
        // Double values make getValue return Double for getPauseLength; the pause moves in steps
        // of 0.5 seconds between 0.5 and 20.0, e.g. two steps up from 1.0 give 2.0.
        SpinnerNumberModel modelpause = new SpinnerNumberModel(
                1.0, //initial value
                0.5, //min
                20.0, //max
                0.5);                //step
        sldPause = new JSpinner(modelpause);
        // Disabled at start because autoplay starts unchecked; actionPerformed enables it.
        sldPause.setEnabled(false);
        jPanel1.add(sldPause);

        
        jLabel9.setText(messages.getString("press_finish"));
        jPanel1.add(jLabel9);
        
        contentPanel1.add(jPanel1, BorderLayout.CENTER);
        // setSelected does not fire an ActionEvent, so the matching disabled state of the measure
        // spinner is set directly on the next line.
        radPlayWholePiece.setSelected(true);
        sldAmountMeasures.setEnabled(false);
        return contentPanel1;
    }

    private ImageIcon getImageIcon() {
        // Resolves clouds.jpg via getResource and casts the result to URL.
        return new ImageIcon((URL) getResource("clouds.jpg"));
    }

    /**
     * Resolves the key relative to telvavo.notation.Main. Returns null for a null key, or when
     * that class cannot be loaded.
     */
    private Object getResource(String key) {
        //get the URL for the image from within the jar archive
        String name = key;
        java.net.URL url = null;
        if (name != null) {
            try {
                // Class.getResource resolves a relative name against Main's package, so the image
                // is looked for next to Main under telvavo/notation.
                Class c = Class.forName("telvavo.notation.Main");
                url = c.getResource(name);
            } catch (ClassNotFoundException cnfe) {
                // Only logged; the method then returns url, which is still null.
                System.err.println("Unable to find Main class");
            }
            return url;
        }
        return null;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Identity checks against the fields pick which dependent control to update; any other
        // source changes nothing.
        Object source = e.getSource();
        if (source == this.chkAutoplay) {
            if (this.chkAutoplay.isSelected()) {
                //the pause slider is only editable while autoplay is on
                this.sldPause.setEnabled(true);
            } else {
                this.sldPause.setEnabled(false);
            }
        }
        if (source == this.radPlayPerMeasures || source == this.radPlayWholePiece) {
            //enable or disable the slider for the amount of measures to be played per time
            if (source == this.radPlayPerMeasures) {
                this.sldAmountMeasures.setEnabled(true);
            } else {
                this.sldAmountMeasures.setEnabled(false);
            }
        }

    }

    public boolean getWholepiece() {
        // Whole piece is selected at start, so this returns true until the per-measure button is
        // chosen.
        return this.radPlayWholePiece.isSelected();
    }

    public boolean getAutoplay() {
        return this.chkAutoplay.isSelected();
    }

    public int getNoRepeats() {
        // Always between 1 and 20; the cast relies on the Integer model.
        return (Integer) this.sldRepeats.getModel().getValue();
    }

    public int getNoMeasures() {
        // Reads the spinner even while it is disabled, so with whole piece selected it still
        // returns the last value set, 1 by default.
        return (Integer) this.sldAmountMeasures.getModel().getValue();
    }

    public double getPauseLength() {
        // The cast relies on the model holding Double values; the result lies between 0.5 and
        // 20.0.
        return (Double) this.sldPause.getModel().getValue();
    }

}
