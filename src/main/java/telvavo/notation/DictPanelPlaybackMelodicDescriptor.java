package telvavo.notation;

import telvavo.wizard.WizardPanelDescriptor;

/**
 * In case of a Melodic Dictation:
 * Next is finish
 * Back is the second or the fourth panel, depending on the choice made
 *
 */
public class DictPanelPlaybackMelodicDescriptor extends WizardPanelDescriptor  {
	
	/** Descriptor for the DictPanelPlaybackMelodic. Previous is DictPanelChoiceType*/
  public static final String IDENTIFIER = "PB_MELO";
  private DictPanelChoiceTypeDescriptor descriptor;
  
  public DictPanelPlaybackMelodicDescriptor( WizardPanelDescriptor d ) {
    super(IDENTIFIER, new DictPanelPlaybackMelodic());
    // d must be a DictPanelChoiceTypeDescriptor, or this cast throws ClassCastException.
    this.descriptor = (DictPanelChoiceTypeDescriptor) d;
  }
  
  public Object getNextPanelDescriptor() {
    // Here the finish when melodic
    return FINISH;
  }
  
  public Object getBackPanelDescriptor() {
  
    // Back goes to FOURTH_PANEL when the choice panel reports "new", and also when any
    // NullPointerException occurs, such as from a null descriptor or a null selection; otherwise
    // it goes to SECOND_PANEL.
    Object o = "SECOND_PANEL";
    try{
			
    	if( ((DictPanelChoiceType) this.descriptor.getPanelComponent()).getRadioButtonNewSelected().equals("new") ){
			  o = "FOURTH_PANEL";
      }
    }catch( NullPointerException e){
			  o = "FOURTH_PANEL";
    }
    return o;
  }
  
  public void aboutToDisplayPanel() {
  }
}
