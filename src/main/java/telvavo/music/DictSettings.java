package telvavo.music;

import java.io.Serializable;

/**
 * Class to store the user settings of a dictation.
 */
public class DictSettings implements Serializable {
    private static final long serialVersionUID = -6790666918063732348L;
    /**
     * Package-private and untouched by the no-argument constructor, so they start at false, 0 and
     * 0.0.
     */
    boolean playWholePiece, autoplay;
    int repeats, amountMeasures;
    double pause;
    boolean giveFirst, playPerMeasures, firstPerPiece;

    /**
     * Creates a DictSettings object.
     */
    public DictSettings(){
        super();
    }

    /**
     * Creates a copy of a DictSettings object.
     *
     * @param dsettings a DictSettings object.
     */
    public DictSettings(DictSettings dsettings){
        // Copies every field one by one; a new field must be added here or copies silently reset
        // it to its default. A null argument throws NullPointerException.
        playWholePiece = dsettings.playWholePiece;
        autoplay = dsettings.autoplay;
        repeats = dsettings.repeats;
        amountMeasures = dsettings.amountMeasures;
        pause = dsettings.pause;
        giveFirst = dsettings.giveFirst;
        playPerMeasures = dsettings.playPerMeasures;
        firstPerPiece = dsettings.firstPerPiece;
    }

    /**
     * Sets whether the user wishes to play the whole piece.
     *
     * @param playWholePiece a boolean indicating whether the user wishes to
     * play the whole piece.
     */
    public void setWholepiece(boolean playWholePiece){
        this.playWholePiece = playWholePiece;
    }

    /**
     * Sets whether the user wishes to play the piece with autoplay, or by
     * guessing the song and playing repeats.
     *
     * @param autoplay a boolean indicating whether the user wishes to
     * play the guess with autoplay.
     */
    public void setAutoplay(boolean autoplay){
        this.autoplay = autoplay;
    }

    /**
     * Sets the number of repeats for reaching the next level.
     *
     * @param repeats the number of repeats.
     */
    public void setNoRepeats(int repeats){
        // Stored in the field named repeats, which getRepeats returns.
        this.repeats = repeats;
    }

    /**
     * Sets the number of measures to skip.
     *
     * @param numbermeasures the number of measures.
     */
    public void setNoMeasures(int numbermeasures){
        // Stored in amountMeasures and read back through getAmountMeasures.
        this.amountMeasures = numbermeasures;
    }

    /**
     * Sets the length of pauses between measures.
     *
     * @param pause the length of the pause, in seconds, between measures.
     */
    public void setPauseLength(double pause){
        this.pause = pause;
    }

    /**
     * Sets whether the correct solution must be given after a wrong try.
     *
     * @param giveFirst a boolean indicating whether the correct solution must
     * be given after a wrong try.
     */
    public void setGiveFirst(boolean giveFirst){
        this.giveFirst =  giveFirst;
    }

    /**
     * Sets whether the first note is given of the piece only, rather than of each group.
     *
     * @param firstPerPiece a boolean indicating whether the first note is given of the piece.
     */
    public void setFirstPerPiece(boolean firstPerPiece){
        this.firstPerPiece = firstPerPiece;
    }

    /**
     * Sets whether the user wishes to play the piece in parts.
     *
     * @param playPerMeasures a boolean indicating whether the user wishes play
     * the piece in parts.
     */
    public void setPerMeasure(boolean playPerMeasures){
        // Stored in playPerMeasures and read back through isPlayPerMeasures.
        this.playPerMeasures = playPerMeasures;
    }

    /**
     * Returns number of measures to skip.
     *
     * @return the number of measures to skip.
     */
    public int getAmountMeasures() {
        return amountMeasures;
    }

    /**
     * Returns length of pauses between measures.
     *
     * @return the length of pauses between measures, in seconds.
     */
    public double getPause() {
        return pause;
    }

    /**
     * Returns the number of repeats for reaching the next level.
     *
     * @return the number of repeats required for reaching the next level.
     */
    public int getRepeats() {
        return repeats;
    }

    /**
     * Returns whether the user want to play the guess with autoplay.
     *
     * @return a boolean indicating whether the user want to play the guess
     * with autoplay.
     */
    public boolean isAutoplay() {
        return autoplay;
    }

    /**
     * Returns whether the correct solution must be given after a wrong try.
     *
     * @return a boolean indicating whether the correct solution must be given
     * after a wrong try.
     */
    public boolean isGiveFirst() {
        return giveFirst;
    }

    /**
     * Returns whether the first note is given of the piece only, rather than of each group.
     *
     * @return a boolean indicating whether the first note is given of the piece.
     */
    public boolean isFirstPerPiece() {
        return firstPerPiece;
    }

    /**
     * Returns whether the user wishes to play the piece in parts.
     *
     * @return a boolean indicating whether the user wishes to play the piece
     * in parts.
     */
    public boolean isPlayPerMeasures() {
        return playPerMeasures;
    }

    /**
     * Returns whether the user wishes to play the whole piece.
     *
     * @return a boolean indicating whether the user wishes to play the whole
     * piece.
     */
    public boolean isPlayWholePiece() {
        return playWholePiece;
    }
}
