/*
 * Wizard step PB_RHYT that shows a new DictPanelPlaybackRhythmic, finishes the wizard on next, and
 * chooses its back step from the choice panel's selection.
 */
package telvavo.notation;

import telvavo.wizard.WizardPanelDescriptor;

/**
 * Basic Descriptor class for the ui part of dict playback rhythmic.
 */
public class DictPanelPlaybackRhythmicDescriptor extends WizardPanelDescriptor {

    public static final String IDENTIFIER = "PB_RHYT";
    private DictPanelChoiceTypeDescriptor descriptor;

    public DictPanelPlaybackRhythmicDescriptor(WizardPanelDescriptor descriptor) {
        super(IDENTIFIER, new DictPanelPlaybackRhythmic());
        // Throws ClassCastException unless the argument is a DictPanelChoiceTypeDescriptor.
        this.descriptor = (DictPanelChoiceTypeDescriptor) descriptor;
    }

    @Override
    public Object getNextPanelDescriptor() {
        return FINISH;
    }

    @Override
    public Object getBackPanelDescriptor() {
        Object o = "SECOND_PANEL";
        try {
            // Back goes to FIFTH_PANEL when the choice is "new" or reading it throws
            // NullPointerException; any other choice goes to SECOND_PANEL.
            if (((DictPanelChoiceType) this.descriptor.getPanelComponent()).getRadioButtonNewSelected().equals("new")) {
                o = "FIFTH_PANEL";
            }
        } catch (NullPointerException x) {

            o = "FIFTH_PANEL";
        }

        return o;
    }

    @Override
    public void aboutToDisplayPanel() {
    }

}
