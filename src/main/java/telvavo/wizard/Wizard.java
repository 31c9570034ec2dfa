/*
 * Runs a modal, page-by-page dialog. Each page is registered under an id as one card of a
 * CardLayout panel, and setCurrentPanel shows a page and sets the buttons from its descriptor.
 * Each Back or Next press asks the current descriptor for a target id and shows that page.
 * showModalDialog blocks until Finish, Cancel or the close box disposes the dialog, then returns
 * the code stored on that path. setCurrentPanel must run before any button is pressed, since the
 * handler reads the current page unchecked.
 */
package telvavo.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * A modal dialog that shows registered pages one at a time, with Back, Next (Finish on a last
 * page) and Cancel.
 */
public class Wizard implements ActionListener {

    public static final int FINISH_RETURN_CODE = 0;
    private static final int CANCEL_RETURN_CODE = 1;

    private JDialog dialog;
    private JPanel cards = new JPanel(new CardLayout());
    private JButton back = new JButton("< Back");
    private JButton next = new JButton("Next >");
    private JButton cancel = new JButton("Cancel");
    /**
     * Looked up by the id object itself, while the card is named by id.toString(), so ids need
     * distinct strings.
     */
    private Map<Object, WizardPanelDescriptor> panels = new HashMap<Object, WizardPanelDescriptor>();
    private WizardPanelDescriptor current;
    /**
     * Starts as cancel, so any close other than Finish reports cancel.
     */
    private int returnCode = CANCEL_RETURN_CODE;

    public Wizard() {
        this((Frame) null);
    }

    public Wizard(Frame owner) {
        dialog = new JDialog(owner, true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // The close box disposes the dialog through DISPOSE_ON_CLOSE, and this listener marks the
        // result as cancel.
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                returnCode = CANCEL_RETURN_CODE;
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (JButton b : new JButton[] { back, next, cancel }) {
            b.addActionListener(this);
            buttons.add(b);
        }
        JPanel south = new JPanel(new BorderLayout());
        south.add(new JSeparator(), BorderLayout.NORTH);
        south.add(buttons, BorderLayout.CENTER);
        dialog.getContentPane().add(cards, BorderLayout.CENTER);
        dialog.getContentPane().add(south, BorderLayout.SOUTH);
    }

    public JDialog getDialog() {
        return dialog;
    }

    public void registerWizardPanel(Object id, WizardPanelDescriptor descriptor) {
        cards.add(descriptor.getPanelComponent(), id.toString());
        panels.put(id, descriptor);
    }

    public void setCurrentPanel(Object id) {
        WizardPanelDescriptor d = panels.get(id);
        if (d == null)
            throw new IllegalArgumentException("No wizard page " + id);
        current = d;
        d.aboutToDisplayPanel();
        ((CardLayout) cards.getLayout()).show(cards, id.toString());
        // Back is enabled only when the page names a page before it; Next stays enabled, and
        // pressing it with a null target does nothing.
        back.setEnabled(d.getBackPanelDescriptor() != null);
        next.setText(WizardPanelDescriptor.FINISH.equals(d.getNextPanelDescriptor()) ? "Finish" : "Next >");
    }

    /**
     * Shows the dialog and waits until it closes.
     *
     * @return FINISH_RETURN_CODE when Finish was pressed, another value on Cancel or when the
     *         window was closed.
     */
    public int showModalDialog() {
        // Reset on each showing, so a wizard shown again reports cancel unless Finish is pressed
        // again.
        returnCode = CANCEL_RETURN_CODE;
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getOwner());
        // The dialog is modal, so this returns only after close() or the close box has disposed
        // it.
        dialog.setVisible(true);
        return returnCode;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == cancel) {
            close(CANCEL_RETURN_CODE);
        } else if (e.getSource() == next) {
            Object target = current.getNextPanelDescriptor();
            // FINISH is a plain Object, so equals is identity and only that marker itself ends the
            // wizard.
            if (WizardPanelDescriptor.FINISH.equals(target))
                close(FINISH_RETURN_CODE);
            else if (target != null)
                setCurrentPanel(target);
        } else if (e.getSource() == back) {
            Object target = current.getBackPanelDescriptor();
            if (target != null)
                setCurrentPanel(target);
        }
    }

    private void close(int code) {
        // Stored before dispose, so the value is in place when setVisible returns in
        // showModalDialog.
        returnCode = code;
        dialog.dispose();
    }
}
