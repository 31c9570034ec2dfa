/*
 * Builds the first wizard page, where the user picks a time signature from eight buttons and a
 * tempo from a spinner, with label texts read from a bundle for the locale stored in AppSettings.
 * The constructor builds the widgets through getContentPanel. After that, actionPerformed keeps
 * exactly one button lowered by swapping two shared border objects. getTime later reads which
 * button holds the lowered border and turns it into an eldevo Time, while getTempo reads the
 * spinner.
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
import javax.swing.SpinnerNumberModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;

import eldevo.BeatType;
import eldevo.Beats;
import eldevo.Time;

public class NewDoc1 extends JPanel implements ActionListener{
	
    private JLabel blankSpace;
    private JLabel jLabel1, jLabel2, jLabel3, jLabel4;
    /**
     * These two instances are the selection state: the chosen time button is the one holding
     * lowered, and all others hold raised.
     */
    private BevelBorder lowered, raised;
    private JButton[] btnTime;
    private ResourceBundle messages;
    private JSpinner kiesTempo;
    private JLabel welcomeTitle;
    private JPanel contentPanel;
    private JLabel iconLabel;
    private ImageIcon icon;

    public NewDoc1() {
        AppSettings inst = AppSettings.read();
        // The borders must exist before getContentPanel runs, because it hands them to the
        // buttons; built later, the buttons would get null borders, no button would match lowered,
        // and getTime would give 0/0.
        this.lowered = new SoftBevelBorder(BevelBorder.LOWERED);
        this.raised = new SoftBevelBorder(BevelBorder.RAISED);
        Locale currentLocale = new Locale(inst.getLang(), inst.getCountry());
        // The bundle is loaded before getContentPanel, which reads the choose_beat and
        // choose_tempo texts from it.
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
        // The index order is what getTime relies on: 0 is 2/2, 1 to 3 have beat type 4, and 4 to 7
        // have beat type 8.
        btnTime = new JButton[8];
        btnTime[0] = new JButton("2/2");
	    btnTime[1] = new JButton("2/4");
        btnTime[2] = new JButton("3/4");
	    btnTime[3] = new JButton("4/4");
	    btnTime[4] = new JButton("3/8");
	    btnTime[5] = new JButton("6/8");
	    btnTime[6] = new JButton("9/8");
	    btnTime[7] = new JButton("12/8");
	    btnTime[0].setFocusable(false);
	    btnTime[1].setFocusable(false);
	    btnTime[2].setFocusable(false);
	    btnTime[3].setFocusable(false);
	    btnTime[4].setFocusable(false);
	    btnTime[5].setFocusable(false);
	    btnTime[6].setFocusable(false);
	    btnTime[7].setFocusable(false);	    
	    
	    for(int i = 0; i < 8; i++){
	    	btnTime[i].addActionListener(this);
	    	centerPanel.add(btnTime[i]);
	    }
	    // All buttons start raised and then 4/4 at index 3 is lowered, so a user who clicks
	    // nothing gets 4/4 from getTime.
	    resetMaatbuttons();
	    btnTime[3].setBorder(lowered);
        panel.setLayout(new BorderLayout());					     
        this.welcomeTitle.setFont(new Font("Verdana", Font.BOLD, 11));
        this.welcomeTitle.setText(this.messages
				.getString("choose_beat"));
        panel.add(welcomeTitle, BorderLayout.NORTH);
        // The layout is set after the buttons were added, but a GridLayout with zero rows and one
        // column still stacks every child in add order: eight buttons, the blank label, the tempo
        // label, then the spinner.
        centerPanel.setLayout(new GridLayout(0, 1));
        centerPanel.add(this.blankSpace);
        
        
        this.jLabel1.setText("What do you want to do?");
        this.jLabel3.setText(this.messages.getString("choose_tempo"));
        centerPanel.add(this.jLabel3);
        // The tempo starts at 120 and moves in steps of 5 within 60 to 220, so one step up gives
        // 125.
        SpinnerNumberModel model = new SpinnerNumberModel(120, 60, 220, 5);
        this.kiesTempo = new JSpinner(model);
        centerPanel.add(kiesTempo);
		panel.add(centerPanel, BorderLayout.CENTER);
        return panel;
    }

    private ImageIcon getImageIcon() {
        return new ImageIcon((URL)getResource("clouds.jpg"));
    }

    /**
     * Resolves the name relative to the Main class, so "clouds.jpg" is looked up inside the
     * telvavo/notation package on the classpath. A null key, a missing Main class or a missing
     * resource yields null.
     */
    private Object getResource(String key) {
        URL url = null;
        String name = key;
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
     * Builds a eldevo Time from the lowered button; for example, 6/8 gives beats "6" and beat
     * type "8". The comparison must be by identity, because a new border that looks the same would
     * not match. If no button is lowered, both values are "0".
     */
    public Time getTime(){
    	// The checks are separate ifs, so if several buttons were lowered the highest index would
    	// win; actionPerformed keeps that from happening.
    	int beats = 0;
    	int beattype = 0;
    	if(btnTime[0].getBorder() == lowered){
    		beats = 2;
    		beattype = 2;
    	}
    	if(btnTime[1].getBorder() == lowered){
    		beats = 2;
    		beattype = 4;
    	}
    	if(btnTime[2].getBorder() == lowered){
    		beats = 3;
    		beattype = 4;
    	}
    	if(btnTime[3].getBorder() == lowered){
    		beats = 4;
    		beattype = 4;
    	}
    	if(btnTime[4].getBorder() == lowered){
    		beats = 3;
    		beattype = 8;
    	}
    	if(btnTime[5].getBorder() == lowered){
    		beats = 6;
    		beattype = 8;
    	}
    	if(btnTime[6].getBorder() == lowered){
    		beats = 9;
    		beattype = 8;
    	}
    	if(btnTime[7].getBorder() == lowered){
    		beats = 12;
    		beattype = 8;
    	}
    	Time out = new Time();
    	BeatType btype = new BeatType(); 			
		Beats bts = new Beats(); 
		// Beats is added before BeatType, so the list holds the count first and the note value
		// second; 3/8 gives "3" then "8".
		btype.setContent(Integer.toString(beattype));
		bts.setContent(Integer.toString(beats)); 
		out.getBeatsAndBeatType().add(bts);    
		out.getBeatsAndBeatType().add(btype); 
    	return out;
    }
    
    public int getTempo(){
    	// The cast holds because the model was built from int arguments and so holds Integer
    	// values.
    	return (Integer)this.kiesTempo.getValue();    	
    }


	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// Each branch first raises all eight buttons and then lowers the clicked one, which keeps
		// exactly one lowered; an event from any other source changes nothing.
		if(source == btnTime[0]){
			resetMaatbuttons();
			btnTime[0].setBorder(lowered);
		}
		if(source == btnTime[1]){
			resetMaatbuttons();
			btnTime[1].setBorder(lowered);
		}		
		if(source == btnTime[2]){
			resetMaatbuttons();
			btnTime[2].setBorder(lowered);
		}
		if(source == btnTime[3]){
			resetMaatbuttons();
			btnTime[3].setBorder(lowered);
		}
		if(source == btnTime[4]){
			resetMaatbuttons();
			btnTime[4].setBorder(lowered);
		}
		if(source == btnTime[5]){
			resetMaatbuttons();
			btnTime[5].setBorder(lowered);
		}
		if(source == btnTime[6]){
			resetMaatbuttons();
			btnTime[6].setBorder(lowered);
		}
		if(source == btnTime[7]){
			resetMaatbuttons();
			btnTime[7].setBorder(lowered);
		}			
	}
	
	private void resetMaatbuttons(){
		btnTime[0].setBorder(raised);
		btnTime[1].setBorder(raised);
		btnTime[2].setBorder(raised);
		btnTime[3].setBorder(raised);
		btnTime[4].setBorder(raised);
		btnTime[5].setBorder(raised);
		btnTime[6].setBorder(raised);
		btnTime[7].setBorder(raised);
	}
}
