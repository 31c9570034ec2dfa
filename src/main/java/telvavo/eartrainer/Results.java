/*
 * Shows a dialog listing every saved test result held by the main window's Scores object, one
 * tab-separated text row per result. writeResult rebuilds the whole text from Scores each time: a
 * header, then per row the date, four correct-of-asked pairs and a rounded percentage. The sort
 * and reset buttons change the Scores object in place and then call writeResult again, so the
 * dialog never keeps its own copy of the order.
 */
package telvavo.eartrainer;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class Results extends JDialog implements ActionListener{

	private JButton btnClose;
	private JButton btnSortScore;
	private JButton btnSortDate;
	private JButton btnReset;
	/**
	 * Size returned by getPreferredSize; setPreferredSize on this dialog stores it here instead of
	 * passing it to the superclass.
	 */
	private Dimension preferred_size;

	private String strOut = "";

	private int num; //aantal resultaten

	private Scores scoreswindow; //referentie naar de scores

	/**
	 * Replaced by the Scores array on the first writeResult call.
	 */
	private int[][][] score = new int[100][10][16]; //alle resultaten

	private String strDate;

	private SimpleDateFormat format = new SimpleDateFormat( "dd-MM 'om' HH:mm" );
	private JTextArea textArea = new JTextArea("");

	
	private MusicStrings mstrings;
	
	@Override
	public void setPreferredSize(Dimension d) {
		preferred_size = d;
	}

	@Override
	public Dimension getPreferredSize() {
		if (preferred_size != null)
			return preferred_size;
		else
			return super.getPreferredSize();
	}
	
	/**
	 * @param venster referentie naar het hoofdvenster
	 */
	public Results(MainFrame venster) {

		mstrings = venster.midi.settings.getMuziekStrings();
	    super.setTitle(mstrings.getResult(4));

		scoreswindow = venster.topscore;
		
		this.setResizable(false);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		setLayout(new FlowLayout());

		//maken van de knoppen
		btnClose = new JButton(mstrings.getResult(5));
		btnSortScore = new JButton(mstrings.getResult(6));
		btnSortDate = new JButton(mstrings.getResult(7));
		btnReset = new JButton(mstrings.getResult(8));

		//Listeners voor de knoppen
		btnClose.addActionListener(this);
		btnSortScore.addActionListener(this);
		btnSortDate.addActionListener(this);
		btnReset.addActionListener(this);

		this.textArea.setBackground(this.getContentPane().getBackground());
		this.textArea.setEditable(false);
		this.textArea.setFont(new Font("Verdana", Font.PLAIN, 10));

		Dimension dim = new Dimension(650,400);
		Dimension dim2 = new Dimension(650,450);

		// Fills the text area before it is wrapped in the scroll pane, so the dialog opens with
		// current results.
		writeResult();

		JScrollPane scrollingArea = new JScrollPane(textArea);

		scrollingArea.setPreferredSize(dim);

		// Content pane is 50 px taller than the scroll pane, leaving room for the button row under
		// the FlowLayout.
		this.getContentPane().setPreferredSize(dim2);
		getContentPane().add(scrollingArea);

		getContentPane().add(btnSortScore);
		getContentPane().add(btnSortDate);
		getContentPane().add(btnReset);
		getContentPane().add(btnClose);

	}



	/** Schrijf de resultaten */
	private void writeResult() {

		score = scoreswindow.getScores();
		num = scoreswindow.getCount();

		strOut = ""; //clear string
		
		//titels
		strOut += mstrings.getResult(9)+"\t\t"+mstrings.getTitle(0)+"\t"+mstrings.getTitle(1)+"\t"+mstrings.getTitle(2)+"\t"+mstrings.getTitle(3) + "\t"+mstrings.getResult(10)+"\n";

		for(int i=0; i<num; i++) {
			// Row index i must be below getCount, since dates past the count are not kept current.
			strDate = format.format(scoreswindow.getDate(i));
			strOut += strDate +"\t\t";
			for(int ii=0; ii<4; ii++) {
				// Index 1 holds the number answered correctly and index 0 the number asked, so a
				// row reads e.g. "3 op 5".
				strOut += score[i][ii][1];
				strOut +=  " op ";
				strOut += score[i][ii][0];
				strOut += "\t";
			}
			// If a row's asked totals sum to zero, getPercent yields NaN and Math.round turns it
			// into 0, printing "0%".
			strOut += Math.round(scoreswindow.getPercent(i))+"%\n";
		}

		// With no results the header is dropped and only the empty-list message is shown.
		if (num==0) {
			strOut = mstrings.getResult(11);
		}

		this.textArea.setText(strOut); //schrijf uitvoer


	}

	/**
	 * Action Performed
	 */
	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		Object source = actionEvent.getSource();
		if (source == btnClose)
			dispose();
		// Sort and reset reorder or clear the shared Scores first; writeResult must follow or the
		// text stays stale.
		if (source == btnSortScore) {
			scoreswindow.sortScore();
			writeResult();
		}
		if (source == btnSortDate) {
			scoreswindow.sortDate();
			writeResult();
		}
		if (source == btnReset) {
			scoreswindow.reset();
			writeResult();
		}
	}

}
