/*
 * Wizard step that shows a DictPanelChoiceMeasures panel and picks the following step from the
 * dictation type chosen on the first panel.
 */
package telvavo.notation;

import telvavo.wizard.WizardPanelDescriptor;

public class DictPanelChoiceMeasuresDescriptor extends WizardPanelDescriptor{
    public static final String IDENTIFIER = "SECOND_PANEL";
    private DictPanelChoiceTypeDescriptor descriptor;

    public DictPanelChoiceMeasuresDescriptor(int nmeasures,
            WizardPanelDescriptor descriptor){
        super(IDENTIFIER, new DictPanelChoiceMeasures(nmeasures));
        // The cast requires a DictPanelChoiceTypeDescriptor; any other descriptor type throws
        // ClassCastException here.
        this.descriptor = (DictPanelChoiceTypeDescriptor)descriptor;
    }

    @Override
    public Object getNextPanelDescriptor() {
        Object o;
        // Rhythmic goes to PB_RHYT and Melodic to PB_MELO; any other command, such as Mixed, goes
        // to PB_MIX.
        if(((DictPanelChoiceType)descriptor.getPanelComponent()).
                getRadioButtonTypeSelected().equals("Rhythmic")){
            o = "PB_RHYT";
        } else if (((DictPanelChoiceType)descriptor.getPanelComponent()).
                getRadioButtonTypeSelected().equals("Melodic")){
            o = "PB_MELO";
        } else {
            o = "PB_MIX";
        }
        return o;
    }

    @Override
    public Object getBackPanelDescriptor() {
        return "FIRST_PANEL";
    }

    @Override
    public void aboutToDisplayPanel(){
    }
}
