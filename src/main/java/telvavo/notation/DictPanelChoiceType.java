/*
 * Swing panel for the first dictation wizard step: one radio group picks Rhythmic, Melodic or
 * Mixed, and when opened is true a second group picks a new or the current document. Labels come
 * from a resource bundle in the locale saved by AppSettings, so messages must be loaded in the
 * constructor before getContentPanel reads it. The wizard descriptors read the chosen action
 * commands back through the two public getters.
 */
package telvavo.notation;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class DictPanelChoiceType extends JPanel{
    private JLabel blankSpace, jLabel1, jLabel2;
    private JRadioButton rbutRhythmic, rbutMelodic, rbutMixed;
    private ButtonGroup bgroup;
    private JRadioButton rbutNew, rbutCurrent;
    private ButtonGroup bgroupNewCurrent;
    private JLabel welcomeTitle;
    private JPanel contentPanel;
    private JLabel iconLabel;
    private ImageIcon icon;
    /**
     * When this is false, bgroupNewCurrent and its buttons are never created and stay null, which
     * is why getRadioButtonNewSelected checks this flag first.
     */
    private boolean opened;
    private ResourceBundle messages;

    public DictPanelChoiceType(boolean opened){
        super();

        AppSettings inst = AppSettings.read();
        Locale currentLocale = new Locale(inst.getLang(), inst.getCountry());

        messages = ResourceBundle.getBundle("telvavo.notation.MessagesBundle",
                currentLocale);

        // This assignment must come before getContentPanel below, which reads the flag while
        // building the buttons.
        this.opened = opened;

        iconLabel = new JLabel();
        contentPanel = getContentPanel();
        contentPanel.setBorder(new EmptyBorder(new Insets(10,10,10,10)));
        icon = getImageIcon();

        setLayout(new BorderLayout());

        if (icon != null){
            iconLabel.setIcon( icon );
        }

        iconLabel.setBorder(new EtchedBorder(EtchedBorder.RAISED));

        JPanel secondaryPanel = new JPanel();
        secondaryPanel.add(contentPanel, BorderLayout.NORTH);
        add(secondaryPanel, BorderLayout.CENTER);
    }

    private JPanel getContentPanel(){
        JPanel contentPanel = new JPanel();
        JPanel jPanel1 = new JPanel();

        welcomeTitle = new JLabel();
        blankSpace = new JLabel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        rbutRhythmic = new JRadioButton(
                messages.getString("Rhythmic_dictation"), true);
        rbutMelodic =  new JRadioButton(
                messages.getString("Melodic_dictation"), false);
        rbutMixed =  new JRadioButton(
                messages.getString("Mixed_dictation"), false);

        // The getters return these fixed action commands, not the localized labels, so the
        // descriptors' string comparisons work in every language.
        rbutRhythmic.setActionCommand("Rhythmic");
        rbutMelodic.setActionCommand("Melodic");
        rbutMixed.setActionCommand("Mixed");
        
        bgroup = new ButtonGroup();
        bgroup.add(rbutRhythmic);
        bgroup.add(rbutMelodic);
        bgroup.add(rbutMixed);

        contentPanel.setLayout(new BorderLayout());

        welcomeTitle.setFont(new Font("Verdana", Font.BOLD, 11));
        welcomeTitle.setText(messages.getString("welcome_dictation"));
        contentPanel.add(welcomeTitle, BorderLayout.NORTH);

        // Zero rows and one column stack each added component vertically, one per row, in the
        // order they are added.
        jPanel1.setLayout(new GridLayout(0, 1));
        jPanel1.add(blankSpace);
        jLabel1.setText(messages.getString("choosetype"));
        jPanel1.add(jLabel1);
        jPanel1.add(rbutRhythmic);
        jPanel1.add(rbutMelodic);
        jPanel1.add(rbutMixed);

        if(opened){
            jLabel2.setText(messages.getString("neworexisting"));
            jPanel1.add(jLabel2);
            
            rbutNew = new JRadioButton(messages.getString("createnew"), true);
            rbutCurrent = new JRadioButton(messages.getString("usecurrent"), false);

            rbutNew.setActionCommand("new");
            rbutCurrent.setActionCommand("current");

            bgroupNewCurrent = new ButtonGroup();
            bgroupNewCurrent.add(rbutNew);
            bgroupNewCurrent.add(rbutCurrent);
            jPanel1.add(rbutNew);
            jPanel1.add(rbutCurrent);
        }

        contentPanel.add(jPanel1, BorderLayout.CENTER);
        
        return contentPanel;
    }

    private ImageIcon getImageIcon(){
        // Looks up clouds.jpg through getResource below, relative to the Main class.
        return new ImageIcon((java.net.URL) getResource("clouds.jpg"));
    }
    
    /**
     * Gets the selected dictation type.
     * @return the action command of the selected dictation type button
     */
    public String getRadioButtonTypeSelected(){
        return bgroup.getSelection().getActionCommand();
    }

    public String getRadioButtonNewSelected() {
        String out;
        if (opened) {
            // Gives new or current; new starts selected.
            out = bgroupNewCurrent.getSelection().getActionCommand();
        } else {
            // null tells callers that no new-or-current choice was offered.
            out = null;
        }
        return out;
    }

    private Object getResource(String key){
        URL url = null;
        String name = key;

        if (name != null){
            try {
                // Class.getResource resolves a relative name against Main's package, so the image
                // is looked up as telvavo/notation/clouds.jpg on the class path.
                Class c = Class.forName("telvavo.notation.Main");
                url = c.getResource(name);
            } catch ( ClassNotFoundException cnfe ){
                // The failure is only reported, and url is returned as null.
                System.err.println("Unable to find Main class");
            }
            return url;
        } else
            return null;
    }
}
