/*
 * Panel for the test mode: one constructor shows only a start button, the other also turns a
 * finished test into a score. The scoring constructor counts correct answers per exercise from the
 * boolean matrix, stores the result in the main window's score list and shows a short report.
 * Pressing start hands the per-exercise question counts to the main window to begin a new test.
 * Both constructors load a background image synchronously and paintComponent draws it.
 */
package telvavo.eartrainer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class Test extends JPanel implements ActionListener{
	
	/** button "start" */
	private JButton btnStart;
	
	private Midi midi; //referentie naar midi
	
	private int[] nTest; //Aantal vragen;
	
	private boolean[] resultNotes; //resultaat van noten
	
	private boolean test = false; //waar als er getest wordt
	
	private MainFrame mainframe;
	
	private MultiLabel lblReport; //score
	
	private int[] nCorrect; //aantal correcte vragen

	private Image bgimage = null; //background
	
	private MusicStrings mstring;
	
	/**
	 * @param hvenster referentie naar het hoofdvenster
	 */
	public Test (MainFrame hvenster) {
		
		mainframe = hvenster;
		mstring = mainframe.midi.settings.getMuziekStrings();
		
		// This is the settings' own array, so later changes to the question counts are seen here
		// too.
		nTest = mainframe.midi.settings.getTestAantal(); //vragen per oefening
		
		setLayout(null);
		
		btnStart = new JButton(mstring.getTest(0));
		btnStart.setFont(new Font("Verdana",Font.BOLD,10));
		btnStart.setBounds(300,150,200,30);
		btnStart.addActionListener(this);
		btnStart.setBackground(Color.lightGray);
		this.add(btnStart);
		background();
	}

	/**
	 * @param hvenster referentie naar het hoofdvenster
	 * @param result dubbele boolean met correctheid
	 */
	public Test (MainFrame hvenster, boolean result[][]) {
		int score[][] = new int[4][2];

		mainframe= hvenster;
		mstring = mainframe.midi.settings.getMuziekStrings();		
		
		//instantiëring
		nCorrect = new int[5];
		lblReport = new MultiLabel("");

		btnStart = new JButton(mstring.getTest(0));
		btnStart.setFont(new Font("Verdana",Font.BOLD,10));
		btnStart.addActionListener(this);
		btnStart.setBackground(Color.lightGray);
		// The running test is stopped before scoring, so the main window leaves test mode even if
		// building the report fails.
		mainframe.stopTest();
		
		//calculating score
		
		setLayout(null);
		
		nTest = mainframe.midi.settings.getTestAantal();
		
		for (int f=0;f<4;f++) {

			// Column 0 holds questions asked and column 1 correct answers, the layout Results
			// reads back.
			score[f][0] = nTest[f];
			
			if (nTest[f]!=0){
				// Reads result[f][0] to result[f][nTest[f]-1], so each row must be at least that
				// long. Example: nTest[0]=5 with three true entries gives score[0] = {5, 3}.
				for (int i=0;i<nTest[f];i++) {
					if (result[f][i]) //als de vraag correct is...
						nCorrect[f]++; //..verhogen we nCorrect
				}
				
				score[f][1] = nCorrect[f];
			}
			else score[f][1] = 0;
		}
		
		// Stored before the report is built, so the Scores list gains this result whatever happens
		// afterwards.
		mainframe.topscore.add(score);
		
		//Let's print
		
		String strRapport = mstring.getTest(2)+":\n";
		// Exercises with zero questions get no report line.
		if(nTest[0]!=0) {
			strRapport += mstring.getTitle(0)+": ";
			strRapport += String.valueOf(nCorrect[0])+" "+mstring.getTest(3)+" "+nTest[0]+"\n";
		}
		if(nTest[1]!=0) {
			strRapport += mstring.getTitle(1)+": ";
			strRapport += String.valueOf(nCorrect[1])+" "+mstring.getTest(3)+" "+nTest[1]+"\n";		
		}
		if(nTest[2]!=0) {
			strRapport += mstring.getTitle(2)+": ";
			strRapport += String.valueOf(nCorrect[2])+" "+mstring.getTest(3)+" "+nTest[2]+"\n";		
		}
		if(nTest[3]!=0) {
			strRapport += mstring.getTitle(3)+": ";
			strRapport += String.valueOf(nCorrect[3])+" "+mstring.getTest(3)+" "+nTest[3]+"\n";		
		}
		
		lblReport.setText(strRapport);
		lblReport.setBounds(200,50,200,200);
		// Start button sits 20 px below the label: 50 + 200 + 20 = 270.
		btnStart.setBounds(200,lblReport.getY()+lblReport.getHeight()+20,200,20);
		lblReport.setFont(new Font("Verdana",Font.PLAIN,12));
		
		this.add(lblReport);
		this.add(btnStart);
		background();
	}
	
	/**
	 * stel achtergrond in test
	 */
	public void background() {
		
		this.setBackground(Color.white);

		String imagename = "back.bmp";
		
		//achtergrondplaatje
		if (imagename != null) {
			MediaTracker mt = new MediaTracker(this);
			
			bgimage = Toolkit.getDefaultToolkit().getImage(imagename);  
			mt.addImage(bgimage,0);
			try {
				// Blocks until the image load ends; an interrupt only prints the trace and leaves
				// bgimage set.
				mt.waitForAll();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	
		
	}
	
	/**
	 * start de test
	 * 
	 */
	public void startTest() {
		test = true;
		mainframe.setTest(nTest);
	}
	
	
	public void actionPerformed (ActionEvent e) {
		
		// The only listener registration here is on btnStart, so the cast holds for events coming
		// from this panel.
		JButton source = (JButton)e.getSource(); //source button
		
		if(source==btnStart) {
			startTest();
		}

	
}
	@Override
	protected  void paintComponent(Graphics g) {
		
		super.paintComponent(g);

		if(bgimage!=null)
			g.drawImage(bgimage, 0, 0, null);
		else System.out.println("bgimage null");
	}
	
	

}
