package telvavo.util;

/**
 * A change to the score that History can take back and make again. An action makes its change
 * when it is created.
 */
public interface MusicalAction {

	public void undo();

	public void redo();
}
