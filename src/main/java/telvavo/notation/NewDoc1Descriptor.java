/*
 * Registers a new NewDoc1 as the wizard page FIRST_PANEL, with SECOND_PANEL as its next target and
 * null as its back target.
 */
package telvavo.notation;

import telvavo.wizard.WizardPanelDescriptor;

public class NewDoc1Descriptor extends WizardPanelDescriptor
{
    public static final String IDENTIFIER = "FIRST_PANEL";
    
    public NewDoc1Descriptor()
    {
        super( IDENTIFIER, new NewDoc1() );
    }

    @Override
    public Object getNextPanelDescriptor() {
        return "SECOND_PANEL";
    }

    @Override
    public Object getBackPanelDescriptor() {
        return null;
    }
}
