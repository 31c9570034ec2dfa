package telvavo.eartrainer;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * The panel for the chord ear training program
 */

public class Chords extends MusicPanel {
    /**
     * Field initializers run after the MusicPanel constructor, so mstrings is already set here;
     * the array needs at least 24 names, one per button.
     */
    private String [] strChords = mstrings.getChords();             // names of the chords

    private JButton [] btnChords = new JButton[24];  // chord buttons
    private boolean [] btnOn;                         // are the buttons enabled
    private boolean random;        // are the root notes chosen randomly
    private boolean pressed = false;//  new note button pressed

    private MainFrame mainframe;
    private int root;
    private int noteDuration;
    private boolean arpeggio;


    public Chords(MainFrame hvenster) {
        super(hvenster);

        mainframe = hvenster;

        // Must hold at least 24 flags, indexed like btnChords.
        btnOn = midi.settings.getSettingsAkkoorden();  // are the buttons enabled
        arpeggio = midi.settings.getArpeggio();  // should the chords be played as arpeggios
        noteDuration = midi.settings.getAkkoordLengte();  // lenght of the notes in the chords
        // A root of -1 means a new random root is drawn for every chord.
        root = midi.settings.getGrondnoot(2); // which root note to use
        random = false;
        if (root == -1)
            random = true;

        btnNieuw.setText(mstrings.getNew(3));  // set text of one of the buttons


        btnAnswer.addActionListener(new ButtonHandler());
        btnNieuw.addActionListener(new ButtonHandler());
        btnRepeat.addActionListener(new ButtonHandler());

        if(mainframe.getTest())
            btnAnswer.setEnabled(false);

    // create chord buttons
      for (int i = 0; i < 24; i++) {
        // Buttons sit in four rows of six, 125 pixels apart from x=30; button 8 lands at
        // x=(8-6)*125+30=280 in the row at y=250.
        btnChords[i] = new JButton();
        btnChords[i].setFocusable(false);
        btnChords[i].setBackground (Color.lightGray);

      // A disabled chord is never drawn as the answer, because new chords come only from enabled
      // entries.
      if (btnOn[i] == true)
        btnChords[i].setEnabled(true);
      else
        btnChords[i].setEnabled(false);

     // place buttons in their spots
      if (i < 6) btnChords[i].setBounds(i*125+30, 200, 100, 30);
      else if (i < 12) btnChords[i].setBounds((i-6)*125+30, 250, 100, 30);
      else if (i < 18) btnChords[i].setBounds((i-12)*125+30, 300, 100, 30);
      else btnChords[i].setBounds((i-18)*125+30, 350, 100, 30);

      btnChords[i].addActionListener(new chordButtonHandler());
      btnChords[i].setText(strChords[i]);
      pnlSouth.add(btnChords[i]);
      }

    }


// generate string corresponding to a chord number
    private String stringChord(int Akkoordnr){
  // Takes a 0-based index, while chord numbers elsewhere are 1-based.
  return strChords[Akkoordnr];
    }



// actionlisteners for the chord buttons
     class chordButtonHandler implements ActionListener {

     public void actionPerformed(ActionEvent e){
        // Guesses count only after New was pressed. In test mode one guess is graded per chord;
        // otherwise every later click is graded too.
        if (pressed) {
      Object source = e.getSource();
       for (int i=0; i<btnChords.length; i++){
           if (source==btnChords[i]){

            // Chord numbers run 1..24, so button i stands for chord i+1.
            int AkkoordNr = i + 1;
            // The clicked chord is played over the same root, so the user hears their own guess.
            player.playChord(AkkoordNr, root, noteDuration, midi, arpeggio); // play the selected chord
            if (AkkoordNr == curChord){ // correct button
         lblAnswer.setText(strCorrect);
         mainframe.setResult(true);
              }
            else { // incorrect button
           lblAnswer.setText(strError);
               mainframe.setResult(false);
          }
        mainframe.testPressed();  // notify the main frame
           }
         if(mainframe.getTest()) {
            pressed = false;
            btnNieuw.setEnabled(true);
         }
     }

   }

  }

    }


// actionlisteners for the new, answer, and repeat buttons
    class ButtonHandler implements ActionListener {


      public void actionPerformed(ActionEvent e) {
     Object source = e.getSource();
     int randomAkkoord = 0;

     if (source == btnNieuw) {
      lblAnswer.setText("");
      pressed = true;// new note button pressed, guess able to be evaluated
      if(mainframe.getTest())
        btnNieuw.setEnabled(false);

    // generate new chord, make sure it's enabled
      Random Generator = new Random();
      // Retries until an enabled chord comes up, so at least one btnOn entry must be true for this
      // loop to end.
      do {
        randomAkkoord = Generator.nextInt(24)+1;
      } while (btnOn[randomAkkoord-1] != true);

    // if random root is chosen, choose new note
      if (random) root = 30 + Generator.nextInt(60)+1;
        // curChord is now 1..24. A random root here is 30 + nextInt(60) + 1, which gives 31..90.
        curChord = randomAkkoord;
        player.playChord(curChord, root, noteDuration, midi, arpeggio);
      }

    // buttons works when pressed, does not care pressed state
     if (source == btnAnswer) {
      try {
    // curChord is 0 before the first New, which gives index -1; the catch turns that into the
    // error dialog.
    lblAnswer.setText(stringChord(curChord-1));
      } catch (Exception x) {JOptionPane.showMessageDialog(pnlSouth,mstrings.getError(3));}
      }

    // repeat button works only for current chord
     if (source == btnRepeat)
      if (curChord > 0)
       player.playChord(curChord, root, noteDuration, midi ,arpeggio);
      else JOptionPane.showMessageDialog(pnlSouth,mstrings.getError(3));

        }
 }


}
