package telvavo.notation;

import telvavo.wizard.WizardPanelDescriptor;

public class DictPanelNewRhythmicDescriptor extends WizardPanelDescriptor  {
	
	/** Descriptor for the DictPanelNewRhythmic. Next panel is Dictation Playback. Back panel is FirstPanel */
  public static final String IDENTIFIER = "FIFTH_PANEL";

  public DictPanelNewRhythmicDescriptor() {
    super(IDENTIFIER, new DictPanelNewRhythmic());
  }
  
  /**
   * The navigation keys are plain strings and must equal the IDENTIFIER of the target panel
   * descriptors.
   */
  public Object getNextPanelDescriptor() {
    return "PB_RHYT";
  }
  
  public Object getBackPanelDescriptor() {
    return "FIRST_PANEL";
  }
}
