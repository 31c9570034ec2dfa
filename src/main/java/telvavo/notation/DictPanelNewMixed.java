/*
 * Builds a localized Swing form for starting a mixed piece, with time signature buttons, a key
 * list, a tempo spinner and a title field. The constructor loads the message bundle and creates
 * the two bevel borders before it calls getContentPanel, because building the buttons already
 * applies those borders. The chosen time signature is stored only in the button borders. The panel
 * listens to its own buttons: actionPerformed raises all eight and then lowers the clicked one,
 * and getTime finds the lowered button by identity. getVoorteken, getMajor, getTempo and getTitle
 * read the other widgets' live state.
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
import javax.swing.JComboBox;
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

public class  DictPanelNewMixed extends JPanel
implements ActionListener{
	
	
    
    
    private JLabel blankSpace;
   
    private JLabel jLabel1;
    private JLabel jLabel2;
    
    private JLabel jLabel3;
    private JLabel jLabel4;
    
    private JLabel welcomeTitle;
    private JPanel contentPanel;
    private JLabel iconLabel;
    private ImageIcon icon;
    /**
     * Eight buttons in the order 2/2, 2/4, 4/4, 3/4, 3/8, 6/8, 9/8 and 12/8; getTime and
     * actionPerformed address them by these indices.
     */
    private JButton[] butMeasure;
    private ResourceBundle messages;
    /**
     * Holds the same 30 keys in the same order as the melodic form, with majors at 0 to 14 and
     * minors at 15 to 29.
     */
    private JComboBox aardCombo;
    private JSpinner chooseTempo;
    /**
     * These are shared instances: a button counts as selected only when its border is this very
     * lowered object, so giving a button a new lowered border of the same look would not register
     * in getTime.
     */
    private BevelBorder lowered;
    private BevelBorder raised;
	private JTextField txtTitle;
    	
	public DictPanelNewMixed(){
		AppSettings inst = AppSettings.read();
		Locale currentLocale = new Locale(inst.getLang(), inst.getCountry());

		messages = ResourceBundle.getBundle("telvavo.notation.MessagesBundle",currentLocale);
		// Both borders must exist before getContentPanel runs, since it calls resetMaatbuttons and
		// lowers the 4/4 button with them.
		lowered = new SoftBevelBorder(BevelBorder.LOWERED);
		raised = new SoftBevelBorder(BevelBorder.RAISED);
		iconLabel = new JLabel();
		contentPanel = getContentPanel();
		contentPanel.setBorder(new EmptyBorder(new Insets(10,10, 10, 10)));
		
		icon = getImageIcon();
		
		setLayout(new BorderLayout());
		if ( icon != null) {
			iconLabel.setIcon(icon) ;
		}
		iconLabel.setBorder(new EtchedBorder(EtchedBorder.RAISED ));
		
		//Put everything together, using the secondary panel to
		//get our flow layout to work correctly
		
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
		


		butMeasure = new JButton[8];
		butMeasure[0] = new JButton("2/2");
		butMeasure[1] = new JButton("2/4");
		butMeasure[2] = new JButton("4/4");
		butMeasure[3] = new JButton("3/4");
		butMeasure[4] = new JButton("3/8");
		butMeasure[5] = new JButton("6/8");
		butMeasure[6] = new JButton("9/8");
		butMeasure[7] = new JButton("12/8");

		// The buttons cannot take keyboard focus, so clicking one leaves focus where it was.
		butMeasure[0].setFocusable(false);		
		butMeasure[1].setFocusable(false);		
		butMeasure[2].setFocusable(false);		
		butMeasure[3].setFocusable(false);		
		butMeasure[4].setFocusable(false);		
		butMeasure[5].setFocusable(false);		
		butMeasure[6].setFocusable(false);		
		butMeasure[7].setFocusable(false);
		
		// Every button starts raised, and the 4/4 button is lowered at the end of this method to
		// give a default selection.
		resetMaatbuttons();
	
		
		aardCombo = new JComboBox();
		aardCombo.addItem("C#"+messages.getString("major"));
		aardCombo.addItem("F#"+messages.getString("major"));
		aardCombo.addItem("B"+messages.getString("major"));
		aardCombo.addItem("E"+messages.getString("major"));
		aardCombo.addItem("A"+messages.getString("major"));
		aardCombo.addItem("D"+messages.getString("major"));
		aardCombo.addItem("G"+messages.getString("major"));
		aardCombo.addItem("C"+messages.getString("major"));
		aardCombo.addItem("F"+messages.getString("major"));

		aardCombo.addItem("Bb"+messages.getString("major"));
		aardCombo.addItem("Eb"+messages.getString("major"));
		aardCombo.addItem("Ab"+messages.getString("major"));
		aardCombo.addItem("Db"+messages.getString("major"));
		aardCombo.addItem("Gb"+messages.getString("major"));
		aardCombo.addItem("Cb"+messages.getString("major"));
		
		
		aardCombo.addItem("A#"+messages.getString("minor"));
		aardCombo.addItem("D#"+messages.getString("minor"));
		aardCombo.addItem("G#"+messages.getString("minor"));

		aardCombo.addItem("C#"+messages.getString("minor"));
		aardCombo.addItem("F#"+messages.getString("minor"));
		aardCombo.addItem("B"+messages.getString("minor"));
		aardCombo.addItem("E"+messages.getString("minor"));
		aardCombo.addItem("A"+messages.getString("minor"));
		aardCombo.addItem("D"+messages.getString("minor"));
		aardCombo.addItem("G"+messages.getString("minor"));
		aardCombo.addItem("C"+messages.getString("minor"));
		aardCombo.addItem("F"+messages.getString("minor"));
		aardCombo.addItem("Bb"+messages.getString("minor"));
		aardCombo.addItem("Eb"+messages.getString("minor"));
		aardCombo.addItem("Ab"+messages.getString("minor"));

		contentPanel.setLayout(new BorderLayout());

			
			
		welcomeTitle.setFont(new Font("Verdana", Font.BOLD, 11));
		welcomeTitle.setText(messages.getString("creating_mixed"));
		contentPanel.add(welcomeTitle, BorderLayout.NORTH);
		
		
		jPanel1.setLayout(new GridLayout(0, 1));
		jPanel1.add(blankSpace);

		jLabel1.setText(messages.getString("choose_beat"));
		
		jPanel1.add(jLabel1);
		
		// Registering this panel as the listener on each button is what routes clicks to
		// actionPerformed.
		for (int i=0; i<8;i++){
			butMeasure[i].addActionListener(this);
		  	jPanel1.add(butMeasure[i]);
		}

		jLabel2.setText(messages.getString("choose_key"));
		jPanel1.add(jLabel2);
		jPanel1.add(aardCombo);

		jLabel3.setText(messages.getString("choose_tempo"));
		jPanel1.add(jLabel3);
		SpinnerNumberModel model=new SpinnerNumberModel(120,60,220,5);
		
		chooseTempo= new JSpinner(model);
		jPanel1.add(chooseTempo);
		
		jLabel4.setText(messages.getString("enter_title"));
		jPanel1.add(jLabel4);
		txtTitle =  new JTextField(messages.getString("Title"));
		jPanel1.add(txtTitle);
		
		contentPanel.add(jPanel1, BorderLayout.CENTER);

	
		// This makes 4/4 the default, so getTime yields beats 4 and beat type 4 if the user never
		// clicks a button.
		butMeasure[2].setBorder(lowered);
		
		
		
		return contentPanel;
	} 
	
	/** Returns the background image icon loaded from the Main class's resources. */
    private ImageIcon getImageIcon() {
        return new ImageIcon( (URL) getResource("clouds.jpg") );
    }
	
	


/**
 * Looks up key relative to the telvavo.notation.Main class. It returns null for a null key, for a
 * resource that is not found, or when that class cannot be loaded, in which case it prints a
 * message to stderr.
 */
private Object getResource(String key) {
	URL url = null;
	String nameResource = key;
	if(nameResource != null)
	{
		try
		{
			Class mainClass = Class.forName("telvavo.notation.Main");
			url = mainClass.getResource(nameResource);
		}
		catch(ClassNotFoundException e)
		{
			System.err.println("Unable to find Main class");
		}
		return url;
	} else
	{
		return null;
	}
}
/**
 * Puts the shared raised border on all eight buttons, leaving none selected; actionPerformed
 * lowers the clicked button right after calling this.
 */
private void resetMaatbuttons() {
	butMeasure[0].setBorder(raised);		
	butMeasure[1].setBorder(raised);		
	butMeasure[2].setBorder(raised);		
	butMeasure[3].setBorder(raised);		
	butMeasure[4].setBorder(raised);		
	butMeasure[5].setBorder(raised);		
	butMeasure[6].setBorder(raised);		
	butMeasure[7].setBorder(raised);
}
	/**
	 * Maps the key index to signed accidentals in the same way as the melodic form. Index 0 (C#
	 * major) gives 7, index 7 (C major) gives 0 and index 14 (Cb major) gives -7, and indices 15
	 * to 29 repeat that run for the minor keys. An index outside 0 to 29, such as -1 with no
	 * selection, matches no case and returns 0.
	 */
	public int getVoorteken() {
		
		int index=aardCombo.getSelectedIndex();
		int out=0;
		switch (index) {
		case 0: out = 7;		break;		
		case 1: out = 6;		break;			
		case 2: out = 5;		break;			
		case 3: out = 4;		break;			
		case 4: out = 3;		break;			
		case 5: out = 2;		break;			
		case 6: out = 1;		break;			
		case 7: out = 0;		break;		
		case 8: out = -1;		break;			
		case 9: out = -2;		break;
		case 10: out = -3;		break;
		case 11: out = -4;		break;
		case 12: out = -5;		break;		
		case 13: out = -6;		break;		
		case 14: out = -7;		break;
		case 15: out = 7;		break;		
		case 16: out = 6;		break;			
		case 17: out = 5;		break;			
		case 18: out = 4;		break;			
		case 19: out = 3;		break;			
		case 20: out = 2;		break;			
		case 21: out = 1;		break;			
		case 22: out = 0;		break;		
		case 23: out = -1;		break;			
		case 24: out = -2;		break;
		case 25: out = -3;		break;
		case 26: out = -4;		break;
		case 27: out = -5;		break;		
		case 28: out = -6;		break;		
		case 29: out = -7;		break;
	}			
		return out;
	}
	/**
	 * An index of -1, meaning no selection, is below 15 as well and so reports major.
	 */
	public boolean getMajor() {
		boolean out=false;
		// the first 15 entries (C# major .. Cb major) are major keys
		if (aardCombo.getSelectedIndex()<15) out=true;
		return out;
	}

	public String getTitle() {
		return txtTitle.getText();
	}
	/**
	 * Builds the time signature from the lowered button; for example, 6/8 gives beats "6" and beat
	 * type "8". With no lowered button both stay "0", and with several the last match wins. The
	 * list holds beats first, then beat type.
	 */
	public Time getTime(){
		int beats=0;
		int beattype=0;
		// Each check compares references with ==, not the type or look of the border, so only the
		// exact lowered field counts.
		if (butMeasure[0].getBorder()==lowered){
			beats=2;beattype=2;
		}
		if (butMeasure[1].getBorder()==lowered){
			beats=2;beattype=4;
		}
		if (butMeasure[2].getBorder()==lowered){
			beats=4;beattype=4;
		}
		if (butMeasure[3].getBorder()==lowered){
			beats=3;beattype=4;
		}
		if (butMeasure[4].getBorder()==lowered){
			beats=3;beattype=8;
		}
		if (butMeasure[5].getBorder()==lowered){
			beats=6;beattype=8;
		}
		if (butMeasure[6].getBorder()==lowered){
			beats=9;beattype=8;
		}
		if (butMeasure[7].getBorder()==lowered){
			beats=12;beattype=8;
		}
		Time out = new  Time();
		BeatType btype=new BeatType();
		Beats bts = new  Beats();
		btype.setContent(Integer.toString(beattype));
		bts.setContent(Integer.toString(beats));
		out.getBeatsAndBeatType().add(bts);
		out.getBeatsAndBeatType().add(btype);
		return out;
	}

	public int getTempo() {
		// The model was created with int values, so it holds Integers and this unboxing cast
		// holds.
		return (Integer) chooseTempo.getValue();
	}
	
	// marks the clicked time-signature button as selected
	public void actionPerformed(ActionEvent e) {
	      Object source = e.getSource();
	      
			// Only a click on one of the eight measure buttons changes anything. Raising all of
			// them before lowering the clicked one leaves exactly one button lowered after each
			// click.
			if (source == butMeasure[0]){
				resetMaatbuttons();
				butMeasure[0].setBorder(lowered);
			}
			if (source == butMeasure[1]){
				resetMaatbuttons();
				butMeasure[1].setBorder(lowered);
			}
			if (source == butMeasure[2]){
				resetMaatbuttons();
				butMeasure[2].setBorder(lowered);
			}
			if (source == butMeasure[3]){
				resetMaatbuttons();
				butMeasure[3].setBorder(lowered);
			}
			if (source == butMeasure[4]){
				resetMaatbuttons();
				butMeasure[4].setBorder(lowered);
			}
			if (source == butMeasure[5]){
				resetMaatbuttons();
				butMeasure[5].setBorder(lowered);
			}
			if (source == butMeasure[6]){
				resetMaatbuttons();
				butMeasure[6].setBorder(lowered);
			}
			if (source == butMeasure[7]){
				resetMaatbuttons();
				butMeasure[7].setBorder(lowered);
			}
		  
	  }
}
