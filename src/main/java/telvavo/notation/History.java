/*
 * Keeps an undo/redo list of MusicalAction objects, split into steps by HistoryMarker objects.
 * position counts the applied steps, positionSize counts the recorded steps, and positionIndex is
 * the index of the last applied action.
 */
package telvavo.notation;

import telvavo.util.HistoryMarker;
import telvavo.util.MusicalAction;

import java.util.ArrayList;

public class History {

	private ArrayList<Object> actions;
	private int position = 0;
	private int positionSize = 0;
	private int positionIndex = -1;

	public History() {
		this.actions = new ArrayList<Object>();
	}

	public void add(Object o) {
		// After undos, the undone steps are dropped from the end first, one pass per step, each
		// removing actions back through their marker; e.g. with three steps and two undone, two
		// are removed.
		if (position < positionSize) {
			for (int i = positionSize; i > position; i--) {
				Object oo = actions.get(actions.size() - 1);
				while (!(oo instanceof HistoryMarker)) {
					actions.remove(oo);
					if (actions.size() == 0) {
						break;
					}
					oo = actions.get(actions.size() - 1);
				}
				if (actions.size() != 0)
					actions.remove(actions.size() - 1); // removes HistoryMarker

			}
			positionSize = position;
			positionIndex = actions.size() - 1;
		}

		if (o instanceof HistoryMarker) {
			position++;
			positionSize++;
			// A marker on an empty list still counts as a step but is not stored, so the first
			// step has no leading marker.
			if (actions.size() == 0)
				return;
		}
		actions.add(o);
		positionIndex++;
	}

	public void undo() {
		if (position <= 0) {
			position = 0;
			System.err.println("cant undo");
			return;
		}

		// Walks back, undoing actions until it steps past the marker before this step.
		for (int i = positionIndex; i >= 0; i--) {
			Object o = actions.get(i);
			if (o instanceof HistoryMarker) {
				positionIndex--;
				break;
			}
			((MusicalAction) o).undo();
			positionIndex--;
		}
		if (positionIndex < 0)
			positionIndex = 0;
		position--;

	}

	public void redo() {
		// With no step applied the first step starts at 0; otherwise the next step starts past the
		// marker that follows the last applied action.
		if (position == 0)
			positionIndex = 0;
		else
			positionIndex = positionIndex + 2;
		// positionIndex now points at the first action of the next step; past the end means
		// nothing is left to redo.
		if (positionIndex < actions.size()) {
			position++;
			for (int i = positionIndex; i < actions.size(); i++) {
				Object o = actions.get(i);
				if (o instanceof HistoryMarker) {
					positionIndex--;
					break;
				}
				((MusicalAction) o).redo();
				if (i == actions.size() - 1) {
					break;
				}
				positionIndex++;
			}
		} else {
			positionIndex = actions.size() - 1;
			System.err.println("cant redo");
		}
	}

}
