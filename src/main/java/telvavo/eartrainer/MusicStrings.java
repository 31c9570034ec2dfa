package telvavo.eartrainer;

import java.io.Serializable;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * 
 * De klasse MusicStrings bevat alle strings die gebruikt worden in de applicatie
 * De strings bevatten de benamingen van de verschillende elementen van de applicatie
 * De strings kunnen van taal veranderen afhankelijk van wat er wordt gekozen in de opties.
 * De strings kunnen ook de "klassieke" scholen benamingen of standaard benamingen bevatten afhankelijk van de opties.
 */
	
public class MusicStrings implements Serializable{
	/**
	 * strNotes and strLetters are parallel arrays. The same index is the same pitch, counted in
	 * semitones from C: 0 = C/Do, 1 = C#/Do#, up to 11 = B/Si. That lets callers switch the naming
	 * style without changing any index.
	 */
	private String[] strNotes;
	private String[] strLetters;
	private String[] strChords;
	private String[] strScales;
	private String[] strIntervals;
	private String[] strTitle;
	private String[] strError;
	private String[] strNew;
	private String[] strMenu;
	private String[] strButtons;
	private String[] strSettingsFrame;
	private String[] strResult;
	private String[] strTest;
	private String strCorrect,strErrorr;
	private String language;
	private String strBegin;
	
    
	/**
	 * The language must equal one of the four display names tested in setDefault, character for
	 * character. It is stored so that setDefault can rebuild every text from the same choice.
	 */
	public MusicStrings(String language){
		//De taal van de MusicStrings		
		this.language=language;
		
		//De arrays die de strings bevatten initialeren
		strNotes=new String[12];
		// Each array must hold at least the highest index that setDefault writes, plus one;
		// otherwise setDefault throws ArrayIndexOutOfBoundsException while the object is being
		// built.
		strLetters=new String[12];
		strChords=new String[24];
		strScales=new String[11];
		strIntervals=new String[13];
		strTitle=new String[6];
		strNew=new String[5];
		strError =new String[6];
		strMenu=new String[15];
		strButtons=new String[3];
		strSettingsFrame=new String[58];
		strCorrect=new String();
		strErrorr=new String();
		strResult= new String[12];
		strTest= new String[4];
		// setDefault writes into the arrays allocated above, so it must run after them.
		setDefault();
	}
	/**
	 * Getter/Setter van strBegin
	 */
	 public String getBegin(){
		 return strBegin;
	 }
    /**
     * A value set here lasts only until the next setDefault call, which resets it from the key
     * "C".
     */
    public void setBegin(String set){
    	strBegin=set;
    }
    
  /**
   * getters 
   */
    public String[] getNotes(boolean letters){
    	// This returns the stored array itself, not a copy. A caller's reference therefore sees
    	// the new texts when setDefault refills the array in place, and any change a caller makes
    	// shows up everywhere.
    	String [] strOut = new String[12];
		if(!letters){
    		strOut=strNotes;}
		else{ 
    		strOut=strLetters;}
    	return strOut;
    }
    
    public String[] getChords(){
       	return strChords;}

    
    public String[] getScales(){
       	return strScales;}

    
    public String[] getIntervals(){
        return strIntervals;}

    
    /**
     * The indexed getters throw when nr is out of range. A slot that setDefault never fills
     * (strNew[4], strError[4] and strError[5]) returns null.
     */
    public String getTitle(int nr){
    	return strTitle[nr];}
    
    public String getError(int nr){
    	return strError[nr];}
    
    public String getNew(int nr){
    	return strNew[nr];}
    
    public String getMenu(int nr){
    	return strMenu[nr];}
    
    public String getButtons(int nr){
    	return strButtons[nr];}
    
    public String getCorrect(){
    	return strCorrect;}
    
    /**
     * This takes no argument and returns the "Wrong" answer text. getError(int) returns the
     * messages about nothing being selected.
     */
    public String getError(){
    	return strErrorr;}
    
    public String getSettingsFrame(int num){
    	return strSettingsFrame[num];}
    
    public String getResult(int num){
    	return strResult[num];}
  
    public String getTest(int num){
    	return strTest[num];}
    
    /**
     * 
     * Laadt alle strings uit de resource bundle "Translations" voor de gekozen taal.
     * Een nieuwe taal kan toegevoegd worden door hieronder een extra taalkeuze toe te voegen.
     */
      public void setDefault(){
		String lang="";
		String country="";	
		//Engels VS
		if(this.language.equals("English (US)")){
			lang="en";
			country="US";}
		//Nederlands Belgie
		if(this.language.equals("Nederlands (BE)")){
			lang="nl";
			country="BE";}
		//Français FR
		if(this.language.equals("Francais (FR)")){
			lang="fr";
			country="FR";}
		//Deutsch DE
		if(this.language.equals("Deutsch (DE)")){
			// Locale keeps this code as "ger", so for this choice the bundle is looked up under
			// the suffix ger_DE.
			lang="ger";
			country="DE";}
	    Locale currentLocale = new Locale(lang,country);
		// getString throws MissingResourceException when a key is in neither this bundle nor its
		// parents. Every key below must therefore exist, or building a MusicStrings fails.
		ResourceBundle messages = ResourceBundle.getBundle("telvavo.eartrainer.Translations", currentLocale);	
		
		//------------------------Default waarden voor de NOTEN NAMEN--------------------------------------
		//Alfabet
		strLetters[0]=messages.getString("C");
		strLetters[1]=messages.getString("C#");
		strLetters[2]=messages.getString("D");
		strLetters[3]=messages.getString("D#");
		strLetters[4]=messages.getString("E");
		strLetters[5]=messages.getString("F");
		strLetters[6]=messages.getString("F#");
		strLetters[7]=messages.getString("G");
		strLetters[8]=messages.getString("G#");
		strLetters[9]=messages.getString("A");
		strLetters[10]=messages.getString("A#");
		strLetters[11]=messages.getString("B");
		//Klassiek
		strNotes[0]=messages.getString("Do");
		strNotes[1]=messages.getString("Do#");
		strNotes[2]=messages.getString("Re");
		strNotes[3]=messages.getString("Re#");
		strNotes[4]=messages.getString("Mi");
		strNotes[5]=messages.getString("Fa");
		strNotes[6]=messages.getString("Fa#");
		strNotes[7]=messages.getString("Sol");
		strNotes[8]=messages.getString("Sol#");
		strNotes[9]=messages.getString("La");
		strNotes[10]=messages.getString("La#");
		strNotes[11]=messages.getString("Si");
		
		
		//----------------DEFAULT WAARDEN VOOR DE AKKOORD NAMEN-----------------------
		strChords[0]=messages.getString("Maj");
		strChords[1]=messages.getString("min");
		// "-" and "+" are literal keys in the bundle. Each chord's position in strChords is the
		// index callers use, so new chords go at the end.
		strChords[2]=messages.getString("-");
		strChords[3]=messages.getString("+");
		strChords[4]=messages.getString("sus2");
		strChords[5]=messages.getString("sus4");
		strChords[6]=messages.getString("7sus4");
		strChords[7]=messages.getString("Maj7");
		strChords[8]=messages.getString("m/M7");
		strChords[9]=messages.getString("dom7");
		strChords[10]=messages.getString("min7");
		strChords[11]=messages.getString("7-5");
		strChords[12]=messages.getString("7+5");
		strChords[13]=messages.getString("add9");
		strChords[14]=messages.getString("min6");
		strChords[15]=messages.getString("6");
		strChords[16]=messages.getString("6add9");
		strChords[17]=messages.getString("dom9");
		strChords[18]=messages.getString("Maj9");
		strChords[19]=messages.getString("min9");
		strChords[20]=messages.getString("7+9");
		strChords[21]=messages.getString("7-9");
		strChords[22]=messages.getString("11");
		strChords[23]=messages.getString("13");
		
		//----------------DEFAULT WAARDEN VOOR DE SKAAL NAMEN------------------------
		strScales[0]=messages.getString("Major");
		strScales[1]=messages.getString("Dorian");
		strScales[2]=messages.getString("Phrygian");
		strScales[3]=messages.getString("Lydian");
		strScales[4]=messages.getString("Mixolydian");
		strScales[5]=messages.getString("Minor");
		strScales[6]=messages.getString("Locrian");
		strScales[7]=messages.getString("Harmonicminor");
		strScales[8]=messages.getString("Melminor");
		strScales[9]=messages.getString("Pentmajor");
		strScales[10]=messages.getString("Pentminor");
	
		//-----------------DEFAULT WARDEN VOOR DE INTERVAL NAMEN-----------------------
		strIntervals[0]=messages.getString("Perfectunison");
		strIntervals[1]=messages.getString("Minorsecond");
		strIntervals[2]=messages.getString("Majorsecond");
		strIntervals[3]=messages.getString("Minorthird");
		strIntervals[4]=messages.getString("Majorthird");
		strIntervals[5]=messages.getString("Perfectfourt");
		strIntervals[6]=messages.getString("Diminishedfifth");
		strIntervals[7]=messages.getString("Perfectfifth");
		strIntervals[8]=messages.getString("Minorsixth");
		strIntervals[9]=messages.getString("Majorsixth");
		strIntervals[10]=messages.getString("Minorseventh");
		strIntervals[11]=messages.getString("Majorsevent");
		strIntervals[12]=messages.getString("Perfectoctave");
		
		//--------------------DEFAULT WARDEN VOOR DE NIEUW TEXTUEN---------------------
		strNew[0]=messages.getString("Newnote");
		strNew[1]=messages.getString("Newinterval");
		strNew[2]=messages.getString("Newscale");
		strNew[3]=messages.getString("Newchord");

		//---------------------DEFAULT WARDEN VOOR DE TITEL-------------------------
		strTitle[0]=messages.getString("Notes");
		strTitle[1]=messages.getString("Intervals");
		strTitle[2]=messages.getString("Scales");
		strTitle[3]=messages.getString("Chords");
		strTitle[4]=messages.getString("Test");
		strTitle[5]=messages.getString("Eartrainer");

		//-----------------DEFAULT WARDEN VOOR DE ERROR MESSAGES-------------------------
		strError[0]=messages.getString("Nonote");
		strError[1]=messages.getString("Nointerval");
		strError[2]=messages.getString("Noscale");
		strError[3]=messages.getString("Nochord");
		
		//-----------------DEFAULT WARDEN VOOR HET MENU-------------------------
		strMenu[0]=messages.getString("Telvavo"); 
		strMenu[1]=messages.getString("Exit");
		strMenu[2]=messages.getString("Settings");
		strMenu[3]=messages.getString("File");
		strMenu[4]=messages.getString("Savesettings");
		strMenu[5]=messages.getString("Loadsettings");
		strMenu[6]=messages.getString("Showresults");
		strMenu[7]=messages.getString("Setdefault");
		strMenu[8]=messages.getString("Stoptest");
		strMenu[9]=messages.getString("Help"); 
		strMenu[10]=messages.getString("About"); 
		strMenu[11]=messages.getString("Open");
		strMenu[12]=messages.getString("Save");
		strMenu[13]=messages.getString("Info"); 
		strMenu[14]=messages.getString("Web"); 
		
		//------------------DEFAULT WARDEN VOOR DE BUTTONS---------------------------
		strButtons[0]=messages.getString("Answer");
		strButtons[1]=messages.getString("Repeat");
		strButtons[2]=messages.getString("Silence");

		//-----------------DEFAULT WARDEN VOOR HET ANTWOORD-------------------------
		strCorrect=messages.getString("Correct");
		strErrorr=messages.getString("Wrong");
		
		 //----------------------DEFAULT WAARDEN VOOR DE SETTINGSFRAME-----------------------
		strSettingsFrame[0]=messages.getString("1st"); //Knop voor 1e muzieknoot
		strSettingsFrame[1]=messages.getString("2nd"); //Knop voor 2e muzieknoot
		strSettingsFrame[2]=messages.getString("3d"); //Knop voor 3e muzieknoot
		strSettingsFrame[3]=messages.getString("4th"); //Knop voor 4e muzieknoot
		strSettingsFrame[4]=messages.getString("5th"); //Knop voor 5e muzieknoot
		strSettingsFrame[5]=messages.getString("Chromatic"); // Knop voor chromatical interval optie
		strSettingsFrame[6]=messages.getString("Whitekeys"); //Knop voor de witte toetsen
		strSettingsFrame[7]=messages.getString("Arpegiate"); //Knop voor arpegio
		strSettingsFrame[8]=messages.getString("Playtogether"); //knop voor acoord playback
		strSettingsFrame[9]=messages.getString("Letters"); //knop voor mutatie alfabet
		strSettingsFrame[10]=messages.getString("Classic"); //knop voor mutatie alfabet
		strSettingsFrame[11]=messages.getString("Always"); //Knop voor repeat optie
		strSettingsFrame[12]=messages.getString("Never"); //knop voor repeat optie
		strSettingsFrame[13]=messages.getString("Onlygood"); //Knop voor repeat optie
		strSettingsFrame[14]=messages.getString("Onlybad"); //Knop voor repeat optie
		strSettingsFrame[15]=messages.getString("Both"); //Knop voor repeat optie
		strSettingsFrame[16]=messages.getString("OnlyIntervals"); // Knop voor intervals
		strSettingsFrame[17]=messages.getString("Onlyconsonant"); //Knop
		strSettingsFrame[18]=messages.getString("Variablekey"); //knop
		strSettingsFrame[19]=messages.getString("Fixedkey"); //Knop
		strSettingsFrame[20]=messages.getString("Playdescending"); //Knop
		strSettingsFrame[21]=messages.getString("Cancel"); //Annuleer knop
		strSettingsFrame[22]=messages.getString("OK"); //OK knop
		// One bundle entry can feed several slots. "Settings" is also read for strMenu[2], and
		// "Intervals", "Scales" and "Chords" also fill strTitle.
		strSettingsFrame[23]=messages.getString("Settings"); //Instellingen tekst
		strSettingsFrame[24]=messages.getString("Changenames"); //Instellen tekst
		strSettingsFrame[25]=messages.getString("Notesclassic"); //Instellen tekst
		strSettingsFrame[26]=messages.getString("Notesmodern"); //Instellen tekst
		strSettingsFrame[27]=messages.getString("Intervals"); //knop
		strSettingsFrame[28]=messages.getString("Scales"); //knop
		strSettingsFrame[29]=messages.getString("Chords"); // knop
		strSettingsFrame[30]=messages.getString("Selectoctaves"); //checkbox
		strSettingsFrame[31]=messages.getString("Selectkeys"); //checkbox
		strSettingsFrame[32]=messages.getString("Selectsustain"); //checkbox
		strSettingsFrame[33]=messages.getString("Instrument"); //knop
		strSettingsFrame[34]=messages.getString("Device"); //Knop
		strSettingsFrame[35]=messages.getString("Attack");
		
		strSettingsFrame[36]=messages.getString("Repeatanswer"); //repeat
		strSettingsFrame[37]=messages.getString("Displaynotes"); //repeat
		strSettingsFrame[38]=messages.getString("Chooseintervals"); //knp
		strSettingsFrame[39]=messages.getString("Choosekey"); // Knop
		strSettingsFrame[40]=messages.getString("Choosesustainintervals"); //knop
		strSettingsFrame[41]=messages.getString("Coosemanner"); //Knop
		strSettingsFrame[42]=messages.getString("Choosescales"); //knp
		strSettingsFrame[43]=messages.getString("Chooselengthscales"); //knop
		strSettingsFrame[44]=messages.getString("Choosechords"); //knop
		strSettingsFrame[45]=messages.getString("Choosesustainchords"); //knop
		strSettingsFrame[46]=messages.getString("Numbernotes"); //instellingen
		strSettingsFrame[47]=messages.getString("Numberintervals");
		strSettingsFrame[48]=messages.getString("Numberscales");
		strSettingsFrame[49]=messages.getString("Numberchords");
		strSettingsFrame[50]=messages.getString("General");
		strSettingsFrame[51]=messages.getString("Names");
		strSettingsFrame[52]=messages.getString("Language");
		strSettingsFrame[53]=messages.getString("Selectoneinterval");	
		strSettingsFrame[54]=messages.getString("Selectonetest");
		strSettingsFrame[55]=messages.getString("Selectonescale");
		strSettingsFrame[56]=messages.getString("Selectonechord");
		strSettingsFrame[57]=messages.getString("Selectoneoctave");
		//DEFAULT VALUES FOR RESULTS
		strResult[0]=messages.getString("Resultsfor");
		strResult[1]=messages.getString("Excercise");
		strResult[2]=messages.getString("correct");
		strResult[3]=messages.getString("wrong");
		strResult[4]=messages.getString("Resultstest");
		strResult[5]=messages.getString("Close");
		strResult[6]=messages.getString("Sortscore");
		strResult[7]=messages.getString("Sortdate");
		strResult[8]=messages.getString("Reset");
		strResult[9]=messages.getString("Attempt");
		strResult[10]=messages.getString("Totalscore");
		strResult[11]=messages.getString("Notests");
		//DEFAULT VALUES FOR TEST
		strTest[0]=messages.getString("Starttest");
		strTest[1]=messages.getString("Starttestagain");
		strTest[2]=messages.getString("Score");
		strTest[3]=messages.getString("of");
		
		// strBegin uses the same key as strLetters[0]. Any call to setDefault therefore discards a
		// value stored through setBegin.
		strBegin=messages.getString("C");
		
      }
	
}
