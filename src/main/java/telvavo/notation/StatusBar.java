/*
 * A status bar panel with page buttons, labels for cursor coordinates, a status message and zoom,
 * and a progress bar. The prev and next buttons call Main's page methods through actionPerformed,
 * and the setters rewrite label text. Being Runnable, it can be handed to a thread whose run just
 * shows the progress bar.
 */
package telvavo.notation;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

/**
 * Bottom bar holding page buttons, coordinates, a status message, the zoom level and a progress bar
 * that stays hidden until started.
 */
public class StatusBar extends JPanel implements ActionListener, Runnable
{
	private JLabel coor = new JLabel("");
	private JLabel mess = new JLabel("");
	private JLabel zoom = new JLabel("");
	private JButton next;
	private JButton prev;
	private Main parent;
	private JProgressBar progressBar;
	
	public StatusBar(Main parent)
	{
		this.parent = parent;
		this.setBorder(BorderFactory.createEtchedBorder());
		this.setLayout(new FlowLayout(FlowLayout.LEFT,5,0));
		
		progressBar = new JProgressBar();
		prev = new JButton("<");
		next = new JButton(">");
		next.setFont(new Font("Arial",Font.BOLD,8));
		prev.setFont(new Font("Arial",Font.BOLD,8));
		prev.setPreferredSize(new Dimension(40,20));
		next.setPreferredSize(new Dimension(40,20));
		progressBar.setPreferredSize(new Dimension(100,20));
		prev.addActionListener(this);
		next.addActionListener(this);
		
		coor.setFont(new Font("Arial",Font.BOLD,10));
		mess.setFont(new Font("Arial",Font.BOLD,10));
		zoom.setFont(new Font("Arial",Font.BOLD,10));
		coor.setHorizontalAlignment(SwingConstants.LEFT);
		mess.setHorizontalAlignment(SwingConstants.CENTER);
		zoom.setHorizontalAlignment(SwingConstants.RIGHT);
		// Fixed widths keep the coordinate and zoom labels from resizing as their text changes.
		coor.setPreferredSize(new Dimension(100,15));
		zoom.setPreferredSize(new Dimension(100,15));
		
		this.add(prev);
		this.add(next);
		this.add(coor);
		this.add(mess);
		this.add(zoom);
		this.add(progressBar);

		progressBar.setVisible(false);
	}
	
	/**
	 * Only shows the progress bar; nothing here ever hides it again, which is left to
	 * stopProgressBar.
	 */
	public void run()
	{
		startProgressBar();
	}

	public void startProgressBar()
	{
		progressBar.setVisible(true);
		// Indeterminate mode animates without a value, so no progress needs to be reported.
		progressBar.setIndeterminate(true);
	}

	public void stopProgressBar()
	{
		progressBar.setVisible(false);
	}
	
	public void setZoom(int z)
	{
		zoom.setText("Zoom: "+ z + "%");
	}
	
	public void setStatus(String status)
	{
		mess.setText(status);
	}
	
	public void setCoordinates(int x, int y)
	{
		coor.setText("x: "+ x + " y: "+ y);
	}

	/**
	 * Sources are matched by identity with the two buttons; any other source does nothing.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == next)
		{
			parent.nextPage();
		}
		if (source == prev)
		{
			parent.previousPage();
		}
	}

}
