package telvavo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helpers: press buttons of dialogs from another thread, as a user would, and read the
 * private parts that the programs join.
 */
public class Ui {

	/**
	 * Presses, one after another, the buttons with these texts in the dialogs that show up; a
	 * Runnable among them runs on the event thread when its turn comes.
	 */
	public static Thread pressLater(final Object... texts) {
		Thread t = new Thread() {
			public void run() {
				for (Object step : texts) {
					if (step instanceof Runnable) {
						pause(100);
						onEdt((Runnable) step);
						continue;
					}
					String text = (String) step;
					AbstractButton b = null;
					for (int i = 0; i < 200 && b == null; i++) {
						b = findButton(text);
						if (b == null)
							pause(50);
					}
					if (b == null)
						throw new IllegalStateException("no button " + text);
					final AbstractButton button = b;
					pause(100);
					onEdt(new Runnable() {
						public void run() {
							button.doClick();
						}
					});
				}
			}
		};
		t.start();
		return t;
	}

	/** The first showing component of this class, searched for a few seconds. */
	public static <T extends Component> T find(Class<T> type) {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				T c = w.isShowing() ? find(w, type) : null;
				if (c != null)
					return c;
			}
			pause(50);
		}
		throw new IllegalStateException("no " + type.getSimpleName());
	}

	@SuppressWarnings("unchecked")
	private static <T extends Component> T find(Container c, Class<T> type) {
		if (type.isInstance(c) && c.isShowing())
			return (T) c;
		for (Component child : c.getComponents()) {
			if (child instanceof Container) {
				T t = find((Container) child, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/** Picks this file in the file chooser that shows up. */
	public static Thread chooseLater(final File file) {
		Thread t = new Thread() {
			public void run() {
				final JFileChooser chooser = find(JFileChooser.class);
				pause(100);
				onEdt(new Runnable() {
					public void run() {
						chooser.setSelectedFile(file);
						chooser.approveSelection();
					}
				});
			}
		};
		t.start();
		return t;
	}

	/** Reads the message of the option pane that shows up into message[0], and presses OK. */
	public static Thread readMessageLater(final Object[] message) {
		Thread t = new Thread() {
			public void run() {
				message[0] = find(JOptionPane.class).getMessage();
				pressLater("OK");
			}
		};
		t.start();
		return t;
	}

	static AbstractButton findButton(String text) {
		for (Window w : Window.getWindows())
			if (w.isShowing()) {
				AbstractButton b = find(w, text);
				if (b != null)
					return b;
			}
		return null;
	}

	private static AbstractButton find(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && child.isShowing() && child.isEnabled()
					&& text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof Container) {
				AbstractButton b = find((Container) child, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	public static void onEdt(Runnable r) {
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void pause(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) {
		try {
			Class<?> c = o.getClass();
			while (true) {
				try {
					Field f = c.getDeclaredField(name);
					f.setAccessible(true);
					return (T) f.get(o);
				} catch (NoSuchFieldException e) {
					c = c.getSuperclass();
					if (c == null)
						throw e;
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void closeWindows() {
		onEdt(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows())
					w.dispose();
			}
		});
	}
}
