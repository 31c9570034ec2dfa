/*
 * Binds a MusicXML pitch element by field access. Step, alter and octave are written as child
 * elements in that order, each through its own bound type. A field that is null is left out when
 * written, and stays null when its element is absent on reading.
 */
package eldevo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "step", "alter", "octave" })
@XmlRootElement(name = "pitch")
public class Pitch implements Serializable
{
    protected Step step;
    protected Alter alter;
    protected Octave octave;

    public Step getStep()
    {
        return step;
    }

    public void setStep(Step value)
    {
        this.step = value;
    }

    public Alter getAlter()
    {
        return alter;
    }

    public void setAlter(Alter value)
    {
        this.alter = value;
    }

    public Octave getOctave()
    {
        return octave;
    }

    public void setOctave(Octave value)
    {
        this.octave = value;
    }
}
