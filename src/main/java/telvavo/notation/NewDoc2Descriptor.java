/*
 * Registers a new NewDoc2 as the wizard page SECOND_PANEL, linked back to FIRST_PANEL and forward
 * to THIRD_PANEL; these strings must match the other descriptors' identifiers.
 */
package telvavo.notation;

import telvavo.wizard.WizardPanelDescriptor;

public class NewDoc2Descriptor extends WizardPanelDescriptor
{
    public static final String IDENTIFIER = "SECOND_PANEL";
    
    public NewDoc2Descriptor()
    {
        super( IDENTIFIER, new NewDoc2() );
            
    }

    @Override
    public Object getNextPanelDescriptor() {
        return "THIRD_PANEL";
    }
    
    @Override
    public Object getBackPanelDescriptor() {
        return "FIRST_PANEL";
    }
}
