/*
 * Computes a layout once per score change and draws from it. layoutScore walks the first part's
 * measures into MeasureBox and NotePos records that hold page, staff top and x/y in layout units.
 * paintComponent and print both pass those records to drawPage for one page. Mouse presses and
 * arrow keys resolve to a measure and element through the same records and go to ControlPanel,
 * while typed characters edit lyrics in place. Every edit ends in scoreChanged, so the layout is
 * rebuilt before the next paint. The playback index and the boxes and onsets lists are swapped and
 * stepped under playLock.
 */
package telvavo.notation;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.QuadCurve2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import eldevo.Attributes;
import eldevo.Barline;
import eldevo.BeatType;
import eldevo.Beats;
import eldevo.Creator;
import eldevo.Key;
import eldevo.Lyric;
import eldevo.Measure;
import eldevo.Notations;
import eldevo.Note;
import eldevo.Pitch;
import eldevo.Tie;
import eldevo.Time;
import eldevo.Tuplet;
import telvavo.music.MyFont;
import telvavo.music.TelvavoPart;

/**
 * The score view and editor surface. It lays the first part of the score out in systems on A4
 * pages, shows one page at a time, and turns clicks and keys into ControlPanel edits.
 *
 * Layout is done in tenths of a millimetre on the page; at scale 1 a page is drawn 42 × 59.4 cm
 * on the screen. A staff position counts two per line or space, 0 being E4 on the bottom line of
 * the treble staff, as ControlPanel.addItem takes it.
 */
public class NotesCanvas extends JPanel implements Printable {

	/**
	 * Layout units: 2100 × 2970 tenths of a millimetre is a 210 × 297 mm sheet.
	 */
	private static final int PAGE_W = 2100, PAGE_H = 2970;
	/**
	 * staffPos takes indexOf in this string as the step within an octave, C = 0 up to B = 6.
	 */
	private static final String STEPS = "CDEFGAB";
	// Staff positions of the sharps and flats of a key signature, in the order they are added.
	private static final int[] SHARP_POS = { 16, 10, 18, 12, 6, 14, 8 };
	private static final int[] FLAT_POS = { 8, 14, 6, 12, 4, 10, 2 };

	private ControlPanel cp;
	private TelvavoPart part;
	private StatusBar statusBar;
	/**
	 * The default .7 is one of the table values in setScale and is reported there as 150 %.
	 */
	private double scale = .7;
	// margins and the space between systems in millimetres, and the note size factor
	private int xmax = 20, ymax = 20, xoffset = 20, yoffset = 20, ydist = 30;
	/**
	 * Multiplies the staff space, so size 1 gives sp() = 20 units (2 mm) and a staff 80 units
	 * high.
	 */
	private double size = 1.0;
	/**
	 * edit makes clicks select notes instead of adding them, writingLyrics sends typed characters
	 * to the selected note's lyric, and locked stops clicks, keys and the mouse tool.
	 */
	private boolean edit, writingLyrics, locked, playing;
	/**
	 * Element indexes count every element of the measure, not only notes, so they match what
	 * selectedNote reads.
	 */
	private int[] currentNote = { 0, -1 };
	/**
	 * page is zero-based; pages stays at least 1 even for an empty score.
	 */
	private int page, pages = 1;
	/**
	 * Screen pixels; mouseX = -1 means the pointer is outside and hides the mouse tool.
	 */
	private int mouseX = -1, mouseY = -1;

	/**
	 * One box per measure in score order; layoutScore replaces the whole list instead of changing
	 * it.
	 */
	private List<MeasureBox> boxes = new ArrayList<MeasureBox>();
	// every note that starts a sound or silence (no chord members), in score order
	private List<NotePos> onsets = new ArrayList<NotePos>();
	private final Object playLock = new Object();
	/**
	 * playIndex is the onset now sounding, playStart the first onset of the measure playback began
	 * at, returnIndex the position returnToNote jumps back to.
	 */
	private int playIndex = -1, returnIndex = -1, playStart = 0;

	/** Where one Note element is drawn. */
	private static class NotePos {
		Note note;
		/**
		 * element indexes the measure's full element list, so it can be used with ControlPanel
		 * calls and with currentNote.
		 */
		int measure, element;
		/**
		 * x is the left edge of the head column; y is the vertical position of the note's staff
		 * position.
		 */
		double x, y;
		MeasureBox box;
	}

	/** Where one measure is drawn: page, staff top and horizontal extent. */
	private static class MeasureBox {
		/**
		 * fifths is the key in force at this measure, carried over from earlier measures.
		 */
		int index, page, fifths;
		/**
		 * w ends up as the full drawn width including prefix, the room before the first note for
		 * clef, key and time signature.
		 */
		double x, w, top, prefix;
		/**
		 * clef marks the first measure of a system; last marks the score's final measure, which
		 * gets a final barline.
		 */
		boolean clef, last, systemEnd;
		/**
		 * Non-null only when this measure itself holds a time signature, so only those measures
		 * draw one.
		 */
		Time time;
		List<NotePos> notes = new ArrayList<NotePos>();
	}

	public NotesCanvas(ControlPanel cp) {
		this.cp = cp;
		// Focusable so that the key listener receives keys after clicked asks for focus.
		setOpaque(false);
		setFocusable(true);
		MouseAdapter mouse = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				clicked(e.getX(), e.getY());
			}

			public void mouseMoved(MouseEvent e) {
				mouseX = e.getX();
				mouseY = e.getY();
				repaint();
			}

			public void mouseExited(MouseEvent e) {
				mouseX = -1;
				repaint();
			}
		};
		// One adapter serves as both listener kinds, so presses and moves share the same mouse
		// fields.
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				keyPress(e.getKeyCode());
			}

			public void keyTyped(KeyEvent e) {
				keyType(e.getKeyChar());
			}
		});
	}

	public void setTelvavoPart(TelvavoPart part) {
		this.part = part;
		// Back to the first page before the new score is laid out and clamped.
		page = 0;
		scoreChanged();
	}

	public void setDimensions(int xmax, int ymax, int xoffset, int yoffset, int ydist, double size) {
		this.xmax = xmax;
		this.ymax = ymax;
		this.xoffset = xoffset;
		this.yoffset = yoffset;
		this.ydist = ydist;
		this.size = size;
		// The margins and gap are millimetres; layoutScore multiplies them by 10 into layout
		// units.
		scoreChanged();
	}

	public void setScale(double scale) {
		this.scale = scale;
		if (statusBar != null) {
			double[] scales = { 1.5, 1, .7, .6, .5, .25 };
			int[] percent = { 400, 200, 150, 100, 75, 50 };
			// Scales found in the table use its percent. Any other scale is rounded, so .8 shows
			// 160; a table value such as .7 shows 150 rather than 140.
			int zoom = (int) Math.round(scale * 200);
			for (int i = 0; i < scales.length; i++)
				if (scales[i] == scale)
					zoom = percent[i];
			statusBar.setZoom(zoom);
		}
		repaint();
	}

	public void setStatusBar(StatusBar bar) {
		this.statusBar = bar;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
		repaint();
	}

	public void setWritingLyrics(boolean on) {
		this.writingLyrics = on;
	}

	/**
	 * @param pos measure index and element index in that measure (-1: none). The array itself is
	 *            kept, as ControlPanel fills it in after the call.
	 */
	public void setCurrentNote(int[] pos) {
		this.currentNote = pos;
		repaint();
	}

	public void lock() {
		locked = true;
	}

	public void unlock() {
		locked = false;
	}

	public boolean isLocked() {
		return locked;
	}

	public void nextPage() {
		if (page < pages - 1)
			page++;
		// Called even when the page did not change, so the status text is refreshed at the first
		// or last page too.
		pageChanged();
	}

	public void previousPage() {
		if (page > 0)
			page--;
		pageChanged();
	}

	private void pageChanged() {
		if (statusBar != null && part != null)
			statusBar.setStatus((page + 1) + " / " + pages);
		repaint();
	}

	/** The score changed: lay it out again and repaint. */
	public void scoreChanged() {
		// Layout comes first because it sets pages, which the clamp below needs.
		layoutScore();
		if (page >= pages)
			page = pages - 1;
		repaint();
	}

	// ---------------------------------------------------------------- playback

	public void resetCurrent(int measure) {
		// A new array with element -1, so the measure is current but no note is selected.
		currentNote = new int[] { measure, -1 };
		repaint();
	}

	public void resetPlayedNote(int measure) {
		synchronized (playLock) {
			// The first onset at or after the measure; the index starts one before it so the first
			// shiftNotePlaying lands on it.
			playStart = firstOnset(measure);
			playIndex = playStart - 1;
			returnIndex = playIndex;
		}
	}

	public void setPlaying(boolean playing) {
		synchronized (playLock) {
			this.playing = playing;
		}
		repaint();
	}

	/** The next note starts: the highlight moves on, and the goto spinner follows the measures. */
	public void shiftNotePlaying() {
		int from, to;
		synchronized (playLock) {
			// from is -1 before the first note sounds, so starting playback moves no spinner.
			from = playIndex >= playStart && playIndex < onsets.size() ? onsets.get(playIndex).measure : -1;
			playIndex++;
			to = playIndex < onsets.size() ? onsets.get(playIndex).measure : -1;
		}
		// One incMeasurePos per measure crossed, e.g. from measure 3 to 5 gives two calls; the
		// calls are made after the lock is released.
		if (from >= 0 && to > from)
			for (int i = from; i < to; i++)
				cp.incMeasurePos();
	}

	public void setReturnNote() {
		synchronized (playLock) {
			returnIndex = playIndex;
		}
	}

	public void returnToNote() {
		synchronized (playLock) {
			playIndex = returnIndex;
		}
	}

	public void skipMeasure() {
		synchronized (playLock) {
			// Advances over every onset of the next onset's measure, so the following
			// shiftNotePlaying lands on the first onset of the measure after it.
			if (playIndex + 1 < onsets.size()) {
				int m = onsets.get(playIndex + 1).measure;
				while (playIndex + 1 < onsets.size() && onsets.get(playIndex + 1).measure == m)
					playIndex++;
			}
		}
	}

	private int firstOnset(int measure) {
		for (int i = 0; i < onsets.size(); i++)
			if (onsets.get(i).measure >= measure)
				return i;
		// onsets.size() when no onset is at or after the measure, so playedNote then returns null.
		return onsets.size();
	}

	private NotePos playedNote() {
		synchronized (playLock) {
			// Null while stopped or before the first note of the run has been reached.
			if (playing && playIndex >= playStart && playIndex < onsets.size())
				return onsets.get(playIndex);
		}
		return null;
	}

	// ---------------------------------------------------------------- layout

	private double sp() {
		// Staff space, the distance between two staff lines.
		return 20 * size;
	}

	private void layoutScore() {
		List<MeasureBox> newBoxes = new ArrayList<MeasureBox>();
		List<NotePos> newOnsets = new ArrayList<NotePos>();
		int newPages = 1;
		// With no part, layout leaves empty lists and one page.
		if (part != null && part.getPart().size() > 0) {
			double sp = sp();
			double left = xoffset * 10, right = PAGE_W - xmax * 10;
			double width = right - left;
			List<Measure> measures = part.getPart().get(0).getMeasure();
			Time time = null;
			// Key and time carry over from measure to measure until an Attributes element changes
			// them.
			int fifths = 0;
			List<List<MeasureBox>> systems = new ArrayList<List<MeasureBox>>();
			List<MeasureBox> system = new ArrayList<MeasureBox>();
			double used = 0;
			for (int i = 0; i < measures.size(); i++) {
				Measure m = measures.get(i);
				MeasureBox box = new MeasureBox();
				box.index = i;
				// Attributes are read in a pass before the notes, so a key change anywhere in the
				// measure applies to the whole measure.
				for (Object o : m.getNoteOrBackupOrForward()) {
					if (o instanceof Attributes) {
						Attributes a = (Attributes) o;
						if (a.getKey().size() > 0 && a.getKey().get(0).getFifths() != null)
							fifths = Integer.parseInt(a.getKey().get(0).getFifths().getContent());
						if (a.getTime().size() > 0) {
							time = a.getTime().get(0);
							box.time = time;
						}
					}
				}
				box.fifths = fifths;
				// Width comes from 2.5 spaces of padding plus one column per note that is not a
				// chord member. Four quarters at size 1 give 50 + 4 × 70 = 330.
				double content = 2.5 * sp;
				int element = 0;
				for (Object o : m.getNoteOrBackupOrForward()) {
					if (o instanceof Note) {
						Note n = (Note) o;
						NotePos np = new NotePos();
						np.note = n;
						np.measure = i;
						// Counts every element, notes or not, because element is incremented after
						// each one.
						np.element = element;
						np.box = box;
						if (n.getChord() == null) {
							content += columnWidth(n);
							newOnsets.add(np);
						}
						box.notes.add(np);
					}
					element++;
				}
				// At least 8 spaces, so an empty measure still gets 160 units at size 1.
				box.w = Math.max(content, 8 * sp);
				double prefix = (box.time != null ? 3.5 * sp : 0);
				// Clef plus key room for a measure that opens a system. With two sharps at size 1
				// this is 80 + 44 = 124.
				double systemPrefix = 4 * sp + Math.abs(fifths) * 1.1 * sp;
				// A system breaks before a measure that would overflow it; a system always takes
				// at least one measure, however wide.
				if (system.size() > 0 && used + box.w + prefix > width) {
					systems.add(system);
					system = new ArrayList<MeasureBox>();
					used = 0;
				}
				if (system.size() == 0) {
					box.clef = true;
					prefix += systemPrefix;
				}
				box.prefix = prefix;
				used += box.w + prefix;
				system.add(box);
				newBoxes.add(box);
			}
			if (system.size() > 0)
				systems.add(system);
			// Only the final measure of the score gets the double bar.
			if (newBoxes.size() > 0)
				newBoxes.get(newBoxes.size() - 1).last = true;

			// vertical placement; the first page starts under the title
			double y = yoffset * 10 + 4 * sp;
			if (title() != null || composer() != null)
				y += 260;
			int pg = 0;
			for (int s = 0; s < systems.size(); s++) {
				List<MeasureBox> sys = systems.get(s);
				// A system that would pass the bottom margin goes to a new page, unless it already
				// starts at the top of one.
				if (y + 8 * sp > PAGE_H - ymax * 10 && y > yoffset * 10 + 4 * sp) {
					pg++;
					y = yoffset * 10 + 4 * sp;
				}
				double total = 0;
				for (MeasureBox b : sys)
					total += b.w;
				double fixed = 0;
				for (MeasureBox b : sys)
					fixed += b.prefix;
				// every system but the last one is stretched to the full width
				double stretch = (s < systems.size() - 1 || fixed + total > width) ? (width - fixed) / total : 1;
				// Example: width 1700 (margins 20 mm), prefixes 194 and measure widths 1400 give
				// stretch (1700 − 194) / 1400 ≈ 1.076 for a system that is not the last one.
				double x = left;
				for (MeasureBox b : sys) {
					b.page = pg;
					b.top = y;
					b.x = x;
					// Prefix plus stretched width, so consecutive boxes tile the system exactly
					// from left to right.
					b.w = b.prefix + b.w * stretch;
					x += b.w;
					double nx = b.x + b.prefix + 1.5 * sp;
					NotePos head = null;
					for (NotePos np : b.notes) {
						// A chord note takes its head's x; the null test lets a chord note that
						// comes first act as the head.
						if (np.note.getChord() == null || head == null) {
							head = np;
							np.x = nx;
							nx += columnWidth(np.note) * stretch;
						} else {
							np.x = head.x;
						}
						// pos 0 (E4) sits on top + 4 sp, the bottom line, and pos 8 sits on the
						// middle line at top + 2 sp.
						np.y = b.top + 4 * sp - staffPos(np.note) * sp / 4;
					}
				}
				sys.get(sys.size() - 1).systemEnd = true;
				// The next staff top is 4 spaces plus the gap lower: 80 + 300 = 380 with the
				// defaults.
				y += 4 * sp + ydist * 10;
			}
			newPages = pg + 1;
		}
		// The finished lists are swapped in under the lock, so the painting and playback code
		// reads either the old layout or the new one.
		synchronized (playLock) {
			boxes = newBoxes;
			onsets = newOnsets;
		}
		pages = newPages;
	}

	/**
	 * Width of one column. A dotted quarter with an accidental at size 1 is 70 + 30 + 20 = 120.
	 */
	private double columnWidth(Note n) {
		double sp = sp();
		String type = type(n);
		double w = 3 * sp;
		if (type.equals("whole"))
			w = 6 * sp;
		else if (type.equals("half"))
			w = 4.5 * sp;
		else if (type.equals("quarter"))
			w = 3.5 * sp;
		if (n.getAccidental() != null)
			w += 1.5 * sp;
		return w + n.getDot().size() * sp;
	}

	private static String type(Note n) {
		// A note without a type is laid out and drawn as a quarter.
		return n.getType() != null && n.getType().getContent() != null ? n.getType().getContent() : "quarter";
	}

	/** The staff position of a pitched note (0 = E4, 2 per step); rests sit on the middle line. */
	private static int staffPos(Note n) {
		Pitch p = n.getPitch();
		if (n.getRest() != null || p == null || p.getStep() == null || p.getOctave() == null)
			return 8;
		// E4 gives 4 × 7 + 2 − 30 = 0, so pos 0; C4 gives −2, so pos −4; A5 gives 10, so pos 20.
		int d = Integer.parseInt(p.getOctave().getContent()) * 7 + STEPS.indexOf(p.getStep().getContent()) - 30;
		return 2 * d;
	}

	private String title() {
		if (part == null || part.getMovementTitle() == null)
			return null;
		return part.getMovementTitle().getContent();
	}

	private String composer() {
		if (part == null || part.getIdentification() == null)
			return null;
		String out = null;
		// With several composer entries the last one is shown.
		for (Creator c : part.getIdentification().getCreator())
			if ("composer".equalsIgnoreCase(c.getType()))
				out = c.getContent();
		return out;
	}

	// ---------------------------------------------------------------- drawing

	/** Pixels per layout unit (a tenth of a millimetre) at the current scale. */
	private double factor() {
		// At scale 1 and 96 dpi this is 2 × 96 / 254 ≈ 0.756 pixels per unit, so the page width of
		// 2100 units is about 1587 pixels.
		return scale * 2 * getToolkit().getScreenResolution() / 254.0;
	}

	protected void paintComponent(Graphics g) {
		// A copy of the Graphics, so scaling and composites do not leak into the caller's
		// Graphics.
		Graphics2D g2 = (Graphics2D) g.create();
		double f = factor();
		g2.setColor(getBackground());
		g2.fillRect(0, 0, (int) Math.ceil(PAGE_W * f), (int) Math.ceil(PAGE_H * f));
		g2.setColor(Color.GRAY);
		g2.drawRect(0, 0, (int) Math.ceil(PAGE_W * f), (int) Math.ceil(PAGE_H * f));
		// After this, everything is drawn in layout units; the border above was drawn in pixels.
		g2.scale(f, f);
		drawPage(g2, page);
		drawMouseTool(g2, f);
		g2.dispose();
	}

	private void drawPage(Graphics2D g, int pg) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(Color.BLACK);
		List<MeasureBox> all;
		synchronized (playLock) {
			all = boxes;
		}
		// The swapped-in list is read first, but a null part still draws nothing.
		if (part == null)
			return;
		if (pg == 0) {
			// Title is centred between the margins; the composer is right-aligned to the right
			// margin.
			double mid = (xoffset * 10 + PAGE_W - xmax * 10) / 2;
			if (title() != null) {
				g.setFont(MyFont.fntTitleScore);
				FontMetrics fm = g.getFontMetrics();
				g.drawString(title(), (float) (mid - fm.stringWidth(title()) / 2), yoffset * 10 + 140);
			}
			if (composer() != null) {
				g.setFont(MyFont.fntTitle2);
				FontMetrics fm = g.getFontMetrics();
				g.drawString(composer(), (float) (PAGE_W - xmax * 10 - fm.stringWidth(composer())), yoffset * 10 + 230);
			}
		}
		double sp = sp();
		Font music = musicFont();
		NotePos played = playedNote();
		// Filled by computeBeams for each measure's beamed notes and read by drawNote and
		// drawBeams.
		Map<Note, Double> stemEnds = new HashMap<Note, Double>();
		for (MeasureBox b : all) {
			if (b.page != pg)
				continue;
			g.setColor(Color.BLACK);
			g.setStroke(new BasicStroke((float) (sp / 12)));
			for (int l = 0; l < 5; l++)
				line(g, b.x, b.top + l * sp, b.x + b.w, b.top + l * sp);
			g.setFont(music);
			double x = b.x + sp / 2;
			if (b.clef) {
				// The G clef glyph is drawn on the second line from the bottom (top + 3 sp).
				g.drawString(MyFont.strClefG, (float) x, (float) (b.top + 3 * sp));
				x += 3 * sp;
				int[] pos = b.fifths > 0 ? SHARP_POS : FLAT_POS;
				// At most seven accidentals are drawn, at SHARP_POS or FLAT_POS heights, each 1.1
				// spaces right of the last.
				for (int k = 0; k < Math.min(7, Math.abs(b.fifths)); k++) {
					g.drawString(b.fifths > 0 ? MyFont.strSharp : MyFont.strFlat, (float) x,
							(float) (b.top + 4 * sp - pos[k] * sp / 4));
					x += 1.1 * sp;
				}
				x += sp / 2;
			}
			if (b.time != null) {
				g.drawString(digits(b.time, true), (float) x, (float) (b.top + sp));
				g.drawString(digits(b.time, false), (float) x, (float) (b.top + 3 * sp));
			}
			drawBarlines(g, b, sp);
			// Beam ends are set before the notes so stems reach the beam; beams are drawn after
			// the notes.
			computeBeams(b, sp, stemEnds);
			for (NotePos np : b.notes)
				drawNote(g, np, sp, music, np == played, stemEnds);
			drawBeams(g, b, sp, stemEnds);
			drawTiesAndTuplets(g, b, sp);
		}
	}

	/** The glyph font, "MusicalSymbols", at four staff spaces: the height of a staff. */
	private Font musicFont() {
		return new Font("MusicalSymbols", Font.PLAIN, 1).deriveFont((float) (4 * sp()));
	}

	private static void line(Graphics2D g, double x1, double y1, double x2, double y2) {
		g.draw(new java.awt.geom.Line2D.Double(x1, y1, x2, y2));
	}

	/**
	 * Returns the content of the last Beats or BeatType element, character by character offset by
	 * 0xF000; when there is none it returns an empty string.
	 */
	private static String digits(Time time, boolean beats) {
		String value = "";
		for (Object o : time.getBeatsAndBeatType()) {
			if (beats && o instanceof Beats)
				value = ((Beats) o).getContent();
			if (!beats && o instanceof BeatType)
				value = ((BeatType) o).getContent();
		}
		StringBuilder out = new StringBuilder();
		for (char c : value.toCharArray())
			out.append((char) (0xF000 + c));
		return out.toString();
	}

	private void drawBarlines(Graphics2D g, MeasureBox b, double sp) {
		boolean forward = false, backward = false;
		// Repeat signs are read again from the measure model because the layout records do not
		// keep them.
		Measure m = part.getPart().get(0).getMeasure().get(b.index);
		for (Object o : m.getNoteOrBackupOrForward()) {
			if (o instanceof Barline && ((Barline) o).getRepeat() != null) {
				String dir = ((Barline) o).getRepeat().getDirection();
				forward |= "forward".equalsIgnoreCase(dir);
				backward |= "backward".equalsIgnoreCase(dir);
			}
		}
		double end = b.x + b.w;
		// Final or backward-repeat bar: a thick line a quarter space inside the end and a thin
		// line one space inside, with dots before them on a backward repeat.
		if (b.last || backward) {
			g.setStroke(new BasicStroke((float) (sp / 2)));
			line(g, end - sp / 4, b.top, end - sp / 4, b.top + 4 * sp);
			g.setStroke(new BasicStroke((float) (sp / 10)));
			line(g, end - sp, b.top, end - sp, b.top + 4 * sp);
			if (backward)
				repeatDots(g, end - 1.8 * sp, b.top, sp);
		} else {
			line(g, end, b.top, end, b.top + 4 * sp);
		}
		if (forward) {
			// A forward repeat mirrors the final bar, placed after the prefix so it follows the
			// clef, key and time signature.
			double start = b.x + b.prefix;
			g.setStroke(new BasicStroke((float) (sp / 2)));
			line(g, start + sp / 4, b.top, start + sp / 4, b.top + 4 * sp);
			g.setStroke(new BasicStroke((float) (sp / 10)));
			line(g, start + sp, b.top, start + sp, b.top + 4 * sp);
			repeatDots(g, start + 1.4 * sp, b.top, sp);
		}
		// Back to the staff-line stroke that the rest of drawPage assumes.
		g.setStroke(new BasicStroke((float) (sp / 12)));
	}

	private static void repeatDots(Graphics2D g, double x, double top, double sp) {
		g.fill(new java.awt.geom.Ellipse2D.Double(x, top + 1.5 * sp - sp / 5, sp * .4, sp * .4));
		g.fill(new java.awt.geom.Ellipse2D.Double(x, top + 2.5 * sp - sp / 5, sp * .4, sp * .4));
	}

	private static boolean stemDown(Note n) {
		return n.getStem() != null && "down".equalsIgnoreCase(n.getStem().getContent());
	}

	private static String beam(Note n, int level) {
		if (n.getBeam().size() <= level)
			return null;
		return n.getBeam().get(level).getContent();
	}

	/** Beamed notes get their stems lengthened to a straight beam from the first to the last. */
	private void computeBeams(MeasureBox b, double sp, Map<Note, Double> stemEnds) {
		List<NotePos> group = new ArrayList<NotePos>();
		for (NotePos np : b.notes) {
			// Chord members and rests take no part in beams, so only the chord's head note carries
			// the stem.
			if (np.note.getChord() != null || np.note.getRest() != null)
				continue;
			String v = beam(np.note, 0);
			if (v == null)
				continue;
			// begin starts a new group; an end with fewer than two notes draws no beam and those
			// notes keep default stems.
			if (v.equals("begin"))
				group.clear();
			group.add(np);
			if (v.equals("end") && group.size() > 1) {
				NotePos first = group.get(0), last = group.get(group.size() - 1);
				boolean down = stemDown(first.note);
				// Default stems are 3.5 spaces from each end head, on the first note's side.
				double y1 = first.y + (down ? 3.5 : -3.5) * sp, y2 = last.y + (down ? 3.5 : -3.5) * sp;
				// the beam is straight, and never comes closer to a head than 2.5 spaces
				double shift = 0;
				for (NotePos n : group) {
					double y = y1 + slope(first, last, n) * (y2 - y1);
					// Example, stems down, sp 20: ends at y 370 and 330 give 350 midway; a middle
					// head at y 330 needs 380, so every stem end moves down by 30.
					shift = down ? Math.max(shift, n.y + 2.5 * sp - y) : Math.min(shift, n.y - 2.5 * sp - y);
				}
				for (NotePos n : group)
					stemEnds.put(n.note, y1 + slope(first, last, n) * (y2 - y1) + shift);
			}
		}
	}

	private static double slope(NotePos first, NotePos last, NotePos n) {
		// Fraction of the way from the first to the last note: 0 at first, 1 at last, and 0
		// throughout when they share an x.
		return last.x == first.x ? 0 : (n.x - first.x) / (last.x - first.x);
	}

	private void drawBeams(Graphics2D g, MeasureBox b, double sp, Map<Note, Double> stemEnds) {
		g.setStroke(new BasicStroke((float) (sp / 2), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
		// Level 0 is the main beam and level 1 the second beam; deeper levels are not drawn.
		for (int level = 0; level < 2; level++) {
			NotePos start = null;
			for (NotePos np : b.notes) {
				// Only notes in a completed level-0 group have stem ends, so a broken group draws
				// neither beams nor hooks.
				if (np.note.getChord() != null || !stemEnds.containsKey(np.note))
					continue;
				String v = beam(np.note, level);
				if (v == null)
					continue;
				boolean down = stemDown(np.note);
				// The second beam sits 0.8 spaces toward the heads: upward for down stems,
				// downward for up stems.
				double off = level * .8 * sp * (down ? -1 : 1);
				double sx = stemX(np), sy = stemEnds.get(np.note) + off;
				if (v.equals("begin")) {
					start = np;
				} else if (v.equals("end") && start != null) {
					line(g, stemX(start), stemEnds.get(start.note) + off, sx, sy);
					start = null;
				} else if (v.equals("forward hook")) {
					line(g, sx, sy, sx + sp, sy);
				} else if (v.equals("backward hook")) {
					line(g, sx - sp, sy, sx, sy);
				}
			}
		}
		g.setStroke(new BasicStroke((float) (sp / 12)));
	}

	private double stemX(NotePos np) {
		// A down stem hangs from the left edge of the head, an up stem rises from 1.2 spaces right
		// of it.
		return stemDown(np.note) ? np.x : np.x + 1.2 * sp();
	}

	private void drawNote(Graphics2D g, NotePos np, double sp, Font music, boolean isPlayed,
			Map<Note, Double> stemEnds) {
		Note n = np.note;
		Color color = Color.BLACK;
		if (n.getColor() != null) {
			try {
				// A color starting with # is decoded as hex; any other text is looked up as a
				// Color constant by upper-cased name, and if that lookup throws, black is used.
				color = n.getColor().startsWith("#") ? Color.decode(n.getColor())
						: (Color) Color.class.getField(n.getColor().toUpperCase()).get(null);
			} catch (Exception e) {
				color = Color.BLACK;
			}
		}
		// Selection blue overrides the note's color, and the playing red overrides both.
		if (currentNote != null && currentNote[0] == np.measure && currentNote[1] == np.element)
			color = Color.BLUE;
		if (isPlayed)
			color = Color.RED;
		g.setColor(color);
		g.setFont(music);
		String type = type(n);
		double top = np.box.top;
		if (n.getRest() != null) {
			String glyph = MyFont.strQuarterR;
			double y = top + 2 * sp;
			// A whole rest is drawn from the second line from the top; all other rests are drawn
			// from the middle line.
			if (type.equals("whole")) {
				glyph = MyFont.strWholeRest;
				y = top + sp;
			} else if (type.equals("half")) {
				glyph = MyFont.strHalfRest;
			} else if (type.equals("eighth")) {
				glyph = MyFont.strEighthR;
			} else if (type.equals("16th")) {
				glyph = MyFont.strSixteenthR;
			}
			g.drawString(glyph, (float) np.x, (float) y);
			// Rest dots are drawn at position 7, which is not a line, so they stay in the space
			// just under the middle line.
			drawDots(g, np, sp, 7);
			g.setColor(Color.BLACK);
			return;
		}
		int pos = staffPos(n);
		// ledger lines below and above the staff
		for (int l = -4; l >= pos - 1; l -= 4)
			line(g, np.x - .4 * sp, top + 4 * sp - l * sp / 4, np.x + 1.6 * sp, top + 4 * sp - l * sp / 4);
		for (int l = 20; l <= pos + 1; l += 4)
			line(g, np.x - .4 * sp, top + 4 * sp - l * sp / 4, np.x + 1.6 * sp, top + 4 * sp - l * sp / 4);
		String head = type.equals("whole") ? MyFont.strWholeNote : type.equals("half") ? MyFont.strEmpty : MyFont.strFull;
		g.drawString(head, (float) np.x, (float) np.y);
		if (n.getAccidental() != null) {
			String a = n.getAccidental().getContent();
			String glyph = "sharp".equalsIgnoreCase(a) ? MyFont.strSharp : "flat".equalsIgnoreCase(a) ? MyFont.strFlat
					: "double-sharp".equalsIgnoreCase(a) ? MyFont.strDoubleSharp
							: "double-flat".equalsIgnoreCase(a) ? MyFont.strDoubleFlat : MyFont.strNatural;
			g.drawString(glyph, (float) (np.x - 1.4 * sp), (float) np.y);
		}
		drawDots(g, np, sp, pos);
		// Whole notes and chord members draw no stem; the chord's head draws it for all its notes.
		if (!type.equals("whole") && n.getChord() == null) {
			boolean down = stemDown(n);
			double sx = stemX(np);
			double end = stemEnds.containsKey(n) ? stemEnds.get(n) : np.y + (down ? 3.5 : -3.5) * sp;
			// a chord's stem reaches from its farthest head
			for (NotePos o : np.box.notes) {
				if (o.x == np.x && o.note.getChord() != null)
					end = down ? Math.max(end, o.y + 3.5 * sp) : Math.min(end, o.y - 3.5 * sp);
			}
			g.setStroke(new BasicStroke((float) (sp / 8)));
			line(g, sx, np.y, sx, end);
			g.setStroke(new BasicStroke((float) (sp / 12)));
			// Beamed notes get no flag, since the beam stands for it.
			if (!stemEnds.containsKey(n) && (type.equals("eighth") || type.equals("16th"))) {
				String flag = type.equals("eighth") ? (down ? MyFont.strSingleFlagDown : MyFont.strSingleFlagUp)
						: (down ? MyFont.strDoubleFlagDown : MyFont.strDoubleFlagUp);
				g.drawString(flag, (float) sx, (float) end);
			}
		}
		for (Lyric l : n.getLyric()) {
			if (l.getText() != null) {
				g.setFont(MyFont.fntLyrics);
				// Lyrics are placed at a fixed height below the staff, 6 spaces plus 72 units
				// under its top.
				g.drawString(l.getText(), (float) np.x, (float) (top + 6 * sp + 72));
			}
		}
		g.setColor(Color.BLACK);
	}

	private static void drawDots(Graphics2D g, NotePos np, double sp, int pos) {
		// a dot on a line moves up into the space
		double y = np.box.top + 4 * sp - (pos % 4 == 0 ? pos + 2 : pos) * sp / 4;
		for (int d = 0; d < np.note.getDot().size(); d++)
			g.fill(new java.awt.geom.Ellipse2D.Double(np.x + (2 + d * .8) * sp, y - sp * .2, sp * .4, sp * .4));
	}

	private void drawTiesAndTuplets(Graphics2D g, MeasureBox b, double sp) {
		NotePos tupletStart = null;
		for (NotePos np : b.notes) {
			Note n = np.note;
			for (Tie t : n.getTie()) {
				if (t.getType() != null && t.getType().equals("start") && n.getChord() == null) {
					NotePos next = nextOnset(np);
					// The tie reaches the next onset when it is on the same system and page, and
					// otherwise runs to the end of the measure.
					double x2 = next != null && next.box.top == b.top && next.box.page == b.page ? next.x : b.x + b.w;
					boolean down = stemDown(n);
					double y = np.y + (down ? -1 : 1) * sp;
					g.setStroke(new BasicStroke((float) (sp / 8)));
					g.draw(new QuadCurve2D.Double(np.x + 1.2 * sp, y, (np.x + x2) / 2 + .6 * sp, y + (down ? -1 : 1) * sp,
							x2, y));
					g.setStroke(new BasicStroke((float) (sp / 12)));
				}
			}
			for (Notations nots : n.getNotations()) {
				for (Object o : nots.getTiedOrSlurOrTuplet()) {
					if (!(o instanceof Tuplet))
						continue;
					String type = ((Tuplet) o).getType();
					if ("start".equals(type))
						tupletStart = np;
					// The number comes from the stop note's actual-notes value and is centred over
					// the start and stop heads, 1.5 spaces above the staff.
					if ("stop".equals(type) && tupletStart != null && n.getTimeModification() != null
							&& n.getTimeModification().getActualNotes() != null) {
						g.setFont(MyFont.fntTitle2.deriveFont((float) (2 * sp)));
						double x = (tupletStart.x + np.x) / 2 + .6 * sp;
						g.drawString(n.getTimeModification().getActualNotes().getContent(), (float) x,
								(float) (b.top - 1.5 * sp));
						tupletStart = null;
					}
				}
			}
		}
	}

	private NotePos nextOnset(NotePos np) {
		// Found by identity; the last onset, or a note not among the onsets, gives null.
		for (int i = 0; i < onsets.size() - 1; i++)
			if (onsets.get(i) == np)
				return onsets.get(i + 1);
		return null;
	}

	private void drawMouseTool(Graphics2D g, double f) {
		// The tool preview shows only in add mode while the pointer is over the canvas.
		if (mouseX < 0 || part == null || locked || edit || writingLyrics)
			return;
		String tool = cp.getMouseTool();
		String[] names = { "whole", "half", "quarter", "eighth", "16th", "wholer", "halfr", "quarterr", "eighthr",
				"16thr", "measure", "remove" };
		String[] glyphs = { MyFont.strWholeNote, MyFont.strHalfNote, MyFont.strQuarterN, MyFont.strEighthN,
				MyFont.strSixteenthN, MyFont.strWholeRest, MyFont.strHalfRest, MyFont.strQuarterR, MyFont.strEighthR,
				MyFont.strSixteenthR, "|", "x" };
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(tool)) {
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .5f));
				g.setColor(Color.BLUE);
				// The first ten tools are note and rest glyphs in the music font; "|" and "x" use
				// the text font.
				g.setFont(i < 10 ? musicFont() : MyFont.fntTitle2);
				// The Graphics is already scaled to layout units, so the pixel position is divided
				// by the same factor.
				g.drawString(glyphs[i], (float) (mouseX / f), (float) (mouseY / f));
			}
		}
	}

	// ---------------------------------------------------------------- editing

	/** The measure box under a point of the current page, or null. */
	private MeasureBox boxAt(double x, double y) {
		double sp = sp();
		for (MeasureBox b : boxes) {
			// The hit band extends half the system gap plus two spaces above and below the staff:
			// with ydist 30 and size 1, 190 units each way.
			if (b.page == page && x >= b.x && x < b.x + b.w && y > b.top - ydist * 5 - 2 * sp
					&& y < b.top + 4 * sp + ydist * 5 + 2 * sp)
				return b;
		}
		return null;
	}

	/** The 1-based index among the measure's notes of the column clicked, or 0 in an empty one. */
	private int noteAt(MeasureBox b, double x) {
		int nr = 0;
		for (int k = 0; k < b.notes.size(); k++) {
			NotePos np = b.notes.get(k);
			// The first note that is not a chord member always counts; after that the last such
			// note whose column starts at most 1.5 spaces right of the click wins.
			if (np.note.getChord() == null && (nr == 0 || x >= np.x - 1.5 * sp()))
				nr = k + 1;
		}
		return nr;
	}

	private void clicked(int px, int py) {
		requestFocusInWindow();
		if (part == null || locked)
			return;
		double f = factor();
		double x = px / f, y = py / f;
		MeasureBox b = boxAt(x, y);
		if (b == null)
			return;
		double sp = sp();
		// Rounds to the nearest half space and doubles it, so the result is always even: a click
		// 3.3 spaces above the bottom line gives round(1.4) = 1, so pos 2.
		int numPitch = 2 * (int) Math.round((b.top + 4 * sp - y) / (sp / 2));
		int nootnr = noteAt(b, x);
		if (edit || writingLyrics) {
			if (nootnr == 0)
				return;
			// among the clicked column's chord notes, the one nearest the click
			NotePos best = b.notes.get(nootnr - 1);
			for (int k = nootnr; k < b.notes.size() && b.notes.get(k).note.getChord() != null; k++)
				if (Math.abs(b.notes.get(k).y - y) < Math.abs(best.y - y))
					best = b.notes.get(k);
			setCurrentNote(new int[] { b.index, best.element });
			return;
		}
		// In add mode nootnr is passed unchanged: 0 in an empty measure, otherwise the 1-based
		// list position.
		cp.addItem(b.index, nootnr, numPitch);
		scoreChanged();
	}

	private Note selectedNote() {
		// Null unless an element is selected that still exists in the current score and is a Note.
		if (part == null || currentNote == null || currentNote[1] < 0)
			return null;
		List<Measure> measures = part.getPart().get(0).getMeasure();
		if (currentNote[0] >= measures.size())
			return null;
		List<Object> list = measures.get(currentNote[0]).getNoteOrBackupOrForward();
		if (currentNote[1] >= list.size() || !(list.get(currentNote[1]) instanceof Note))
			return null;
		return (Note) list.get(currentNote[1]);
	}

	private void keyPress(int code) {
		// Only the arrow keys in edit mode do anything; other keys return without a new layout.
		if (locked || !edit || selectedNote() == null)
			return;
		if (code == KeyEvent.VK_UP)
			cp.noteUp(currentNote[0], currentNote[1], true);
		else if (code == KeyEvent.VK_DOWN)
			cp.noteDown(currentNote[0], currentNote[1], true);
		else
			return;
		scoreChanged();
	}

	private void keyType(char c) {
		Note n = selectedNote();
		if (locked || !writingLyrics || n == null || n.getRest() != null)
			return;
		// The first lyric receives the text and is created when the note has none.
		if (n.getLyric().size() == 0)
			n.getLyric().add(new Lyric());
		Lyric l = n.getLyric().get(0);
		String text = l.getText() == null ? "" : l.getText();
		// Backspace removes the last character, other control characters are ignored, and any
		// remaining character is appended.
		if (c == KeyEvent.VK_BACK_SPACE)
			text = text.length() > 0 ? text.substring(0, text.length() - 1) : text;
		else if (!Character.isISOControl(c))
			text += c;
		l.setText(text);
		scoreChanged();
	}

	// ---------------------------------------------------------------- printing

	public void printPages() {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		// Nothing is printed when the dialog is cancelled; a print failure is only written to the
		// error stream.
		if (job.printDialog()) {
			try {
				job.print();
			} catch (PrinterException e) {
				e.printStackTrace();
			}
		}
	}

	public int print(Graphics g, PageFormat pf, int pageIndex) {
		if (part == null || pageIndex >= pages)
			return NO_SUCH_PAGE;
		Graphics2D g2 = (Graphics2D) g;
		g2.translate(pf.getImageableX(), pf.getImageableY());
		// One scale for both axes keeps proportions: an imageable area of 468 × 648 gives
		// min(0.223, 0.218) = 0.218, so the full page height fits.
		double f = Math.min(pf.getImageableWidth() / PAGE_W, pf.getImageableHeight() / PAGE_H);
		g2.scale(f, f);
		drawPage(g2, pageIndex);
		return PAGE_EXISTS;
	}
}
