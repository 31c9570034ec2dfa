package telvavo.eartrainer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Base panel for the ear training exercises, with the new, answer, repeat
 * and silence buttons.
 */
public class MusicPanel extends JPanel implements ActionListener {
    // label with the title of the program
    protected JLabel lblTitle;
    // "New" button
    protected JButton btnNieuw;
    // "Answer" button
    protected JButton btnAnswer;
    // "Silence" button
    protected JButton btnSilence;
    // A reference to the midi device
    protected Midi midi;

    //  current chord
    protected int curChord;

    //The top, center, and bottom panels
    protected JPanel pnlNorth, pnlCenter, pnlSouth;
    // the JLabel that shows the correct choice
    protected JLabel lblAnswer;
    // ear training player
    protected Player player;
    // repeat button
    protected JButton btnRepeat;

    // image for the background
    protected Image bgimage = null;
    // string corresponding to "correct"
    protected String strCorrect;
    // string corresponding to "error"
    protected String strError;
    // string strings containing text for different languages
    protected MusicStrings mstrings;


    /**
     * Builds the shared controls. Subclass field initializers rely on midi, mstrings, player and
     * pnlSouth being set here first.
     */
    public MusicPanel(MainFrame hvenster) {
        midi = hvenster.midi;
        mstrings = midi.settings.getMuziekStrings();
        strCorrect = mstrings.getCorrect();
        strError = mstrings.getError();
        player = new Player();

        // the center top and bottom panels
        pnlCenter = new JPanel();
        pnlNorth = new JPanel();
        pnlSouth = new JPanel();
        lblTitle = new JLabel();
        // initialize the new, answer, repeat and silence buttons
        btnAnswer = new JButton(mstrings.getButtons(0));
        btnRepeat = new JButton(mstrings.getButtons(1));
        btnNieuw = new JButton();
        btnSilence = new JButton(mstrings.getButtons(2));

        // set button backgrounds to lightGray
        btnAnswer.setBackground(Color.lightGray);
        btnNieuw.setBackground(Color.lightGray);
        btnRepeat.setBackground(Color.lightGray);
        btnSilence.setBackground(Color.lightGray);


        lblAnswer = new JLabel("");


        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));


        //  layout of the north, center and south panel
        pnlCenter.setLayout(null);
        pnlNorth.setLayout(null);
        pnlSouth.setLayout(null);

        btnAnswer.setFocusable(false);
        btnNieuw.setFocusable(false);
        btnRepeat.setFocusable(false);
        btnSilence.setFocusable(false);

        // set sizes and fonts
        lblAnswer.setFont(new Font("Verdana", Font.BOLD, 26));
        btnAnswer.setFont(new Font("Verdana", Font.PLAIN, 10));
        btnNieuw.setFont(new Font("Verdana", Font.BOLD, 10));
        btnRepeat.setFont(new Font("Verdana", Font.PLAIN, 10));
        btnSilence.setFont(new Font("Verdana", Font.PLAIN, 10));
        btnNieuw.setPreferredSize(new Dimension(150,
                50));
        btnAnswer.setPreferredSize(new Dimension(150,
                50));
        pnlSouth.setPreferredSize(new Dimension(150,
                300));
        btnRepeat.setPreferredSize(new Dimension(150,
                50));
        btnSilence.setPreferredSize(new Dimension(150,
                50));
        pnlNorth.setPreferredSize(new Dimension(100,
                50));
        pnlCenter.setPreferredSize(new Dimension(800,
                120));

        // manual positioning of the label and buttons
        lblAnswer.setBounds(265, 30, 300, 40);
        btnAnswer.setBounds(250, 150, 100, 30);
        // New sits above the row of Answer, Repeat and Silence, which share y=150 and step 110
        // pixels from x=250.
        btnNieuw.setBounds(335, 105, 150, 40);
        btnRepeat.setBounds(360, 150, 100, 30);
        btnSilence.setBounds(470, 150, 100, 30);
        btnSilence.addActionListener(this);

        pnlSouth.add(lblAnswer);
        pnlSouth.add(btnNieuw);
        pnlSouth.add(btnAnswer);
        pnlSouth.add(btnRepeat);
        pnlSouth.add(btnSilence);


        lblTitle.setBounds(300, 30, 200, 30);

        // Answers stay hidden in test mode, so Answer starts disabled.
        if(hvenster.getTest()) { // test is on
            btnAnswer.setEnabled(false);
        }

        // set background color, add panels to the main JPanel
        setBackground(Color.white);
        // Left transparent so the background image painted by this panel shows behind the buttons.
        pnlSouth.setOpaque(false);
        add(pnlSouth);

        // center the answer label
        lblAnswer.setHorizontalAlignment(SwingConstants.CENTER);


        // A relative file name, resolved against the working directory.
        String imagename = "back.bmp";
        if (imagename != null) {
            MediaTracker mt = new MediaTracker(this);
            bgimage = Toolkit.getDefaultToolkit().getImage(imagename);
            mt.addImage(bgimage, 0);

            try {
                // Blocks construction until the image has loaded or failed, so the first paint can
                // use it; an interrupt is only printed and construction goes on.
                mt.waitForAll();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

    }
    // Paint image as background. Overrides JPanel's paintComponent
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (bgimage != null) {
            // Drawn at the top left at natural size, after super has painted the white background
            // and before the children.
            g.drawImage(bgimage, 0, 0, null);
        }
    }

    /**
     * Silence button: stops both the exercise player and the MIDI device.
     */
    public void actionPerformed(ActionEvent e){
        player.silence();
        midi.silence();
    }


}
