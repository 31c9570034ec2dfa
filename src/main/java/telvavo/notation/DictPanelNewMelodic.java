/*
 * Builds a localized Swing form for starting a melodic piece, with a key list, a tempo spinner and
 * a title field. The constructor calls getContentPanel, which loads the message bundle for the
 * language and country stored in AppSettings, creates every widget and lays them out; the result
 * is wrapped in a secondary panel placed in the center. Callers read the choices afterwards
 * through getVoorteken, getMajor, getTempo and getTitle, each of which reads the live widget
 * state, so they reflect whatever the user last set.
 */
package telvavo.notation;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class DictPanelNewMelodic extends JPanel {
	
	
    
    
    private JLabel blankSpace;
   
    private JLabel jLabel2;
    
    private JLabel jLabel3;
    private JLabel jLabel4;
    
    private JLabel welcomeTitle;
    private JPanel contentPanel;
    private JLabel iconLabel =  new JLabel();
    private ImageIcon icon;
    
    private ResourceBundle messages;
    /**
     * Holds 30 entries, with major keys from C# to Cb at indices 0 to 14 and minor keys from A# to
     * Ab at 15 to 29; getVoorteken and getMajor rely on this exact order.
     */
    private JComboBox cmbMode;
    private JSpinner kiesTempo;
    private BevelBorder lowered;
    private BevelBorder raised;
	private JTextField txtTitle;
	
    
	public DictPanelNewMelodic(){
		
		// This call must come first, because it sets messages and creates every widget the getters
		// later read.
		contentPanel = getContentPanel();
		contentPanel.setBorder(new EmptyBorder(new Insets(10,
				10, 10, 10)));
		
		icon = getImageIcon();
		
		setLayout(new BorderLayout());
		if ( icon != null) {
			iconLabel.setIcon( icon) ;
		}
		iconLabel.setBorder(new EtchedBorder(EtchedBorder.RAISED ));
		
		//Put everything together, using the secondary panel to
		//get our flow layout to work correctly
		
		JPanel secondaryPanel = new JPanel();
		secondaryPanel.add(contentPanel, BorderLayout.NORTH);
		add(secondaryPanel, BorderLayout.CENTER);
		
		
	}
	
private JPanel getContentPanel() {
	AppSettings inst = AppSettings.read();
	Locale currentLocale = new Locale(inst.getLang(), inst.getCountry());

	// The bundle follows the saved language and country, so the labels and the major/minor
	// suffixes change with that setting; a key absent from the bundle makes getString throw
	// MissingResourceException.
	messages = ResourceBundle.getBundle("telvavo.notation.MessagesBundle",currentLocale);
		JPanel contentPanel = new JPanel();
		JPanel jPanel1 = new JPanel();
		welcomeTitle = new JLabel();		
		blankSpace = new JLabel();
		
		jLabel2 = new JLabel();

		jLabel3 = new JLabel();		
		jLabel4 = new JLabel();
		cmbMode = new JComboBox();
		// Each step down the major list drops one sharp or adds one flat, the same run from 7 to
		// -7 that getVoorteken's switch returns; the first item added becomes the initial
		// selection.
		cmbMode.addItem("C#"+messages.getString("major"));
		cmbMode.addItem("F#"+messages.getString("major"));
		cmbMode.addItem("B"+messages.getString("major"));
		cmbMode.addItem("E"+messages.getString("major"));
		cmbMode.addItem("A"+messages.getString("major"));
		cmbMode.addItem("D"+messages.getString("major"));
		cmbMode.addItem("G"+messages.getString("major"));
		cmbMode.addItem("C"+messages.getString("major"));
		cmbMode.addItem("F"+messages.getString("major"));

		cmbMode.addItem("Bb"+messages.getString("major"));
		cmbMode.addItem("Eb"+messages.getString("major"));
		cmbMode.addItem("Ab"+messages.getString("major"));
		cmbMode.addItem("Db"+messages.getString("major"));
		cmbMode.addItem("Gb"+messages.getString("major"));
		cmbMode.addItem("Cb"+messages.getString("major"));
		
		
		// The minor keys follow in the same signature order, so A# minor at index 15 shares C#
		// major's seven sharps.
		cmbMode.addItem("A#"+messages.getString("minor"));
		cmbMode.addItem("D#"+messages.getString("minor"));
		cmbMode.addItem("G#"+messages.getString("minor"));

		cmbMode.addItem("C#"+messages.getString("minor"));
		cmbMode.addItem("F#"+messages.getString("minor"));
		cmbMode.addItem("B"+messages.getString("minor"));
		cmbMode.addItem("E"+messages.getString("minor"));
		cmbMode.addItem("A"+messages.getString("minor"));
		cmbMode.addItem("D"+messages.getString("minor"));
		cmbMode.addItem("G"+messages.getString("minor"));
		cmbMode.addItem("C"+messages.getString("minor"));
		cmbMode.addItem("F"+messages.getString("minor"));
		cmbMode.addItem("Bb"+messages.getString("minor"));
		cmbMode.addItem("Eb"+messages.getString("minor"));
		cmbMode.addItem("Ab"+messages.getString("minor"));

		contentPanel.setLayout(new BorderLayout());

			
			
		welcomeTitle.setFont(new Font("Verdana", Font.BOLD, 11));
		welcomeTitle.setText(messages.getString("creating_melodic"));
		contentPanel.add(welcomeTitle, BorderLayout.NORTH);
		
		
		// Zero rows with one column lets GridLayout stack any number of components vertically, in
		// the order they are added.
		jPanel1.setLayout(new GridLayout(0, 1));
		jPanel1.add(blankSpace);

		
		jLabel2.setText(messages.getString("choose_key"));
		jPanel1.add(jLabel2);
		jPanel1.add(cmbMode);
	
		jLabel3.setText(messages.getString("choose_tempo"));
		jPanel1.add(jLabel3);
		// Starts at 120 and moves in steps of 5, kept between 60 and 220.
		SpinnerNumberModel model=new SpinnerNumberModel(120,60,220,5);
		
		kiesTempo= new JSpinner(model);
		jPanel1.add(kiesTempo);
		
		jLabel4.setText(messages.getString("enter_title"));
		jPanel1.add(jLabel4);
		// The field starts filled with the localized Title text, so getTitle returns that text
		// unless the user edits it.
		txtTitle =  new JTextField(messages.getString("Title"));
		jPanel1.add(txtTitle);
		
		contentPanel.add(jPanel1, BorderLayout.CENTER);

	
		
		
		
		return contentPanel;
	} 
	
	/** Returns the background image icon loaded from the Main class's resources. */
    private ImageIcon getImageIcon() {
        return new ImageIcon( (URL) getResource("clouds.jpg") );
    }
	
	


/**
 * Resolves key against the classpath location of telvavo.notation.Main; it yields null when key is
 * null, when that class cannot be loaded (after printing to stderr) or when no such resource
 * exists.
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
	 * Returns the key signature as a signed count of accidentals, positive for sharps and negative
	 * for flats. For example, index 9 (Bb major) gives -2 and index 22 (A minor) gives 0. An index
	 * outside 0 to 29, such as -1 with no selection, matches no case and returns 0.
	 */
	public int getVoorteken() {
		
		int index=cmbMode.getSelectedIndex();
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
	 * An index of -1, meaning no selection, is also below 15 and so reports major.
	 */
	public boolean getMajor() {
		boolean out=false;
		// the first 15 entries (C# major .. Cb major) are major keys
		if (cmbMode.getSelectedIndex()<15) out=true;
		return out;
	}

	public String getTitle() {
		return txtTitle.getText();
	}

	public int getTempo() {
		// The model was built from int arguments, so its value is an Integer and this cast holds.
		return (Integer) kiesTempo.getValue();
	}
}
