/*
 * Registers the melodic form as wizard panel FOURTH_PANEL, with Next leading to the panel id
 * PB_MELO and Back returning to FIRST_PANEL.
 */
package telvavo.notation;

import telvavo.wizard.WizardPanelDescriptor;

public class DictPanelNewMelodicDescriptor extends WizardPanelDescriptor {
	public static final String IDENTIFIER = "FOURTH_PANEL";

	public DictPanelNewMelodicDescriptor() {
		super(IDENTIFIER, new DictPanelNewMelodic());
	}

	@Override
	public Object getNextPanelDescriptor() {
		return "PB_MELO";
	}

	@Override
	public Object getBackPanelDescriptor() {
		return "FIRST_PANEL";
	}
}
