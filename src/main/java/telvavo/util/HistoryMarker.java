package telvavo.util;

/**
 * Opens a new step in History: undo and redo go from one marker to the next.
 */
public class HistoryMarker {
}
