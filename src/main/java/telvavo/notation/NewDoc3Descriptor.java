/*
 * Registers a new NewDoc3 as THIRD_PANEL, with SECOND_PANEL as its back target and the inherited
 * FINISH value as its next target.
 */
package telvavo.notation;

import telvavo.wizard.WizardPanelDescriptor;

public class NewDoc3Descriptor extends WizardPanelDescriptor
{
    public static final String IDENTIFIER = "THIRD_PANEL";

    public NewDoc3Descriptor()
    {
        super( IDENTIFIER, new NewDoc3() );

    }

    @Override
    public Object getNextPanelDescriptor() {
        return FINISH;
    }

    @Override
    public Object getBackPanelDescriptor() {
        return "SECOND_PANEL";
    }
}
