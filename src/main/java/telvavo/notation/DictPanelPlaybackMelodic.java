/*
 * Builds the localized settings form for playing back a melodic dictation. The user chooses
 * whole-piece or per-measure playback, how many measures per group, the number of repeats,
 * autoplay with a pause length, and whether the first note is given per group or per piece.
 * actionPerformed keeps dependent controls in step: the measures spinner is enabled only for
 * per-measure play, the pause spinner only with autoplay, and the two first-note radios only while
 * give-first is checked. The getters read live widget state, so a caller gets the user's final
 * choices whenever it asks.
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
import javax.swing.border.EtchedBorder;

/**
 * Panel for specifying settings for melody dictation
 *
 */
public class DictPanelPlaybackMelodic extends JPanel implements ActionListener {

    /**
     * panel label
     */
    private JLabel blankSpace;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel9;
    private JLabel welcomeTitle;
    private JPanel contentPanel;
    private JLabel iconLabel;
    private ImageIcon icon;
    /**
     * number of measures
     */
    private int nmeasures = 0;
    /**
     * localized messages for the current language (player specified settings)
     */
    private ResourceBundle messages;
    /**
     * panel buttons
     */
    private JRadioButton radPlayWholePiece;
    private JRadioButton radPlayPerMeasures;
    private ButtonGroup groupPlay;
    private ButtonGroup groupFirst;
    private JSpinner sldRepeats;
    private JSpinner sldAmountMeasures;
    private JCheckBox chkAutoplay;
    private JCheckBox chkGiveFirst;
    private JRadioButton radFirstPerPiece;
    private JRadioButton radFirstPerGroup;
    private JSpinner sldPause;

    /**
     * Creates the new wizard panel (playback settings for melodic dictation)
     * 
     */
    public DictPanelPlaybackMelodic() {
        // The locale comes from the saved language and country settings.
        AppSettings inst = AppSettings.read();
        Locale currentLocale;
        currentLocale = new Locale(inst.getLang(), inst.getCountry());

        // Must be loaded before getContentPanel, since every label and button text in the form is
        // read from this bundle.
        messages = java.util.ResourceBundle.getBundle("telvavo.notation.MessagesBundle", currentLocale);

        iconLabel = new JLabel();
        contentPanel = getContentPanel();

        contentPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));

        icon = getImageIcon();

        setLayout(new BorderLayout());

        if (icon != null) {
            iconLabel.setIcon(icon);
        }

        iconLabel.setBorder(new EtchedBorder(EtchedBorder.RAISED));

        JPanel secondaryPanel = new JPanel();
        secondaryPanel.add(contentPanel, BorderLayout.NORTH);

        add(secondaryPanel, BorderLayout.CENTER);
    }

    private JPanel getContentPanel() {
        JPanel contentPanel = new JPanel();
        JPanel jPanel1 = new JPanel();
        welcomeTitle = new JLabel();
        blankSpace = new JLabel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel9 = new JLabel();

        contentPanel.setLayout(new BorderLayout());

        welcomeTitle.setFont(new Font("Verdana", Font.BOLD, 11)); // NOI18N
        welcomeTitle.setText(messages.getString("playbacktitle"));
        contentPanel.add(welcomeTitle, BorderLayout.NORTH);

        jPanel1.setLayout(new GridLayout(0, 1));
        jPanel1.add(blankSpace);

        jLabel1.setText(messages.getString("playback"));
        jPanel1.add(jLabel1);

        this.radPlayWholePiece = new JRadioButton(messages.getString("wholepiece"));
        this.radPlayPerMeasures = new JRadioButton(messages.getString("pernotes"));

        // Measures per playback group range from 1 to 20 in steps of 1, starting at 1. The int
        // values make the model return Integer, as getNoMeasures expects.
        int diff = 1;
        int upmeas = 20;
        int downmeas = 1;
        int tempomeas = 1;
        SpinnerNumberModel modelAmount =
                new SpinnerNumberModel(tempomeas, downmeas, upmeas, diff);
        this.sldAmountMeasures = new JSpinner(modelAmount);
        this.radPlayWholePiece.addActionListener(this);
        this.radPlayPerMeasures.addActionListener(this);

        // The group makes the two playback radios mutually exclusive, so getWholepiece and
        // getPerMeasure are opposites once one radio is selected.
        this.groupPlay = new ButtonGroup();
        this.groupPlay.add(radPlayPerMeasures);
        this.groupPlay.add(radPlayWholePiece);

        jPanel1.add(radPlayPerMeasures);
        jPanel1.add(radPlayWholePiece);

        jLabel3.setText(messages.getString("nrnotes"));
        jPanel1.add(jLabel3);

        jPanel1.add(sldAmountMeasures);

        jLabel2.setText(messages.getString("allowedrepeats"));
        jPanel1.add(jLabel2);

        // Allowed repeats also range from 1 to 20 in steps of 1, starting at 1, and the model
        // holds Integer values.
        int up = 20;
        int down = 1;
        int tempo = 1;
        diff = 1;
        SpinnerNumberModel modelrepeat = new SpinnerNumberModel(tempo, down, up, diff);
        this.sldRepeats = new JSpinner(modelrepeat);

        jPanel1.add(sldRepeats);

        this.chkAutoplay = new JCheckBox(messages.getString("autoplay"));
        this.chkAutoplay.addActionListener(this);
        jPanel1.add(chkAutoplay);

        jLabel4.setText(messages.getString("pause"));
        jPanel1.add(jLabel4);

        // The double arguments make this model hold Double values, which getPauseLength casts to.
        // The pause ranges from 0.5 to 20 in half steps, starting at 1.0.
        double tempopause = 1;
        double uppause = 20;
        double downpause = 0.5;
        double diffpause = 0.5;
        SpinnerNumberModel modelpause = new SpinnerNumberModel(tempopause,
                downpause, uppause, diffpause);
        this.sldPause = new JSpinner(modelpause);
        // Disabled at first to match the unchecked autoplay box; actionPerformed enables it when
        // autoplay is checked.
        this.sldPause.setEnabled(false);
        jPanel1.add(sldPause);


        chkGiveFirst = new JCheckBox(messages.getString("givefirst"));
        chkGiveFirst.addActionListener(this);
        // Give-first starts checked, so the two first-note radios start enabled, which matches the
        // state actionPerformed keeps.
        chkGiveFirst.setSelected(true);
        jPanel1.add(chkGiveFirst);

        radFirstPerGroup = new JRadioButton(messages.getString("pergroup"));
        radFirstPerPiece = new JRadioButton(messages.getString("perpiece"));
        this.groupFirst = new ButtonGroup();
        this.groupFirst.add(this.radFirstPerGroup);
        this.groupFirst.add(this.radFirstPerPiece);

        jPanel1.add(radFirstPerGroup);
        jPanel1.add(radFirstPerPiece);

        jLabel9.setText(messages.getString("press_finish"));
        jPanel1.add(jLabel9);

        contentPanel.add(jPanel1, BorderLayout.CENTER);

        /**
         * Select a default
         */
        this.radFirstPerGroup.setSelected(true);
        // setSelected does not fire an ActionEvent, so actionPerformed never sees this default.
        // The measures spinner is therefore disabled explicitly here to match whole-piece
        // playback.
        this.radPlayWholePiece.setSelected(true);
        this.sldAmountMeasures.setEnabled(false);

        return contentPanel;
    }

    /**
     * Returns the background ImageIcon.
     */
    private ImageIcon getImageIcon() {
        return new ImageIcon((URL) getResource("clouds.jpg"));
    }

    /**
     * Returns the Object, using the specified <code>name</code>. This will return
     * <code>null</code> if the <code>name</code> was <code>null</code>.
     */
    private Object getResource(String key) {
        URL url = null;
        String name = key;
        // The lookup works as in the rhythmic panel: the name is resolved against the Main class,
        // and the result is null when the class or the image is not found.
        if (name != null) {
            try {
                Class c = Class.forName("telvavo.notation.Main");
                url = c.getResource(name);
            } catch (ClassNotFoundException cnfe) {
                System.err.println("Unable to find Main class");
            }
            return url;
        }
        return null;
    }

    /**
     * This method only enables or disables controls and never changes their values, so a disabled
     * control keeps its last setting and its getter still reports it.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == this.chkGiveFirst) {
            if (!this.chkGiveFirst.isSelected()) {
                this.radFirstPerGroup.setEnabled(false);
                this.radFirstPerPiece.setEnabled(false);

            } else {
                this.radFirstPerGroup.setEnabled(true);
                this.radFirstPerPiece.setEnabled(true);
            }
        }
        if (source == this.chkAutoplay) {
            if (chkAutoplay.isSelected()) {
                this.sldPause.setEnabled(true);
            } else {
                this.sldPause.setEnabled(false);
            }
        }
        // Either playback radio settles the spinner state; only per-measure play lets the user set
        // the group size.
        if (source == this.radPlayPerMeasures || source == this.radPlayWholePiece) {
            if (source == this.radPlayPerMeasures) {
                this.sldAmountMeasures.setEnabled(true);
            } else {
                this.sldAmountMeasures.setEnabled(false);
            }
        }
    }

    public boolean getWholepiece() {
        return (this.radPlayWholePiece.isSelected());
    }

    public boolean getAutoplay() {
        return (this.chkAutoplay.isSelected());
    }

    public int getNoRepeats() {
        // The cast holds because the repeats model was built from int values.
        return (Integer) this.sldRepeats.getModel().getValue();
    }

    public int getNoMeasures() {
        return (Integer) this.sldAmountMeasures.getModel().getValue();
    }

    public double getPauseLength() {
        // The cast holds because the pause model was built from double values. The value is
        // returned even while autoplay is off and the spinner is disabled.
        return (Double) this.sldPause.getModel().getValue();
    }

    public boolean getGiveFirst() {
        return (this.chkGiveFirst.isSelected());
    }

    public boolean getPerMeasure() {
        return (this.radPlayPerMeasures.isSelected());
    }

    /**
     * Reports the radio state even while give-first is unchecked, because the radios are only
     * disabled then and keep the per-group default or the last choice.
     */
    public boolean getFirstPerPiece() {
        return (this.radFirstPerPiece.isSelected());
    }
}
