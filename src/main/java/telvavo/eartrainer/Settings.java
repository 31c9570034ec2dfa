package telvavo.eartrainer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/** Deze class houdt de algemene settings bij. Deze class kan geserialized worden. */
class Settings implements Serializable {


	/** Interval-settings, aan/uit */
	private boolean[] blIntervals = new boolean[13];

	/** Toonladder-settings, aan/uit */
	private boolean[] blScales = new boolean[11];

	/** Akkoord-settings, aan/uit */
	private boolean[] blChords = new boolean[24];

	/** Nootsettings, aan/uit */
	private boolean[] blNotes = new boolean[5];
	
	/** Settings voor absolute-chromatische setting */
	private boolean blChromatic;

	/** In/decrement van snelheid absolute noten */
	private int notesVel;

	/** Duur van de akkoorden */
	private int chordsDur;

	/** Duur van de toonladders */
	private int scalesDur;

	/** Duur van de intervallen */
	private int intervalDur;

	/** Duur van de noten */
	private int notesDur;

	/** Opt. herhaling van het interval
	 * 0 = geen
	 * 1 = beide
	 * 2 = goed
	 * -2 = fout
	 */
	private int repetition;

	/** Grondnoten - per oefening
	 * 0 = interval
	 * 1 = toonladder
	 * 2 = akkoord
	 */
	private int[] root = new int[3];

	/** Toonladders dalend? */
	private boolean scalesDesc;

	/** MIDI-programmanummer */
	private int instrument;

	/** device? */
	private int device;

	/** Prime in/uitsluiten */
	private int intervalUnison;

	/** Letternotaties? */
	private boolean letters;
	
	/** Arpeggio? */
	private boolean arpeggio;

	/** Aantal testvragen per oefening */
	private int[] testCount = new int[4];

	/** MusicStrings: Alle strings met betrekking tot muziek,
	* zoals toonladdernamen, interval-namen, notennamen, etc.
	*/
	private MusicStrings mstrings;

	/** Taal van applicatie, standaard engels */
	private String language;

	/** Default constructor, kijkt of het settings-bestand bestaat, zoniet
	 * wordt de factory-settings toegepast.
	 */
	public Settings() {

		// The path depends on the working directory, so the settings found depend on where the
		// program is started.
		String filenaam = System.getProperty("user.dir")+"/default";

		if (filenaam != null) {
			Settings temp = null;

			try (FileInputStream file = new FileInputStream(filenaam);
					ObjectInputStream in = new ObjectInputStream(file)) {
				// Deserialization does not run this constructor, so reading a Settings object here
				// does not recurse. Its values are then copied into this instance one by one.
				temp = (Settings)in.readObject();
			// The arrays are taken over by reference from the object read from disk, not copied.
			setAbsoluutLengte(temp.getAbsoluutLengte());
			setAkkoordLengte(temp.getAkkoordLengte());
			setApparaat(temp.getApparaat());
			setGrondnoot(temp.getGrondnoot());
			setInstrument(temp.getInstrument());
			setIntervalLengte(temp.getIntervalLengte());
			setNootSnelheid(temp.getNootSnelheid());
			setSettingsAbsoluut(temp.getSettingsAbsoluut());
			setSettingsAkkoorden(temp.getSettingsAkkoorden());
			setSettingsChromatisch(temp.getAbsoluutChromatisch());
			setSettingsIntervallen(temp.getSettingsIntervallen());
			setSettingsToonladders(temp.getSettingsToonladders());
			setToonDalend(temp.getToonDalend());
			setToonladderLengte(temp.getToonladderLengte());
			setTestAantal(temp.getTestAantal());
			setLetters(temp.getLetters());
			setHerhaling(temp.getHerhaling());
			setIntervalSamen(temp.getIntervalSamen());
			setArpeggio(temp.getArpeggio());
			setLang(temp.getLang());
			
			// The strings are rebuilt from the stored language, so they must be created after
			// setLang.
			mstrings = new MusicStrings(language);

			} catch (IOException e) {
				e.printStackTrace();
				factorySettings();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				factorySettings();
			}

		}
	}
	
	public boolean getArpeggio(){
		return this.arpeggio;
	}
	
	/** 
	 * @return aan/uit-setting voor de intervallen
	 */
	public boolean[] getSettingsIntervallen() {
		// The getters return the live arrays, so a caller that changes an array changes these
		// settings directly.
		return blIntervals;
	}

	/** 
	 * @return aan/uit-setting voor de toonladders
	 */
	public boolean[] getSettingsToonladders() {
		return blScales;
	}

	/** 
	 * @return aan/uit-setting voor de akkoorden
	 */
	public boolean[] getSettingsAkkoorden() {
		return blChords;
	}

	/** 
	 * @return aan/uit-setting voor de noten
	 */
	public boolean[] getSettingsAbsoluut() {
		return blNotes;
	}

	/** 
	 * @return absolute chromatische setting
	 */
	public boolean getAbsoluutChromatisch() {
		return blChromatic;
	}

	/** 
	 * @return toonladders in dalende setting
	 */
	public boolean getToonDalend() {
		return scalesDesc;
	}
	
	/** 
	 * @return Letters
	 */
	public boolean getLetters() {
		return letters;
	}

	/** 
	 * @return Nootsnelheid
	 */
	public int getNootSnelheid() {
		return notesVel;
	}

	/** 
	 * @return Herhalingssetting
	 */
	public int getHerhaling() {
		return repetition;
	}

	/**
	 * @return intervallen tegelijk
	 */
	public int getIntervalSamen() {
		return intervalUnison;
	}
	
	/** 
	 * @return Lengte van het interval
	 */
	public int getIntervalLengte() {
		return intervalDur;
	}

	/**
	 * @return Lengte van het akkoord 
	 */
	public int getAkkoordLengte() {
		return chordsDur;
	}

	/** 
	 * @return Lengte van de toonladder
	 */
	public int getToonladderLengte() {
		return scalesDur;
	}

	/** 
	 * @return Lengte van de absolute noot
	 */
	public int getAbsoluutLengte() {
		return notesDur;
	}

	/** De voor deze les geselecteerde grondnoot
	 * @param index int voor welke leskeuze
	 * @return integer van de grondnoot
	 */
	public int getGrondnoot(int index) {
		// Index 1 is read by Scales, which treats -1 as a request for a random root.
		return root[index];
	}

	/** Geef het apparaat terug (audio-settings)
	 * @return int, welk apparaat wordt er gebruikt
	 */
	public int getApparaat() {
		return device;
	}

	/** 
	 * @return int, welk instrument wordt er gebruikt
	 */
	public int getInstrument() {
		return instrument;
	}

	/** 
	 * @return String, welke taal wordt er gebruikt
	 */
	public String getLang() {
		return language;
	}

	/** De voor deze les geselecteerde grondnoten
	 * @return integer-array van de grondnoten
	 */
	public int[] getGrondnoot() {
		return root;
	}

	/** Geef lengte van de test terug
	 * @return int-array, lengte van de test per oefening
	 */
	public int[] getTestAantal() {
		return testCount;
	}

	public MusicStrings getMuziekStrings() {
		return mstrings;
	}
	
	/** Set Arpeggio setting
	 * @param set boolean van settings arpeggio
	 */
	public void setArpeggio(boolean set) {
		this.arpeggio = set;
	}
	
	/** Set taal
	 * @param set String met de taal
	 */
	public void setLang(String set) {
		this.language = set;
	}	
	
	/** MuziekStrings
	 * @param set String-klass Muziekstrings
	 */
	public void setMuziekStrings(MusicStrings set) {
		this.mstrings = set;
	}	
	
	/**
	 * Set aan/uit-setting voor de intervallen.
	 * @see telvavo.eartrainer.Intervals
	 * @param set		TRUE of FALSE array voor de intervallen.
	 */
	public void setSettingsIntervallen(boolean[] set) {
		blIntervals = set;
	}

	/**
	 * Set aan/uit-setting voor de toonladders.
	 * @see telvavo.eartrainer.Scales
	 * @param set		TRUE of FALSE array voor de toonladders.
	 */
	public void setSettingsToonladders(boolean[] set) {
		blScales = set;
	}

	/**
	 * Set aan/uit-setting voor de akkoorden.
	 * @see telvavo.eartrainer.Chords
	 * @param set		TRUE of FALSE array voor de akkoorden.
	 */
	public void setSettingsAkkoorden(boolean[] set) {
		blChords = set;
	}

	/**
	 * Set aan/uit-setting voor de absolute-oefeningen.
	 * @see telvavo.eartrainer.Absolute
	 * @param set		TRUE of FALSE array voor de absolute-oefeningen.
	 */
	public void setSettingsAbsoluut(boolean[] set) {
		blNotes = set;
	}

	/**
	 * Set Absolute chromatisch.
	 * @see telvavo.eartrainer.Absolute
	 * @param set		boolean voor de chromatische absolute oefening.
	 */
	public void setSettingsChromatisch(boolean set) {
		blChromatic = set;
	}

	/** Set toonladders in dalende toonrichting (descending)?
	 * @param set boolean voor de toonladder-dalende setting
	 */
	public void setToonDalend(boolean set) {
		this.scalesDesc = set;
	}

	/** Set Letternotaties ipv. solmisatie
	 * @param set boolean voor de letter-setting
	 */
	public void setLetters(boolean set) {
		this.letters = set;
	}

	/** In/decrement van de snelheid absolute noten
	 * @param set int voor de snelheid
	 */
	public void setNootSnelheid(int set) {
		this.notesVel = set;
	}

	/** Set het herhaaltype van de oefening
	 * @param set int voor de herhaal-setting
	 */
	public void setHerhaling(int set) {
		this.repetition = set;
	}

	/**
	 * Set akkoordlengte
	 * @param set int voor de lengte
	 */
	public void setAkkoordLengte(int set) {
		this.chordsDur = set;
	}

	/**
	 * Set intervallengte
	 * @param set int voor de lengte
	 */
	public void setIntervalLengte(int set) {
		this.intervalDur = set;
	}

	/**
	 * Set toonladderlengte
	 * @param set int voor de lengte
	 */
	public void setToonladderLengte(int set) {
		this.scalesDur = set;
	}

	/**
	 * Set lengte eerste absolute noot
	 * @param set int voor de lengte
	 */
	public void setAbsoluutLengte(int set) {
		this.notesDur = set;
	}

	/**
	 * Selecteer device voor settings audio-interface
	 * @param set int voor het device
	 */
	public void setApparaat(int set){
		this.device = set;
	}
	
	/** Tegelijk intervallen
	 * @param set int voor de unison-setting
	 */
	public void setIntervalSamen(int set) {
		this.intervalUnison = set;
	}
	
	/**
	 * Selecteer instrument (MIDI-programmanummer)
	 * @param set int voor het instrument
	 */
	public void setInstrument(int set){
		this.instrument = set;
	}

	/**
	 * set grondnoot
	 * @param index oefening
	 * @param set int selectie van de grondnoot
	 */
	public void setGrondnoot(int index, int set) {
		// Writes into the same array that earlier getGrondnoot() callers still hold.
		this.root[index] = set;
	}

	/**
	 * Array van grondnoten
	 * @param set array voor de grond-setting
	 */
	public void setGrondnoot(int[] set) {
		this.root = set;
	}

	/**
	 * Switch voor het aantal vragen per oefening
	 * @param set int voor het aantal vragen
	 */
	public void setTestAantal(int[] set) {
		this.testCount = set;
	}

	/** Deze methode zorgt voor de standard/default-settings */
	private void factorySettings() {

		// The loop bounds match the array lengths declared above; change both together.
		for(int i=0; i<13;i++)
			blIntervals[i] = true;
		for(int i=0; i<11;i++)
			blScales[i] = true;
		for(int i=0; i<24;i++)
			blChords[i] = true;
		for(int i=0; i<5;i++)
			blNotes[i] = true;

		// The same root for all three exercises.
		for(int i=0; i<3;i++)
			root[i] = 65;

		letters = false;

		blChromatic = false;

		notesVel = 50;

		intervalDur = 750;
		chordsDur = 500;
		scalesDur = 500;
		notesDur = 1000;

		scalesDesc = false;

		instrument = 0;

		// 1 replays after both correct and wrong answers, per the codes documented at the field.
		repetition = 1;

		device = 0;

		intervalUnison = 1;
		
		// Five questions for each of the four exercises. Test treats a count of 0 as "exercise
		// skipped" and leaves it out of the report.
		testCount[0] = 5;
		testCount[1] = 5;
		testCount[2] = 5;
		testCount[3] = 5;	
		
		language = "english";

		arpeggio = false;
		
		// Must come after language is set, because the strings are built from it.
		mstrings = new MusicStrings(language);

	}

}
