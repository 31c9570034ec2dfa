package telvavo.eartrainer;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * The panel for the interval ear training program
 */

public class Intervals extends MusicPanel {
  /**
   * Needs at least 13 names, indexed by interval number 0..12.
   */
  private String [] strIntervals = mstrings.getIntervals();   // names of the intervals
  private JButton [] btnInterval = new JButton[13];   // interval buttons
  private int unison;   // how the two notes of the interval are played

  /**
   * -1 means no interval yet; Repeat and Answer both depend on it.
   */
  private int curInterval = -1;   // current interval
  private int root;  // root note
  /**
   * 1 replays after any answer, 2 only after a correct one, and -2 only after a wrong one; other
   * values never replay.
   */
  private int repetition;  // when the interval is repeated after an answer
  private int noteLength;   // length of notes in the interval
  private boolean [] knpAan;  // are the interval buttons enabled
  private boolean random; // are the root notes chosen randomly
  private boolean pressed = false; // "new note" button pressed

  private MainFrame mainframe;




  public Intervals(MainFrame hvenster) {
   super(hvenster);

   mainframe = hvenster;
   midi = mainframe.midi;

   knpAan = midi.settings.getSettingsIntervallen(); //  are the interval buttons enabled
  noteLength = midi.settings.getIntervalLengte();  //   length of notes in the interval
  // -1 selects a fresh random root for each new interval.
  root = midi.settings.getGrondnoot(0); // which root note to use
  repetition = midi.settings.getHerhaling(); // when the interval is repeated after an answer
  unison = midi.settings.getIntervalSamen(); // how the two notes of the interval are played

  random = false;
  // choose random root note within the allowed range
  if (root == -1){
  random = true;
  Random Generator = new Random();
  // The first random root is 1..60; each New then draws again from 31..90.
  root = Generator.nextInt(60)+1;
  }

    // set text for the new interval button
   btnNieuw.setText(mstrings.getNew(1));

    // add actionlisteners to the buttons
   btnAnswer.addActionListener(new KnopHandler());
   btnRepeat.addActionListener(new KnopHandler());
   btnNieuw.addActionListener(new KnopHandler());


  if (mainframe.getTest())  //  options tool is in test mode
   btnAnswer.setEnabled(false); // disable answer button

      for (int i = 0; i < 13; i++) {  // create interval buttons, enable them if allowed
        btnInterval[i] = new JButton();   // create interval buttons
        btnInterval[i].setFocusable(false);
        btnInterval[i].setBackground (Color.lightGray);
        if (knpAan[i] == true) btnInterval[i].setEnabled(true);
        else btnInterval[i].setEnabled(false);
        // Four buttons per row, 170 pixels apart; button 12 sits at x=50+0*170=50, y=200+3*40=320.
        btnInterval[i].setBounds(50+(i%4)*170, 200+(i/4)*40, 160, 30); // place buttons in their spots
        btnInterval[i].addActionListener(new IntervalHandler());
        pnlSouth.add(btnInterval[i]);
      }
      for (int i = 0; i < 13; i++)
       btnInterval[i].setText(strIntervals[i]);
    }


// generate string corresponding to an interval number
    private String stringInterval(int intervalnr){
  return strIntervals[intervalnr];
    }




  // actionlisteners for the interval buttons
     class IntervalHandler implements ActionListener {

     public void actionPerformed(ActionEvent e){
        // In test mode one answer is graded per interval, then New is enabled again; otherwise
        // later clicks keep being graded.
        if (pressed) { // new interval button pressed, answer is qualified
      Object source = e.getSource();
       for (int i=0; i<btnInterval.length; i++) {
           if (source==btnInterval[i]){
            int intervalNr = i; //interval number of the pushed button
            if (intervalNr == curInterval) { // correct button
              lblAnswer.setText(strCorrect);
              mainframe.setResult(true);
              // Plays the clicked interval, which on a correct answer equals the current one.
              if (repetition == 2 ||     // play the interval again if the settings ask for it
                repetition ==  1)
              player.playInterval(intervalNr, unison, noteLength, root,midi);
            } else { // incorrect button
              mainframe.setResult(false);
              lblAnswer.setText(strError);
              // On a wrong answer the clicked interval is played, not the current one, so the user
              // hears the difference.
              if (repetition == -2 ||
                repetition ==  1)
              player.playInterval(intervalNr, unison, noteLength, root,midi);
            }
        mainframe.testPressed();  // notify the main frame
         if(mainframe.getTest()) { // quiz finished, let the user start a new one
            pressed = false;
            btnNieuw.setEnabled(true);
         }
           }
         }
        }
    }

    }


  class KnopHandler implements ActionListener {

   public void actionPerformed(ActionEvent e){
    Object source = e.getSource();

     // buttons works when pressed, does not care pressed state
     if (source == btnRepeat) {
      // Repeat needs an interval that has already been drawn.
      if (curInterval >= 0)  // current interval exists
    player.playInterval(curInterval, unison, noteLength, root,midi);
      else JOptionPane.showMessageDialog(pnlSouth,mstrings.getError(1));
      }
     if (source == btnNieuw) {

    lblAnswer.setText("");

    if(mainframe.getTest())   // disable new button during test mode
    btnNieuw.setEnabled(false);

    int randomInterval = 0;
    pressed = true;  // new interval button pressed; answers can be evaluated

    Random Generator = new Random();
    // Retries until an enabled interval comes up, so at least one knpAan entry must be true for
    // the loop to end.
    do {
     randomInterval = Generator.nextInt(13);   // generate new interval randomly until valid button of the data is found
     }while (knpAan[randomInterval]!= true);

     // if random root is chosen, choose new note
    if (random)
     root = 30 + Generator.nextInt(60)+1;
    curInterval = randomInterval;  // set this interval as current
    player.playInterval(curInterval, unison, noteLength, root,midi);
   }
   // buttons works when pressed, does not care pressed state
     if (source == btnAnswer) {
        try {
     // Before the first New, curInterval is -1, the lookup throws, and the catch shows the error
     // dialog.
     lblAnswer.setText(stringInterval(curInterval));
        } catch (Exception x) {
      JOptionPane.showMessageDialog(pnlSouth,mstrings.getError(1));} // no current interval
     }
    }
  }


}
