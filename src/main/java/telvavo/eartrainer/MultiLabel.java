package telvavo.eartrainer;

import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A label that shows its text over several lines, one for each line the text holds.
 */
public class MultiLabel extends JComponent {

	private String text;

	public MultiLabel(String text) {
		this.text = text;
	}

	public void setText(String text) {
		this.text = text;
		repaint();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setFont(getFont());
		g.setColor(getForeground());
		FontMetrics fm = g.getFontMetrics();
		int y = fm.getAscent();
		for (String line : text.split("\n")) {
			g.drawString(line, 0, y);
			y += fm.getHeight();
		}
	}
}
