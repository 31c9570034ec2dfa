package telvavo.eartrainer;

import telvavo.music.TelvavoPart;
import telvavo.notation.ControlPanel;
import telvavo.notation.NotesCanvas;

import java.awt.GridLayout;

import javax.swing.JPanel;

/**
 * Panel for the dictation exercise, with a control panel above a notes canvas.
 */
public class Dictation extends JPanel {

    private ControlPanel cpanel;
    private NotesCanvas ncanvas;
    private TelvavoPart part;


    public Dictation(MainFrame main) {
        // The notes canvas is built on the control panel and sits in its own container.
        JPanel contpane = new JPanel();
        cpanel = new ControlPanel(contpane);
        ncanvas = new NotesCanvas(cpanel);
        contpane.add(ncanvas);
        // Controls on the top half, canvas on the bottom.
        setLayout(new GridLayout(2,1));
        add(cpanel);
        add(contpane);
        }


}
