/*
 * Registers the mixed form as wizard panel THIRD_PANEL, with Next leading to the panel id PB_MIX
 * and Back returning to FIRST_PANEL.
 */
package telvavo.notation;

import telvavo.wizard.WizardPanelDescriptor;

public class DictPanelNewMixedDescriptor extends WizardPanelDescriptor {
	public static final String IDENTIFIER = "THIRD_PANEL";

	public DictPanelNewMixedDescriptor() {
		super(IDENTIFIER, new DictPanelNewMixed());
	}

	@Override
	public Object getNextPanelDescriptor() {
		return "PB_MIX";
	}

	@Override
	public Object getBackPanelDescriptor() {
		return "FIRST_PANEL";
	}
}
