package telvavo.eartrainer;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Exercise panel that plays a random enabled scale and checks which of the eleven scale buttons
 * the user presses.
 */
public class Scales extends MusicPanel {

	/** De namen van de toonladders */
	private String[] strScales = mstrings.getScales();

	private JButton[] btnScales = new JButton[12]; //diverse knoppen

	private boolean descending; //dalend of stijgend
	private int curScale; //huidige toonladder
	private int root = 60; //begin-noot, middle C
	private int noteLength; //notenlengte

	private int repetition; //herhaaltype

	private boolean[] btnOn; //settings toonladder

	private boolean random; //random basistoon
	private boolean pressed = false; //pressed

	private MainFrame mainframe;

	/** Constructor
	 * @param hvenster referentie naar het hoofdscherm
	 */
	public Scales(MainFrame hvenster){

		super(hvenster);

		mainframe = hvenster;
		midi = mainframe.midi;

		//parameters als randvoorwaarden voor de oefening ophalen
		btnOn = midi.settings.getSettingsToonladders();

		root = midi.settings.getGrondnoot(1);
		repetition = midi.settings.getHerhaling();


		random = false; //initialisatie
		// A root of -1 in the settings means a random root. One is picked here, and a new one is
		// picked for every new question.
		if (root == -1) { //check random
			random = true;
			Random Generator = new Random();
			// nextInt(60)+1 gives a value from 1 to 60.
			root = Generator.nextInt(60)+1;
		}

		noteLength = midi.settings.getToonladderLengte();
		descending = midi.settings.getToonDalend();

		//Button "Nieuw"
		btnNieuw.setText(mstrings.getNew(2));
		btnAnswer.addActionListener(new ButtonHandler());
		btnRepeat.addActionListener(new ButtonHandler());
		btnNieuw.addActionListener(new ButtonHandler());


		if(mainframe.getTest())
			btnAnswer.setEnabled(false);

		//Knoppen voor de toonladders aanmaken
		for (int i=0; i<11; i++){
			btnScales[i] = new JButton();
			btnScales[i].setFocusable(false);
			btnScales[i].setBackground(Color.lightGray);
			// Four buttons per row; e.g. i=5 gives x=250 and y=240.
			btnScales[i].setBounds(100+(i%4)*150,200+(i/4)*40,140,30);
			if(btnOn[i])
				btnScales[i].setEnabled(true);
			else
				btnScales[i].setEnabled(false);
			btnScales[i].addActionListener(new ScaleHandler()); //listeners toevoegen
			pnlSouth.add(btnScales[i]); //knoppen aan het scherm toevoegen
		}

		for(int i=0; i<11;i++) { //teksten op de knoppen schrijven
			btnScales[i].setText(strScales[i]);
		}

	}


	/**
	 * composes a string of the applied scale
	 * @param intervalnr gewenste toonladder
	 * @return naam van de toonladder
	 */
	private String stringScale (int scalenr){
		return strScales[scalenr];

	}

	/** Houdt de knoppen bij */
	class ScaleHandler implements ActionListener {

		public void actionPerformed (ActionEvent e){

			// Clicks are ignored until "Nieuw" has played a scale. In test mode pressed is cleared
			// after one answer, so each question counts only once.
			if (pressed) {
				Object source = e.getSource();
				for (int i=0; i<btnScales.length; i++){
					if (source == btnScales[i]){
						// Button indices start at 0 while curScale runs from 1 to 11, hence i+1.
						int toonladderNr = i+1;

						if (toonladderNr == curScale) {
							lblAnswer.setText(strCorrect);
							mainframe.setResult(true);
							// Repetition codes from Settings: 1 replays after both answers, 2 only
							// after a correct one, -2 only after a wrong one, and 0 never replays.
							if(repetition==2 || repetition==1)
								player.playScale(toonladderNr,root, noteLength,descending, midi);
						}
						else {
							lblAnswer.setText(strError);
							mainframe.setResult(false);
							if (repetition==-2 || repetition==1)
								player.playScale(toonladderNr,root, noteLength, descending, midi);
						}

						mainframe.testPressed();
						if (mainframe.getTest()){
							pressed = false;
							btnNieuw.setEnabled(true);
						}
					}

				}
			}
		}
	}

	/** Houdt de knoppen onderbeneden bij */
	class ButtonHandler implements ActionListener {

		public void actionPerformed (ActionEvent e){
			Object source = e.getSource();

			if (source == btnRepeat){
				// curScale stays 0 until the first question has been played.
				if (curScale > 0) //check of er wel iets gespeeld is
					player.playScale(curScale, root, noteLength, descending, midi);
				else JOptionPane.showMessageDialog(pnlSouth, mstrings.getError(2));
			}

			if (source == btnNieuw) {
				lblAnswer.setText(""); //schoonmaken van de textbox
				if (mainframe.getTest())
					btnNieuw.setEnabled(false);
				int randomToonladder = 0;
				pressed = true;
				Random Generator = new Random();
				// At least one entry of btnOn must be true, otherwise this loop does not end.
				do {
					randomToonladder = Generator.nextInt(11)+1;
				} while (!btnOn[randomToonladder-1]);
				curScale = randomToonladder;
				if (random)
					root = 30 + Generator.nextInt(60)+1; //willekeurige grondnoot tussen 31 en 90
				player.playScale(curScale, root, noteLength, descending, midi);
			}

			if (source == btnAnswer){
				try {
					lblAnswer.setText(stringScale(curScale-1)); //laat toonladdernaam zien
				}
				catch(Exception x){
					JOptionPane.showMessageDialog(pnlSouth, mstrings.getError(2));
				}

			}

		}
	}

}
