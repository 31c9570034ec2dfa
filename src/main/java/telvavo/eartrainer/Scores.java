package telvavo.eartrainer;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable store of up to maxCount test results. Each result is a [4][2] block, with the
 * number of questions in column 0 and the correct answers in column 1 per exercise, plus its date.
 */
public class Scores implements Serializable  {

	private int maxCount = 99; //maximaal aantal opgeslagen scores

	private int[][][] scores = new int[maxCount][4][2]; // Score, op , intervallen &  akkoorden, notennaam
	private int count; //het aantal opgeslagen scores

	private Date[] dateTime = new Date[maxCount];

	public void Scores() {
		count = 0;
	}

	/**
	 * @return scores-matrix
	 */
	public int[][][] getScores() {
		return scores;
	}

	/**
	 * sorteer de datums
	 */
	public void sortDate() {

		int groter = 0;

		for(int out=count-1; out>0; out--)
			for(int in=0; in<out; in++) {

				groter = getDate(in).compareTo(getDate(in+1));
				if (groter == 1)
					replace(in, in+1);
			}
	}

	/**
	 * sorteer naar de scores
	 */
	public void sortScore() {


		// Bubble sort, ascending by percentage. Dates move along with their scores through
		// replace.
		for(int out=count-1; out>0; out--)
			for(int in=0; in<out; in++) {
				double proc1 = getPercent(in);
				double proc2 = getPercent(in+1);
				if (proc1>proc2)
					replace(in, in+1);
			}


	}

	/**
	 * helper voor sort..
	 * @param first
	 * @param second
	 */
	public void replace(int first, int second) {
		int temp[][] = new int[4][2];
		Date tempDate = new Date();

		// i runs from 0 to 7 over the 4x2 block. i%4 is the exercise and i/4 the column; e.g. i=5
		// is exercise 1, column 1.
		for(int i=0; i<8; i++) {
			temp[i%4][i/4] = scores[first][i%4][i/4];
			scores[first][i%4][i/4] = scores[second][i%4][i/4];
			scores[second][i%4][i/4] = temp[i%4][i/4];
		}

		tempDate = dateTime[first];

		dateTime[first] = dateTime[second];
		dateTime[second] = tempDate;

	}

	/**
	 * voeg een nieuw resultaat toe.
	 * Als we het maximum overschrijden, sorteren we en overschrijven de laagste
	 * @param score het nieuwe resultaat
	 */
	public void add(int score[][]) {

		// When full, the results are sorted ascending and slot 0, the lowest, is overwritten.
		// count stays at maxCount.
		if (count>=maxCount) {
			sortScore();
			for(int i=0; i<8; i++) {
				scores[0][i%4][i/4] = score[i%4][i/4]; //overschrijf de laagste score
			}
			dateTime[0] = new Date();	//voeg nieuwe datum toe
			return;
		}

		for(int i=0; i<8; i++) {
			scores[count][i%4][i/4] = score[i%4][i/4]; //voeg nieuwe score toe
		}
		dateTime[count] = new Date();	//voeg nieuwe datum toe

		count++;

	}

	/**
	 *	alles resetten
	 */
	public void reset() {
		// Only the count is cleared; the old rows stay in the arrays until later adds overwrite
		// them.
		count = 0;
	}

	/**
	 * @param nr welk resultaat
	 * @return datum
	 */
	public Date getDate(int nr) {
		return dateTime[nr];
	}

	/**
	 * @param nr het resultaat waarvoor we de tijd willen weten
	 * @return de tijd, als string
	 */
	public String getTime(int nr) {
		return "n/a";
	}

	/**
	 * @param nr zoekt de score voor deze positie
	 * @return percentage, correctheid
	 */
	public double getPercent(int nr) {

		int aantal = 0, op = 0;
		double proc = 0;
		for(int i=0; i<4; i++) {
			op += scores[nr][i%4][0];
			aantal += scores[nr][i%4][1];
		}
		System.out.println(" "+aantal+" "+op);
		// Correct answers over questions asked, times 100; e.g. 12 of 16 gives 75.0.
		proc = ((double)aantal)/((double)op)*100;
		return proc;
	}

	/**
	 * @return het totaal aantal scores
	 */
	public int getCount() {
		return count;
	}

	public void print() {

		for(int i=0; i<count; i++) {
			for(int ii=0; ii<8; ii++) {
				System.out.print(scores[i][ii%4][ii/4]);
			}
			System.out.println("\n");
		}

	}



}
