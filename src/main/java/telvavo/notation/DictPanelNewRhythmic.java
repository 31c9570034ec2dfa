/*
 * Builds the localized Swing form for starting a rhythmic dictation. It offers eight buttons for
 * the time signature, a tempo spinner and a title field. The selected measure is stored in the
 * button borders rather than in a field: actionPerformed gives the clicked button the shared
 * lowered border and every other button the raised one. getTime then finds the selection by
 * comparing each border with that same instance. getTime, getTempo and getTitle read the widgets
 * when they are called, so they return whatever the user has set at that moment.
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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;

import eldevo.BeatType;
import eldevo.Beats;
import eldevo.Time;

/**
 * window where user can choose the type of measure and tempo, for rhythmic dictation
 *
 */
public class DictPanelNewRhythmic extends JPanel implements ActionListener {

    /**
     * panel label
     */
    private JLabel blankSpace;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel welcomeTitle;
    private JPanel contentPanel;
    private JLabel iconLabel;
    private ImageIcon icon;
    /**
     * panel buttons
     */
    private JButton[] butMeasure;
    /**
     * Localized strings for the language and country stored in AppSettings; the constructor sets
     * this before any label is built.
     */
    private ResourceBundle messages;
    /**
     * Holds Integer tempo values in beats per minute; its range and step are fixed in
     * getContentPanel.
     */
    private JSpinner chooseTempo;
    /**
     * These two shared border instances do more than style the buttons: their identity marks which
     * measure button is selected, and getTime compares against these exact objects.
     */
    private BevelBorder lowered;
    private BevelBorder raised;
    private JTextField txtTitle;

    /**
     * Creates the new wizard panel (choose rhythmic)
     * 
     */
    public DictPanelNewRhythmic() {		
        AppSettings inst = AppSettings.read();
        Locale currentLocale;
        currentLocale = new Locale(inst.getLang(), inst.getCountry());

        // The bundle must be loaded before getContentPanel runs, because every label and the
        // default title come from it; building the content first would find messages still null.
        messages = java.util.ResourceBundle.getBundle("telvavo.notation.MessagesBundle", currentLocale);

        iconLabel = new JLabel();
        contentPanel = getContentPanel();

        contentPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));

        // The image is looked up by name relative to the Main class through getResource.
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

    /**
     * Resets the borders of the measure buttons
     */
    private void resetMaatbuttons() {
        // Puts all eight buttons back to the raised border, and callers then lower exactly one.
        // The array must already hold eight buttons, so this can run only after getContentPanel
        // has filled it.
        this.butMeasure[0].setBorder(raised);
        this.butMeasure[1].setBorder(raised);
        this.butMeasure[2].setBorder(raised);
        this.butMeasure[3].setBorder(raised);
        this.butMeasure[4].setBorder(raised);
        this.butMeasure[5].setBorder(raised);
        this.butMeasure[6].setBorder(raised);
        this.butMeasure[7].setBorder(raised);
    }

    private JPanel getContentPanel() {
        JPanel contentPanel = new JPanel();
        JPanel jPanel1 = new JPanel();
        welcomeTitle = new JLabel();
        blankSpace = new JLabel();
        jLabel1 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        // The index order fixes the mapping used by actionPerformed and getTime; for example,
        // index 5 is 6/8 and index 7 is 12/8.
        butMeasure = new JButton[8];
        butMeasure[0]= new JButton("2/2");
        butMeasure[1]= new JButton("2/4");
        butMeasure[2]= new JButton("4/4");
        butMeasure[3]= new JButton("3/4");
        butMeasure[4]= new JButton("3/8");
        butMeasure[5]= new JButton("6/8");
        butMeasure[6]= new JButton("9/8");
        butMeasure[7]= new JButton("12/8");
        butMeasure[0].setFocusable(false);
        butMeasure[1].setFocusable(false);
        butMeasure[2].setFocusable(false);
        butMeasure[3].setFocusable(false);
        butMeasure[4].setFocusable(false);
        butMeasure[5].setFocusable(false);
        butMeasure[6].setFocusable(false);
        butMeasure[7].setFocusable(false);
        
				
        // Both borders must exist before resetMaatbuttons assigns raised. Lowering index 3 then
        // makes 3/4 the default, so getTime has a selection even if the user never clicks.
        lowered= new SoftBevelBorder(SoftBevelBorder.LOWERED);
        raised= new SoftBevelBorder(SoftBevelBorder.RAISED);
        resetMaatbuttons();
        this.butMeasure[3].setBorder(lowered);

        contentPanel.setLayout(new BorderLayout());

        welcomeTitle.setFont(new Font("Verdana", Font.BOLD, 11)); // NOI18N
        welcomeTitle.setText(messages.getString("creating_rhythmic"));
        contentPanel.add(welcomeTitle, BorderLayout.NORTH);

        jPanel1.setLayout(new GridLayout(0, 1));
        jPanel1.add(blankSpace);

        jLabel1.setText(messages.getString("choose_beat"));
        jPanel1.add(jLabel1);

        // Each measure button reports its clicks to this panel's actionPerformed.
        for(int i=0;i<8;i++){
            this.butMeasure[i].addActionListener(this);
            jPanel1.add(butMeasure[i]);
        }
        jLabel3.setText(messages.getString("choose_tempo"));
        jPanel1.add(jLabel3);

        // The spinner starts at 120 and moves in steps of 5 between 60 and 220 inclusive. All four
        // values are ints, so the model yields Integer, which the cast in getTempo relies on.
        int tempo = 120;
        int tdown = 60;
        int tup = 220;
        int diff = 5;

        SpinnerNumberModel model = new SpinnerNumberModel(tempo, 
                tdown, 
                tup,
                diff);
        this.chooseTempo = new JSpinner( model );
        jPanel1.add(chooseTempo);

        jLabel4.setText(messages.getString("enter_title"));
        jPanel1.add(jLabel4);
        // The field is prefilled with the localized default title, which the user may overwrite.
        this.txtTitle = new JTextField(messages.getString("Title"));
        jPanel1.add( txtTitle );

        contentPanel.add(jPanel1, BorderLayout.CENTER);

        return contentPanel;
    }

    /**
     * Returns the background ImageIcon.
     */
    private ImageIcon getImageIcon() {
        return new ImageIcon((URL)getResource("clouds.jpg"));
    }

    /**
     * Returns the Object, using the specified <code>name</code>.  This will return
     * <code>null</code> if the <code>name</code> was <code>null</code>.
     */
    private Object getResource(String key) {
        // Returns null for a null key; otherwise it returns the class loader's lookup result,
        // which is also null when the class or the resource is not found.
        URL url = null;
        String name = key;
        if (name != null) {
            try {
                // The name is resolved against the package of telvavo.notation.Main unless it
                // starts with a slash. A ClassNotFoundException is only reported, and the method
                // goes on to return a null url.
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
     * Marks the clicked measure button as the selected one
     * @param e the button event
     */
    public void actionPerformed(ActionEvent e) {
        // The source is compared by reference with each button. The matching button ends lowered
        // after all the others are reset, so exactly one button stays selected after any click.
        Object source = e.getSource(); 
        if (source == this.butMeasure[0]) {
            resetMaatbuttons();
            butMeasure[0].setBorder(lowered);
        }
        if (source == this.butMeasure[1]) {
            resetMaatbuttons();
            butMeasure[1].setBorder(lowered);
        }
        if (source == this.butMeasure[2]) {
            resetMaatbuttons();
            butMeasure[2].setBorder(lowered);
        }
        if (source == this.butMeasure[3]) {
            resetMaatbuttons();
            butMeasure[3].setBorder(lowered);
        }
        if (source == this.butMeasure[4]) {
            resetMaatbuttons();
            butMeasure[4].setBorder(lowered);
        }
        if (source == this.butMeasure[5]) {
            resetMaatbuttons();
            butMeasure[5].setBorder(lowered);
        }
        if (source == this.butMeasure[6]) {
            resetMaatbuttons();
            butMeasure[6].setBorder(lowered);
        }
        if (source == this.butMeasure[7]) {
            resetMaatbuttons();
            butMeasure[7].setBorder(lowered);
        }
    }

    /**
     * Getter for the selected time/measure
     * @return the time value
     */
    public Time getTime(){
        // Only one button is ever lowered, so at most one branch assigns these values. With the
        // default 3/4 the result is beats 3 and beat type 4. The identity test with lowered works
        // because all buttons share the two border instances.
        int beats = 0;
        int beattype = 0;
        if(this.butMeasure[0].getBorder() == lowered){
            beats = 2;
            beattype = 2;
        }
        if(this.butMeasure[1].getBorder() == lowered){
            beats = 2;
            beattype = 4;
        }
        if(this.butMeasure[2].getBorder() == lowered){
            beats = 4;
            beattype = 4;
        }
        if(this.butMeasure[3].getBorder() == lowered){
            beats = 3;
            beattype = 4;
        }
        if(this.butMeasure[4].getBorder() == lowered){
            beats = 3;
            beattype = 8;
        }
        if(this.butMeasure[5].getBorder() == lowered){
            beats = 6;
            beattype = 8;
        }
        if(this.butMeasure[6].getBorder() == lowered){
            beats = 9;
            beattype = 8;
        }
        if(this.butMeasure[7].getBorder() == lowered){
            beats = 12;
            beattype = 8;
        }
				
        // The Time holds the count and the type as strings, added in this order. For 6/8, Beats
        // "6" is added first and BeatType "8" second.
        Time out = new Time();			
        BeatType btype = new BeatType();
        Beats bts = new Beats();
        btype.setContent( Integer.toString(beattype) );
				
        bts.setContent( Integer.toString(beats) );
			
        out.getBeatsAndBeatType().add( bts );
        out.getBeatsAndBeatType().add( btype );
        return out;
    }

    /**
     * Getter for the title of the music sheet
     * @return the title string
     */
    public String getTitle(){
        // Returns the current text as typed, which may be empty.
        return this.txtTitle.getText();
    }

    /**
     * Getter for the tempo
     * @return tempo (bpm)
     */
    public int getTempo(){
        // The cast holds because the spinner model was built from int values.
        return (Integer) this.chooseTempo.getValue();
    }
}
