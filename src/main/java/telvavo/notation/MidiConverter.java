package telvavo.notation;

import telvavo.music.TelvavoPart;
import telvavo.util.Fraction;

import java.io.File;

import eldevo.Pitch;

/**
 * convert returns a new empty TelvavoPart; the helpers below map durations and pitches.
 */
public class MidiConverter {
	File midiFile;

	public MidiConverter(File midiFile) {
		this.midiFile = midiFile;
	}

	public TelvavoPart convert() {
		//returns an empty part
		return new TelvavoPart();
	}
	/**
	 * Maps the ratio resolution:tickduration to units where a quarter is 144. For example, 480
	 * over 960 is 1/2, giving 288 (half). Ratios other than 1, 1/2, 1/4 and 2 give 36.
	 */
	private int getDuration(int resolution, int tickduration){
		Fraction fr = new Fraction(resolution,tickduration);
		int out;

			if (fr.compareTo(new Fraction(1)) == 0) {
				out = 144;
			} else{
				if(fr.compareTo(new Fraction(1,2)) == 0){
					out = 288;
				}else{
					if(fr.compareTo(new Fraction(1,4)) == 0){
						out = 576;
					}else{
						if(fr.compareTo(new Fraction(2)) == 0){
							out = 72;
						}else{
							out = 36;
						}
					}
				}
			}
		
		return out;
	}
	/**
	 * Names the values getDuration produces; any other value gives an empty string.
	 */
	private String getType(int duration){
		String type = "";
		switch (duration) {
		case 36: type = "16th"; break;
		case 72: type = "eighth"; break;
		case 144: type = "quarter"; break;
		case 288: type = "half"; break;
		case 576: type = "whole"; break;
		

		default:
			break;
		}
		return type;
	}
	private Pitch calcPitch(int i){
		// For non-negative i, temp is 0..11 and octave is i/12 - 1. For example, 60 gives temp 0,
		// step C and octave 4.
		int temp = i%12;
		String step = "C";
		if(temp<=2){
			step = "C";
		}else{
			if(temp<=4){
				step="D";
			}else{
				if(temp<=6){
					step = "E";
				}else{
					if(temp<=8){
						step = "F";
					}else{
						if(temp<=10){
							step = "G";
						}else{
							step = "A";
						}
					}
				}
			}
		}
		int octave = (i/12)-1;
		
		return new Pitch();
		}
}
