/*
 * Wizard step PB_MIX that shows a new DictPanelPlaybackMixed, always leads next to FINISH, and
 * picks its back step from the choice panel's selection.
 */
package telvavo.notation;

import telvavo.wizard.WizardPanelDescriptor;

public class DictPanelPlaybackMixedDescriptor extends WizardPanelDescriptor{
	public static final String IDENTIFIER = "PB_MIX";
	private DictPanelChoiceTypeDescriptor descriptor;
	
	public DictPanelPlaybackMixedDescriptor(WizardPanelDescriptor descriptor) {
		 super(IDENTIFIER, new DictPanelPlaybackMixed());
		 // Throws ClassCastException unless the argument is a DictPanelChoiceTypeDescriptor.
		 this.descriptor=(DictPanelChoiceTypeDescriptor) descriptor;
	 }
	 public Object getNextPanelDescriptor() {
		 return FINISH;
	 }
	 public Object getBackPanelDescriptor() {
		 Object o = "SECOND_PANEL";
		 try{
			 // A selection of "new", or a NullPointerException while reading it, leads back to
			 // THIRD_PANEL.
			 if(((DictPanelChoiceType) this.descriptor.getPanelComponent()).getRadioButtonNewSelected().equals("new")){
				 o = "THIRD_PANEL";
			 }
			}catch(NullPointerException e){
				o= "THIRD_PANEL";
			}
			 System.out.println(((DictPanelChoiceType) this.descriptor.getPanelComponent()).getRadioButtonNewSelected());
		return o;
	 }
	 public void aboutToDisplayPanel() {
	 }

}
