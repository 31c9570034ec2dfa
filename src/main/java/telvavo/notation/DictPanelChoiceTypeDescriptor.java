/*
 * First wizard step: wraps a DictPanelChoiceType and decides the next step from its two radio
 * groups.
 */
package telvavo.notation;

import telvavo.wizard.WizardPanelDescriptor;

public class DictPanelChoiceTypeDescriptor extends WizardPanelDescriptor {
    public static final String IDENTIFIER = "FIRST_PANEL";

    public DictPanelChoiceTypeDescriptor(boolean opened){
        super(IDENTIFIER, new DictPanelChoiceType(opened));
    }
    
    @Override
    public Object getNextPanelDescriptor() {
        // SECOND_PANEL is kept only when the current document is chosen. Otherwise Mixed leads to
        // THIRD_PANEL, Melodic to FOURTH_PANEL and any other type to FIFTH_PANEL.
        Object o = "SECOND_PANEL";
        String type = ((DictPanelChoiceType)getPanelComponent()).
                getRadioButtonTypeSelected();
        String newDoc = ((DictPanelChoiceType)getPanelComponent()).
                getRadioButtonNewSelected();

        // newDoc is null when the panel was built without the new-or-current group; the type alone
        // then decides, exactly as it does for new.
        if (newDoc != null) {
            if (newDoc.equals("new")) {
                if (type.equals("Mixed")) {
                    o = "THIRD_PANEL";
                }else if (type.equals("Melodic")) {
                    o = "FOURTH_PANEL";
                }else {
                    o = "FIFTH_PANEL";
                }
            }
        } else {
            if (type.equals("Mixed")) {
                o = "THIRD_PANEL";
            }else if (type.equals("Melodic")) {
                o = "FOURTH_PANEL";
            }else {
                o = "FIFTH_PANEL";
            }
        }
        
        return o;
    }

    @Override
    public Object getBackPanelDescriptor() {
        // This step gives no back identifier.
        return null;
    }
}
