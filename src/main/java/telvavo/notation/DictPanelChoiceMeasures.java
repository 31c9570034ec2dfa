package telvavo.notation;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

/**
 * Wizard page for the measures of the open score that a dictation is made of. The spinners count
 * from 1; the getters give 0-based, inclusive indexes.
 */
public class DictPanelChoiceMeasures extends JPanel {

    private ResourceBundle messages;
    private JSpinner first;
    private JSpinner last;

    public DictPanelChoiceMeasures(int nmeasures) {
        AppSettings inst = AppSettings.read();
        Locale currentLocale = new Locale(inst.getLang(), inst.getCountry());
        this.messages = ResourceBundle.getBundle("telvavo.notation.MessagesBundle",
                currentLocale);
        // With no score open there are no measures; the page cannot be reached then, but it is
        // still built.
        int max = Math.max(nmeasures, 1);

        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
        JLabel welcomeTitle = new JLabel(messages.getString("choose_measures"));
        welcomeTitle.setFont(new Font("Verdana", Font.BOLD, 11));
        contentPanel.add(welcomeTitle, BorderLayout.NORTH);

        JPanel centerPanel = new JPanel(new GridLayout(0, 1));
        centerPanel.add(new JLabel());
        centerPanel.add(new JLabel(messages.getString("first_measure")));
        this.first = new JSpinner(new SpinnerNumberModel(1, 1, max, 1));
        centerPanel.add(first);
        centerPanel.add(new JLabel(messages.getString("last_measure")));
        this.last = new JSpinner(new SpinnerNumberModel(max, 1, max, 1));
        centerPanel.add(last);
        contentPanel.add(centerPanel, BorderLayout.CENTER);

        setLayout(new BorderLayout());
        JPanel secondaryPanel = new JPanel();
        secondaryPanel.add(contentPanel, BorderLayout.NORTH);
        add(secondaryPanel, BorderLayout.CENTER);
    }

    public int getMeasureFirst() {
        return Math.min((Integer) first.getValue(), (Integer) last.getValue()) - 1;
    }

    public int getMeasureLast() {
        return Math.max((Integer) first.getValue(), (Integer) last.getValue()) - 1;
    }
}
