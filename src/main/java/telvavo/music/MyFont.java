/*
 * Holds static string constants for notation symbols and four Verdana fonts. All of them are
 * assigned once, in a static initializer that runs when the class first loads, and other code
 * reads them directly as fields.
 */
package telvavo.music;

import java.awt.Font;

/**
 * Symbol strings and fonts used for drawing music notation.
 */
public class MyFont {

    /**
     * Each string is a single character in the Unicode private-use range, so the symbol it shows
     * depends wholly on the font used to draw it.
     */
    public static final String strClefG, strClefF, strSharp, strDoubleSharp, strFlat,
            strDoubleFlat, strNatural, strDot, str0, str1, str2, str3, str4,
            str5, str6, str7, str8, str9, strFull, strEmpty, strSingleBeamUp,
            strDoubleBeamUp, strSingleBeamDown, strDoubleBeamDown,
            strSixteenthR, strEighthR, strQuarterR, strHalfRest, strWholeRest,
            strQuarterN, strHalfNote, strWholeNote, strEighthN, strSixteenthN,
            strEighthNDown, strSixteenthNDown, strQuarterNDown, strHalfNoteDown,
            strDoubleFlagUp, strDoubleFlagDown, strSingleFlagUp,
            strSingleFlagDown, strLastBar, strForwardRepeatBar,
            strBackwardRepeatBar;

    public static final Font fntTitle, fntTitleScore, fntTitle2, fntLyrics;

    static {
        // Every constant is a blank static final, so each must be assigned exactly once in this
        // block or the class does not compile.
        strClefG = "\uf026"; // G
        strClefF = "\uf03f"; // F

        strSharp = "\uf023"; // #
        strDoubleSharp = "\uf0c0"; // #
        strFlat = "\uf062"; // b
        strDoubleFlat = "\uf0ba"; // b
        strNatural = "\uf06e"; //n
        strDot = "\uf02e";

        str0 = "\uf030"; // 0
        str1 = "\uf031"; // 1
        str2 = "\uf032"; // 2
        str3 = "\uf033"; // 3
        str4 = "\uf034"; // 4
        str5 = "\uf035"; // 5
        str6 = "\uf036"; // 6
        str7 = "\uf037"; // 7
        str8 = "\uf038"; // 8
        str9 = "\uf039"; // 9
        strFull = "\uf0f6";
        strEmpty = "\uf0fa";

        strSingleBeamUp = "\uf06a";
        strDoubleBeamUp = "\uf06b";
        strSingleBeamDown = "\uf04a";
        strDoubleBeamDown = "\uf04b";

        strSixteenthR = "\uf0c5";
        strEighthR = "\uf0e4";
        strQuarterR = "\uf0ce";
        strHalfRest = "\uf0ee";
        strWholeRest = "\uf0b7";

        strQuarterN = "\uf071";
        strHalfNote = "\uf068";
        strWholeNote = "\uf077";
        strEighthN = "\uf065";
        strSixteenthN = "\uf078";
        strEighthNDown = "\uf045";
        strSixteenthNDown = "\uf058";
        strQuarterNDown = "\uf051";
        strHalfNoteDown = "\uf048";
        
        // These two hold the same characters as strDoubleBeamUp and strDoubleBeamDown, so either
        // name draws the same glyph.
        strDoubleFlagUp = "\uf06b";
        strDoubleFlagDown = "\uf04b";
        strSingleFlagUp = "\uf0fb";
        strSingleFlagDown = "\uf0f0";

        strLastBar = "\uf0d3";
        strForwardRepeatBar = "\uf05d";
        strBackwardRepeatBar = "\uf07d";
        

        // The sizes are in points: 16 for fntTitle, 162 for fntTitleScore, and 72 for the other
        // two. If Verdana is not installed, Java substitutes a default font.
        fntTitle = new Font("Verdana", Font.BOLD, 16);
        fntTitleScore = new Font("Verdana", Font.BOLD, 162);
        fntTitle2 = new Font("Verdana", Font.ITALIC, 72);
        fntLyrics = new Font("Verdana", Font.PLAIN, 72);
        }
}
