/*
 * Lays out a bold heading over a one-column grid of label and text-field pairs. The texts come
 * from the message bundle for the language and country in the saved application settings. The two
 * getters read the current text of the fields on each call, untrimmed and unchecked.
 */
package telvavo.notation;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Wizard page for the title and the author of a new score.
 */
public class NewDoc3 extends JPanel {

    private ResourceBundle messages;
    private JTextField txtTitle;
    private JTextField txtAuthor;

    public NewDoc3() {
        AppSettings inst = AppSettings.read();
        Locale currentLocale = new Locale(inst.getLang(), inst.getCountry());
        this.messages = ResourceBundle.getBundle("telvavo.notation.MessagesBundle",
                currentLocale);
        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
        JLabel welcomeTitle = new JLabel(messages.getString("enter_title"));
        welcomeTitle.setFont(new Font("Verdana", Font.BOLD, 11));
        contentPanel.add(welcomeTitle, BorderLayout.NORTH);

        JPanel centerPanel = new JPanel(new GridLayout(0, 1));
        centerPanel.add(new JLabel());
        centerPanel.add(new JLabel(messages.getString("Title")));
        // The title field starts with the localized Title text, so getTitle returns that text
        // unless it is edited; the author field starts empty.
        this.txtTitle = new JTextField(messages.getString("Title"), 20);
        centerPanel.add(txtTitle);
        centerPanel.add(new JLabel(messages.getString("Author")));
        this.txtAuthor = new JTextField(20);
        centerPanel.add(txtAuthor);
        contentPanel.add(centerPanel, BorderLayout.CENTER);

        setLayout(new BorderLayout());
        // The inner panel keeps the default FlowLayout, so the form stays at its preferred size
        // instead of stretching over the page.
        JPanel secondaryPanel = new JPanel();
        secondaryPanel.add(contentPanel, BorderLayout.NORTH);
        add(secondaryPanel, BorderLayout.CENTER);
    }

    public String getTitle() {
        return txtTitle.getText();
    }

    public String getAuthor() {
        return txtAuthor.getText();
    }
}
