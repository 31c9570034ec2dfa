package telvavo.wizard;

import java.awt.Component;

/**
 * One page of a Wizard: its panel, and the pages before and after it. The Wizard
 * asks for the next and back targets when the button is pressed.
 */
public class WizardPanelDescriptor {

    /**
     * The next target of a last page: Next then reads Finish and closes the wizard.
     */
    public static final Object FINISH = new Object();

    private Component panel;

    /**
     * @param id the identifier that the Wizard registers the page under.
     */
    public WizardPanelDescriptor(Object id, Component panel) {
        this.panel = panel;
    }

    public Component getPanelComponent() {
        return panel;
    }

    /**
     * @return the identifier of the next page, or FINISH.
     */
    public Object getNextPanelDescriptor() {
        return null;
    }

    /**
     * @return the identifier of the page before, or null when there is none.
     */
    public Object getBackPanelDescriptor() {
        return null;
    }

    /**
     * Runs just before the page shows.
     */
    public void aboutToDisplayPanel() {
    }
}
